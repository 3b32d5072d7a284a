// Stand-in for the game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Accepts any of some items, given by id or by item tag. */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), List.of());

    /** {"item": id}, {"tag": id}, or an array of those. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public DataResult<JsonElement> encodeJson(Ingredient ingredient) {
            JsonArray array = new JsonArray();
            for (Item item : ingredient.items) {
                JsonObject o = new JsonObject();
                o.addProperty("item", String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
                array.add(o);
            }
            for (TagKey<Item> tag : ingredient.tags) {
                JsonObject o = new JsonObject();
                o.addProperty("tag", tag.location().toString());
                array.add(o);
            }
            return DataResult.success(array.size() == 1 ? array.get(0) : array);
        }

        @Override
        public DataResult<Ingredient> decodeJson(JsonElement json) {
            List<Item> items = new ArrayList<>();
            List<TagKey<Item>> tags = new ArrayList<>();
            List<JsonElement> entries = new ArrayList<>();
            if (json.isJsonArray()) json.getAsJsonArray().forEach(entries::add);
            else entries.add(json);
            for (JsonElement e : entries) {
                if (!e.isJsonObject()) return DataResult.error(() -> "Not an ingredient: " + e);
                JsonObject o = e.getAsJsonObject();
                if (o.has("item")) {
                    DataResult<Item> item = BuiltInRegistries.ITEM.byNameCodec().decodeJson(o.get("item"));
                    if (item.isError()) return DataResult.error(() -> item.error().orElse("bad item"));
                    items.add(item.getOrThrow());
                } else if (o.has("tag")) {
                    tags.add(TagKey.create(Registries.ITEM, ResourceLocation.parse(o.get("tag").getAsString())));
                } else {
                    return DataResult.error(() -> "An ingredient needs an item or a tag: " + o);
                }
            }
            return DataResult.success(new Ingredient(items, tags));
        }
    };

    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.flatXmap(
            i -> i.isEmpty() ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(i),
            DataResult::success);

    /** The accepted items as a count and ids. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                ItemStack[] stacks = ingredient.getItems();
                buf.writeVarInt(stacks.length);
                // Only item ids are written, so counts and data components are lost; the game
                // sends the whole item stacks.
                for (ItemStack s : stacks) buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(s.getItem()));
            },
            buf -> {
                int n = buf.readVarInt();
                List<Item> items = new ArrayList<>();
                for (int i = 0; i < n; i++) items.add(BuiltInRegistries.ITEM.get(buf.readResourceLocation()));
                return new Ingredient(items, List.of());
            });

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = List.copyOf(items);
        this.tags = List.copyOf(tags);
    }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        // Air is kept as an accepted item here, so of(air) is not empty; in the game empty stacks
        // are filtered out first.
        for (ItemLike i : items) list.add(i.asItem());
        return new Ingredient(list, List.of());
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), List.of(tag)); }

    /** Every accepted item, tags resolved against the item registry. */
    public ItemStack[] getItems() {
        Set<Item> all = new LinkedHashSet<>(items);
        for (TagKey<Item> tag : tags) {
            BuiltInRegistries.ITEM.stream().filter(i -> BuiltInRegistries.ITEM.isInTag(tag, i)).forEach(all::add);
        }
        return all.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack passes here when the ingredient is empty; in the game a null stack always
        // fails the test.
        if (stack == null || stack.isEmpty()) return isEmpty();
        if (items.contains(stack.getItem())) return true;
        for (TagKey<Item> tag : tags) if (stack.is(tag)) return true;
        return false;
    }

    public boolean isEmpty() { return items.isEmpty() && tags.isEmpty(); }
}
