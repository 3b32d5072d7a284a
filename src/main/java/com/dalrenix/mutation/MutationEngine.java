package com.dalrenix.mutation;

import com.dalrenix.archetype.ArchetypeDetector;
import com.dalrenix.archetype.ArchetypeDispatcher;
import com.dalrenix.config.ModConfigSpec;
import com.dalrenix.network.SyncMutationsPayload;
import com.dalrenix.registry.ModAttachments;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Evaluates whether a player should gain or lose Tier 1 / Tier 2 / Tier 3 mutations based on
 * their current radiation level, and handles side effects (particles, sounds, applying
 * effects, syncing to client).
 *
 * Mutations change when radiation crosses a threshold between the previous and the
 * current reading. Once gained, a mutation only goes inactive when radiation drops back
 * BELOW its threshold.
 */
public final class MutationEngine {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private MutationEngine() {
	}

	/**
	 * Evaluate the player's mutation slots against their current radiation level.
	 * Order: Tier 1 → Tier 2 → Tier 3.
	 */
	public static void evaluate(ServerPlayer player, float rads) {
		// prevRads is the reading from the previous call. Every gain or loss below fires only when
		// the threshold lies between prevRads and rads, so a player who stays above a threshold is
		// never rolled twice.
		MutationState state = player.getData(ModAttachments.MUTATIONS);
		float prevRads = state.prevRads;

		// Locked state (Tier 3) — keep scale states synced, tick locked mutations, remember the reading
		if (state.isLocked()) {
			// Enforce FULL scale for all active T2 (safety net for edge cases)
			for (MutationState.T2Entry entry : state.getTier2List()) {
				// Locked players skip all threshold checks, so no tier is gained, lost or
				// regressed. Active Tier 2 entries are pinned to FULL here even if they were left
				// at another scale.
				if (!entry.isDormant() && entry.getScaleState() != ScaleState.FULL) {
					entry.setScaleState(ScaleState.FULL);
				}
			}
			tickActiveMutations(player, state);
			ArchetypeDispatcher.tick(player, state);
			// The reading is still stored while locked, so any later crossing is measured from the
			// latest value. This branch never syncs to the client.
			state.prevRads = rads;
			player.setData(ModAttachments.MUTATIONS, state);
			return;
		}

		boolean changed = false;

		// Thresholds are read as whole numbers from config on every call. Example with 400:
		// prevRads 390 and rads 410 gains, but prevRads 410 and rads 420 does nothing.
		float tier1Threshold = ModConfigSpec.RAD_THRESHOLD_400.get();

		// --- Tier 1 ---
		if (prevRads < tier1Threshold && rads >= tier1Threshold && state.getTier1() == null) {
			// A null roll leaves the slot empty. No new roll happens until radiation drops below
			// the threshold and crosses it again.
			ResourceLocation rolled = BiomeMutationWeights.rollTier1(player, player.getRandom());
			if (rolled != null) {
				state.setTier1(rolled);
				Mutation m = ModMutations.byId(rolled);
				if (m != null) {
					m.onActivate(player, ScaleState.HALF);
					sendFeedback(player, "gained", m);
				}
				changed = true;
			}
		}

		// Tier 1: lose below threshold
		if (prevRads >= tier1Threshold && rads < tier1Threshold) {
			// The slot is cleared even when the id no longer resolves to a registered mutation.
			ResourceLocation tier1Id = state.getTier1();
			if (tier1Id != null) {
				Mutation m = ModMutations.byId(tier1Id);
				if (m != null) {
					m.onDeactivate(player);
					sendLostFeedback(player, "lost", m);
				}
				state.setTier1(null);
				changed = true;
			}
		}

		// --- Tier 2 ---
		changed |= evaluateTier2(player, state, prevRads, rads);

		// --- Tier 3 ---
		changed |= evaluateTier3(player, state, prevRads, rads);

		// Tick active mutations
		tickActiveMutations(player, state);

		// Remember this reading for the next threshold check
		state.prevRads = rads;

		player.setData(ModAttachments.MUTATIONS, state);

		if (changed) {
			syncMutations(player, state);
		}
	}

