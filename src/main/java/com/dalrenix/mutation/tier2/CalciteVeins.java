package com.dalrenix.mutation.tier2;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Symptom: Calcite Veins
 * Your skeleton has begun recrystallising with a calcium silicate deposit. The bone voids
 * are being mortared with mineral. The process is ongoing; you can feel it at the joints.
 * Tier II
 *
 * - Permanent Damage Resistance II (Full Scale: III); leggings cannot be worn.
 * - Immune to fire damage.
 * - Fall damage halved (Full Scale: eliminated).
 * - Full Scale: unarmed hits deal +2.
 */
public class CalciteVeins extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "calcite_veins");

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
        return Rarity.UNCOMMON;
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Damage Resistance II permanent (Full Scale: III)
        int amplifier = state == ScaleState.FULL ? 2 : 1;
        // Amplifier 1 is Resistance II and 2 is Resistance III. The 40-tick effect is refreshed
        // every tick.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, amplifier, false, false, true));

        // Strip leggings: move them to the inventory
        ItemStack legs = player.getItemBySlot(EquipmentSlot.LEGS);
        if (!legs.isEmpty()) {
            // Place in inventory, drop if full
            player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
            boolean added = player.getInventory().add(legs);
            // Only when the inventory add reports failure is the same stack dropped at the
            // player's feet.
            if (!added) player.drop(legs, false);
        }

        // Small exhaustion drain from maintaining mineral content
        player.getFoodData().addExhaustion(MutationConstants.CALCITE_EXHAUSTION);
    }

    @Override
    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        // Fire damage absorption — use incoming damage to cancel before application
        if (event.getSource().is(DamageTypeTags.IS_FIRE)) {
            // Cancelling at the incoming stage blocks every fire-tagged hit in full. Clearing the
            // fire stops the burn from firing further events.
            event.setCanceled(true);
            player.clearFire();
        }
    }

    @Override
    public void onFall(ServerPlayer player, LivingFallEvent event) {
        ScaleState scale = getScaleState(player);
        if (scale == ScaleState.FULL) {
            // Cancelling the fall event skips fall damage entirely.
            event.setCanceled(true);
        } else {
            // The multiplier is multiplied, not set, so any reduction from other sources still
            // stacks.
            event.setDamageMultiplier(event.getDamageMultiplier() * MutationConstants.CALCITE_FALL_MULT_HALF);
        }
    }

    @Override
    public void onDealingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        ScaleState scale = getScaleState(player);
        if (scale != ScaleState.FULL) return;

        ItemStack mainHand = player.getMainHandItem();
        // Only an empty main hand counts as unarmed. An off-hand item does not matter.
        if (!mainHand.isEmpty()) return;

        event.setAmount(event.getAmount() + MutationConstants.CALCITE_UNARMED_BONUS_FULL);
    }
}
