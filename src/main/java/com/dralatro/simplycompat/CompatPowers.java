/*
 * Restores a fixed set of extra nether gem powers and keeps power ids consistent on item stacks.
 * Ids are normalized so "spell_standard" and "war_standard" become "spellstandard" and
 * "warstandard", and any id that CompatConfig marks for clearing is blanked. This is applied both
 * to loaded gem power components and to the raw tag data behind them. Lookups return the restored
 * power instances. Random rolls draw from the registered powers plus, for the nether type, the
 * restored names, weighted by CompatConfig.rollWeight.
 */
package com.dralatro.simplycompat;

import dev.architectury.registry.registries.RegistrySupplier;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.sweenus.simplyswords.api.SimplySwordsAPI;
import net.sweenus.simplyswords.config.Config;
import net.sweenus.simplyswords.item.component.StackComponentKey;
import net.sweenus.simplyswords.power.GemPower;
import net.sweenus.simplyswords.power.GemPowerComponent;
import net.sweenus.simplyswords.power.NetherGemPower;
import net.sweenus.simplyswords.power.PowerType;
import net.sweenus.simplyswords.registry.ComponentTypeRegistry;
import net.sweenus.simplyswords.registry.GemPowerRegistry;
import net.sweenus.simplyswords.util.HelperMethods;
import net.sweenus.simplyswords.util.Styles;

public final class CompatPowers {
    /**
     * Order matters: createPowers and the nether roll both walk this array, so it sets the map
     * order and the candidate order in randomPower.
     */
    private static final String[] NAMES = {"precise", "mighty", "stealthy", "renewed", "accelerant", "leaping", "spellshield", "spellforged", "soulshock", "spellstandard", "warstandard", "deception"};
    /**
     * Must stay below NAMES, because static fields initialize top to bottom and createPowers reads
     * NAMES while building the map.
     */
    private static final Map<String, GemPower> POWERS = createPowers();

    private CompatPowers() {
    }

    public static List<String> restoredNames() {
        return List.of(NAMES);
    }

    /**
     * Builds one SkillGemPower per name, keyed by the bare path such as "warstandard", which is
     * the key resolve looks up.
     */
    private static Map<String, GemPower> createPowers() {
        Map<String, GemPower> powers = new LinkedHashMap<>();
        for (String name : NAMES) powers.put(name, new SkillGemPower(name));
        return powers;
    }

    /**
     * Prefers the gem power component; the raw "nether_power" string is read only when the
     * component has no real nether power. The raw path also rewrites the stack's data: a cleared
     * id is removed and an old spelling is stored back normalized, e.g.
     * "simplyswords:war_standard" is saved and returned as "simplyswords:warstandard".
     */
    public static String getNetherPower(class_1799 stack) {
        GemPowerComponent component = SimplySwordsAPI.getComponent(stack);
        if (component != null && component.hasNetherPower() && component.netherPower() != null && !GemPower.EMPTY_ID.equals(component.netherPower())) {
            return normalizeId(component.netherPower()).toString();
        }
        // A null stack or one without tag data has no raw value, so the result is the empty
        // string, the same as a cleared power.
        if (stack == null || !stack.method_7985()) return "";
        class_2487 nbt = stack.method_7969();
        String raw = nbt.method_10558("nether_power");
        if (CompatConfig.shouldClear(normalizeString(raw))) {
            nbt.method_10551("nether_power");
            return "";
        }
        String normalized = normalizeString(raw);
        if (!normalized.equals(raw)) nbt.method_10582("nether_power", normalized);
        return normalized;
    }

    /**
     * Returns null for null ids, for other namespaces and for paths with no restored power;
     * "simplyswords:spell_standard" still finds the "spellstandard" entry through normalizeId.
     */
    public static GemPower resolve(class_2960 id) {
        if (id == null || !"simplyswords".equals(id.method_12836())) return null;
        return POWERS.get(normalizeId(id).method_12832());
    }

