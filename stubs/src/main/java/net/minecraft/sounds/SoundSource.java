package net.minecraft.sounds;

/**
 * Stand-in for the game's sound categories.
 */
public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
