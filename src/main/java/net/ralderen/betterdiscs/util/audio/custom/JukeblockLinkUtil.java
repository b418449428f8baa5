/*
 * Runs a jukeblock's playback and mirrors it on every speaker linked to it in SpeakerLinkData. For
 * a vanilla disc, play packets go out at once for the jukeblock and for each speaker. For a custom
 * disc, the cached audio file named in the disc's custom data is read and pushed to all clients
 * under a single transfer id, either whole or in chunks. Play commands for that disc are scheduled
 * some ticks later, so clients hold the file before they are told to play it. The stop paths send
 * stop packets and mark speakers inactive, and the link helpers edit the jukeblock-to-speakers
 * map.
 */
package net.ralderen.betterdiscs.util.audio.custom;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.ralderen.betterdiscs.BetterMusicDiscs;
import net.ralderen.betterdiscs.block.entity.JukeblockBlockEntity;
import net.ralderen.betterdiscs.block.entity.SpeakerBlockEntity;
import net.ralderen.betterdiscs.data.SpeakerLinkData;
import net.ralderen.betterdiscs.item.CustomMusicDiscItem;
import net.ralderen.betterdiscs.network.custom.S2C.S2CSyncPlayCustomDiscMessage;
import net.ralderen.betterdiscs.network.custom.S2C.S2CSyncStopCustomDiscMessage;
import net.ralderen.betterdiscs.network.custom.S2C.S2CTransferAudioFileMessage;
import net.ralderen.betterdiscs.network.jukeblock.S2C.S2CSyncJukeblockPlayMessage;
import net.ralderen.betterdiscs.network.jukeblock.S2C.S2CSyncJukeblockStopMessage;

public class JukeblockLinkUtil {

    /**
     * The isCustomDisc flag picks the path. A vanilla disc plays only when the block entity at the
     * position is a JukeblockBlockEntity and the disc stack is not empty; otherwise nothing is
     * sent.
     */
    public static void activateJukeblock(ServerLevel serverLevel, BlockPos jukeblockBlockPos, ItemStack currentDisc, boolean isCustomDisc) {

        if (!isCustomDisc) {
            BlockEntity blockEntity = serverLevel.getBlockEntity(jukeblockBlockPos);
            if (blockEntity instanceof JukeblockBlockEntity jukeblockBlockEntity) {
                if (serverLevel.isClientSide || currentDisc.isEmpty()) {
                    return;
                }

                // Get jukeblock volume
                float jukeblockVolume = jukeblockBlockEntity.getVolume() / 100.0f;

                // The jukeblock's own packet passes false as the last flag, while speaker packets
                // pass true, so the receiver can tell the two apart.
                PacketDistributor.sendToAllPlayers(new S2CSyncJukeblockPlayMessage(jukeblockBlockPos, currentDisc, jukeblockVolume, false));

                getLinkedSpeakersJukeblock(serverLevel, jukeblockBlockPos).forEach(speakerBlockPos -> {
                    final BlockEntity speakerBlockEntity = serverLevel.getBlockEntity(speakerBlockPos);
                    if (speakerBlockEntity instanceof SpeakerBlockEntity speakerBlock) {
                        // Play disc for speaker
                        speakerBlock.setActive(true, currentDisc);

                        float volume = speakerBlock.getVolume() / 100.0f;

                        PacketDistributor.sendToAllPlayers(new S2CSyncJukeblockPlayMessage(speakerBlockPos, currentDisc, volume, true));
                    }
                });
            }
        }

        else {
            playCustomRecord(serverLevel, jukeblockBlockPos, currentDisc);
        }
    }

