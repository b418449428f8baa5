// Stand-in for the game's RegistrySetBuilder in the stand-in host.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistrySetBuilder {
    private final Map<ResourceKey<? extends Registry<?>>, RegistryBootstrap<?>> bootstraps = new LinkedHashMap<>();

    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        bootstraps.put(key, bootstrap);
        return this;
    }

    /** Runs the bootstraps into fresh registries; other keys give the built-in ones. */
    @SuppressWarnings("unchecked")
    public HolderLookup.Provider build() {
        Map<ResourceLocation, Registry<?>> registries = new HashMap<>(BuiltInRegistries.ALL);
        HolderLookup.Provider lookup = new HolderLookup.Provider() {
            @Override
            public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
                // An unknown registry key gives null here, where the game's registry access
                // throws.
                return (Registry<T>) registries.get(key.location());
            }
        };
        // Bootstraps run in the order they were added, so a lookup finds only registries added
        // earlier or built in; the game's builder resolves references whatever the order.
        bootstraps.forEach((key, bootstrap) -> {
            MappedRegistry<Object> registry = new MappedRegistry<>((ResourceKey<Registry<Object>>) key);
            registries.put(key.location(), registry);
            ((RegistryBootstrap<Object>) bootstrap).run(new BootstrapContext<>() {
                @Override
                public Holder.Reference<Object> register(ResourceKey<Object> entryKey, Object value) {
                    return registry.register(entryKey, value);
                }

                @Override
                public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey) {
                    Registry<S> source = lookup.registryOrThrow(registryKey);
                    return entryKey -> source.getHolder(entryKey)
                            .orElseThrow(() -> new IllegalStateException("Missing " + entryKey));
                }
            });
        });
        return lookup;
    }
}
