package com.dalrenix.archetype;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Global event dispatchers for archetype hooks.
 *
 * <p>Each handler resolves the player's active archetype once and dispatches
 * exactly one method.
 */
@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.GAME)
public final class ArchetypeEvents {

    private ArchetypeEvents() {}

    // ── Damage ──────────────────────────────────────────────────────────────

    /**
     * Pre-mitigation damage hook for both directions:
     * <ul>
     *   <li>When a player is about to BE damaged → {@link Archetype#onIncomingDamage}.</li>
     *   <li>When a player is about to DEAL damage → {@link Archetype#onDealingDamage}.</li>
     * </ul>
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Archetype hooks act only on the server. The client-side copy of the event returns here.
        if (event.getEntity().level().isClientSide()) return;

        // The victim and attacker branches are independent. In player-versus-player the victim's
        // hook runs first, so the attacker's hook sees an amount the victim's hook may already
        // have changed, or an event it already cancelled.
        if (event.getEntity() instanceof ServerPlayer victim) {
            Archetype a = ArchetypeDispatcher.active(victim);
            if (a != null) a.onIncomingDamage(victim, event, ArchetypeDispatcher.isFev(victim));
        }
        // getEntity() is the responsible entity, not the direct one, so a player's projectile also
        // counts as the player dealing damage.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker) {
            Archetype a = ArchetypeDispatcher.active(attacker);
            if (a != null) a.onDealingDamage(attacker, event, ArchetypeDispatcher.isFev(attacker));
        }
    }

    /**
     * Post-damage hook for received hits (used by reactive passives like
     * Living Fortress's Last Stand) and for dealt hits.
     */
    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        // Post damage fires after the health change, so hooks here react to the result and cannot
        // alter the hit.
        if (event.getEntity().level().isClientSide()) return;

        if (event.getEntity() instanceof ServerPlayer victim) {
            Archetype a = ArchetypeDispatcher.active(victim);
            if (a != null) a.onDamageReceived(victim, event, ArchetypeDispatcher.isFev(victim));
        }

        // Player dealt damage.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker) {
            Archetype a = ArchetypeDispatcher.active(attacker);
            if (a != null) a.onDamageDealt(attacker, event, ArchetypeDispatcher.isFev(attacker));
        }
    }

    // ── Death ───────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        // Only non-player victims are dispatched here.
        if (event.getEntity() instanceof ServerPlayer) return;

        // The killer.
        if (event.getSource().getEntity() instanceof ServerPlayer killer) {
            Archetype a = ArchetypeDispatcher.active(killer);
            if (a != null) a.onEntityKilled(killer, event, ArchetypeDispatcher.isFev(killer));
        }
    }

    // ── Aggro ───────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        // The new target may be null when a mob drops its target; the pattern match skips that
        // case.
        if (event.getNewAboutToBeSetTarget() instanceof ServerPlayer target) {
            Archetype a = ArchetypeDispatcher.active(target);
            if (a != null) a.onTargetedByMob(target, event, ArchetypeDispatcher.isFev(target));
        }
    }

    // ── Fall ────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        // Only players are dispatched. A hook that cancels this event removes the fall damage
        // entirely.
        if (event.getEntity() instanceof ServerPlayer player) {
            Archetype a = ArchetypeDispatcher.active(player);
            if (a != null) a.onFall(player, event, ArchetypeDispatcher.isFev(player));
        }
    }
}
