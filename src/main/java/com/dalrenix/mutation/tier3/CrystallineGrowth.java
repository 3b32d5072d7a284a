/*
 * Makes the player a slow, hardened crystal body: a movement penalty from one attribute modifier,
 * constant resistance, strength and mining fatigue effects, no sprinting, and immunity to fall,
 * fire, explosion, poison and wither. onActivate installs the modifier and the effects. tick
 * re-applies the effects, adds exhaustion and cancels sprinting. onDeactivate removes the modifier
 * and all three effects. Explosion immunity comes with a slowness penalty.
 */
package com.dalrenix.mutation.tier3;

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
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public class CrystallineGrowth extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "crystalline_growth");
    private static final ResourceLocation SPEED_MOD =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "crystalline_growth_speed");

    @Override public ResourceLocation id() { return ID; }
    @Override public MutationTier tier() { return MutationTier.TIER_3; }
    @Override public Rarity rarity() { return Rarity.RARE; }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        // -30% movement speed
        AttributeInstance speedAttr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr != null) {
            // Removing first keeps a repeated activation from adding a second modifier with this
            // id.
            speedAttr.removeModifier(SPEED_MOD);
            // ADD_MULTIPLIED_TOTAL scales the final speed by one plus the amount, so an amount of
            // -0.3 leaves 70% of the speed.
            speedAttr.addPermanentModifier(new AttributeModifier(
                    SPEED_MOD, MutationConstants.CRYSTAL_SPEED_PENALTY, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        applyEffects(player);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        applyEffects(player);
        player.getFoodData().addExhaustion(MutationConstants.CRYSTAL_EXHAUSTION);

        // Cannot sprint — disable via player state
        if (player.isSprinting()) {
            // Checked on every tick, so any sprint the player starts is turned off by the next
            // tick.
            player.setSprinting(false);
        }
    }

    @Override
    public void onFall(ServerPlayer player, LivingFallEvent event) {
        // Distance and multiplier are both zeroed, so falls from any height deal nothing.
        event.setDistance(0);
        event.setDamageMultiplier(0f);
    }

    @Override
    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        // Fire damage negated
        if (event.getSource().is(DamageTypeTags.IS_FIRE)) {
            event.setCanceled(true);
            // Returning here means a source tagged as both fire and explosion is cancelled without
            // the slowness penalty.
            return;
        }
        // Explosion damage negated, but Slowness IV for 10s
        if (event.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
            event.setCanceled(true);
            // Amplifier 3 gives Slowness IV with visible particles, lasting the constant's tick
            // count.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, MutationConstants.CRYSTAL_EXPLOSION_SLOW_TICKS, 3, false, true));
        }
    }

    @Override
    public void onEffectApplicable(ServerPlayer player, MobEffectEvent.Applicable event) {
        // Immune to poison and wither
        if (event.getEffectInstance().is(MobEffects.POISON) || event.getEffectInstance().is(MobEffects.WITHER)) {
            // DO_NOT_APPLY stops the new poison or wither instance from being added.
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        AttributeInstance speedAttr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr != null) speedAttr.removeModifier(SPEED_MOD);
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
        player.removeEffect(MobEffects.DAMAGE_BOOST);
        player.removeEffect(MobEffects.DIG_SLOWDOWN);
    }

    @Override public double radSicknessResistance(ScaleState state) { return 1.0; }

    private static void applyEffects(ServerPlayer player) {
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 3, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, 0, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 40, 0, false, false));
    }
}
