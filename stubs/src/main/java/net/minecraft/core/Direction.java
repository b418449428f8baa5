package net.minecraft.core;

/** Stand-in for the game's directions. */
public enum Direction {
    /**
     * Only UP exists here; the game also has DOWN, NORTH, SOUTH, WEST and EAST.
     */
    UP
}
