/*
 * Block that washes discs through the RECORD_WASH recipe type. The held stack is wrapped as the
 * recipe input. A match uses up one item from the held stack and gives one assembled result; no
 * match passes on to the default interaction.
 */
package net.ralderen.betterdiscs.block;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.ralderen.betterdiscs.init.ModRecipes;
import net.ralderen.betterdiscs.recipe.RecordWashRecipe;
import net.ralderen.betterdiscs.recipe.RecordWashRecipeInput;

/**
 * Washes the disc in hand: a stack that a wash recipe matches gives one of the recipe's result;
 * any other stack is left alone.
 */
public class RecordWashBlock extends Block {
    public RecordWashBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hitResult) {
        // The input wraps the whole held stack; only one item of it is used below.
        RecordWashRecipeInput input = new RecordWashRecipeInput(stack);
        // Wash recipes never match on the client, so only the server washes.
        Optional<RecipeHolder<RecordWashRecipe>> recipe = level.getRecipeManager()
                .getRecipeFor(ModRecipes.RECORD_WASH_TYPE.get(), input, level);
        if (recipe.isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The result is built before the stack shrinks, so the recipe still sees the item it
        // matched.
        ItemStack washed = recipe.get().value().assemble(input, level.registryAccess());
        stack.shrink(1);
        // With one disc in hand it is replaced in the hand itself; with three, two stay in hand
        // and the washed disc goes to the inventory.
        if (stack.isEmpty()) {
            player.setItemInHand(hand, washed);
        } else {
            player.getInventory().add(washed);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
