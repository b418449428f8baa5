package net.minecraft.core;

/** Stand-in for the game's access to all registries (built-in and loaded from data). */
public interface RegistryAccess extends HolderLookup.Provider {
}
