// Stand-in for the loader's (NeoForge) data generators in the stand-in host: generates item model files.
package net.neoforged.neoforge.client.model.generators;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Collects the models of {@link #registerModels} and writes each to
 * {@code <out>/assets/<namespace>/models/item/<path>.json}. A model made twice is written once,
 * as last made.
 */
public abstract class ItemModelProvider implements DataProvider {
    protected final PackOutput output;
    protected final String modid;
    protected final ExistingFileHelper existingFileHelper;
    private final Map<ResourceLocation, JsonObject> models = new LinkedHashMap<>();

    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    /** A flat item model: parent item/generated, layer0 = the texture item/<path> of the item's namespace. */
    public void basicItem(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) {
            throw new IllegalStateException("Unregistered item " + item);
        }
        JsonObject textures = new JsonObject();
        textures.addProperty("layer0", ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()).toString());
        JsonObject model = new JsonObject();
        model.addProperty("parent", "minecraft:item/generated");
        model.add("textures", textures);
        models.put(id, model);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        models.clear();
        registerModels();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        models.forEach((id, model) -> {
            Path path = output.getOutputFolder().resolve("assets").resolve(id.getNamespace())
                    .resolve("models").resolve("item").resolve(id.getPath() + ".json");
            writes.add(DataProvider.saveStable(cache, model, path));
        });
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Item Models: " + modid;
    }
}
