/*
 * Plays an OGG file from a local path at a fixed world position without going through the game's
 * sound registry. resolve builds a WeighedSoundEvents with a single LocalFileSound that carries
 * the path and the attenuation distance, and keeps the sound it picks. The engine then calls
 * getStream with that sound, and getStream decodes the file on the background executor. A failure
 * during loading is logged and replaced by an empty OGG stream, so the future normally completes
 * with a stream rather than an exception.
 */
package net.ralderen.betterdiscs.client.util;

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
import net.ralderen.betterdiscs.BetterMusicDiscs;

import org.apache.commons.codec.digest.DigestUtils;

public class BlockCustomDiscSoundInstance extends AbstractSoundInstance {

    /**
     * Disk path of the audio file, which is also hashed into the sound's resource location.
     */
    private final String filePath;
    /**
     * Attenuation distance in blocks, passed to the Sound that resolve builds.
     */
    private final int attenuationDistance;

    public BlockCustomDiscSoundInstance(String filePath, SoundSource soundSource, double xPos, double yPos, double zPos, int attenuationDistance, float volume) {
        // The location is the SHA-1 hex of the file path, 40 lowercase hex characters, so any path
        // string yields a valid resource path. The same path always maps to the same location.
        super(ResourceLocation.fromNamespaceAndPath("betterdiscs", DigestUtils.sha1Hex(filePath)), soundSource, SoundInstance.createUnseededRandom());
        this.x = xPos;
        this.y = yPos;
        this.z = zPos;
        this.filePath = filePath;
        this.attenuationDistance = attenuationDistance;
        this.looping = false;
        this.relative = false;
        this.volume = volume;
    }

    @Override
    public WeighedSoundEvents resolve(SoundManager soundManager) {
        BetterMusicDiscs.debugging("Resolving sound for: " + this.getLocation());

        // Create a custom WeighedSoundEvents that directly returns our Sound
        WeighedSoundEvents weighedSoundEvents = new WeighedSoundEvents(this.getLocation(), null);

        // Manually create and add our custom sound with correct attenuation
        BlockCustomDiscSoundInstance.LocalFileSound ourSound = new BlockCustomDiscSoundInstance.LocalFileSound(
                this.getLocation(),
                filePath,
                this.attenuationDistance
        );
        // The event holds only this entry, so the weighted pick on the next step returns ourSound
        // for any random value.
        weighedSoundEvents.addSound(ourSound);

        // Store the sound for getSound() to return
        this.sound = weighedSoundEvents.getSound(this.random);

        BetterMusicDiscs.debugging("Sound resolved successfully");
        return weighedSoundEvents;
    }

    @Override
    public CompletableFuture<AudioStream> getStream(SoundBufferLibrary loader, Sound sound, boolean loop) {
        BetterMusicDiscs.debugging("=== getStream() called ===");
        BetterMusicDiscs.debugging("Sound type: " + sound.getClass().getName());
        BetterMusicDiscs.debugging("Repeat instantly: " + loop);

        // Sounds not built by resolve are loaded by the parent in the normal way.
        if (!(sound instanceof BlockCustomDiscSoundInstance.LocalFileSound localFileSound)) {
            BetterMusicDiscs.debugging("Not a LocalFileSound, delegating to parent");
            return super.getStream(loader, sound, loop);
        }

        BetterMusicDiscs.debugging("Loading audio from: " + localFileSound.getFilePath());

        // File access and header decoding run on the game's background executor so the caller is
        // not blocked, and the future completes with the decoder or with an exception.
        return CompletableFuture.supplyAsync(() -> {
            try {
                Path audioPath = Paths.get(localFileSound.getFilePath());

                BetterMusicDiscs.debugging("Resolved absolute path: " + audioPath.toAbsolutePath());
                BetterMusicDiscs.debugging("File exists: " + Files.exists(audioPath));
                BetterMusicDiscs.debugging("File size: " + (Files.exists(audioPath) ? Files.size(audioPath) + " bytes" : "N/A"));

                // A missing file is raised as a CompletionException, so the handleAsync step below
                // sees it and substitutes the fallback stream.
                if (!Files.exists(audioPath)) {
                    System.err.println("ERROR: Audio file not found!");
                    throw new CompletionException(new IllegalStateException(
                            "Audio file not found: " + audioPath
                    ));
                }

                InputStream fileStream = new FileInputStream(audioPath.toFile());
                BufferedInputStream bufferedStream = new BufferedInputStream(fileStream);

                BetterMusicDiscs.debugging("File stream opened successfully");

                try {
                    // Building the decoder reads the OGG headers, so a non-OGG or truncated file
                    // fails here, and the buffered stream is closed before the exception is
                    // rethrown.
                    OggAudioStream oggStream = new OggAudioStream(bufferedStream);
                    BetterMusicDiscs.debugging("OGG audio stream created successfully!");
                    BetterMusicDiscs.debugging("OGG format: " + oggStream.getFormat());
                    if (loop) {
                        // The first decoder has read past the headers, so the loop reads the file anew
                        oggStream.close();
                        return new LoopingAudioStream(OggAudioStream::new, new FileInputStream(audioPath.toFile()));
                    }
                    return oggStream;
                } catch (Exception e) {
                    BetterMusicDiscs.debugging("ERROR creating OGG stream: " + e.getMessage());
                    e.printStackTrace();
                    bufferedStream.close();
                    throw new CompletionException(e);
                }
            } catch (Exception e) {
                // Exceptions from opening or sizing the file, and the rethrows above, are all
                // logged here and complete the future exceptionally.
                BetterMusicDiscs.debugging("ERROR in getStream: " + e.getMessage());
                e.printStackTrace();
                throw new CompletionException(e);
            }
        }, Util.backgroundExecutor()).handleAsync((audioStream, throwable) -> {
            if (throwable != null) {
                BetterMusicDiscs.debugging("=== Stream loading FAILED ===");
                throwable.printStackTrace();
                try {
                    return createEmptyStream();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                BetterMusicDiscs.debugging("=== Stream loaded SUCCESSFULLY ===");
                return audioStream;
            }
        }, Util.backgroundExecutor());
    }

    /**
     * An OGG decoder over a zero-length byte array, used only as the fallback when loading fails.
     */
    private AudioStream createEmptyStream() throws IOException {
        System.out.println("Creating empty stream as fallback");
        return new OggAudioStream(new BufferedInputStream(new ByteArrayInputStream(new byte[0])));
    }

    /**
     * The Sound entry that carries a local path. Volume and pitch are fixed at 1, weight is 1, the
     * type is FILE, streaming is on, preloading is off, and the attenuation distance is the given
     * one. Because streaming is on, the engine fetches its data through getStream and not from the
     * buffer library.
     */
    public static class LocalFileSound extends Sound {
        private final String filePath;

        public LocalFileSound(ResourceLocation location, String filePath, int attenuationDistance) {
            super(location, ConstantFloat.of(1.0f), ConstantFloat.of(1.0f), 1, Sound.Type.FILE, true, false, attenuationDistance);
            this.filePath = filePath;
            BetterMusicDiscs.debugging("LocalFileSound created with path: " + filePath);
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
