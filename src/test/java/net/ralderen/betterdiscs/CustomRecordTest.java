/*
 * Integration tests that start a world with Host, drive a player through Console commands and read
 * the game log. Each test cuts discs at a record lathe from noise written by media, then checks
 * chat lines, item data, cache files and decoded byte counts. resetConfig puts back the two config
 * values after each test, so later tests start from the same settings.
 */
package net.ralderen.betterdiscs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.ralderen.betterdiscs.configs.ModConfigs;
import net.ralderen.betterdiscs.init.ModItems;
import standin.host.Console;
import standin.host.Host;

/**
 * Custom records: the lathe, the transfer to the client, auto-next, the cache clean-up and the
 * lathe's refusals, on audio the tests write.
 */
class CustomRecordTest {
    static final Path CACHE = Path.of("config/betterdiscs/audio_cache");
    private Host host;
    private Console console;

    /** Writes 48 kHz noise as the video's media file for the stand-in yt-dlp. */
    static void media(String id, int seconds, int channels) throws IOException {
        // Bytes of 16-bit PCM: 2 s of mono is 2 x 48000 x 1 x 2 = 192000.
        int size = seconds * 48000 * channels * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte RIFF/WAVE header. The RIFF size is 36 plus the data size, format 1 is PCM, the
        // byte rate is 48000 x 2 bytes x channels, block align is 2 x channels, and samples are 16
        // bits.
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(48000).putInt(96000 * channels).putShort((short) (2 * channels))
                .putShort((short) 16).put("data".getBytes()).putInt(size);
        byte[] pcm = new byte[size];
        // Seeding with size gives the same noise for the same length on every run.
        new Random(size).nextBytes(pcm);
        // The folder comes from the BETTERDISCS_MEDIA_DIR environment variable. Path.of throws if
        // it is unset.
        Path dir = Files.createDirectories(Path.of(System.getenv("BETTERDISCS_MEDIA_DIR")));
        Files.write(dir.resolve(id + ".wav"), wav.put(pcm).array());
    }

    private void start(String world) {
        host = Host.start(world);
        console = new Console(host);
        // Custom records are enabled after the host starts. The log is drained so that assertions
        // see only what later commands print.
        ModConfigs.COMMON.enableCustomRecords.set(true);
        Host.takeLog();
    }

    @AfterEach
    void resetConfig() {
        ModConfigs.COMMON.enableCustomRecords.set(false);
        // Puts back the values that tests change: custom records off and the timer at one month.
        ModConfigs.COMMON.autoDeleteTimer.set(1);
    }

    private void run(String... actions) {
        List.of(actions).forEach(console::run);
    }

    private List<String> tickUntil(String text, int ticks) {
        List<String> log = new ArrayList<>(Host.takeLog());
        // Ticks one at a time up to the limit and stops as soon as any line contains text. On
        // timeout it returns what it has, leaving the failing to the callers' assertions.
        for (int i = 0; i < ticks && log.stream().noneMatch(l -> l.contains(text)); i++) {
            host.tick(1);
            log.addAll(Host.takeLog());
        }
        return log;
    }

    /** Cuts a blank disc at the lathe and takes the custom disc into the inventory. */
    private CompoundTag cut(String id, int seconds, int channels) throws IOException {
        media(id, seconds, channels);
        // Slot 36 is the lathe's disc slot in RecordLatheMenu. Distance 24 reappears as the
        // Attenuation stored on the disc.
        run("/setblock 2 64 2 betterdiscs:record_lathe", "useon 2 64 2", "slot 36 betterdiscs:blank_music_disc",
                "type URL https://youtu.be/" + id, "type Name Song " + id, "type Distance 24", "click Download");
        // Waits up to 400 ticks for the download. The chat line shows the name and the duration
        // with one decimal, such as 2.0 s.
        assertTrue(tickUntil("[chat] Cut", 400).contains("[chat] Cut \"Song " + id + "\" (" + seconds + ".0 s)"));
        // The tag is read while the disc still sits in slot 36, before quickmove 36 sends it to
        // the inventory.
        CompoundTag tag = host.player.containerMenu.getSlot(36).getItem().get(DataComponents.CUSTOM_DATA).copyTag();
        run("quickmove 36", "close");
        return tag;
    }

    @Test
    void latheCutsTheBlankDiscIntoACustomDisc() throws IOException {
        start("world-lathe");
        CompoundTag tag = cut("lathecut001", 2, 1);
        // Joins name, duration, id and attenuation into one string, so a mismatch shows all four
        // at once.
        assertEquals("Song lathecut001 2.0 lathecut001 24", tag.getString("TrackName") + " " + tag.getDouble("Duration") + " "
                + tag.getString("VideoID") + " " + tag.getInt("Attenuation"));
        assertTrue(Files.exists(Path.of(tag.getString("AudioPath"))));
    }

