/*
 * Holds one item stack as the input for wash recipes; getItem ignores the index and size reports a
 * single slot.
 */
package net.ralderen.betterdiscs.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record RecordWashRecipeInput(ItemStack input) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        return input;
    }

    @Override
    public int size() {
        return 1;
    }
}
