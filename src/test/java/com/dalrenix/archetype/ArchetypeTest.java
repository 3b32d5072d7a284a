/*
 * Runs the seven archetypes on the booted host. Each test takes a fresh player and aligns it,
 * either with the archetype set command or by locking a mutation loadout. It then ticks the
 * server, makes attacks and sends the ability payload. Results are read from the player's
 * MutationState attachment and from the messages, sounds, particles and sync payloads the player
 * records. The fev helper switches F.E.V. on by setting the flag and reapplying every mutation,
 * and most tests use it to check the boosted behaviour against the base one. The helpers at the
 * bottom spawn mobs beside the player, kill from 1 health with one attack, and fetch the newest
 * message, sound or sync.
 */
package com.dalrenix.archetype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.TestHost.Critter;
import com.dalrenix.mutation.MutationEngine;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.network.SyncMutationsPayload;
import com.dalrenix.network.ToggleAbilityPayload;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModItems;
import com.dalrenix.registry.ModMobEffects;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The seven archetypes as the start runs them: alignment, each one's play, the debug command and the ability key. */
class ArchetypeTest {

    // ── 1. Alignment ──

    @Test
    void lockingTier3AlignsTheMatchingArchetypeAndTellsThePlayer() {
        ServerPlayer p = TestHost.freshPlayer();
        Host host = TestHost.host();
        // The first three commands fill tier 1 and, with full, two tier 2 entries. The fourth sets
        // tier 3 and locks the loadout, which is what triggers alignment.
        host.command("dalrenix mutation set dalrenix:sallow_eyes");
        host.command("dalrenix mutation set dalrenix:ghoulish_skin full");
        host.command("dalrenix mutation set dalrenix:sensory_overload full");
        // The sound count is taken before the locking command, so the alignment sound is found at
        // exactly this index.
        int sounds = p.level().sounds.size();
        // The alignment line comes before the tier 3 confirmation in the command's output.
        assertEquals(List.of("Your mutations align. You are now: The Phantom", "Tier 3 set to: the_husk (locked)"),
                host.command("dalrenix mutation set dalrenix:the_husk"));

        assertEquals(rl("the_phantom"), state(p).getArchetype());
        assertEquals(SoundEvents.ENDER_EYE_DEATH, p.level().sounds.get(sounds).sound());
        List<ServerLevel.SentParticles> sent = p.serverLevel().particles;
        // The last two particle sends are the alignment burst: 60 soul fire flames, then a batch
        // of 40.
        assertEquals(ParticleTypes.SOUL_FIRE_FLAME, sent.get(sent.size() - 2).type());
        assertEquals(60, sent.get(sent.size() - 2).count());
        assertEquals(40, sent.get(sent.size() - 1).count());
        // The client learns the new archetype through the newest sync payload.
        assertEquals(rl("the_phantom"), lastSync(p).archetype());
    }

    // ── 2. Apex Hunter ──

