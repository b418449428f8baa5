/*
 * Declares the mod's one custom jukebox song and registers it with its sound, length and
 * comparator signal. The translation key is built from the song's key, so renaming the key also
 * changes which language entry it needs.
 */
package net.ralderen.betterdiscs.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.JukeboxSong;

public class ModCustomSongs {

    public static final ResourceKey<JukeboxSong> CUSTOM_SONG = ResourceKey.create(
            Registries.JUKEBOX_SONG,
            ResourceLocation.fromNamespaceAndPath("betterdiscs", "custom_song")
    );

    public static void bootstrap(BootstrapContext<JukeboxSong> context) {
        // Plays the CUSTOM_DISC sound, lasts 812 seconds and gives a comparator signal of 15, the
        // highest redstone level.
        register(context, CUSTOM_SONG, ModSounds.CUSTOM_DISC.getKey(), 812, 15);
    }

    private static void register(BootstrapContext<JukeboxSong> context,
                                 ResourceKey<JukeboxSong> key,
                                 ResourceKey<SoundEvent> soundEvent,
                                 int lengthInSeconds,
                                 int comparatorOutput) {
        // getOrThrow throws if the sound key is not present in the sound event lookup. For
        // CUSTOM_SONG the title key becomes jukebox_song.betterdiscs.custom_song.
        context.register(key, new JukeboxSong(
                context.lookup(Registries.SOUND_EVENT).getOrThrow(soundEvent),
                Component.translatable("jukebox_song." + key.location().getNamespace() + "." + key.location().getPath()),
                lengthInSeconds,
                comparatorOutput));
    }

}
