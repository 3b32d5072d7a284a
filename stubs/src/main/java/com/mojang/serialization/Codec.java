// Stand-in for DataFixerUpper.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Converts values of type A to and from Gson JSON. Implementations supply
 * {@link #encodeJson} and {@link #decodeJson}; everything else is built on those two.
 */
public interface Codec<A> {

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public DataResult<JsonElement> encodeJson(Boolean value) {
            return DataResult.success(new JsonPrimitive(value));
        }

        @Override
        public DataResult<Boolean> decodeJson(JsonElement json) {
            if (json instanceof JsonPrimitive p && p.isBoolean()) {
                return DataResult.success(p.getAsBoolean());
            }
            return DataResult.error(() -> "Not a boolean: " + json);
        }
    };

    Codec<Integer> INT = number(Number::intValue);

    Codec<Long> LONG = number(Number::longValue);

    Codec<Float> FLOAT = number(Number::floatValue);

    Codec<Double> DOUBLE = number(Number::doubleValue);

    Codec<String> STRING = new Codec<>() {
        @Override
        public DataResult<JsonElement> encodeJson(String value) {
            return DataResult.success(new JsonPrimitive(value));
        }

        @Override
        public DataResult<String> decodeJson(JsonElement json) {
            if (json instanceof JsonPrimitive p && p.isString()) {
                return DataResult.success(p.getAsString());
            }
            return DataResult.error(() -> "Not a string: " + json);
        }
    };

    DataResult<JsonElement> encodeJson(A value);

    DataResult<A> decodeJson(JsonElement json);

    /**
     * The ops argument is ignored: DataFixerUpper's Codec encodes through whatever DynamicOps it
     * is given, while this stub always produces Gson JSON through encodeJson.
     */
    default DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
        return encodeJson(value);
    }

    /**
     * As with encodeStart, the ops argument is ignored here and the input is always read as Gson
     * JSON.
     */
    default DataResult<A> parse(JsonOps ops, JsonElement input) {
        return decodeJson(input);
    }

    /** Decodes any JSON to {@code value} and encodes to an empty JSON object. */
    static <A> Codec<A> unit(A value) {
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeJson(A ignored) {
                return DataResult.success(new JsonObject());
            }

            @Override
            public DataResult<A> decodeJson(JsonElement json) {
                return DataResult.success(value);
            }
        };
    }

    /** A JSON array with one element per list entry. Decoded lists are unmodifiable. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeJson(List<A> value) {
                JsonArray array = new JsonArray();
                for (int i = 0; i < value.size(); i++) {
                    DataResult<JsonElement> element = self.encodeJson(value.get(i));
                    if (element.isError()) {
                        return prefixError("[" + i + "]", element);
                    }
                    array.add(element.getOrThrow());
                }
                return DataResult.success(array);
            }

            @Override
            public DataResult<List<A>> decodeJson(JsonElement json) {
                if (!(json instanceof JsonArray array)) {
                    return DataResult.error(() -> "Not a list: " + json);
                }
                List<A> values = new ArrayList<>(array.size());
                for (int i = 0; i < array.size(); i++) {
                    DataResult<A> element = self.decodeJson(array.get(i));
                    // DataFixerUpper's list codec keeps decoding after a bad element and returns
                    // the good ones as a partial result. This stub stops at the first failing
                    // element and returns only an error with the index in front, e.g. "[2]: Not a
                    // string: 5".
                    if (element.isError()) {
                        return prefixError("[" + i + "]", element);
                    }
                    values.add(element.getOrThrow());
                }
                return DataResult.success(Collections.unmodifiableList(values));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    /** Like {@link #xmap}, but both directions may fail. */
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeJson(S value) {
                DataResult<? extends A> a = from.apply(value);
                return a.isError() ? prefixError("", a) : self.encodeJson(a.getOrThrow());
            }

            @Override
            public DataResult<S> decodeJson(JsonElement json) {
                DataResult<A> a = self.decodeJson(json);
                if (a.isError()) {
                    return prefixError("", a);
                }
                DataResult<? extends S> s = to.apply(a.getOrThrow());
                return s.map(v -> v);
            }
        };
    }

    /** A required key of a JSON object. A missing key or a JSON null is an error. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject input) {
                JsonElement json = input.get(name);
                if (json == null || json.isJsonNull()) {
                    return DataResult.error(() -> "No key " + name + " in " + input);
                }
                DataResult<A> result = self.decodeJson(json);
                return result.isError() ? prefixError(name, result) : result;
            }

            @Override
            public void encode(A value, JsonObject out) {
                // On an encoding failure this stub throws IllegalStateException. DataFixerUpper's
                // MapCodec instead records the error in the record builder's result.
                out.add(name, self.encodeJson(value)
                        .getOrThrow(message -> new IllegalStateException(name + ": " + message)));
            }
        };
    }

    /**
     * An optional key of a JSON object: missing (or JSON null) decodes to empty, and empty is not
     * written. A key that is present but fails to decode is an error.
     */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<Optional<A>> decode(JsonObject input) {
                JsonElement json = input.get(name);
                if (json == null || json.isJsonNull()) {
                    return DataResult.success(Optional.empty());
                }
                DataResult<A> result = self.decodeJson(json);
                return result.isError() ? prefixError(name, result) : result.map(Optional::ofNullable);
            }

            @Override
            public void encode(Optional<A> value, JsonObject out) {
                // As in fieldOf, a present value that fails to encode throws here, instead of
                // being recorded as an error result as DataFixerUpper does.
                value.ifPresent(a -> out.add(name, self.encodeJson(a)
                        .getOrThrow(message -> new IllegalStateException(name + ": " + message))));
            }
        };
    }

    /**
     * Like {@link #optionalFieldOf(String)}, but a missing key decodes to {@code defaultValue},
     * and a value equal to the default is not written.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(
                value -> value.orElse(defaultValue),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.ofNullable(value));
    }

    /**
     * Copies an error result as an error of another type, with "prefix: " in front of the message
     * (nothing in front when prefix is empty).
     */
    private static <T> DataResult<T> prefixError(String prefix, DataResult<?> error) {
        return DataResult.error(() -> prefix.isEmpty()
                ? error.error().orElseThrow()
                : prefix + ": " + error.error().orElseThrow());
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeJson(N value) {
                return DataResult.success(new JsonPrimitive(value));
            }

            @Override
            public DataResult<N> decodeJson(JsonElement json) {
                if (json instanceof JsonPrimitive p && p.isNumber()) {
                    return DataResult.success(convert.apply(p.getAsNumber()));
                }
                return DataResult.error(() -> "Not a number: " + json);
            }
        };
    }
}
