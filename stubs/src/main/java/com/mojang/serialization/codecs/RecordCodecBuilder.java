// Stand-in for DataFixerUpper.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * One or more fields of a record type O, decoding to an F. A single field comes from
 * {@link MapCodec#forGetter}; {@code Instance.group(...).apply(...)} combines fields into a
 * builder for the whole record, which {@link #create} and {@link #mapCodec} turn into codecs.
 */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {

    /** Writes this builder's keys for a record. */
    private final BiConsumer<O, JsonObject> encoder;
    private final Function<JsonObject, DataResult<F>> decoder;

    private RecordCodecBuilder(BiConsumer<O, JsonObject> encoder, Function<JsonObject, DataResult<F>> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    /** A single field: {@code getter} reads it from the record, {@code codec} handles the JSON. */
    public static <O, A> RecordCodecBuilder<O, A> of(Function<O, A> getter, MapCodec<A> codec) {
        return new RecordCodecBuilder<>((record, out) -> codec.encode(getter.apply(record), out), codec::decode);
    }

    /** A codec for a JSON object holding the record's fields. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    /** Like {@link #create}, but as a MapCodec. */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        return new MapCodec<>() {
            @Override
            public DataResult<O> decode(JsonObject input) {
                return record.decoder.apply(input);
            }

            @Override
            public void encode(O value, JsonObject out) {
                record.encoder.accept(value, out);
            }
        };
    }

    private static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    /** Type tag standing for RecordCodecBuilder&lt;O, ?&gt;. */
    public static final class Mu<O> implements K1 {
        private Mu() {
        }
    }

    /** Passed to the builder function; groups fields and combines them. */
    public static final class Instance<O> implements Applicative<Mu<O>> {

        private Instance() {
        }

        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<Mu<O>, T1, T2, T3> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2,
                App<Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<Mu<O>, T1, T2, T3, T4> group(App<Mu<O>, T1> t1,
                App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        public <T1, T2, T3, T4, T5> Products.P5<Mu<O>, T1, T2, T3, T4, T5> group(App<Mu<O>, T1> t1,
                App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5) {
            return new Products.P5<>(t1, t2, t3, t4, t5);
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<Mu<O>, T1, T2, T3, T4, T5, T6> group(
                App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4,
                App<Mu<O>, T5> t5, App<Mu<O>, T6> t6) {
            return new Products.P6<>(t1, t2, t3, t4, t5, t6);
        }

        public <T1, T2, T3, T4, T5, T6, T7> Products.P7<Mu<O>, T1, T2, T3, T4, T5, T6, T7> group(
                App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4,
                App<Mu<O>, T5> t5, App<Mu<O>, T6> t6, App<Mu<O>, T7> t7) {
            return new Products.P7<>(t1, t2, t3, t4, t5, t6, t7);
        }

        /**
         * Encodes every part's keys in turn; decodes every part in turn, stopping at the first
         * error, then passes the values to {@code function}.
         */
        @Override
        public <R> App<Mu<O>, R> combine(List<? extends App<Mu<O>, ?>> parts,
                Function<Object[], ? extends R> function) {
            List<RecordCodecBuilder<O, ?>> builders = new ArrayList<>();
            for (App<Mu<O>, ?> part : parts) {
                builders.add((RecordCodecBuilder<O, ?>) part);
            }
            return new RecordCodecBuilder<O, R>(
                    (record, out) -> {
                        for (RecordCodecBuilder<O, ?> builder : builders) {
                            builder.encoder.accept(record, out);
                        }
                    },
                    input -> {
                        Object[] values = new Object[builders.size()];
                        for (int i = 0; i < values.length; i++) {
                            DataResult<?> result = builders.get(i).decoder.apply(input);
                            if (result.isError()) {
                                return DataResult.error(() -> result.error().orElseThrow());
                            }
                            values[i] = result.getOrThrow();
                        }
                        return DataResult.success(function.apply(values));
                    });
        }
    }
}
