/*
 * A tickable sound in the records category that plays an OGG file from a local path with linear
 * attenuation, a movable position and its own stop flag. resolve wraps the path in a single
 * LocalFileSound whose attenuation distance is maxDistance truncated to an int. getStream decodes
 * that file on the background executor and substitutes an empty OGG stream when loading fails. The
 * instance counts as stopped once stop() is called or a tick finds no local player, and
 * updatePosition moves the sound while it plays.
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
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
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

public class CustomAttenuationPortableSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {

    private final String filePath;
    /**
     * Kept as a float for getMaxDistance, while resolve uses only its integer part.
     */
    private final float maxDistance;
    /**
     * Read through isStopped and only ever set to true, so a stopped instance cannot resume.
     */
    private boolean stopped = false;

    public CustomAttenuationPortableSoundInstance(String filePath, float volume, float maxDistance, int xPos, int yPos, int zPos) {
        // The SHA-1 hex of the path is 40 lowercase hex characters, a valid resource path for any
        // input, and equal paths share a location.
        super(ResourceLocation.fromNamespaceAndPath("betterdiscs", DigestUtils.sha1Hex(filePath)),
                SoundSource.RECORDS,
                SoundInstance.createUnseededRandom());

        this.filePath = filePath;
        this.volume = volume;
        this.maxDistance = maxDistance;
        this.looping = false;
        this.delay = 0;
        // With LINEAR attenuation, volume falls off over the attenuation distance that resolve
        // sets.
        this.attenuation = Attenuation.LINEAR;

        // Set initial position
        this.x = xPos;
        this.y = yPos;
        this.z = zPos;

        BetterMusicDiscs.customAudioDebugging("Volume set to: " + this.volume);
    }

    // Update position when player moves
    public void updatePosition(double x, double y, double z) {
        // The engine reads these coordinates on later ticks, so a call moves the sound while it
        // plays.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void tick() {
        LocalPlayer player = Minecraft.getInstance().player;
        // Once the client leaves the world, the next tick marks the sound as stopped.
        if (player == null) {
            this.stopped = true;
        }
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        // Lets code that holds the instance end playback; nothing resets the flag.
        this.stopped = true;
    }

    public float getVolume() {
        return this.volume;
    }

    public float getMaxDistance() {
        return this.maxDistance;
    }

    @Override
    public WeighedSoundEvents resolve(SoundManager soundManager) {
        BetterMusicDiscs.customAudioDebugging("Resolving custom audio sound for: " + this.getLocation());
        BetterMusicDiscs.customAudioDebugging("Volume during resolve: " + this.volume);

        // A null subtitle gives the event no subtitle text.
        WeighedSoundEvents weighedSoundEvents = new WeighedSoundEvents(this.getLocation(), null);

        // The cast drops the fraction, so a maxDistance of 16.7 gives an attenuation distance of
        // 16 blocks.
        CustomAttenuationPortableSoundInstance.LocalFileSound ourSound = new CustomAttenuationPortableSoundInstance.LocalFileSound(
                this.getLocation(),
                this.filePath,
                (int) this.maxDistance
        );
        weighedSoundEvents.addSound(ourSound);

        // The event has a single entry, so this pick always returns ourSound.
        this.sound = weighedSoundEvents.getSound(this.random);

        BetterMusicDiscs.customAudioDebugging("Custom audio sound resolved successfully");
        return weighedSoundEvents;
    }

    /**
     * Loads the OGG stream from the local file, falling back to an empty stream on failure
     */
    @Override
    public CompletableFuture<AudioStream> getStream(SoundBufferLibrary loader, Sound sound, boolean repeatInstantly) {
        // Sounds not built by resolve are loaded by the parent in the normal way.
        if (!(sound instanceof CustomAttenuationPortableSoundInstance.LocalFileSound localFileSound)) {
            BetterMusicDiscs.customAudioDebugging("Not a LocalFileSound, delegating to parent");
            return super.getStream(loader, sound, repeatInstantly);
        }

        BetterMusicDiscs.customAudioDebugging("=== getStream() called for custom audio ===");
        BetterMusicDiscs.customAudioDebugging("Loading audio from: " + localFileSound.getFilePath());

        // File access and header decoding run on the game's background executor, and the future
        // completes with a stream or with an exception.
        return CompletableFuture.supplyAsync(() -> {
            try {
                Path audioPath = Paths.get(localFileSound.getFilePath());

                BetterMusicDiscs.customAudioDebugging("Resolved absolute path: " + audioPath.toAbsolutePath());
                BetterMusicDiscs.customAudioDebugging("File exists: " + Files.exists(audioPath));
                BetterMusicDiscs.customAudioDebugging("File size: " + (Files.exists(audioPath) ? Files.size(audioPath) + " bytes" : "N/A"));

                // A missing file is raised as a CompletionException, so the handleAsync step below
                // substitutes the fallback stream.
                if (!Files.exists(audioPath)) {
                    System.err.println("ERROR: Audio file not found!");
                    throw new CompletionException(new IllegalStateException(
                            "Audio file not found: " + audioPath
                    ));
                }

                InputStream fileStream = new FileInputStream(audioPath.toFile());
                BufferedInputStream bufferedStream = new BufferedInputStream(fileStream);

                BetterMusicDiscs.customAudioDebugging("File stream opened successfully");

                try {
                    // Building the decoder reads the OGG headers, so a non-OGG or truncated file
                    // fails here, and the buffered stream is closed before the exception is
                    // rethrown.
                    OggAudioStream oggStream = new OggAudioStream(bufferedStream);
                    BetterMusicDiscs.customAudioDebugging("OGG audio stream created successfully!");
                    BetterMusicDiscs.customAudioDebugging("OGG format: " + oggStream.getFormat());

                    AudioStream audioStream = oggStream;
                    if (repeatInstantly) {
                        // The first decoder has read past the headers, so the loop reads the file anew
                        oggStream.close();
                        audioStream = new LoopingAudioStream(OggAudioStream::new, new FileInputStream(audioPath.toFile()));
                    }

                    // Volume is only logged here, not applied to the stream
                    if (this.volume != 1.0f) {
                        BetterMusicDiscs.customAudioDebugging("Volume is: " + this.volume);
                    }

                    return audioStream;
                } catch (Exception e) {
                    BetterMusicDiscs.customAudioDebugging("ERROR creating OGG stream: " + e.getMessage());
                    e.printStackTrace();
                    bufferedStream.close();
                    throw new CompletionException(e);
                }
            } catch (Exception e) {
                // Exceptions from opening or sizing the file, and the rethrows above, are logged
                // here and complete the future exceptionally.
                BetterMusicDiscs.customAudioDebugging("ERROR in getStream: " + e.getMessage());
                e.printStackTrace();
                throw new CompletionException(e);
            }
        }, Util.backgroundExecutor()).handleAsync((audioStream, throwable) -> {
            if (throwable != null) {
                BetterMusicDiscs.customAudioDebugging("=== Stream loading FAILED ===");
                throwable.printStackTrace();
                try {
                    return createEmptyStream();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                BetterMusicDiscs.customAudioDebugging("=== Stream loaded SUCCESSFULLY ===");
                return audioStream;
            }
        }, Util.backgroundExecutor());
    }

    /**
     * An OGG decoder over a zero-length byte array, used only as the fallback when loading fails.
     */
    private AudioStream createEmptyStream() throws IOException {
        return new OggAudioStream(new BufferedInputStream(new ByteArrayInputStream(new byte[0])));
    }

    /**
     * Custom Sound wrapper that holds the file path and attenuation distance
     */
    public static class LocalFileSound extends Sound {
        private final String filePath;

        public LocalFileSound(ResourceLocation location, String filePath, int attenuationDistance) {
            // Volume, pitch and weight are fixed at 1. Streaming is true, so the engine fetches
            // data through getStream, and preloading is false, so nothing is loaded ahead of
            // playback.
            super(location,
                    ConstantFloat.of(1.0f),
                    ConstantFloat.of(1.0f),
                    1,
                    Type.FILE,
                    true,
                    false,
                    attenuationDistance
            );
            // The path is read back through getFilePath when the engine calls getStream.
            this.filePath = filePath;
            BetterMusicDiscs.customAudioDebugging("LocalFileSound created with path: " + filePath + ", attenuation: " + attenuationDistance);
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
