/*
 * Builds a jukebox or a jukeblock with a speaker linked three blocks away. It checks in the sound
 * log that discs play at both positions and stop at song end, on eject and when a hopper takes the
 * disc out. The static run and count helpers are shared with SpeakerLinkTest. Custom-disc tests
 * make a one-second sine tone with ffmpeg and store its path and settings in the disc's custom
 * data. A disc whose path is outside CustomRecordTest.CACHE must not play in any of the three
 * players.
 */
package net.ralderen.betterdiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.ralderen.betterdiscs.data.InventorySpeakerSavedData;
import net.ralderen.betterdiscs.init.ModDataComponents;
import net.ralderen.betterdiscs.init.ModItems;
import net.ralderen.betterdiscs.item.InventorySpeakerItem;
import net.ralderen.betterdiscs.util.audio.JukeboxLinkUtil;
import net.ralderen.betterdiscs.util.audio.custom.JukeblockLinkUtil;
import net.ralderen.betterdiscs.util.menus.JukeboxMenu;
import standin.host.Console;
import standin.host.Host;

/** The jukebox (mixins, speaker, volume menu, stops) and the jukeblock. */
class JukeboxTest {
    private Host host;

    // What the player's actions print
    static List<String> run(Host host, String... actions) {
        // Draining first keeps lines from earlier steps out of the returned list.
        Host.takeLog();
        for (String action : actions) {
            // A new Console is made for each action on the given host.
            new Console(host).run(action);
        }
        return Host.takeLog();
    }

    static long count(List<String> log, String regex) {
        // String.matches needs the whole line to match, so the patterns end in .* where the
        // trailing text varies.
        return log.stream().filter(line -> line.matches(regex)).count();
    }

    private JukeboxBlockEntity jukeboxWithSpeakerAt(int x) {
        host = Host.start("world-jukebox");
        // The speaker sits at z 8 and the player at z 5, so the two play positions differ.
        run(host, "/setblock " + x + " 64 5 minecraft:jukebox", "/setblock " + x + " 64 8 betterdiscs:speaker");
        // The link is made in code, without the tuning tool.
        JukeboxLinkUtil.linkSpeakerJukebox(host.level, new BlockPos(x, 64, 5), new BlockPos(x, 64, 8));
        return (JukeboxBlockEntity) host.level.getBlockEntity(new BlockPos(x, 64, 5));
    }

    @Test
    void discPlaysAtTheJukeboxAndItsSpeakerAndStopsOnEject() {
        jukeboxWithSpeakerAt(10);
        List<String> log = run(host, "/give minecraft:music_disc_cat", "useon 10 64 5");
        assertTrue(log.contains("[action bar] Now Playing: C418 - cat"));
        // [58] matches z 5.5 and z 8.5, so a count of 2 means one play at the jukebox and one at
        // the speaker.
        assertEquals(2, count(log, "\\[sound] play minecraft:music_disc.cat at \\(10.5, 64.5, [58].5\\) volume 0.80 .*"));

        // A second use on the playing jukebox ejects the disc.
        log = run(host, "useon 10 64 5");
        assertEquals(2, count(log, "\\[sound] stop minecraft:music_disc.cat"));
    }

    @Test
    void songEndStopsTheJukeboxAndItsSpeaker() {
        JukeboxVolumeAccess jukebox = (JukeboxVolumeAccess) jukeboxWithSpeakerAt(14);
        run(host, "/give minecraft:music_disc_pigstep", "useon 14 64 5");
        // Pigstep lasts 2980 ticks; the server ticks without the 50 ms pacing.
        for (int i = 0; i < 2979; i++) {
            host.server.tickServer();
        }
        assertTrue(jukebox.betterDiscs$isActive());
        List<String> log = run(host, "tick 1");
        assertFalse(jukebox.betterDiscs$isActive());
        // The end shows as level event 1011 at the jukebox together with a stop of the sound.
        assertTrue(log.containsAll(List.of("[level event] 1011 at 14 64 5 data 0", "[sound] stop minecraft:music_disc.pigstep")));
    }

