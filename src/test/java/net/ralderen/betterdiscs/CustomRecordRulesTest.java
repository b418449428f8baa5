/*
 * Tests the custom record helpers directly, without a running world. They cover AudioDecoder's id
 * parsing and downloads, ClientAudioCache's chunk assembly and id checks, and OggAudioStream's
 * decoding. The decoding test writes its input with CustomRecordTest.media and fetches it through
 * AudioDecoder before reading the PCM.
 */
package net.ralderen.betterdiscs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.ralderen.betterdiscs.client.util.ClientAudioCache;
import net.ralderen.betterdiscs.client.util.OggAudioStream;
import net.ralderen.betterdiscs.util.audio.custom.AudioDecoder;

/**
 * Custom-record rules: video ids, chunk reassembly, ids leaving the cache, Ogg decoding.
 */
class CustomRecordRulesTest {

    @Test
    void videoIdsComeFromWatchAndShortLinksOnly() {
        assertEquals("dQw4w9WgXcQ", AudioDecoder.extractVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        // A v= that follows another parameter matches through the optional [^#]*& part, and a
        // parameter after the id is allowed.
        assertEquals("dQw4w9WgXcQ", AudioDecoder.extractVideoId("https://youtube.com/watch?list=x&v=dQw4w9WgXcQ&t=1"));
        assertEquals("dQw4w9WgXcQ", AudioDecoder.extractVideoId("https://youtu.be/dQw4w9WgXcQ?t=5"));
        // Any other host fails, because the pattern names the YouTube hosts only.
        assertNull(AudioDecoder.extractVideoId("https://example.com/watch?v=dQw4w9WgXcQ"));
        assertNull(AudioDecoder.extractVideoId(""));
    }

    @Test
    void chunksJoinInIndexOrderAndAMissingOneSavesNothing() throws IOException {
        // Chunk 1 arrives before chunk 0, and the true flag marks the last call. The file must
        // hold the bytes by index, not by arrival.
        ClientAudioCache.receiveAudioChunk("rules-order", new byte[] {3, 4}, 1, 3, false);
        ClientAudioCache.receiveAudioChunk("rules-order", new byte[] {1, 2}, 0, 3, false);
        ClientAudioCache.receiveAudioChunk("rules-order", new byte[] {5}, 2, 3, true);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, Files.readAllBytes(Path.of(ClientAudioCache.getAudioPath("rules-order"))));

        ClientAudioCache.receiveAudioChunk("rules-missing", new byte[] {1}, 0, 3, false);
        // Chunk 1 of 3 never arrives, so the last call must not store a partial file.
        ClientAudioCache.receiveAudioChunk("rules-missing", new byte[] {3}, 2, 3, true);
        assertFalse(ClientAudioCache.hasAudio("rules-missing"));
    }

    @Test
    void idsThatWouldLeaveTheCacheAreRefused() {
        // An id with .. must not produce a file one folder above the cache.
        ClientAudioCache.receiveAudioChunk("../rules-escape", new byte[] {1}, 0, 1, true);
        assertFalse(Files.exists(Path.of("config/betterdiscs/rules-escape.ogg")));
        // The same kind of id given to redownloadAudio fails validation before any download.
        assertFalse(AudioDecoder.redownloadAudio("../../rules-esc", null).join().success);
    }

    @Test
    void oggDecodesToPcmAndEmptyInputIsAnEmptyStream() throws IOException {
        // One second of stereo noise at 48000 Hz.
        CustomRecordTest.media("rulesogg001", 1, 2);
        String file = AudioDecoder.downloadAudio("https://youtu.be/rulesogg001").join().filePath;
        long bytes = 0;
        try (OggAudioStream stream = new OggAudioStream(Files.newInputStream(Path.of(file)))) {
            assertEquals(48000f, stream.getFormat().getSampleRate());
            for (ByteBuffer buffer = stream.read(4096); buffer.hasRemaining(); buffer = stream.read(4096)) {
                bytes += buffer.remaining();
            }
        }
        // 48000 frames x 2 channels x 2 bytes = 192000, so decoding returns every sample and no
        // more.
        assertEquals(192000, bytes);

        OggAudioStream empty = new OggAudioStream(new ByteArrayInputStream(new byte[0]));
        // Empty input still gives a format with one channel, and a read returns an empty buffer
        // instead of failing.
        assertEquals(1, empty.getFormat().getChannels());
        assertFalse(empty.read(4096).hasRemaining());
    }
}
