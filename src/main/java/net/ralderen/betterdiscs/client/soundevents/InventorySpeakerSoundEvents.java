/*
 * Plays and stops client-side music for two item kinds: a personal player heard without distance
 * falloff, and a portable jukebox whose sound sits at a position that can be moved. Each play
 * method checks the level, the player and the disc, stops the earlier sound for the same key, and
 * then queues a task on the client thread. That task builds a sound instance, hands it to the
 * sound manager, stores it in one of two maps, and registers it with MusicPlayerTracker along with
 * a length in ticks. Registry discs take their sound and length from JukeboxSong, while custom
 * discs play a file path and take their length from the stored duration.
 */
package net.ralderen.betterdiscs.client.soundevents;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.ralderen.betterdiscs.BetterMusicDiscs;
import net.ralderen.betterdiscs.client.util.AttenuationPortableSoundInstance;
import net.ralderen.betterdiscs.client.util.CustomAttenuationPortableSoundInstance;
import net.ralderen.betterdiscs.client.util.MusicPlayerTracker;
import net.ralderen.betterdiscs.client.util.NoAttenuationSoundInstance;
import net.ralderen.betterdiscs.client.util.PlayerCustomDiscSoundInstance;
import net.ralderen.betterdiscs.item.CustomMusicDiscItem;

@OnlyIn(Dist.CLIENT)
public class InventorySpeakerSoundEvents {
    private static final Minecraft minecraft = Minecraft.getInstance();
    /**
     * Holds at most one personal-player sound per Player key; only the local player is ever used
     * as the key, so this holds at most one entry in practice.
     */
    private static final Map<Player, SoundInstance> ACTIVE_SOUNDS_MP3_PLAYER = new ConcurrentHashMap<>();
    /**
     * Keyed by the holder's UUID, so each holder can have its own portable sound at the same time.
     */
    private static final Map<UUID, SoundInstance> ACTIVE_PORTABLE_JUKEBOX = new ConcurrentHashMap<>();

    public static void playMP3PlayerMusic(ItemStack currentDisc, float volume) {
        Level level = minecraft.level;
        Player player = minecraft.player;

        if (level == null || player == null) {
            BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - Level or player is null");
            return;
        }

        if (currentDisc.isEmpty()) {
            BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - CurrentDisc is empty!!");
            return;
        }

        // Stop any currently playing music first
        stopMP3Player();

        RegistryAccess registryAccess = level.registryAccess();
        // If the stack carries no jukebox song, nothing plays, but the previous sound has already
        // been stopped.
        JukeboxSong.fromStack(registryAccess, currentDisc).ifPresent(songHolder -> {
            JukeboxSong song = songHolder.value();
            SoundEvent soundEvent = song.soundEvent().value();
            // The song length is already in ticks, so it goes to the tracker unchanged.
            int durationTicks = song.lengthInTicks();

            minecraft.execute(() -> {
                BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - Creating NoAttenuationSoundInstance..." + volume);
                SoundInstance soundInstance = new NoAttenuationSoundInstance(soundEvent, volume);
                minecraft.getSoundManager().play(soundInstance);
                ACTIVE_SOUNDS_MP3_PLAYER.put(player, soundInstance);
                // Register with tracker
                MusicPlayerTracker.startTracking(player, soundInstance.getLocation(), durationTicks);
            });
        });
    }

    public static void playCustomMP3PlayerMusic(String filePath, float volume, ItemStack customRecord) {
        Player player = minecraft.player;
        if (minecraft.level == null || player == null) {
            BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - Level or player is null");
            return;
        }

        if (customRecord.isEmpty()) {
            BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - CustomRecord is empty!");
            return;
        }

        // Stop any currently playing music first
        stopMP3Player();

        minecraft.execute(() -> {
            BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - Creating PlayerCustomDiscSoundInstance..." + volume);
            PlayerCustomDiscSoundInstance soundInstance = new PlayerCustomDiscSoundInstance(filePath, SoundSource.RECORDS,
                    player, volume, SoundInstance.Attenuation.NONE, 0);
            // The duration is multiplied by 20 game ticks per second and then truncated by the
            // cast; a duration of 12.34 gives 246.8, which becomes 246.
            int durationTicks = (int) (CustomMusicDiscItem.getDuration(customRecord) * 20);
            minecraft.getSoundManager().play(soundInstance);
            MusicPlayerTracker.startTracking(player, soundInstance.getLocation(), durationTicks);
            ACTIVE_SOUNDS_MP3_PLAYER.put(player, soundInstance);
        });
    }

