package net.minecraft.core.particles;

/** Stand-in for the game's particle options. */
public interface ParticleOptions {
    String name();
}
