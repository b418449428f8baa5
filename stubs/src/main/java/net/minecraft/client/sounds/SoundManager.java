/** Stand-in for the game's sound manager: nothing is heard, what plays is decoded and printed. */
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.ConstantFloat;
import standin.host.Host;

public class SoundManager {
    private final SoundBufferLibrary soundBuffers = new SoundBufferLibrary();
    private final List<SoundInstance> playing = new ArrayList<>();
    private final Map<SoundInstance, String> positions = new IdentityHashMap<>();

    /** Every registered sound event has one streamed sound of the same name. */
    public WeighedSoundEvents getSoundEvent(ResourceLocation location) {
        // The game takes these sets from the sounds.json files of the loaded resources; here any
        // id in the sound event registry gets a fresh set holding one streamed sound with volume
        // and pitch 1, weight 1 and distance 16, and any other id gets null.
        if (!BuiltInRegistries.SOUND_EVENT.containsKey(location)) {
            return null;
        }
        WeighedSoundEvents events = new WeighedSoundEvents(location, null);
        events.addSound(new Sound(location, ConstantFloat.of(1.0F), ConstantFloat.of(1.0F), 1, Sound.Type.FILE, true, false, 16));
        return events;
    }

    /**
     * Nothing is heard here: the stub logs the sound, reads its stream to the end and tracks it
     * for tick and stop, where the game hands it to its sound engine.
     */
    public void play(SoundInstance instance) {
        WeighedSoundEvents events = instance.resolve(this);
        Sound sound = instance.getSound();
        if (events == null || sound == null) {
            Host.log("[sound] unable to play unknown sound " + instance.getLocation());
            return;
        }
        Host.log(String.format("[sound] play %s at %s volume %.2f pitch %.2f attenuation %s distance %d", instance.getLocation(),
                position(instance), instance.getVolume(), instance.getPitch(), instance.getAttenuation(), sound.getAttenuationDistance()));
        positions.put(instance, position(instance));
        playing.add(instance);
        if (sound.shouldStream()) {
            long total = 0;
            try (AudioStream stream = instance.getStream(soundBuffers, sound, false).join()) {
                // The stream is read on the calling thread, once and without looping, unlike the
                // game's engine, which streams audio as it plays.
                for (java.nio.ByteBuffer buffer = stream.read(65536); buffer.hasRemaining(); buffer = stream.read(65536)) {
                    total += buffer.remaining();
                }
                Host.log(String.format("[sound] %s decoded %d PCM bytes (%s)", instance.getLocation(), total, stream.getFormat()));
            } catch (Exception e) {
                Host.log("[sound] " + instance.getLocation() + " failed to decode: " + e.getMessage());
            }
        }
    }

    public void stop(SoundInstance instance) {
        if (playing.remove(instance)) {
            positions.remove(instance);
            Host.log("[sound] stop " + instance.getLocation());
        }
    }

    public void stop() {
        new ArrayList<>(playing).forEach(this::stop);
    }

    public List<SoundInstance> getPlaying() {
        return List.copyOf(playing);
    }

    public void tick() {
        for (SoundInstance instance : new ArrayList<>(playing)) {
            if (instance instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) {
                    stop(instance);
                    continue;
                }
            }
            String now = position(instance);
            if (!now.equals(positions.put(instance, now))) {
                Host.log("[sound] " + instance.getLocation() + " moves to " + now);
            }
        }
    }

    private static String position(SoundInstance instance) {
        return String.format("(%.1f, %.1f, %.1f)", instance.getX(), instance.getY(), instance.getZ());
    }
}