    /**
     * Lookup and removal run on the client thread; if nothing is stored for the local player, the
     * task does nothing, including no call to stopTracking.
     */
    public static void stopMP3Player() {
        Player player = minecraft.player;
        if (player == null) {
            return;
        }

        minecraft.execute(() -> {
            SoundInstance currentInstance = ACTIVE_SOUNDS_MP3_PLAYER.get(player);
            if (currentInstance != null) {
                minecraft.getSoundManager().stop(currentInstance);
                ACTIVE_SOUNDS_MP3_PLAYER.remove(player);
                MusicPlayerTracker.stopTracking(player);
            }
        });
    }

    public static void playPortableJukeboxMusic(ItemStack currentDisc, float volume, double x, double y, double z, UUID holdersUUID) {
        Level level = minecraft.level;
        Player player = minecraft.player;
        if (level == null || player == null) {
            BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - Level or player is null");
            return;
        }

        if (currentDisc.isEmpty()) {
            BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - CurrentDisc is empty!");
            return;
        }

        // Stop any currently playing music first
        stopPortableJukebox(holdersUUID);

        RegistryAccess registryAccess = level.registryAccess();
        JukeboxSong.fromStack(registryAccess, currentDisc).ifPresent(songHolder -> {
            JukeboxSong song = songHolder.value();
            SoundEvent soundEvent = song.soundEvent().value();
            int durationTicks = song.lengthInTicks();

            minecraft.execute(() -> {
                BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - Creating AttenuationPortableSoundInstance..." + volume);
                // The int casts truncate toward zero, so x = -3.7 becomes -3; the 16f argument
                // sets the attenuation for registry discs, whereas the custom variant takes its
                // distance from the caller.
                AttenuationPortableSoundInstance soundInstance = new AttenuationPortableSoundInstance(soundEvent, volume, 16f, (int) x, (int) y, (int) z);
                minecraft.getSoundManager().play(soundInstance);
                ACTIVE_PORTABLE_JUKEBOX.put(holdersUUID, soundInstance);
                // Register with tracker
                MusicPlayerTracker.startTracking(player, soundInstance.getLocation(), durationTicks);
            });
        });
    }

    public static void playCustomPortableJukeboxMusic(float volume, double x, double y, double z,
                                                      UUID holdersUUID, String filePath, ItemStack customRecord,
                                                      int attenuationDistance) {
        Player player = minecraft.player;
        if (minecraft.level == null || player == null) {
            BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - Level or player is null");
            return;
        }

        if (customRecord.isEmpty()) {
            BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - CustomRecord is empty!");
            return;
        }

        // Stop any currently playing music first
        stopPortableJukebox(holdersUUID);

        minecraft.execute(() -> {
            BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - Creating CustomAttenuationPortableSoundInstance..." + volume);
            CustomAttenuationPortableSoundInstance soundInstance = new CustomAttenuationPortableSoundInstance(filePath,
                    volume, attenuationDistance, (int) x, (int) y, (int) z);
            // This uses the same seconds-to-ticks truncation as the custom personal player.
            int durationTicks = (int) (CustomMusicDiscItem.getDuration(customRecord) * 20);
            minecraft.getSoundManager().play(soundInstance);
            MusicPlayerTracker.startTracking(player, soundInstance.getLocation(), durationTicks);
            ACTIVE_PORTABLE_JUKEBOX.put(holdersUUID, soundInstance);
        });
    }

    /**
     * Runs directly on the calling thread and is not queued, so a play task that is still waiting
     * in the queue has stored nothing yet, and this call is then a no-op. A missing entry is null
     * and matches neither instanceof check.
     */
    public static void updatePortableSoundPosition(UUID holdersUUID, double x, double y, double z) {
        SoundInstance currentInstance = ACTIVE_PORTABLE_JUKEBOX.get(holdersUUID);
        if (currentInstance instanceof AttenuationPortableSoundInstance portableSound) {
            portableSound.updatePosition(x, y, z);
        }
        if (currentInstance instanceof CustomAttenuationPortableSoundInstance customPortableSound) {
            customPortableSound.updatePosition(x, y, z);
        }
    }

    /**
     * Unlike stopMP3Player, this method has no player null check up front; minecraft.player is
     * read only when the queued task runs.
     */
    public static void stopPortableJukebox(UUID holdersUUID) {
        minecraft.execute(() -> {
            SoundInstance currentInstance = ACTIVE_PORTABLE_JUKEBOX.get(holdersUUID);
            if (currentInstance != null) {
                minecraft.getSoundManager().stop(currentInstance);
                // Tracking stops for the local player whichever holder's sound is being stopped.
                MusicPlayerTracker.stopTracking(minecraft.player);
                ACTIVE_PORTABLE_JUKEBOX.remove(holdersUUID);
                BetterMusicDiscs.debugging("(InventorySpeakerSoundEvents) - Stopping Portable Jukebox...");
            }
        });
    }
}
