/*
 * Volume screen for the jukebox menu. Its two buttons send container button clicks with
 * JukeboxMenu's ids, so the change is made by the server-side menu. The current volume is read
 * back from the menu and drawn as text.
 */
package net.ralderen.betterdiscs.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.ralderen.betterdiscs.util.menus.JukeboxMenu;

/**
 * The jukebox's volume screen: volume down and up, and the volume the menu shows.
 */
public class JukeboxScreen extends AbstractContainerScreen<JukeboxMenu> {
    public JukeboxScreen(JukeboxMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // handleInventoryButtonClick sends the menu's container id and the button id to the
        // server, where the menu's button-click handler acts on it; nothing changes locally.
        addRenderableWidget(Button.builder(Component.translatable("gui.betterdiscs.volume_down"),
                button -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, JukeboxMenu.VOLUME_DOWN))
                .bounds(leftPos + 8, topPos + 40, 60, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.betterdiscs.volume_up"),
                button -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, JukeboxMenu.VOLUME_UP))
                .bounds(leftPos + 108, topPos + 40, 60, 20).build());
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // The text is drawn in renderBg, so it is redrawn each frame from the menu's current
        // volume.
        guiGraphics.drawString(font, Component.literal("Volume: " + menu.getVolume() + "%"), leftPos + 8, topPos + 20, 0x404040);
    }
}