    @Test
    void crouchingOpensTheVolumeMenuAndAToolClickIsConsumed() {
        JukeboxBlockEntity jukebox = jukeboxWithSpeakerAt(18);
        assertTrue(run(host, "crouch on", "useon 18 64 5").contains("[screen] opened JukeboxScreen \"Jukebox\""));
        // With steps of 10 from 80, two raises reach 100. The third raise leaves it at 100, and
        // the lower gives 90, so the volume is capped at 100.
        run(host, "click Volume +", "click Volume +", "click Volume +", "click Volume -");
        assertEquals(90, ((JukeboxVolumeAccess) jukebox).betterDiscs$getVolume());
        // The block entity and the open menu must hold the same value.
        assertEquals(90, ((JukeboxMenu) host.client.player.containerMenu).getVolume());

        List<String> log = run(host, "close", "crouch off", "/give minecraft:music_disc_13", "useon 18 64 5");
        // The pattern names only the jukebox position, so it checks that the jukebox itself plays
        // at 0.90.
        assertEquals(1, count(log, "\\[sound] play minecraft:music_disc.13 at \\(18.5, 64.5, 5.5\\) volume 0.90 .*"));

        // A tool click on the jukebox is reported as CONSUME, and the disc stays inside.
        assertTrue(run(host, "/give betterdiscs:tuning_tool", "useon 18 64 5").contains("[host] useon: block CONSUME"));
        assertFalse(jukebox.getTheItem().isEmpty());
    }

    private void jukeblockWithSpeakerAt(int x) {
        host = Host.start("world-jukebox");
        run(host, "/setblock " + x + " 64 5 betterdiscs:jukeblock", "/setblock " + x + " 64 8 betterdiscs:wall_speaker");
        JukeblockLinkUtil.linkSpeakerJukeblock(host.level, new BlockPos(x, 64, 5), new BlockPos(x, 64, 8));
    }

    @Test
    void vanillaDiscPlaysAtTheJukeblockAndItsSpeakerAndComesBack() {
        jukeblockWithSpeakerAt(22);
        List<String> log = run(host, "/give minecraft:music_disc_13", "useon 22 64 5");
        assertEquals(2, count(log, "\\[sound] play minecraft:music_disc.13 at \\(22.5, 64.5, [58].5\\) volume 0.80 .*"));
        // The disc leaves the hand when it goes in.
        assertTrue(host.player.getMainHandItem().isEmpty());

        log = run(host, "useon 22 64 5");
        assertEquals(2, count(log, "\\[sound] stop minecraft:music_disc.13"));
        // The second use ejects the disc back into the hand.
        assertEquals("1 minecraft:music_disc_13", host.player.getMainHandItem().toString());
    }

    // A one-second custom disc of a tone the test makes, heard within 32 blocks
    private void giveToneDisc() throws Exception {
        // The default path lies inside the audio cache.
        giveToneDisc(CustomRecordTest.CACHE.resolve("tone.ogg").toString());
    }

    private void giveToneDisc(String audioPath) throws Exception {
        Files.createDirectories(CustomRecordTest.CACHE);
        // This uses ffmpeg's lavfi sine source, cut to one second and encoded as Vorbis. waitFor
        // blocks until ffmpeg exits, and start throws if ffmpeg cannot be run.
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine", "-t", "1", "-c:a", "libvorbis", audioPath).start().waitFor();
        ItemStack disc = new ItemStack(ModItems.CUSTOM_MUSIC_DISC.get());
        CustomData.update(DataComponents.CUSTOM_DATA, disc, tag -> {
            tag.putString("TrackName", "Tone");
            tag.putDouble("Duration", 1.0);
            tag.putString("AudioPath", audioPath);
            tag.putString("VideoID", "tone");
            // This value is what appears as "distance 32" in the play lines.
            tag.putInt("Attenuation", 32);
        });
        host.player.getInventory().add(disc);
    }