    @Test
    void latheRefusesWithAReasonAndChangesNothing() {
        start("world-refusals");
        // The first Download happens with no blank disc in the lathe.
        run("/setblock 2 64 2 betterdiscs:record_lathe", "useon 2 64 2", "type URL https://youtu.be/refused0001", "click Download");
        assertTrue(Host.takeLog().contains("[chat] Put a blank music disc in the record lathe first"));
        // A non-YouTube link and an empty URL both count as having no video id, which gives two
        // messages.
        run("slot 36 betterdiscs:blank_music_disc", "type URL https://example.com/?v=refused0001", "click Download", "type URL", "click Download");
        assertEquals(2, Host.takeLog().stream().filter(l -> l.startsWith("[chat] The URL holds no video id")).count());
        ModConfigs.COMMON.enableCustomRecords.set(false);
        // With custom records off the lathe refuses, and the blank disc must still be in slot 36.
        run("type URL https://youtu.be/refused0001", "click Download", "tick 5");
        assertTrue(Host.takeLog().stream().anyMatch(l -> l.startsWith("[chat] Custom records are turned off")));
        assertTrue(host.player.containerMenu.getSlot(36).getItem().is(ModItems.BLANK_MUSIC_DISC.get()));
    }

    @Test
    void bigFileIsFetchedAgainSentInChunksAndDecodedOnTheClient() throws IOException {
        start("world-transfer");
        // 80 s of stereo noise, which the next line checks is over 1 MB.
        Path server = Path.of(cut("transfer001", 80, 2).getString("AudioPath"));
        assertTrue(Files.size(server) > 1_000_000);
        // Deleting the server's file forces a fresh fetch when the MP3 player plays the disc.
        Files.delete(server);
        run("/give betterdiscs:mp3_player", "use", "quickmove 0", "click Play");
        // 80 x 48000 x 2 channels x 2 bytes = 15360000 PCM bytes decoded on the client.
        assertTrue(tickUntil("decoded", 400).stream().anyMatch(l -> l.contains("decoded 15360000 PCM bytes")));
        byte[] served = Files.readAllBytes(server);
        try (var files = Files.list(CACHE)) {
            // Client copies start with the id and an underscore. The largest name by natural order
            // is compared byte for byte with the fetched file.
            Path copy = files.filter(file -> file.getFileName().toString().startsWith("transfer001_"))
                    .max(Comparator.naturalOrder()).orElseThrow();
            assertArrayEquals(served, Files.readAllBytes(copy));
        }
        run("click Stop");
    }

    @Test
    void nextDiscStartsWhenTheTrackEnds() throws IOException {
        start("world-auto-next");
        cut("autonext001", 1, 1);
        cut("autonext002", 1, 1);
        // Both discs go into the player, so the end of the first track must start the second.
        run("/give betterdiscs:mp3_player", "use", "quickmove 0", "quickmove 1", "click Play");
        List<String> log = tickUntil("decoded", 100);
        log.addAll(tickUntil("decoded", 100));
        // Each 1 s mono disc decodes to 48000 x 2 = 96000 bytes. Two such lines plus a stop sound
        // show the switch.
        assertEquals(2, log.stream().filter(l -> l.contains("decoded 96000 PCM bytes")).count());
        assertTrue(log.stream().anyMatch(l -> l.startsWith("[sound] stop betterdiscs:")));
        run("click Stop");
    }

    @Test
    void cacheFilesOlderThanTheTimerGoAtServerStart() throws IOException {
        // The mod is loaded and the files are written before any Host.start, the point where
        // clean-up is checked.
        Host.loadMod();
        Files.createDirectories(CACHE);
        Path old = Files.write(CACHE.resolve("oldfile0001.ogg"), new byte[1]);
        Path fresh = Files.write(CACHE.resolve("newfile0001.ogg"), new byte[1]);
        // Backdated two months, older than the one-month timer, while fresh keeps the current
        // time.
        Files.setLastModifiedTime(old, FileTime.from(ZonedDateTime.now().minusMonths(2).toInstant()));
        // Timer 0 must keep everything, matching cleanCache returning at once for 0.
        ModConfigs.COMMON.autoDeleteTimer.set(0);
        Host.start("world-cleanup-off");
        assertTrue(Files.exists(old));
        ModConfigs.COMMON.autoDeleteTimer.set(1);
        // With the timer at 1, this start deletes only the backdated file.
        Host.start("world-cleanup");
        assertFalse(Files.exists(old));
        assertTrue(Files.exists(fresh));
    }
}
