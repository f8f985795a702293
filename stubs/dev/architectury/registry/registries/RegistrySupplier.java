// Stand-in for Architectury's RegistrySupplier: a registered object and the id it is registered at.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.class_2960;

public final class RegistrySupplier<T> implements Supplier<T> {
    private final class_2960 id;
    private final T value;

    public RegistrySupplier(class_2960 id, T value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

    public class_2960 getId() {
        return id;
    }
}
