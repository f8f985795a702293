// Stand-in for Simply Swords' API: a stack's gem power component.
package net.sweenus.simplyswords.api;

import net.minecraft.class_1799;
import net.sweenus.simplyswords.power.GemPowerComponent;
import net.sweenus.simplyswords.registry.ComponentTypeRegistry;

public final class SimplySwordsAPI {
    private SimplySwordsAPI() {
    }

    public static GemPowerComponent getComponent(class_1799 stack) {
        return stack == null ? null : ComponentTypeRegistry.GEM_POWER.get(stack);
    }
}
