package com.dalrenix.archetype;

import com.dalrenix.DalreNix;
import com.dalrenix.mutation.MutationState;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Base class for a single mutation archetype.
 *
 * ── Schema ────────────────────────────────────────────────────────────────
 * Each archetype lists three sets of acceptable mutation IDs (a match must
 * satisfy ALL three):
 *
 *   acceptableT1            : single IDs valid for T1
 *   acceptableT2Combos      : sets of two IDs valid for T2.
 *                             Matching is order-independent (set-equal).
 *                             Ignored when {@link #anyT2} is true.
 *   anyT2                   : if true, the T2 branch matches as long as the
 *                             player holds at least 2 distinct T2 mutations.
 *   acceptableT3            : single IDs valid for T3. Any listed T3
 *                             qualifies.
 *
 * If a player matches multiple archetypes, the lower-rarity (more specific
 * T2) one wins.
 *
 * ── Hook contract ─────────────────────────────────────────────────────────
 * Hooks use the same parameter names across all archetype subclasses. The
 * `fev` flag tells whether the player has the F.E.V. Serum applied. No-op
 * defaults mean subclasses only implement hooks that apply to them.
 *
 *   onActivate(player)
 *       Fires on archetype alignment and when the archetype is reapplied.
 *       Apply base buffs, set up attachment counters, etc.
 *
 *   onFevApplied(player)
 *       Fires when the player has the F.E.V. Serum applied. Use this for
 *       F.E.V.-specific setup so onActivate stays free of
 *       `fev ? ... : ...` branches.
 *
 *   onDeactivate(player)
 *       Fires when the player loses their archetype. Remove buffs, clear
 *       any counters.
 *
 *   tick(player, fev)
 *       Runs every player tick while this archetype is active. Use it for
 *       countdowns, potion effect reapplication, etc.
 *       Guard: ArchetypeDispatcher only calls this when an archetype is set.
 *
 *   onDealingDamage(player, event, fev)
 *       Fires before damage is applied when the player hurts another
 *       entity. The damage amount may be changed here.
 *
 *   onIncomingDamage(player, event, fev)
 *       Fires before damage is applied to the player.
 *
 *   onDamageDealt(player, event, fev)
 *       Fires when the player damages another entity. Runs on
 *       LivingDamageEvent.Post, so the actual HP deduction has already
 *       happened — `event.getNewDamage()` is the final value, not a
 *       pre-application estimate. Use onDealingDamage if you need to mutate
 *       the pre-application damage total.
 *
 *   onDamageReceived(player, event, fev)
 *       Fires when the player is hit, post-HP-deduction (Post event).
 *       Observer-style. See onIncomingDamage for pre-application damage
 *       mutation.
 *
 *   onEntityKilled(player, event, fev)
 *       Fires when an entity dies to the given player.
 *
 *   onTargetedByMob(player, event, fev)
 *       Fires when a mob changes its attack target onto the player.
 *
 *   onFall(player, event, fev)
 *       Fires on LivingFallEvent for the player. MUTABLE — subclasses can
 *       reduce distance or cancel damage entirely.
 *
 *   onAbilityKey(player, fev) → boolean
 *       Fires when the archetype button is pressed SERVER-side. Return true
 *       if the ability fired. The default returns false.
 *
 * All hooks receive a {@link ServerPlayer}.
 */
public abstract class Archetype {

    /**
     * All five are stored as passed, not copied. Getters hand out the same sets, so mutating a
     * returned set changes matching.
     */
    private final ResourceLocation       id;
    private final Set<ResourceLocation>  acceptableT1;
    private final Set<Set<ResourceLocation>> acceptableT2Combos;
    private final boolean                anyT2;
    private final Set<ResourceLocation>  acceptableT3;

    /**
     * @param id                 archetype's own registry id
     * @param acceptableT1       T1 mutation IDs that match
     * @param acceptableT2Combos 2-element sets that match (order-independent)
     *                           unless {@code anyT2} is true
     * @param anyT2              if true, T2 matches when at least 2 T2
     *                           mutations are held, ignoring which ones
     * @param acceptableT3       T3 mutation IDs that match
     */
    // Rarity is derived: anyT2 archetypes are always rarity MAX_VALUE
    // (catch-all fallback), everything else uses acceptableT2Combos.size().
    protected Archetype(ResourceLocation id,
                        Set<ResourceLocation> acceptableT1,
                        Set<Set<ResourceLocation>> acceptableT2Combos,
                        boolean anyT2,
                        Set<ResourceLocation> acceptableT3) {
        // No null checks. A null set throws the first time matches() or the detector reads it.
        this.id                 = id;
        this.acceptableT1       = acceptableT1;
        this.acceptableT2Combos = acceptableT2Combos;
        this.anyT2              = anyT2;
        this.acceptableT3       = acceptableT3;
    }

    // ── Subclass construction helpers ─────────────────────────────────────

    /** Build a ResourceLocation in the dalrenix namespace. */
    protected static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(DalreNix.MODID, path);
    }

    /** Build a set of single-id mutation pool references. */
    protected static Set<ResourceLocation> pool(String... paths) {
        // LinkedHashSet keeps declaration order, which is the order logs print. Repeated paths
        // collapse to one entry.
        Set<ResourceLocation> s = new LinkedHashSet<>();
        for (String p : paths) s.add(rl(p));
        return s;
    }

    /** Build a 2-element combo set (order-independent at match time). */
    protected static Set<ResourceLocation> combo(String a, String b) {
        // A plain HashSet, because combos are compared with equals, which ignores order.
        // combo("x", "x") yields a one-element set.
        Set<ResourceLocation> s = new HashSet<>(); s.add(rl(a)); s.add(rl(b)); return s;
    }

    /** Build a set of 2-element combos. */
    @SafeVarargs
    protected static Set<Set<ResourceLocation>> combos(Set<ResourceLocation>... cs) {
        // Combos with the same two ids, in either order, are equal and collapse to one entry.
        Set<Set<ResourceLocation>> s = new LinkedHashSet<>();
        for (Set<ResourceLocation> c : cs) s.add(c);
        return s;
    }

    // ── Static metadata ───────────────────────────────────────────────────

    public ResourceLocation             id()                 { return id; }
    public Set<ResourceLocation>        getAcceptableT1()    { return acceptableT1; }
    public Set<Set<ResourceLocation>>   getAcceptableT2Combos() { return acceptableT2Combos; }
    public boolean                      isAnyT2()            { return anyT2; }
    public Set<ResourceLocation>        getAcceptableT3()    { return acceptableT3; }

    /**
     * Translation key derived from the id. e.g.
     * {@code dalrenix:apex_hunter} → {@code archetype.dalrenix.apex_hunter.name}
     */
    public String translationKey() {
        return "archetype." + id.getNamespace() + "." + id.getPath() + ".name";
    }

    public Component displayName() {
        return Component.translatable(translationKey());
    }

    public int rarity() {
        // Lower wins during detection. One combo gives 1, three combos give 3, and anyT2 gives
        // MAX_VALUE, so anyT2 only wins when no combo archetype matches.
        return anyT2 ? Integer.MAX_VALUE : acceptableT2Combos.size();
    }

    // ── Matching ──────────────────────────────────────────────────────────

    /**
     * Does this archetype match the player's mutation state?
     *
     * T1 + T3 are single-match. T2 is either order-independent combo match
     * ({@link #acceptableT2Combos}) or at least 2 held if {@link #anyT2} is set.
     */
    public boolean matches(MutationState state) {
        // A missing T1 or T3 fails at once, so an incomplete loadout never matches.
        if (state.getTier1() == null || !acceptableT1.contains(state.getTier1())) return false;
        if (state.getTier3() == null || !acceptableT3.contains(state.getTier3())) return false;

        // Collected into a set, so duplicate T2 ids count once. anyT2 therefore needs two distinct
        // ids.
        Set<ResourceLocation> held = new HashSet<>();
        for (MutationState.T2Entry e : state.getTier2List()) held.add(e.getId());

        // anyT2 ignores acceptableT2Combos entirely.
        if (anyT2) return held.size() >= 2;

        // Requires the held set to be exactly a combo. Holding three T2 mutations never equals a
        // two-element combo, even if it contains one.
        for (Set<ResourceLocation> combo : acceptableT2Combos)
            if (held.equals(combo)) return true;
        return false;
    }

    // ── Hooks (no-ops; subclasses override what they need) ────────────────

    /** Fires on archetype alignment and reapplication. Base-mode buffs only; FEV handled in onFevApplied. */
    public void onActivate(ServerPlayer player) {}

    /** Fires when the player has the F.E.V. Serum applied. */
    public void onFevApplied(ServerPlayer player) {}

    /** Fires when the player loses this archetype. */
    public void onDeactivate(ServerPlayer player) {}

    /** Per-tick. Runs only while this archetype is active. */
    public void tick(ServerPlayer player, boolean fev) {}

    /**
     * onDealingDamage — Fires before damage is applied when the player hurts another entity.
     *
     * ## Usage
     *
     * For Apex Hunter dealing more damage
     * See {@link com.dalrenix.archetype.ApexHunter#onDealingDamage}
     * Event param is LivingIncomingDamageEvent event
     *
     * @param player — player that applied damage
     * @param event — LivingIncomingDamageEvent event
     * @param fev — is Player currently under FEV serum effect
     */
    public void onDealingDamage(ServerPlayer player, LivingIncomingDamageEvent event, boolean fev) {}

    /** Fires before damage is applied to the player. */
    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event, boolean fev) {}

    /**
     * onDamageDealt — Fires if damage was dealt to another entity.
     *
     * Event param is LivingDamageEvent.Post event
     *
     * @param player — player that applied damage
     * @param event — LivingDamageEvent event
     * @param fev — is Player currently under FEV serum effect
     */
    public void onDamageDealt(ServerPlayer player, LivingDamageEvent.Post event, boolean fev) {}

    /**
     * Fires if damage was received by player
     *
     * Event param is LivingDamageEvent.Post event
     *
     * @param player — player that received damage (self)
     * @param event — LivingDamageEvent event
     * @param fev — is Player currently under FEV serum effect
     */
    public void onDamageReceived(ServerPlayer player, LivingDamageEvent.Post event, boolean fev) {}

    /** Fires when an entity dies to the given player. */
    public void onEntityKilled(ServerPlayer player, LivingDeathEvent event, boolean fev) {}

    /** Fires when a mob changes its target onto this player. */
    public void onTargetedByMob(ServerPlayer player, LivingChangeTargetEvent event, boolean fev) {}

    /** Fires on LivingFallEvent for this player. MUTABLE — scale distance or cancel. */
    public void onFall(ServerPlayer player, LivingFallEvent event, boolean fev) {}

    /**
     * Fires server-side when the archetype button is pressed. Return true if the
     * ability fired; false otherwise. Default returns false —
     * subclasses with no unique ability leave it unoverridden.
     */
    public boolean onAbilityKey(ServerPlayer player, boolean fev) {
        // Default for archetypes without an active ability. Callers read false as "nothing fired".
        return false;
    }
}
