package com.dalrenix.mutation.tier2;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Symptom: Ghoulish Skin
 * Your flesh has taken on the heavy colouring of something that has spent time in the ground.
 * Tier II, toggleable
 *
 * Damage Resistance, and undead do not target the player unless the player attacked them last.
 * Full Scale: while active, idle undead nearby attack the player's last victim.
 */
public class GhoulishSkin extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "ghoulish_skin");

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
    public boolean hasToggle() {
        return true;
    }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        int amplifier = state == ScaleState.FULL ? 1 : 0;
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, Integer.MAX_VALUE, amplifier, false, false, true));
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        // This removes any Damage Resistance, including resistance from other sources.
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        int amplifier = state == ScaleState.FULL ? 1 : 0;
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, amplifier, false, false, true));

        // Full Scale: nearby idle undead attack the player's last victim
        if (state == ScaleState.FULL && player.tickCount % 20 == 0) {
            if (isAbilityActive(player)) {
                MutationState ms = player.getData(ModAttachments.MUTATIONS);
                // Returning here ends the whole tick, which is safe only because the assist scan
                // is the last step.
                if (ms.lastAttackedEntityId == null) return;

                // The lookup is by UUID in the player's current level. A victim that is missing or
                // unloaded fails the instanceof check below.
                Entity lastVictim = player.serverLevel().getEntity(ms.lastAttackedEntityId);
                if (!(lastVictim instanceof LivingEntity assist) || !assist.isAlive()) return;

                // The box is 8 blocks past the player's bounding box on every side.
                AABB box = player.getBoundingBox().inflate(MutationConstants.GHOULISH_UNDEAD_ASSIST_RADIUS);
                for (Mob mob :
                        player.level().getEntitiesOfClass(Mob.class, box)) {
                    if (mob.getType().is(EntityTypeTags.UNDEAD)) {
                        // Only undead with no current target are redirected. Undead already
                        // fighting keep their target.
                        if (mob.getTarget() == null) {
                            mob.setTarget(assist);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTargetedByMob(ServerPlayer player, LivingChangeTargetEvent event) {
        // Undead cannot target the player, except the entity the player attacked last
        if (!event.getEntity().getType().is(EntityTypeTags.UNDEAD)) {
            return;
        }

        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Only the single most recent victim may target the player. Hitting any other entity moves
        // that exemption to it.
        if (ms.lastAttackedEntityId != null && ms.lastAttackedEntityId.equals(event.getEntity().getUUID())) {
            // Allow: the player attacked this mob last
            return;
        }

        event.setCanceled(true);
    }

    @Override
    public void onDamageDealt(ServerPlayer player, LivingDamageEvent.Post event) {
        // Record last attacked entity for the undead assist
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Every hit overwrites the victim. The UUID stays stored after that entity dies until the
        // next hit.
        ms.lastAttackedEntityId = event.getEntity().getUUID();
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    /** Extra rad gain: 0.5 at Full Scale, 0.25 otherwise. */
    @Override
    public double radGainBonus(ScaleState state) {
        return state == ScaleState.FULL ? MutationConstants.GHOULISH_RAD_BONUS_FULL : MutationConstants.GHOULISH_RAD_BONUS_HALF;
    }
}
