package net.ralderen.betterdiscs.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.ralderen.betterdiscs.util.menus.RecordLatheMenu;

public class RecordLatheScreen extends AbstractContainerScreen<RecordLatheMenu> {
    public RecordLatheScreen(RecordLatheMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
    }
}
