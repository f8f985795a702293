// Stand-in for Simply Swords' text styles: the two used for nether powers' tooltip lines.
package net.sweenus.simplyswords.util;

import net.minecraft.class_2583;

public final class Styles {
    public static final class_2583 NETHERFUSED = new class_2583();
    public static final class_2583 NETHERFUSED_DESCRIPTION = new class_2583();

    private Styles() {
    }
}
