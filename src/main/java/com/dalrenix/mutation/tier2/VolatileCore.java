/*
 * Makes the player more dangerous to be near and more exposed to explosions. Every tick, monsters
 * nearby get a longer follow range. Explosion damage taken is scaled. Living attackers within 5
 * blocks are poisoned, and weakened too at FULL. At FULL the player's death adds rads to other
 * players close by. Each hook works on its own: tick ignores the scale, and the event hooks read
 * it through getScaleState.
 */
package com.dalrenix.mutation.tier2;

import com.dalrenix.attachment.RadiationData;
import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class VolatileCore extends Mutation {

    private static final ResourceLocation ID              = ResourceLocation.fromNamespaceAndPath("dalrenix", "volatile_core");
    private static final ResourceLocation FOLLOW_RANGE_MOD_ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "volatile_follow_range");

    @Override public ResourceLocation id()          { return ID; }
    @Override public MutationTier     tier()        { return MutationTier.TIER_2; }
    @Override public Rarity           rarity()      { return Rarity.UNCOMMON; }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Increase follow range of hostile mobs within 16 blocks by 4, refreshed every tick.
        AABB detectBox = player.getBoundingBox().inflate(16);
        // The query takes every Mob and the loop keeps only those that are Monster instances, so
        // only hostile monsters get the bonus.
        for (Mob mob : player.level().getEntitiesOfClass(
                Mob.class, detectBox)) {
            if (mob instanceof Monster) {
                AttributeInstance attr = mob.getAttribute(Attributes.FOLLOW_RANGE);
                if (attr != null) {
                    // The modifier has a fixed id, so calling this every tick updates one modifier
                    // instead of stacking a new one each tick. Because it is transient, it is not
                    // saved with the mob.
                    attr.addOrUpdateTransientModifier(new AttributeModifier(
                        FOLLOW_RANGE_MOD_ID, MutationConstants.VOLATILE_FOLLOW_BONUS,
                        AttributeModifier.Operation.ADD_VALUE));
                }
            }
        }
    }

    @Override
    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        if (event.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
            event.setAmount(event.getAmount() * MutationConstants.VOLATILE_EXPLOSION_MULT);
            // Returning here means explosion hits never trigger the poison reflect, even when the
            // source has a living entity behind it.
            return;
        }
        // Attacker within 5 blocks — apply reflect effects
        if (event.getSource().getEntity() instanceof LivingEntity attacker) {
            if (attacker.distanceTo(player) <= 5.0) {
                ScaleState scale = getScaleState(player);
                if (scale == ScaleState.FULL) {
                    attacker.addEffect(new MobEffectInstance(MobEffects.POISON, MutationConstants.VOLATILE_POISON_TICKS, 1, false, true));
                    attacker.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0, false, true));
                } else {
                    attacker.addEffect(new MobEffectInstance(MobEffects.POISON, MutationConstants.VOLATILE_POISON_TICKS, 0, false, true));
                }
            }
        }
    }

    /** FULL only: on death, all other players within 2 blocks absorb 30 rads. */
    @Override
    public void onPlayerDeath(ServerPlayer player, LivingDeathEvent event) {
        ScaleState scale = getScaleState(player);
        if (scale != ScaleState.FULL) return;
        AABB box = player.getBoundingBox().inflate(MutationConstants.VOLATILE_DEATH_RADIUS);
        // The box is centred on the dying player, who also appears in the result and is skipped by
        // the identity check.
        for (var nearby : player.level().getEntitiesOfClass(ServerPlayer.class, box)) {
            if (nearby == player) continue;
            // Each nearby player's radiation data is read, has rads added, and is set back so the
            // change is stored on that player.
            RadiationData rd = nearby.getData(ModAttachments.RADIATION);
            rd.addRads(MutationConstants.VOLATILE_DEATH_RADS);
            nearby.setData(ModAttachments.RADIATION, rd);
        }
    }

    @Override
    public double radSicknessResistance(ScaleState state) {
        // Resistance applies only at FULL; every other scale returns zero.
        return state == ScaleState.FULL ? 0.40 : 0.0;
    }
}
