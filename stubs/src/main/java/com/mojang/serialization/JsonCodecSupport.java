// Stand-in for DataFixerUpper's serialization (JSON only) in the stand-in host.
// Package-private helpers shared by Codec and MapCodec; not part of the public API.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.function.Function;

final class JsonCodecSupport {
    private static final int MAX_SHOWN = 80;

    private JsonCodecSupport() {
    }

    /** A short human-readable description of a JSON value for error messages. */
    static String describe(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return "null";
        }
        String kind;
        if (json.isJsonObject()) {
            kind = "the object ";
        } else if (json.isJsonArray()) {
            kind = "the array ";
        } else {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            kind = primitive.isString() ? "the string " : primitive.isBoolean() ? "the boolean " : "the number ";
        }
        String text = json.toString();
        if (text.length() > MAX_SHOWN) {
            text = text.substring(0, MAX_SHOWN - 3) + "...";
        }
        return kind + text;
    }

    static IllegalArgumentException inContext(String context, RuntimeException e) {
        String detail = e instanceof IllegalArgumentException && e.getMessage() != null ? e.getMessage() : e.toString();
        return new IllegalArgumentException(context + ": " + detail, e);
    }

    /** Runs a decoder so that it only ever fails with an IllegalArgumentException. */
    static <A> A decodeGuarded(Function<JsonElement, A> decoder, JsonElement json) {
        try {
            return decoder.apply(json);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("could not decode " + describe(json) + ": " + e, e);
        }
    }

    /** Decodes a nested value, prefixing any error with where it happened. */
    static <A> A decodeChild(Codec<A> codec, JsonElement json, String context) {
        try {
            return codec.decode(json);
        } catch (RuntimeException e) {
            throw inContext(context, e);
        }
    }

    /** Encodes a nested value, prefixing IllegalArgumentExceptions with where they happened. */
    static <A> JsonElement encodeChild(Codec<A> codec, A value, String context) {
        try {
            return codec.encode(value);
        } catch (IllegalArgumentException e) {
            throw inContext(context, e);
        }
    }

    static <T> T requireValue(T value) {
        if (value == null) {
            throw new IllegalArgumentException("cannot encode a null value");
        }
        return value;
    }

    static JsonElement encodeNumber(Number value) {
        return new JsonPrimitive(requireValue(value));
    }

    static JsonElement encodeBoolean(Boolean value) {
        return new JsonPrimitive(requireValue(value));
    }

    static JsonElement encodeString(String value) {
        return new JsonPrimitive(requireValue(value));
    }

    private static boolean isNumber(JsonElement json) {
        return json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber();
    }

    private static BigDecimal wholeNumber(JsonElement json, String expected) {
        if (!isNumber(json)) {
            throw new IllegalArgumentException("expected " + expected + ", got " + describe(json));
        }
        BigDecimal value;
        try {
            value = json.getAsBigDecimal();
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("expected " + expected + ", got " + describe(json));
        }
        if (value.signum() != 0 && value.stripTrailingZeros().scale() > 0) {
            throw new IllegalArgumentException("expected " + expected + ", got " + describe(json)
                    + " (not a whole number)");
        }
        return value;
    }

    static Integer decodeInt(JsonElement json) {
        String expected = "an integer (int)";
        BigDecimal value = wholeNumber(json, expected);
        try {
            return value.intValueExact();
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("expected " + expected + ", got " + describe(json) + " (out of range)");
        }
    }

    static Long decodeLong(JsonElement json) {
        String expected = "an integer (long)";
        BigDecimal value = wholeNumber(json, expected);
        try {
            return value.longValueExact();
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("expected " + expected + ", got " + describe(json) + " (out of range)");
        }
    }

    static Float decodeFloat(JsonElement json) {
        if (!isNumber(json)) {
            throw new IllegalArgumentException("expected a number (float), got " + describe(json));
        }
        return json.getAsFloat();
    }

    static Double decodeDouble(JsonElement json) {
        if (!isNumber(json)) {
            throw new IllegalArgumentException("expected a number (double), got " + describe(json));
        }
        return json.getAsDouble();
    }

    static Boolean decodeBoolean(JsonElement json) {
        if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isBoolean()) {
            throw new IllegalArgumentException("expected a boolean (true/false), got " + describe(json));
        }
        return json.getAsBoolean();
    }

    static String decodeString(JsonElement json) {
        if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException("expected a string, got " + describe(json));
        }
        return json.getAsString();
    }
}
