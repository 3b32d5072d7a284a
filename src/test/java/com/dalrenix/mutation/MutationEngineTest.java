/*
 * Tests MutationEngine and BiomeMutationWeights. Most tests set radiation with the rads command
 * and tick once, so the engine compares the new reading with the previous one kept in
 * MutationState.prevRads; others set prevRads themselves and call MutationEngine.evaluate
 * directly. Outcomes are read from the attachment, the player's recorded messages, sounds,
 * particles and payloads, and from Probe.t2. Weighted draws are pinned by fixed, a proxy
 * RandomSource that stores each nextInt bound in the static field bound, so a test checks both the
 * total weight and where a given roll lands. Because bound is shared, it only means something
 * right after a draw.
 */
package com.dalrenix.mutation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.config.ModConfigSpec;
import com.dalrenix.network.ClientMutationStore;
import com.dalrenix.network.SyncMutationsPayload;
import com.dalrenix.registry.ModAttachments;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;

/** MutationEngine and BiomeMutationWeights, driven by the player's radiation. */
class MutationEngineTest {
    /**
     * A and B are two Tier 2 ids that tests place as held or dormant entries.
     */
    private static final ResourceLocation A = ModMutations.IRON_STOMACH.id();
    private static final ResourceLocation B = ModMutations.CALCITE_VEINS.id();
    /**
     * The argument of the most recent nextInt call on a source built by fixed.
     */
    private static int bound;

    @Test
    void radiationThroughTheFourThresholdsGainsLosesEvolvesAndLocks() {
        ServerPlayer p = TestHost.freshPlayer();
        // Seeded so the drawn mutations repeat across runs; ids are read back rather than named.
        p.getRandom().setSeed(7);
        MutationState s = p.getData(ModAttachments.MUTATIONS);

        // From a fresh player's reading, 500 crosses only the 400 threshold, so just Tier 1 is
        // drawn.
        List<SoundEvent> sounds = rads(p, 500);
        ResourceLocation t1 = s.getTier1();
        assertEquals("ACTION_BAR Mutation gained: " + name(t1), last(p));
        assertTrue(sounds.contains(SoundEvents.EXPERIENCE_ORB_PICKUP));

        // 390 falls back below 400, so Tier 1 is lost.
        sounds = rads(p, 390);
        assertNull(s.getTier1());
        assertEquals("ACTION_BAR Mutation lost: " + name(t1), last(p));
        assertTrue(sounds.contains(SoundEvents.ENDERMAN_HURT));

        // 390 to 700 crosses 400 and 650 but not 750: Tier 1 returns and one Tier 2 entry arrives
        // at HALF.
        rads(p, 700);
        assertNotNull(s.getTier1());
        ResourceLocation t2 = s.getTier2List().get(0).getId();
        assertEquals(t2.getPath() + " HALF", Probe.t2(s));
        assertEquals("ACTION_BAR Mutation gained: " + name(t2), last(p));

        // 700 to 800 crosses 750 only, raising that same entry to FULL.
        rads(p, 800);
        assertEquals(t2.getPath() + " FULL", Probe.t2(s));
        assertEquals("ACTION_BAR Mutation evolved: " + name(t2), last(p));

        ServerLevel level = p.serverLevel();
        // Particles cleared so only those of the Tier 3 tick are counted.
        level.particles.clear();
        // 800 to 960 crosses the last threshold, drawing Tier 3 and locking the state.
        sounds = rads(p, 960);
        assertNotNull(s.getTier3());
        assertTrue(s.isLocked());
        assertTrue(texts(p).contains("CHAT Your body gives in to the radiation. You have become: " + name(s.getTier3())));
        assertTrue(sounds.contains(SoundEvents.ENDER_DRAGON_GROWL));
        assertTrue(level.particles.stream().anyMatch(x -> x.type() == ParticleTypes.WITCH && x.count() == 50));
        assertTrue(level.particles.stream().anyMatch(x -> x.type() == ParticleTypes.LARGE_SMOKE && x.count() == 20));
    }

