package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's block entity type (the blocks create their block entities). */
public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<JukeboxBlockEntity> JUKEBOX = new BlockEntityType<>();

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        /**
         * Factory and blocks are dropped, so built types neither create block entities nor know
         * their valid blocks.
         */
        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>();
        }

        public BlockEntityType<T> build(Object dataFixerType) {
            return new BlockEntityType<>();
        }
    }
}
