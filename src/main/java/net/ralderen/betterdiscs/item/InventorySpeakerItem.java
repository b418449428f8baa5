/*
 * Item behind both the MP3 player and the portable jukebox, which are told apart by a flag fixed
 * at construction. Its state is the SPEAKER_INVENTORY data component on the stack: most steps read
 * it, build an updated value through its with... methods and write it back, so later steps re-read
 * the stack instead of reusing an old reference. Starting playback picks a random disc not yet
 * played, announces custom tracks and hands off to PortableJukeboxTracker or
 * InventorySpeakerLinkUtil. Next, shuffle and previous all stop first, then adjust history and the
 * current track, then restart without a second pick.
 */
package net.ralderen.betterdiscs.item;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.ralderen.betterdiscs.BetterMusicDiscs;
import net.ralderen.betterdiscs.data.InventorySpeakerSavedData;
import net.ralderen.betterdiscs.init.ModDataComponents;
import net.ralderen.betterdiscs.util.PortableJukeboxTracker;
import net.ralderen.betterdiscs.util.audio.InventorySpeakerLinkUtil;
import net.ralderen.betterdiscs.util.menus.InventorySpeakerMenu;

public class InventorySpeakerItem extends Item {

    /**
     * Decides who sees the now-playing text, whether playback goes to PortableJukeboxTracker or
     * InventorySpeakerLinkUtil, and the tooltip and menu title.
     */
    private final boolean isPortableJukebox;

    public boolean isPortableJukebox() {
        return this.isPortableJukebox;
    }

    /**
     * A speaker built with this constructor is an MP3 player, not a portable jukebox.
     */
    public InventorySpeakerItem(Properties properties) {
        this(properties, false);
    }

    public InventorySpeakerItem(Properties properties, boolean isPortableJukebox) {
        super(properties);
        this.isPortableJukebox = isPortableJukebox;
    }

    /**
     * Writes the playing state to the stack first and then starts sound from that updated value;
     * if the stack has no saved data, only a debug message is logged and nothing plays.
     */
    public void setPlaying(ItemStack inventorySpeaker, Level level, Player player, boolean isShuffling) {
        InventorySpeakerSavedData data = inventorySpeaker.get(ModDataComponents.SPEAKER_INVENTORY.get());
        if (data != null) {
            InventorySpeakerSavedData updatedState = data.withMusicState(false, true);
            inventorySpeaker.set(ModDataComponents.SPEAKER_INVENTORY, updatedState);
            startPlaying(player, updatedState, level, inventorySpeaker, isShuffling);
        } else {
            BetterMusicDiscs.debugging("(InventorySpeakerItem) - Unable to change MusicState to PLAYING, Mp3PlayerSavedData is NULL!");
        }
    }

    /**
     * With isShuffling false this is a fresh start: played records are reset and a random disc is
     * chosen. With true, the caller has already set the current track, and whatever disc that is
     * gets played.
     */
    private void startPlaying(Player player, InventorySpeakerSavedData data, Level level, ItemStack inventorySpeaker, boolean isShuffling) {
        if (!isShuffling) {
            data.resetPlayedRecords();

            int selectedIndex = selectRandomDiscIndex(inventorySpeaker, data, level);
            if (selectedIndex < 0) return;

            // Re-read from the stack because selectRandomDiscIndex wrote the new played set there;
            // the track start is stamped with the current game time.
            InventorySpeakerSavedData updatedData = inventorySpeaker.get(ModDataComponents.SPEAKER_INVENTORY.get())
                    .withCurrentTrack(selectedIndex, level.getGameTime());
            inventorySpeaker.set(ModDataComponents.SPEAKER_INVENTORY, updatedData);

            data = updatedData;
        }

        ItemStack currentDisc = data.getCurrentDisc();
        // Nothing is announced or started when the current slot is empty.
        if (currentDisc.isEmpty()) return;

        boolean isCustomSong = currentDisc.getItem() instanceof CustomMusicDiscItem;
        if (isCustomSong) {
            String trackName = CustomMusicDiscItem.getTrackName(currentDisc);
            Component nowPlaying = Component.translatable("text.betterdiscs.nowPlaying")
                    .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                    .append(Component.literal(trackName).withStyle(ChatFormatting.AQUA));
            if (this.isPortableJukebox) {
                // The search box is the block under the player grown by 64 blocks on every side, a
                // cube 129 blocks wide. Every server player inside it gets the text on the action
                // bar.
                for (ServerPlayer serverPlayer : level.getEntitiesOfClass(ServerPlayer.class,
                        new AABB(player.getOnPos()).inflate(64))) {
                    serverPlayer.displayClientMessage(nowPlaying, true);
                }
            } else {
                player.displayClientMessage(nowPlaying, true);
            }
        }

        if (this.isPortableJukebox) {
            PortableJukeboxTracker.startPlaying(level, player, currentDisc, data, data.getVolume(), isCustomSong);
        } else {
            // The cast assumes this runs on the server; use returns early on the client before any
            // playback call.
            InventorySpeakerLinkUtil.activateMP3Player(data, player, (ServerLevel) level, currentDisc, isCustomSong);
        }
    }

