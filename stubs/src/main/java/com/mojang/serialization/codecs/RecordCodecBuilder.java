// Stand-in for DataFixerUpper's serialization (JSON only) in the stand-in host.
// Not Mojang's library: a small, plain gson-based replacement with just the members the mod and host use.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field of a record: the {@link MapCodec} for it and the getter that reads it from an {@code O}.
 *
 * <pre>{@code
 * Codec<Data> CODEC = RecordCodecBuilder.create(instance -> instance.group(
 *         Codec.INT.fieldOf("volume").forGetter(Data::getVolume),
 *         Codec.BOOL.fieldOf("playing").orElse(false).forGetter(Data::isPlaying)
 * ).apply(instance, Data::new));
 * }</pre>
 *
 * The record's codec encodes every field (via its getter) into one JSON object and decodes every
 * field, in order, before calling the constructor. Errors come out as {@link IllegalArgumentException}.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    /** Normally obtained through {@link MapCodec#forGetter}. */
    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = Objects.requireNonNull(field, "field");
        this.getter = Objects.requireNonNull(getter, "getter");
    }

    private void encodeField(O object, JsonObject into) {
        field.encode(getter.apply(object), into);
    }

    private F decodeField(JsonObject from) {
        try {
            return field.decode(from);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("could not decode a record field: " + e, e);
        }
    }

    /** A codec between a whole JSON object and {@code O}. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends Built<O>> builder) {
        return mapCodec(builder).codec();
    }

    /** The record's fields as a {@link MapCodec}: they are read from / written into an existing JSON object. */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends Built<O>> builder) {
        Objects.requireNonNull(builder, "builder");
        Built<O> built = Objects.requireNonNull(builder.apply(new Instance<>()), "builder returned null");
        return new MapCodec<O>() {
            @Override
            public void encode(O value, JsonObject into) {
                built.encode(value, into);
            }

            @Override
            public O decode(JsonObject from) {
                return built.decode(from);
            }
        };
    }

    /** Handed to the builder function; groups the fields. */
    public static final class Instance<O> {
        private Instance() {
        }

        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new P1<>(f1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new P2<>(f1, f2);
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
            return new P3<>(f1, f2, f3);
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }

        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }

        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            return new P6<>(f1, f2, f3, f4, f5, f6);
        }

        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7) {
            return new P7<>(f1, f2, f3, f4, f5, f6, f7);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8> P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8) {
            return new P8<>(f1, f2, f3, f4, f5, f6, f7, f8);
        }
    }

    /** 1 grouped field; {@link #apply} supplies the constructor. */
    public static final class P1<O, T1> {
        private final RecordCodecBuilder<O, T1> f1;

        private P1(RecordCodecBuilder<O, T1> f1) {
            this.f1 = Objects.requireNonNull(f1, "field 1");
        }

        @SuppressWarnings("unchecked")
        public Built<O> apply(Instance<O> instance, Function<T1, O> constructor) {
            Objects.requireNonNull(constructor, "constructor");
            return new Built<>(List.of(f1), values -> constructor.apply((T1) values[0]));
        }
    }

    /** 2 grouped fields; {@link #apply} supplies the constructor. */
    public static final class P2<O, T1, T2> {
        private final RecordCodecBuilder<O, T1> f1;
        private final RecordCodecBuilder<O, T2> f2;

        private P2(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            this.f1 = Objects.requireNonNull(f1, "field 1");
            this.f2 = Objects.requireNonNull(f2, "field 2");
        }

        @SuppressWarnings("unchecked")
        public Built<O> apply(Instance<O> instance, BiFunction<T1, T2, O> constructor) {
            Objects.requireNonNull(constructor, "constructor");
            return new Built<>(List.of(f1, f2), values -> constructor.apply((T1) values[0], (T2) values[1]));
        }
    }

    /** 3 grouped fields; {@link #apply} supplies the constructor. */
    public static final class P3<O, T1, T2, T3> {
        private final RecordCodecBuilder<O, T1> f1;
        private final RecordCodecBuilder<O, T2> f2;
        private final RecordCodecBuilder<O, T3> f3;

        private P3(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
            this.f1 = Objects.requireNonNull(f1, "field 1");
            this.f2 = Objects.requireNonNull(f2, "field 2");
            this.f3 = Objects.requireNonNull(f3, "field 3");
        }

        @SuppressWarnings("unchecked")
        public Built<O> apply(Instance<O> instance, Function3<T1, T2, T3, O> constructor) {
            Objects.requireNonNull(constructor, "constructor");
            return new Built<>(List.of(f1, f2, f3), values -> constructor.apply((T1) values[0], (T2) values[1], (T3) values[2]));
        }
    }

    /** 4 grouped fields; {@link #apply} supplies the constructor. */
    public static final class P4<O, T1, T2, T3, T4> {
        private final RecordCodecBuilder<O, T1> f1;
        private final RecordCodecBuilder<O, T2> f2;
        private final RecordCodecBuilder<O, T3> f3;
        private final RecordCodecBuilder<O, T4> f4;

        private P4(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
            this.f1 = Objects.requireNonNull(f1, "field 1");
            this.f2 = Objects.requireNonNull(f2, "field 2");
            this.f3 = Objects.requireNonNull(f3, "field 3");
            this.f4 = Objects.requireNonNull(f4, "field 4");
        }

        @SuppressWarnings("unchecked")
        public Built<O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> constructor) {
            Objects.requireNonNull(constructor, "constructor");
            return new Built<>(List.of(f1, f2, f3, f4), values -> constructor.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3]));
        }
    }

    /** 5 grouped fields; {@link #apply} supplies the constructor. */
    public static final class P5<O, T1, T2, T3, T4, T5> {
        private final RecordCodecBuilder<O, T1> f1;
        private final RecordCodecBuilder<O, T2> f2;
        private final RecordCodecBuilder<O, T3> f3;
        private final RecordCodecBuilder<O, T4> f4;
        private final RecordCodecBuilder<O, T5> f5;

        private P5(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5) {
            this.f1 = Objects.requireNonNull(f1, "field 1");
            this.f2 = Objects.requireNonNull(f2, "field 2");
            this.f3 = Objects.requireNonNull(f3, "field 3");
            this.f4 = Objects.requireNonNull(f4, "field 4");
            this.f5 = Objects.requireNonNull(f5, "field 5");
        }

        @SuppressWarnings("unchecked")
        public Built<O> apply(Instance<O> instance, Function5<T1, T2, T3, T4, T5, O> constructor) {
            Objects.requireNonNull(constructor, "constructor");
            return new Built<>(List.of(f1, f2, f3, f4, f5), values -> constructor.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3], (T5) values[4]));
        }
    }

    /** 6 grouped fields; {@link #apply} supplies the constructor. */
    public static final class P6<O, T1, T2, T3, T4, T5, T6> {
        private final RecordCodecBuilder<O, T1> f1;
        private final RecordCodecBuilder<O, T2> f2;
        private final RecordCodecBuilder<O, T3> f3;
        private final RecordCodecBuilder<O, T4> f4;
        private final RecordCodecBuilder<O, T5> f5;
        private final RecordCodecBuilder<O, T6> f6;

        private P6(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            this.f1 = Objects.requireNonNull(f1, "field 1");
            this.f2 = Objects.requireNonNull(f2, "field 2");
            this.f3 = Objects.requireNonNull(f3, "field 3");
            this.f4 = Objects.requireNonNull(f4, "field 4");
            this.f5 = Objects.requireNonNull(f5, "field 5");
            this.f6 = Objects.requireNonNull(f6, "field 6");
        }

        @SuppressWarnings("unchecked")
        public Built<O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> constructor) {
            Objects.requireNonNull(constructor, "constructor");
            return new Built<>(List.of(f1, f2, f3, f4, f5, f6), values -> constructor.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3], (T5) values[4], (T6) values[5]));
        }
    }

    /** 7 grouped fields; {@link #apply} supplies the constructor. */
    public static final class P7<O, T1, T2, T3, T4, T5, T6, T7> {
        private final RecordCodecBuilder<O, T1> f1;
        private final RecordCodecBuilder<O, T2> f2;
        private final RecordCodecBuilder<O, T3> f3;
        private final RecordCodecBuilder<O, T4> f4;
        private final RecordCodecBuilder<O, T5> f5;
        private final RecordCodecBuilder<O, T6> f6;
        private final RecordCodecBuilder<O, T7> f7;

        private P7(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7) {
            this.f1 = Objects.requireNonNull(f1, "field 1");
            this.f2 = Objects.requireNonNull(f2, "field 2");
            this.f3 = Objects.requireNonNull(f3, "field 3");
            this.f4 = Objects.requireNonNull(f4, "field 4");
            this.f5 = Objects.requireNonNull(f5, "field 5");
            this.f6 = Objects.requireNonNull(f6, "field 6");
            this.f7 = Objects.requireNonNull(f7, "field 7");
        }

        @SuppressWarnings("unchecked")
        public Built<O> apply(Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, O> constructor) {
            Objects.requireNonNull(constructor, "constructor");
            return new Built<>(List.of(f1, f2, f3, f4, f5, f6, f7), values -> constructor.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3], (T5) values[4], (T6) values[5], (T7) values[6]));
        }
    }

    /** 8 grouped fields; {@link #apply} supplies the constructor. */
    public static final class P8<O, T1, T2, T3, T4, T5, T6, T7, T8> {
        private final RecordCodecBuilder<O, T1> f1;
        private final RecordCodecBuilder<O, T2> f2;
        private final RecordCodecBuilder<O, T3> f3;
        private final RecordCodecBuilder<O, T4> f4;
        private final RecordCodecBuilder<O, T5> f5;
        private final RecordCodecBuilder<O, T6> f6;
        private final RecordCodecBuilder<O, T7> f7;
        private final RecordCodecBuilder<O, T8> f8;

        private P8(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8) {
            this.f1 = Objects.requireNonNull(f1, "field 1");
            this.f2 = Objects.requireNonNull(f2, "field 2");
            this.f3 = Objects.requireNonNull(f3, "field 3");
            this.f4 = Objects.requireNonNull(f4, "field 4");
            this.f5 = Objects.requireNonNull(f5, "field 5");
            this.f6 = Objects.requireNonNull(f6, "field 6");
            this.f7 = Objects.requireNonNull(f7, "field 7");
            this.f8 = Objects.requireNonNull(f8, "field 8");
        }

        @SuppressWarnings("unchecked")
        public Built<O> apply(Instance<O> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, O> constructor) {
            Objects.requireNonNull(constructor, "constructor");
            return new Built<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8), values -> constructor.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3], (T5) values[4], (T6) values[5], (T7) values[6], (T8) values[7]));
        }
    }

    /** A finished record description: its fields and its constructor. What {@link #create} and {@link #mapCodec} take. */
    public static final class Built<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;
        private final Function<Object[], O> constructor;

        private Built(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
            this.fields = fields;
            this.constructor = constructor;
        }

        private void encode(O value, JsonObject into) {
            if (value == null) {
                throw new IllegalArgumentException("cannot encode a null value");
            }
            Objects.requireNonNull(into, "into");
            for (RecordCodecBuilder<O, ?> field : fields) {
                field.encodeField(value, into);
            }
        }

        private O decode(JsonObject from) {
            if (from == null) {
                throw new IllegalArgumentException("expected a JSON object, got null");
            }
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).decodeField(from);
            }
            O result;
            try {
                result = constructor.apply(values);
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("could not build the record from its decoded fields: " + e, e);
            }
            if (result == null) {
                throw new IllegalArgumentException("the record constructor returned null");
            }
            return result;
        }
    }

    /** A function of 3 arguments, for {@link P3#apply}. */
    @FunctionalInterface
    public interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    /** A function of 4 arguments, for {@link P4#apply}. */
    @FunctionalInterface
    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    /** A function of 5 arguments, for {@link P5#apply}. */
    @FunctionalInterface
    public interface Function5<T1, T2, T3, T4, T5, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }

    /** A function of 6 arguments, for {@link P6#apply}. */
    @FunctionalInterface
    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    /** A function of 7 arguments, for {@link P7#apply}. */
    @FunctionalInterface
    public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
    }

    /** A function of 8 arguments, for {@link P8#apply}. */
    @FunctionalInterface
    public interface Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8);
    }
}
