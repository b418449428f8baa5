package net.minecraft.client.sounds;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

/** Stand-in for the game's looping stream: decodes the input again from its start when it ends. */
public class LoopingAudioStream implements AudioStream {
    private final AudioStreamProvider provider;
    private final BufferedInputStream input;
    private AudioStream stream;

    public LoopingAudioStream(AudioStreamProvider provider, InputStream input) throws IOException {
        this.provider = provider;
        this.input = new BufferedInputStream(input);
        this.input.mark(Integer.MAX_VALUE);
        this.stream = provider.create(this.input);
    }

    @Override
    public AudioFormat getFormat() {
        return stream.getFormat();
    }

    @Override
    public ByteBuffer read(int size) throws IOException {
        ByteBuffer buffer = stream.read(size);
        if (!buffer.hasRemaining()) {
            // The game's looping stream closes the spent decoder before rewinding and wraps the
            // input so that closing a decoder leaves it open; this stub does neither.
            input.reset();
            stream = provider.create(input);
            buffer = stream.read(size);
        }
        return buffer;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @FunctionalInterface
    public interface AudioStreamProvider {
        AudioStream create(InputStream input) throws IOException;
    }
}
