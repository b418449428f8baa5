/*
 * Ogg Vorbis decoder built on JOrbis that gives the game's audio system 16-bit PCM. The sync layer
 * splits the input into pages, the stream state splits pages into packets, and the DSP state and
 * block turn packets into float samples. The constructor reads the three headers, which sets the
 * format. Each read() call then pulls packets through nextPacket and nextPage, which load more
 * input on demand, until enough bytes are decoded. All decoder state belongs to one instance and
 * is used in that order.
 */
package net.ralderen.betterdiscs.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

import net.minecraft.client.sounds.AudioStream;

/**
 * The mod's own Ogg Vorbis decoder for custom disc audio, built on JOrbis. The three Vorbis headers
 * are read in the constructor; read() then hands out interleaved 16-bit signed little-endian PCM.
 * Zero bytes of input give an empty stream (44100 Hz mono) instead of an error, which the sound
 * instances use as their fallback.
 */
public class OggAudioStream implements AudioStream {

    // Bytes handed to the Ogg sync layer per read from the input.
    private static final int BUFFER_SIZE = 4096;

    /**
     * The input is closed by close(), not by the constructor.
     */
    private final InputStream input;
    private final SyncState syncState = new SyncState();
    private final StreamState streamState = new StreamState();
    private final Page page = new Page();
    private final Packet packet = new Packet();
    private final Info info = new Info();
    private final Comment comment = new Comment();
    private final DspState dspState = new DspState();
    private final Block block = new Block(dspState);

    // Filled by synthesis_pcmout: pcm[0][channel][pcmIndex[channel] + sample].
    private final float[][][] pcm = new float[1][][];
    /**
     * Stays null on the empty-stream path; read() never reaches it there, because endOfStream is
     * already true.
     */
    private int[] pcmIndex;

    private final AudioFormat format;
    private boolean endOfStream = false;

    public OggAudioStream(InputStream input) throws IOException {
        this.input = input;
        syncState.init();
        info.init();
        comment.init();

        // Zero bytes: an empty stream with a fixed format.
        int index = syncState.buffer(BUFFER_SIZE);
        // These first bytes stay in the sync buffer, so the nextPage call below parses them
        // without reading again.
        int bytes = input.read(syncState.data, index, BUFFER_SIZE);
        if (bytes <= 0) {
            // The empty stream is 44100 Hz, 16-bit, mono, signed and little-endian; the final
            // false selects little-endian.
            this.format = new AudioFormat(44100.0f, 16, 1, true, false);
            this.endOfStream = true;
            return;
        }
        syncState.wrote(bytes);

        // The first page holds the identification header, which gives channels and rate.
        if (!nextPage()) {
            throw new IOException("Input is not an Ogg stream");
        }
        // The serial number of the first page fixes the logical stream, so pages of any other
        // stream are not decoded as this one.
        streamState.init(page.serialno());
        streamState.pagein(page);
        // The identification header is read straight from the first page, while headers 2 and 3 go
        // through nextPacket because they may span later pages.
        if (streamState.packetout(packet) != 1 || info.synthesis_headerin(comment, packet) < 0) {
            throw new IOException("Input is not an Ogg Vorbis stream");
        }

        // The comment and setup headers follow.
        for (int header = 2; header <= 3; header++) {
            if (!nextPacket()) {
                throw new IOException("Ogg stream ended before Vorbis header " + header);
            }
            if (info.synthesis_headerin(comment, packet) < 0) {
                throw new IOException("Corrupt Vorbis header " + header);
            }
        }

        // The synthesis state can only be set up after all three headers, because it needs the
        // setup header's data.
        dspState.synthesis_init(info);
        block.init(dspState);
        this.pcmIndex = new int[info.channels];
        // The rate and channel count come from the identification header, e.g. 48000 Hz stereo.
        this.format = new AudioFormat(info.rate, 16, info.channels, true, false);
    }

    @Override
    public AudioFormat getFormat() {
        return format;
    }

    /**
     * Decodes until at least {@code size} bytes are ready (one decoded block may go past it) or
     * the stream ends. An empty buffer means the end.
     */
    @Override
    public ByteBuffer read(int size) throws IOException {
        // A negative size is treated as 0, which skips the loop and returns an empty buffer.
        byte[] output = new byte[Math.max(size, 0)];
        int length = 0;

        while (length < size && !endOfStream) {
            // Samples already decoded are used first; a new packet is fed only when none are
            // waiting.
            int samples = dspState.synthesis_pcmout(pcm, pcmIndex);
            if (samples > 0) {
                // Each sample takes 2 bytes per channel, so 1024 stereo samples need 4096 more
                // bytes; the array grows to fit a whole block, not just the requested size.
                int needed = length + samples * info.channels * 2;
                if (needed > output.length) {
                    byte[] larger = new byte[needed];
                    System.arraycopy(output, 0, larger, 0, length);
                    output = larger;
                }
                // Interleave the channels, float -1..1 to 16-bit little-endian.
                for (int i = 0; i < samples; i++) {
                    for (int channel = 0; channel < info.channels; channel++) {
                        // pcmIndex gives each channel's start in its array; for example 0.5
                        // becomes 16383, and values past ±1 are clamped to the 16-bit range below.
                        int value = (int) (pcm[0][channel][pcmIndex[channel] + i] * 32767.0f);
                        if (value > 32767) {
                            value = 32767;
                        } else if (value < -32768) {
                            value = -32768;
                        }
                        // Low byte first: 16383 (0x3FFF) is written as 0xFF then 0x3F, and -2 as
                        // 0xFE then 0xFF, since the shift keeps the sign.
                        output[length++] = (byte) value;
                        output[length++] = (byte) (value >> 8);
                    }
                }
                // This marks the samples as used, so the next synthesis_pcmout returns new ones
                // instead of the same block again.
                dspState.synthesis_read(samples);
            } else if (nextPacket()) {
                // A packet that does not decode to a block is skipped, and the loop moves on to
                // the next one.
                if (block.synthesis(packet) == 0) {
                    dspState.synthesis_blockin(block);
                }
            } else {
                // Once set, the flag makes every later read() return an empty buffer.
                endOfStream = true;
            }
        }

        // flip() leaves position 0 and limit length, so the reader sees exactly the bytes decoded.
        ByteBuffer buffer = ByteBuffer.allocateDirect(length);
        buffer.put(output, 0, length);
        buffer.flip();
        return buffer;
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    /**
     * Takes the next packet of the logical stream, reading more pages as needed. Returns false
     * when the input has no more data.
     */
    private boolean nextPacket() throws IOException {
        while (true) {
            // 1 means a whole packet is ready, and 0 means this page is used up and another is
            // needed.
            int result = streamState.packetout(packet);
            if (result == 1) {
                return true;
            }
            // -1 marks a gap in the data; the next call goes on after it.
            if (result == 0) {
                if (!nextPage()) {
                    return false;
                }
                streamState.pagein(page);
            }
        }
    }

    /**
     * Takes the next complete page from the sync layer, reading more input as needed. Returns
     * false when the input ends first.
     */
    private boolean nextPage() throws IOException {
        while (true) {
            int result = syncState.pageout(page);
            if (result == 1) {
                return true;
            }
            // -1 means bytes were skipped to find the next page; 0 means more input is needed.
            if (result == 0) {
                int index = syncState.buffer(BUFFER_SIZE);
                // The bytes go straight into the sync layer's own buffer at the index it returned,
                // and wrote() then records how many arrived.
                int bytes = input.read(syncState.data, index, BUFFER_SIZE);
                if (bytes <= 0) {
                    return false;
                }
                syncState.wrote(bytes);
            }
        }
    }
}
