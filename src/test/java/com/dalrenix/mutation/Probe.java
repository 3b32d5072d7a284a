/*
 * Records every mutation hook the mod calls, as text in one shared list, so tests can check which
 * hooks ran, in what order and at which scale. Four instances cover each tier plus a dormant
 * tier-2 slot. The static block adds them to ModMutations' registry map by reflection the first
 * time Probe is initialized. state() builds a MutationState holding all four, and t2() renders its
 * tier-2 entries for comparison as a string.
 */
package com.dalrenix.mutation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

/**
 * A test mutation that logs each hook the mod calls on it as "name hook". The four probes are
 * put into ModMutations' id lookup only, so the engine and MutationEvents find them in a
 * player's state while the rolls, which draw from the tier lists, never pick them.
 */
final class Probe extends Mutation {
    /**
     * Shared by all four probes and only ever appended to here, so it keeps the entries from every
     * earlier call in the run unless it is cleared. Each entry is the probe name plus the hook, as
     * in "t2 activate HALF".
     */
    static final List<String> LOG = new ArrayList<>();
    static final Probe T1 = new Probe("t1", MutationTier.TIER_1);
    static final Probe T2 = new Probe("t2", MutationTier.TIER_2);
    /**
     * Same tier as T2 and differs only by its name; state() pairs this one with the dormant entry.
     */
    static final Probe DORMANT = new Probe("dormant", MutationTier.TIER_2);
    static final Probe T3 = new Probe("t3", MutationTier.TIER_3);

    static {
        // Static initializers run in textual order, so the four constants above already exist and
        // the list below holds no nulls. Each probe is keyed by its own id(), so a lookup by that
        // id returns the probe itself.
        try {
            Field f = ModMutations.class.getDeclaredField("REGISTRY");
            f.setAccessible(true);
            @SuppressWarnings("unchecked") Map<ResourceLocation, Mutation> registry = (Map<ResourceLocation, Mutation>) f.get(null);
            for (Probe p : List.of(T1, T2, DORMANT, T3)) registry.put(p.id(), p);
        } catch (ReflectiveOperationException e) {
            // Wrapping the checked exception lets the static block throw. The first use of Probe
            // then fails with ExceptionInInitializerError, and the class stays unusable for the
            // rest of the run.
            throw new IllegalStateException(e);
        }
    }

    private final String name;
    private final MutationTier tier;

    /**
     * Private, so only the four constants above ever exist.
     */
    private Probe(String name, MutationTier tier) { this.name = name; this.tier = tier; }

    /** A state holding t1, t2 (active, HALF), dormant (dormant, HALF) and t3. */
    static MutationState state() {
        // Builds a fresh state on each call, so a test can change it freely. Its ids come from
        // id(), so they resolve through the registry entries added above.
        MutationState s = new MutationState();
        s.setTier1(T1.id());
        s.addTier2Entry(new MutationState.T2Entry(T2.id(), false, false, ScaleState.HALF));
        s.addTier2Entry(new MutationState.T2Entry(DORMANT.id(), true, false, ScaleState.HALF));
        s.setTier3(T3.id());
        return s;
    }

    /** The tier-2 entries as "path SCALE [dormant] [death] [off]", comma-separated. */
    static String t2(MutationState s) {
        // Entries appear in getTier2List order, and an empty list gives "". State()'s dormant
        // entry, for example, renders as "dormant HALF dormant", followed by " off" if its ability
        // is inactive.
        return String.join(", ", s.getTier2List().stream().map(e -> e.getId().getPath() + " " + e.getScaleState()
                + (e.isDormant() ? " dormant" : "") + (e.isDormantFromDeath() ? " death" : "")
                + (e.isAbilityActive() ? "" : " off")).toList());
    }

    private void log(String hook) { LOG.add(name + " " + hook); }

    /**
     * Uses a namespace apart from the mod's own "dalrenix" ids, with the probe name as the path,
     * as in dalrenix_test:t1. A new ResourceLocation is built on every call, so compare ids with
     * equals, not ==.
     */
    @Override public ResourceLocation id() { return ResourceLocation.fromNamespaceAndPath("dalrenix_test", name); }
    @Override public MutationTier tier() { return tier; }
    @Override public Rarity rarity() { return Rarity.COMMON; }
    /**
     * Logs the scale as well, so a test can tell a HALF activation from a FULL one.
     */
    @Override public void onActivate(ServerPlayer p, ScaleState s) { log("activate " + s); }
    @Override public void onDeactivate(ServerPlayer p) { log("deactivate"); }
    @Override public void tick(ServerPlayer p, ScaleState s) { log("tick " + s); }
    /**
     * This hook and the next take the same event type; only their distinct log words keep the
     * incoming and dealing calls apart.
     */
    @Override public void onIncomingDamage(ServerPlayer p, LivingIncomingDamageEvent e) { log("incoming"); }
    @Override public void onDealingDamage(ServerPlayer p, LivingIncomingDamageEvent e) { log("dealing"); }
    @Override public void onDamageReceived(ServerPlayer p, LivingDamageEvent.Post e) { log("received"); }
    @Override public void onDamageDealt(ServerPlayer p, LivingDamageEvent.Post e) { log("dealt"); }
    @Override public void onHeal(ServerPlayer p, LivingHealEvent e) { log("heal"); }
    @Override public void onFall(ServerPlayer p, LivingFallEvent e) { log("fall"); }
    @Override public void onKnockback(ServerPlayer p, LivingKnockBackEvent e) { log("knockback"); }
    @Override public void onFinishEating(ServerPlayer p, LivingEntityUseItemEvent.Finish e) { log("finish"); }
    @Override public void onStartUsingItem(ServerPlayer p, LivingEntityUseItemEvent.Start e) { log("start"); }
    @Override public void onAttack(ServerPlayer p, AttackEntityEvent e) { log("attack"); }
    @Override public void onEffectApplicable(ServerPlayer p, MobEffectEvent.Applicable e) { log("effect"); }
    @Override public void onTargetedByMob(ServerPlayer p, LivingChangeTargetEvent e) { log("targeted"); }
    @Override public void onPlayerDeath(ServerPlayer p, LivingDeathEvent e) { log("death"); }
    @Override public void onNearbyEntityDeath(ServerPlayer p, LivingDeathEvent e) { log("nearbyDeath"); }
}
