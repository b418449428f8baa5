/*
 * Ties jukeboxes to the speaker blocks linked to them. The links are kept in SpeakerLinkData as a
 * map from each jukebox position to a set of speaker positions. The play methods look up a
 * jukebox's speakers, mark each SpeakerBlockEntity active and broadcast a play message per
 * position, using each block's own volume scaled from 0–100 down to 0–1. Custom discs first push
 * their audio bytes to all clients and then defer the play messages by a delay based on file size.
 * The stop methods broadcast per-position stop messages and clear the speakers' active state. The
 * link methods edit SpeakerLinkData, and unlinking also stops sound at the freed speaker.
 */
package net.ralderen.betterdiscs.util.audio;

import static net.ralderen.betterdiscs.BetterMusicDiscs.debugging;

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
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.ralderen.betterdiscs.JukeboxVolumeAccess;
import net.ralderen.betterdiscs.block.entity.SpeakerBlockEntity;
import net.ralderen.betterdiscs.data.SpeakerLinkData;
import net.ralderen.betterdiscs.item.CustomMusicDiscItem;
import net.ralderen.betterdiscs.network.S2C.S2CSyncJukeboxOrNoteblockStopMessage;
import net.ralderen.betterdiscs.network.S2C.S2CSyncJukeboxSpeakersMessage;
import net.ralderen.betterdiscs.network.custom.S2C.S2CSyncPlayCustomDiscMessage;
import net.ralderen.betterdiscs.network.custom.S2C.S2CSyncStopCustomDiscMessage;
import net.ralderen.betterdiscs.network.custom.S2C.S2CTransferAudioFileMessage;
import net.ralderen.betterdiscs.util.audio.custom.AudioDecoder;

/**
 * Works only from static helpers. The one shared state is the SpeakerLinkData fetched from the
 * level on each call.
 */
public class JukeboxLinkUtil {

    /*
    Song Linking for connected Speakers
     */

    public static void playVanillaRecord(ServerLevel serverLevel, BlockPos jukeboxPos, ItemStack currentDisc) {
        // turn on the connected speakers
        getLinkedSpeakersJukebox(serverLevel, jukeboxPos).forEach(speakerPos -> {
            // This return leaves only the current lambda call, so the jukebox step after the loop
            // still runs.
            if (serverLevel.isClientSide()) return;
            BlockEntity be = serverLevel.getBlockEntity(speakerPos);
            if (be instanceof SpeakerBlockEntity speaker) {
                debugging("(JukeboxLinkUtil) - Starting playback at Speakers");
                // With an empty disc a speaker is neither activated nor messaged, but the jukebox
                // message below is still sent.
                if (!currentDisc.isEmpty()){
                    // Play vanilla record syncing for speakers
                    speaker.setActive(true, currentDisc);
                    // A speaker set to 75 plays at 0.75, independent of the jukebox's volume.
                    int volume = speaker.getVolume(); // Use speaker's volume instead of jukebox
                    float scaledVolume = volume / 100.0f;
                    PacketDistributor.sendToAllPlayers(new S2CSyncJukeboxSpeakersMessage(
                            currentDisc,
                            speakerPos,
                            scaledVolume
                    ));
                }

            }
        });
        // turn on the jukebox
        if (serverLevel.getBlockEntity(jukeboxPos) instanceof JukeboxVolumeAccess jukebox) {
            debugging("(JukeboxLinkUtil) - Starting playback at Jukebox");
            // The jukebox message is sent only when the block entity at jukeboxPos implements
            // JukeboxVolumeAccess. Otherwise only the speakers play.
            int volume = jukebox.betterDiscs$getVolume();
            float scaledVolume = volume / 100.0f;
            PacketDistributor.sendToAllPlayers(new S2CSyncJukeboxSpeakersMessage(
                    currentDisc,
                    jukeboxPos,
                    scaledVolume
            ));
        }
    }