    /**
     * Mirrors setPlaying: the stopped state is written to the stack before the sound is shut off,
     * and a stack without saved data only logs.
     */
    public void setStopped(ItemStack inventorySpeaker, Level level, Player player) {
        InventorySpeakerSavedData data = inventorySpeaker.get(ModDataComponents.SPEAKER_INVENTORY.get());
        if (data != null) {
            InventorySpeakerSavedData updatedState = data.withMusicState(true, false);
            inventorySpeaker.set(ModDataComponents.SPEAKER_INVENTORY, updatedState);
            stopPlaying(player, level);
        } else {
            BetterMusicDiscs.debugging("(InventorySpeakerItem) - Unable to change MusicState to STOPPED, Mp3PlayerSavedData is NULL!");
        }
    }

    private void stopPlaying(Player player, Level level) {
        InventorySpeakerLinkUtil.deactivateInventorySpeaker(player, (ServerLevel) level, this.isPortableJukebox);
    }

    /**
     * Order matters: the current disc is pushed to history before setStopped and nextTrack can
     * change it, and the component is re-read after each write.
     */
    public void shuffleNext(ItemStack inventorySpeaker, InventorySpeakerSavedData data, Level level, Player player) {
        pushCurrentRecordToHistory(inventorySpeaker);

        setStopped(inventorySpeaker, level, player);

        // Re-read so the step keeps the pushed history, as nextTrack does.
        data = inventorySpeaker.get(ModDataComponents.SPEAKER_INVENTORY.get());
        if (data == null) return;

        InventorySpeakerSavedData updatedData = data.nextTrack();
        inventorySpeaker.set(ModDataComponents.SPEAKER_INVENTORY.get(), updatedData);

        // Picked against the disc that just played; the pick, now in the played set on the
        // stack, becomes the disc that plays.
        int selectedIndex = selectRandomDiscIndex(inventorySpeaker, data, level);
        if (selectedIndex == -1) return;
        updatedData = inventorySpeaker.get(ModDataComponents.SPEAKER_INVENTORY.get());
        // The track is stored with 0 as its second argument, where a fresh start uses the game
        // time. setPlaying is then called with isShuffling true so startPlaying does not pick a
        // second disc.
        inventorySpeaker.set(ModDataComponents.SPEAKER_INVENTORY.get(), updatedData.withCurrentTrack(selectedIndex, 0));

        setPlaying(inventorySpeaker, level, player, true);
    }

    /**
     * Same steps as shuffleNext: record history, stop, advance, pick a disc not yet played, then
     * play it. When every disc has already been played, the pick returns -1 and the speaker stays
     * stopped.
     */
    public void nextTrack(ItemStack inventorySpeaker, InventorySpeakerSavedData data, Level level, Player player) {
        pushCurrentRecordToHistory(inventorySpeaker);

        setStopped(inventorySpeaker, level, player);

        data = inventorySpeaker.get(ModDataComponents.SPEAKER_INVENTORY.get());
        if (data == null) return;

        InventorySpeakerSavedData updatedData = data.nextTrack();
        inventorySpeaker.set(ModDataComponents.SPEAKER_INVENTORY.get(), updatedData);

        // Picked against the disc that just played; the pick, now in the played set on the
        // stack, becomes the disc that plays.
        int selectedIndex = selectRandomDiscIndex(inventorySpeaker, data, level);
        if (selectedIndex == -1) return;
        updatedData = inventorySpeaker.get(ModDataComponents.SPEAKER_INVENTORY.get());
        inventorySpeaker.set(ModDataComponents.SPEAKER_INVENTORY.get(), updatedData.withCurrentTrack(selectedIndex, 0));

        setPlaying(inventorySpeaker, level, player, true);
    }

