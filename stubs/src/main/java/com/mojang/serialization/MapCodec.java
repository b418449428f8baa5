// Stand-in for DataFixerUpper's serialization (JSON only) in the stand-in host.
// Not Mojang's library: a small, plain gson-based replacement with just the members the mod and host use.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/**
 * A codec for some fields of a JSON object: {@link #encode} writes them into an existing object,
 * {@link #decode} reads them from one (other keys are ignored).
 * {@code decode} reports bad input as an {@link IllegalArgumentException}.
 */
public abstract class MapCodec<A> {

    protected MapCodec() {
    }

    /** Writes the fields for {@code value} into {@code into}. */
    public abstract void encode(A value, JsonObject into);

    /** Reads the fields from {@code from}; throws {@link IllegalArgumentException} on bad or missing input. */
    public abstract A decode(JsonObject from);

    /**
     * The same fields, but decoding gives {@code fallback} when they are missing or fail to decode
     * (any runtime exception). Encoding is unchanged. The very same {@code fallback} instance is
     * returned every time, so a mutable fallback must not be modified by the caller.
     */
    public MapCodec<A> orElse(A fallback) {
        MapCodec<A> base = this;
        return new MapCodec<A>() {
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

    /** One field of a record built with {@link RecordCodecBuilder}: these fields plus how to read them from an {@code O}. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** A codec between a whole JSON object and {@code A}. */
    public Codec<A> codec() {
        MapCodec<A> fields = this;
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            fields.encode(value, object);
            return object;
        }, (JsonElement json) -> {
            if (!json.isJsonObject()) {
                throw new IllegalArgumentException("expected a JSON object, got " + JsonCodecSupport.describe(json));
            }
            return fields.decode(json.getAsJsonObject());
        });
    }
}
