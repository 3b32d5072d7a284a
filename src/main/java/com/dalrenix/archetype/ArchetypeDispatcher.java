package com.dalrenix.archetype;

import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Event-facing indirection for archetype state. Handlers call through here
 * instead of poking the attachment and archetype map directly.
 *
 * Also owns the small set of "is the player an instance of X" queries used
 * across multiple hooks.
 */
public final class ArchetypeDispatcher {

    /** Resolve the player's active (locked + matched) archetype, or null. */
    @Nullable
    public static Archetype active(ServerPlayer player) {
        MutationState s = player.getData(ModAttachments.MUTATIONS);
        // An unlocked state yields null even when an archetype id is stored.
        if (!s.isLocked() || s.getArchetype() == null) return null;
        return ModArchetypes.byId(s.getArchetype());
    }

    /**
     * Convenience: is the player under F.E.V. Serum influence?
     *
     * Reads {@link MutationState#isFevSerumApplied} from the player's
     * attachment.
     */
    public static boolean isFev(ServerPlayer player) {
        return player.getData(ModAttachments.MUTATIONS).isFevSerumApplied();
    }

    /** Fires {@code tick(player, fev)} on the player's archetype. No-op if none. */
    public static void tick(ServerPlayer player, MutationState state) {
        // Unlike active(), this does not check the lock. It trusts the state the caller passes.
        if (state.getArchetype() == null) return;
        Archetype a = ModArchetypes.byId(state.getArchetype());
        if (a != null) a.tick(player, state.isFevSerumApplied());
    }

    /**
     * Reapplies the player's archetype: calls onActivate, and onFevApplied
     * as well if the F.E.V. Serum is applied.
     */
    public static void reapply(ServerPlayer player) {
        MutationState s = player.getData(ModAttachments.MUTATIONS);
        if (s.getArchetype() == null) return;
        Archetype a = ModArchetypes.byId(s.getArchetype());
        if (a == null) return;
        // Base setup runs first, so onFevApplied layers on top of it rather than being
        // overwritten.
        a.onActivate(player);
        if (s.isFevSerumApplied()) {
            a.onFevApplied(player);
        }
    }

    /**
     * Archetype button dispatch. Resolves the active archetype and forwards
     * the button press to {@link Archetype#onAbilityKey}. Returns false if no
     * archetype is active or the ability did not fire.
     */
    public static boolean handleAbilityKey(ServerPlayer player) {
        Archetype a = active(player);
        if (a == null) return false;
        return a.onAbilityKey(player, isFev(player));
    }

    // ── Archetype identity helpers ─────────────────────────────────────────

    public static boolean isFungalHorror(ServerPlayer player) {
        return idEquals(player, ModArchetypes.FUNGAL_HORROR.id());
    }

    /**
     * Reads the attachment once for both the id check and the serum flag.
     */
    public static boolean isFevFungalHorror(ServerPlayer player) {
        MutationState s = player.getData(ModAttachments.MUTATIONS);
        return ModArchetypes.FUNGAL_HORROR.id().equals(s.getArchetype()) && s.isFevSerumApplied();
    }

    private static boolean idEquals(ServerPlayer player, ResourceLocation id) {
        // Calls equals on the non-null id, so a player with no archetype yields false instead of
        // throwing.
        return id.equals(player.getData(ModAttachments.MUTATIONS).getArchetype());
    }

    private ArchetypeDispatcher() {}
}
