// Stand-in for Minecraft's text (class_2561): a literal string or a translation key, with a style.
package net.minecraft;

public final class class_2561 {
    private final String content;
    private final boolean translatable;
    private final class_2583 style;

    private class_2561(String content, boolean translatable, class_2583 style) {
        this.content = content;
        this.translatable = translatable;
        this.style = style;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, false, null);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, true, null);
    }

    public class_2561 method_10862(class_2583 style) {
        return new class_2561(content, translatable, style);
    }

    /** The literal, or the translation key, as no language files are loaded here. */
    @Override
    public String toString() {
        return content;
    }

    @Override
    public boolean equals(Object other) {
        // Styles compare by identity here; Minecraft compares them by value.
        return other instanceof class_2561 text && text.content.equals(content) && text.translatable == translatable
                && text.style == style;
    }

    @Override
    public int hashCode() {
        return content.hashCode();
    }
}