    @Test
    void changesFireOnlyWhenAReadingCrossesAThresholdFromTheConfig() {
        ServerPlayer p = TestHost.freshPlayer();
        MutationState s = p.getData(ModAttachments.MUTATIONS);
        rads(p, 800); // one reading crosses 400, 650 and 750: each block fires in turn
        ResourceLocation t1 = s.getTier1();
        ResourceLocation t2 = s.getTier2List().get(0).getId();
        assertEquals(List.of("ACTION_BAR Mutation gained: " + name(t1), "ACTION_BAR Mutation gained: " + name(t2),
                "ACTION_BAR Mutation evolved: " + name(t2)), texts(p));

        rads(p, 900); // staying above every threshold changes nothing
        assertEquals(List.of(), texts(p));
        assertEquals(t1, s.getTier1());

        rads(p, 300); // falls through all three: Tier 2 sleeps before the regression block sees it
        assertNull(s.getTier1());
        // The sleeping entry keeps the FULL scale it had.
        assertEquals(t2.getPath() + " FULL dormant", Probe.t2(s));
        assertEquals(List.of("ACTION_BAR Mutation lost: " + name(t1), "ACTION_BAR Mutation gone dormant: " + name(t2)),
                texts(p));

        // The config value is static and outlives this test, hence the finally that puts 400 back.
        ModConfigSpec.RAD_THRESHOLD_400.set(200);
        try {
            // 100 first so the next reading starts below the new 200 threshold; 250 then crosses
            // it, though it is still under 400.
            rads(p, 100);
            rads(p, 250);
            assertNotNull(s.getTier1());
        } finally {
            ModConfigSpec.RAD_THRESHOLD_400.set(400);
        }
    }

    @Test
    void tierTwoHoldsTwoSlotsWithAQuarterChanceOfABonusBesideARevival() {
        ServerPlayer p = TestHost.freshPlayer();
        // prevRads 600 makes evaluate(700) cross 650 and nothing else.
        MutationState s = put(p, 600, new MutationState.T2Entry(A, false, false, ScaleState.HALF));
        MutationEngine.evaluate(p, 700); // no dormant entry: a fresh roll, never a held id
        assertEquals(2, s.getTier2List().size());
        assertNotEquals(A, s.getTier2List().get(1).getId());
        // evaluate stored 700 as the previous reading; setting 600 again makes the next call cross
        // 650 once more.
        s.prevRads = 600;
        MutationEngine.evaluate(p, 700); // both slots held
        assertEquals(2, s.getTier2List().size());

        // Reseeded so the bonus count below is the same on every run.
        p.getRandom().setSeed(3);
        int bonus = 0;
        // Rounds alternate between one and two dormant entries; only the 200 single-entry rounds
        // can gain a bonus.
        for (int i = 0; i < 400; i++) {
            boolean two = i % 2 == 1;
            // A sleeps from radiation, not from death, so crossing 650 wakes it.
            s = put(p, 600, new MutationState.T2Entry(A, true, false, ScaleState.HALF));
            if (two) s.addTier2Entry(new MutationState.T2Entry(B, true, false, ScaleState.HALF));
            MutationEngine.evaluate(p, 700);
            String t2 = Probe.t2(s);
            // Both entries wake and fill both slots, so no bonus can be added.
            if (two) assertEquals("iron_stomach HALF, calcite_veins HALF", t2);
            else if (!t2.equals("iron_stomach HALF")) {
                bonus++;
                assertNotEquals(A, s.getTier2List().get(1).getId());
            }
        }
        // A quarter of 200 is about 50; the 25 to 75 window allows for the seed's spread.
        assertTrue(bonus > 25 && bonus < 75, "bonus rolls in 200: " + bonus);
    }

    @Test
    void dormantTierTwoWakesAtItsOwnThresholdAndScaleFollows750() {
        ServerPlayer p = TestHost.freshPlayer();
        MutationState s = put(p, 600, new MutationState.T2Entry(A, true, false, ScaleState.FULL));
        MutationEngine.evaluate(p, 700); // radiation-dormant: back at 650 at HALF, though it slept at FULL
        // Only the first entry is compared, since a bonus may sit beside it.
        assertEquals("iron_stomach HALF", Probe.t2(s).split(",")[0]);
        assertTrue(texts(p).contains("ACTION_BAR Mutation reactivated: Iron Stomach"));

        // 500 to 700 crosses 650 but not 400, since 500 is already above it.
        s = put(p, 500, new MutationState.T2Entry(A, true, true, ScaleState.FULL));
        MutationEngine.evaluate(p, 700); // death-dormant: not at 650, so the free slot rolls afresh
        assertTrue(Probe.t2(s).startsWith("iron_stomach FULL dormant death, "));
        // The drawn entry is dropped and Tier 1 filled before the 300 to 450 reading crosses 400.
        s.getTier2List().remove(1);
        s.setTier1(ModMutations.HOLLOW_BONES.id());
        s.prevRads = 300;
        MutationEngine.evaluate(p, 450); // ...but back at 400, at HALF
        assertEquals("iron_stomach HALF", Probe.t2(s));

        // 700 to 800 crosses 750 upwards, then 800 to 700 crosses it downwards; each moves the
        // scale one step and sends one message.
        s.prevRads = 700;
        // Cleared by hand because evaluate is called directly, not through rads.
        p.messages.clear();
        MutationEngine.evaluate(p, 800);
        assertEquals("iron_stomach FULL", Probe.t2(s));
        MutationEngine.evaluate(p, 700);
        assertEquals("iron_stomach HALF", Probe.t2(s));
        assertEquals(List.of("ACTION_BAR Mutation evolved: Iron Stomach", "ACTION_BAR Mutation regressed: Iron Stomach"), texts(p));
    }

