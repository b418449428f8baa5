/*
 * Wraps one item stack as a single-slot recipe input, so getItem returns that same stack for any
 * index.
 */
package net.ralderen.betterdiscs.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record RecordPressRecipeInput(ItemStack input) implements RecipeInput {
    @Override
    public ItemStack getItem(int pIndex) { return input; }

    @Override
    public int size() { return 1; }
}
