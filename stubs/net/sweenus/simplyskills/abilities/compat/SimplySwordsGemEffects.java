// Stand-in for Simply Skills' Simply Swords gem effects: which nether gem effect a hit with a stack
// triggers, read from the stack's legacy nether_power string.
package net.sweenus.simplyskills.abilities.compat;

import net.minecraft.class_1799;

public final class SimplySwordsGemEffects {
    private SimplySwordsGemEffects() {
    }

    /** True when a hit with this 0-99 roll triggers the stack's precise, mighty or stealthy effect. */
    public static boolean attack(class_1799 stack, int roll) {
        String power = stack.method_7948().method_10558("nether_power");
        return power.contains("precise") && roll < SimplySwordsRequiredMethods.preciseChance
                || power.contains("mighty") && roll < SimplySwordsRequiredMethods.mightyChance
                || power.contains("stealthy") && roll < SimplySwordsRequiredMethods.stealthyChance;
    }

    /** True when a hit taken with this 0-99 roll triggers the stack's renewed or spellshield effect. */
    public static boolean defend(class_1799 stack, int roll) {
        String power = stack.method_7948().method_10558("nether_power");
        return power.contains("renewed") && roll < SimplySwordsRequiredMethods.renewedChance
                || power.contains("spellshield") && roll < SimplySwordsRequiredMethods.spellshieldChance;
    }

    /** True when a hit with this 0-99 roll raises the stack's spell or war standard. */
    public static boolean standard(class_1799 stack, int roll) {
        String power = stack.method_7948().method_10558("nether_power");
        return power.contains("spell_Standard") && roll < SimplySwordsRequiredMethods.spellStandardChance
                || power.contains("war_standard");
    }

    /** True when a hit taken with this 0-99 roll triggers the stack's deception effect. */
    public static boolean deceive(class_1799 stack, int roll) {
        String power = stack.method_7948().method_10558("nether_power");
        return power.contains("deception") && roll < SimplySwordsRequiredMethods.deceptionChance;
    }
}
