package net.minecraft.client.sounds;

import net.minecraft.util.RandomSource;

/** Stand-in for the game's weighted sound entry. */
public interface Weighted<T> {
    int getWeight();

    T getSound(RandomSource random);
}
