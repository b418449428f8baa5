/*
 * Starts and stops disc playback that comes from a player's inventory, either as a personal player
 * heard only by its owner or as a portable jukebox heard by everyone. activateMP3Player picks the
 * vanilla or custom path. The vanilla path sends the disc stack in a play message. The custom path
 * reads the cached audio file, pushes its bytes to every client under a fresh id, then schedules a
 * tick task that sends the play message naming that id's client path. A missing file triggers an
 * asynchronous re-download that rewrites the disc and re-enters playCustomRecord.
 * deactivateInventorySpeaker sends the stop messages.
 */
package net.ralderen.betterdiscs.util.audio;

import static net.ralderen.betterdiscs.BetterMusicDiscs.debugging;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.PacketDistributor;
import net.ralderen.betterdiscs.data.InventorySpeakerSavedData;
import net.ralderen.betterdiscs.item.CustomMusicDiscItem;
import net.ralderen.betterdiscs.network.custom.S2C.S2CSyncStopCustomDiscMessage;
import net.ralderen.betterdiscs.network.custom.S2C.S2CTransferAudioFileMessage;
import net.ralderen.betterdiscs.network.mp3.S2C.S2CSyncMp3PlayMessage;
import net.ralderen.betterdiscs.network.mp3.S2C.S2CSyncMp3StopMessage;
import net.ralderen.betterdiscs.network.portablejukebox.S2C.S2CSyncPortableJukeboxMessage;
import net.ralderen.betterdiscs.util.PortableJukeboxTracker;
import net.ralderen.betterdiscs.util.audio.custom.AudioDecoder;

/**
 * Holds no state of its own. The volume comes from the passed InventorySpeakerSavedData, and the
 * audio location comes from the disc stack's custom data.
 */
public class InventorySpeakerLinkUtil {

    /**
     * Always passes portableJukebox as false, so both paths send their play message to this player
     * alone.
     */
    public static void activateMP3Player(InventorySpeakerSavedData data, Player player, ServerLevel serverLevel, ItemStack currentDisc, boolean isCustom) {
        // Nothing is sent when called with a client level, because only the server may distribute
        // packets.
        if (serverLevel.isClientSide()) return;

        if (!isCustom){
            debugging("(InventorySpeakerLinkUtil) - Activating vanilla record...");
            playVanillaRecord(player, serverLevel, currentDisc, data, false);
        } else {
            debugging("(InventorySpeakerLinkUtil) - Activating Custom Record...");
            playCustomRecord(serverLevel, player, currentDisc, data, false);
        }
    }

    /**
     * Sends a message only when portableJukebox is false. The false flag and the "NULL" path mark
     * playback that uses the stack itself rather than a transferred file.
     */
    private static void playVanillaRecord(Player player, ServerLevel serverLevel, ItemStack currentDisc, InventorySpeakerSavedData data, boolean portableJukebox) {

        if (currentDisc != null && !currentDisc.isEmpty()) {
            // Play vanilla record using MP3 player message
            if (!portableJukebox) {
                PacketDistributor.sendToPlayer((ServerPlayer) player,
                        new S2CSyncMp3PlayMessage(currentDisc, data.getVolume(), false, "NULL")
                );
            }
        } else {
            debugging("(InventorySpeakerLinkUtil) - CurrentDisc is NULL or EMPTY!");
        }
    }

    /**
     * Stops both kinds of playback. The caller does not say which kind was running, so the custom
     * stop is always sent as well.
     */
    public static void deactivateInventorySpeaker(Player player, ServerLevel serverLevel, boolean portableJukebox) {
        if (serverLevel.isClientSide()) return;

        // Send stop music MP3 message to Clients
        if (portableJukebox) {
            PortableJukeboxTracker.stopPlaying(player);
        } else {
            PacketDistributor.sendToPlayer((ServerPlayer) player,
                    new S2CSyncMp3StopMessage(
                            false
                    )
            );
        }

        // The custom stop is keyed by the block position the player is standing on at the time of
        // this call.
        stopCustomRecord(serverLevel, player, player.getOnPos(), portableJukebox);
    }

