package net.neoforged.fml.config;

/** Stand-in for the loader's config kinds. */
public final class ModConfig {
    public enum Type {
        /**
         * Only COMMON here; NeoForge also has CLIENT and SERVER kinds.
         */
        COMMON
    }
}
