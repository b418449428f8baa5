/*
 * Client-side handlers for the three custom-audio server payloads. Each handler defers its work
 * with enqueueWork, so sound calls and cache updates run on the main game thread rather than the
 * network thread. Play requests go to SpeakerSoundEvents.playCustomSound. Stop requests call
 * stopCustomSound once per listed position. Audio chunks are fed to
 * ClientAudioCache.receiveAudioChunk.
 */
package net.ralderen.betterdiscs.network.custom;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.ralderen.betterdiscs.client.soundevents.SpeakerSoundEvents;
import net.ralderen.betterdiscs.client.util.ClientAudioCache;
import net.ralderen.betterdiscs.network.custom.S2C.S2CSyncPlayCustomDiscMessage;
import net.ralderen.betterdiscs.network.custom.S2C.S2CSyncStopCustomDiscMessage;
import net.ralderen.betterdiscs.network.custom.S2C.S2CTransferAudioFileMessage;

public class CustomAudioPayloadHandler {

    public static void handlePlayCustom(final S2CSyncPlayCustomDiscMessage data, final IPayloadContext context) {
        context.enqueueWork(() -> SpeakerSoundEvents.playCustomSound(data.filePath(), data.blockPos(), data.volume(), data.attenuationDistance()));
    }

    public static void handleStopCustom(final S2CSyncStopCustomDiscMessage data, final IPayloadContext context) {
        // Each position is handled independently, in list order; an empty list stops nothing.
        context.enqueueWork(() -> {
            for (BlockPos position : data.positions()) {
                SpeakerSoundEvents.stopCustomSound(position);
            }
        });
    }

    public static void handleAudioTransfer(final S2CTransferAudioFileMessage data, final IPayloadContext context) {
        // The chunk index, total count and completion flag pass through unchanged; reassembling
        // the chunks is left to ClientAudioCache.
        context.enqueueWork(() -> ClientAudioCache.receiveAudioChunk(data.audioId(), data.audioData(), data.chunkIndex(), data.totalChunks(), data.isComplete()));
    }

}
