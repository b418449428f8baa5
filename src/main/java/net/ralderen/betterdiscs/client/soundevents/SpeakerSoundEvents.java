/*
 * Client-side playback for blocks. Server messages are handled on the client thread through
 * enqueueWork: disc songs, stops and one-shot notes. Custom audio comes in through
 * playCustomSound. Disc and custom sounds are kept in ACTIVE_SOUNDS, keyed by block position. A
 * new sound at a position stops the old one first, and a stop removes and halts whatever is stored
 * there. Notes bypass the map, so a stop never cuts them off.
 */
package net.ralderen.betterdiscs.client.soundevents;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.ralderen.betterdiscs.client.util.BlockCustomDiscSoundInstance;
import net.ralderen.betterdiscs.network.S2C.S2CSyncJukeboxOrNoteblockStopMessage;
import net.ralderen.betterdiscs.network.S2C.S2CSyncJukeboxSpeakersMessage;
import net.ralderen.betterdiscs.network.S2C.S2CSyncNoteblockSpeakersMessage;
import net.ralderen.betterdiscs.network.jukeblock.S2C.S2CSyncJukeblockPlayMessage;
import net.ralderen.betterdiscs.network.jukeblock.S2C.S2CSyncJukeblockStopMessage;

/**
 * What plays at jukeboxes, jukeblocks and speakers on the client: one song a block position, which
 * a new song or a stop ends. Notes are one-shot.
 */
@OnlyIn(Dist.CLIENT)
public class SpeakerSoundEvents {
    private static final Minecraft minecraft = Minecraft.getInstance();
    /**
     * ConcurrentHashMap allows playCustomSound and stopCustomSound to be called off the client
     * thread, while the handlers use the map on it.
     */
    private static final Map<BlockPos, SoundInstance> ACTIVE_SOUNDS = new ConcurrentHashMap<>();

    public static void playCustomSound(String filePath, BlockPos pos, float volume, int attenuationDistance) {
        // The sound is centred in the block, at +0.5 on each axis, and fades over
        // attenuationDistance blocks.
        play(pos, new BlockCustomDiscSoundInstance(filePath, SoundSource.RECORDS, pos.getX() + 0.5, pos.getY() + 0.5,
                pos.getZ() + 0.5, attenuationDistance, volume));
    }

    public static void stopCustomSound(BlockPos pos) {
        stop(pos);
    }

    public static void handleJukeboxSpeakers(S2CSyncJukeboxSpeakersMessage data, IPayloadContext context) {
        // Handlers only queue their work, because payloads arrive on the network thread and the
        // sound manager is used from the client thread.
        context.enqueueWork(() -> playDisc(data.currentDisc(), data.blockPos(), data.volume()));
    }

    public static void handleJukeboxOrNoteblockStop(S2CSyncJukeboxOrNoteblockStopMessage data, IPayloadContext context) {
        context.enqueueWork(() -> stop(data.blockPos()));
    }

    public static void handleNoteblockSpeakers(S2CSyncNoteblockSpeakersMessage data, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The instrument name must match an enum constant once upper-cased; "harp" becomes
            // HARP, and any other name makes valueOf throw inside the queued task.
            NoteBlockInstrument instrument = NoteBlockInstrument.valueOf(data.instrument().toUpperCase(Locale.ROOT));
            // The game's note pitch: 0.5 at note 0, 1 at note 12, 2 at note 24.
            float pitch = (float) Math.pow(2.0, (data.note() - 12) / 12.0);
            minecraft.getSoundManager().play(sound(instrument.getSoundEvent().value(), data.speakerPos(), data.volume(), pitch));
        });
    }

    public static void handleJukeblockPlay(S2CSyncJukeblockPlayMessage data, IPayloadContext context) {
        context.enqueueWork(() -> playDisc(data.currentDisc(), data.blockPos(), data.volume()));
    }

    public static void handleJukeblockStop(S2CSyncJukeblockStopMessage data, IPayloadContext context) {
        context.enqueueWork(() -> stop(data.blockPos()));
    }

    // A stack without a jukebox song plays nothing.
    private static void playDisc(ItemStack disc, BlockPos pos, float volume) {
        // fromStack looks up the song through the client level's registries, so this needs a
        // loaded level.
        JukeboxSong.fromStack(minecraft.level.registryAccess(), disc)
                .ifPresent(song -> play(pos, sound(song.value().soundEvent().value(), pos, volume, 1.0F)));
    }

    private static SoundInstance sound(SoundEvent event, BlockPos pos, float volume, float pitch) {
        // The sound goes to the RECORDS source, so the player's record volume slider also scales
        // it.
        return new SimpleSoundInstance(event, SoundSource.RECORDS, volume, pitch, minecraft.level.random,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    private static void play(BlockPos pos, SoundInstance sound) {
        // Stopping first means one position never has two tracked sounds, and the old one is
        // halted, not just forgotten.
        stop(pos);
        minecraft.getSoundManager().play(sound);
        ACTIVE_SOUNDS.put(pos, sound);
    }

    private static void stop(BlockPos pos) {
        // remove both clears the entry and returns it, so a second stop for the same position does
        // nothing.
        SoundInstance sound = ACTIVE_SOUNDS.remove(pos);
        if (sound != null) {
            minecraft.getSoundManager().stop(sound);
        }
    }
}