    public void previousTrack(ItemStack inventorySpeaker, Level level, Player player) {
        InventorySpeakerSavedData data = inventorySpeaker.get(ModDataComponents.SPEAKER_INVENTORY.get());
        if (data == null) {
            BetterMusicDiscs.debugging("(InventorySpeakerItem) - Unable to go to previous track, Mp3PlayerSavedData is NULL!");
            return;
        }
        // Stops before touching history, so nothing keeps sounding even when there is no earlier
        // track to return to.
        setStopped(inventorySpeaker, level, player);

        // Taken from the data read before stopping; with an empty history the speaker just remains
        // stopped.
        Deque<ItemStack> trackHistory = data.getTrackHistory();

        if (!trackHistory.isEmpty()) {
            InventorySpeakerSavedData updatedData = data.previousTrack();
            inventorySpeaker.set(ModDataComponents.SPEAKER_INVENTORY, updatedData);

            // peek gives the most recently pushed disc, which is the head of the deque. If it is
            // missing or empty, the state from previousTrack is kept but nothing plays.
            ItemStack previousDisc = trackHistory.peek();
            if (previousDisc == null || previousDisc.isEmpty()) {
                return;
            }

            // isShuffling true makes startPlaying play the current disc that previousTrack set,
            // without a random pick.
            setPlaying(inventorySpeaker, level, player, true);
        }
    }

    /**
     * Only stores the new volume on the stack; the volume is read again when playback next starts.
     */
    public void setVolume(ItemStack inventorySpeaker, int volume) {
        InventorySpeakerSavedData data = inventorySpeaker.get(ModDataComponents.SPEAKER_INVENTORY.get());
        if (data != null) {
            InventorySpeakerSavedData updatedVolume = data.withVolume(volume);
            inventorySpeaker.set(ModDataComponents.SPEAKER_INVENTORY, updatedVolume);
        } else {
            BetterMusicDiscs.debugging("(InventorySpeakerItem) - Unable to change volume, Mp3PlayerSavedData is NULL!");
        }
    }

    /**
     * Returns a slot index or -1, and records the chosen disc in the played set on the stack.
     * Example: slots [A, empty, B, C] with current disc A and played {B}: candidates 0, 2 and 3;
     * dropping A leaves 2 and 3; dropping B leaves 3, so C is picked and added to played.
     */
    private int selectRandomDiscIndex(ItemStack inventorySpeaker, InventorySpeakerSavedData data, Level level) {
        List<Integer> validIndices = new ArrayList<>();

        for (int i = 0; i < data.getItems().size(); ++i) {
            ItemStack stack = data.getItems().get(i);
            if (!stack.isEmpty()) {
                // A slot counts as a track if its stack has the jukebox playable component or is a
                // CustomMusicDiscItem.
                boolean isJukeboxSong = stack.get(DataComponents.JUKEBOX_PLAYABLE) != null;
                boolean isCustomSong = stack.getItem() instanceof CustomMusicDiscItem;
                if (isJukeboxSong || isCustomSong) {
                    validIndices.add(i);
                }
            }
        }

        if (validIndices.isEmpty()) {
            BetterMusicDiscs.debugging("(InventorySpeakerItem) - No valid tracks found in MP3Player");
            return -1;
        }

        ItemStack currentDisc = data.getCurrentDisc();
        // The current disc is excluded only when another candidate exists, so a speaker holding
        // one disc can still pick it here. Matching compares item and components, so identical
        // copies in several slots are all excluded.
        if (validIndices.size() > 1 && !currentDisc.isEmpty()) {
            validIndices.removeIf(index -> {
                ItemStack stack = data.getItems().get(index);
                return ItemStack.isSameItemSameComponents(stack, currentDisc);
            });
        }

        Set<ItemStack> playedRecords = data.getPlayedRecords();

        if (validIndices.size() >= 1) {
            // Drops every slot whose disc equals one already played. Once every disc has been
            // played, -1 comes back and callers stop rather than repeat.
            validIndices.removeIf(index -> {
                ItemStack stack = data.getItems().get(index);
                return playedRecords.stream().anyMatch(p -> ItemStack.isSameItemSameComponents(p, stack));
            });
        }

        if (validIndices.isEmpty()) {
            BetterMusicDiscs.debugging("(InventorySpeakerItem) - All records have been played, returning -1");
            return -1;
        }

        int selectedIndex = validIndices.get(level.random.nextInt(validIndices.size()));
        ItemStack selected = data.getItems().get(selectedIndex);

        // A copy is stored so later changes to the slot's stack do not alter the played set.
        playedRecords.add(selected.copy());

        InventorySpeakerSavedData updatedData = data.withPlayedRecords(playedRecords);
        inventorySpeaker.set(ModDataComponents.SPEAKER_INVENTORY, updatedData);

        boolean isJukeboxSong = selected.get(DataComponents.JUKEBOX_PLAYABLE) != null;
        boolean isCustomDisc = selected.getItem() instanceof CustomMusicDiscItem;

        if (isJukeboxSong && !isCustomDisc) {
            BetterMusicDiscs.debugging("(InventorySpeakerItem) - Set Current Song to vanilla record.");
        } else {
            BetterMusicDiscs.debugging("(InventorySpeakerItem) - Selected custom disc.");
        }

        return selectedIndex;
    }

