// Stand-in for Minecraft's text field (class_342): its text, kept within its maximum length and
// predicate; the host types into it as a keyboard would.
package net.minecraft;

import java.util.function.Predicate;

public final class class_342 implements class_4068 {
    private final int x;
    private final int y;
    private int maxLength = 32;
    private Predicate<String> predicate = text -> true;
    private String text = "";
    private boolean focused;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        // Width, height and message are ignored in this stub.
        this.x = x;
        this.y = y;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) text = text.substring(0, maxLength);
    }

    public void method_1890(Predicate<String> predicate) {
        this.predicate = predicate;
    }

    /** Sets the text when the predicate takes it, cut to the maximum length. */
    public void method_1852(String text) {
        if (predicate.test(text)) this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public String method_1882() {
        return text;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget(String.format("field \"%s\" at %d,%d%s", text, x, y, focused ? " focused" : ""));
    }

    /** Host: keys typed at the end of the text; '\b' erases the last character. */
    public void type(String keys) {
        for (char key : keys.toCharArray()) {
            String next = key == '\b' ? text.substring(0, Math.max(0, text.length() - 1)) : text + key;
            if (next.length() <= maxLength && predicate.test(next)) text = next;
        }
    }
}
