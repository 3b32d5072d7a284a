/*
 * Relays server-side gameplay events to the mutations a player currently holds, so each mutation
 * can react to damage, healing, falls, knockback, experience, eating, attacks, effects, mob
 * targeting, item use and deaths. Every handler finds the player involved, reads that player's
 * mutation attachment, asks MutationEngine.getActiveMutations for the held mutations, and calls
 * the matching hook on each one with the unchanged event. That list holds the Tier 1 mutation,
 * then each non-dormant Tier 2 entry in list order, then Tier 3, leaving out IDs that ModMutations
 * cannot resolve. As a result, dormant Tier 2 mutations get no events.
 */
package com.dalrenix.mutation;

import com.dalrenix.registry.ModAttachments;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

/**
 * Event handler for gameplay interactions: damage, healing, falling, knockback,
 * experience, item use, effects, targeting and deaths. Fires on the game bus.
 *
 * Each handler retrieves the player's active mutations from the attachment
 * and forwards the event to each of them.
 */
@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.GAME)
public final class MutationEvents {

    /**
     * Only static handlers, registered through the annotation, so the class is never instantiated.
     */
    private MutationEvents() {}

    // =========================================================================
    //  Damage — incoming and outgoing
    // =========================================================================

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Mutation state and hooks are server-only, so client copies of the event are ignored
        // before either side is checked.
        if (event.getEntity().level().isClientSide()) return;

        // Player takes damage
        if (event.getEntity() instanceof ServerPlayer player) {
            // The state is read again for each event rather than cached, so mutations gained, lost
            // or made dormant since the last event are reflected right away.
            MutationState state = player.getData(ModAttachments.MUTATIONS);
            for (Mutation m : MutationEngine.getActiveMutations(state)) {
                // The loop never checks whether an earlier mutation cancelled or changed the
                // event, so every active mutation still gets its call and sees the changes made
                // before it.
                m.onIncomingDamage(player, event);
            }
        }

