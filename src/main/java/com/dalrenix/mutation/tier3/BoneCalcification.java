/*
 * Turns the player into a heavier, sturdier body: larger scale and knockback resistance through
 * attribute modifiers, a constant resistance effect, hunger drain, and immunity to fire and fall
 * damage. onActivate installs the two modifiers under fixed ids and applies the effect.
 * onDeactivate removes exactly those ids and the effect, so the ids are what tie the two calls
 * together. Each tick re-applies the effect and clears the leg armor slot. Unarmed hits gain a
 * flat damage bonus, and hollow bones is its one conflict.
 */
package com.dalrenix.mutation.tier3;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class BoneCalcification extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "bone_calcification");
    private static final ResourceLocation SCALE_MOD =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "bone_calcification_scale");
    private static final ResourceLocation KB_MOD =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "bone_calcification_kb");
    private static final ResourceLocation HOLLOW_BONES_ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "hollow_bones");

    @Override public ResourceLocation id() { return ID; }
    @Override public MutationTier tier() { return MutationTier.TIER_3; }
    @Override public Rarity rarity() { return Rarity.COMMON; }

    @Override
    public Set<ResourceLocation> conflicts() {
        return Set.of(HOLLOW_BONES_ID);
    }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        // +0.25 body scale
        AttributeInstance scaleAttr = player.getAttribute(Attributes.SCALE);
        if (scaleAttr != null) {
            // Removing by id first means a repeated onActivate replaces the modifier instead of
            // adding a second one with the same id.
            scaleAttr.removeModifier(SCALE_MOD);
            // ADD_VALUE adds the bonus straight onto the attribute's base value.
            scaleAttr.addPermanentModifier(new AttributeModifier(
                    SCALE_MOD, MutationConstants.CALCIF_SCALE_BONUS, AttributeModifier.Operation.ADD_VALUE));
        }

        // +100% knockback resistance
        AttributeInstance kbAttr = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (kbAttr != null) {
            // Same remove-then-add step as the scale modifier, for the same reason.
            kbAttr.removeModifier(KB_MOD);
            kbAttr.addPermanentModifier(new AttributeModifier(
                    KB_MOD, MutationConstants.CALCIF_KB_BONUS, AttributeModifier.Operation.ADD_VALUE));
        }

        applyEffects(player);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        applyEffects(player);
        player.getFoodData().addExhaustion(MutationConstants.CALCIF_EXHAUSTION);

        // Leg armor cannot be worn: move it to the inventory, or drop it if full
        ItemStack legs = player.getItemBySlot(EquipmentSlot.LEGS);
        // This check runs on every tick, so leg armor that gets equipped is taken off again on the
        // next tick.
        if (!legs.isEmpty()) {
            // Copies are handed on because the slot is cleared afterwards. If the inventory does
            // not take the copy, a copy is dropped into the world instead.
            if (!player.addItem(legs.copy())) {
                player.drop(legs.copy(), true);
            }
            // The slot is cleared only after the item has been stored or dropped, so the armor is
            // not lost.
            player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        }
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        AttributeInstance scaleAttr = player.getAttribute(Attributes.SCALE);
        // The null checks match onActivate, so removal is skipped when the attribute is absent.
        if (scaleAttr != null) scaleAttr.removeModifier(SCALE_MOD);
        AttributeInstance kbAttr = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (kbAttr != null) kbAttr.removeModifier(KB_MOD);
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
    }

    @Override
    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        // Fire damage completely negated
        if (event.getSource().is(DamageTypeTags.IS_FIRE)) {
            // Cancelling stops the fire hit entirely rather than reducing it.
            event.setCanceled(true);
        }
    }

    // Fall damage completely negated
    @Override
    public void onFall(ServerPlayer player, LivingFallEvent event) {
        // Both the distance and the multiplier are zeroed, so no fall damage is computed from any
        // height.
        event.setDistance(0);
        event.setDamageMultiplier(0f);
    }

    @Override
    public void onDealingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        // Unarmed attacks deal +4 bonus damage
        if (player.getMainHandItem().isEmpty()) {
            // Only an empty main hand at the moment of the hit counts, and the bonus is a flat
            // amount added to whatever the hit already deals.
            event.setAmount(event.getAmount() + MutationConstants.CALCIF_UNARMED_BONUS);
        }
    }

    @Override public double radSicknessResistance(ScaleState state) { return 1.0; }

    private static void applyEffects(ServerPlayer player) {
        // Resistance III (amplifier 2) for 40 ticks with hidden particles, kept alive because tick
        // adds it again.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 2, false, false));
    }
}
