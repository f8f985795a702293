// Stand-in for Simply Swords' helper methods: its shared random source.
package net.sweenus.simplyswords.util;

import java.util.Random;

public final class HelperMethods {
    private static final Random RANDOM = new Random();

    private HelperMethods() {
    }

    public static Random random() {
        return RANDOM;
    }
}
