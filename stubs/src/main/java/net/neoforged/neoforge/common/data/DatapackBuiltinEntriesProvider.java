// Stand-in for the loader's (NeoForge) data generators in the stand-in host: writes data-driven registry entries.
package net.neoforged.neoforge.common.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.JukeboxSong;

/**
 * Runs the bootstraps of a {@link RegistrySetBuilder} and writes each entry whose namespace is one
 * of {@code modIds} to {@code <out>/data/<namespace>/<registry dir>/<path>.json}.
 */
public class DatapackBuiltinEntriesProvider implements DataProvider {
    /** The JSON codec of each data-driven registry the host knows. */
    private static final Map<ResourceKey<? extends Registry<?>>, Codec<?>> CODECS = Map.of(
            Registries.JUKEBOX_SONG, JukeboxSong.DIRECT_CODEC);

    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final RegistrySetBuilder datapackEntriesBuilder;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                                          RegistrySetBuilder datapackEntriesBuilder, Set<String> modIds) {
        this.output = output;
        this.registries = registries;
        this.datapackEntriesBuilder = datapackEntriesBuilder;
        this.modIds = modIds;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(base -> {
            HolderLookup.Provider built = datapackEntriesBuilder.build();
            List<CompletableFuture<?>> writes = new ArrayList<>();
            for (ResourceKey<? extends Registry<?>> key : datapackEntriesBuilder.getEntryKeys()) {
                writeRegistry(cache, built, key, writes);
            }
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @SuppressWarnings("unchecked")
    private void writeRegistry(CachedOutput cache, HolderLookup.Provider built, ResourceKey<? extends Registry<?>> key,
                               List<CompletableFuture<?>> writes) {
        Codec<Object> codec = (Codec<Object>) CODECS.get(key);
        if (codec == null) {
            throw new IllegalStateException("No JSON codec known for registry " + key.location());
        }
        Registry<Object> registry = built.registryOrThrow(key);
        ResourceLocation registryId = key.location();
        String dir = registryId.getNamespace().equals("minecraft")
                ? registryId.getPath() : registryId.getNamespace() + "/" + registryId.getPath();
        for (ResourceLocation id : registry.keySet()) {
            if (!modIds.contains(id.getNamespace())) {
                continue;
            }
            Path path = output.getOutputFolder().resolve("data").resolve(id.getNamespace())
                    .resolve(dir).resolve(id.getPath() + ".json");
            writes.add(DataProvider.saveStable(cache, codec.encode(registry.get(id)), path));
        }
    }

    @Override
    public String getName() {
        return "Registries";
    }
}
