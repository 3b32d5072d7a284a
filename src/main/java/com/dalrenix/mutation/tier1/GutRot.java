/*
 * Blocks Poison and Nausea (CONFUSION) before either can land, and adds a fixed amount of food
 * exhaustion on every tick the mutation runs.
 */
package com.dalrenix.mutation.tier1;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Tier 1. Common.
 * Poison and Confusion effects blocked.
 * Hunger drains faster than normal.
 */
public class GutRot extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "gut_rot");

    @Override public ResourceLocation id()   { return ID; }
    @Override public MutationTier tier()     { return MutationTier.TIER_1; }

    @Override public Rarity rarity() { return Rarity.COMMON; }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Subtle extra hunger drain — cause exhaustion every tick
        player.causeFoodExhaustion(MutationConstants.GUT_ROT_EXHAUSTION_PER_TICK);
    }

    @Override
    public void onEffectApplicable(ServerPlayer player, MobEffectEvent.Applicable event) {
        if (event.getEffectInstance().is(MobEffects.POISON)
                || event.getEffectInstance().is(MobEffects.CONFUSION)) {
            // DO_NOT_APPLY stops the effect from being added at all, rather than removing it
            // afterwards. Every other effect keeps its default result.
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }
}
