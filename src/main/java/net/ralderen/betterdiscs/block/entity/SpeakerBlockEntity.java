package net.ralderen.betterdiscs.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.ralderen.betterdiscs.init.ModBlockEntities;

public class SpeakerBlockEntity extends BlockEntity {
    private boolean active;
    private ItemStack currentDisc = ItemStack.EMPTY;
    private int volume = 80;

    public SpeakerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPEAKER.get(), pos, state);
    }

    public void setActive(boolean active, ItemStack disc) {
        this.active = active;
        this.currentDisc = disc;
        setChanged();
    }

    public boolean isActive() {
        return active;
    }

    public ItemStack getCurrentDisc() {
        return currentDisc;
    }

    public int getVolume() {
        return volume;
    }

    public void spawnParticlesForNoteBlock() {
    }

    public void spawnParticlesForNoteblockCeiling() {
    }
}
