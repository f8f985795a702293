// Stand-in for Simply Swords' skeleton minion, which the Necromantic Arsenal power summons.
package net.sweenus.simplyswords.entity;

import net.sweenus.simplyswords.config.Config;

public final class SimplySwordsSkeletonMinionEntity {
    /** True when the minion's hit with this 0-99 roll procs Necromantic Arsenal again. */
    public boolean procs(int roll) {
        return roll < Config.gemPowers.necromanticArsenal.chance;
    }
}