    @Test
    void customDiscPlaysAtTheJukeboxAndStopsAtItsEndAndOnEject() throws Exception {
        jukeboxWithSpeakerAt(30);
        giveToneDisc();
        // The custom play is delayed, so six ticks pass before the play lines are read.
        List<String> log = run(host, "useon 30 64 5", "tick 6");
        assertTrue(log.contains("[action bar] Now Playing: Tone"));
        assertEquals(2, count(log, "\\[sound] play betterdiscs:\\w{40} at \\(30.5, 64.5, [58].5\\) volume 0.80 .* distance 32"));
        // 6 plus 15 is 21 ticks, past the 20 ticks of the one-second Duration at 20 ticks per
        // second, so both sounds stop at song end.
        assertEquals(2, count(run(host, "tick 15"), "\\[sound] stop betterdiscs:\\w{40}"));

        // The finished disc is ejected and a fresh one is played, to test a stop on eject while it
        // is still playing.
        run(host, "useon 30 64 5");
        giveToneDisc();
        run(host, "useon 30 64 5", "tick 6");
        assertEquals(2, count(run(host, "useon 30 64 5"), "\\[sound] stop betterdiscs:\\w{40}"));
    }

    @Test
    void aDiscTakenOutByAHopperStops() throws Exception {
        JukeboxBlockEntity jukebox = jukeboxWithSpeakerAt(34);
        giveToneDisc();
        run(host, "useon 34 64 5", "tick 6");
        // A hopper takes the disc out through the container, not by pop-out
        jukebox.removeItem(0, 1);
        host.flush();
        // Both the jukebox sound and the speaker sound must stop.
        assertEquals(2, count(Host.takeLog(), "\\[sound] stop betterdiscs:\\w{40}"));
        assertFalse(((JukeboxVolumeAccess) jukebox).betterDiscs$isActive());
    }

    @Test
    void aCustomDiscWhoseFileIsOutsideTheAudioCacheIsNotRead() throws Exception {
        jukeblockWithSpeakerAt(42);
        // A plain jukebox with no speaker is placed at x 38 for the second attempt.
        run(host, "/setblock 38 64 5 minecraft:jukebox");
        // The relative path "tone.ogg" is outside the cache.
        giveToneDisc("tone.ogg");
        // This is use, tick, then use again, so the disc is back in the hand afterwards and can be
        // copied into the MP3 player.
        long plays = count(run(host, "useon 42 64 5", "tick 6", "useon 42 64 5"), "\\[sound] play betterdiscs:.*");
        ItemStack mp3Player = new ItemStack(ModItems.MP3_PLAYER.get());
        mp3Player.set(ModDataComponents.SPEAKER_INVENTORY, new InventorySpeakerSavedData(List.of(host.player.getMainHandItem().copy()), 80, true, false, 0, 0));
        ((InventorySpeakerItem) mp3Player.getItem()).setPlaying(mp3Player, host.level, host.player, false);
        // The jukebox, and the MP3 player's delayed play
        plays += count(run(host, "useon 38 64 5", "tick 6"), "\\[sound] play betterdiscs:.*");
        // This is zero plays in total across the jukeblock, the jukebox and the MP3 player.
        assertEquals(0, plays);
    }

    @Test
    void customDiscPlaysAtTheJukeblockWithItsAttenuation() throws Exception {
        jukeblockWithSpeakerAt(26);
        giveToneDisc();

        List<String> log = run(host, "useon 26 64 5", "tick 6");
        // [58] again covers the jukeblock at z 5.5 and its wall speaker at z 8.5.
        assertEquals(2, count(log, "\\[sound] play betterdiscs:\\w{40} at \\(26.5, 64.5, [58].5\\) volume 0.80 .* distance 32"));
        // Each of the two plays must decode a non-zero number of PCM bytes.
        assertEquals(2, count(log, "\\[sound] betterdiscs:\\w{40} decoded [1-9]\\d* PCM bytes.*"));

        log = run(host, "useon 26 64 5");
        assertEquals(2, count(log, "\\[sound] stop betterdiscs:\\w{40}"));
    }
}
