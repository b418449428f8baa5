/*
 * Screen for the lathe menu, with three text boxes and a Download button. A click sends the URL
 * and name as typed, the lathe position from the menu and the parsed distance to the server in one
 * C2SSyncDownloadMusicMessage. The screen checks nothing before sending.
 */
package net.ralderen.betterdiscs.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;
import net.ralderen.betterdiscs.network.C2S.C2SSyncDownloadMusicMessage;
import net.ralderen.betterdiscs.util.menus.RecordLatheMenu;

/**
 * The lathe's screen: a video URL, a track name and a distance in blocks, sent to the server to
 * cut the blank disc in the lathe.
 */
public class RecordLatheScreen extends AbstractContainerScreen<RecordLatheMenu> {
    private EditBox urlBox;
    private EditBox nameBox;
    private EditBox distanceBox;

    public RecordLatheScreen(RecordLatheMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        urlBox = addRenderableWidget(new EditBox(font, leftPos + 8, topPos + 8, 160, 12, Component.literal("URL")));
        // The URL is capped at 256 characters and the name at 64; the distance box keeps EditBox's
        // default limit.
        urlBox.setMaxLength(256);
        nameBox = addRenderableWidget(new EditBox(font, leftPos + 8, topPos + 22, 100, 12, Component.literal("Name")));
        nameBox.setMaxLength(64);
        distanceBox = addRenderableWidget(new EditBox(font, leftPos + 112, topPos + 22, 56, 12, Component.literal("Distance")));
        distanceBox.setValue("16");
        // The values are read at click time, so edits made after opening the screen are included.
        addRenderableWidget(Button.builder(Component.literal("Download"), button -> PacketDistributor.sendToServer(
                new C2SSyncDownloadMusicMessage(urlBox.getValue(), nameBox.getValue(), menu.getLathePos(), distance())))
                .bounds(leftPos + 100, topPos + 36, 68, 20).build());
    }

    // A distance that is not a whole number falls back to 16 blocks.
    private int distance() {
        try {
            // strip() lets " 24 " parse as 24; "24.5" or an empty box falls back to 16.
            return Integer.parseInt(distanceBox.getValue().strip());
        } catch (NumberFormatException e) {
            return 16;
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
    }
}
