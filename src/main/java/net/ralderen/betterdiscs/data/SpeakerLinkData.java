package net.ralderen.betterdiscs.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class SpeakerLinkData extends SavedData {
    private final Map<BlockPos, Set<BlockPos>> jukebox = new HashMap<>();
    private final Map<BlockPos, Set<BlockPos>> noteblock = new HashMap<>();
    private final Map<BlockPos, Set<BlockPos>> jukeblock = new HashMap<>();

    public static SpeakerLinkData getData(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new Factory<>(SpeakerLinkData::new, (tag, registries) -> new SpeakerLinkData(), null), "betterdiscs_speaker_links");
    }

    public static boolean isValidPosition(ServerLevel level, BlockPos pos) {
        return level.isLoaded(pos);
    }

    public Map<BlockPos, Set<BlockPos>> getLinkedSpeakersJukebox() {
        return jukebox;
    }

    public Map<BlockPos, Set<BlockPos>> getLinkedSpeakersNoteblock() {
        return noteblock;
    }

    public Map<BlockPos, Set<BlockPos>> getLinkedSpeakersJukeblock() {
        return jukeblock;
    }

    public void addJukeboxLink(BlockPos source, BlockPos speaker) {
        jukebox.computeIfAbsent(source, k -> new HashSet<>()).add(speaker);
    }

    public void removeJukeboxLink(BlockPos source, BlockPos speaker) {
    }

    public void removeAllJukeboxLinks(BlockPos source) {
    }

    public void addNoteblockLink(BlockPos source, BlockPos speaker) {
    }

    public void removeNoteblockLink(BlockPos speaker) {
    }

    public void removeAllNoteblockLinks(BlockPos source) {
    }

    public void addJukeblockLink(BlockPos source, BlockPos speaker) {
    }

    public void removeJukeblockLink(BlockPos source, BlockPos speaker) {
    }

    public void removeAllJukeblockLinks(BlockPos source) {
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        return tag;
    }
}
