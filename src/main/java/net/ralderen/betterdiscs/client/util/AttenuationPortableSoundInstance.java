/*
 * A tickable sound in the records category that plays a registered sound event with linear
 * attenuation, no delay and no looping. Callers can move it after creation through updatePosition.
 * Each tick checks for a local player and stops the sound when there is none, so playback ends
 * once the client leaves the world.
 */
package net.ralderen.betterdiscs.client.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class AttenuationPortableSoundInstance extends AbstractTickableSoundInstance {

    public AttenuationPortableSoundInstance(SoundEvent soundEvent, float volume, float maxDistance, int xPos, int yPos, int zPos) {
        super(soundEvent, SoundSource.RECORDS, SoundInstance.createUnseededRandom());

        this.volume = volume;
        this.looping = false;
        this.delay = 0;
        this.attenuation = Attenuation.LINEAR;

        // Set initial position
        this.x = xPos;
        this.y = yPos;
        this.z = zPos;
    }

    // Update position when player moves
    public void updatePosition(double x, double y, double z) {
        // The engine reads these coordinates on later ticks, so a call moves the sound while it
        // plays and does not restart it.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void tick() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null ) {
            this.stop();
        }
    }
}
