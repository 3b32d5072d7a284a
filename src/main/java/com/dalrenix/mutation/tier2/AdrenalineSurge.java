/*
 * Each tick, health is compared with a threshold that is higher at FULL scale. At or below it,
 * short Speed and Strength effects are refreshed. Above it, incoming heals are scaled down and
 * each finished food costs one saturation point. `tick` receives the scale from its caller, while
 * the event handlers look it up through `getScaleState`. At FULL only, a hit that leaves health
 * under a separate panic level grants Resistance III.
 */
package com.dalrenix.mutation.tier2;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

/**
 * Symptom: Adrenaline Surge
 * Tier II
 *
 * - At or below 6 hearts: Speed II + Strength I. Above that: healing -30% and
 *   each food eaten costs 1 saturation.
 * - FULL Scale: threshold rises to 8 hearts; Resistance III after hits below 4 hearts.
 */
public class AdrenalineSurge extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "adrenaline_surge");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public MutationTier tier() {
        return MutationTier.TIER_2;
    }

    @Override
    public Rarity rarity() {
        return Rarity.STANDARD;
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Health is in half-heart points, so the threshold constants compare directly with
        // `getHealth()`.
        float threshold = state == ScaleState.FULL ? MutationConstants.ADRENALINE_HP_FULL : MutationConstants.ADRENALINE_HP_HALF;
        if (player.getHealth() <= threshold) {
            // Amplifier 1 is Speed II. The 40-tick duration is re-applied every tick, so the boost
            // lapses about two seconds after health rises above the threshold.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 1, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, 0, false, false));
        }
    }

    @Override
    public void onDamageReceived(ServerPlayer player, LivingDamageEvent.Post event) {
        // The Post event fires after the damage is applied, so `getHealth()` here is the health
        // left after the hit; a killed player gets nothing.
        if (!player.isAlive()) return;

        ScaleState scale = getScaleState(player);
        if (scale != ScaleState.FULL) return;

        // FULL: after getting hit at low HP, brief damage resistance
        if (player.getHealth() < MutationConstants.ADRENALINE_HP_PANIC) {
            // Amplifier 2 is Resistance III.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, MutationConstants.ADRENALINE_RESIST_TICKS, 2, false, true));
        }
    }

    @Override
    public void onHeal(ServerPlayer player, LivingHealEvent event) {
        ScaleState scale = getScaleState(player);
        float threshold = scale == ScaleState.FULL ? MutationConstants.ADRENALINE_HP_FULL : MutationConstants.ADRENALINE_HP_HALF;
        // The test is strictly greater-than, so health exactly at the threshold heals at full
        // rate, matching the `<=` used for the boost in `tick`.
        if (player.getHealth() > threshold) {
            // Above threshold: healing -30%
            event.setAmount(event.getAmount() * MutationConstants.ADRENALINE_HEAL_MULT);
        }
    }

    @Override
    public void onFinishEating(ServerPlayer player, LivingEntityUseItemEvent.Finish event) {
        FoodProperties food = event.getItem().get(DataComponents.FOOD);
        // Only items with a food component cost saturation.
        if (food == null) return;
        ScaleState scale = getScaleState(player);
        float threshold = scale == ScaleState.FULL ? MutationConstants.ADRENALINE_HP_FULL : MutationConstants.ADRENALINE_HP_HALF;
        if (player.getHealth() > threshold) {
            // The result is clamped at zero, so a saturation of 0.5 drops to 0 rather than -0.5.
            player.getFoodData().setSaturation(Math.max(0, player.getFoodData().getSaturationLevel() - 1.0f));
        }
    }
}
