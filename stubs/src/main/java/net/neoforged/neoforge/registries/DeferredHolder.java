// Stand-in for the loader.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A handle on a registry entry that exists once the registry event has run; get() before that throws. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder.Reference<R> holder;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    @SuppressWarnings("unchecked")
    private Holder.Reference<R> bind(boolean throwOnMissing) {
        if (holder == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
            if (registry != null) holder = registry.getHolder(key.location()).orElse(null);
            // Here an unbound entry throws IllegalStateException; NeoForge's DeferredHolder.get
            // throws NullPointerException with this message instead.
            if (holder == null && throwOnMissing) throw new IllegalStateException("Trying to access unbound value: " + key);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() { return (T) bind(true).value(); }

    @Override
    public R value() { return get(); }

    public boolean isBound() { return bind(false) != null; }

    public ResourceLocation getId() { return key.location(); }

    public ResourceKey<R> getKey() { return key; }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override
    public boolean is(TagKey<R> tag) { return isBound() && holder.is(tag); }

    @Override
    public boolean equals(Object o) { return o instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false); }

    @Override
    public int hashCode() { return key.hashCode(); }

    @Override
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
