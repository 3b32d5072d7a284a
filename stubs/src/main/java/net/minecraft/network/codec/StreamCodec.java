// Stand-in for the game.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

/** Writes a value to a buffer and reads it back. */
public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buf) { return decoder.decode(buf); }
            @Override public void encode(B buf, V value) { encoder.encode(buf, value); }
        };
    }

    /**
     * This stub has only one- and two-field composite overloads; the game's StreamCodec offers
     * more fields, with the same encode-in-order, decode-in-order pattern.
     */
    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, Function<T1, C> factory) {
        return of((buf, v) -> codec1.encode(buf, getter1.apply(v)), buf -> factory.apply(codec1.decode(buf)));
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
                                                      StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
                                                      BiFunction<T1, T2, C> factory) {
        return of((buf, v) -> {
            codec1.encode(buf, getter1.apply(v));
            codec2.encode(buf, getter2.apply(v));
        }, buf -> {
            T1 a = codec1.decode(buf);
            T2 b = codec2.decode(buf);
            return factory.apply(a, b);
        });
    }
}