        // Player deals damage
        if (event.getSource().getEntity() instanceof ServerPlayer attacker) {
            // This block runs even when the first one did, so in player-versus-player damage the
            // victim's hooks run first and the attacker's hooks see whatever they changed. A
            // player hurt by a source whose entity is that same player gets both onIncomingDamage
            // and onDealingDamage.
            MutationState state = attacker.getData(ModAttachments.MUTATIONS);
            for (Mutation m : MutationEngine.getActiveMutations(state)) {
                m.onDealingDamage(attacker, event);
            }
        }
    }

    /**
     * Runs after damage has been applied, so these hooks react to the result while
     * onIncomingDamage can still alter the hit. The client-side check is done per player instead
     * of once at the top.
     */
    @SubscribeEvent
    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        // Player took damage
        if (event.getEntity() instanceof ServerPlayer player && !player.level().isClientSide()) {
            MutationState state = player.getData(ModAttachments.MUTATIONS);
            for (Mutation m : MutationEngine.getActiveMutations(state)) {
                m.onDamageReceived(player, event);
            }
        }

        // Player dealt damage
        if (event.getSource().getEntity() instanceof ServerPlayer attacker
                && !attacker.level().isClientSide()) {
            // As in the incoming handler, a player who hurts another player triggers both blocks,
            // with the victim's onDamageReceived hooks running before the attacker's onDamageDealt
            // hooks.
            MutationState state = attacker.getData(ModAttachments.MUTATIONS);
            for (Mutation m : MutationEngine.getActiveMutations(state)) {
                m.onDamageDealt(attacker, event);
            }
        }
    }

    // =========================================================================
    //  Health / Survival
    // =========================================================================

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        // Only players carry mutation state, so healing of any other living entity is skipped.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        for (Mutation m : MutationEngine.getActiveMutations(state)) {
            m.onHeal(player, event);
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        // Falls of non-player entities are ignored, and the hooks receive the event before fall
        // damage is worked out from it.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        for (Mutation m : MutationEngine.getActiveMutations(state)) {
            m.onFall(player, event);
        }
    }

    @SubscribeEvent
    public static void onLivingKnockback(LivingKnockBackEvent event) {
        // Only knockback applied to a player is relayed; knockback a player causes to others
        // reaches no hook here.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        for (Mutation m : MutationEngine.getActiveMutations(state)) {
            m.onKnockback(player, event);
        }
    }

    // =========================================================================
    //  Experience
    // =========================================================================

    @SubscribeEvent
    public static void onXpPickup(PlayerXpEvent.PickupXp event) {
        // Fires when a player picks up an experience orb, before the experience is added.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        for (Mutation m : MutationEngine.getActiveMutations(state)) {
            m.onXpPickup(player, event);
        }
    }

    // =========================================================================
    //  Food / Effects
    // =========================================================================

    @SubscribeEvent
    public static void onFinishEating(LivingEntityUseItemEvent.Finish event) {
        // Despite the handler's name, this fires when using any item finishes, not only food;
        // onFinishEating hooks must check the item themselves.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        for (Mutation m : MutationEngine.getActiveMutations(state)) {
            m.onFinishEating(player, event);
        }
    }

    // =========================================================================
    //  Combat
    // =========================================================================

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        // Fires as the player starts an attack, before any damage event, so these hooks run ahead
        // of onIncomingDamage for the same hit.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        for (Mutation m : MutationEngine.getActiveMutations(state)) {
            m.onAttack(player, event);
        }
    }

    // =========================================================================
    //  Status Effects
    // =========================================================================

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // Fires while the game decides whether an effect may be applied to the player, so hooks
        // here can affect that outcome.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        for (Mutation m : MutationEngine.getActiveMutations(state)) {
            m.onEffectApplicable(player, event);
        }
    }

    // =========================================================================
    //  Mob / Targeting
    // =========================================================================

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // Only the new target is checked; a mob switching away from a player, or clearing its
        // target to null, triggers no hook.
        if (event.getEntity().level().isClientSide()) return;
        // Player is being targeted
        if (event.getNewAboutToBeSetTarget() instanceof ServerPlayer player) {
            MutationState state = player.getData(ModAttachments.MUTATIONS);
            for (Mutation m : MutationEngine.getActiveMutations(state)) {
                m.onTargetedByMob(player, event);
            }
        }
    }

    // =========================================================================
    //  Item use (Start)
    // =========================================================================

    @SubscribeEvent
    public static void onStartUsingItem(LivingEntityUseItemEvent.Start event) {
        // Start of item use, paired with the finish handler above; both run for any item, not only
        // food.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        for (Mutation m : MutationEngine.getActiveMutations(state)) {
            m.onStartUsingItem(player, event);
        }
    }

    // =========================================================================
    //  Death
    // =========================================================================

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Deaths are relayed two ways: a dying player's own mutations get onPlayerDeath, while
        // other entities' deaths go to nearby players.
        if (event.getEntity().level().isClientSide()) return;

        // Player death → notify all active mutations via onPlayerDeath
        if (event.getEntity() instanceof ServerPlayer player) {
            MutationState state = player.getData(ModAttachments.MUTATIONS);
            for (Mutation m : MutationEngine.getActiveMutations(state)) {
                m.onPlayerDeath(player, event);
            }
            // Returning here keeps a player's death from also being sent to nearby players as
            // onNearbyEntityDeath.
            return;
        }

        // Non-player death → notify onNearbyEntityDeath for all players within 16 blocks
        AABB searchBox = event.getEntity().getBoundingBox().inflate(16.0);
        // inflate(16.0) extends each face of the dead entity's box by 16, so the search is a box
        // rather than a sphere; a mob 0.6 blocks wide gives a box 32.6 blocks across each
        // horizontal axis, and players near its corners are farther than 16 blocks away.
        List<ServerPlayer> nearby = event.getEntity().level().getEntitiesOfClass(
                ServerPlayer.class, searchBox);
        for (ServerPlayer nearbyPlayer : nearby) {
            // The killer gets this call only when inside the box, and every player found, killer
            // or not, receives the same event.
            MutationState state = nearbyPlayer.getData(ModAttachments.MUTATIONS);
            for (Mutation m : MutationEngine.getActiveMutations(state)) {
                m.onNearbyEntityDeath(nearbyPlayer, event);
            }
        }
    }
}
