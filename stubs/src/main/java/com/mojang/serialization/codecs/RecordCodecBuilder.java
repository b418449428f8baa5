// Stand-in for DataFixerUpper's RecordCodecBuilder in the stand-in host.
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        /**
         * group takes one to eight fields here and returns a Group; DataFixerUpper's
         * Instance.group takes up to sixteen fields and returns a Products type.
         */
        public <T1> Group<O, Function<T1, O>> group(RecordCodecBuilder<O, T1> f1) {
            return new Group<>(List.of(f1), (c, v) -> c.apply((T1) v[0]));
        }

        public <T1, T2> Group<O, BiFunction<T1, T2, O>> group(RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2) {
            return new Group<>(List.of(f1, f2), (c, v) -> c.apply((T1) v[0], (T2) v[1]));
        }

        public <T1, T2, T3> Group<O, Function3<T1, T2, T3, O>> group(RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
            return new Group<>(List.of(f1, f2, f3), (c, v) -> c.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }

        public <T1, T2, T3, T4> Group<O, Function4<T1, T2, T3, T4, O>> group(RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
            return new Group<>(List.of(f1, f2, f3, f4), (c, v) -> c.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }

        public <T1, T2, T3, T4, T5> Group<O, Function5<T1, T2, T3, T4, T5, O>> group(RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4,
                RecordCodecBuilder<O, T5> f5) {
            return new Group<>(List.of(f1, f2, f3, f4, f5),
                    (c, v) -> c.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
        }

        public <T1, T2, T3, T4, T5, T6> Group<O, Function6<T1, T2, T3, T4, T5, T6, O>> group(RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4,
                RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            return new Group<>(List.of(f1, f2, f3, f4, f5, f6),
                    (c, v) -> c.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
        }

        public <T1, T2, T3, T4, T5, T6, T7> Group<O, Function7<T1, T2, T3, T4, T5, T6, T7, O>> group(RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4,
                RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7) {
            return new Group<>(List.of(f1, f2, f3, f4, f5, f6, f7),
                    (c, v) -> c.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6]));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8> Group<O, Function8<T1, T2, T3, T4, T5, T6, T7, T8, O>> group(RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4,
                RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7,
                RecordCodecBuilder<O, T8> f8) {
            return new Group<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8),
                    (c, v) -> c.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7]));
        }
    }

    /** Grouped fields; {@code call} calls the record's constructor {@code F} with the decoded values. */
    public record Group<O, F>(List<RecordCodecBuilder<O, ?>> fields, BiFunction<F, Object[], O> call) {
        /**
         * instance is ignored. Encoding writes each field through its getter in group order.
         * Decoding reads every field in that order and passes the values to constructor, so the
         * first field that fails throws and the rest are not read.
         */
        public MapCodec<O> apply(Instance<O> instance, F constructor) {
            return new MapCodec<>() {
                @Override
                public void encode(O value, JsonObject into) {
                    fields.forEach(field -> field.encodeFrom(value, into));
                }

                @Override
                public O decode(JsonObject from) {
                    return call.apply(constructor, fields.stream().map(field -> field.field.decode(from)).toArray());
                }
            };
        }
    }

    private void encodeFrom(O value, JsonObject into) {
        field.encode(getter.apply(value), into);
    }

    /**
     * Function3 to Function8 are nested in this class; DataFixerUpper declares them in
     * com.mojang.datafixers.util.
     */
    public interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    public interface Function5<T1, T2, T3, T4, T5, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }

    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
    }

    public interface Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8);
    }
}
