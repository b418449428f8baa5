/*
 * Client-side handlers for the MP3 player payloads. Each handler defers its work through the
 * payload context's enqueueWork, so the sound calls run on the main game thread instead of the
 * network thread. It then hands the decoded message to InventorySpeakerSoundEvents to start or
 * stop playback.
 */
package net.ralderen.betterdiscs.network.mp3;

import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.ralderen.betterdiscs.BetterMusicDiscs;
import net.ralderen.betterdiscs.client.soundevents.InventorySpeakerSoundEvents;
import net.ralderen.betterdiscs.network.mp3.S2C.S2CSyncMp3PlayMessage;
import net.ralderen.betterdiscs.network.mp3.S2C.S2CSyncMp3StopMessage;

public class MP3PayloadHandler {

    public static void handlePlayMP3Player(final S2CSyncMp3PlayMessage data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // Volume arrives as a percentage and becomes a factor, so 75 turns into 0.75f and a
            // value above 100 gives a factor above 1.
            float newVolume = data.volume() / 100.0f;
            // Custom songs also need the file path, passed together with the disc stack; vanilla
            // songs need only the disc.
            if (data.isCustomSong()) {
                InventorySpeakerSoundEvents.playCustomMP3PlayerMusic(data.filePath(), newVolume, data.currentDisc());
                BetterMusicDiscs.debugging("(MP3PayloadHandler) - Playing custom record...");
            } else {
                InventorySpeakerSoundEvents.playMP3PlayerMusic(data.currentDisc(), newVolume);
                BetterMusicDiscs.debugging("(MP3PayloadHandler) - Playing vanilla record...");

            }
        });
    }

    public static void handleStopMP3Player(final S2CSyncMp3StopMessage data, final IPayloadContext context) {
        // Stopping reads no field of the message, so every stop message is handled the same way.
        context.enqueueWork(InventorySpeakerSoundEvents::stopMP3Player);
    }

}
