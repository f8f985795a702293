// Stand-in for Simply Swords' gem power registry: the powers registered at their ids, resolved,
// listed by type and rolled.
package net.sweenus.simplyswords.registry;

import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.sweenus.simplyswords.config.Config;
import net.sweenus.simplyswords.power.GemPower;
import net.sweenus.simplyswords.power.PowerType;
import net.sweenus.simplyswords.power.powers.DragonMawPower;
import net.sweenus.simplyswords.power.powers.EchoPower;
import net.sweenus.simplyswords.power.powers.FreezePower;
import net.sweenus.simplyswords.power.powers.NecromanticArsenalPower;
import net.sweenus.simplyswords.power.powers.WolfPackPower;
import net.sweenus.simplyswords.util.HelperMethods;

public final class GemPowerRegistry {
    private static final Map<class_2960, RegistrySupplier<GemPower>> POWERS = new LinkedHashMap<>();
    public static final RegistrySupplier<GemPower> EMPTY = register(GemPower.EMPTY_ID.method_12832(), GemPower.EMPTY);
    public static final RegistrySupplier<GemPower> FREEZE = register("freeze", new FreezePower());
    public static final RegistrySupplier<GemPower> WOLF_PACK = register("wolf_pack", new WolfPackPower());
    public static final RegistrySupplier<GemPower> ECHO = register("echo", new EchoPower());
    public static final RegistrySupplier<GemPower> NECROMANTIC_ARSENAL = register("necromantic_arsenal", new NecromanticArsenalPower());
    public static final RegistrySupplier<GemPower> DRAGON_MAW = register("dragon_maw", new DragonMawPower());

    private GemPowerRegistry() {
    }

    private static RegistrySupplier<GemPower> register(String name, GemPower power) {
        var supplier = new RegistrySupplier<>(new class_2960("simplyswords", name), power);
        POWERS.put(supplier.getId(), supplier);
        return supplier;
    }

    /** The power registered at the id, or the empty power. */
    public static GemPower resolve(class_2960 id) {
        RegistrySupplier<GemPower> power = POWERS.get(id);
        if (power == null) return GemPower.EMPTY;
        return power.get();
    }

    /** The registered powers of the type, less those in the disabled powers setting. */
    public static List<RegistrySupplier<GemPower>> getPowers(PowerType type) {
        List<RegistrySupplier<GemPower>> powers = new ArrayList<>();
        for (RegistrySupplier<GemPower> power : POWERS.values()) {
            if (power.get().type() == type && !Config.gemPowers.disabledPowers.contains(power.getId())) powers.add(power);
        }
        return powers;
    }

    /** A power of the type picked evenly at random, leaving out the excluded ids; EMPTY_ID when none is left. */
    public static class_2960 gemRandomPower(PowerType type, class_2960[] excluded) {
        List<class_2960> candidates = new ArrayList<>();
        for (RegistrySupplier<GemPower> power : getPowers(type)) {
            if (!Arrays.asList(excluded).contains(power.getId())) candidates.add(power.getId());
        }
        if (candidates.isEmpty()) return GemPower.EMPTY_ID;
        return candidates.get(HelperMethods.random().nextInt(candidates.size()));
    }
}