    /**
     * A restored power takes the place of the given one; either way the choice then goes through
     * CompatConfig.filterResolved with the normalized id.
     */
    public static GemPower resolvePower(GemPower power, class_2960 id) {
        GemPower restored = resolve(id);
        return CompatConfig.filterResolved(restored == null ? power : restored, normalizeId(id));
    }

    /**
     * Weighted pick. With weights A=3 and B=1 the total is 4 and selected is 0 to 3; selected 3
     * gives 0 after A, which is not below zero, then -1 after B, so B wins; selected 0 to 2 picks
     * A.
     */
    public static class_2960 randomPower(PowerType type, class_2960[] excluded) {
        List<RegistrySupplier<GemPower>> registered = GemPowerRegistry.getPowers(type);
        // A null excluded array excludes nothing.
        Set<class_2960> removed = excluded == null ? Set.of() : new HashSet<>(Arrays.asList(excluded));
        Map<class_2960, Integer> candidates = new LinkedHashMap<>();
        for (RegistrySupplier<GemPower> power : registered) {
            if (!removed.contains(power.getId())) {
                int weight = CompatConfig.rollWeight(power.getId());
                if (weight > 0) candidates.put(power.getId(), weight);
            }
        }

        // Restored names join only the nether pool, and must also pass the main disabled list and
        // the clear check. An id already added from the registry has its weight replaced but keeps
        // its earlier place in the map.
        if (type == PowerType.NETHER) {
            for (String name : NAMES) {
                class_2960 id = new class_2960("simplyswords", name);
                if (!removed.contains(id) && !Config.gemPowers.disabledPowers.contains(id) && !CompatConfig.shouldClear(id)) {
                    int weight = CompatConfig.rollWeight(id);
                    if (weight > 0) candidates.put(id, weight);
                }
            }
        }

        // No power with a positive weight leaves nothing to roll.
        if (candidates.isEmpty()) return GemPower.EMPTY_ID;
        int total = candidates.values().stream().mapToInt(Integer::intValue).sum();
        int selected = HelperMethods.random().nextInt(total);
        for (Map.Entry<class_2960, Integer> candidate : candidates.entrySet()) {
            selected -= candidate.getValue();
            if (selected < 0) return candidate.getKey();
        }
        // Each stored weight is above zero and selected is below their sum, so the loop returns
        // before reaching this line.
        throw new IllegalStateException("Gem power roll exceeded its weight total");
    }

    /**
     * filterComponent returns the same object when nothing changed, so the reference check writes
     * a new component onto the stack only after an id was rewritten or cleared.
     */
    public static Object sanitizeLoaded(StackComponentKey<?> key, class_1799 stack, Object data) {
        Object filtered = filterComponent(key, stack, data);
        if (filtered != data && stack != null && !stack.method_7960()) {
            ComponentTypeRegistry.GEM_POWER.set(stack, (GemPowerComponent) filtered);
        }
        return filtered;
    }

    /**
     * Only the "simplyswords:gem_power" key is handled. The stack's raw data is cleaned even when
     * data is not a component, and an unchanged component is returned as the same instance for
     * sanitizeLoaded's check.
     */
    public static Object filterComponent(StackComponentKey<?> key, class_1799 stack, Object data) {
        if (key == null || stack == null || stack.method_7960() || !"simplyswords:gem_power".equals(key.id().toString())) return data;
        cleanRawData(stack);
        if (!(data instanceof GemPowerComponent component)) return data;
        class_2960 runic = cleanId(component.runicPower());
        class_2960 nether = cleanId(component.netherPower());
        if (runic.equals(component.runicPower()) && nether.equals(component.netherPower())) return data;
        // The has-power flags stay as they were; only the two ids change.
        return new GemPowerComponent(component.hasRunicPower(), component.hasNetherPower(), runic, nether);
    }

