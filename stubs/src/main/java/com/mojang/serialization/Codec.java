// Stand-in for DataFixerUpper's serialization (JSON only) in the stand-in host.
// Not Mojang's library: a small, plain gson-based replacement with just the members the mod and host use.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/**
 * Converts values of type {@code A} to and from JSON (gson).
 *
 * <p>{@link #decode} reports every kind of bad input as an {@link IllegalArgumentException}
 * whose message says what was expected and where (e.g. {@code field "volume": expected an
 * integer (int), got the string "abc"}).
 */
public interface Codec<A> {

    /** Encodes {@code value} straight to JSON. */
    JsonElement encode(A value);

    /** Decodes {@code json}; throws {@link IllegalArgumentException} with a clear message on bad input. */
    A decode(JsonElement json);

    /**
     * A codec from two plain functions. A Java {@code null} passed to {@code decode} reaches the
     * decoder as {@link JsonNull}; a {@code null} returned by the encoder becomes {@link JsonNull}.
     * Any runtime exception thrown by the decoder comes out of {@code decode} as an
     * {@link IllegalArgumentException} (the original one as its cause).
     */
    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        Objects.requireNonNull(encoder, "encoder");
        Objects.requireNonNull(decoder, "decoder");
        return new Codec<A>() {
            @Override
            public JsonElement encode(A value) {
                JsonElement json = encoder.apply(value);
                return json == null ? JsonNull.INSTANCE : json;
            }

            @Override
            public A decode(JsonElement json) {
                return JsonCodecSupport.decodeGuarded(decoder, json == null ? JsonNull.INSTANCE : json);
            }
        };
    }

    /** JSON number with no fractional part, within int range. */
    Codec<Integer> INT = of(JsonCodecSupport::encodeNumber, JsonCodecSupport::decodeInt);
    /** JSON number with no fractional part, within long range. */
    Codec<Long> LONG = of(JsonCodecSupport::encodeNumber, JsonCodecSupport::decodeLong);
    /** Any JSON number. */
    Codec<Float> FLOAT = of(JsonCodecSupport::encodeNumber, JsonCodecSupport::decodeFloat);
    /** Any JSON number. */
    Codec<Double> DOUBLE = of(JsonCodecSupport::encodeNumber, JsonCodecSupport::decodeDouble);
    /** JSON {@code true} / {@code false} only. */
    Codec<Boolean> BOOL = of(JsonCodecSupport::encodeBoolean, JsonCodecSupport::decodeBoolean);
    /** JSON string only. */
    Codec<String> STRING = of(JsonCodecSupport::encodeString, JsonCodecSupport::decodeString);

    /** A JSON array of elements encoded with this codec; {@code decode} returns a new mutable {@link ArrayList}. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return of(list -> {
            JsonCodecSupport.requireValue(list);
            JsonArray array = new JsonArray();
            int index = 0;
            for (A value : list) {
                array.add(JsonCodecSupport.encodeChild(element, value, "element " + index));
                index++;
            }
            return array;
        }, json -> {
            if (!json.isJsonArray()) {
                throw new IllegalArgumentException("expected a JSON array, got " + JsonCodecSupport.describe(json));
            }
            JsonArray array = json.getAsJsonArray();
            List<A> result = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                result.add(JsonCodecSupport.decodeChild(element, array.get(i), "element " + i));
            }
            return result;
        });
    }

    /**
     * A required field {@code name} of a JSON object, its value encoded with this codec.
     * Decoding a missing field (or one holding JSON {@code null}) throws an
     * {@link IllegalArgumentException} naming the field.
     */
    default MapCodec<A> fieldOf(String name) {
        Objects.requireNonNull(name, "name");
        Codec<A> valueCodec = this;
        String context = "field \"" + name + "\"";
        return new MapCodec<A>() {
            @Override
            public void encode(A value, JsonObject into) {
                Objects.requireNonNull(into, "into");
                into.add(name, JsonCodecSupport.encodeChild(valueCodec, value, context));
            }

            @Override
            public A decode(JsonObject from) {
                if (from == null) {
                    throw new IllegalArgumentException("expected a JSON object holding " + context + ", got null");
                }
                JsonElement json = from.get(name);
                if (json == null || json.isJsonNull()) {
                    throw new IllegalArgumentException("missing required " + context);
                }
                return JsonCodecSupport.decodeChild(valueCodec, json, context);
            }
        };
    }

    /** This codec seen as a codec of {@code B}: decode then {@code to}; {@code from} then encode. */
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Objects.requireNonNull(to, "to");
        Objects.requireNonNull(from, "from");
        Codec<A> base = this;
        return Codec.<B>of(value -> base.encode(from.apply(value)), json -> to.apply(base.decode(json)));
    }
}
