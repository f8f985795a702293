// Stand-in for Simply Swords' Necromantic Arsenal power: a nether power whose chances its instance methods read.
package net.sweenus.simplyswords.power.powers;

import net.sweenus.simplyswords.config.Config;
import net.sweenus.simplyswords.power.NetherGemPower;

public final class NecromanticArsenalPower extends NetherGemPower {
    public NecromanticArsenalPower() {
        super(false);
    }

    /** True when a hit with this 0-99 roll procs the power. */
    public boolean procs(int roll) {
        return roll < Config.gemPowers.necromanticArsenal.chance;
    }

    public static final class Settings {
        public int chance = 20;
    }
}
