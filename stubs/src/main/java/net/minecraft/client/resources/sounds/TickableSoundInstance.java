package net.minecraft.client.resources.sounds;

/** Stand-in for the game's sound that updates every client tick. */
public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();

    /**
     * Does nothing in this stub; the game's interface declares no stop method at all.
     */
    default void stop() {
    }
}
