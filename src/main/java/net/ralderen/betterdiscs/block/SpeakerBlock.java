/*
 * Block that only creates a SpeakerBlockEntity; the playing state and the note particles live in
 * that block entity.
 */
package net.ralderen.betterdiscs.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.ralderen.betterdiscs.block.entity.SpeakerBlockEntity;

/**
 * A speaker (floor, ceiling or wall): plays what its linked jukebox, note block or jukeblock plays.
 */
public class SpeakerBlock extends BaseEntityBlock {
    public SpeakerBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SpeakerBlockEntity(pos, state);
    }
}
