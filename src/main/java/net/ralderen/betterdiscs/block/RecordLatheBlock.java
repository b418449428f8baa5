/*
 * Block side of the record lathe. Its block entity holds the lathe's disc and is also the menu
 * provider. An empty-handed use on the server opens that menu and writes the block position to the
 * client.
 */
package net.ralderen.betterdiscs.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.ralderen.betterdiscs.block.entity.RecordLatheBlockEntity;

public class RecordLatheBlock extends BaseEntityBlock {
    public RecordLatheBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RecordLatheBlockEntity(pos, state);
    }

    /**
     * Opens the lathe's menu; the client's menu reads the lathe's position from the extra data.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The instanceof check also skips a position whose block entity is missing or of another
        // type.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof RecordLatheBlockEntity lathe) {
            player.openMenu(lathe, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
