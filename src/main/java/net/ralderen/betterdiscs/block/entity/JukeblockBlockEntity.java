package net.ralderen.betterdiscs.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.ralderen.betterdiscs.init.ModBlockEntities;

public class JukeblockBlockEntity extends BlockEntity {
    private int volume = 80;

    public JukeblockBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.JUKEBLOCK.get(), pos, state);
    }

    public int getVolume() {
        return volume;
    }
}
