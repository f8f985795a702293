// Stand-in for Simply Swords' Echo power: a nether power whose chances its instance methods read.
package net.sweenus.simplyswords.power.powers;

import net.sweenus.simplyswords.config.Config;
import net.sweenus.simplyswords.power.NetherGemPower;

public final class EchoPower extends NetherGemPower {
    public EchoPower() {
        super(false);
    }

    /** True when a hit with this 0-99 roll procs the power. */
    public boolean procs(int roll) {
        return roll < Config.gemPowers.echo.chance;
    }

    public static final class Settings {
        public int chance = 15;
    }
}
