package com.dalrenix.loot;

import com.dalrenix.config.ModConfigSpec;
import com.dalrenix.registry.ModItems;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Global loot modifier: when its conditions pass and the configured
 * FEV Sample loot weight is positive, one
 * {@link com.dalrenix.registry.ModItems#FEV_SAMPLE} is added to the loot.
 */
public class FevSampleLootModifier extends LootModifier {

    /**
     * The codec carries only the base conditions, since the modifier has no fields of its own.
     */
    public static final MapCodec<FevSampleLootModifier> CODEC = RecordCodecBuilder.mapCodec(
            inst -> LootModifier.codecStart(inst).apply(inst, FevSampleLootModifier::new));

    public FevSampleLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // A weight of zero or less disables the drop. Any positive value adds exactly one sample,
        // so the weight's size has no other effect here.
        if (ModConfigSpec.FEV_SAMPLE_LOOT_WEIGHT.get() <= 0) {
            return generatedLoot;
        }

        generatedLoot.add(new ItemStack(ModItems.FEV_SAMPLE.get()));
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        // Must return the registered codec so the modifier serializes under dalrenix:fev_sample.
        return ModGlobalLootModifiers.FEV_SAMPLE_MODIFIER.get();
    }
}
