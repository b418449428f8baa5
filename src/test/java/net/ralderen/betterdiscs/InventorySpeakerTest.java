/*
 * Drives the MP3 player and the portable jukebox through Console actions, as a player would. It
 * then checks the saved component, the menu slots and the sound log. Each test starts a named
 * world, empties the inventory and drains startup lines before acting. The logged and played
 * helpers drain the log as they read it, so each check sees only the lines since the previous
 * read.
 */
package net.ralderen.betterdiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.world.item.ItemStack;
import net.ralderen.betterdiscs.data.InventorySpeakerSavedData;
import net.ralderen.betterdiscs.init.ModDataComponents;
import net.ralderen.betterdiscs.init.ModItems;
import standin.host.Console;
import standin.host.Host;

/**
 * The MP3 player's and portable jukebox's inventory, controls and drop, as a player uses them in
 * the host.
 */
class InventorySpeakerTest {
    private Host host;
    private Console console;

    @BeforeEach
    void start() {
        host = Host.start("world-inventory-speaker");
        console = new Console(host);
        // An empty inventory means the given item is the main-hand stack that the assertions read.
        host.player.getInventory().clearContent();
        Host.takeLog();
    }

    private void run(String... actions) {
        for (String action : actions) {
            console.run(action);
        }
    }

    /**
     * This drains the log, so a later check cannot match lines already seen.
     */
    private static boolean logged(String part) {
        return Host.takeLog().stream().anyMatch(line -> line.contains(part));
    }

    @Test
    void discsPutInAreSavedOnThePlayerAndTheOpenPlayerStaysOut() {
        // The quick move is tried while the player is open; the hand check below shows the player
        // itself stayed in the hand.
        run("/give betterdiscs:mp3_player", "use", "slot 36 minecraft:music_disc_cat", "slot 37 minecraft:music_disc_13",
                "quickmove 27", "close");

        InventorySpeakerSavedData saved = host.player.getMainHandItem().get(ModDataComponents.SPEAKER_INVENTORY.get());
        assertEquals(List.of("1 minecraft:music_disc_cat", "1 minecraft:music_disc_13"), saved.getItems().stream().map(ItemStack::toString).toList());

        // Opening again must show the same discs in the same slots, read back from the component.
        run("use");
        assertEquals("1 minecraft:music_disc_cat", host.client.player.containerMenu.getSlot(36).getItem().toString());
        assertEquals("1 minecraft:music_disc_13", host.client.player.containerMenu.getSlot(37).getItem().toString());
        assertTrue(host.player.getMainHandItem().is(ModItems.MP3_PLAYER.get()));
        run("close");
    }

    @Test
    void controlsPlayStopAndChangeTheVolumeForTheHolderOnly() {
        run("/give betterdiscs:mp3_player", "use", "slot 36 minecraft:music_disc_cat", "click Play");
        // The sound is at the origin with attenuation NONE, so it is not placed in the world. The
        // 0.80 volume is the default 80 divided by 100.
        assertTrue(logged("play minecraft:music_disc.cat at (0.0, 0.0, 0.0) volume 0.80 pitch 1.00 attenuation NONE"));

        run("click Stop");
        assertTrue(logged("[sound] stop minecraft:music_disc.cat"));

        // One Volume + step takes 80 to 90, which is heard as 0.90 on the next play.
        run("click Volume +", "click Play");
        assertTrue(logged("volume 0.90"));
        run("click Stop", "close");
    }

    private static String played() {
        // This takes the third space-separated field of the first play line, the sound id; for
        // example "[sound] play minecraft:music_disc.cat at ..." gives minecraft:music_disc.cat.
        // It throws if nothing played.
        return Host.takeLog().stream().filter(line -> line.startsWith("[sound] play")).findFirst().orElseThrow().split(" ")[2];
    }

    @Test
    void nextAndPreviousChangeTheDisc() {
        run("/give betterdiscs:mp3_player", "use", "slot 36 minecraft:music_disc_cat", "slot 37 minecraft:music_disc_13",
                "slot 38 minecraft:music_disc_blocks", "click Play");
        String first = played();
        run("click Next");
        String next = played();
        run("click Previous");
        String previous = played();
        // Only inequality is asserted, since the picks can vary; Previous must differ from Next,
        // not match the first disc.
        assertTrue(!next.equals(first) && !previous.equals(next), first + " " + next + " " + previous);
        run("click Stop", "close");
    }

    @Test
    void portableJukeboxPlaysAtTheHolderFollowsAndStopsWhenDropped() {
        run("/give betterdiscs:portable_jukebox", "use", "slot 36 minecraft:music_disc_13", "click Play", "close");
        // The portable jukebox plays at the holder's position with LINEAR attenuation, unlike the
        // MP3 player's NONE at the origin.
        assertTrue(logged("play minecraft:music_disc.13 at (0.0, 64.0, 0.0) volume 0.80 pitch 1.00 attenuation LINEAR"));

        run("/tp 5 64 5", "tick 2");
        // Two ticks after the teleport, the sound is reported at the new position.
        assertTrue(logged("minecraft:music_disc.13 moves to (5.0, 64.0, 5.0)"));

        run("drop");
        assertTrue(logged("[sound] stop minecraft:music_disc.13"));
    }
}
