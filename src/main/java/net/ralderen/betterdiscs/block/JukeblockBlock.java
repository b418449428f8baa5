/*
 * Block side of the jukeblock, which keeps its disc in a JukeblockBlockEntity. A disc used on an
 * empty jukeblock is split off the held stack, stored, and handed to JukeblockLinkUtil to start
 * playback. An empty-handed use stops the links and returns the disc. Only the server changes
 * state; the client only answers so that the hand swings.
 */
package net.ralderen.betterdiscs.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.ralderen.betterdiscs.block.entity.JukeblockBlockEntity;
import net.ralderen.betterdiscs.item.CustomMusicDiscItem;
import net.ralderen.betterdiscs.util.audio.custom.JukeblockLinkUtil;

/**
 * A block that plays one disc (vanilla or custom) at itself and its linked speakers: a disc used
 * on it goes in and plays; using it again gives the disc back and stops.
 */
public class JukeblockBlock extends BaseEntityBlock {
    public JukeblockBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new JukeblockBlockEntity(pos, state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hitResult) {
        // A full jukeblock, or an item that is no disc, goes on to useWithoutItem.
        if (!(level.getBlockEntity(pos) instanceof JukeblockBlockEntity jukeblock) || !jukeblock.getDisc().isEmpty()
                || stack.get(DataComponents.JUKEBOX_PLAYABLE) == null) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (level instanceof ServerLevel serverLevel) {
            // split(1) takes one disc out of the player's own stack, so a stack of several loses
            // exactly one and keeps the rest in hand.
            ItemStack disc = stack.split(1);
            jukeblock.setDisc(disc);
            // The last argument picks the custom-audio path only for a CustomMusicDiscItem; any
            // other item with a jukebox song plays as a vanilla disc.
            JukeblockLinkUtil.activateJukeblock(serverLevel, pos, disc, disc.getItem() instanceof CustomMusicDiscItem);
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!(level.getBlockEntity(pos) instanceof JukeblockBlockEntity jukeblock) || jukeblock.getDisc().isEmpty()) {
            return InteractionResult.PASS;
        }
        if (level instanceof ServerLevel serverLevel) {
            // Links are stopped while the disc is still stored, and only then is the disc given
            // back and the slot cleared.
            JukeblockLinkUtil.deactivateJukeblock(serverLevel, pos);
            player.getInventory().add(jukeblock.getDisc());
            jukeblock.setDisc(ItemStack.EMPTY);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
