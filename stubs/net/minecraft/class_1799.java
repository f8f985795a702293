// Stand-in for Minecraft's item stack (class_1799): a count of an item and its NBT.
package net.minecraft;

public final class class_1799 {
    private final String item;
    private final int count;
    private class_2487 nbt;

    public class_1799(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item.isEmpty() || count <= 0;
    }

    public boolean method_7985() {
        return nbt != null;
    }

    /** The stack's NBT, or null when it has none. */
    public class_2487 method_7969() {
        return nbt;
    }

    /** The stack's NBT, created when absent. */
    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }
}
