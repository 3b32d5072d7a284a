package com.dalrenix.archetype;

import com.dalrenix.attachment.RadiationData;
import com.dalrenix.damage.ModDamageTypes;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;

/**
 * Archetype: NUCLEAR_ENGINE
 *
 * <h2>Reactor Field</h2>
 * Toggled with the ability key. While active and the player holds at least
 * 900 rads in their {@link RadiationData} attachment, a pulse every second
 * damages nearby non-player entities and heals the player by 25% of the
 * damage dealt. Fev'd mode doubles the radius and damage.
 *
 * <h2>Hover</h2>
 * In Fev'd mode at 900+ rads the player hovers with Slow Falling and takes
 * no fall damage.
 */
public class NuclearEngine extends Archetype {

    public NuclearEngine() {
        super(
            rl("nuclear_engine"),
            pool("neural_flicker", "dry_flaking"),
            combos(
                combo("irradiated_muscle", "volatile_core")
            ),
            false,
            pool("rad_drinker")
        );
    }

    @Override
    public void onActivate(ServerPlayer player) {
        // Only the hover flag is reset. reactorFieldActive keeps its last toggle state.
        MutationState ms = player.getData(ModAttachments.MUTATIONS);

        // Start without hovering.
        ms.nuclearHovering = false;
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    // ── tick — Reactor Field pulses + hover ───────────────────────────────

    @Override
    public void tick(ServerPlayer player, boolean fev) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        float rads = player.getData(ModAttachments.RADIATION).getRads();

        // Cleared every tick and set again only while Fev'd at 900+ rads. onFall therefore sees
        // this tick's state.
        ms.nuclearHovering = false;

        // Everything below needs at least 900 rads.
        if (rads >= ArchetypeConstants.REACTOR_RAD_THRESHOLD) {
            // Pulse every 20 ticks (1 second) while the field is active.
            if (ms.reactorFieldActive && player.tickCount % ArchetypeConstants.REACTOR_INTERVAL == 0) {
                // The field can stay toggled on below 900 rads; it simply does not pulse until
                // rads return.
                pulse(player, fev);
            }

            // Fev'd hover.
            if (fev) {
                ms.nuclearHovering = true;
                // Refreshed every tick for 40 ticks, hidden, so Slow Falling lingers up to 2
                // seconds after hover stops.
                player.addEffect(new MobEffectInstance(
                    MobEffects.SLOW_FALLING, 40, 0, false, false));
                // On the ground, a vertical speed of 0.16 lifts the player off. hurtMarked sends
                // that velocity to the client.
                if (player.onGround()) {
                    Vec3 dm = player.getDeltaMovement();
                    player.setDeltaMovement(dm.x, 0.16, dm.z);
                    player.hurtMarked = true;
                }
                // Fall distance is reset every tick, so landing after hovering accumulates none.
                player.resetFallDistance();
            }
        }

        player.setData(ModAttachments.MUTATIONS, ms);
    }

    // ── onFall ─────────────────────────────────────────────────────────────

    @Override
    public void onFall(ServerPlayer player, LivingFallEvent event, boolean fev) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Actively hovering — suppress all fall damage.
        if (ms.nuclearHovering) event.setCanceled(true);
    }

    // ── onAbilityKey — toggle Reactor Field ────────────────────────────────

    @Override
    public boolean onAbilityKey(ServerPlayer player, boolean fev) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Toggling does not check rads.
        ms.reactorFieldActive = !ms.reactorFieldActive;
        player.setData(ModAttachments.MUTATIONS, ms);
        player.displayClientMessage(
            Component.translatable(ms.reactorFieldActive
                ? "archetype.dalrenix.reactor_on"
                : "archetype.dalrenix.reactor_off"),
            true);
        // Returning true reports the key press as handled.
        return true;
    }

    // ── Helpers ────────────────────────────────────────────────────────────

    private static void pulse(ServerPlayer player, boolean fev) {
        // Fev'd: 8-block box and 4 damage per target. Normal: 4 blocks and 2 damage.
        double radius = fev ? ArchetypeConstants.REACTOR_RADIUS_FEV : ArchetypeConstants.REACTOR_RADIUS_BASE;
        float damage = fev ? ArchetypeConstants.REACTOR_DAMAGE_FEV : ArchetypeConstants.REACTOR_DAMAGE_BASE;
        DamageSource src = player.damageSources().source(ModDamageTypes.RADIATION_FIELD, player);
        AABB box = player.getBoundingBox().inflate(radius);
        float totalDealt = 0f;
        for (LivingEntity entity : player.level().getEntitiesOfClass(LivingEntity.class, box)) {
            if (entity == player || entity instanceof Player) continue;
            // Health is read before the hit, so only health actually removable counts. For
            // example, 2 damage on a 0.5-health mob counts 0.5.
            float before = entity.getHealth();
            // hurt returns false when the hit is rejected, and such targets add nothing.
            if (entity.hurt(src, damage)) {
                totalDealt += Math.min(damage, before);
            }
        }
        // Each point of damage dealt to a target heals the player by 25%
        // of that value.
        if (totalDealt > 0f) {
            // For example, three targets each taking 4 gives 12, which heals 3.
            float heal = totalDealt * ArchetypeConstants.REACTOR_LIFESTEAL;
            player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + heal));
        }
        if (player.level() instanceof ServerLevel level) {
            // 12 particles spread over 40% of the radius, a visual cue only.
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                player.getX(), player.getY() + 1.0, player.getZ(),
                12, radius * 0.4, 0.8, radius * 0.4, 0.0);
        }
    }
}