    /**
     * Null becomes EMPTY_ID, and so does any normalized id the config clears.
     */
    private static class_2960 cleanId(class_2960 id) {
        if (id == null) return GemPower.EMPTY_ID;
        class_2960 normalized = normalizeId(id);
        return CompatConfig.shouldClear(normalized) ? GemPower.EMPTY_ID : normalized;
    }

    /**
     * Only the two standard paths in the simplyswords namespace are rewritten; everything else,
     * null included, is returned as is.
     */
    private static class_2960 normalizeId(class_2960 id) {
        if (id == null || !"simplyswords".equals(id.method_12836())) return id;
        return switch (id.method_12832()) {
            case "spell_standard" -> new class_2960("simplyswords", "spellstandard");
            case "war_standard" -> new class_2960("simplyswords", "warstandard");
            default -> id;
        };
    }

    /**
     * The path match ignores case and keeps any namespace with its colon:
     * "simplyswords:War_Standard" gives "simplyswords:warstandard", and a bare "spell_standard"
     * gives "spellstandard". Any other string comes back unchanged, not lower-cased.
     */
    private static String normalizeString(String raw) {
        if (raw == null || raw.isEmpty()) return "";
        int separator = raw.indexOf(':');
        String namespace = separator >= 0 ? raw.substring(0, separator + 1) : "";
        String path = separator >= 0 ? raw.substring(separator + 1) : raw;
        return switch (path.toLowerCase(Locale.ROOT)) {
            case "spell_standard" -> namespace + "spellstandard";
            case "war_standard" -> namespace + "warstandard";
            default -> raw;
        };
    }

    /**
     * Cleans two places: the top-level "nether_power" string, and the runic and nether strings
     * nested under "SimplySwordsComponents", then "simplyswords:gem_power".
     */
    private static void cleanRawData(class_1799 stack) {
        if (!stack.method_7985()) return;
        class_2487 nbt = stack.method_7969();
        String raw = nbt.method_10558("nether_power");
        String normalized = normalizeString(raw);
        // A cleared top-level value is removed, while cleanRawPower writes EMPTY_ID for a cleared
        // nested value instead.
        if (CompatConfig.shouldClear(normalized)) nbt.method_10551("nether_power");
        else if (!normalized.equals(raw)) nbt.method_10582("nether_power", normalized);

        // 10 is the NBT compound tag type
        if (!nbt.method_10573("SimplySwordsComponents", 10)) return;
        class_2487 components = nbt.method_10562("SimplySwordsComponents");
        if (!components.method_10573("simplyswords:gem_power", 10)) return;
        class_2487 gemPower = components.method_10562("simplyswords:gem_power");
        cleanRawPower(gemPower, "runic_power");
        cleanRawPower(gemPower, "nether_power");
    }

    /**
     * The value is only rewritten when it is cleared or needs normalizing, so data that is already
     * correct is left as it is.
     */
    private static void cleanRawPower(class_2487 gemPower, String key) {
        String raw = gemPower.method_10558(key);
        String normalized = normalizeString(raw);
        if (CompatConfig.shouldClear(normalized)) gemPower.method_10582(key, GemPower.EMPTY_ID.toString());
        else if (!normalized.equals(raw)) gemPower.method_10582(key, normalized);
    }

    /**
     * A restored nether power that shows its own translated name and description in tooltips.
     */
    private static final class SkillGemPower extends NetherGemPower {
        private final String translationKey;

        private SkillGemPower(String name) {
            super(false);
            // The tooltip reads this key for the name and the same key plus ".description" for the
            // text below it.
            this.translationKey = "item.simplyswords.uniquesworditem.netherfused_power." + name;
        }

        @Override
        public void appendTooltip(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context, boolean additional) {
            tooltip.add(class_2561.method_43471(translationKey).method_10862(Styles.NETHERFUSED));
            tooltip.add(class_2561.method_43471(translationKey + ".description").method_10862(Styles.NETHERFUSED_DESCRIPTION));
        }
    }
}
