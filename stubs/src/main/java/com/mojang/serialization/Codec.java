// Stand-in for DataFixerUpper's Codec in the stand-in host: JSON only, on gson.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Encoding gives a JsonElement and failures are thrown, mostly as IllegalArgumentException;
 * DataFixerUpper's Codec works through any DynamicOps and returns failures inside a DataResult.
 */
public interface Codec<A> {
    Codec<Integer> INT = primitive(JsonPrimitive::new, JsonPrimitive::isNumber, JsonPrimitive::getAsInt);
    Codec<Long> LONG = primitive(JsonPrimitive::new, JsonPrimitive::isNumber, JsonPrimitive::getAsLong);
    Codec<Boolean> BOOL = primitive(JsonPrimitive::new, JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean);
    Codec<String> STRING = primitive(JsonPrimitive::new, JsonPrimitive::isString, JsonPrimitive::getAsString);

    JsonElement encode(A value);

    A decode(JsonElement json);

    /**
     * This takes two plain functions; DataFixerUpper's Codec.of takes an Encoder and a Decoder.
     */
    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    private static <A> Codec<A> primitive(Function<A, JsonElement> encoder, Predicate<JsonPrimitive> isType,
                                          Function<JsonPrimitive, A> read) {
        return of(encoder, json -> {
            if (!json.isJsonPrimitive() || !isType.test(json.getAsJsonPrimitive())) {
                throw new IllegalArgumentException("wrong JSON type: " + json);
            }
            return read.apply(json.getAsJsonPrimitive());
        });
    }

    /** A JSON array; decodes to a mutable list. */
    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encode(value)));
            return array;
        }, json -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(decode(element)));
            return list;
        });
    }

    /** A required field: a missing or bad one fails with an IllegalArgumentException naming it. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject into) {
                into.add(name, Codec.this.encode(value));
            }

            @Override
            public A decode(JsonObject from) {
                JsonElement json = from.get(name);
                if (json == null || json.isJsonNull()) {
                    throw new IllegalArgumentException("missing field \"" + name + "\"");
                }
                try {
                    return Codec.this.decode(json);
                } catch (RuntimeException e) {
                    throw new IllegalArgumentException("field \"" + name + "\": " + e.getMessage(), e);
                }
            }
        };
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
    }
}
