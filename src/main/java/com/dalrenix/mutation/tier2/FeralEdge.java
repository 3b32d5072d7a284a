package com.dalrenix.mutation.tier2;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Symptom: Feral Edge
 * Your canines lengthen, and your molars sharpen.
 * Tier II
 *
 * - Unarmed hits +3 damage.
 * - Full Scale: +4 damage + Wither II for 4s on targets below 50% HP.
 * - Hitting with an item in hand: Weakness I for 8s.
 * - Kill unarmed: Speed I (2s half-Scale). Full Scale: Speed II (4s).
 */
public class FeralEdge extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "feral_edge");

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
        return Rarity.RARE;
    }

    @Override
    public void onDealingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        ItemStack mainHand = player.getMainHandItem();
        // Unarmed means only that the main hand is empty.
        boolean unarmed = mainHand.isEmpty();
        ScaleState scale = getScaleState(player);

        if (unarmed) {
            // Unarmed: use incoming damage event to add bonus damage
            float bonus = scale == ScaleState.FULL ? MutationConstants.FERAL_UNARMED_BONUS_FULL : MutationConstants.FERAL_UNARMED_BONUS_HALF;
            // At Full Scale the total bonus is 4, not 3 + 4.
            event.setAmount(event.getAmount() + bonus);

            // Full Scale: Wither on low-HP targets
            if (scale == ScaleState.FULL) {
                if (event.getEntity() instanceof LivingEntity target) {
                    // This event runs before the hit is applied, so the 50% check uses the
                    // target's health before this hit. A 20-health target must be below 10.
                    if (target.getHealth() < target.getMaxHealth() * 0.5f) {
                        // 80 ticks is 4s, and amplifier 1 is Wither II.
                        target.addEffect(new MobEffectInstance(MobEffects.WITHER, MutationConstants.FERAL_WITHER_TICKS, 1, false, true));
                    }
                }
            }
        } else {
            // With weapon: Weakness I
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, MutationConstants.FERAL_WEAKNESS_TICKS, 0, false, true));
        }
    }

    @Override
    public void onDamageDealt(ServerPlayer player, LivingDamageEvent.Post event) {
        ItemStack mainHand = player.getMainHandItem();
        // The hand is checked again at the post-damage stage, so switching items between the two
        // events changes which rule applies.
        if (!mainHand.isEmpty()) return; // not unarmed

        // Check if kill was achieved (target health dropped to 0 or below)
        if (event.getEntity().getHealth() <= 0.0f) {
            ScaleState scale = getScaleState(player);
            if (scale == ScaleState.FULL) {
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, MutationConstants.FERAL_SPEED_TICKS_FULL, 1, false, true));
            } else {
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, MutationConstants.FERAL_SPEED_TICKS_HALF, 0, false, true));
            }
        }
    }
}