    @Test
    void apexHunterChainsBareHandedKills() {
        ServerPlayer p = aligned("apex_hunter");
        // The baseline is taken before any kill, so the bonus below is measured against it.
        int base = punch(p);

        // Each zombie spawns 2 blocks away and dies to one punch from 1 health. Seven kills give a
        // chain of 7 and reset the window to 160 ticks.
        for (int i = 0; i < 7; i++) kill(p, zombie(p, 2, 0));
        assertEquals(7, state(p).apexChainCount);
        assertEquals(160, state(p).apexChainTimer);
        assertEquals("Kill chain: 7", last(p).text().getString());
        assertTrue(p.hasEffect(MobEffects.MOVEMENT_SPEED));
        // Seven kills would be worth +7, but without F.E.V. the bonus stops at +5.
        assertEquals(base + 5, punch(p), "bonus capped at 5 without F.E.V.");
        // Resistance needs F.E.V., as the second half of this test shows.
        assertFalse(p.hasEffect(MobEffects.DAMAGE_RESISTANCE));

        // Any damage taken clears the chain.
        p.hurt(p.damageSources().generic(), 1);
        assertEquals(0, state(p).apexChainCount, "a hit taken ends the chain");
        // One kill starts a new chain with a 160-tick window, and ticking all 160 lets it lapse.
        kill(p, zombie(p, 2, 0));
        TestHost.host().tick(160);
        assertEquals(0, state(p).apexChainCount, "the window ran out");

        // This path applies F.E.V. by using the serum and waiting 40 ticks, unlike the fev helper,
        // which sets the flag directly.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FEV_SERUM.get()));
        TestHost.host().useItem(InteractionHand.MAIN_HAND);
        TestHost.host().tick(40);
        assertTrue(state(p).isFevSerumApplied());
        for (int i = 0; i < 5; i++) kill(p, zombie(p, 2, 0));
        // Five kills yield three trophies, at chain counts 3, 4 and 5, all dropped within a block
        // of the player.
        List<ItemEntity> trophies = p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(1));
        assertEquals(3, trophies.size(), "a trophy from chain 3 on");
        assertTrue(trophies.get(0).getItem().is(ModItems.MUTATED_TROPHY.get()));
        assertEquals(p.getY() + 0.5, trophies.get(0).getY());
        assertTrue(p.hasEffect(MobEffects.DAMAGE_RESISTANCE), "resistance at chain 5");
        // Two more kills take the chain to 7, and with F.E.V. the punch gains the full +7.
        kill(p, zombie(p, 2, 0));
        kill(p, zombie(p, 2, 0));
        assertEquals(base + 7, punch(p), "no cap with F.E.V.");
    }

    // ── 3. Living Fortress ──

    @Test
    void livingFortressMakesALastStandOnceADayOrOnACooldownWithFev() {
        ServerPlayer p = aligned("living_fortress");
        Zombie east = zombie(p, 3, 0);
        Zombie far = zombie(p, 9, 0);
        // At 8 health a 3-point hit leaves 5, and that hit sets off Last Stand.
        p.setHealth(8);

        p.hurt(p.damageSources().generic(), 3);
        assertEquals(80, state(p).lastStandInvulnTicks);
        assertEquals("LAST STAND", last(p).text().getString());
        assertEquals(SoundEvents.ANVIL_LAND, lastSound(p));
        // The zombie 3 blocks east is thrown 2 along x with 0.45 lift and slowed. The one at 9
        // blocks is out of reach and keeps zero motion.
        assertEquals(new Vec3(2.0, 0.45, 0.0), east.getDeltaMovement());
        assertTrue(east.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // Weakness on nearby mobs needs F.E.V., as checked further down.
        assertFalse(east.hasEffect(MobEffects.WEAKNESS));
        assertEquals(Vec3.ZERO, far.getDeltaMovement());
        // During the 80-tick window hurt returns false, and health stays at 5.
        assertFalse(p.hurt(p.damageSources().generic(), 3), "invulnerable during the window");
        assertEquals(5, p.getHealth());

        // Once the window has passed, another hit on the same day does not trigger again.
        TestHost.host().tick(80);
        p.hurt(p.damageSources().generic(), 1);
        assertEquals(0, state(p).lastStandInvulnTicks, "once a day");
        // Moving day time on by 24000 ticks, one whole day, arms it again.
        p.level().setDayTime(p.level().getDayTime() + 24000);
        p.hurt(p.damageSources().generic(), 1);
        assertEquals(80, state(p).lastStandInvulnTicks, "a new day");

        TestHost.host().tick(80);
        // With F.E.V. the day check is skipped, and a 6000-tick cooldown starts instead.
        fev(p);
        p.hurt(p.damageSources().generic(), 1);
        assertEquals(80, state(p).lastStandInvulnTicks, "F.E.V. ignores the day");
        assertEquals(6000, state(p).lastStandCooldownTicks);
        assertTrue(east.hasEffect(MobEffects.WEAKNESS));
        TestHost.host().tick(80);
        p.hurt(p.damageSources().generic(), 1);
        assertEquals(0, state(p).lastStandInvulnTicks);
        // 80 ticks after triggering the cooldown reads 6000 − 80 = 5920, so this hit did not
        // trigger.
        assertEquals(5920, state(p).lastStandCooldownTicks);
    }

    // ── 4. Fungal Horror ──

    @Test
    void fungalHorrorSporesRootOthersButNotThePlayer() {
        ServerPlayer p = aligned("fungal_horror");
        Zombie near = zombie(p, 1, 0);
        Zombie far = zombie(p, 8, 0);
        Host host = TestHost.host();

        // Within 25 ticks a spore cloud carrying Rooted sits on the player, and the zombie 1 block
        // away is rooted.
        host.tick(25);
        AreaEffectCloud cloud = p.level().getEntitiesOfClass(AreaEffectCloud.class, p.getBoundingBox()).get(0);
        assertTrue(cloud.getEffects().stream().anyMatch(e -> e.is(ModMobEffects.ROOTED)));
        assertTrue(near.hasEffect(ModMobEffects.ROOTED));
        assertFalse(p.hasEffect(ModMobEffects.ROOTED));
        // addEffect returning false shows the player refuses Rooted outright.
        assertFalse(p.addEffect(new MobEffectInstance(ModMobEffects.ROOTED, 40, 0)), "immune to Rooted");

        // That makes 25 + 335 = 360 ticks so far. The zombie at 8 blocks stays unrooted, being
        // outside the 5-block burst.
        host.tick(335);
        assertFalse(far.hasEffect(ModMobEffects.ROOTED), "spore burst reaches 5 blocks");
        fev(p);
        // After another 360 ticks with F.E.V., the 8-block zombie falls inside the 10-block burst.
        host.tick(360);
        assertTrue(far.hasEffect(ModMobEffects.ROOTED), "F.E.V. doubles the burst to 10 blocks");

        // Clearing the archetype lifts the immunity.
        host.command("dalrenix archetype clear");
        assertTrue(p.addEffect(new MobEffectInstance(ModMobEffects.ROOTED, 40, 0)));
    }

    // ── 5. The Chaotic ──

    @Test
    void theChaoticConvergesOnThreeBuffs() {
        ServerPlayer p = aligned("the_chaotic");
        Host host = TestHost.host();
        MutationState ms = state(p);
        // With these three flags off, only two of the five buff flags stay on, one short of what
        // convergence needs.
        ms.ndMuscleBuffActive = ms.ndMotorBuffActive = ms.ndFocusBuffActive = false;
        host.tick();
        assertEquals(0, ms.convergenceTicks, "two buffs are not enough");

        ms.ndFocusBuffActive = true;
        host.tick();
        // Convergence lasts 300 ticks, starts a 6000-tick cooldown and turns the other buffs on,
        // with Strength at amplifier 1.
        assertEquals(300, ms.convergenceTicks);
        assertEquals(6000, ms.convergenceCooldownTicks);
        assertTrue(ms.ndMuscleBuffActive && ms.ndMotorBuffActive);
        assertEquals("Convergence! Your neural decay burns bright.", last(p).text().getString());
        assertEquals(SoundEvents.BEACON_POWER_SELECT, lastSound(p));
        assertEquals(1, p.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        host.tick(300);
        // Without F.E.V. the end of convergence leaves no grace ticks.
        assertEquals(0, ms.convergenceTicks);
        assertEquals(0, ms.chaoticGraceTicks);
        // With all five flags forced on, the running cooldown still blocks a new convergence.
        forceBuffs(ms);
        host.tick();
        assertEquals(0, ms.convergenceTicks, "cooling down");

        fev(p);
        // The cooldown is zeroed by hand so the F.E.V. run starts on the next tick.
        ms.convergenceCooldownTicks = 0;
        forceBuffs(ms);
        host.tick();
        // F.E.V. doubles convergence to 600 ticks and raises Strength to amplifier 2.
        assertEquals(600, ms.convergenceTicks);
        assertEquals(2, p.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        host.tick(600);
        // When it ends, 600 grace ticks follow.
        assertEquals(600, ms.chaoticGraceTicks, "F.E.V. grace");
        // During grace, a buff switched off is back on after one tick.
        ms.ndPainBuffActive = false;
        host.tick();
        assertTrue(ms.ndPainBuffActive, "grace keeps every buff on");
    }

    // ── 6. Nuclear Engine ──

    @Test
    void nuclearEngineReactorPulsesAbove900Rads() {
        ServerPlayer p = aligned("nuclear_engine");
        Host host = TestHost.host();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MUTATED_TROPHY.get()));
        Zombie near = zombie(p, 3, 0);
        Zombie mid = zombie(p, 7, 0);
        // 950 rads is above the 900 threshold the reactor needs.
        host.command("dalrenix rads set 950");
        toPulse(p); // the field starts on
        // Health is set to 10 so the pulse's heal shows, taking 10 to 10.5.
        p.setHealth(10);
        host.tick();
        // The pulse does 2 damage to the zombie at 3 blocks (20 to 18), spares the one at 7, and
        // names the player as the attacker.
        assertEquals(18, near.getHealth());
        assertEquals(20, mid.getHealth());
        assertEquals(p, near.getLastHurtByMob());
        assertEquals(10.5f, p.getHealth());
        // Without F.E.V. there is no hover.
        assertFalse(p.hasEffect(MobEffects.SLOW_FALLING));

        fev(p);
        // With F.E.V. the pulse does 4 damage and reaches 7 blocks: 18 to 14 and 20 to 16.
        toPulse(p);
        host.tick();
        assertEquals(14, near.getHealth());
        assertEquals(16, mid.getHealth());
        assertTrue(p.hasEffect(MobEffects.SLOW_FALLING));
        // The hover shows as Slow Falling plus an upward motion of 0.16.
        assertEquals(0.16, p.getDeltaMovement().y);
        float health = p.getHealth();
        p.causeFallDamage(10, 1, p.damageSources().fall());
        assertEquals(health, p.getHealth(), "hovering cancels fall damage");

        // The key turns the field off. The next pulse tick then leaves the near zombie at 14.
        key();
        assertEquals("Reactor field: off", last(p).text().getString());
        toPulse(p);
        host.tick();
        assertEquals(14, near.getHealth());
        // A second press turns the field back on.
        key();
        assertTrue(state(p).reactorFieldActive);
        assertEquals("Reactor field: on", last(p).text().getString());
    }

    // ── 7. The Phantom ──

    @Test
    void thePhantomSilentKillsAndPhaseShift() {
        ServerPlayer p = aligned("the_phantom");
        Host host = TestHost.host();
        Zombie watcher = zombie(p, 5, 0);
        // Moving at 0.05 blocks a tick along x makes this kill count as not silent, so the watcher
        // can still take the player as target.
        p.setDeltaMovement(0.05, 0, 0);
        kill(p, zombie(p, 1, 0));
        watcher.setTarget(p);
        assertEquals(p, watcher.getTarget(), "a kill on the move is not silent");

        // Standing still, with the watcher's target cleared, a kill makes the next targeting
        // attempt fail.
        p.setDeltaMovement(Vec3.ZERO);
        watcher.setTarget(null);
        kill(p, zombie(p, 1, 0));
        watcher.setTarget(p);
        assertNull(watcher.getTarget(), "targeting suppressed");
        // After 40 ticks the suppression is over and targeting works again.
        host.tick(40);
        watcher.setTarget(p);
        assertEquals(p, watcher.getTarget());

        fev(p);
        Vec3 from = p.position();
        // The player's look runs along +z, so the shift moves exactly 3 blocks in z.
        key();
        assertEquals(from.add(0, 0, 3), p.position(), "three blocks along the look");
        assertEquals("Phase Shift", last(p).text().getString());
        assertEquals(SoundEvents.ENDERMAN_TELEPORT, lastSound(p));
        assertTrue(p.hasEffect(MobEffects.INVISIBILITY));
        // A 600-tick cooldown and 10 grace ticks start.
        assertEquals(600, state(p).phaseShiftCooldownTicks);
        assertEquals(10, state(p).phaseShiftGraceTicks);
        // After 20 ticks, 600 − 20 = 580 remain, and 580 / 20 shows as 29 s.
        host.tick(20);
        key();
        assertEquals("Phase Shift recharging: 29 s", last(p).text().getString());

        // With the cooldown cleared, stone placed 3 to 6 blocks ahead at foot level fills every
        // landing spot.
        state(p).phaseShiftCooldownTicks = 0;
        BlockPos feet = p.blockPosition();
        for (int d = 3; d <= 6; d++) p.level().setBlock(feet.offset(0, 0, d), Blocks.STONE.defaultBlockState(), 3);
        from = p.position();
        key();
        assertEquals("Phase Shift blocked: no room to land", last(p).text().getString());
        // A blocked shift leaves the player where it was and does not start the cooldown.
        assertEquals(from, p.position());
        assertEquals(0, state(p).phaseShiftCooldownTicks);
    }

    // ── 8. The Undying ──

    @Test
    void theUndyingLeadsARetinueAndRaisesTheDeadWithFev() {
        ServerPlayer p = aligned("the_undying");
        Host host = TestHost.host();
        // Five zombies stand 10 blocks off, but the retinue holds four, so one is left out.
        List<Zombie> undead = List.of(zombie(p, 10, 0), zombie(p, 0, 10), zombie(p, -10, 0), zombie(p, 0, -10), zombie(p, 10, 10));
        Critter prey = critter(p, 2, 0);
        // The attacked critter becomes the last victim that the retinue then targets.
        p.attack(prey);
        // Ten ticks give the retinue time to gather.
        host.tick(10);

        MutationState ms = state(p);
        assertEquals(4, ms.retinue.size(), "the cap");
        Zombie first = undead.get(0);
        assertTrue(ms.retinue.contains(first.getUUID()));
        // Joining makes the zombie persistent, so it is kept rather than despawned.
        assertTrue(first.isPersistenceRequired());
        assertEquals(prey, first.getTarget(), "the retinue attacks the player's last victim");
        // At 10 blocks it is more than 8 away, so it navigates back toward the player.
        assertEquals(p, first.getNavigation().getTargetEntity(), "beyond 8 blocks it walks back");
        // Teleported 40 blocks away, past 32, it is moved back to within 5 blocks.
        first.teleportTo(p.getX() + 40, p.getY(), p.getZ());
        host.tick(10);
        assertTrue(first.distanceTo(p) < 5, "beyond 32 blocks it is brought back");

        fev(p);
        for (Zombie z : undead) kill(p, z);
        // Killing undead with F.E.V. raises nothing.
        assertTrue(p.level().getEntitiesOfClass(Zombie.class, p.getBoundingBox().inflate(16)).isEmpty(), "undead never rise");
        Zombie raised = null;
        // Up to 60 critter kills are made. After each one the retinue ids are checked, and the
        // loop stops once an id resolves to an entity in the level.
        for (int i = 0; i < 60 && raised == null; i++) {
            kill(p, critter(p, 2, 0));
            for (UUID id : ms.retinue) raised = (Zombie) p.level().getEntity(id);
        }
        assertTrue(raised != null, "30% of kills rise");
        // The raised zombie's persistent data stores its expiry 600 ticks past the current game
        // time.
        long until = raised.getPersistentData().getLong("dalrenix_raised_until");
        assertEquals(p.level().getGameTime() + 600, until, "raised just now");
        // After those 600 ticks it is removed and dropped from the retinue.
        host.tick(600);
        assertTrue(raised.isRemoved());
        assertFalse(ms.retinue.contains(raised.getUUID()));
    }

    // ── 9. The debug command ──

    @Test
    void archetypeCommandGetsSetsAndClears() {
        ServerPlayer p = TestHost.freshPlayer();
        Host host = TestHost.host();
        // A fresh player reports no archetype, no F.E.V. and an unlocked loadout.
        assertEquals(List.of("Archetype: none\nFEV Serum applied: false\nLocked: false"), host.command("dalrenix archetype get"));
        // An unknown id lists the valid paths and sets nothing.
        assertEquals(List.of("Unknown archetype: dalrenix:nope\nValid: apex_hunter, living_fortress, fungal_horror, "
                + "the_chaotic, nuclear_engine, the_undying, the_phantom"), host.command("dalrenix archetype set dalrenix:nope"));
        assertNull(state(p).getArchetype());

        // Setting applies the archetype's full loadout and locks it, with tier 2 entries at FULL
        // scale.
        assertEquals(List.of("Archetype set: the_chaotic\nT1=neural_flicker  T2=[ghoulish_skin, adrenaline_surge]  T3=neural_decay"),
                host.command("dalrenix archetype set the_chaotic"));
        assertEquals(List.of("Archetype: dalrenix:the_chaotic\nFEV Serum applied: false\nLocked: true"), host.command("dalrenix archetype get"));
        assertEquals(ScaleState.FULL, state(p).getTier2Scale(rl("ghoulish_skin")));
        assertEquals(rl("the_chaotic"), lastSync(p).archetype());

        // Switching tears down the old loadout, leaving the new tier 1 and 3 and exactly two tier
        // 2 entries.
        host.command("dalrenix archetype set apex_hunter");
        assertEquals(rl("photosensitivity"), state(p).getTier1());
        assertEquals(rl("apex_predator"), state(p).getTier3());
        assertEquals(2, state(p).getTier2List().size(), "the old loadout is torn down");

        assertEquals(List.of("Archetype and loadout cleared."), host.command("dalrenix archetype clear"));
        assertNull(state(p).getTier1());
        assertFalse(state(p).isLocked());
        // A second clear finds nothing to remove.
        assertEquals(List.of("Nothing to clear."), host.command("dalrenix archetype clear"));

        // A permission-level-4 source for the player parses the partial id, and the dispatcher
        // completes it. Sorting before the comparison makes the check independent of suggestion
        // order.
        var dispatcher = host.server().getCommands().getDispatcher();
        var source = new CommandSourceStack(host.server(), p.serverLevel(), p, 4, Host.PLAYER_NAME);
        var suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse("dalrenix archetype set dalrenix:the", source)).join();
        assertEquals(List.of("dalrenix:the_chaotic", "dalrenix:the_phantom", "dalrenix:the_undying"),
                suggestions.getList().stream().map(s -> s.getText()).sorted().toList());
    }

    // ── 10. The ability key ──

    @Test
    void theAbilityKeyReachesTheArchetypeBeforeTheTier3Toggle() {
        ServerPlayer p = aligned("the_phantom");
        key();
        // Without F.E.V. the archetype does not take the key, and the tier 3 ability is still not
        // active afterwards.
        assertFalse(state(p).isTier3AbilityActive(), "no ability without F.E.V.: the key falls through to the_husk");

        fev(p);
        Vec3 from = p.position();
        key();
        assertFalse(state(p).isTier3AbilityActive(), "the archetype took the key");
        assertEquals("Phase Shift", last(p).text().getString());
        // A bound of 2.9 rather than exactly 3 leaves room for rounding in the distance.
        assertTrue(p.position().distanceTo(from) > 2.9);
    }

    // ── Detector rules ──

    @Test
    void detectorMatchesExactPairsAnyPairOrNothing() {
        ServerPlayer p = TestHost.freshPlayer();
        // The order of the tier 2 ids does not matter.
        assertEquals(rl("apex_hunter"), detect(p, "twitchy_nerves", "apex_predator", "sensory_overload", "feral_edge"), "order-free pair");
        assertEquals(rl("the_phantom"), detect(p, "photosensitivity", "the_husk", "ghoulish_skin", "sensory_overload"), "second pair");
        // A third tier 2 entry stops the match, even though the pair is held.
        assertNull(detect(p, "twitchy_nerves", "apex_predator", "feral_edge", "sensory_overload", "iron_stomach"), "three held is no pair");
        assertNull(detect(p, "twitchy_nerves", "apex_predator", "feral_edge"));
        assertNull(detect(p, "sallow_eyes", "apex_predator", "feral_edge", "sensory_overload"), "wrong tier 1");

        // The chaotic accepts any two tier 2 entries, but a repeated id does not count as two.
        assertEquals(rl("the_chaotic"), detect(p, "neural_flicker", "neural_decay", "iron_stomach", "calcite_veins"), "any two");
        assertNull(detect(p, "neural_flicker", "neural_decay", "iron_stomach", "iron_stomach"), "two distinct");

        // After a chaotic match, unlocking and clearing tier 3 leave the archetype in place,
        // because detection skips unlocked states.
        detect(p, "neural_flicker", "neural_decay", "iron_stomach", "calcite_veins");
        state(p).setLocked(false);
        state(p).setTier3(null);
        ArchetypeDetector.detect(p);
        assertEquals(rl("the_chaotic"), state(p).getArchetype(), "an unlocked state is left alone");
    }

    // ── Helpers ──

    /** Locks the loadout given (tier 1, tier 3, then the tier 2 ids) and runs detection; the archetype found. */
    private static ResourceLocation detect(ServerPlayer p, String t1, String t3, String... t2) {
        // Tier 2 is cleared first so entries from an earlier call do not pile up. Each entry is
        // added at FULL with both flags false. Locking before detect matters, since detection
        // leaves unlocked states alone.
        MutationState ms = state(p);
        ms.getTier2List().clear();
        ms.setTier1(rl(t1));
        ms.setTier3(rl(t3));
        for (String id : t2) ms.addTier2Entry(new MutationState.T2Entry(rl(id), false, false, ScaleState.FULL));
        ms.setLocked(true);
        ArchetypeDetector.detect(p);
        return state(p).getArchetype();
    }

    /**
     * Gives a fresh player whose loadout the set command has filled and locked for the named
     * archetype.
     */
    private static ServerPlayer aligned(String archetype) {
        ServerPlayer p = TestHost.freshPlayer();
        TestHost.host().command("dalrenix archetype set " + archetype);
        return p;
    }

    /**
     * Sets the flag, then reapplies every mutation so flag-dependent effects change at once, with
     * no serum use or ticking.
     */
    private static void fev(ServerPlayer p) {
        state(p).setFevSerumApplied(true);
        MutationEngine.reapplyAll(p);
    }

    /** Presses the ability key: slot 2 of the toggle payload, sent to the server. */
    private static void key() { PacketDistributor.sendToServer(new ToggleAbilityPayload(2)); }

    /** Ticks until the next tick is a reactor pulse tick. */
    private static void toPulse(ServerPlayer p) {
        while ((p.tickCount + 1) % 20 != 0) TestHost.host().tick();
    }

    private static Zombie zombie(ServerPlayer p, double dx, double dz) {
        return spawn(p, new Zombie(p.level()), dx, dz);
    }

    private static Critter critter(ServerPlayer p, double dx, double dz) {
        return spawn(p, new Critter(p.level()), dx, dz);
    }

    /**
     * The mob is placed at the player's height, offset by dx and dz, and added to the level.
     */
    private static <T extends LivingEntity> T spawn(ServerPlayer p, T mob, double dx, double dz) {
        mob.setPos(p.getX() + dx, p.getY(), p.getZ() + dz);
        p.level().addFreshEntity(mob);
        return mob;
    }

    /**
     * At 1 health one attack kills. The assert confirms the mob was removed right away.
     */
    private static void kill(ServerPlayer p, LivingEntity mob) {
        mob.setHealth(1);
        p.attack(mob);
        assertTrue(mob.isRemoved());
    }

    /** Damage a bare-handed punch does to a fresh zombie. */
    private static int punch(ServerPlayer p) {
        // A spare zombie 2 blocks off takes one punch. The damage is max health minus what is
        // left, and the int cast drops any fraction.
        Zombie z = zombie(p, 2, 0);
        p.attack(z);
        z.discard();
        return (int) (z.getMaxHealth() - z.getHealth());
    }

    private static MutationState state(ServerPlayer p) { return p.getData(ModAttachments.MUTATIONS); }

    private static ServerPlayer.Message last(ServerPlayer p) { return p.messages.get(p.messages.size() - 1); }

    private static SoundEvent lastSound(ServerPlayer p) { return p.level().sounds.get(p.level().sounds.size() - 1).sound(); }

    private static SyncMutationsPayload lastSync(ServerPlayer p) {
        // Scans the payloads from newest to oldest. It expects at least one sync payload to have
        // been sent.
        for (int i = p.payloads.size() - 1; ; i--) if (p.payloads.get(i) instanceof SyncMutationsPayload s) return s;
    }

    private static ResourceLocation rl(String path) { return ResourceLocation.fromNamespaceAndPath("dalrenix", path); }

    /**
     * Sets all five nd buff flags on at once.
     */
    private static void forceBuffs(MutationState ms) {
        ms.ndMuscleBuffActive = ms.ndMotorBuffActive = ms.ndFocusBuffActive = ms.ndSensoryBuffActive = ms.ndPainBuffActive = true;
    }
}
