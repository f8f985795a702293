// Stand-in for Minecraft's button (class_4185): a label, a position, whether it is active, and what
// a press does; the host clicks it as a mouse would.
package net.minecraft;

public final class class_4185 implements class_4068 {
    public boolean field_22763 = true;
    private class_2561 message;
    private final class_4241 onPress;
    private final int x;
    private final int y;

    private class_4185(class_2561 message, class_4241 onPress, int x, int y) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget(String.format("button \"%s\" at %d,%d %s", message, x, y, field_22763 ? "active" : "inactive"));
    }

    /** Host: a mouse click on the button; an inactive button ignores it. */
    public boolean click() {
        if (!field_22763) return false;
        onPress.onPress(this);
        return true;
    }

    /** Host: the label, to find the button by. */
    public String label() {
        return message.toString();
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static final class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            // Width and height are dropped here; the built button keeps only its position.
            this.x = x;
            this.y = y;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y);
        }
    }
}
