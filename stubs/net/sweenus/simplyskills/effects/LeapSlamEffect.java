// Stand-in for Simply Skills' leap slam effect, which the leaping gem effect starts.
package net.sweenus.simplyskills.effects;

import net.sweenus.simplyskills.abilities.compat.SimplySwordsRequiredMethods;

public final class LeapSlamEffect {
    /** True when a jump with this 0-99 roll ends in a slam. */
    public boolean procs(int roll) {
        return roll < SimplySwordsRequiredMethods.leapingChance;
    }
}
