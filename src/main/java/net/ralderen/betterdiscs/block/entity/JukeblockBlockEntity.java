/*
 * Server-side state of one jukeblock: the stored disc, changed through setDisc, and a fixed
 * starting volume of 80.
 */
package net.ralderen.betterdiscs.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.ralderen.betterdiscs.init.ModBlockEntities;

/**
 * The jukeblock's one disc and its volume (0-100).
 */
public class JukeblockBlockEntity extends BlockEntity {
    /**
     * Never null: an empty jukeblock holds ItemStack.EMPTY, which is what the block's isEmpty
     * checks rely on.
     */
    private ItemStack disc = ItemStack.EMPTY;
    private int volume = 80;

    public JukeblockBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.JUKEBLOCK.get(), pos, state);
    }

    public ItemStack getDisc() {
        return disc;
    }

    public void setDisc(ItemStack disc) {
        this.disc = disc;
        // setChanged marks the chunk as needing a save after each disc change.
        setChanged();
    }

    public int getVolume() {
        return volume;
    }
}
