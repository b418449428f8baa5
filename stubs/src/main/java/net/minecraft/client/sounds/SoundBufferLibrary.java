package net.minecraft.client.sounds;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import javax.sound.sampled.AudioFormat;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's sound asset loader: every asset is an empty stream. */
public class SoundBufferLibrary {
    /**
     * Ignores both arguments and returns an empty stream; the game decodes the named file.
     */
    public CompletableFuture<AudioStream> getStream(ResourceLocation path, boolean looping) {
        return CompletableFuture.completedFuture(new AudioStream() {
            @Override
            public AudioFormat getFormat() {
                return new AudioFormat(44100, 16, 1, true, false);
            }

            @Override
            public ByteBuffer read(int size) {
                return ByteBuffer.allocate(0);
            }

            @Override
            public void close() {
            }
        });
    }
}
