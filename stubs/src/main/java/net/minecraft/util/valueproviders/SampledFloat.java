package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/** Stand-in for the game's sampled float. */
public interface SampledFloat {
    float sample(RandomSource random);
}