	/** Evaluate Tier 2 slots (up to 2 concurrent). */
	private static boolean evaluateTier2(
			ServerPlayer player,
			MutationState state,
			float prevRads,
			float rads) {

		// The blocks below run in a fixed order, and one large jump in radiation can fire several
		// of them in a single call.
		boolean changed = false;
		float tier1Threshold = ModConfigSpec.RAD_THRESHOLD_400.get();

		// Reactivate dormant death-triggered mutations at 400+
		if (prevRads < tier1Threshold && rads >= tier1Threshold) {
			for (MutationState.T2Entry entry : state.getTier2List()) {
				// Death-dormant entries come back at the 400 crossing at HALF scale. Once
				// reactivated they are no longer dormant, so the 650 block below skips them on the
				// same reading.
				if (entry.isDormant() && entry.isDormantFromDeath()) {
					entry.setDormant(false);
					entry.setDormantFromDeath(false);
					entry.setScaleState(ScaleState.HALF);
					entry.setAbilityActive(true);
					Mutation m = ModMutations.byId(entry.getId());
					if (m != null) {
						m.onActivate(player, ScaleState.HALF);
						sendFeedback(player, "reactivated", m);
					}
					changed = true;
				}
			}
		}

		float tier2Threshold = ModConfigSpec.RAD_THRESHOLD_650.get();

		// Reactivate all dormant Tier 2 (650+ only, non-death-triggered)
		// Death-triggered dormant mutations stay dormant at 650 and need the player to dip below 400 first
		if (prevRads < tier2Threshold && rads >= tier2Threshold) {
			// Dormant entries are collected first because the bonus roll versus fresh roll choice
			// depends on whether any existed.
			List<MutationState.T2Entry> dormantToReactivate = new ArrayList<>();
			for (MutationState.T2Entry entry : state.getTier2List()) {
				if (entry.isDormant() && !entry.isDormantFromDeath()) {
					dormantToReactivate.add(entry);
				}
			}

			if (!dormantToReactivate.isEmpty()) {
				for (MutationState.T2Entry entry : dormantToReactivate) {
					entry.setDormant(false);
					entry.setAbilityActive(true);
					// Back at HALF like death-dormant entries, even if it went dormant at FULL; the
					// 750 block below promotes it when this same reading reaches full scale.
					entry.setScaleState(ScaleState.HALF);
					Mutation m = ModMutations.byId(entry.getId());
					if (m != null) {
						m.onActivate(player, ScaleState.HALF);
						sendFeedback(player, "reactivated", m);
					}
					changed = true;
				}

				// 25% chance to roll a new Tier 2 if a slot is free
				if (state.getTier2List().size() < 2
						&& player.getRandom().nextFloat() < MutationConstants.BONUS_T2_CHANCE) {
					// Dormant ids are excluded too, so a roll never duplicates any held entry.
					Set<ResourceLocation> heldIds = new HashSet<>();
					for (MutationState.T2Entry e : state.getTier2List())
						heldIds.add(e.getId());
					ResourceLocation bonusRolled = BiomeMutationWeights.rollTier2(
							player, player.getRandom(), heldIds);
					if (bonusRolled != null) {
						MutationState.T2Entry bonus = new MutationState.T2Entry(
								bonusRolled, false, false, ScaleState.HALF);
						state.addTier2Entry(bonus);
						Mutation bonusM = ModMutations.byId(bonusRolled);
						if (bonusM != null) {
							bonusM.onActivate(player, ScaleState.HALF);
							sendFeedback(player, "gained", bonusM);
						}
						changed = true;
					}
				}
			} else if (state.getTier2List().size() < 2) {
				// 100% chance: no dormant mutations — roll a fresh one with held IDs excluded
				Set<ResourceLocation> heldIds = new HashSet<>();
				for (MutationState.T2Entry e : state.getTier2List())
					heldIds.add(e.getId());
				ResourceLocation rolled = BiomeMutationWeights.rollTier2(
						player, player.getRandom(), heldIds);
				if (rolled != null) {
					state.addTier2Entry(new MutationState.T2Entry(
							rolled, false, false, ScaleState.HALF));
					Mutation m = ModMutations.byId(rolled);
					if (m != null) {
						m.onActivate(player, ScaleState.HALF);
						sendFeedback(player, "gained", m);
					}
					changed = true;
				}
			}
		}

		// Tier 2: lose below 650
		if (prevRads >= tier2Threshold && rads < tier2Threshold) {
			// Entries keep their scale state while dormant.
			for (MutationState.T2Entry entry : state.getTier2List()) {
				if (!entry.isDormant()) {
					Mutation m = ModMutations.byId(entry.getId());
					if (m != null) {
						m.onDeactivate(player);
						sendLostFeedback(player, "dormant", m);
					}
					entry.setDormant(true);
					entry.setDormantFromDeath(false); // rad-triggered losses are always rad-only
					changed = true;
				}
			}
		}

		// Full-scale threshold (750+)
		float tier2FullThreshold = ModConfigSpec.RAD_THRESHOLD_750.get();
		// This block runs after the 650 gain block, so an entry reactivated or rolled on this same
		// reading can be promoted immediately.
		if (prevRads < tier2FullThreshold && rads >= tier2FullThreshold) {
			for (MutationState.T2Entry entry : state.getTier2List()) {
				// The old modifiers are removed before reapplying, so half and full scale never
				// stack.
				if (!entry.isDormant() && entry.getScaleState() != ScaleState.FULL) {
					Mutation m = ModMutations.byId(entry.getId());
					if (m != null) {
						m.onDeactivate(player); // remove half-scale modifiers
						m.onActivate(player, ScaleState.FULL);
						sendFeedback(player, "evolved", m);
					}
					entry.setScaleState(ScaleState.FULL);
					changed = true;
				}
			}
		}

		// Regression: below 750
		if (prevRads >= tier2FullThreshold && rads < tier2FullThreshold) {
			// This block runs after the 650 loss block. Entries made dormant on this reading are
			// skipped and keep their current scale.
			for (MutationState.T2Entry entry : state.getTier2List()) {
				if (!entry.isDormant() && entry.getScaleState() != ScaleState.HALF) {
					Mutation m = ModMutations.byId(entry.getId());
					if (m != null) {
						m.onDeactivate(player); // remove full-scale modifiers
						m.onActivate(player, ScaleState.HALF);
						sendLostFeedback(player, "regressed", m);
					}
					entry.setScaleState(ScaleState.HALF);
					changed = true;
				}
			}
		}

		return changed;
	}

