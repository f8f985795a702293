// Stand-in for Minecraft's NBT compound (class_2487): string and compound tags by key.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2487 {
    private static final int STRING = 8;
    private static final int COMPOUND = 10;
    private final Map<String, Object> tags = new LinkedHashMap<>();

    /** The string under the key, or "" when there is none. */
    public String method_10558(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public void method_10582(String key, String value) {
        tags.put(key, value);
    }

    /** Puts a compound under the key (the host and the Simply Swords stand-in nest compounds). */
    public void method_10566(String key, class_2487 value) {
        tags.put(key, value);
    }

    public void method_10551(String key) {
        tags.remove(key);
    }

    /** True when the key holds a tag of the type: 8 string, 10 compound. */
    public boolean method_10573(String key, int type) {
        // Only 8 and 10 match here; Minecraft also takes 99 for any number.
        Object value = tags.get(key);
        return type == STRING ? value instanceof String : type == COMPOUND && value instanceof class_2487;
    }

    /** The compound under the key, or a new empty one that is not stored when there is none. */
    public class_2487 method_10562(String key) {
        return tags.get(key) instanceof class_2487 value ? value : new class_2487();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
