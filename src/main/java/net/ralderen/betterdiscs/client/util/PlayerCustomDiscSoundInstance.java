/*
 * Plays an audio file from the local disk as a sound that follows a player. The constructor fixes
 * the start position and a location made from the path, and each tick then moves the sound with
 * the player until that player is removed or dies. When the sound manager resolves the instance,
 * resolve swaps in a single LocalFileSound carrying the path. getStream recognises that type and
 * decodes the file as OGG on the background executor, falling back to an empty stream if loading
 * fails. Any other sound type is left to the parent class.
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
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.LoopingAudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.valueproviders.ConstantFloat;
import net.minecraft.world.entity.player.Player;
import net.ralderen.betterdiscs.BetterMusicDiscs;

import org.apache.commons.codec.digest.DigestUtils;

public class PlayerCustomDiscSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
    private final Player player;
    private final String filePath;
    /**
     * Not used by the instance itself; resolve passes it to LocalFileSound as that sound's
     * attenuation distance.
     */
    private final int attenuationDistance;
    /**
     * Set by tick or stop and never cleared in this class, so once true the sound stays finished.
     */
    private boolean stopped = false;

    public PlayerCustomDiscSoundInstance(String filePath, SoundSource source, Player player, float volume, Attenuation attenuation, int attenuationDistance) {
        // The location path is the 40-character lowercase SHA-1 hex of the file path, which keeps
        // to the characters a resource path allows; the same file path always yields the same
        // location.
        super(ResourceLocation.fromNamespaceAndPath("betterdiscs", DigestUtils.sha1Hex(filePath)), source, SoundInstance.createUnseededRandom());
        this.player = player;
        this.filePath = filePath;
        this.attenuationDistance = attenuationDistance;
        this.looping = false;
        // The sound is not relative, and x, y, z are taken from the player here, so it starts at
        // the player's spot in the world rather than at the listener.
        this.relative = false;
        this.volume = volume;
        this.attenuation = attenuation;
        this.x = player.getX();
        this.y = player.getY();
        this.z = player.getZ();
    }

    @Override
    public void tick() {
        // Runs on each tick while the sound plays, keeping it on the player; once the player is
        // removed or dead the flag is set and the position stops updating.
        if (!player.isRemoved() && player.isAlive()) {
            this.x = player.getX();
            this.y = player.getY();
            this.z = player.getZ();
        } else {
            stopped = true;
        }
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void stop() {
        stopped = true;
    }

    /**
     * Returns the instance volume as given, without multiplying by the resolved Sound's sampled
     * volume, which LocalFileSound fixes at 1 anyway.
     */
    public float getVolume() {
        return this.volume;
    }

    @Override
    public WeighedSoundEvents resolve(SoundManager soundManager) {
        BetterMusicDiscs.customAudioDebugging("Resolving sound for: " + getLocation());
        // The event holds only the one LocalFileSound added below, so the weighted pick always
        // returns it whatever the random source gives.
        WeighedSoundEvents weighedSoundEvents = new WeighedSoundEvents(getLocation(), null);

        // Add a custom sound that points to our file
        weighedSoundEvents.addSound(new LocalFileSound(getLocation(), filePath, attenuationDistance));

        // Storing the pick in the inherited sound field is what later leads the sound engine to
        // call getStream with this LocalFileSound.
        this.sound = weighedSoundEvents.getSound(random);
        BetterMusicDiscs.customAudioDebugging("Sound resolved successfully");
        return weighedSoundEvents;
    }

    @Override
    public CompletableFuture<AudioStream> getStream(SoundBufferLibrary loader, Sound sound, boolean repeatInstantly) {
        BetterMusicDiscs.customAudioDebugging("=== getStream() called ===");
        BetterMusicDiscs.customAudioDebugging("Sound type: " + sound.getClass().getName());
        BetterMusicDiscs.customAudioDebugging("Repeat instantly: " + repeatInstantly);

        // Check if we're dealing with our custom sound
        if (sound instanceof LocalFileSound localSound) {
            // File access and decoding run on the background executor so a large file does not
            // block the calling thread; the returned future completes with the stream.
            BetterMusicDiscs.customAudioDebugging("Loading audio from: " + localSound.getFilePath());

            return CompletableFuture.supplyAsync(() -> {
                try {
                    Path path = Paths.get(localSound.getFilePath());
                    BetterMusicDiscs.customAudioDebugging("Resolved absolute path: " + path.toAbsolutePath());
                    BetterMusicDiscs.customAudioDebugging("File exists: " + Files.exists(path));
                    BetterMusicDiscs.customAudioDebugging("File size: " + (Files.exists(path) ? Files.size(path) + " bytes" : "N/A"));

                    // A missing file fails the loading stage here; the handler below then
                    // substitutes an empty stream.
                    if (!Files.exists(path)) {
                        System.err.println("ERROR: Audio file not found!");
                        BetterMusicDiscs.customAudioDebugging("File stream opened successfully");
                        throw new CompletionException(new IllegalStateException("Audio file not found: " + path));
                    }

                    InputStream fileStream = new FileInputStream(path.toFile());
                    InputStream bufferedInput = new BufferedInputStream(fileStream);

                    BetterMusicDiscs.customAudioDebugging("File stream opened successfully");

                    try {
                        // Decode the file as OGG
                        AudioStream audioStream = new OggAudioStream(bufferedInput);
                        BetterMusicDiscs.customAudioDebugging("OGG audio stream created successfully!");
                        BetterMusicDiscs.customAudioDebugging("OGG format: " + audioStream.getFormat());

                        // For an instantly repeating sound the first decoder is closed and a
                        // LoopingAudioStream is built from the OggAudioStream constructor and a
                        // fresh file stream, so looping decodes from the start of the file.
                        if (repeatInstantly) {
                            // The first decoder has read past the headers, so the loop reads the file anew
                            audioStream.close();
                            return new LoopingAudioStream(OggAudioStream::new, new FileInputStream(path.toFile()));
                        }
                        return audioStream;

                    } catch (Exception e) {
                        BetterMusicDiscs.customAudioDebugging("ERROR creating OGG stream: " + e.getMessage());
                        e.printStackTrace();
                        // Closing the buffered stream also closes the file stream it wraps, so a
                        // decoding failure leaves no open file handle.
                        bufferedInput.close();
                        throw new CompletionException(e);
                    }

                } catch (Exception e) {
                    BetterMusicDiscs.customAudioDebugging("ERROR in getStream: " + e.getMessage());
                    e.printStackTrace();
                    throw new CompletionException(e);
                }
            }, Util.backgroundExecutor()).handleAsync((audioStream, throwable) -> {
                // Turns any failure from the loading stage into an empty stream, so the caller
                // gets a completed future instead of an exception; only an IOException while
                // building that empty stream makes the future fail.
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
                }
                return audioStream;
            }, Util.backgroundExecutor());
        }

        // Fall back to default behavior for other sounds
        BetterMusicDiscs.customAudioDebugging("Not a LocalFileSound, delegating to parent");
        // Sounds that did not come from resolve load through the standard resource lookup.
        return super.getStream(loader, sound, repeatInstantly);
    }

    /**
     * Wraps a zero-length byte array, so the stream holds no audio data.
     */
    private AudioStream createEmptyStream() throws IOException {
        // Fallback stream over empty data
        return new OggAudioStream(new BufferedInputStream(new ByteArrayInputStream(new byte[0])));
    }

    /**
     * Custom Sound class for handling local files
     */
    public static class LocalFileSound extends Sound {
        /**
         * Path exactly as passed to the instance constructor; getStream hands it to Paths.get, so
         * a relative path resolves against the working directory.
         */
        private final String filePath;

        public LocalFileSound(ResourceLocation location, String filePath, int attenuationDistance) {
            // Volume and pitch are constant 1 and weight is 1; the first flag marks the sound as
            // streamed, which routes playback through getStream, and the second turns preloading
            // off.
            super(location, ConstantFloat.of(1.0F), ConstantFloat.of(1.0F), 1, Sound.Type.FILE, true, false, attenuationDistance);
            this.filePath = filePath;
            BetterMusicDiscs.customAudioDebugging("LocalFileSound created with path: " + filePath);
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
