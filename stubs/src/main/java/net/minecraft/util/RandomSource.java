package net.minecraft.util;

import java.util.Random;

/**
 * Stand-in for the game's random source.
 */
public interface RandomSource {
    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }
        };
    }
}