    /**
     * The lookup returns a copy of the link set, so appending the jukebox position leaves the
     * stored links unchanged.
     */
    public static void deactivateSpeakersJukebox(ServerLevel serverLevel, BlockPos jukeboxPos) {
        List<BlockPos> linkedSpeakers = getLinkedSpeakersJukebox(serverLevel, jukeboxPos);

        // Add the jukebox pos to the list
        linkedSpeakers.add(jukeboxPos);

        // Speakers are always marked inactive and sent a stop. Any other block is sent a stop only
        // if it reports itself active, so an idle jukebox produces no message.
        linkedSpeakers.forEach(pos -> {
            BlockEntity be = serverLevel.getBlockEntity(pos);
            if (be instanceof SpeakerBlockEntity speaker) {
                speaker.setActive(false, ItemStack.EMPTY);
                PacketDistributor.sendToAllPlayers(new S2CSyncJukeboxOrNoteblockStopMessage(
                        pos,
                        false
                ));
            } else {
                be = serverLevel.getBlockEntity(pos);
                if (be instanceof JukeboxVolumeAccess access && access.betterDiscs$isActive()) {
                    PacketDistributor.sendToAllPlayers(new S2CSyncJukeboxOrNoteblockStopMessage(
                            pos,
                            false
                    ));
                }
            }
        });
    }

    /**
     * Acts on one speaker and leaves its links alone. A position without a SpeakerBlockEntity is
     * ignored.
     */
    public static void deactivateSpeakerJukebox(ServerLevel serverLevel, BlockPos speakerPos) {
        BlockEntity be = serverLevel.getBlockEntity(speakerPos);
        if (be instanceof SpeakerBlockEntity speaker) {
            speaker.setActive(false, ItemStack.EMPTY);
            PacketDistributor.sendToAllPlayers(new S2CSyncJukeboxOrNoteblockStopMessage(
                    speakerPos,
                    false
            ));
        }
    }

    /**
     * Returns false when the saved data is missing or when either position fails
     * SpeakerLinkData.isValidPosition. It returns true only after the link has been added.
     */
    public static boolean linkSpeakerJukebox(ServerLevel serverLevel, BlockPos jukeboxPos, BlockPos speakerPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(serverLevel);
        if (data == null) {
            debugging("(JukeboxLinkUtil) - Data is NULL");
            return false; // Return false if data retrieval fails
        }

        // Validate both positions before linking
        if (SpeakerLinkData.isValidPosition(serverLevel, jukeboxPos) &&
                SpeakerLinkData.isValidPosition(serverLevel, speakerPos)) {
            data.addJukeboxLink(jukeboxPos, speakerPos);
            return true; // Successfully linked
        }

        return false; // Invalid positions
    }

    /**
     * Returns true only when a linked jukebox still exists. The custom path sends a stop for this
     * speaker alone, while the vanilla path also marks the speaker inactive.
     */
    public static boolean unlinkSpeakerJukebox(ServerLevel serverLevel, BlockPos speakerPos, boolean isCustomSong) {
        SpeakerLinkData data = SpeakerLinkData.getData(serverLevel);
        if (data == null) {
            return false;
        }
        // Finds the jukebox by scanning every link, so a speaker with no live jukebox falls
        // through to the cleanup below.
        BlockEntity be = getLinkedJukebox(serverLevel, speakerPos);
        if (be instanceof JukeboxBlockEntity jukebox) {
            BlockPos jukeboxPos = jukebox.getBlockPos();
            data.removeJukeboxLink(jukeboxPos, speakerPos);

            if (isCustomSong) {
                // Stop custom record at this position only
                stopCustomRecordAtPosition(serverLevel, speakerPos);
                return true;
            } else {
                deactivateSpeakerJukebox(serverLevel, speakerPos);
                return true;
            }
        }

        // The jukebox is gone: its link to this speaker is removed all the same
        for (BlockPos jukeboxPos : Set.copyOf(data.getLinkedSpeakersJukebox().keySet())) {
            // Looping over a copy of the keys keeps the loop valid even if removing a link changes
            // the map. The false result reports that no jukebox was found, even though the links
            // were cleared.
            data.removeJukeboxLink(jukeboxPos, speakerPos);
        }
        return false;
    }

    /**
     * Order matters here: stopping first still reads the links to find the speakers, which would
     * be out of reach once removeAllJukeboxLinks has run.
     */
    public static boolean unlinkAllSpeakersJukebox(ServerLevel serverLevel, BlockPos jukeboxPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(serverLevel);
        if (data == null) {
            return false;
        }

        // Stop playback from speakers before removing links
        deactivateSpeakersJukebox(serverLevel, jukeboxPos);

        // Remove all links after playback has stopped
        data.removeAllJukeboxLinks(jukeboxPos);
        return true;
    }

