// Stand-in for the loader.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Changes the loot of every loot table it applies to. */
public interface IGlobalLootModifier {
    com.mojang.serialization.Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = LootItemCondition.ARRAY_CODEC;

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    MapCodec<? extends IGlobalLootModifier> codec();
}
