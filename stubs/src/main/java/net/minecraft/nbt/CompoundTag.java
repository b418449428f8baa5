package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Stand-in for the game's NBT compound: named tags, with the game's numeric conversions on read. */
public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so getAllKeys and written output follow it; the game's compound uses
     * a hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putString(String key, String value) {
        tags.put(key, new ValueTag(TAG_STRING, value));
    }

    public void putInt(String key, int value) {
        tags.put(key, new ValueTag(TAG_INT, value));
    }

    public void putLong(String key, long value) {
        tags.put(key, new ValueTag(TAG_LONG, value));
    }

    public void putDouble(String key, double value) {
        tags.put(key, new ValueTag(TAG_DOUBLE, value));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    private Number number(String key) {
        return tags.get(key) instanceof ValueTag v ? v.number() : 0;
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public String getString(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof String s ? s : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == elementType) ? list : new ListTag();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Prints Java map form such as {a=1}, not the game's SNBT {a:1}.
        return tags.toString();
    }

    /** Stand-in only: JSON form used by item codecs (numbers lose their width). */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        tags.forEach((key, tag) -> json.add(key, toJson(tag)));
        return json;
    }

    private static JsonElement toJson(Tag tag) {
        if (tag instanceof CompoundTag compound) {
            return compound.toJson();
        }
        if (tag instanceof ListTag list) {
            JsonArray array = new JsonArray();
            list.forEach(t -> array.add(toJson(t)));
            return array;
        }
        ValueTag value = (ValueTag) tag;
        return value.value instanceof String s ? new JsonPrimitive(s) : new JsonPrimitive(value.number());
    }

    public static CompoundTag fromJson(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        json.entrySet().forEach(e -> tag.tags.put(e.getKey(), fromJson(e.getValue())));
        return tag;
    }

    /**
     * Not in the game: a string becomes a string tag, true or false a byte 1 or 0, a whole number
     * with no point an int, or a long past int range (3000000000), and anything else, 5.0
     * included, a double.
     */
    private static Tag fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            return fromJson(json.getAsJsonObject());
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(e -> list.add(fromJson(e)));
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isString()) {
            return new ValueTag(TAG_STRING, primitive.getAsString());
        }
        if (primitive.isBoolean()) {
            return new ValueTag(TAG_BYTE, (byte) (primitive.getAsBoolean() ? 1 : 0));
        }
        double d = primitive.getAsDouble();
        if (d == Math.rint(d) && !primitive.getAsString().contains(".")) {
            long l = primitive.getAsLong();
            return l == (int) l ? new ValueTag(TAG_INT, (int) l) : new ValueTag(TAG_LONG, l);
        }
        return new ValueTag(TAG_DOUBLE, d);
    }
}
