/*
 * Grants Absorption at most once per in-game day, when a hit leaves the player alive but under a
 * health threshold. It also scales all incoming healing by a factor and reports a fixed
 * radiation-sickness resistance. The once-a-day rule is tracked in
 * MutationState.dailyKeloidUsedDay.
 */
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
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

/**
 * Tier 1, Standard.
 * Below 4 hearts: daily 20s Absorption.
 * Healing reduced by 40%. Radiation sickness 20% weaker.
 */
public class KeloidScarring extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "keloid_scarring");

    @Override public ResourceLocation id()   { return ID; }
    @Override public MutationTier tier()     { return MutationTier.TIER_1; }

    @Override public Rarity rarity() { return Rarity.STANDARD; }

    @Override
    public void onDamageReceived(ServerPlayer player, LivingDamageEvent.Post event) {
        // A hit that kills the player returns here, so it does not use up the day's charge.
        if (!player.isAlive()) return;
        // Compares raw health points against the threshold, after the damage has been applied.
        if (player.getHealth() >= MutationConstants.KELOID_HP_THRESHOLD) return;

        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Day index from the total day time. For example, a day time of 50000 gives 50000 / 24000
        // = day 2.
        long currentDay = player.level().getDayTime() / 24000L;
        if (ms.dailyKeloidUsedDay == currentDay) return;

        // The day is recorded before the effect is granted, so further hits on the same day return
        // at the check above.
        ms.dailyKeloidUsedDay = currentDay;
        // Grant 20s Absorption = 400 ticks, amplifier 0
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, MutationConstants.KELOID_ABSORPTION_TICKS, 0, false, true));
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    @Override
    public void onHeal(ServerPlayer player, LivingHealEvent event) {
        // Every heal is multiplied by the factor. For example, a factor of 0.6 turns a 5-point
        // heal into 3.
        event.setAmount(event.getAmount() * MutationConstants.KELOID_HEAL_FACTOR);
    }

    @Override
    public double radSicknessResistance(ScaleState state) {
        // The same value is returned whatever the scale state.
        return MutationConstants.KELOID_RAD_RESISTANCE;
    }
}
