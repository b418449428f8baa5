/*
 * Lays out the player's inventory and a one-slot lathe container, and handles shift-clicks between
 * them. Both constructors build the same 37 slots, so slot indices agree on client and server. On
 * the client, the SimpleContainer holds whatever the server syncs into slot 36, and getLathePos
 * hands the lathe's position to code that works with the open menu.
 */
package net.ralderen.betterdiscs.util.menus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.ralderen.betterdiscs.init.ModMenuTypes;

/**
 * Menu slots 0-26 are the player's inventory, 27-35 the hotbar and 36 the lathe's disc.
 */
public class RecordLatheMenu extends AbstractContainerMenu {
    private static final int LATHE_SLOT_INDEX = 36;
    private final BlockPos lathePos;

    // Client-side constructor: the server writes the lathe's position as the extra data.
    public RecordLatheMenu(int containerId, Inventory inventory, FriendlyByteBuf buf) {
        this(containerId, inventory, buf.readBlockPos(), new SimpleContainer(1));
    }

    public RecordLatheMenu(int containerId, Inventory inventory, BlockPos lathePos, Container latheInventory) {
        super(ModMenuTypes.RECORD_LATHE_MENU.get(), containerId);
        this.lathePos = lathePos;
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Inventory indices 9-35 are the main rows. The x and y values are screen pixels,
                // with slots 18 apart.
                this.addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int i = 0; i < 9; ++i) {
            // Inventory indices 0-8 are the hotbar, drawn below the main rows at y 142.
            this.addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        }
        // Only container index 0 is used, so the lathe container needs at least one slot.
        this.addSlot(new Slot(latheInventory, 0, 80, 35));
    }

    public BlockPos getLathePos() {
        return lathePos;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // index is a menu slot from 0 to 36. The end indices passed to moveItemStackTo are
        // exclusive, so 0-36 covers inventory and hotbar, and 36-37 covers only the lathe slot.
        Slot sourceSlot = slots.get(index);
        if (!sourceSlot.hasItem()) return ItemStack.EMPTY;
        ItemStack sourceStack = sourceSlot.getItem();
        // The copy keeps the stack as it was before moving, and it is what a successful move
        // returns.
        ItemStack copyOfSourceStack = sourceStack.copy();
        // The lathe's disc goes to the player's inventory, anything else into the lathe.
        boolean moved = index == LATHE_SLOT_INDEX
                ? moveItemStackTo(sourceStack, 0, LATHE_SLOT_INDEX, false)
                : moveItemStackTo(sourceStack, LATHE_SLOT_INDEX, LATHE_SLOT_INDEX + 1, false);
        // moveItemStackTo returns false when nothing could move, and EMPTY then reports that
        // nothing happened.
        if (!moved) return ItemStack.EMPTY;
        // A fully moved stack leaves the slot empty. A partial move keeps the rest in place and
        // marks the slot changed.
        if (sourceStack.isEmpty()) {
            sourceSlot.set(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }
        return copyOfSourceStack;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
