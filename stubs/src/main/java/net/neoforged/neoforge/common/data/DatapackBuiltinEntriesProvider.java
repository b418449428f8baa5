// Stand-in for NeoForge's DatapackBuiltinEntriesProvider in the stand-in host.
package net.neoforged.neoforge.common.data;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.JukeboxSong;

public class DatapackBuiltinEntriesProvider implements DataProvider {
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

    /** Writes the mods' jukebox songs (the host's one data-driven registry). */
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // The lookup's result goes unused and the saveStable futures are not awaited, while
        // NeoForge writes every registry the builder holds and waits on the writes.
        return registries.thenRun(() -> {
            Registry<JukeboxSong> songs = datapackEntriesBuilder.build().registryOrThrow(Registries.JUKEBOX_SONG);
            for (ResourceLocation id : songs.keySet()) {
                if (modIds.contains(id.getNamespace())) {
                    DataProvider.saveStable(cache, JukeboxSong.DIRECT_CODEC.encode(songs.get(id)), output.getOutputFolder()
                            .resolve("data/" + id.getNamespace() + "/jukebox_song/" + id.getPath() + ".json"));
                }
            }
        });
    }

    @Override
    public String getName() {
        return "Registries";
    }
}
