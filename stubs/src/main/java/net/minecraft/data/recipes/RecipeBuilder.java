// Stand-in for the game's RecipeBuilder in the stand-in host.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public interface RecipeBuilder {
    /** Unlock advancements are not written, so the criterion is dropped. */
    default RecipeBuilder unlockedBy(String name, Criterion criterion) {
        return this;
    }

    Item getResult();

    void save(RecipeOutput output, ResourceLocation id);

    default void save(RecipeOutput output) {
        save(output, getDefaultRecipeId(getResult()));
    }

    /** Fails, as the game does, if {@code id} is the default id. */
    default void save(RecipeOutput output, String id) {
        ResourceLocation given = ResourceLocation.parse(id);
        if (given.equals(getDefaultRecipeId(getResult()))) {
            throw new IllegalStateException("Recipe " + id + " should remove its 'save' argument as it is equal to default one");
        }
        save(output, given);
    }

    static ResourceLocation getDefaultRecipeId(ItemLike result) {
        return BuiltInRegistries.ITEM.getKey(result.asItem());
    }
}
