// Stand-in for the game's RecipeOutput in the stand-in host.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public interface RecipeOutput {
    /**
     * Takes JSON; the game passes a Recipe and its advancement.
     */
    void accept(ResourceLocation id, JsonObject recipe);
}
