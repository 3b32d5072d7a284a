/*
 * Registers the codec for the FEV sample loot modifier in the global loot modifier serializer
 * registry, under the id dalrenix:fev_sample.
 */
package com.dalrenix.loot;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Global loot modifier (GLM) serializer registration.
 */
public final class ModGlobalLootModifiers {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "dalrenix");

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<FevSampleLootModifier>>
            FEV_SAMPLE_MODIFIER = LOOT_MODIFIERS.register("fev_sample", () -> FevSampleLootModifier.CODEC);

    /**
     * Must be called with the mod event bus during setup; until registration runs,
     * FEV_SAMPLE_MODIFIER is unbound and FevSampleLootModifier.codec() cannot resolve it.
     */
    public static void register(IEventBus modEventBus) {
        LOOT_MODIFIERS.register(modEventBus);
    }
}
