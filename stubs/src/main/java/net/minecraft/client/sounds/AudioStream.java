package net.minecraft.client.sounds;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

/** Stand-in for the game's decoded audio stream: a format and PCM bytes read on demand. */
public interface AudioStream extends Closeable {
    AudioFormat getFormat();

    /** Reads up to about {@code size} bytes of PCM; an empty buffer means the end. */
    ByteBuffer read(int size) throws IOException;
}
