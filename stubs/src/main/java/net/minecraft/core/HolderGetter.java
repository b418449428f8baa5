package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Stand-in for the game's holder lookup used by data bootstraps. */
public interface HolderGetter<T> {
    Holder.Reference<T> getOrThrow(ResourceKey<T> key);
}
