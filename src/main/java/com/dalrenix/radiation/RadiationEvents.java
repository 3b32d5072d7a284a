package com.dalrenix.radiation;

import com.dalrenix.archetype.ArchetypeDispatcher;
import com.dalrenix.attachment.RadiationData;
import com.dalrenix.mutation.ModMutations;
import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationEngine;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.network.SyncRadiationPayload;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModMobEffects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Central NeoForge event handler for the radiation system.
 *
 * Handles:
 *   - Player clone (death): clear radiation, carry mutations over
 *   - Login / respawn: sync radiation to client + re-apply mutations
 *   - Dimension change: re-apply mutations
 *   - Mob effects: mutation-based effect immunities
 *   - Radiation sickness: reduced healing and food value at high rads
 */
@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.GAME)
public final class RadiationEvents {

    // ── Death: clear radiation, carry mutations over ────────────────────────
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clone also fires when a player returns from the End. That case keeps radiation and
        // mutations unchanged.
        if (!event.isWasDeath()) return;

        // Clear radiation meter on death
        RadiationData freshRads = new RadiationData();
        // Radiation is reset before the ServerPlayer check, so it is cleared on every death clone.
        event.getEntity().setData(ModAttachments.RADIATION, freshRads);

        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) return;

        MutationState origState = event.getOriginal().getData(ModAttachments.MUTATIONS);
        // The state is built fresh. Anything not copied below falls back to MutationState
        // defaults.
        MutationState newState = new MutationState();

        if (origState.isLocked()) {
            // Locked archetype: preserve ALL state (locked T1 + T2s + T3)
            newState.setTier1(origState.getTier1());
            // Preserve Tier-2s with scale reset to FULL
            for (MutationState.T2Entry entry : origState.getTier2List()) {
                // The locked branch passes false, false for the two flags and keeps the
                // ability-active value. The unlocked branch passes true, true and drops ability
                // state.
                newState.addTier2Entry(new MutationState.T2Entry(
                    entry.getId(), false, false, ScaleState.FULL, entry.isAbilityActive()));
            }
            newState.setTier3(origState.getTier3());
            newState.setLocked(true);
            newState.setTier3AbilityActive(origState.isTier3AbilityActive());
            newState.setArchetype(origState.getArchetype());
            newState.setFevSerumApplied(origState.isFevSerumApplied());

            newPlayer.setData(ModAttachments.MUTATIONS, newState);
            // The new state must be stored before reapplyAll, because reapplyAll works from the
            // player's current attachment.
            MutationEngine.reapplyAll(newPlayer);
        } else {
            // Unlocked: deactivate the Tier-1 mutation on the new entity
            if (origState.getTier1() != null) {
                // The Tier-1 mutation is deactivated and never copied into newState, so an
                // unlocked player respawns with no Tier-1. An unknown id is skipped.
                Mutation m = ModMutations.byId(origState.getTier1());
                if (m != null) m.onDeactivate(newPlayer);
            }
            // Tier-3 ability state, archetype and the FEV serum flag are not carried over when
            // unlocked.
            for (MutationState.T2Entry entry : origState.getTier2List()) {
                // Preserve Tier-2s, keeping their scale state
                newState.addTier2Entry(new MutationState.T2Entry(
                    entry.getId(), true, true, entry.getScaleState()));
            }
            newState.setTier3(origState.getTier3());
            // This branch runs only when the state is not locked, so this always stores false.
            newState.setLocked(origState.isLocked());

            // Apply these preserved mutations to the new player entity
            newPlayer.setData(ModAttachments.MUTATIONS, newState);
            MutationEngine.reapplyAll(newPlayer);
        }
    }

    // ── Login / Respawn: re-apply everything ────────────────────────────────
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        RadiationData data = player.getData(ModAttachments.RADIATION);
        // The login sync reports Rad-X as active when Rad-X ticks remain.
        PacketDistributor.sendToPlayer(player,
            new SyncRadiationPayload(data.getRads(), data.getRadXTicks() > 0));
        MutationEngine.reapplyAll(player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PacketDistributor.sendToPlayer(player,
            new SyncRadiationPayload(player.getData(ModAttachments.RADIATION).getRads(), false));
        MutationEngine.reapplyAll(player);
    }

    // ── Dimension change: re-apply modifiers ────────────────────────────────
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MutationEngine.reapplyAll(player);
    }

    // ── Mutation poison/wither immunity + slow-tolerance ────────────────────
    /**
     * Blocks undesired mob effects per the active mutation state:
     *   – Mutagenic Weeping (T2) negates Poison and Wither.
     *   – Spore Mantle      (T2) blocks Slowness and Poison.
     *   – Spore Mother      (T3) blocks Poison only.
     *   – Fungal Horror archetype blocks Rooted.
     */
    private static final ResourceLocation MUTAGENIC_WEEPING_ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "mutagenic_weeping");
    private static final ResourceLocation SPORE_MANTLE_ID      = ResourceLocation.fromNamespaceAndPath("dalrenix", "spore_mantle");
    private static final ResourceLocation SPORE_MOTHER_ID      = ResourceLocation.fromNamespaceAndPath("dalrenix", "spore_mother");

    @SubscribeEvent
    public static void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        var effect = event.getEffectInstance().getEffect();
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        // Checks run in order and the first match wins. Poison can be blocked by three different
        // sources.
        boolean block = false;

        // (1) Mutagenic Weeping → negates Poison and Wither
        if (!block && (effect.equals(MobEffects.POISON)
                       || effect.equals(MobEffects.WITHER))) {
            var e = state.findTier2(MUTAGENIC_WEEPING_ID);
            if (e != null && !e.isDormant()) block = true;
        }

        // (2) Spore Mantle → blocks Slowness / Poison
        if (!block && (effect.equals(MobEffects.MOVEMENT_SLOWDOWN)
                       || effect.equals(MobEffects.POISON))) {
            var e = state.findTier2(SPORE_MANTLE_ID);
            if (e != null && !e.isDormant()) block = true;
        }

        // (3) Spore Mother (T3) → blocks Poison
        if (!block && effect.equals(MobEffects.POISON)
            && SPORE_MOTHER_ID.equals(state.getTier3())) {
            block = true;
        }

        // (4) Fungal Horror → immune to Rooted
        if (!block && event.getEffectInstance().getEffect().value() == ModMobEffects.ROOTED.get()
            && ArchetypeDispatcher.isFungalHorror(player)) {
            block = true;
        }

        // When nothing blocks, the result is left as it was, so the default applicability decides.
        if (block) event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
    }


    // ── Radiation Sickness: reduced healing at high rads ────────────────────
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        float rads = player.getData(ModAttachments.RADIATION).getRads();
        // Below 300 rads, healing is unchanged.
        if (rads < 300.0f) return;

        // Severity is 1 minus resistance. A resistance of 1 or more removes the sickness penalty
        // entirely.
        float severity = 1.0f - RadiationHandler.getRadSicknessResistance(player);
        if (severity <= 0.0f) return;

        // Rad thresholds: 300/500/650/800
        float factor;
        // Example: at 550 rads with resistance 0.25, severity is 0.75 and factor = 1 − 0.60 × 0.75
        // = 0.55, so a 4-point heal becomes 2.2.
        if (rads < 500.0f)      factor = 1.0f - (0.34f * severity);
        else if (rads < 650.0f) factor = 1.0f - (0.60f * severity);
        else if (rads < 800.0f) factor = 1.0f - (0.80f * severity);
        else                    factor = 1.0f - (0.95f * severity);

        event.setAmount(event.getAmount() * factor);
    }

    // ── Radiation Sickness: reduced food nutrition at high rads ──────────────
    @SubscribeEvent
    public static void onFinishUsingItem(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        float rads = player.getData(ModAttachments.RADIATION).getRads();
        if (rads < 300.0f) return;

        FoodProperties food =
            event.getItem().get(DataComponents.FOOD);
        // Items without food properties are skipped.
        if (food == null) return;

        float severity = 1.0f - RadiationHandler.getRadSicknessResistance(player);
        if (severity <= 0.0f) return;

        float penalty;
        if (rads < 500.0f)      penalty = 0.15f * severity;
        else if (rads < 650.0f) penalty = 0.30f * severity;
        else if (rads < 800.0f) penalty = 0.45f * severity;
        else                    penalty = 0.60f * severity;

        FoodData fd = player.getFoodData();

        // Example: nutrition 8 with penalty 0.30 gives round(2.4) = 2. The amount is taken from
        // the food level after eating and clamped at 0.
        int nutritionLost = Math.round(food.nutrition() * penalty);
        if (nutritionLost > 0) {
            fd.setFoodLevel(Math.max(0, fd.getFoodLevel() - nutritionLost));
        }

        // Saturation loss is that share of the saturation the food gave, and the result is clamped
        // at 0.
        float satLost = food.saturation() * penalty;
        if (satLost > 0.0f) {
            fd.setSaturation(Math.max(0.0f, fd.getSaturationLevel() - satLost));
        }
    }
}