    /**
     * Requires both AudioPath and VideoID in the disc's CUSTOM_DATA, or it returns silently. When
     * the file is missing, a download is started and this call returns without sending anything.
     * If the download succeeds, the disc is updated and this method runs again, so the retry
     * passes through the same checks with the new path.
     */
    public static void playCustomRecord(ServerLevel serverLevel, BlockPos jukeblockPos, ItemStack customRecord) {
        BetterMusicDiscs.debugging("(JukeblockLinkUtil) - Playing custom record");

        // Get custom disc info
        CustomData customData = customRecord.get(DataComponents.CUSTOM_DATA);
        if (customData == null) {
            return;
        }
        // copyTag hands back a copy, so reading from it leaves the item stack unchanged.
        CompoundTag customTag = customData.copyTag();
        if (customTag == null || !customTag.contains("AudioPath") || !customTag.contains("VideoID")) {
            BetterMusicDiscs.debugging("(JukeblockLinkUtil) - Custom Records TAG is NULL or missing required fields!");
            return;
        }
        String audioPath = customTag.getString("AudioPath");
        String videoId = customTag.getString("VideoID");

            // Server side - just send the audio data
            try {
                Path audioFile = Paths.get(audioPath);
                // A path outside the audio cache counts as missing, so the disc is fetched again into it
                if (!AudioDecoder.isInCache(audioFile) || !Files.exists(audioFile)) {
                    BetterMusicDiscs.debugging("WARNING - Audio file doesn't exist: " + audioPath);
                    // Re-download the audio file
                    AudioDecoder.redownloadAudio(videoId, null).thenAccept(result -> {
                        if (result.success) {
                            CustomMusicDiscItem.updateDisc(customRecord, result.filePath);
                            playCustomRecord(serverLevel, jukeblockPos, customRecord);
                        } else {
                            BetterMusicDiscs.debugging("Re-download failed: " + result.message);
                        }
                    });
                    return;
                }

                // The whole file is held in memory. Files.size feeds both the log line and the
                // play delay below.
                byte[] audioData = Files.readAllBytes(audioFile);
                long fileSize = Files.size(audioFile);
                BetterMusicDiscs.debugging(String.format("(JukeblockLinkUtil) - SERVER - Transferring audio to clients (%d KB)", fileSize / 1024L));

                // Create unique ID for this audio transfer
                String transferId = videoId + "_" + System.currentTimeMillis();

                // Send in chunks if large
                int CHUNK_SIZE = 1000000; // 1MB chunks
                // A file of exactly 1,000,000 bytes still goes as one packet. A 2,500,000-byte
                // file gives ceil(2.5) = 3 chunks: bytes 0 to 1,000,000, 1,000,000 to 2,000,000,
                // and 2,000,000 to 2,500,000.
                if (audioData.length <= CHUNK_SIZE) {
                    BetterMusicDiscs.debugging("(JukeblockLinkUtil) - SERVER - Sending as single packet");
                    // Send as single packet
                    PacketDistributor.sendToAllPlayers(new S2CTransferAudioFileMessage(transferId, audioData));
                } else {
                    // Send as chunks
                    int totalChunks = (int) Math.ceil(audioData.length / (double) CHUNK_SIZE);
                    BetterMusicDiscs.debugging(String.format("(JukeblockLinkUtil) - SERVER - Splitting into %d chunks", totalChunks));

                    for (int i = 0; i < totalChunks; i++) {
                        int start = i * CHUNK_SIZE;
                        int end = Math.min(start + CHUNK_SIZE, audioData.length);
                        byte[] chunk = new byte[end - start];
                        System.arraycopy(audioData, start, chunk, 0, chunk.length);

                        // Each chunk carries its index and the total count along with the shared
                        // transfer id, so clients can put the file back together.
                        PacketDistributor.sendToAllPlayers(new S2CTransferAudioFileMessage(transferId, chunk, i, totalChunks));

                        // The pause only happens between chunks, never after the last one.
                        if (i < totalChunks - 1) {
                            Thread.sleep(10); // Small delay between chunks
                        }
                    }
                }

                // Delay play commands by one tick per 100000 bytes, at least 5 ticks
                int delayTicks = Math.max(5, (int)(fileSize / 100000L));

                // Create a path that matches what the client will expect
                String transferredPath = "config/betterdiscs/audio_cache/" + transferId + ".ogg";

                // Get attenuation from tag, or use the default
                final int attenuationBlocks;
                if (customTag.contains("Attenuation")) {
                    attenuationBlocks = customTag.getInt("Attenuation");
                } else {
                    attenuationBlocks = 16; // Default fallback
                }

                // The task runs at the current server tick plus the delay. For example, 2,500,000
                // bytes gives 25 ticks, while 300,000 bytes gives 3, which is raised to the
                // minimum of 5.
                serverLevel.getServer().tell(new TickTask(
                    serverLevel.getServer().getTickCount() + delayTicks,
                    () -> {

                        BetterMusicDiscs.debugging("(JukeblockLinkUtil) - SERVER - Sending play commands");
                        // Play on the jukeblock using the SAME transfer ID
                        BlockEntity blockEntity = serverLevel.getBlockEntity(jukeblockPos);
                        // The jukeblock is looked up again when the task runs, because it may have
                        // been removed during the delay. Linked speakers are still played even if
                        // it is gone, and the speaker list is read at run time.
                        if (blockEntity instanceof JukeblockBlockEntity jukeblock) {
                            float volume = jukeblock.getVolume() / 100.0f;

                            PacketDistributor.sendToAllPlayers(new S2CSyncPlayCustomDiscMessage(
                                    jukeblockPos,
                                    transferredPath,  // Use the same path/id for all
                                    volume,
                                    attenuationBlocks
                            ));
                        }

                        getLinkedSpeakersJukeblock(serverLevel, jukeblockPos).forEach(speakerPos -> {
                            BlockEntity speakerEntity = serverLevel.getBlockEntity(speakerPos);
                            if (speakerEntity instanceof SpeakerBlockEntity speaker) {
                                // Each speaker is marked active with the disc and plays at its own
                                // volume, using the same path and attenuation as the jukeblock.
                                speaker.setActive(true, customRecord);

                                float volume = speaker.getVolume() / 100.0f;

                                PacketDistributor.sendToAllPlayers(new S2CSyncPlayCustomDiscMessage(
                                        speaker.getBlockPos(),
                                        transferredPath,
                                        volume,
                                        attenuationBlocks
                                ));
                            }
                        });
                    }
                ));
        } catch (IOException e) {
            // A failure while reading or sizing the file happens before any packet is built, so no
            // transfer starts and no play task is scheduled.
            BetterMusicDiscs.debugging("(JukeblockLinkUtil) - ERROR - Failed to read audio file: " + e.getMessage());
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag. Any remaining chunks and the scheduled play task are
            // skipped.
            Thread.currentThread().interrupt();
            BetterMusicDiscs.debugging("(JukeblockLinkUtil) - ERROR - Transfer interrupted");
        }
    }

