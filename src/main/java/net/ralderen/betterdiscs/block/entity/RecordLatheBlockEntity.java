package net.ralderen.betterdiscs.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.ralderen.betterdiscs.init.ModBlockEntities;

public class RecordLatheBlockEntity extends BlockEntity {
    public RecordLatheBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RECORD_LATHE.get(), pos, state);
    }
}