    @Test
    void aLockedPlayerKeepsEveryMutationWhateverTheRadiation() {
        ServerPlayer p = TestHost.freshPlayer();
        MutationState s = Probe.state();
        s.setLocked(true);
        p.setData(ModAttachments.MUTATIONS, s);
        // A reading of 700 first, so the drop to 0 crosses thresholds that would strip an unlocked
        // state.
        rads(p, 700);
        // Log and payloads cleared so only the 0 tick is checked.
        Probe.LOG.clear();
        p.payloads.clear();
        rads(p, 0);
        // Each active mutation still ticks once, in tier order; the dormant entry does not.
        assertEquals(List.of("t1 tick HALF", "t2 tick FULL", "t3 tick FULL"), Probe.LOG);
        assertEquals("t2 FULL, dormant HALF dormant", Probe.t2(s));
        assertEquals(Probe.T1.id(), s.getTier1());
        assertEquals(Probe.T3.id(), s.getTier3());
        // The previous reading keeps following radiation while locked.
        assertEquals(0, s.prevRads);
        // No sync is sent when the lock leaves nothing changed.
        assertTrue(p.payloads.stream().noneMatch(x -> x instanceof SyncMutationsPayload));
    }

    @Test
    void everyChangeIsSyncedToTheClientThroughTheStreamCodec() {
        ServerPlayer p = TestHost.freshPlayer();
        MutationState s = p.getData(ModAttachments.MUTATIONS);
        rads(p, 700);
        SyncMutationsPayload sent = syncs(p).get(syncs(p).size() - 1);
        ResourceLocation t2 = s.getTier2List().get(0).getId();
        // The expected record holds Tier 1 and the single HALF entry, with the last three fields
        // at null, null and false as on this unlocked state.
        assertEquals(new SyncMutationsPayload(s.getTier1(), List.of(new SyncMutationsPayload.T2Data(t2, ScaleState.HALF)),
                null, null, false), sent);
        // The client store matching the sent payload shows the client side applied it.
        assertEquals(sent.tier2Active(), ClientMutationStore.getTier2Active());
        int count = syncs(p).size();
        // A second 700 crosses nothing, so no new sync is sent.
        rads(p, 700);
        assertEquals(count, syncs(p).size());
        rads(p, 600); // a dormant entry is not sent
        assertEquals(count + 1, syncs(p).size());
        // 700 to 600 drops below 650: Tier 2 sleeps and the client list empties, while Tier 1
        // stays.
        assertEquals(List.of(), ClientMutationStore.getTier2Active());
        assertEquals(s.getTier1(), ClientMutationStore.getTier1());
    }

