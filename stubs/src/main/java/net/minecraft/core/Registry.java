// Stand-in for the game.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Entries by id and ids by entry, in registration order, plus the tags bound to it from data. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Set<String>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * There is no freeze check here, whereas the game refuses registration once a registry is
     * frozen.
     */
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> ref = new Holder.Reference<>(this, ResourceKey.create(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    /**
     * Unknown ids give null in every registry here, whereas the game's defaulted registries, such
     * as items and blocks, return their default entry instead.
     */
    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null ? null : ref.value();
    }

    public T get(ResourceKey<T> key) { return get(key.location()); }

    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    /**
     * Likewise an unregistered value gives null here, where a defaulted registry in the game
     * returns its default id.
     */
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> ref = byId.get(key.location());
        if (ref == null) throw new IllegalStateException("Missing key in " + this.key.location() + ": " + key.location());
        return ref;
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    public Stream<T> stream() { return byId.values().stream().map(Holder.Reference::value); }

    public int size() { return byId.size(); }

    /** Binds a tag to entry ids; "#ns:path" entries name other tags of this registry. */
    public void bindTag(ResourceLocation tag, Collection<String> ids) {
        tags.computeIfAbsent(tag, t -> new java.util.LinkedHashSet<>()).addAll(ids);
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        ResourceLocation id = getKey(value);
        return id != null && tagContains(tag.location(), id, new HashSet<>());
    }

    private boolean tagContains(ResourceLocation tag, ResourceLocation id, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return false;
        for (String entry : tags.getOrDefault(tag, Set.of())) {
            if (entry.startsWith("#")) {
                if (tagContains(ResourceLocation.parse(entry.substring(1)), id, seen)) return true;
            } else if (ResourceLocation.parse(entry).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Encodes an entry as its id. */
    public Codec<T> byNameCodec() {
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeJson(T value) {
                ResourceLocation id = getKey(value);
                return id == null ? DataResult.error(() -> "Unknown registry element " + value) : ResourceLocation.CODEC.encodeJson(id);
            }

            @Override
            public DataResult<T> decodeJson(JsonElement json) {
                return ResourceLocation.CODEC.decodeJson(json).flatMap(id -> containsKey(id)
                        ? DataResult.success(get(id)) : DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id));
            }
        };
    }

}
