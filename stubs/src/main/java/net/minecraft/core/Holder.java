// Stand-in for the game.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A reference to a registry entry, or a direct value outside any registry. */
public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(ResourceKey<T> key) { return unwrapKey().map(key::equals).orElse(false); }

    default boolean is(TagKey<T> tag) { return false; }

    static <T> Holder<T> direct(T value) {
        return new Holder<>() {
            @Override public T value() { return value; }
            @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        };
    }

    /** An entry of a registry; identity is the entry itself. */
    final class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        @Override public T value() { return value; }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        public ResourceKey<T> key() { return key; }

        @Override public boolean is(TagKey<T> tag) { return owner.isInTag(tag, value); }

        /**
         * Gives only the key's location, unlike the game's Reference, whose text holds the full
         * key and also the value.
         */
        @Override public String toString() { return "Reference{" + key.location() + "}"; }
    }
}
