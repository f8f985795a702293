// Stand-in for Simply Swords' stack component key: a component kept in the stack's NBT, in the
// compound SimplySwordsComponents under the key's id.
package net.sweenus.simplyswords.item.component;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

public final class StackComponentKey<T> {
    private static final String COMPONENTS = "SimplySwordsComponents";
    private final class_2960 id;
    private final Function<class_2487, T> reader;
    private final BiConsumer<T, class_2487> writer;

    public StackComponentKey(class_2960 id, Function<class_2487, T> reader, BiConsumer<T, class_2487> writer) {
        this.id = id;
        this.reader = reader;
        this.writer = writer;
    }

    public class_2960 id() {
        return id;
    }

    /** The stack's component, or null when it has none. */
    public T get(class_1799 stack) {
        class_2487 components = stack.method_7985() ? stack.method_7969().method_10562(COMPONENTS) : new class_2487();
        if (!components.method_10573(id.toString(), 10)) return null;
        return reader.apply(components.method_10562(id.toString()));
    }

    public void set(class_1799 stack, T value) {
        class_2487 nbt = stack.method_7948();
        class_2487 components = nbt.method_10562(COMPONENTS);
        class_2487 component = new class_2487();
        writer.accept(value, component);
        components.method_10566(id.toString(), component);
        nbt.method_10566(COMPONENTS, components);
    }
}