    /**
     * One stop packet lists the jukeblock and all of its linked speakers, and then each speaker is
     * marked inactive. The block entity at jukeblockPos is not checked here.
     */
    public static void stopCustomRecord(ServerLevel serverLevel, BlockPos jukeblockPos) {
        BetterMusicDiscs.debugging("(JukeblockLinkUtil) - Stopping custom record");

        ArrayList<BlockPos> allPos = new ArrayList<>();
        allPos.add(jukeblockPos);

        List<BlockPos> speakerPositions = getLinkedSpeakersJukeblock(serverLevel, jukeblockPos);
        if (speakerPositions != null && !speakerPositions.isEmpty()) {
            allPos.addAll(speakerPositions);
            BetterMusicDiscs.debugging("(JukeblockLinkUtil) - Stopping at " + speakerPositions.size() + " speakers");
        }

        BetterMusicDiscs.debugging("(JukeblockLinkUtil) - Total positions to stop: " + allPos.size());
        PacketDistributor.sendToAllPlayers(new S2CSyncStopCustomDiscMessage(allPos));

        // Force pause speakers
        getLinkedSpeakersJukeblock(serverLevel, jukeblockPos).forEach(speakerPos -> {
            BlockEntity blockEntity = serverLevel.getBlockEntity(speakerPos);
            if (blockEntity instanceof SpeakerBlockEntity speakerBlock) {
                speakerBlock.setActive(false, ItemStack.EMPTY);
            }
        });
    }

    /**
     * When a jukeblock is present, both the vanilla stop and the custom stop are sent, so playback
     * ends whichever kind of disc was in it. Linked speakers are stopped even if the position no
     * longer holds a jukeblock.
     */
    public static void deactivateJukeblock(ServerLevel serverLevel, BlockPos jukeblockPos) {
        if (serverLevel.isClientSide) {
            return;
        }

        BlockEntity blockEntity = serverLevel.getBlockEntity(jukeblockPos);
        if (blockEntity instanceof JukeblockBlockEntity) {
            PacketDistributor.sendToAllPlayers(new S2CSyncJukeblockStopMessage(jukeblockPos, false, false));
            stopCustomRecord(serverLevel, jukeblockPos);
        }

        // Force pause speakers
        getLinkedSpeakersJukeblock(serverLevel, jukeblockPos).forEach(speakerPos -> {
            BlockEntity entity = serverLevel.getBlockEntity(speakerPos);
            if (entity instanceof SpeakerBlockEntity speakerBlock) {
                speakerBlock.setActive(false, ItemStack.EMPTY);

                PacketDistributor.sendToAllPlayers(new S2CSyncJukeblockStopMessage(speakerPos, true, true));
            }
        });
    }

    /**
     * Stops only the linked speakers, leaving the jukeblock itself alone, and keeps every link in
     * place.
     */
    public static void deactivateSpeakersJukeblock(ServerLevel level, BlockPos jukeblockBlockPos) {

        getLinkedSpeakersJukeblock(level, jukeblockBlockPos).forEach(blockPos -> {
            BlockEntity blockEntity = level.getBlockEntity(blockPos);
            if (blockEntity instanceof SpeakerBlockEntity speakerBlock) {
                // Stop disc from speaker
                speakerBlock.setActive(false, ItemStack.EMPTY);

                PacketDistributor.sendToAllPlayers(new S2CSyncJukeblockStopMessage(blockPos, true, true));
            }
        });
    }

    /**
     * Passes false as the first flag, unlike the speaker loops, which pass true for both flags.
     */
    public static void deactivateSpeakerJukeblock(ServerLevel level, BlockPos speakerBlockPos) {

        BlockEntity blockEntity = level.getBlockEntity(speakerBlockPos);
        if (blockEntity instanceof SpeakerBlockEntity speakerBlock) {
            speakerBlock.setActive(false, ItemStack.EMPTY);

            PacketDistributor.sendToAllPlayers(new S2CSyncJukeblockStopMessage(speakerBlockPos, false, true));
        }
    }

