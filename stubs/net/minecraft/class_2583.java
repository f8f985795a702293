// Stand-in for Minecraft's text style (class_2583): only the colour, as the renderer is not rebuilt.
package net.minecraft;

public final class class_2583 {
    private final int color;

    public class_2583(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return String.format("#%06X", color);
    }
}
