// Stand-in for NeoForge's ItemModelProvider in the stand-in host.
package net.neoforged.neoforge.client.model.generators;

import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider implements DataProvider {
    protected final PackOutput output;
    protected final String modid;
    private CachedOutput cache;

    /**
     * The file helper is ignored here, so textures are not checked for existence as NeoForge does.
     */
    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
    }

    protected abstract void registerModels();

    /** A flat item model with the texture item/<path>. */
    public void basicItem(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        JsonObject textures = new JsonObject();
        textures.addProperty("layer0", id.getNamespace() + ":item/" + id.getPath());
        JsonObject model = new JsonObject();
        model.addProperty("parent", "minecraft:item/generated");
        model.add("textures", textures);
        DataProvider.saveStable(cache, model, output.getOutputFolder()
                .resolve("assets/" + id.getNamespace() + "/models/item/" + id.getPath() + ".json"));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        this.cache = cache;
        registerModels();
        // Returns at once, dropping the saveStable futures, where NeoForge waits on every write.
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() {
        return "Item Models: " + modid;
    }
}