    /*
    Song linking for custom records
    At the jukebox/noteblock and at the speaker!
     */

    public static void playCustomRecord(ServerLevel serverLevel, BlockPos jukeboxPos, ItemStack customRecord) {
        // Uses the same read, transfer and delay pipeline as the inventory variant. The difference
        // is that playback targets the jukebox and its linked speakers at fixed block positions.
        debugging("(JukeboxLinkUtil) - Playing custom record");

        // Get the CustomData component
        CustomData customData = customRecord.get(DataComponents.CUSTOM_DATA);
        if (customData == null) {
            return;
        }

        // Get the CompoundTag from CustomData
        CompoundTag tag = customData.copyTag();
        if (tag == null || !tag.contains("AudioPath") || !tag.contains("VideoID"))  {
            debugging("(JukeboxLinkUtil) - Custom Records TAG is NULL or missing required fields!");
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
                    // On success the disc is rewritten and this method runs again with the same
                    // jukebox position. On failure nothing plays anywhere.
                    if (!audioResult.success) {
                        debugging("Re-download failed: " + audioResult.message);
                        return;
                    }
                    // Update disc
                    CustomMusicDiscItem.updateDisc(customRecord, audioResult.filePath);
                    // Retry playback with the updated record
                    playCustomRecord(serverLevel, jukeboxPos, customRecord);
                });
                // Nothing is transferred or scheduled now; any playback happens only through the
                // callback.
                return;
            }

            // Read the audio file on server
            byte[] audioData = Files.readAllBytes(serverAudioFile);
            // Feeds only the delay calculation. The chunking below uses the length of the bytes
            // that were read.
            long fileSize = Files.size(serverAudioFile);

            // Create unique audio ID
            String audioId = videoId + "_" + System.currentTimeMillis();

            // Send audio file to all clients in chunks
            int maxChunkSize = 1000000; // 1MB per chunk
            // 1,000,000 bytes or fewer go as a single packet.
            if (audioData.length <= maxChunkSize) {
                // Send as single packet
                debugging("SERVER - Sending as single packet");
                PacketDistributor.sendToAllPlayers(
                        new S2CTransferAudioFileMessage(audioId, audioData)
                );
            } else {
                // Send in chunks
                int totalChunks = (int) Math.ceil((double) audioData.length / maxChunkSize);
                debugging(String.format("SERVER - Splitting into %d chunks", totalChunks));

                // A 2,500,000-byte file sends chunks of 1,000,000, 1,000,000 and 500,000 bytes
                // with indices 0, 1 and 2 of 3.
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
                        // The pause falls between chunks only, blocking the calling thread for 10
                        // ms each time.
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
            // A disc without an Attenuation entry uses 16, and the jukebox and every speaker share
            // this same range.
            if (tag.contains("Attenuation")) {
                attenuationDistance = tag.getInt("Attenuation");
            }

            int finalAttenuationDistance = attenuationDistance;
            // The speaker list is read when the task runs, so speakers linked or unlinked during
            // the delay are included or left out at play time.
            serverLevel.getServer().tell(new TickTask(
                    serverLevel.getServer().getTickCount() + delayTicks,
                    () -> {
                        // turn on the jukebox
                        BlockEntity be = serverLevel.getBlockEntity(jukeboxPos);
                        // The jukebox plays at its own volume. If the block is no longer a
                        // volume-aware jukebox by then, only the speakers play.
                        if (be instanceof JukeboxVolumeAccess jukebox) {
                            int volume = jukebox.betterDiscs$getVolume();
                            float scaledVolume = volume / 100.0f;
                            PacketDistributor.sendToAllPlayers(
                                    new S2CSyncPlayCustomDiscMessage(jukeboxPos, clientAudioPath, scaledVolume, finalAttenuationDistance)
                            );
                        }
                        // turn on connected speakers
                        getLinkedSpeakersJukebox(serverLevel, jukeboxPos).forEach(speakerPos -> {
                            BlockEntity speakerBe = serverLevel.getBlockEntity(speakerPos);
                            // Speakers become active only at play time, not while the file is
                            // still being transferred.
                            if (speakerBe instanceof SpeakerBlockEntity speaker) {
                                speaker.setActive(true, customRecord);
                                int volume = speaker.getVolume(); // Use speaker's volume instead of jukebox
                                float scaledVolume = volume / 100.0f;
                                // Use radius from tag for speakers too
                                PacketDistributor.sendToAllPlayers(
                                        new S2CSyncPlayCustomDiscMessage(speaker.getBlockPos(), clientAudioPath, scaledVolume, finalAttenuationDistance)
                                );
                            }
                        });
                    }
            ));

        } catch (IOException e) {
            // A read failure leaves no task scheduled, so neither the jukebox nor its speakers
            // start.
            debugging("ERROR - Failed to read audio file: " + e.getMessage());
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Keeps the interrupt visible to the caller. Sent chunks remain, but no play message
            // is ever scheduled.
            Thread.currentThread().interrupt();
            debugging("ERROR - Transfer interrupted");
        }
    }

    /**
     * Stops the jukebox and all its linked speakers with a single broadcast, then clears each
     * speaker's active flag on the server.
     */
    public static void stopCustomRecord(ServerLevel serverLevel, BlockPos jukeboxPos) {
        debugging("(JukeboxLinkUtil) - Stopping custom record");

        // Create a list with just the jukebox
        List<BlockPos> allPos = new ArrayList<>();
        allPos.add(jukeboxPos);

        // Get linked speakers
        List<BlockPos> linkedSpeakers = getLinkedSpeakersJukebox(serverLevel, jukeboxPos);

        // Add speakers to the list if they exist
        if (linkedSpeakers != null && !linkedSpeakers.isEmpty()) {
            // Putting the jukebox first and the speakers after it lets one message cover every
            // sound source.
            allPos.addAll(linkedSpeakers);
            debugging("(JukeboxLinkUtil) - Stopping at " + linkedSpeakers.size() + " speakers");
        }

        // Send stop message to all clients
        PacketDistributor.sendToAllPlayers(
                new S2CSyncStopCustomDiscMessage(allPos)
        );

        // Reads the links again and marks each speaker inactive so that server state matches what
        // clients were told.
        getLinkedSpeakersJukebox(serverLevel, jukeboxPos).forEach(speakerPos -> {
            BlockEntity be = serverLevel.getBlockEntity(speakerPos);
            if (be instanceof SpeakerBlockEntity speaker) {
                speaker.setActive(false, ItemStack.EMPTY);
            }
        });
    }

    /**
     * Only tells clients to stop. Block state and links are left as they are, which suits
     * unlinking a single speaker.
     */
    public static void stopCustomRecordAtPosition(ServerLevel serverLevel, BlockPos pos) {
        debugging("(JukeboxLinkUtil) - Stopping custom record at position: " + pos);

        // Create a list with just this position
        List<BlockPos> allPos = new ArrayList<>();
        allPos.add(pos);

        // Send stop message to all clients
        PacketDistributor.sendToAllPlayers(
                new S2CSyncStopCustomDiscMessage(allPos)
        );
    }

    /**
     * Returns a new ArrayList copy of the jukebox's speaker set. A jukebox with no links gives an
     * empty list, and so does missing saved data.
     */
    public static List<BlockPos> getLinkedSpeakersJukebox(ServerLevel serverLevel, BlockPos jukeboxPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(serverLevel);
        return data != null ?
                new ArrayList<>(data.getLinkedSpeakersJukebox()
                        .getOrDefault(jukeboxPos, Collections.emptySet()))
                : Collections.emptyList();
    }

    /**
     * Returns the first link, in map iteration order, whose speaker set contains speakerPos and
     * whose key block is still a JukeboxBlockEntity.
     */
    public static BlockEntity getLinkedJukebox(ServerLevel serverLevel, BlockPos speakerPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(serverLevel);
        if (data == null) {
            debugging("(JukeboxLinkUtil) - Data is NULL - returning NULL");
            return null;
        }

        // Iterate through all jukebox-speaker links
        for (Map.Entry<BlockPos, Set<BlockPos>> entry : data.getLinkedSpeakersJukebox().entrySet()) {
            // Check if this speaker is linked to this jukebox
            if (entry.getValue().contains(speakerPos)) {
                BlockEntity be = serverLevel.getBlockEntity(entry.getKey());
                if(be instanceof JukeboxBlockEntity jukeboxBlockEntity){
                    return jukeboxBlockEntity;
                }
            }
        }

        // Null covers both cases: the speaker is linked to nothing, or every jukebox it was linked
        // to is gone.
        return null;
    }
}
