// Stand-in for Simply Swords' gem power: a power of one type, with its tooltip.
package net.sweenus.simplyswords.power;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class GemPower {
    public static final class_2960 EMPTY_ID = new class_2960("simplyswords", "empty");
    /** The power of a socket that holds none. */
    public static final GemPower EMPTY = new GemPower(null);
    private final PowerType type;

    public GemPower(PowerType type) {
        this.type = type;
    }

    public PowerType type() {
        return type;
    }

    public void appendTooltip(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context, boolean additional) {
    }
}
