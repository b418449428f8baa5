package net.minecraft.core.particles;

/** Stand-in for the game's particle types the mod uses. */
public final class ParticleTypes {
    public static final ParticleOptions NOTE = () -> "minecraft:note";
}
