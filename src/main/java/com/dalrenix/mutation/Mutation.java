package com.dalrenix.mutation;

import com.dalrenix.registry.ModAttachments;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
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
 * Base for every mutation. All hooks default to no-op, so a subclass overrides only the events it
 * reacts to.
 */
public abstract class Mutation {

    /**
     * Keys ModMutations' registry and builds the translation key, so it should be unique and
     * stable across saves.
     */
    public abstract ResourceLocation id();

    public abstract MutationTier tier();

    public abstract Rarity rarity();

    // -----------------------------------------------------------------------
    // Display name — derived from id namespace + path
    // -----------------------------------------------------------------------

    public String translationKey() {
        // For example, an id dalrenix:hollow_bones gives mutation.dalrenix.hollow_bones.name.
        // Renaming an id therefore also breaks its lang entry.
        return "mutation." + id().getNamespace() + "." + id().getPath() + ".name";
    }

    public Component displayName() {
        return Component.translatable(translationKey());
    }

    // -----------------------------------------------------------------------
    // Lifecycle hooks
    // -----------------------------------------------------------------------

    public void onActivate(ServerPlayer player, ScaleState state) {}

    /**
     * Receives no ScaleState, unlike onActivate.
     */
    public void onDeactivate(ServerPlayer player) {}

    // -----------------------------------------------------------------------
    // Ticking
    // -----------------------------------------------------------------------

    public void tick(ServerPlayer player, ScaleState state) {}

    // -----------------------------------------------------------------------
    // Event hooks — default no-op
    // -----------------------------------------------------------------------

    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {}

    /** Called when this player deals damage to another entity. */
    public void onDealingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {}

    /** Called after this player has taken damage. */
    public void onDamageReceived(ServerPlayer player, LivingDamageEvent.Post event) {}

    public void onDamageDealt(ServerPlayer player, LivingDamageEvent.Post event) {}

    public void onHeal(ServerPlayer player, LivingHealEvent event) {}

    public void onFall(ServerPlayer player, LivingFallEvent event) {}

    public void onKnockback(ServerPlayer player, LivingKnockBackEvent event) {}

    public void onXpPickup(ServerPlayer player, PlayerXpEvent.PickupXp event) {}

    public void onFinishEating(ServerPlayer player, LivingEntityUseItemEvent.Finish event) {}

    /** Called when this player swings/attacks an entity, before damage is applied. */
    public void onAttack(ServerPlayer player, AttackEntityEvent event) {}

    /** Called when an effect is about to be applied to this player. */
    public void onEffectApplicable(ServerPlayer player, MobEffectEvent.Applicable event) {}

    /** Called when this player starts using an item (right-click eat/drink). */
    public void onStartUsingItem(ServerPlayer player, LivingEntityUseItemEvent.Start event) {}

    /** Called when a mob changes its target — this player can prevent being targeted. */
    public void onTargetedByMob(ServerPlayer player, LivingChangeTargetEvent event) {}

    /** Called when this player dies. */
    public void onPlayerDeath(ServerPlayer player, LivingDeathEvent event) {}

    /** Called when a nearby entity dies. */
    public void onNearbyEntityDeath(ServerPlayer player, LivingDeathEvent event) {}

    // -----------------------------------------------------------------------
    // Conflicts — other mutations this one cannot coexist with
    // -----------------------------------------------------------------------

    public Set<ResourceLocation> conflicts() { return Set.of(); }

    // -----------------------------------------------------------------------
    // Toggle support
    // -----------------------------------------------------------------------

    /**
     * Whether this mutation supports a runtime toggle.
     * If true, implement the check inside the event handlers.
     */
    public boolean hasToggle() { return false; }

    /**
     * Returns whether this mutation's ability is currently active.
     * Always true for Tier 1 mutations.
     */
    protected boolean isAbilityActive(ServerPlayer player) {
        // Toggle state lives in the player's MUTATIONS attachment, not in this object. Mutation
        // instances are shared, so they must not hold per-player state.
        var ms = player.getData(ModAttachments.MUTATIONS);
        if (tier() == MutationTier.TIER_2) {
            MutationState.T2Entry e = ms.findTier2(id());
            // A tier-2 mutation with no stored entry counts as active, so a missing entry never
            // suppresses it.
            return e == null || e.isAbilityActive();
        }
        if (tier() == MutationTier.TIER_3) {
            // One flag covers all tier-3 mutations; it is not looked up by id.
            return ms.isTier3AbilityActive();
        }
        // Tier 1, and any tier other than 2 or 3, can never be switched off.
        return true;
    }

    // -----------------------------------------------------------------------
    // Radiation integration — defaults are neutral (no modification)
    // -----------------------------------------------------------------------

    /** Fraction of radiation sickness resisted (0.0 = no resistance). */
    public double radSicknessResistance(ScaleState state) { return 0.0; }

    /** Bonus to radiation gain (0.0 = no bonus). */
    public double radGainBonus(ScaleState state) { return 0.0; }

    // -----------------------------------------------------------------------
    // Convenience accessor for subclasses
    // -----------------------------------------------------------------------

    protected ScaleState getScaleState(ServerPlayer player) {
        // Looks up the tier-2 scale table by this id whatever tier() returns.
        var ms = player.getData(ModAttachments.MUTATIONS);
        return ms.getTier2Scale(id());
    }
}
