// Stand-in for Simply Swords' Wolf Pack power: a runic power whose chances its instance methods read.
package net.sweenus.simplyswords.power.powers;

import net.sweenus.simplyswords.config.Config;
import net.sweenus.simplyswords.power.GemPower;
import net.sweenus.simplyswords.power.PowerType;

public final class WolfPackPower extends GemPower {
    public WolfPackPower() {
        super(PowerType.RUNIC);
    }

    /** True when a hit with this 0-99 roll procs the power. */
    public boolean procs(int roll) {
        return roll < Config.gemPowers.wolfPack.chance;
    }

    /** True when a use of the active ability with this 0-99 roll procs it. */
    public boolean abilityProcs(int roll) {
        return roll < Config.gemPowers.wolfPack.activeAbilityChance;
    }

    public static final class Settings {
        public int chance = 25;
        public int activeAbilityChance = 50;
    }
}
