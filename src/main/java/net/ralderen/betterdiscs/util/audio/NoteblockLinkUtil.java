/*
 * Note blocks are linked to speakers through a SpeakerLinkData map, where each note block position
 * keys a set of speaker positions. When a note plays, every linked speaker gets server-side
 * particles, and all players receive a sync packet carrying that speaker's own volume. The link
 * and unlink helpers return false when no SpeakerLinkData can be obtained for the level. Finding a
 * speaker's note block from the speaker side means scanning every entry of that map.
 */
package net.ralderen.betterdiscs.util.audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import net.ralderen.betterdiscs.BetterMusicDiscs;
import net.ralderen.betterdiscs.block.entity.SpeakerBlockEntity;
import net.ralderen.betterdiscs.data.SpeakerLinkData;
import net.ralderen.betterdiscs.init.ModBlocks;
import net.ralderen.betterdiscs.network.S2C.S2CSyncNoteblockSpeakersMessage;

public class NoteblockLinkUtil {

    /**
     * Works on a copied list of linked positions, so the map can change while this loops. A linked
     * position whose block entity is no longer a SpeakerBlockEntity is skipped, and its link is
     * left in place. A speaker volume of 75 becomes 0.75 in the packet.
     */
    public static void activateSpeakersNoteblock(ServerLevel level, BlockPos noteblockPos, int note, String instrument) {
        List<BlockPos> linkedSpeakers = NoteblockLinkUtil.getLinkedSpeakersNoteblock(level, noteblockPos);

        linkedSpeakers.forEach(speakerPos -> {
            BlockEntity blockEntity = level.getBlockEntity(speakerPos);
            if (blockEntity instanceof SpeakerBlockEntity speaker) {
                float volume = speaker.getVolume() / 100.0f;

                // Spawn particle on Speaker
                BetterMusicDiscs.debugging("(NoteblockLinkUtil) - Noteblock has been activated.");
                BlockState state = speaker.getBlockState();
                // Ceiling speakers use their own particle method, and every other speaker state
                // uses the standard note block particles.
                if (state.is(ModBlocks.CEILING_SPEAKER.get())) {
                    speaker.spawnParticlesForNoteblockCeiling();
                }
                else if (!state.is(ModBlocks.CEILING_SPEAKER.get())) {
                    speaker.spawnParticlesForNoteBlock();
                }
                // Goes to every player on the server, not only those nearby, and carries the
                // speaker's position so each client plays the note at that speaker.
                PacketDistributor.sendToAllPlayers(new S2CSyncNoteblockSpeakersMessage(speakerPos, instrument, note, volume));
            }
        });
    }

    /**
     * Both positions must pass SpeakerLinkData.isValidPosition. If either fails, nothing is added
     * and the result is false.
     */
    public static boolean linkSpeakerNoteblock(ServerLevel level, BlockPos noteblockBlockPos, BlockPos speakerBlockPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(level);
        if (data == null) {
            return false;
        }

        if (SpeakerLinkData.isValidPosition(level, noteblockBlockPos) &&
                SpeakerLinkData.isValidPosition(level, speakerBlockPos)) {
            data.addNoteblockLink(noteblockBlockPos, speakerBlockPos);
            return true;
        }

        return false;
    }

    /**
     * The note block lookup must run before the link is removed, because afterwards the scan could
     * no longer find the speaker. The result is true only when the linked position still held a
     * NoteBlock.
     */
    public static boolean unlinkSpeakerNoteblock(ServerLevel level, BlockPos speakerBlockPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(level);
        if (data == null) {
            return false;
        }

        Block noteblock = getLinkedNoteBlock(level, speakerBlockPos);
        // Removed even when the note block is gone, so no stale link stays behind
        data.removeNoteblockLink(speakerBlockPos);
        if (noteblock instanceof NoteBlock) {
            BetterMusicDiscs.debugging("(NoteblockLinkUtil) - Unlinked speaker " + speakerBlockPos + " from noteblock");
            return true;
        }
        return false;
    }

    /**
     * Returns true whenever level data exists, even when the note block had no links to remove.
     */
    public static boolean unlinkAllSpeakersNoteblock(ServerLevel level, BlockPos noteblockBlockPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(level);
        if (data == null) {
            return false;
        }

        data.removeAllNoteblockLinks(noteblockBlockPos);
        return true;
    }

    /**
     * Returns a fresh ArrayList, so callers may iterate it while links are added or removed. The
     * list is empty when there is no level data or no entry for that position.
     */
    public static List<BlockPos> getLinkedSpeakersNoteblock(ServerLevel level, BlockPos noteblockBlockPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(level);
        return data != null ?
                new ArrayList<>(data.getLinkedSpeakersNoteblock().getOrDefault(noteblockBlockPos, Collections.emptySet())) :
                Collections.emptyList();
    }

    /**
     * Returns the first entry whose set contains the speaker and whose key position currently
     * holds a NoteBlock. A key whose note block has been broken is skipped, so a stale link yields
     * null. The result is the block type, not its position.
     */
    public static Block getLinkedNoteBlock(ServerLevel level, BlockPos speakerBlockPos) {
        SpeakerLinkData data = SpeakerLinkData.getData(level);
        if (data == null) {
            BetterMusicDiscs.debugging("(NoteblockLinkUtil) - Data is NULL - returning NULL");
            return null; // Return early if data is null
        }

        // Search through all noteblock links to find the speaker
        for (Map.Entry<BlockPos, Set<BlockPos>> entry : data.getLinkedSpeakersNoteblock().entrySet()) {
            if (entry.getValue().contains(speakerBlockPos)) {
                BlockPos noteblockPos = entry.getKey();
                BlockState blockState = level.getBlockState(noteblockPos);

                // Check if the block at noteblockPos is an instance of NoteBlock
                if (blockState.getBlock() instanceof NoteBlock noteBlock) {
                    return noteBlock; // Return the NoteBlock
                }
            }
        }
        return null; // Return null if no NoteBlock is found
    }

}