	/** Evaluate Tier 3 slot. */
	private static boolean evaluateTier3(
			ServerPlayer player,
			MutationState state,
			float prevRads,
			float rads) {

		// Tier 3 is granted at most once. A held Tier 3 or a locked tree ends evaluation here.
		if (state.isLocked() || state.getTier3() != null) return false;

		float tier3Threshold = ModConfigSpec.RAD_THRESHOLD_950.get();
		// Only an upward crossing qualifies. Example with 950: prevRads 940 and rads 960 rolls,
		// but prevRads 955 does not.
		if (prevRads >= tier3Threshold || rads < tier3Threshold) return false;

		// Roll Tier 3
		ResourceLocation rolled = BiomeMutationWeights.rollTier3(player, player.getRandom());
		if (rolled == null) return false;

		state.setTier3(rolled);
		Mutation m = ModMutations.byId(rolled);
		if (m != null)
			m.onActivate(player, ScaleState.FULL);

		// Lock the tree
		state.setLocked(true);
		// Save state before force-full
		player.setData(ModAttachments.MUTATIONS, state);
		// forceFullScale reads the state back from the attachment, so the lock and Tier 3 are
		// stored first.
		forceFullScale(player);

		// Announce and celebrate
		if (m != null)
			player.displayClientMessage(
					Component.translatable("mutation.dalrenix.transformed", m.displayName()), false);

		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 1.0f, 0.4f);

