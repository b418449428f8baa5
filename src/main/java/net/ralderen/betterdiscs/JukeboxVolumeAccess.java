/*
 * Four accessors, a getter and a setter each for volume and for the active flag; the betterDiscs$
 * prefix keeps these names apart from the vanilla class's own methods.
 */
package net.ralderen.betterdiscs;

/**
 * Added to the vanilla jukebox block entity by JukeboxBlockEntityMixin: its volume (0-100) and
 * whether it is playing.
 */
public interface JukeboxVolumeAccess {
    int betterDiscs$getVolume();

    void betterDiscs$setVolume(int volume);

    void betterDiscs$setActive(boolean active);

    boolean betterDiscs$isActive();
}
