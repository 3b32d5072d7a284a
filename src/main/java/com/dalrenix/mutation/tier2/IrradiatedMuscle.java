/*
 * Each tick, Haste is refreshed (stronger at FULL scale), and a movement-speed modifier is added
 * while anything is in the chest or feet slot and removed otherwise. `onDeactivate` undoes both
 * the modifier and the Haste. At FULL scale, unarmed outgoing hits gain a flat damage bonus.
 * `radGainBonus` reports the same extra rad gain at every scale.
 */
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Symptom: Irradiated Muscle
 * Your muscles have increased in density.
 * Tier II
 *
 * - Haste I permanent (Full Scale: Haste II).
 * - -5% movement speed when wearing chest/boot armor (removed while unarmored).
 * - +2 unarmed damage (Full Scale only).
 * - +20% rad gain.
 */
public class IrradiatedMuscle extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "irradiated_muscle");

    /**
     * A fixed modifier id lets each tick update the one modifier instead of stacking new ones, and
     * lets removal find it later.
     */
    private static final ResourceLocation SPEED_MOD_ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "irradiated_speed");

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
        return Rarity.COMMON;
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        // The attribute lookup can return null, so removal is guarded the same way as in `tick`.
        if (attr != null) attr.removeModifier(SPEED_MOD_ID);
        player.removeEffect(MobEffects.DIG_SPEED);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Haste (mining speed) — amplifier 0 = Haste I, 1 = Haste II
        int hasteAmp = state == ScaleState.FULL ? 1 : 0;
        // The flags hide particles but keep the icon. The short duration is re-applied every tick.
        player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 40, hasteAmp, false, false, true));

        // -5% movement speed when wearing chest or boot armor; restored when unarmored
        boolean wearingArmor = !player.getItemBySlot(EquipmentSlot.CHEST).isEmpty()
                || !player.getItemBySlot(EquipmentSlot.FEET).isEmpty();
        // Any non-empty stack in either slot counts, for example an elytra in the chest slot.
        AttributeInstance speedAttr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr != null) {
            if (wearingArmor) {
                // With `ADD_MULTIPLIED_TOTAL`, the final speed is multiplied by one plus the
                // amount, so an amount of -0.05 turns 0.1 into 0.095. The modifier is transient
                // and is not saved, so `tick` re-applies it.
                speedAttr.addOrUpdateTransientModifier(new AttributeModifier(SPEED_MOD_ID, MutationConstants.IRRADIATED_SPEED_PENALTY,
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            } else {
                // This runs on every tick without armour. When no modifier with this id is
                // present, the removal changes nothing.
                speedAttr.removeModifier(SPEED_MOD_ID);
            }
        }
    }

    @Override
    public void onDealingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        ScaleState scale = getScaleState(player);
        // The scale check comes before the hand check. The bonus needs both FULL scale and an
        // empty main hand.
        if (scale != ScaleState.FULL) return; // +2 unarmed at Full only

        ItemStack mainHand = player.getMainHandItem();
        if (!mainHand.isEmpty()) return; // only unarmed

        event.setAmount(event.getAmount() + MutationConstants.IRRADIATED_UNARMED_BONUS);
    }

    /** +20% rad gain. */
    @Override
    public double radGainBonus(ScaleState state) {
        // The same constant is returned whatever the scale state.
        return MutationConstants.IRRADIATED_RAD_BONUS;
    }
}
