// Stand-in for the game's data generators in the stand-in host: generates recipe data files.
package net.minecraft.data.recipes;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/**
 * Collects the recipes of {@link #buildRecipes} and writes each to
 * {@code <out>/data/<namespace>/recipe/<path>.json}. Unlock advancements are not written.
 */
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
        return registries.thenCompose(lookup -> {
            Set<ResourceLocation> seen = new HashSet<>();
            List<CompletableFuture<?>> writes = new ArrayList<>();
            buildRecipes((id, recipe) -> {
                if (!seen.add(id)) {
                    throw new IllegalStateException("Duplicate recipe " + id);
                }
                Path path = output.getOutputFolder().resolve("data").resolve(id.getNamespace())
                        .resolve("recipe").resolve(id.getPath() + ".json");
                writes.add(DataProvider.saveStable(cache, recipe, path));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Recipes";
    }

    /** Unlocks when the player has the item in the inventory. */
    protected static Criterion has(ItemLike item) {
        return inventoryChanged("items", CraftingRecipeBuilder.itemId(item).toString());
    }

    /** Unlocks when the player has any item of the tag in the inventory. */
    protected static Criterion has(TagKey<Item> tag) {
        return inventoryChanged("items", "#" + tag.location());
    }

    protected static String getHasName(ItemLike item) {
        return "has_" + CraftingRecipeBuilder.itemId(item).getPath();
    }

    private static Criterion inventoryChanged(String key, String value) {
        JsonObject predicate = new JsonObject();
        predicate.addProperty(key, value);
        JsonArray items = new JsonArray();
        items.add(predicate);
        JsonObject conditions = new JsonObject();
        conditions.add("items", items);
        return new Criterion("minecraft:inventory_changed", conditions);
    }
}
