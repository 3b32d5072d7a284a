// Stand-in for DataFixerUpper.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/**
 * Converts values of type A to and from some keys of a JSON object. Keys it does not know
 * about are ignored when decoding.
 */
public abstract class MapCodec<A> {

    /** Reads the value from the keys of {@code input}. */
    public abstract DataResult<A> decode(JsonObject input);

    /**
     * Writes the value's keys into {@code out}.
     *
     * @throws IllegalStateException if a field fails to encode
     */
    public abstract void encode(A value, JsonObject out);

    /** Decodes any object to {@code value} and writes no keys. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject input) {
                return DataResult.success(value);
            }

            @Override
            public void encode(A ignored, JsonObject out) {
            }
        };
    }

    /** Makes this codec one field of a record, read from an O with {@code getter}. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** A codec for a whole JSON object holding these keys. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeJson(A value) {
                JsonObject out = new JsonObject();
                try {
                    self.encode(value, out);
                } catch (IllegalStateException e) {
                    return DataResult.error(e::getMessage);
                }
                return DataResult.success(out);
            }

            @Override
            public DataResult<A> decodeJson(JsonElement json) {
                if (json instanceof JsonObject object) {
                    return self.decode(object);
                }
                return DataResult.error(() -> "Not a JSON object: " + json);
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<S> decode(JsonObject input) {
                return self.decode(input).map(to);
            }

            @Override
            public void encode(S value, JsonObject out) {
                self.encode(from.apply(value), out);
            }
        };
    }
}
