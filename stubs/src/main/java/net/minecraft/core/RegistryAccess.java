// Stand-in for the game.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** The built-in registries plus the ones the server reads from data (damage types, biomes). */
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> data = new HashMap<>();

    public <T> Registry<T> addDataRegistry(Registry<T> registry) {
        data.put(registry.key(), registry);
        return registry;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> r = data.get(key);
        if (r == null) r = BuiltInRegistries.REGISTRY.get(key.location());
        return Optional.ofNullable((Registry<T>) r);
    }

    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }
}
