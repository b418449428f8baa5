package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

/** Stand-in for the game's constant float provider. */
public record ConstantFloat(float value) implements SampledFloat {
    public static ConstantFloat of(float value) {
        return new ConstantFloat(value);
    }

    @Override
    public float sample(RandomSource random) {
        return value;
    }
}
