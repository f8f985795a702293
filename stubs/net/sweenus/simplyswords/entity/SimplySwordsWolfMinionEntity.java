// Stand-in for Simply Swords' wolf minion, which the Wolf Pack power summons.
package net.sweenus.simplyswords.entity;

import net.sweenus.simplyswords.config.Config;

public final class SimplySwordsWolfMinionEntity {
    /** True when the wolf's hit with this 0-99 roll procs Wolf Pack again. */
    public boolean procs(int roll) {
        return roll < Config.gemPowers.wolfPack.chance;
    }
}
