/*
 * Cuts incoming fire-tagged damage by a constant fraction and puts the player out. On a fixed tick
 * interval it also deals generic damage while the player is in water or rain.
 */
package com.dalrenix.mutation.tier1;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Tier 1, Common.
 * Fire damage reduced 50% and extinguishes the player. Water or rain deals 1 damage/3s.
 */
public class DryFlaking extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "dry_flaking");

    @Override public ResourceLocation id()   { return ID; }
    @Override public MutationTier tier()     { return MutationTier.TIER_1; }

    @Override public Rarity rarity() { return Rarity.COMMON; }

    @Override
    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        if (event.getSource().is(DamageTypeTags.IS_FIRE)) {
            // Scales the amount by one minus the resist fraction. For example, a resist of 0.5
            // turns 6 fire damage into 3.
            event.setAmount(event.getAmount() * (1.0f - MutationConstants.DRY_FLAKING_FIRE_RESIST));
            player.clearFire();
        }
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // The interval is measured on the player's own tickCount, not from the moment they got
        // wet. The first hit after entering water can therefore land anywhere from right away to
        // one full interval later.
        if (player.isInWaterOrRain() && player.tickCount % MutationConstants.DRY_FLAKING_WATER_DMG_INTERVAL == 0) {
            player.hurt(player.damageSources().generic(), MutationConstants.DRY_FLAKING_WATER_DMG);
        }
    }
}
