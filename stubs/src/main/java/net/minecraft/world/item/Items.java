// Stand-in for the game.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;

/** The vanilla items the mod and its data name, with their vanilla food values. */
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    /**
     * Flint and steel and the empty bucket are plain items here, so using them does nothing; in
     * the game flint and steel has 64 uses and lights fires, and the bucket picks up fluids.
     */
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item(new Item.Properties().stacksTo(1)));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3f).build())));
    /**
     * Carrot, potato, sweet berries and glow berries are plain items here, while in the game they
     * are block items that plant their crop, bush or vine when used on a block.
     */
    public static final Item CARROT = register("carrot", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.6f).build())));
    public static final Item POTATO = register("potato", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.3f).build())));
    public static final Item BAKED_POTATO = register("baked_potato", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.6f).build())));
    public static final Item BEETROOT = register("beetroot", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.6f).build())));
    public static final Item MELON_SLICE = register("melon_slice", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3f).build())));
    public static final Item SWEET_BERRIES = register("sweet_berries", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1f).build())));
    public static final Item GLOW_BERRIES = register("glow_berries", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1f).build())));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.6f).build())));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8f).build())));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.1f).effect(() -> new MobEffectInstance(MobEffects.HUNGER, 600, 0), 0.8f).build())));
    public static final Item SPIDER_EYE = register("spider_eye", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.8f).effect(() -> new MobEffectInstance(MobEffects.POISON, 100, 0), 1.0f).build())));
    public static final Item PUFFERFISH = register("pufferfish", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.1f).effect(() -> new MobEffectInstance(MobEffects.POISON, 1200, 1), 1.0f).effect(() -> new MobEffectInstance(MobEffects.HUNGER, 300, 2), 1.0f).effect(() -> new MobEffectInstance(MobEffects.CONFUSION, 300, 0), 1.0f).build())));
    public static final Item POISONOUS_POTATO = register("poisonous_potato", new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3f).effect(() -> new MobEffectInstance(MobEffects.POISON, 100, 0), 0.6f).build())));

    private static Item register(String id, Item item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
        return item;
    }

    private Items() {}
}
