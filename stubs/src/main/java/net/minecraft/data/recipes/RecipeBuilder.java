// Stand-in for the game's data generators in the stand-in host: the save logic shared by recipe builders.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public interface RecipeBuilder {
    RecipeBuilder unlockedBy(String name, Criterion criterion);

    Item getResult();

    void save(RecipeOutput output, ResourceLocation id);

    /** Saves under the result item's id. */
    default void save(RecipeOutput output) {
        save(output, getDefaultRecipeId(getResult()));
    }

    /** Saves under {@code id}, parsed as a resource location (no namespace means minecraft). */
    default void save(RecipeOutput output, String id) {
        ResourceLocation defaultId = getDefaultRecipeId(getResult());
        ResourceLocation given = ResourceLocation.parse(id);
        if (given.equals(defaultId)) {
            throw new IllegalStateException("Recipe " + id + " should remove its 'save' argument as it is equal to default one");
        }
        save(output, given);
    }

    static ResourceLocation getDefaultRecipeId(ItemLike result) {
        return CraftingRecipeBuilder.itemId(result);
    }
}
