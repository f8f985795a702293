// Stand-in for Simply Swords' component registry: the gem power component and how it is kept in a
// stack's NBT (a string per power; a power the stack has no slot for is left out).
package net.sweenus.simplyswords.registry;

import net.minecraft.class_2960;
import net.sweenus.simplyswords.item.component.StackComponentKey;
import net.sweenus.simplyswords.power.GemPowerComponent;

public final class ComponentTypeRegistry {
    public static final StackComponentKey<GemPowerComponent> GEM_POWER = new StackComponentKey<>(
            new class_2960("simplyswords", "gem_power"),
            nbt -> new GemPowerComponent(nbt.method_10573("runic_power", 8), nbt.method_10573("nether_power", 8),
                    id(nbt.method_10558("runic_power")), id(nbt.method_10558("nether_power"))),
            (component, nbt) -> {
                if (component.hasRunicPower()) nbt.method_10582("runic_power", component.runicPower().toString());
                if (component.hasNetherPower()) nbt.method_10582("nether_power", component.netherPower().toString());
            });

    private ComponentTypeRegistry() {
    }

    private static class_2960 id(String text) {
        int separator = text.indexOf(':');
        // A bare path gets simplyswords here; Minecraft's own id parsing gives minecraft.
        return separator < 0 ? new class_2960("simplyswords", text.isEmpty() ? "empty" : text)
                : new class_2960(text.substring(0, separator), text.substring(separator + 1));
    }
}
