/*
 * Checks what mutations do across dimension change, respawn and rejoin, and how MutationState
 * decodes. Respawn and rejoin hand back a new player object, so each step re-reads the attachment
 * from the returned player. Probe.LOG records the activate and deactivate calls of Probe's
 * mutations, and the payload list shows what is synced to the client. The codec test parses JSON
 * to see which keys may be left out.
 */
package com.dalrenix.mutation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.network.SyncMutationsPayload;
import com.dalrenix.network.SyncRadiationPayload;
import com.dalrenix.registry.ModAttachments;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Death, respawn, rejoin and dimension change (RadiationEvents), and the saved state. */
class MutationLifecycleTest {

    @Test
    void deathFollowsTheLockAndEveryReturnReappliesAll() {
        Host host = TestHost.host();
        ServerPlayer p = TestHost.freshPlayer();
        MutationState s = Probe.state();
        s.getTier2List().get(0).setScaleState(ScaleState.FULL);
        p.setData(ModAttachments.MUTATIONS, s);
        // Radiation set to 700 before dying, so the respawn can be shown to clear it.
        host.command("dalrenix rads set 700");
        Probe.LOG.clear();
        host.changeDimension(ResourceKey.<Level>create(
                ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("the_nether")));
        // A dimension change reactivates each awake mutation, then a sync payload follows; the
        // dormant entry is not activated.
        assertEquals(List.of("t1 activate HALF", "t2 activate FULL", "t3 activate FULL"), Probe.LOG);
        assertTrue(p.payloads.get(p.payloads.size() - 1) instanceof SyncMutationsPayload);

        // Unlocked: Tier 1 goes, Tier 2 sleeps until 400 with its scale, Tier 3 stays; rads are cleared
        Probe.LOG.clear();
        p = host.respawn();
        s = p.getData(ModAttachments.MUTATIONS);
        // Tier 1 is deactivated and Tier 3 activated twice, with no Tier 2 call since both entries
        // now sleep.
        assertEquals(List.of("t1 deactivate", "t3 activate FULL", "t3 activate FULL"), Probe.LOG);
        assertNull(s.getTier1());
        // Each entry sleeps from death with its scale kept: FULL stays FULL, the already dormant
        // one stays HALF.
        assertEquals("t2 FULL dormant death, dormant HALF dormant death", Probe.t2(s));
        assertEquals(Probe.T3.id(), s.getTier3());
        assertEquals(0, p.getData(ModAttachments.RADIATION).getRads());

        // Locked: all kept, every Tier 2 awake at FULL, the flags carried over
        s = Probe.state();
        s.setLocked(true);
        s.getTier2List().get(0).setAbilityActive(false);
        s.setTier3AbilityActive(false);
        s.setFevSerumApplied(true);
        p.setData(ModAttachments.MUTATIONS, s);
        Probe.LOG.clear();
        s = host.respawn().getData(ModAttachments.MUTATIONS);
        List<String> reapply = List.of("t1 activate HALF", "t2 activate FULL", "dormant activate FULL", "t3 activate FULL");
        // The same four activations appear twice in a row; the dormant entry is now awake at FULL.
        assertEquals(List.of(reapply, reapply), List.of(Probe.LOG.subList(0, 4), Probe.LOG.subList(4, 8)));
        // off shows the Tier 2 ability flag survived the respawn.
        assertEquals("t2 FULL off, dormant FULL", Probe.t2(s));
        assertEquals(List.of(Probe.T1.id(), Probe.T3.id()), List.of(s.getTier1(), s.getTier3()));
        assertTrue(s.isLocked() && s.isFevSerumApplied() && !s.isTier3AbilityActive());
    }

    @Test
    void theStateIsSavedWithThePlayerAndReappliedOnRejoin() {
        ServerPlayer p = TestHost.freshPlayer();
        MutationState s = Probe.state();
        s.getTier2List().get(0).setAbilityActive(false);
        s.setLocked(true);
        s.setTier3AbilityActive(false);
        s.setArchetype(ResourceLocation.fromNamespaceAndPath("dalrenix_test", "none"));
        s.setFevSerumApplied(true);
        p.setData(ModAttachments.MUTATIONS, s);
        TestHost.host().command("dalrenix rads set 700");
        TestHost.host().tick(); // the lock pins t2 to FULL
        Probe.LOG.clear();

        p = TestHost.host().rejoin();
        MutationState back = p.getData(ModAttachments.MUTATIONS);
        // Rejoin yields a decoded copy, not the object that was attached.
        assertNotSame(s, back);
        assertEquals(List.of(s.getTier1(), s.getTier3(), s.getArchetype()), List.of(back.getTier1(), back.getTier3(), back.getArchetype()));
        // The dormant entry comes back HALF and asleep, unlike the awake one pinned to FULL.
        assertEquals("t2 FULL off, dormant HALF dormant", Probe.t2(back));
        assertTrue(back.isLocked() && back.isFevSerumApplied() && !back.isTier3AbilityActive());
        assertEquals(0, back.prevRads); // runtime only
        assertEquals(List.of("t1 activate HALF", "t2 activate FULL", "t3 activate FULL"), Probe.LOG);
        // The radiation sync is sent before the mutation sync.
        assertEquals(new SyncRadiationPayload(700, false), p.payloads.get(0));
        assertTrue(p.payloads.get(1) instanceof SyncMutationsPayload);
    }

    @Test
    void absentKeysDecodeToTheirDefaults() {
        MutationState s = MutationState.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"tier2\":[{\"id\":\"dalrenix:iron_stomach\",\"dormant\":true,\"dormantFromDeath\":false,\"scaleState\":\"FULL\"}]}"))
                .getOrThrow();
        // Missing top-level keys leave the tiers and archetype null and the lock and serum false.
        assertEquals("iron_stomach FULL dormant", Probe.t2(s));
        assertNull(s.getTier1());
        assertNull(s.getTier3());
        assertNull(s.getArchetype());
        assertFalse(s.isLocked() || s.isFevSerumApplied());
        // The Tier 3 ability flag defaults to on, unlike the other flags.
        assertTrue(s.isTier3AbilityActive());

        s = MutationState.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{}")).getOrThrow();
        // The list decoded from an empty object still accepts new entries.
        s.addTier2Entry(new MutationState.T2Entry(ModMutations.IRON_STOMACH.id(), false, false, ScaleState.HALF));
        assertEquals("iron_stomach HALF", Probe.t2(s));
        // Inside an entry, only the id is given, so dormant, dormantFromDeath and scaleState are
        // required there.
        assertTrue(MutationState.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"tier2\":[{\"id\":\"dalrenix:iron_stomach\"}]}")).isError());
    }
}
