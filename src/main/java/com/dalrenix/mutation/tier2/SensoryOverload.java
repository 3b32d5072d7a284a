/*
 * Warns the player about nearby monsters and makes them weaker to explosions. Each tick reads the
 * player's MutationState and counts down the alert cooldown. Every 20 ticks it shows an alert if
 * any Monster is in range and the cooldown has run out, and at FULL scale it makes nearby monsters
 * glow. It then writes the state back. onIncomingDamage scales explosion damage and adds nausea.
 */
package com.dalrenix.mutation.tier2;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class SensoryOverload extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "sensory_overload");

    @Override public ResourceLocation id()          { return ID; }
    @Override public MutationTier     tier()        { return MutationTier.TIER_2; }
    @Override public Rarity           rarity()      { return Rarity.UNCOMMON; }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);

        // The cooldown counts down every tick, so SENSORY_ALERT_COOLDOWN is measured in ticks. The
        // check below runs only on every 20th tick, so an alert can come up to 19 ticks after the
        // cooldown ends.
        if (ms.sensoryOverloadCooldown > 0) ms.sensoryOverloadCooldown--;

        // Alert message, checked every second, if a hostile mob is within 16 blocks
        if (player.tickCount % 20 == 0) {
            AABB detectBox = player.getBoundingBox().inflate(MutationConstants.SENSORY_DETECT_RADIUS);
            boolean found = !player.level()
                .getEntitiesOfClass(Monster.class, detectBox).isEmpty();

            if (found && ms.sensoryOverloadCooldown <= 0) {
                // The true flag shows the message on the action bar rather than in chat.
                player.displayClientMessage(
                    Component.translatable(
                        "mutation.dalrenix.sensory_alert"), true);
                ms.sensoryOverloadCooldown = MutationConstants.SENSORY_ALERT_COOLDOWN; // 20s between alerts
            }
        }

        // FULL: glowing effect on hostile mobs within 10 blocks
        if (state == ScaleState.FULL) {
            AABB glowBox = player.getBoundingBox().inflate(MutationConstants.SENSORY_GLOW_RADIUS);
            for (Monster mob : player.level().getEntitiesOfClass(Monster.class, glowBox)) {
                // Glowing is reapplied every tick for 40 ticks with no particles, so a monster
                // glows while in range and stops about two seconds after leaving it.
                mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0, false, false));
            }
        }

        // Stores the decremented or reset cooldown back on the player.
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    @Override
    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        if (event.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
            event.setAmount(event.getAmount() * MutationConstants.SENSORY_EXPLOSION_MULT);
            player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, MutationConstants.SENSORY_NAUSEA_TICKS, 0, false, true));
        }
    }
}
