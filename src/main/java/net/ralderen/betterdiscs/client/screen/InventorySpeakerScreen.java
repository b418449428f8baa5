/*
 * Screen for the inventory speaker menu. It draws one texture and adds a row of six buttons. Each
 * button first updates the client's menu so that the screen reflects the change at once. It then
 * sends the button's name to the server in a C2SInventorySpeakerButtonMessage, with the player
 * position and the speaker stack that the menu holds.
 */
package net.ralderen.betterdiscs.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;
import net.ralderen.betterdiscs.network.C2S.C2SInventorySpeakerButtonMessage;
import net.ralderen.betterdiscs.util.menus.InventorySpeakerMenu;

/**
 * The MP3 player's and portable jukebox's screen: the 18 disc slots and the playback buttons.
 */
public class InventorySpeakerScreen extends AbstractContainerScreen<InventorySpeakerMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("betterdiscs", "textures/gui/inventory_speaker_gui.png");

    public InventorySpeakerScreen(InventorySpeakerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // All six buttons share one row, 48 pixels below the top of the screen, and are placed
        // left to right from leftPos + 8.
        int y = topPos + 48;
        addRenderableWidget(Button.builder(Component.translatable("gui.betterdiscs.play"), button -> {
            // Play, previous and next all leave the local menu playing and not stopped; only the
            // name sent tells the server which one was pressed.
            menu.setMusicPlaying(true);
            menu.setMusicStopped(false);
            send("play");
        }).bounds(leftPos + 8, y, 30, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.betterdiscs.stop"), button -> {
            menu.setMusicPlaying(false);
            menu.setMusicStopped(true);
            send("stop");
        }).bounds(leftPos + 40, y, 30, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.betterdiscs.previous"), button -> {
            menu.setMusicPlaying(true);
            menu.setMusicStopped(false);
            send("previous");
        }).bounds(leftPos + 72, y, 30, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.betterdiscs.next"), button -> {
            menu.setMusicPlaying(true);
            menu.setMusicStopped(false);
            send("next");
        }).bounds(leftPos + 104, y, 30, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.betterdiscs.volume_down"), button -> {
            // Volume moves in steps of 10 and is clamped at 0 here: 75 goes to 65, and 5 goes to
            // 0.
            menu.setVolume(Math.max(0, menu.getVolume() - 10));
            send("volume_down");
        }).bounds(leftPos + 136, y, 16, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.betterdiscs.volume_up"), button -> {
            // Clamped at 100: 95 goes to 100.
            menu.setVolume(Math.min(100, menu.getVolume() + 10));
            send("volume_up");
        }).bounds(leftPos + 154, y, 16, 20).build());
    }

    private void send(String buttonName) {
        // Every button sends the same three fields; only buttonName differs.
        PacketDistributor.sendToServer(new C2SInventorySpeakerButtonMessage(menu.getPlayerPos(), buttonName, menu.getInventorySpeakerStack()));
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Draws the whole texture from its top-left corner at the screen's size.
        guiGraphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }
}
