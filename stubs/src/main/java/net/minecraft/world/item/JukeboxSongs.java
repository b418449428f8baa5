package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's vanilla jukebox song keys the host ships. */
public final class JukeboxSongs {
    /**
     * Only four song keys here; the game defines one per music disc.
     */
    public static final ResourceKey<JukeboxSong> THIRTEEN = key("13");
    public static final ResourceKey<JukeboxSong> CAT = key("cat");
    public static final ResourceKey<JukeboxSong> BLOCKS = key("blocks");
    public static final ResourceKey<JukeboxSong> PIGSTEP = key("pigstep");

    private static ResourceKey<JukeboxSong> key(String name) {
        return ResourceKey.create(Registries.JUKEBOX_SONG, ResourceLocation.withDefaultNamespace(name));
    }
}
