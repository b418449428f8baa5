package net.minecraft;

/** Stand-in for the game's text colours and styles. */
public enum ChatFormatting {
    AQUA, LIGHT_PURPLE, BOLD
}
