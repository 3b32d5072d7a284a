/*
 * Underwater, adds air on every third tick. While sprinting, adds food exhaustion on every tick.
 */
package com.dalrenix.mutation.tier1;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Tier 1, Common.
 * Air drains slower underwater.
 * Sprinting drains hunger faster.
 */
public class LeakyPores extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "leaky_pores");

    @Override public ResourceLocation id()   { return ID; }
    @Override public MutationTier tier()     { return MutationTier.TIER_1; }

    @Override public Rarity rarity() { return Rarity.COMMON; }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Regain air slowly when underwater: restore 2 air every 3 ticks when submerged
        if (player.isUnderWater() && player.tickCount % 3 == 0) {
            int current = player.getAirSupply();
            // Capped one below the maximum, so this never fills the air supply completely. For
            // example, with a maximum of 300 and a current value of 299, the air stays at 299.
            player.setAirSupply(Math.min(player.getMaxAirSupply() - 1, current + MutationConstants.LEAKY_PORES_AIR_ADD));
        }

        // Extra exhaustion while sprinting
        if (player.isSprinting()) {
            // Applied on every tick the player sprints, in addition to normal sprint exhaustion.
            player.causeFoodExhaustion(MutationConstants.LEAKY_PORES_SPRINT_EXHAUSTION);
        }
    }
}
