/*
 * Keeps, for each level, which speakers are linked to which sound source, in three separate maps
 * keyed by source position, each holding a set of speaker positions. getData fetches the one
 * instance from the level's data storage, or creates it, loading it from the saved tag when one
 * exists. Every mutating method calls setDirty so the storage writes the data out on the next
 * save. At save time each map is flattened to a list of source/speaker pairs, and load rebuilds
 * the maps from those pairs.
 */
package net.ralderen.betterdiscs.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The level's speaker links: for each jukebox, note block and jukeblock, the speakers that play
 * with it. Saved with the world as one list of source/speaker pairs per kind.
 */
public class SpeakerLinkData extends SavedData {
    /**
     * Key under which the level's data storage files this data; changing it would leave already
     * saved links unread.
     */
    private static final String NAME = "betterdiscs_speaker_links";

    /**
     * Keyed by source, so a source's speakers take one lookup, while finding every source of one
     * speaker means scanning all keys.
     */
    private final Map<BlockPos, Set<BlockPos>> jukebox = new HashMap<>();
    private final Map<BlockPos, Set<BlockPos>> noteblock = new HashMap<>();
    private final Map<BlockPos, Set<BlockPos>> jukeblock = new HashMap<>();

    public static SpeakerLinkData getData(ServerLevel level) {
        // The Factory pairs the constructor, used when nothing is saved yet, with load, used when
        // a saved tag exists; the third argument, the data-fixer type, is left null.
        return level.getDataStorage().computeIfAbsent(new Factory<>(SpeakerLinkData::new, SpeakerLinkData::load, null), NAME);
    }

    // Only loaded positions can be linked.
    public static boolean isValidPosition(ServerLevel level, BlockPos pos) {
        return level.isLoaded(pos);
    }

    /**
     * Returns the live map, not a copy; a caller that changes it directly must call setDirty
     * itself, or the change may not be saved.
     */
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
        add(jukebox, source, speaker);
    }

    public void removeJukeboxLink(BlockPos source, BlockPos speaker) {
        remove(jukebox, source, speaker);
    }

    /**
     * Drops the source and all its speakers in one step; the data is marked dirty even if the
     * source had no links.
     */
    public void removeAllJukeboxLinks(BlockPos source) {
        jukebox.remove(source);
        setDirty();
    }

    public void addNoteblockLink(BlockPos source, BlockPos speaker) {
        add(noteblock, source, speaker);
    }

    // From every note block it is linked to
    public void removeNoteblockLink(BlockPos speaker) {
        // Iterates over a copy of the keys, because remove can delete a source from the map in the
        // middle of the loop, which would break iteration over the live key set.
        for (BlockPos source : Set.copyOf(noteblock.keySet())) {
            remove(noteblock, source, speaker);
        }
    }

    public void removeAllNoteblockLinks(BlockPos source) {
        noteblock.remove(source);
        setDirty();
    }

    public void addJukeblockLink(BlockPos source, BlockPos speaker) {
        add(jukeblock, source, speaker);
    }

    public void removeJukeblockLink(BlockPos source, BlockPos speaker) {
        remove(jukeblock, source, speaker);
    }

    public void removeAllJukeblockLinks(BlockPos source) {
        jukeblock.remove(source);
        setDirty();
    }

    private void add(Map<BlockPos, Set<BlockPos>> links, BlockPos source, BlockPos speaker) {
        // The set ignores a repeated link, so linking the same speaker twice leaves a single
        // entry.
        links.computeIfAbsent(source, k -> new HashSet<>()).add(speaker);
        setDirty();
    }

    // A source left without speakers is dropped from the map.
    private void remove(Map<BlockPos, Set<BlockPos>> links, BlockPos source, BlockPos speaker) {
        Set<BlockPos> speakers = links.get(source);
        // Short-circuits, so a missing source or a speaker that is not in the set skips the empty
        // check. Example: a source with speakers {A, B} keeps its entry when A is removed, and is
        // dropped once B is removed too.
        if (speakers != null && speakers.remove(speaker) && speakers.isEmpty()) {
            links.remove(source);
        }
        // Marked dirty even when nothing was removed.
        setDirty();
    }

    public static SpeakerLinkData load(CompoundTag tag, HolderLookup.Provider registries) {
        SpeakerLinkData data = new SpeakerLinkData();
        // A missing key yields an empty list, so an absent kind loads as an empty map.
        read(tag.getList("Jukebox", Tag.TAG_COMPOUND), data.jukebox);
        read(tag.getList("Noteblock", Tag.TAG_COMPOUND), data.noteblock);
        read(tag.getList("Jukeblock", Tag.TAG_COMPOUND), data.jukeblock);
        return data;
    }

    private static void read(ListTag list, Map<BlockPos, Set<BlockPos>> links) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag link = list.getCompound(i);
            // Positions are stored as packed BlockPos longs; pairs that share a source are
            // gathered back into one set, and repeated pairs collapse into one entry.
            links.computeIfAbsent(BlockPos.of(link.getLong("Source")), k -> new HashSet<>()).add(BlockPos.of(link.getLong("Speaker")));
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("Jukebox", write(jukebox));
        tag.put("Noteblock", write(noteblock));
        tag.put("Jukeblock", write(jukeblock));
        return tag;
    }

    private static ListTag write(Map<BlockPos, Set<BlockPos>> links) {
        ListTag list = new ListTag();
        // Writes one compound per pair: a source with speakers {A, B} produces two entries
        // carrying the same Source long. A source with an empty set writes nothing, so it is gone
        // after a reload.
        links.forEach((source, speakers) -> speakers.forEach(speaker -> {
            CompoundTag link = new CompoundTag();
            link.putLong("Source", source.asLong());
            link.putLong("Speaker", speaker.asLong());
            list.add(link);
        }));
        return list;
    }
}
