/*
 * Holds one snapshot of a speaker's disc inventory and playback state: discs, volume, play/stop
 * flags, the selected track index, its start tick, the records already played and a track history.
 * Every change goes through a with* method or nextTrack/previousTrack, each of which builds a new
 * instance through the Set/Deque constructor, which copies the collections so snapshots never
 * share them. CODEC persists the state as lists and decodes through the List constructor, filling
 * missing optional fields with defaults. equals and hashCode cover all eight fields, with the
 * history compared in order.
 */
package net.ralderen.betterdiscs.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class InventorySpeakerSavedData {
    /**
     * Only non-empty stacks, compacted, so an index here counts discs, not container slots.
     */
    private final List<ItemStack> items;
    private final int volume;
    private final boolean isMusicStopped;
    private final boolean isMusicPlaying;
    /**
     * Position in items; -1, the decode default, selects no disc, as getCurrentDisc then returns
     * an empty stack.
     */
    private final int currentTrackIndex;
    /**
     * Reset to 0 whenever the track changes through nextTrack or previousTrack.
     */
    private final long recordStartedTick;
    /**
     * Copied into a new HashSet by every constructor, so when it is written out as a list its
     * order follows hash iteration and is not stable.
     */
    private final Set<ItemStack> playedRecords;
    /**
     * Order is kept, and getTrackHistoryAsList and equals read it front to back.
     */
    private final Deque<ItemStack> trackHistory;

    /**
     * Starts with no played records and empty history; resolves to the List overload because of
     * the empty ArrayLists.
     */
    public InventorySpeakerSavedData(List<ItemStack> items, int volume, boolean isMusicStopped, boolean isMusicPlaying, int currentTrackIndex, long recordStartedTick) {
        this(items, volume, isMusicStopped, isMusicPlaying, currentTrackIndex, recordStartedTick, new ArrayList<>(), new ArrayList<>());
    }

    /**
     * Used by CODEC decoding, where the collections arrive as lists; duplicates in playedRecords
     * merge under the set's equality.
     */
    public InventorySpeakerSavedData(List<ItemStack> items, int volume, boolean isMusicStopped, boolean isMusicPlaying, int currentTrackIndex, long recordStartedTick, List<ItemStack> playedRecords, List<ItemStack> trackHistory) {
        List<ItemStack> filteredItems = new ArrayList<>();
        for (ItemStack item : items) {
            if (!item.isEmpty()) {
                filteredItems.add(item);  // Add only non-empty stacks
            }
        }

        this.items = Collections.unmodifiableList(filteredItems);  // Create an unmodifiable list from the filtered items
        this.volume = volume;
        this.isMusicStopped = isMusicStopped;
        this.isMusicPlaying = isMusicPlaying;
        this.currentTrackIndex = currentTrackIndex;
        this.recordStartedTick = recordStartedTick;
        this.playedRecords = new HashSet<>(playedRecords);
        this.trackHistory = new ArrayDeque<>(trackHistory);
    }

    /**
     * Used by every with* method and the track-switch helpers, passing the current instance's own
     * collections; copying them here is what keeps the old and new snapshots independent.
     */
    public InventorySpeakerSavedData(List<ItemStack> items, int volume, boolean isMusicStopped, boolean isMusicPlaying, int currentTrackIndex, long recordStartedTick, Set<ItemStack> playedRecords, Deque<ItemStack> trackHistory) {
        List<ItemStack> filteredItems = new ArrayList<>();
        for (ItemStack item : items) {
            if (!item.isEmpty()) {
                filteredItems.add(item);  // Add only non-empty stacks
            }
        }

        this.items = Collections.unmodifiableList(filteredItems);  // Create an unmodifiable list from the filtered items
        this.volume = volume;
        this.isMusicStopped = isMusicStopped;
        this.isMusicPlaying = isMusicPlaying;
        this.currentTrackIndex = currentTrackIndex;
        this.recordStartedTick = recordStartedTick;
        this.playedRecords = new HashSet<>(playedRecords);  // Mutable set
        this.trackHistory = new ArrayDeque<>(trackHistory); // Mutable queue
    }

    public int getCurrentTrackIndex() {
        return currentTrackIndex;
    }

    public long getRecordStartedTick() {
        return recordStartedTick;
    }

    public boolean isMusicStopped() {
        return isMusicStopped;
    }

    public boolean isMusicPlaying() {
        return isMusicPlaying;
    }

    public List<ItemStack> getItems() {
        return items;
    }

    public int getVolume() {
        return volume;
    }

    public Deque<ItemStack> getTrackHistory() {
        // Hands back a copy, so changes by the caller reach the stored history only through
        // withTrackHistory.
        return new ArrayDeque<>(trackHistory);
    }

    /**
     * Converts the track history deque to a list for serialization
     */
    public List<ItemStack> getTrackHistoryAsList() {
        return new ArrayList<>(trackHistory);
    }

    public Set<ItemStack> getPlayedRecords() {
        return new HashSet<>(playedRecords);
    }

    /**
     * Converts the played records set to a list for serialization
     */
    public List<ItemStack> getPlayedRecordsAsList() {
        return new ArrayList<>(playedRecords);
    }

    public ItemStack getCurrentDisc() {
        // Guards both the -1 "none" value and an index left past the end, for example index 3 with
        // 3 discs, returning an empty stack in either case.
        if (currentTrackIndex >= 0 && currentTrackIndex < items.size()) {
            return items.get(currentTrackIndex);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Unlike the with* methods this clears this instance's own set; since constructors copy,
     * snapshots made from it earlier keep their entries.
     */
    public void resetPlayedRecords() {
        playedRecords.clear();
    }

    public InventorySpeakerSavedData withVolume(int newVolume) {
        return new InventorySpeakerSavedData(
                this.items,
                newVolume,
                this.isMusicStopped,
                this.isMusicPlaying,
                this.currentTrackIndex,
                this.recordStartedTick,
                this.playedRecords,
                this.trackHistory
        );
    }

    /**
     * Returns a new set of sound data with updated stop and play states
     */
    public InventorySpeakerSavedData withMusicState(boolean stopped, boolean playing) {
        return new InventorySpeakerSavedData(
                this.items,
                this.volume,
                stopped,
                playing,
                this.currentTrackIndex,
                this.recordStartedTick,
                this.playedRecords,
                this.trackHistory
        );
    }

    /**
     * Returns a new set of sound data with updated track index and start tick
     */
    public InventorySpeakerSavedData withCurrentTrack(int trackIndex, long startTick) {
        return new InventorySpeakerSavedData(
                this.items,
                this.volume,
                this.isMusicStopped,
                this.isMusicPlaying,
                trackIndex,
                startTick,
                this.playedRecords,
                this.trackHistory
        );
    }

    /**
     * Returns a new set of sound data with updated played records
     */
    public InventorySpeakerSavedData withPlayedRecords(Set<ItemStack> playedRecords) {
        return new InventorySpeakerSavedData(
                this.items,
                this.volume,
                this.isMusicStopped,
                this.isMusicPlaying,
                this.currentTrackIndex,
                this.recordStartedTick,
                playedRecords,
                this.trackHistory
        );
    }

    /**
     * Returns a new set of sound data with updated track history
     */
    public InventorySpeakerSavedData withTrackHistory(Deque<ItemStack> history) {
        return new InventorySpeakerSavedData(
                this.items,
                this.volume,
                this.isMusicStopped,
                this.isMusicPlaying,
                this.currentTrackIndex,
                this.recordStartedTick,
                this.playedRecords,
                history
        );
    }

    /**
     * Returns a new set of sound data with incremented track index (next song)
     */
    public InventorySpeakerSavedData nextTrack() {
        // No items to cycle through
        if (items.isEmpty()) {
            // With no discs the index goes to 0 and the start tick to 0, and getCurrentDisc still
            // yields an empty stack.
            return withCurrentTrack(0, 0);
        }

        // Wraps around to the beginning at the end: with 3 items, index 2 gives 0. Starting from
        // -1 also gives 0.
        int nextIndex = (currentTrackIndex + 1) % items.size();

        return withCurrentTrack(nextIndex, 0);
    }

    /**
     * Returns a new set of sound data with decremented track index (previous song)
     */
    public InventorySpeakerSavedData previousTrack() {
        int prevIndex = currentTrackIndex - 1;

        // Wrap around to the end if we're at the beginning
        if (prevIndex < 0) {
            // From index 0 with 3 discs, -1 becomes 2; with no discs, max(0, -1) gives 0.
            prevIndex = Math.max(0, items.size() - 1);
        }

        return withCurrentTrack(prevIndex, 0);
    }

    public SimpleContainer toContainer() {
        // Fills the first slots in order with the compacted discs; any beyond the 18th are not
        // placed, and slots after the last disc stay empty.
        SimpleContainer container = new SimpleContainer(18);
        for (int i = 0; i < Math.min(18, items.size()); i++) {
            container.setItem(i, items.get(i));
        }
        return container;
    }

    public static final Codec<InventorySpeakerSavedData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.CODEC.listOf().fieldOf("items").forGetter(InventorySpeakerSavedData::getItems),
            Codec.INT.fieldOf("volume").forGetter(InventorySpeakerSavedData::getVolume),
            Codec.BOOL.fieldOf("isMusicStopped").forGetter(InventorySpeakerSavedData::isMusicStopped),
            Codec.BOOL.fieldOf("isMusicPlaying").forGetter(InventorySpeakerSavedData::isMusicPlaying),
            Codec.INT.fieldOf("currentTrackIndex").orElse(-1).forGetter(InventorySpeakerSavedData::getCurrentTrackIndex),
            Codec.LONG.fieldOf("recordStartedTick").orElse(0L).forGetter(InventorySpeakerSavedData::getRecordStartedTick),
            ItemStack.CODEC.listOf().fieldOf("playedRecords").orElse(new ArrayList<>()).forGetter(InventorySpeakerSavedData::getPlayedRecordsAsList),
            ItemStack.CODEC.listOf().fieldOf("trackHistory").orElse(new ArrayList<>()).forGetter(InventorySpeakerSavedData::getTrackHistoryAsList)
    ).apply(instance, (items, volume, isMusicStopped, isMusicPlaying, currentTrackIndex, recordStartedTick, playedRecords, trackHistory) ->
            new InventorySpeakerSavedData(
                    items,
                    volume,
                    isMusicStopped,
                    isMusicPlaying,
                    currentTrackIndex,
                    recordStartedTick,
                    playedRecords,
                    trackHistory
            )));

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof InventorySpeakerSavedData other))
            return false;
        return this.volume == other.volume &&
                this.items.equals(other.items) &&
                this.isMusicStopped == other.isMusicStopped &&
                this.isMusicPlaying == other.isMusicPlaying &&
                this.currentTrackIndex == other.currentTrackIndex &&
                this.recordStartedTick == other.recordStartedTick &&
                this.playedRecords.equals(other.playedRecords) &&
                // ArrayDeque has no equals of its own, so the history is compared as a list
                this.getTrackHistoryAsList().equals(other.getTrackHistoryAsList());
    }

    @Override
    public int hashCode() {
        // Uses the history as a list so the hash agrees with equals, which compares it the same
        // way.
        return Objects.hash(items, volume, isMusicStopped, isMusicPlaying, currentTrackIndex, recordStartedTick, playedRecords, getTrackHistoryAsList());
    }
}
