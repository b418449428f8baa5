// Stand-in for the game's data generators in the stand-in host: what shaped and shapeless builders share.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public abstract class CraftingRecipeBuilder implements RecipeBuilder {
    protected final RecipeCategory category;
    protected final Item result;
    protected final int count;
    protected final Map<String, Criterion> criteria = new LinkedHashMap<>();

    protected CraftingRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        if (count < 1 || count > 99) {
            throw new IllegalArgumentException("Recipe result count must be 1..99, got " + count);
        }
        this.category = category;
        this.result = result.asItem();
        itemId(this.result);
        this.count = count;
    }

    @Override
    public Item getResult() {
        return result;
    }

    protected void addCriterion(String name, Criterion criterion) {
        criteria.put(name, criterion);
    }

    /** The crafting book tab the game derives from the recipe category. */
    protected static String determineBookCategory(RecipeCategory category) {
        return switch (category) {
            case BUILDING_BLOCKS -> "building";
            case TOOLS, COMBAT -> "equipment";
            case REDSTONE -> "redstone";
            default -> "misc";
        };
    }

    /** The start of the recipe JSON: type and category. */
    protected JsonObject recipeJson(String type) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("category", determineBookCategory(category));
        return json;
    }

    protected JsonObject resultJson() {
        JsonObject json = new JsonObject();
        json.addProperty("count", count);
        json.addProperty("id", itemId(result).toString());
        return json;
    }

    protected void ensureUnlockable(ResourceLocation id) {
        if (criteria.isEmpty()) {
            throw new IllegalStateException("No way of obtaining recipe " + id);
        }
    }

    protected static Ingredient ingredientOf(ItemLike item) {
        itemId(item);
        return Ingredient.of(item);
    }

    protected static JsonElement ingredientJson(Ingredient ingredient) {
        return Ingredient.CODEC_NONEMPTY.encode(ingredient);
    }

    /** The registry id of a registered, non-air item. */
    static ResourceLocation itemId(ItemLike itemLike) {
        Item item = itemLike.asItem();
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("No item (or air) for " + itemLike);
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) {
            throw new IllegalStateException("Unregistered item " + item);
        }
        return id;
    }
}
