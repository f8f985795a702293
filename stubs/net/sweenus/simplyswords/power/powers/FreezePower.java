// Stand-in for Simply Swords' Freeze power: a runic power whose chances its instance methods read.
package net.sweenus.simplyswords.power.powers;

import net.sweenus.simplyswords.config.Config;
import net.sweenus.simplyswords.power.GemPower;
import net.sweenus.simplyswords.power.PowerType;

public final class FreezePower extends GemPower {
    public FreezePower() {
        super(PowerType.RUNIC);
    }

    /** True when a hit with this 0-99 roll procs the power. */
    public boolean procs(int roll) {
        return roll < Config.gemPowers.freeze.chance;
    }

    public static final class Settings {
        public int chance = 10;
    }
}
