// Stand-in for the game's data generators in the stand-in host: where recipe builders hand finished recipes.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface RecipeOutput {
    /** Takes one finished recipe: its id and its data file JSON. */
    void accept(ResourceLocation id, JsonObject recipe);
}
