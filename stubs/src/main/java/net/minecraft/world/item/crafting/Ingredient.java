/** Stand-in for the game's recipe ingredient: one item, or an item tag. */
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import standin.host.GameData;

public final class Ingredient implements Predicate<ItemStack> {
    /** JSON form {"item": id} or {"tag": id}; an empty ingredient is refused. */
    public static final Codec<Ingredient> CODEC_NONEMPTY = Codec.of(Ingredient::toJson, json -> {
        // Takes one object only; the game's codec also takes a list of items and tags as one
        // ingredient.
        JsonObject object = json.getAsJsonObject();
        if (object.has("tag")) {
            return of(TagKey.create(Registries.ITEM, ResourceLocation.parse(object.get("tag").getAsString())));
        }
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(object.get("item").getAsString()));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item: " + object.get("item").getAsString());
        }
        return of(item);
    });
    /** Sends the items the ingredient stands for. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of((buf, ingredient) -> {
        ItemStack[] items = ingredient.getItems();
        buf.writeVarInt(items.length);
        for (ItemStack stack : items) {
            ItemStack.STREAM_CODEC.encode(buf, stack);
        }
    }, buf -> {
        List<Item> items = new ArrayList<>();
        for (int i = buf.readVarInt(); i > 0; i--) {
            items.add(ItemStack.STREAM_CODEC.decode(buf).getItem());
        }
        return new Ingredient(items, null);
    });

    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toList(), null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    public ItemStack[] getItems() {
        List<Item> all = tag == null ? items : GameData.tagContents(tag);
        return all.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        // An empty stack never matches here, even for an ingredient with no items, which in the
        // game's matches only the empty stack.
        return !stack.isEmpty() && (tag != null ? stack.is(tag) : items.contains(stack.getItem()));
    }

    private static JsonObject toJson(Ingredient ingredient) {
        JsonObject json = new JsonObject();
        if (ingredient.tag != null) {
            json.addProperty("tag", ingredient.tag.location().toString());
        } else {
            json.addProperty("item", BuiltInRegistries.ITEM.getKey(ingredient.items.get(0)).toString());
        }
        return json;
    }
}
