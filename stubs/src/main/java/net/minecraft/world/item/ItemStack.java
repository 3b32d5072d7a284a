// Stand-in for the game.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** A count of one item. The food component is the item's food properties. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** {"id": "ns:path", "count": n}, count defaulting to 1. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public DataResult<JsonElement> encodeJson(ItemStack stack) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
            o.addProperty("count", stack.getCount());
            return DataResult.success(o);
        }

        @Override
        public DataResult<ItemStack> decodeJson(JsonElement json) {
            // Neither direction handles data components, and any count is accepted; the game's
            // codec also carries components, keeps the count within 1 to 99 and rejects air.
            if (!json.isJsonObject() || !json.getAsJsonObject().has("id")) return DataResult.error(() -> "No key id in " + json);
            JsonObject o = json.getAsJsonObject();
            return BuiltInRegistries.ITEM.byNameCodec().decodeJson(o.get("id"))
                    .map(item -> new ItemStack(item, o.has("count") ? o.get("count").getAsInt() : 1));
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                // Writes the item by its name and leaves out components; the game sends the
                // numeric registry id and the component patch.
                buf.writeVarInt(stack.getCount());
                if (!stack.isEmpty()) buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
            },
            buf -> {
                int count = buf.readVarInt();
                return count <= 0 ? EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(buf.readResourceLocation()), count);
            });

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { grow(-n); }

    /** Uses up {@code n}, unless the entity is a player with infinite materials. */
    public void consume(int n, LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials()) shrink(n);
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }

    public ItemStack copyWithCount(int n) { return isEmpty() ? EMPTY : new ItemStack(item, n); }

    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.isInTag(tag, getItem()); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Only the food component is answered, read from the item, and every other type gives
        // null; the game reads any type from the stack's own components.
        return type == DataComponents.FOOD ? (T) getItem().getFoodProperties() : null;
    }

    public boolean has(DataComponentType<?> type) { return get(type) != null; }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public UseAnim getUseAnimation() { return getItem().getUseAnimation(this); }

    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    /**
     * Components are not compared here, so this and matches check only item and count, unlike the
     * game.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return isSameItem(a, b); }

    public static boolean matches(ItemStack a, ItemStack b) { return isSameItem(a, b) && a.getCount() == b.getCount(); }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(getItem());
        return getCount() + " " + id;
    }
}
