package com.dalrenix.mutation.tier1;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Symptom: Twitchy Nerves
 * Your neuromuscular signalling has gone erratic. Tasks calibrated for steady
 * human hands now produce unpredictable results.
 * Tier I
 *
 * - Permanent Haste I (mining speed bonus).
 * - 8% chance per hit to drop the held item.
 */
public class TwitchyNerves extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "twitchy_nerves");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public MutationTier tier() {
        return MutationTier.TIER_1;
    }

    @Override
    public Rarity rarity() {
        return Rarity.STANDARD;
    }

    /**
     * The 40-tick Haste lapses within 2s once this stops being called.
     */
    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Short Haste I refreshed every tick, with hidden particles and icon.
        player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 40, 0, false, false, false));
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        // This removes any Haste, including Haste from other sources.
        player.removeEffect(MobEffects.DIG_SPEED);
    }

    @Override
    public void onDamageDealt(ServerPlayer player, LivingDamageEvent.Post event) {
        // The roll is made on every damage dealt, before the hand is checked, so an empty hand
        // still uses up the 8% chance.
        if (player.getRandom().nextFloat() < MutationConstants.TWITCHY_NERVES_DROP_CHANCE) {
            ItemStack mainHand = player.getMainHandItem();
            if (!mainHand.isEmpty()) {
                // The slot is emptied before the drop so the stack is not held and thrown at the
                // same time.
                player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                player.drop(mainHand, false);
            }
        }
    }
}
