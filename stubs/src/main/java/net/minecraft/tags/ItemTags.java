package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Stand-in for the game's item tags the mod names. */
public final class ItemTags {
    public static final TagKey<Item> WOOL = create(ResourceLocation.withDefaultNamespace("wool"));
    public static final TagKey<Item> PLANKS = create(ResourceLocation.withDefaultNamespace("planks"));

    public static TagKey<Item> create(ResourceLocation location) {
        return TagKey.create(Registries.ITEM, location);
    }
}
