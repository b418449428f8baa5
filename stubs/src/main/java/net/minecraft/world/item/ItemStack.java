/** Stand-in for the game's item stack: an item, a count and components; equality is identity. */
package net.minecraft.world.item;

import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import standin.host.GameData;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new DataComponentMap());

    /** JSON form {"id", "count", "components"}; an empty stack is refused. */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::toJson, ItemStack::fromJson);

    /** Refuses an empty stack, as the game's does. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                if (stack.isEmpty()) {
                    throw new IllegalArgumentException("Empty ItemStack not allowed");
                }
                // Writes the JSON form as one byte array, where the game's codec writes a count,
                // the item and a component patch in binary.
                buf.writeByteArray(toJson(stack).toString().getBytes(StandardCharsets.UTF_8));
            },
            buf -> {
                ItemStack stack = fromJson(JsonParser.parseString(new String(buf.readByteArray(), StandardCharsets.UTF_8)));
                if (stack.isEmpty()) {
                    throw new IllegalArgumentException("Empty ItemStack not allowed");
                }
                return stack;
            });

    private final Item item;
    private int count;
    private final DataComponentMap components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new DataComponentMap(item.asItem().components()));
    }

    private ItemStack(Item item, int count, DataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new DataComponentMap(components));
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return GameData.isInTag(tag, getItem());
    }

    public DataComponentMap getComponents() {
        return components;
    }

    public <T> T get(DataComponentType<? extends T> type) {
        return isEmpty() ? null : components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return !isEmpty() && components.has(type);
    }

    /**
     * Returns the value just stored, while the game's returns the value it replaces.
     */
    public <T> T set(DataComponentType<? super T> type, T value) {
        components.set(type, value);
        return value;
    }

    public <T> T set(Supplier<? extends DataComponentType<? super T>> type, T value) {
        return set(type.get(), value);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() && b.isEmpty() || a.components.sameAs(b.components));
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static JsonElement toJson(ItemStack stack) {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("Item must not be minecraft:air");
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        json.addProperty("count", stack.count);
        JsonObject components = new JsonObject();
        DataComponentMap defaults = stack.item.components();
        for (DataComponentType type : stack.components.keySet()) {
            Object value = stack.components.get(type);
            // Writes only values that differ from the item's defaults; the game's patch can also
            // record a removed default.
            if (!type.isTransient() && !value.equals(defaults.get(type))) {
                components.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), type.codec().encode(value));
            }
        }
        if (components.size() > 0) {
            json.add("components", components);
        }
        return json;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ItemStack fromJson(JsonElement element) {
        // Also takes a bare id string, which the game's stack codec refuses.
        JsonObject json = element.isJsonPrimitive() ? new JsonObject() : element.getAsJsonObject();
        String id = element.isJsonPrimitive() ? element.getAsString() : json.get("id").getAsString();
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("Unknown or empty item: " + id);
        }
        ItemStack stack = new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
        if (json.has("components")) {
            for (var entry : json.getAsJsonObject("components").entrySet()) {
                DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(entry.getKey()));
                // A removal key such as "!name" fails here, while the game's component patch reads
                // it as removing that default.
                if (type == null || type.isTransient()) {
                    throw new IllegalArgumentException("Unknown component: " + entry.getKey());
                }
                stack.components.set(type, type.codec().decode(entry.getValue()));
            }
        }
        return stack;
    }
}
