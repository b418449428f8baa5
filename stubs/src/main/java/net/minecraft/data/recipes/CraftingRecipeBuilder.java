// Stand-in for the game's CraftingRecipeBuilder in the stand-in host.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public abstract class CraftingRecipeBuilder implements RecipeBuilder {
    protected final RecipeCategory category;
    protected final Item result;
    protected final int count;

    protected CraftingRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result.asItem();
        this.count = count;
    }

    @Override
    public Item getResult() {
        return result;
    }

    /** The recipe JSON: type, book category, the members of {@code body}, result. */
    protected void save(RecipeOutput output, ResourceLocation id, String type, JsonObject body) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("category", switch (category) {
            case BUILDING_BLOCKS -> "building";
            case TOOLS, COMBAT -> "equipment";
            case REDSTONE -> "redstone";
            default -> "misc";
        });
        body.entrySet().forEach(member -> json.add(member.getKey(), member.getValue()));
        JsonObject resultJson = new JsonObject();
        resultJson.addProperty("count", count);
        resultJson.addProperty("id", RecipeBuilder.getDefaultRecipeId(result).toString());
        json.add("result", resultJson);
        // Hands over JSON with no advancement, where the game's output takes a built recipe object
        // and its unlock advancement.
        output.accept(id, json);
    }
}
