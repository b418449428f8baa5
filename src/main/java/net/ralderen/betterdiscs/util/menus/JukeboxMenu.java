/*
 * A menu with no item slots that shows and changes a block entity's volume. On the server it is
 * built with the block entity and its ContainerData; on the client it looks the block entity up by
 * position. The one data slot keeps the client's number in step with the server, and
 * clickMenuButton applies button ids 0 and 1 on the server.
 */
package net.ralderen.betterdiscs.util.menus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.ralderen.betterdiscs.JukeboxVolumeAccess;
import net.ralderen.betterdiscs.init.ModMenuTypes;

/**
 * A jukebox's volume: the buttons go through the game's menu-button packet and change the
 * jukebox's volume in steps of 10 within 0-100; the one data slot shows it.
 */
public class JukeboxMenu extends AbstractContainerMenu {
    public static final int VOLUME_DOWN = 0;
    public static final int VOLUME_UP = 1;

    private final BlockEntity blockEntity;
    private final ContainerData data;

    // Client-side constructor: the extra data is the jukebox's position
    public JukeboxMenu(int containerId, Inventory inventory, FriendlyByteBuf buf) {
        // Looks the block entity up in the client's own level. It is null when none is loaded
        // there, and stillValid then rejects the menu.
        this(containerId, inventory, inventory.player.level().getBlockEntity(buf.readBlockPos()), new SimpleContainerData(1));
    }

    public JukeboxMenu(int containerId, Inventory inventory, BlockEntity blockEntity, ContainerData data) {
        super(ModMenuTypes.JUKEBOX_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = data;
        // Seeds the slot from the block entity when it has the volume accessor. addDataSlots then
        // keeps the client copy updated from the server's value.
        if (blockEntity instanceof JukeboxVolumeAccess jukebox) {
            data.set(0, jukebox.betterDiscs$getVolume());
        }
        addDataSlots(data);
    }

    public int getVolume() {
        return data.get(0);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (!(blockEntity instanceof JukeboxVolumeAccess jukebox) || id != VOLUME_DOWN && id != VOLUME_UP) {
            return false;
        }
        // For example, volume 95 plus 10 is clamped to 100, and volume 5 minus 10 is clamped to 0.
        int volume = Math.max(0, Math.min(100, jukebox.betterDiscs$getVolume() + (id == VOLUME_UP ? 10 : -10)));
        jukebox.betterDiscs$setVolume(volume);
        data.set(0, volume);
        // True marks the click as handled. Unknown ids, or a block entity without volume, return
        // false and change nothing.
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so a shift-click moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the same block entity instance sits at its position, so
        // breaking or replacing the block closes it.
        return blockEntity != null && player.level().getBlockEntity(blockEntity.getBlockPos()) == blockEntity;
    }
}
