// Stand-in for Simply Swords' nether gem power: a power of the NETHER type.
package net.sweenus.simplyswords.power;

public class NetherGemPower extends GemPower {
    /** The flag is not used by the stand-in. */
    public NetherGemPower(boolean flag) {
        super(PowerType.NETHER);
    }
}