    /**
     * Keeps at most six entries: the newest goes on the front, and a seventh entry drops the
     * oldest from the back. With an empty current slot, history is left unchanged.
     */
    private void pushCurrentRecordToHistory(ItemStack inventorySpeaker) {
        InventorySpeakerSavedData currentData = inventorySpeaker.get(ModDataComponents.SPEAKER_INVENTORY.get());
        if (currentData == null) {
            BetterMusicDiscs.debugging("(InventorySpeakerItem) - Cannot push current record to history, MP3PlayerSavedData is NULL!");
            return;
        }

        ItemStack currentDisc = currentData.getCurrentDisc();

        if (!currentDisc.isEmpty()) {
            Deque<ItemStack> trackHistory = currentData.getTrackHistory();
            trackHistory.push(currentDisc.copy());

            if (trackHistory.size() > 6) {
                trackHistory.removeLast();
            }

            InventorySpeakerSavedData updatedData = currentData.withTrackHistory(trackHistory);
            inventorySpeaker.set(ModDataComponents.SPEAKER_INVENTORY, updatedData);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The tooltip line depends only on the speaker kind, not on what the speaker holds.
        if (this.isPortableJukebox) {
            tooltipComponents.add(Component.translatable("item.betterdiscs.description.portable_jukebox"));
        } else {
            tooltipComponents.add(Component.translatable("item.betterdiscs.description.mp3_player"));
        }
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    public boolean onDroppedByPlayer(ItemStack item, Player player) {
        // Dropping the item stops its sound first, then the default drop behavior applies.
        setStopped(item, player.level(), player);
        return super.onDroppedByPlayer(item, player);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);

        // A speaker used for the first time gets empty default saved data, so the menu and
        // playback code always find the component.
        if (!stack.has(ModDataComponents.SPEAKER_INVENTORY.get())) {
            stack.set(ModDataComponents.SPEAKER_INVENTORY.get(), new InventorySpeakerSavedData(
                    new ArrayList<>(), 80, true, false, 0, 0));
        }

        // The client reports success without opening anything; the menu is opened from the server.
        if (level.isClientSide)
            return InteractionResultHolder.sidedSuccess(stack, true);

        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return isPortableJukebox ?
                        Component.literal("Portable Jukebox") :
                        Component.literal("MP3 Player");
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
                // The menu works directly on the held stack, so changes in it land on the item's
                // component.
                return new InventorySpeakerMenu(id, inv, stack);
            }
        }, buf -> buf.writeInt(usedHand.ordinal()));

        return InteractionResultHolder.sidedSuccess(stack, false);
    }

}