    /**
     * Needs a stack with CUSTOM_DATA holding both AudioPath and VideoID. Without them it returns
     * quietly and sends nothing.
     */
    public static void playCustomRecord(ServerLevel serverLevel, Player player, ItemStack customRecord, InventorySpeakerSavedData data, boolean portableJukebox) {
        debugging("(InventorySpeakerLinkUtil) - Playing custom record");

        // Get the CustomData component
        CustomData customData = customRecord.get(DataComponents.CUSTOM_DATA);
        if (customData == null) {
            return;
        }

        // Get the CompoundTag from CustomData
        CompoundTag tag = customData.copyTag();
        // copyTag hands back a copy, so reading from it cannot change the stack. Both keys must be
        // present before anything is sent.
        if (tag == null || !tag.contains("AudioPath") || !tag.contains("VideoID"))  {
            debugging("(InventorySpeakerLinkUtil) - Custom Records TAG is NULL or missing required fields!");
            return;
        }

        // Get the required data from the tag
        String serverAudioPath = tag.getString("AudioPath");
        String videoId = tag.getString("VideoID");

        try {
            Path serverAudioFile = Paths.get(serverAudioPath);

            // A path outside the audio cache counts as missing, so the disc is fetched again into it
            if (!AudioDecoder.isInCache(serverAudioFile) || !Files.exists(serverAudioFile)) {
                debugging("WARNING - Audio file doesn't exist: " + serverAudioPath);

                // Attempt to re-download the file using AudioDecoder
                AudioDecoder.redownloadAudio(videoId, null).thenAccept(audioResult -> {
                    // On failure nothing plays. On success the same stack gets the new path and
                    // the whole method runs again from the top, this time reaching the transfer.
                    if (!audioResult.success) {
                        debugging("Re-download failed: " + audioResult.message);
                        return;
                    }
                    // Update disc
                    CustomMusicDiscItem.updateDisc(customRecord, audioResult.filePath);
                    // Retry playback with the updated record
                    playCustomRecord(serverLevel, player, customRecord, data, portableJukebox);
                });
                // Returning here means the transfer and the play message happen only through the
                // re-download callback.
                return;
            }

            // Read the audio file on server
            byte[] audioData = Files.readAllBytes(serverAudioFile);
            // The size is used for the log and for the play delay below. The byte array length
            // decides the chunking.
            long fileSize = Files.size(serverAudioFile);

            debugging(String.format("(InventorySpeakerLinkUtil) - SERVER - Transferring audio to clients (%d KB)", fileSize / 1024));

            // Create unique audio ID
            String audioId = videoId + "_" + System.currentTimeMillis();

            // Send audio file to all clients in chunks
            int maxChunkSize = 1000000; // 1MB per chunk
            // A file of exactly 1,000,000 bytes still goes as one packet. One more byte switches
            // to chunks.
            if (audioData.length <= maxChunkSize) {
                // Send as single packet
                debugging("(InventorySpeakerLinkUtil) - SERVER - Sending as single packet");
                PacketDistributor.sendToAllPlayers(
                        new S2CTransferAudioFileMessage(audioId, audioData)
                );
            } else {
                // Send in chunks
                int totalChunks = (int) Math.ceil((double) audioData.length / maxChunkSize);
                debugging(String.format("(InventorySpeakerLinkUtil) - SERVER - Splitting into %d chunks", totalChunks));

                // Example: 2,500,000 bytes gives ceil(2.5) = 3 chunks. Their starts are 0,
                // 1,000,000 and 2,000,000, and the last end is clipped to 2,500,000, leaving a
                // 500,000-byte chunk. Each chunk carries its index and the total so the receiver
                // can put them back together.
                for (int i = 0; i < totalChunks; i++) {
                    int start = i * maxChunkSize;
                    int end = Math.min(start + maxChunkSize, audioData.length);
                    byte[] chunk = new byte[end - start];
                    System.arraycopy(audioData, start, chunk, 0, chunk.length);

                    PacketDistributor.sendToAllPlayers(
                            new S2CTransferAudioFileMessage(audioId, chunk, i, totalChunks)
                    );

                    // Small delay to not overwhelm network (adjust as needed)
                    if (i < totalChunks - 1) {
                        // Blocks the calling thread between chunks but not after the last one, so
                        // 3 chunks add 20 ms.
                        Thread.sleep(10); // 10ms delay between chunks
                    }
                }
            }

            // Calculate delay based on file size
            int delayTicks = Math.max(5, (int)(fileSize / 100000)); // At least 5 ticks, more for larger files

            // Play on client after delay to ensure file is received
            String clientAudioPath = "config/betterdiscs/audio_cache/" + audioId + ".ogg";

            // Get attenuation distance from tag
            int attenuationDistance = 16;
            // A disc without an Attenuation entry uses 16.
            if (tag.contains("Attenuation")) {
                attenuationDistance = tag.getInt("Attenuation");
            }

            // The lambda below can capture only an effectively final local, so the value is copied
            // here.
            int finalAttenuationDistance = attenuationDistance;
            // Runs at the current tick plus delayTicks. For example, 2,500,000 bytes gives 25
            // ticks, while 300,000 bytes gives 3, raised to the minimum of 5. The volume is read
            // from data when the task runs, not now.
            serverLevel.getServer().tell(new TickTask(
                    serverLevel.getServer().getTickCount() + delayTicks,
                    () -> {
                        debugging("(InventorySpeakerLinkUtil) - SERVER - Sending play commands");
                        // Send play message after the delay
                        if (portableJukebox) {
                            // The portable jukebox message goes to all players with the owner's
                            // UUID and position, so others hear it placed around the owner.
                            PacketDistributor.sendToAllPlayers(
                                    new S2CSyncPortableJukeboxMessage(
                                            customRecord,
                                            data.getVolume(),
                                            player.getUUID(),
                                            player.getPosition(0f),
                                            true,
                                            clientAudioPath,
                                            finalAttenuationDistance
                                    )
                            );
                        } else {
                            // Non-portable playback reaches only the owning player.
                            PacketDistributor.sendToPlayer((ServerPlayer) player,
                                    new S2CSyncMp3PlayMessage(
                                            customRecord,
                                            data.getVolume(),
                                            true,
                                            clientAudioPath
                                    )
                            );
                        }
                    }
            ));

        } catch (IOException e) {
            // A read failure leaves nothing scheduled, so no play message follows.
            debugging("(InventorySpeakerLinkUtil) - ERROR - Failed to read audio file: " + e.getMessage());
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. Chunks already sent stay sent, but the
            // play task is never scheduled.
            Thread.currentThread().interrupt();
            debugging("(InventorySpeakerLinkUtil) - ERROR - Transfer interrupted");
        }
    }

    /**
     * Broadcasts to every client, since the custom audio went to all of them. For a portable
     * jukebox the tracker is also told to stop.
     */
    public static void stopCustomRecord(ServerLevel serverLevel, Player player, BlockPos pos, boolean portableJukebox) {
        debugging("(InventorySpeakerLinkUtil) - Stopping custom record");

        if (portableJukebox) {
            PortableJukeboxTracker.stopPlaying(player);
        }

        // Create a list with just this position
        List<BlockPos> allPos = new ArrayList<>();
        allPos.add(pos);

        // Send stop message to all clients
        PacketDistributor.sendToAllPlayers(
                new S2CSyncStopCustomDiscMessage(allPos)
        );
    }

}
