/*
 * Refreshes a hidden Jump Boost every tick, removes Jump Boost when the mutation is deactivated,
 * and multiplies knockback the player receives by a constant.
 */
package com.dalrenix.mutation.tier1;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

/**
 * Tier 1, Common.
 * Permanent Jump Boost. Knockback 50% stronger.
 * Jump Boost applied here; cleared on deactivation.
 */
public class HollowBones extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "hollow_bones");

    @Override public ResourceLocation id()   { return ID; }
    @Override public MutationTier tier()     { return MutationTier.TIER_1; }

    @Override public Rarity rarity() { return Rarity.COMMON; }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // A 40-tick effect renewed every tick never runs out while the mutation is active. The
        // three false flags mean not ambient, no particles and no icon.
        player.addEffect(new MobEffectInstance(MobEffects.JUMP, 40, 0, false, false, false));
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        // Removes every Jump Boost on the player, including one that came from another source.
        player.removeEffect(MobEffects.JUMP);
    }

    @Override
    public void onKnockback(ServerPlayer player, LivingKnockBackEvent event) {
        // The multiplier is applied to the original strength, so any earlier change to the
        // strength is replaced. For example, a multiplier of 1.5 turns 0.4 into 0.6.
        event.setStrength(event.getOriginalStrength() * MutationConstants.HOLLOW_BONES_KNOCKBACK_MULT);
    }
}
