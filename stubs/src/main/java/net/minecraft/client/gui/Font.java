package net.minecraft.client.gui;

/** Stand-in for the game's font; nothing is drawn, so it only measures text as one unit a character. */
public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
