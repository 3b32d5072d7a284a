package com.dalrenix.mutation.tier1;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Tier 1, Standard.
 * Every 20-40s: 5s Strength I together with 10s Nausea.
 */
public class NeuralFlicker extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "neural_flicker");

    @Override public ResourceLocation id()   { return ID; }
    @Override public MutationTier tier()     { return MutationTier.TIER_1; }

    @Override public Rarity rarity() { return Rarity.STANDARD; }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Draws the first countdown so the effects do not fire on the first tick.
        ms.neuralFlickerTimer = rollTimer(player);
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Timer counts down; a non-positive value means it was never rolled
        if (ms.neuralFlickerTimer <= 0) {
            ms.neuralFlickerTimer = rollTimer(player);
            player.setData(ModAttachments.MUTATIONS, ms);
            return;
        }
        // For example, a timer of 1 drops to 0 here and the effects fire on this same tick.
        ms.neuralFlickerTimer--;

        // Trigger on the moment the timer hits zero
        if (ms.neuralFlickerTimer == 0) {
            // 5s = 100 ticks: Strength (Damage Boost) I
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, MutationConstants.NEURAL_FLICKER_STRENGTH_TICKS, 0, false, true));
            // 10s = 200 ticks: Nausea as disorientation proxy
            player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, MutationConstants.NEURAL_FLICKER_NAUSEA_TICKS, 0, false, true));
            // A new countdown is drawn right away, so the effects cannot fire again before at
            // least the minimum delay.
            ms.neuralFlickerTimer = rollTimer(player);
        }

        // Writes the changed state back to the attachment on every tick that reaches this point.
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    /**
     * nextInt(range) returns 0 to range-1, so the result runs from MIN up to MIN + RANGE - 1.
     */
    private static int rollTimer(ServerPlayer player) {
        // 400–799 ticks = 20–40 seconds
        return MutationConstants.NEURAL_FLICKER_MIN + player.getRandom().nextInt(MutationConstants.NEURAL_FLICKER_RANGE);
    }
}
