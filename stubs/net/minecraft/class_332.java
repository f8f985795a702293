// Stand-in for Minecraft's draw context (class_332): it writes down what is drawn, with its
// position, instead of drawing it, so the host can print a rendered screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {
    private final List<String> drawn = new ArrayList<>();

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        drawn.add(String.format("text \"%s\" centred at %d,%d #%06X", text, centerX, y, color));
    }

    /** Draws from x rightwards; gives the x past the text, at a nominal 6 pixels a character. */
    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %d,%d #%06X", text, x, y, color));
        return x + 6 * text.length();
    }

    /** Host: what a widget draws of itself. */
    public void widget(String line) {
        drawn.add(line);
    }

    /** Host: everything drawn so far, in order. */
    public List<String> drawn() {
        return List.copyOf(drawn);
    }
}
