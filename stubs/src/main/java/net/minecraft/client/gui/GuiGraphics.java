package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's drawing context; drawing does nothing. */
public class GuiGraphics {
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    /**
     * Returns x unchanged; the game returns the x where the drawn text ends.
     */
    public int drawString(Font font, Component text, int x, int y, int color) {
        return x;
    }
}
