/*
 * Checks the rules behind the MP3 player. It calls InventorySpeakerSavedData directly for track
 * stepping, the codec and equality. It calls InventorySpeakerItem on a started host for the
 * shuffle pick and the capped history. The player helper puts saved data on a new MP3 player
 * stack, and the item calls write a new component back. For that reason the tests read the
 * component from the stack again after every call instead of keeping the old record. Sound plays
 * are read from the host log, after a flush, through a helper that drains the log.
 */
package net.ralderen.betterdiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.ralderen.betterdiscs.data.InventorySpeakerSavedData;
import net.ralderen.betterdiscs.init.ModDataComponents;
import net.ralderen.betterdiscs.init.ModItems;
import net.ralderen.betterdiscs.item.InventorySpeakerItem;
import standin.host.Host;

/**
 * The rules the MP3 player rests on: track steps, the saved form, the random pick and the history.
 */
class InventorySpeakerRulesTest {
    private Host host;
    private final ItemStack cat = new ItemStack(Items.MUSIC_DISC_CAT);
    private final ItemStack thirteen = new ItemStack(Items.MUSIC_DISC_13);

    @BeforeEach
    void start() {
        // Every test starts its own world, and the first takeLog throws away what startup logged.
        host = Host.start("world-inventory-speaker-rules");
        Host.takeLog();
    }

    private ItemStack player(InventorySpeakerSavedData data) {
        ItemStack stack = new ItemStack(ModItems.MP3_PLAYER.get());
        stack.set(ModDataComponents.SPEAKER_INVENTORY, data);
        return stack;
    }

    /**
     * This drains the log, so each call sees only the plays since the last drain; tests flush the
     * host before calling it.
     */
    private static List<String> plays() {
        return Host.takeLog().stream().filter(line -> line.startsWith("[sound] play")).toList();
    }

    @Test
    void trackStepsWrapAndAnEmptyListStaysAtZero() {
        // With three discs, next from index 2 wraps to 0, and previous from index 0 wraps to 2.
        List<ItemStack> three = List.of(cat, thirteen, new ItemStack(Items.MUSIC_DISC_BLOCKS));
        assertEquals(0, new InventorySpeakerSavedData(three, 80, true, false, 2, 0).nextTrack().getCurrentTrackIndex());
        assertEquals(2, new InventorySpeakerSavedData(three, 80, true, false, 0, 0).previousTrack().getCurrentTrackIndex());
        // With no discs, both steps leave the index at 0 and there is no current disc.
        InventorySpeakerSavedData empty = new InventorySpeakerSavedData(List.of(), 80, true, false, 0, 0);
        assertEquals(0, empty.nextTrack().getCurrentTrackIndex());
        assertTrue(empty.previousTrack().getCurrentDisc().isEmpty());
    }

    @Test
    void savedFormFillsMissingOptionalFields() {
        // The JSON leaves out the track index, start tick, current disc, history and played list.
        // Decoding gives -1, 0, an empty disc and two empty collections, so a decoded player
        // starts at -1 while the constructors here pass 0.
        InventorySpeakerSavedData decoded = InventorySpeakerSavedData.CODEC.decode(JsonParser.parseString(
                "{\"items\":[{\"id\":\"minecraft:music_disc_cat\"}],\"volume\":50,\"isMusicStopped\":true,\"isMusicPlaying\":false}"));
        assertEquals(-1, decoded.getCurrentTrackIndex());
        assertEquals(0, decoded.getRecordStartedTick());
        assertTrue(decoded.getCurrentDisc().isEmpty());
        assertTrue(decoded.getTrackHistory().isEmpty() && decoded.getPlayedRecords().isEmpty());

        // Encoding and decoding again must keep the volume and the disc items.
        InventorySpeakerSavedData again = InventorySpeakerSavedData.CODEC.decode(InventorySpeakerSavedData.CODEC.encode(decoded));
        assertEquals(50, again.getVolume());
        assertTrue(ItemStack.isSameItemSameComponents(cat, again.getItems().get(0)));
        // A copy with the same contents is the same state
        assertEquals(again, again.withVolume(50));
        assertEquals(again.hashCode(), again.withVolume(50).hashCode());
    }

    @Test
    void randomPickSkipsTheCurrentAndPlayedDiscs() {
        // The index is 0, which is cat, so a pick that skips the current disc can only choose 13;
        // that makes the random outcome fixed.
        ItemStack stack = player(new InventorySpeakerSavedData(List.of(cat, thirteen), 80, true, false, 0, 0));
        InventorySpeakerItem item = (InventorySpeakerItem) stack.getItem();
        item.setPlaying(stack, host.level, host.player, false);
        host.flush();
        // plays() drains the log, so index 0 is the first play since the flush.
        assertTrue(plays().get(0).contains("music_disc.13"));

        // Next plays the disc not yet played, then none is left
        item.nextTrack(stack, stack.get(ModDataComponents.SPEAKER_INVENTORY.get()), host.level, host.player);
        host.flush();
        assertTrue(plays().get(0).contains("music_disc.cat"));
        // Now both discs are played, so a second Next finds nothing left and the log has no play.
        item.nextTrack(stack, stack.get(ModDataComponents.SPEAKER_INVENTORY.get()), host.level, host.player);
        host.flush();
        assertTrue(plays().isEmpty());

        // The pick is what plays: with cat and 13 played, blocks is left, though 13 is next in line
        ItemStack blocks = new ItemStack(Items.MUSIC_DISC_BLOCKS);
        // The first of the two extra lists marks cat and 13 as played. Plain stepping from index 0
        // would give 13, so hearing blocks shows the played list decides the pick. The saved
        // current disc must also be blocks.
        ItemStack three = player(new InventorySpeakerSavedData(List.of(cat, thirteen, blocks), 80, false, true, 0, 0,
                List.of(cat.copy(), thirteen.copy()), List.of()));
        item.nextTrack(three, three.get(ModDataComponents.SPEAKER_INVENTORY.get()), host.level, host.player);
        host.flush();
        assertTrue(plays().get(0).contains("music_disc.blocks"));
        assertEquals(blocks, three.get(ModDataComponents.SPEAKER_INVENTORY.get()).getCurrentDisc());
    }

    @Test
    void historyIsCappedAtSixAndKeptByAutoNext() {
        ItemStack stack = player(new InventorySpeakerSavedData(List.of(cat, thirteen), 80, true, false, 0, 0));
        InventorySpeakerItem item = (InventorySpeakerItem) stack.getItem();
        // Eight Next calls push more entries than the cap allows, so the history is cut back to
        // six.
        for (int i = 0; i < 8; i++) {
            item.nextTrack(stack, stack.get(ModDataComponents.SPEAKER_INVENTORY.get()), host.level, host.player);
        }
        assertEquals(6, stack.get(ModDataComponents.SPEAKER_INVENTORY.get()).getTrackHistory().size());

        ItemStack playing = player(new InventorySpeakerSavedData(List.of(cat, thirteen), 80, true, false, 0, 0));
        item.setPlaying(playing, host.level, host.player, false);
        // shuffleNext is the automatic move; after one play and one automatic step, the history
        // holds exactly one entry, and that entry is a real disc.
        item.shuffleNext(playing, playing.get(ModDataComponents.SPEAKER_INVENTORY.get()), host.level, host.player);
        InventorySpeakerSavedData afterAutoNext = playing.get(ModDataComponents.SPEAKER_INVENTORY.get());
        assertEquals(1, afterAutoNext.getTrackHistory().size());
        assertFalse(afterAutoNext.getTrackHistory().peek().isEmpty());
    }
}
