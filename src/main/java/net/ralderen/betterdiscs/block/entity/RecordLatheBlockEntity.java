/*
 * Block entity of the record lathe. It owns a one-slot container for the disc being cut and opens
 * RecordLatheMenu on that same container. As a result, slot changes made through the menu are
 * changes to the lathe itself.
 */
package net.ralderen.betterdiscs.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.ralderen.betterdiscs.init.ModBlockEntities;
import net.ralderen.betterdiscs.util.menus.RecordLatheMenu;

/**
 * Holds the one disc the lathe cuts: a blank disc goes in, a custom music disc comes out.
 */
public class RecordLatheBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * The stack limit of 1 means the slot can never hold more than one disc, whatever is inserted.
     */
    private final SimpleContainer inventory = new SimpleContainer(1) {
        @Override
        public int getMaxStackSize() {
            return 1;
        }
    };

    public RecordLatheBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RECORD_LATHE.get(), pos, state);
    }

    public ItemStack getDisc() {
        // Returns the live stack in slot 0, not a copy.
        return inventory.getItem(0);
    }

    public void setDisc(ItemStack disc) {
        inventory.setItem(0, disc);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.betterdiscs.record_lathe");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The inventory parameter is the player's, while this.inventory is the lathe's container;
        // the menu gets both, plus the lathe's position.
        return new RecordLatheMenu(containerId, inventory, worldPosition, this.inventory);
    }
}