		ServerLevel serverLevel = player.serverLevel();
		serverLevel.sendParticles(ParticleTypes.WITCH,
				player.getX(), player.getY() + 1.0, player.getZ(),
				50, 0.6, 0.6, 0.6, 0.25);
		serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE,
				player.getX(), player.getY() + 1.0, player.getZ(),
				20, 0.4, 0.4, 0.4, 0.1);

		// Detect and apply archetype
		ArchetypeDetector.detect(player);
		// The archetype held by the attachment after detect is copied into this state, which
		// evaluate saves after this returns.
		state.setArchetype(player.getData(ModAttachments.MUTATIONS).getArchetype());

		// Sync
		syncMutations(player, state);
		// Returning true makes evaluate sync again after ticking.
		return true;
	}

	// --- Re-apply ---

	/**
	 * Re-apply all active mutations and the archetype, then sync to the client.
	 */
	public static void reapplyAll(ServerPlayer player) {
		MutationState state = player.getData(ModAttachments.MUTATIONS);

		// Mutations are activated without a prior onDeactivate call. Tier 1 always runs at HALF
		// and Tier 3 at FULL.
		if (state.getTier1() != null) {
			Mutation m = ModMutations.byId(state.getTier1());
			if (m != null)
				m.onActivate(player, ScaleState.HALF);
		}

		for (MutationState.T2Entry entry : state.getTier2List()) {
			if (!entry.isDormant()) {
				Mutation m = ModMutations.byId(entry.getId());
				if (m != null)
					m.onActivate(player, entry.getScaleState());
			}
		}

		if (state.getTier3() != null) {
			Mutation m = ModMutations.byId(state.getTier3());
			if (m != null)
				m.onActivate(player, ScaleState.FULL);
		}

		// The archetype is reapplied after every mutation.
		ArchetypeDispatcher.reapply(player);

		syncMutations(player, state);
	}

	/**
	 * Force all active Tier 2 mutations to FULL scale. Called when Tier 3 triggers
	 * — everything should be fully evolved.
	 */
	public static void forceFullScale(ServerPlayer player) {
		MutationState state = player.getData(ModAttachments.MUTATIONS);
		boolean changed = false;
		for (MutationState.T2Entry entry : state.getTier2List()) {
			if (!entry.isDormant() && entry.getScaleState() != ScaleState.FULL) {
				Mutation m = ModMutations.byId(entry.getId());
				if (m != null) {
					m.onDeactivate(player);
					m.onActivate(player, ScaleState.FULL);
				}
				entry.setScaleState(ScaleState.FULL);
				changed = true;
			}
		}
		// The state is saved and synced only when at least one entry changed scale.
		if (changed) {
			player.setData(ModAttachments.MUTATIONS, state);
			syncMutations(player, state);
		}
	}

	/** Sync current mutation state to the client. */
	public static void syncMutations(ServerPlayer player, MutationState state) {
		// Dormant entries are left out, so the client only sees active Tier 2 mutations.
		List<SyncMutationsPayload.T2Data> tier2Data = new ArrayList<>();
		for (MutationState.T2Entry entry : state.getTier2List()) {
			if (!entry.isDormant()) {
				tier2Data.add(new SyncMutationsPayload.T2Data(entry.getId(), entry.getScaleState()));
			}
		}
		PacketDistributor.sendToPlayer(player, new SyncMutationsPayload(
				state.getTier1(), tier2Data, state.getTier3(), state.getArchetype(), state.isFevSerumApplied()));
	}

	// --- Internal ---

	/** Tick all active mutations. */
	private static void tickActiveMutations(ServerPlayer player, MutationState state) {
		if (state.getTier1() != null) {
			Mutation m = ModMutations.byId(state.getTier1());
			if (m != null)
				m.tick(player, ScaleState.HALF);
		}

		for (MutationState.T2Entry entry : state.getTier2List()) {
			if (!entry.isDormant()) {
				Mutation m = ModMutations.byId(entry.getId());
				if (m != null)
					m.tick(player, entry.getScaleState());
			}
		}

		if (state.getTier3() != null) {
			Mutation m = ModMutations.byId(state.getTier3());
			if (m != null)
				m.tick(player, ScaleState.FULL);
		}
	}

	/** Check if a player has a specific Tier 3 mutation active. */
	public static boolean hasTier3(ServerPlayer player, ResourceLocation id) {
		MutationState state = player.getData(ModAttachments.MUTATIONS);
		// A player without a Tier 3 yields false. The id itself must not be null.
		return id.equals(state.getTier3());
	}

	/** Get all active mutations (any tier) currently held by a player. */
	public static List<Mutation> getActiveMutations(MutationState state) {
		// Entries are returned in the order Tier 1, active Tier 2, Tier 3. Ids that do not resolve
		// are skipped.
		List<Mutation> result = new ArrayList<>();
		if (state.getTier1() != null) {
			Mutation m = ModMutations.byId(state.getTier1());
			if (m != null) result.add(m);
		}
		for (MutationState.T2Entry entry : state.getTier2List()) {
			if (!entry.isDormant()) {
				Mutation m = ModMutations.byId(entry.getId());
				if (m != null) result.add(m);
			}
		}
		if (state.getTier3() != null) {
			Mutation m = ModMutations.byId(state.getTier3());
			if (m != null) result.add(m);
		}
		return result;
	}

	// --- Feedback helpers ---

	private static void sendFeedback(ServerPlayer player, String type, Mutation m) {
		player.displayClientMessage(
				Component.translatable("mutation.dalrenix." + type, m.displayName()), true);
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 0.5f);
	}

	private static void sendLostFeedback(ServerPlayer player, String type, Mutation m) {
		player.displayClientMessage(
				Component.translatable("mutation.dalrenix." + type, m.displayName()), true);
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.ENDERMAN_HURT, SoundSource.PLAYERS, 0.8f, 1.0f);
	}

	// ========================================================================
	// Ability toggle
	// ========================================================================

	/**
	 * Toggle the ability state for a player's active mutation.
	 *
	 * @param player the player toggling
	 * @param slot   0 = first toggleable T2, 1 = second toggleable T2, 2 = T3
	 */
	public static void handleToggle(ServerPlayer player, int slot) {
		MutationState state = player.getData(ModAttachments.MUTATIONS);

		// Archetype ability takes priority on slot 2
		if (slot == 2) {
			// A handled archetype ability consumes the key, and the Tier 3 toggle is not reached.
			if (ArchetypeDispatcher.handleAbilityKey(player))
				return;
			// Fall through to T3 toggle if no archetype ability
			if (state.getTier3() == null) return;
			Mutation m = ModMutations.byId(state.getTier3());
			if (m == null || !m.hasToggle()) return;
			boolean now = !state.isTier3AbilityActive();
			state.setTier3AbilityActive(now);
			// The toggle is saved but not synced to the client.
			player.setData(ModAttachments.MUTATIONS, state);
			sendToggleFeedback(player, m, now);
			return;
		}

		// Slot numbers count only active Tier 2 entries that have a toggle. Example: if the first
		// entry has none, slot 0 selects the second. A slot with no matching entry does nothing.
		int found = 0;
		for (MutationState.T2Entry entry : state.getTier2List()) {
			if (entry.isDormant()) continue;
			Mutation m = ModMutations.byId(entry.getId());
			if (m == null || !m.hasToggle()) continue;
			if (found == slot) {
				boolean now = !entry.isAbilityActive();
				entry.setAbilityActive(now);
				player.setData(ModAttachments.MUTATIONS, state);
				sendToggleFeedback(player, m, now);
				return;
			}
			found++;
		}
	}

	private static void sendToggleFeedback(ServerPlayer player, Mutation m, boolean active) {
		String key = active ? "mutation.dalrenix.ability_on" : "mutation.dalrenix.ability_off";
		player.displayClientMessage(Component.translatable(key, m.displayName()), true);
	}
}
