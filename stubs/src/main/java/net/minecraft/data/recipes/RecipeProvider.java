// Stand-in for the game's RecipeProvider in the stand-in host.
package net.minecraft.data.recipes;

import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.ItemLike;

public abstract class RecipeProvider implements DataProvider {
    protected final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    protected abstract void buildRecipes(RecipeOutput recipeOutput);

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Unlike the game, a repeated id is not rejected; the later recipe simply overwrites the
        // file, and no unlock advancements are written.
        return registries.thenRun(() -> buildRecipes((id, recipe) -> DataProvider.saveStable(cache, recipe,
                output.getOutputFolder().resolve("data/" + id.getNamespace() + "/recipe/" + id.getPath() + ".json"))));
    }

    @Override
    public String getName() {
        return "Recipes";
    }

    protected static Criterion has(ItemLike item) {
        JsonObject conditions = new JsonObject();
        conditions.addProperty("items", RecipeBuilder.getDefaultRecipeId(item).toString());
        return new Criterion("minecraft:inventory_changed", conditions);
    }

    protected static String getHasName(ItemLike item) {
        return "has_" + RecipeBuilder.getDefaultRecipeId(item).getPath();
    }
}
