/*
 * Picks the player's archetype from their locked mutation loadout and commits it. detect repeats
 * the tier checks of Archetype.matches inline for each archetype so it can log which tier failed.
 * It keeps the full match with the lowest rarity. It then either clears the stored archetype or
 * stores the winner, runs its onActivate, announces it with a chat message, a sound and particles,
 * and syncs the mutation state. Nothing happens until the state is locked.
 */
package com.dalrenix.archetype;

import com.dalrenix.mutation.MutationEngine;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ArchetypeDetector {

    private static final Logger LOGGER = LoggerFactory.getLogger(ArchetypeDetector.class);

    /**
     * Checks the player's locked mutation state against all registered
     * archetypes. If one or more match, the player is "aligned."
     * The most restrictive match wins (lowest rarity).
     *
     * Safe to call at any time — no-op if not yet locked.
     */
    public static void detect(ServerPlayer player) {
        LOGGER.info("[ArchetypeDetector] Archetype detection running for player {}", player.getName().getString());

        MutationState state = player.getData(ModAttachments.MUTATIONS);
        // Returns without touching the stored archetype, so whatever was stored before stays as it
        // was.
        if (!state.isLocked()) {
            LOGGER.info("[ArchetypeDetector]  → aborted: state is NOT locked");
            return;
        }

        // ── Log the player's current locked loadout ────────────────────────
        String t1Str = state.getTier1() != null ? state.getTier1().toString() : "null";
        // Joins all T2 ids with commas for the loadout log line.
        String t2Str = state.getTier2List().stream()
                .map(e -> e.getId().toString())
                .collect(Collectors.joining(", "));
        String t3Str = state.getTier3() != null ? state.getTier3().toString() : "null";
        LOGGER.info("[ArchetypeDetector]  Player loadout  T1={}  T2=[{}]  T3={}", t1Str, t2Str, t3Str);

        // ── Check every registered archetype ──────────────────────────────
        Archetype best = null;
        // Ties go to the archetype that comes first in ModArchetypes.ALL, because a later one
        // replaces best only with a strictly lower rarity.
        for (Archetype a : ModArchetypes.ALL) {

            boolean t1ok = state.getTier1() != null
                    && a.getAcceptableT1().contains(state.getTier1());
            boolean t3ok = state.getTier3() != null
                    && a.getAcceptableT3().contains(state.getTier3());

            // Collects distinct ids, so two T2 entries with the same id count once toward the
            // combo and anyT2 checks.
            Set<ResourceLocation> held = new HashSet<>();
            for (MutationState.T2Entry e : state.getTier2List()) held.add(e.getId());

            boolean t2ok;
            String  t2Reason;
            if (!a.isAnyT2()) {
                t2ok = false;
                for (Set<ResourceLocation> combo : a.getAcceptableT2Combos()) {
                    // Set equality ignores order, so a combo {a, b} matches held {b, a}, but it
                    // fails when a third distinct T2 is held, e.g. {a, b, c}.
                    if (held.equals(combo)) {
                        t2ok = true;
                        break;
                    }
                }
                t2Reason = "held=" + held + " vs combos=" + a.getAcceptableT2Combos();
            } else {
                // anyT2 needs two distinct T2 ids and accepts any larger number.
                t2ok = held.size() >= 2;
                t2Reason = "anyT2 → held=" + held.size();
            }

            boolean fullMatch = t1ok && t2ok && t3ok;

            if (fullMatch) {
                LOGGER.info("[ArchetypeDetector]  {} → MATCH (rarity={})", a.id(), a.rarity());
            } else {
                // Build a human-readable failure reason for the log.
                String why = !t1ok
                        ? "T1_FAIL got=" + state.getTier1() + " expected=" + a.getAcceptableT1()
                        : !t2ok
                        ? "T2_FAIL " + t2Reason
                        : "T3_FAIL got=" + state.getTier3() + " expected=" + a.getAcceptableT3();
                LOGGER.info("[ArchetypeDetector]  {} → no match ({})", a.id(), why);
            }

            // Example: an anyT2 archetype has rarity Integer.MAX_VALUE, so a matching one-combo
            // archetype with rarity 1 replaces it.
            if (fullMatch && (best == null || a.rarity() < best.rarity())) {
                best = a;
            }
        }

        if (best == null) {
            LOGGER.info("[ArchetypeDetector]  Result: NO archetype matched — state.archetype stays null");
            // Clear any stale archetype.
            state.setArchetype(null);
            player.setData(ModAttachments.MUTATIONS, state);
            return;
        }
        LOGGER.info("[ArchetypeDetector]  Result: selected {} (rarity={})", best.id(), best.rarity());

        // ── Commit the alignment ───────────────────────────────────────────
        state.setArchetype(best.id());
        player.setData(ModAttachments.MUTATIONS, state);
        best.onActivate(player);

        // Passing false sends the alignment notice to chat instead of the action bar.
        player.displayClientMessage(
                Component.translatable("archetype.dalrenix.align", best.displayName()),
                false);

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDER_EYE_DEATH, SoundSource.PLAYERS, 1.0f, 0.6f);
        // sendParticles is a ServerLevel method, so the particle burst is skipped if the level is
        // not a ServerLevel.
        if (player.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    player.getX(), player.getY() + 1, player.getZ(), 60, 0.6, 0.9, 0.6, 0.08);
            serverLevel.sendParticles(ParticleTypes.ENCHANT,
                    player.getX(), player.getY() + 1, player.getZ(), 40, 0.5, 0.8, 0.5, 0.4);
        }

        // Runs after onActivate, so the state it is given includes any counters that hook reset.
        MutationEngine.syncMutations(player, state);
    }

    private ArchetypeDetector() {}
}
