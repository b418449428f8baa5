// Stand-in for DataFixerUpper's MapCodec in the stand-in host: fields of a JSON object.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Fields are written into and read from a gson JsonObject, and failures throw; DataFixerUpper's
 * MapCodec works through DynamicOps and a RecordBuilder and reports failures as a DataResult.
 */
public abstract class MapCodec<A> {
    public abstract void encode(A value, JsonObject into);

    public abstract A decode(JsonObject from);

    /** Decoding gives {@code fallback} (the same instance every time) when the fields are missing or bad. */
    public MapCodec<A> orElse(A fallback) {
        MapCodec<A> base = this;
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject into) {
                base.encode(value, into);
            }

            @Override
            public A decode(JsonObject from) {
                try {
                    return base.decode(from);
                } catch (RuntimeException e) {
                    return fallback;
                }
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject json = new JsonObject();
            encode(value, json);
            return json;
        }, json -> decode(json.getAsJsonObject()));
    }
}
