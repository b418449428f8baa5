/*
 * A sound in the records category for a registered sound event. It plays at the origin with no
 * attenuation, no looping, no delay and a pitch of 1, so distance does not change its volume.
 * resolve looks up the event's WeighedSoundEvents and keeps it, and getSound then picks one sound
 * from it with this instance's own random source. resolve must therefore run before getSound can
 * return a sound.
 */
package net.ralderen.betterdiscs.client.util;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

public class NoAttenuationSoundInstance implements SoundInstance {

    private final SoundEvent soundEvent;
    private final float volume;
    private final RandomSource randomSource;
    @Nullable
    private WeighedSoundEvents weighedSoundEvents;
    @Nullable
    private Sound sound;

    public NoAttenuationSoundInstance(SoundEvent soundEvent, float volume) {
        this.soundEvent = soundEvent;
        this.volume = volume;
        this.randomSource = SoundInstance.createUnseededRandom();
    }

    public ResourceLocation getLocation() {
        return this.soundEvent.getLocation();
    }

    @Nullable
    public WeighedSoundEvents resolve(SoundManager soundManager) {
        if (this.weighedSoundEvents == null) {
            // Looked up on the first call, and again on any later call while the result is still
            // null, such as when the event is not registered.
            this.weighedSoundEvents = soundManager.getSoundEvent(this.soundEvent.getLocation());
        }

        return this.weighedSoundEvents;
    }

    public Sound getSound() {
        // The sound is picked once and kept, so repeated calls return the same sound, and calls
        // before a successful resolve return null.
        if (this.sound == null && this.weighedSoundEvents != null) {
            this.sound = this.weighedSoundEvents.getSound(this.randomSource);
        }

        return this.sound;
    }

    public SoundSource getSource() {
        return SoundSource.RECORDS;
    }

    public boolean isLooping() {
        return false;
    }

    public boolean isRelative() {
        return false;
    }

    public int getDelay() {
        return 0;
    }

    public float getVolume() {
        return this.volume;
    }

    public float getPitch() {
        return 1.0F;
    }

    /**
     * The position is fixed at the origin, and with Attenuation.NONE the distance from it does not
     * change the volume.
     */
    public double getX() {
        return 0.0;
    }

    public double getY() {
        return 0.0;
    }

    public double getZ() {
        return 0.0;
    }

    public Attenuation getAttenuation() {
        return Attenuation.NONE;
    }

}
