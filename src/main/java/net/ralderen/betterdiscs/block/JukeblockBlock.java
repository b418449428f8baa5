package net.ralderen.betterdiscs.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.ralderen.betterdiscs.block.entity.JukeblockBlockEntity;

public class JukeblockBlock extends BaseEntityBlock {
    public JukeblockBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new JukeblockBlockEntity(pos, state);
    }
}
