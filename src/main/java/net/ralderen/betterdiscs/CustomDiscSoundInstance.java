/*
 * Plays a jukebox disc from an audio file on local disk instead of a packaged sound resource. The
 * constructor fixes the position, volume and path. resolve() wraps the path in a single
 * LocalFileSound and stores it as the current sound. getStream() recognises that LocalFileSound
 * and decodes the file as OGG on a background thread. Any other Sound is loaded the normal way. A
 * failed load is replaced by an empty stream, so the returned future still completes with a value.
 */
package net.ralderen.betterdiscs;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.Util;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.LoopingAudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.valueproviders.ConstantFloat;
import net.ralderen.betterdiscs.client.util.OggAudioStream;

import org.apache.commons.codec.digest.DigestUtils;

public class CustomDiscSoundInstance extends AbstractSoundInstance {
    private final String filePath;
    private final int attenuationDistance;

    public CustomDiscSoundInstance(String filePath, SoundSource source, double x, double y, double z, int attenuationDistance, float volume) {
        // The id is the SHA-1 hex of the path, so the same path always gives the same location and
        // different paths give different ones.
        super(ResourceLocation.fromNamespaceAndPath("betterdiscs", DigestUtils.sha1Hex(filePath)), source, SoundInstance.createUnseededRandom());
        System.out.println("=== CustomDiscSoundInstance Constructor ===");
        System.out.println("File path: " + filePath);
        System.out.println("Position: " + x + ", " + y + ", " + z);
        System.out.println("Resource Location: " + this.getLocation());

        this.x = x;
        this.y = y;
        this.z = z;
        this.filePath = filePath;
        this.attenuationDistance = attenuationDistance;
        this.looping = false;
        // With relative false, x, y and z are absolute world coordinates, so the sound stays at
        // the jukebox.
        this.relative = false;
        this.volume = volume;
    }

    @Override
    public WeighedSoundEvents resolve(SoundManager soundManager) {
        BetterMusicDiscs.jukeboxLOGGING("Resolving sound for: " + this.getLocation());
        WeighedSoundEvents weighedSoundEvents = new WeighedSoundEvents(this.getLocation(), null);
        weighedSoundEvents.addSound(new LocalFileSound(this.getLocation(), filePath, attenuationDistance));
        this.sound = weighedSoundEvents.getSound(this.random);
        BetterMusicDiscs.jukeboxLOGGING("Sound resolved successfully");
        return weighedSoundEvents;
    }

    @Override
    public CompletableFuture<AudioStream> getStream(SoundBufferLibrary loader, Sound sound, boolean repeatInstantly) {
        System.out.println("=== getStream() called ===");
        System.out.println("Sound type: " + sound.getClass().getName());
        System.out.println("Repeat instantly: " + repeatInstantly);

        // Any Sound that is not a LocalFileSound goes back to the inherited loading path.
        if (!(sound instanceof LocalFileSound localFileSound)) {
            System.out.println("Not a LocalFileSound, delegating to parent");
            return super.getStream(loader, sound, repeatInstantly);
        }

        System.out.println("Loading audio from: " + localFileSound.getFilePath());

        // The disk read and OGG header parsing run on the game's background executor rather than
        // on the calling thread.
        return CompletableFuture.supplyAsync(() -> {
            try {
                Path audioPath = Paths.get(localFileSound.getFilePath());
                System.out.println("Resolved absolute path: " + audioPath.toAbsolutePath());
                System.out.println("File exists: " + Files.exists(audioPath));
                System.out.println("File size: " + (Files.exists(audioPath) ? Files.size(audioPath) + " bytes" : "N/A"));

                if (!Files.exists(audioPath)) {
                    System.err.println("ERROR: Audio file not found!");
                    // This exception is caught by the outer catch below and rethrown. handleAsync
                    // then turns it into the empty fallback stream.
                    throw new CompletionException(new IllegalStateException("Audio file not found: " + audioPath));
                }

                InputStream fileStream = new FileInputStream(audioPath.toFile());
                InputStream bufferedStream = new BufferedInputStream(fileStream);
                System.out.println("File stream opened successfully");

                // Try to create the OggAudioStream
                try {
                    OggAudioStream oggStream = new OggAudioStream(bufferedStream);
                    System.out.println("OGG audio stream created successfully!");
                    System.out.println("OGG format: " + oggStream.getFormat());
                    if (repeatInstantly) {
                        // The first decoder has read past the headers, so the loop reads the file anew
                        oggStream.close();
                        return new LoopingAudioStream(OggAudioStream::new, new FileInputStream(audioPath.toFile()));
                    }
                    return oggStream;
                } catch (Exception e) {
                    System.err.println("ERROR creating OGG stream: " + e.getMessage());
                    e.printStackTrace();
                    // Closing the buffered wrapper also closes the FileInputStream under it, so a
                    // decode failure does not leave the file open.
                    bufferedStream.close();
                    throw new CompletionException(e);
                }
            } catch (Exception e) {
                System.err.println("ERROR in getStream: " + e.getMessage());
                e.printStackTrace();
                throw new CompletionException(e);
            }
        }, Util.backgroundExecutor()).handleAsync((stream, throwable) -> {
            if (throwable != null) {
                System.err.println("=== Stream loading FAILED ===");
                throwable.printStackTrace();
                try {
                    return createEmptyStream();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                System.out.println("=== Stream loaded SUCCESSFULLY ===");
                return stream;
            }
        }, Util.backgroundExecutor());
    }

    /**
     * Wraps a zero-byte input in the same decoder used for real files. Any IOException the decoder
     * raises is passed to the caller in handleAsync.
     */
    private AudioStream createEmptyStream() throws IOException {
        System.out.println("Creating empty stream as fallback");
        return new OggAudioStream(new BufferedInputStream(new ByteArrayInputStream(new byte[0])));
    }

    /**
     * Fixes volume and pitch at 1.0 and weight at 1, with Type.FILE, streaming on and preloading
     * off. Only the attenuation distance and the file path vary per disc.
     */
    public static class LocalFileSound extends Sound {
        private final String filePath;
        public LocalFileSound(ResourceLocation location, String filePath, int attenuationDistance) {
            super(location, ConstantFloat.of(1.0F), ConstantFloat.of(1.0F), 1,
                    Sound.Type.FILE, true, false, attenuationDistance);
            this.filePath = filePath;
            System.out.println("LocalFileSound created with path: " + filePath);
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
