// Stand-in for the game's ShapelessRecipeBuilder in the stand-in host.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class ShapelessRecipeBuilder extends CraftingRecipeBuilder {
    private final JsonArray ingredients = new JsonArray();

    private ShapelessRecipeBuilder(RecipeCategory category, ItemLike result) {
        super(category, result, 1);
    }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) {
        return new ShapelessRecipeBuilder(category, result);
    }

    public ShapelessRecipeBuilder requires(ItemLike item) {
        ingredients.add(Ingredient.CODEC_NONEMPTY.encode(Ingredient.of(item)));
        return this;
    }

    @Override
    public void save(RecipeOutput output, ResourceLocation id) {
        JsonObject body = new JsonObject();
        body.add("ingredients", ingredients);
        save(output, id, "minecraft:crafting_shapeless", body);
    }
}
