// Stand-in for the game's data generators in the stand-in host: a set of data-driven registries filled by bootstraps.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistrySetBuilder {
    private final List<Entry<?>> entries = new ArrayList<>();

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    private record Entry<T>(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
    }

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        for (Entry<?> entry : entries) {
            if (entry.key().equals(key)) {
                throw new IllegalStateException("Duplicate registry in set: " + key.location());
            }
        }
        entries.add(new Entry<>(key, bootstrap));
        return this;
    }

    /** The keys of the registries this set fills, in the order they were added. */
    public List<ResourceKey<? extends Registry<?>>> getEntryKeys() {
        List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>();
        for (Entry<?> entry : entries) {
            keys.add(entry.key());
        }
        return keys;
    }

    /**
     * Runs the bootstraps, in the order added, into fresh registries. The returned lookup gives
     * those registries, and the built-in registry for any other key.
     */
    public HolderLookup.Provider build() {
        Map<ResourceLocation, Registry<?>> built = new LinkedHashMap<>();
        for (Entry<?> entry : entries) {
            runBootstrap(entry, built);
        }
        return new HolderLookup.Provider() {
            @Override
            public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
                return find(built, key);
            }
        };
    }

    private static <T> void runBootstrap(Entry<T> entry, Map<ResourceLocation, Registry<?>> built) {
        MappedRegistry<T> registry = new MappedRegistry<>(entry.key());
        built.put(entry.key().location(), registry);
        entry.bootstrap().run(new BootstrapContext<T>() {
            @Override
            public Holder.Reference<T> register(ResourceKey<T> key, T value) {
                if (!key.registry().equals(entry.key().location())) {
                    throw new IllegalArgumentException("Key " + key + " does not belong to registry " + entry.key().location());
                }
                return registry.register(key, value);
            }

            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey) {
                Registry<S> source = find(built, registryKey);
                return key -> {
                    if (!key.registry().equals(registryKey.location())) {
                        throw new IllegalArgumentException("Key " + key + " does not belong to registry " + registryKey.location());
                    }
                    return source.getHolder(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
                };
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Registry<T> find(Map<ResourceLocation, Registry<?>> built, ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = built.get(key.location());
        if (registry == null) {
            registry = BuiltInRegistries.ALL.get(key.location());
        }
        if (registry == null) {
            throw new IllegalArgumentException("Unknown registry " + key.location());
        }
        return (Registry<T>) registry;
    }
}
