// Stand-in for the game's ShapedRecipeBuilder in the stand-in host.
package net.minecraft.data.recipes;

import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class ShapedRecipeBuilder extends CraftingRecipeBuilder {
    private final JsonArray pattern = new JsonArray();
    private final Map<Character, Ingredient> key = new TreeMap<>();

    private ShapedRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        super(category, result, count);
    }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result) {
        return shaped(category, result, 1);
    }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) {
        return new ShapedRecipeBuilder(category, result, count);
    }

    /**
     * Unlike the game, a symbol already defined, or a space, is replaced rather than rejected.
     */
    public ShapedRecipeBuilder define(char symbol, TagKey<Item> tag) {
        key.put(symbol, Ingredient.of(tag));
        return this;
    }

    public ShapedRecipeBuilder define(char symbol, ItemLike item) {
        key.put(symbol, Ingredient.of(item));
        return this;
    }

    /**
     * Rows of unequal width are not rejected, unlike the game.
     */
    public ShapedRecipeBuilder pattern(String row) {
        pattern.add(row);
        return this;
    }

    @Override
    public void save(RecipeOutput output, ResourceLocation id) {
        JsonObject keyJson = new JsonObject();
        key.forEach((symbol, ingredient) -> keyJson.add(symbol.toString(), Ingredient.CODEC_NONEMPTY.encode(ingredient)));
        JsonObject body = new JsonObject();
        body.add("key", keyJson);
        body.add("pattern", pattern);
        save(output, id, "minecraft:crafting_shaped", body);
    }
}
