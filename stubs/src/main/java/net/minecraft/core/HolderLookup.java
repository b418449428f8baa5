package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Stand-in for the game's registry lookups. */
public interface HolderLookup {
    interface Provider {
        <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key);
    }
}
