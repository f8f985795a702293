// Stand-in for Simply Swords' Dragon Maw power: a nether power whose chances its instance methods read.
package net.sweenus.simplyswords.power.powers;

import net.sweenus.simplyswords.config.Config;
import net.sweenus.simplyswords.power.NetherGemPower;

public final class DragonMawPower extends NetherGemPower {
    public DragonMawPower() {
        super(false);
    }

    /** True when a use of the active ability with this 0-99 roll procs it. */
    public boolean abilityProcs(int roll) {
        return roll < Config.gemPowers.dragonMaw.activeAbilityChance;
    }

    public static final class Settings {
        public int activeAbilityChance = 30;
    }
}