    /**
     * Both positions only need to be in loaded chunks. The block types are not checked, and the
     * result is false with nothing changed otherwise.
     */
    public static boolean linkSpeakerJukeblock(ServerLevel level, BlockPos jukeblockBlockPos, BlockPos speakerBlockPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(level);
        if (data == null) {
            return false;
        }

        if (isValidPosition(level, jukeblockBlockPos) && isValidPosition(level, speakerBlockPos)) {
            data.addJukeblockLink(jukeblockBlockPos, speakerBlockPos);
            return true;
        }

        return false;
    }

    /**
     * The speaker is stopped first in every case. If no live jukeblock claims it, the speaker is
     * removed from every set and emptied entries are dropped. Those edits go straight into the map
     * and sets that data returns. Both branches return true once data exists.
     */
    public static boolean unlinkSpeakerJukeblock(ServerLevel level, BlockPos speakerBlockPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(level);
        if (data == null) {
            return false;
        }

        deactivateSpeakerJukeblock(level, speakerBlockPos);

        BlockEntity jukeblock = getLinkedJukeblock(level, speakerBlockPos);

        if (jukeblock == null) {
            // Cleanup - Speaker has no link but proceeds to remove itself from all links
            BetterMusicDiscs.debugging("(JukeblockLinkUtil) - Tried to unlink speaker; but jukebox is NULL");

            // Speaker has no valid link, remove it from all master blocks
            data.getLinkedSpeakersJukeblock().forEach((masterPos, speakers) -> {
                if (speakers.remove(speakerBlockPos)) {
                    BetterMusicDiscs.debugging("(JukeblockLinkUtil) - Removed speakerPos " + speakerBlockPos + " from masterPos " + masterPos);
                }
            });
            // Clean up any empty links
            BetterMusicDiscs.debugging("(JukeblockLinkUtil) - Cleaning up links, removing empty ones");
            data.getLinkedSpeakersJukeblock().entrySet().removeIf(entry -> entry.getValue().isEmpty());
            return true;
        }

        // Normal removal - linked and unlinks it
        data.removeJukeblockLink(jukeblock.getBlockPos(), speakerBlockPos);
        return true;

    }

    /**
     * Playback is stopped before the links are dropped, because afterwards the speaker list would
     * be empty and the speakers could no longer be reached.
     */
    public static boolean unlinkAllSpeakersJukeblock(ServerLevel level, BlockPos jukeblockBlockPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(level);
        if (data == null) {
            return false;
        }
        deactivateJukeblock(level, jukeblockBlockPos);
        deactivateSpeakersJukeblock(level, jukeblockBlockPos);
        data.removeAllJukeblockLinks(jukeblockBlockPos);
        return true;
    }

    /**
     * Returns a fresh copy, or an empty list when there is no data or no entry for that position.
     */
    public static List<BlockPos> getLinkedSpeakersJukeblock(ServerLevel serverLevel, BlockPos jukeblockBlockPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(serverLevel);
        return data != null ?
                new ArrayList<>(data.getLinkedSpeakersJukeblock().getOrDefault(jukeblockBlockPos, Collections.emptySet())) :
                Collections.emptyList();
    }

    /**
     * Returns the first entry whose set contains the speaker and whose key position holds a
     * JukeblockBlockEntity. A key left behind by a broken jukeblock is skipped, and the result is
     * null when nothing matches.
     */
    public static BlockEntity getLinkedJukeblock(ServerLevel serverLevel, BlockPos speakerBlockPos) {
        if (serverLevel.isClientSide) return null;

        SpeakerLinkData data = SpeakerLinkData.getData(serverLevel);
        if (data == null) {
            return null;
        }

        // Search through all master links to find the speaker
        for (Map.Entry<BlockPos, Set<BlockPos>> entry : data.getLinkedSpeakersJukeblock().entrySet()) {
            if (entry.getValue().contains(speakerBlockPos)) {
                BlockPos jukeblockPos = entry.getKey();
                BlockEntity jukeblockBlockEntity = serverLevel.getBlockEntity(jukeblockPos);

                // Check if the blockEntity is an instance of JukeblockBlockEntity
                if (jukeblockBlockEntity instanceof JukeblockBlockEntity jukeblockEntity) {
                    return jukeblockEntity; // Return the JukeblockBlockEntity
                }
            }
        }
        return null; // Return null if no JukeblockBlockEntity is found
    }

    /**
     * Checks only that the chunk is loaded, not what block sits at the position.
     */
    private static boolean isValidPosition(ServerLevel serverLevel, BlockPos pos) {
        return serverLevel.isLoaded(pos);
    }

}
