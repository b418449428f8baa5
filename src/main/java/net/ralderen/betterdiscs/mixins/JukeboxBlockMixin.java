/*
 * Changes jukebox use on the server. A crouching player gets a jukebox menu for that position, and
 * a tuning tool held in the main hand marks the interaction consumed. Every other use falls
 * through to vanilla.
 */
package net.ralderen.betterdiscs.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.ralderen.betterdiscs.item.TuningTool;
import net.ralderen.betterdiscs.util.menus.JukeboxMenu;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(JukeboxBlock.class)
public class JukeboxBlockMixin {

    /**
     * A return value set at HEAD cancels vanilla's use, so vanilla's own handling runs only when
     * neither case applies; on the client this returns at once.
     */
    @Inject(method = "useWithoutItem", at = @At("HEAD"), cancellable = true)
    public void use(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult, CallbackInfoReturnable<InteractionResult> cir) {
        if (level.isClientSide) {
            return;
        }

        ItemStack stack = player.getMainHandItem();
        // The method continues after setting the return value, so a crouching player holding the
        // tool still opens the menu.
        if (stack.getItem() instanceof TuningTool) {
            cir.setReturnValue(InteractionResult.CONSUME);
        }

        BlockEntity be = level.getBlockEntity(pos);
        // With no jukebox block entity no menu opens, but a held tuning tool has already consumed
        // the use.
        if (!(be instanceof JukeboxBlockEntity)) {
            return;
        }

        if (player.isCrouching()) {
            player.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return Component.literal("Jukebox");
                }

                @Nullable
                @Override
                public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
                    // The block entity is looked up again when the menu is built, and the menu is
                    // given a one-slot container data.
                    return new JukeboxMenu(containerId, inventory, player.level().getBlockEntity(pos), new SimpleContainerData(1));
                }
            }, pos);
            // CONSUME keeps vanilla from handling the use while the menu opens.
            cir.setReturnValue(InteractionResult.CONSUME);
        }
    }
}
