/** Stand-in for the game's note block: each use raises the note and plays it. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.NoteBlockEvent;

public class NoteBlock extends Block {
    public NoteBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.NOTE, 0)
                .setValue(BlockStateProperties.NOTEBLOCK_INSTRUMENT, NoteBlockInstrument.HARP));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        BlockState tuned = state.setValue(BlockStateProperties.NOTE, (state.getValue(BlockStateProperties.NOTE) + 1) % 25);
        level.setBlock(pos, tuned, 3);
        playNote(level, pos, tuned);
        return InteractionResult.CONSUME;
    }

    /**
     * Always sounds, unlike the game, which stays silent for most instruments when the block above
     * is not air and also sends a block event and a game event.
     */
    private void playNote(Level level, BlockPos pos, BlockState state) {
        NoteBlockEvent.Play event = new NoteBlockEvent.Play(level, pos, state, state.getValue(BlockStateProperties.NOTE),
                state.getValue(BlockStateProperties.NOTEBLOCK_INSTRUMENT));
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) {
            return;
        }
        float pitch = (float) Math.pow(2.0, (event.getVanillaNoteId() - 12) / 12.0);
        level.playSound(null, pos, event.getInstrument().getSoundEvent().value(), SoundSource.RECORDS, 3.0F, pitch);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.NOTE, pos.getX() + 0.5, pos.getY() + 1.2,
                    pos.getZ() + 0.5, 0, event.getVanillaNoteId() / 24.0, 0.0, 0.0, 1.0);
        }
    }
}