    @Test
    void drawsWeighByRarityTripledForTheBiomeAndAvoidConflicts() {
        ServerPlayer p = TestHost.freshPlayer();
        // Tier 1 in plains: 10 10 7 7 10 10 7 4 7 4 = 76, Neural Flicker at 27..33
        assertEquals(ModMutations.NEURAL_FLICKER.id(), BiomeMutationWeights.rollTier1(p, fixed(33)));
        // bound holds the total weight the draw was taken from.
        assertEquals(76, bound);
        assertEquals(ModMutations.LEAKY_PORES.id(), BiomeMutationWeights.rollTier1(p, fixed(34)));
        // Tier 3 in plains: 58, Bone Calcification at 10..19
        assertEquals(ModMutations.BONE_CALCIFICATION.id(), BiomeMutationWeights.rollTier3(p, fixed(10)));
        assertEquals(58, bound);
        MutationState s = p.getData(ModAttachments.MUTATIONS);
        s.setTier1(ModMutations.HOLLOW_BONES.id()); // conflicts with Bone Calcification
        assertEquals(ModMutations.NEURAL_DECAY.id(), BiomeMutationWeights.rollTier3(p, fixed(10)));
        // 48 is 58 without Bone Calcification's 10.
        assertEquals(48, bound);
        s.setTier1(ModMutations.PHEROMONE_LEAKAGE.id()); // Apex Predator (2)
        s.addTier2Entry(new MutationState.T2Entry(A, true, false, ScaleState.HALF)); // Void Metabolism (4), even dormant
        BiomeMutationWeights.rollTier3(p, fixed(0));
        // 52 is 58 without 2 and 4 for the two conflicting mutations; roll 0 is only there to read
        // the bound.
        assertEquals(52, bound);

        p.serverLevel().setDefaultBiome(TestHost.biome("dalrenix", "glowing_wastes"));
        // Neural Flicker and Dry Flaking tripled: 110, Neural Flicker at 27..47
        assertEquals(ModMutations.NEURAL_FLICKER.id(), BiomeMutationWeights.rollTier1(p, fixed(47)));
        // Neural Flicker's 7 tripled adds 14 and Dry Flaking's 10 tripled adds 20: 76 + 14 + 20 =
        // 110.
        assertEquals(110, bound);
        assertEquals(ModMutations.LEAKY_PORES.id(), BiomeMutationWeights.rollTier1(p, fixed(48)));
        Set<ResourceLocation> held = new HashSet<>();
        ModMutations.TIER_2.forEach(m -> held.add(m.id()));
        // With every Tier 2 id held, the draw returns null instead of drawing.
        assertNull(BiomeMutationWeights.rollTier2(p, fixed(0), held));
        held.remove(ModMutations.GHOULISH_SKIN.id());
        assertEquals(ModMutations.GHOULISH_SKIN.id(), BiomeMutationWeights.rollTier2(p, fixed(29), held));
        // 30 is Ghoulish Skin's weight alone here, so roll 29 is its last index.
        assertEquals(30, bound);
    }

    /** Sets the player's rads by command and ticks once; messages are then those of the tick. Returns its sounds. */
    static List<SoundEvent> rads(ServerPlayer p, float rads) {
        TestHost.host().command("dalrenix rads set " + rads);
        // Cleared after the command so its reply and sounds are not counted with the tick's.
        p.messages.clear();
        p.level().sounds.clear();
        TestHost.host().tick();
        return p.level().sounds.stream().map(x -> x.sound()).toList();
    }

    /**
     * Replaces the attachment with a new state holding one Tier 2 entry and a chosen previous
     * reading, so a test can start just below a threshold without ticking there.
     */
    private static MutationState put(ServerPlayer p, float prevRads, MutationState.T2Entry entry) {
        MutationState s = new MutationState();
        s.prevRads = prevRads;
        s.addTier2Entry(entry);
        p.setData(ModAttachments.MUTATIONS, s);
        return s;
    }

    /** A random source whose nextInt(bound) records the bound and returns {@code roll}. */
    private static RandomSource fixed(int roll) {
        return (RandomSource) Proxy.newProxyInstance(RandomSource.class.getClassLoader(), new Class<?>[] {RandomSource.class},
                (proxy, method, args) -> {
                    // Every call on the proxy is handled here and casts its first argument to
                    // Integer, so the code under test must draw only through nextInt(int).
                    bound = (Integer) args[0];
                    return roll;
                });
    }

    /**
     * Keeps only the sync payloads among all those sent to the player, in send order.
     */
    private static List<SyncMutationsPayload> syncs(ServerPlayer p) {
        return p.payloads.stream().filter(x -> x instanceof SyncMutationsPayload).map(x -> (SyncMutationsPayload) x).toList();
    }

    /**
     * The display name as it appears in the engine's messages.
     */
    static String name(ResourceLocation id) { return ModMutations.byId(id).displayName().getString(); }

    static List<String> texts(ServerPlayer p) {
        // Renders each message as its kind and text, for example ACTION_BAR Mutation gained: Iron
        // Stomach.
        return p.messages.stream().map(m -> m.kind() + " " + m.text().getString()).toList();
    }

    static String last(ServerPlayer p) { return texts(p).get(p.messages.size() - 1); }
}
