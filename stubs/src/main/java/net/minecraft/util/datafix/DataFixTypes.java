package net.minecraft.util.datafix;

/** Stand-in for the game's data-fixer kinds; the host applies no fixes. */
public enum DataFixTypes {
}
