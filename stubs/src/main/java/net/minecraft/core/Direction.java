package net.minecraft.core;

/** Stand-in for the game's six directions. */
public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
