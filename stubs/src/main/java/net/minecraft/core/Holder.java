package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Stand-in for the game's registry holder: a value, and its key when it is registered. */
public interface Holder<T> {
    T value();

    /** The loader's addition: the key of a registered holder, or null for a direct one. */
    default ResourceKey<T> getKey() {
        return null;
    }

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public ResourceKey<T> getKey() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }
    }
}
