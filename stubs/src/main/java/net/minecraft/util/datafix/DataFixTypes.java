package net.minecraft.util.datafix;

/** Stand-in for the game's data-fixer kinds; the host applies no fixes. */
public enum DataFixTypes {
    LEVEL, SAVED_DATA_COMMAND_STORAGE
}
