/*
 * Exercises the mod's radiation system through a test host, one JUnit test per behaviour: per-tick
 * rad gain from biome, depth, nearby source blocks, water and armour; sickness effects; hazard
 * blocks at the feet; client sync; the rads commands; and the reset on death. Each test takes a
 * fresh player from TestHost, advances the server with host ticks, then reads the RADIATION and
 * MUTATIONS attachments or the payloads the player was sent. Most gain checks use gainIn, which
 * sets the level's default biome for exactly one tick and then restores plains. setRads also
 * writes the mutation state's prevRads, and withConfig changes a config value only while its
 * lambda runs.
 */
package com.dalrenix.radiation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.attachment.RadiationData;
import com.dalrenix.config.ModConfigSpec;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.network.ClientRadiationStore;
import com.dalrenix.network.SyncMutationsPayload;
import com.dalrenix.network.SyncRadiationPayload;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModFluids;
import com.dalrenix.registry.ModItems;
import com.dalrenix.registry.ModMobEffects;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The radiation system as the player meets it: environment, protection, sickness, hazards, sync, commands, death. */
class RadiationTest {
    /**
     * Tolerance for float comparisons, since expected gains are products of float rates and
     * factors that rarely come out exact.
     */
    private static final float EPS = 1e-4f;

    // ── Jobs through the start ──

    @Test
    void biomeRatesFromConfigAndTableTimesGlobalMultiplier() {
        ServerPlayer p = TestHost.freshPlayer();
        assertEquals(0.55f, gainIn(p, "glowing_wastes"), EPS);   // config
        assertEquals(0.35f, gainIn(p, "scorched_badlands"), EPS); // static table
        assertEquals(0f, gainIn(p, null), EPS);                   // plains: no rate
        withConfig(ModConfigSpec.RATE_GLOBAL_MULTIPLIER, 2.0, () -> {
            // With the global multiplier at 2.0 each expected value is double the biome's base
            // rate, so these imply base rates of 0.38 and 0.22.
            assertEquals(0.76f, gainIn(p, "nuclear_desert"), EPS);
            assertEquals(0.44f, gainIn(p, "fallout_peaks"), EPS);
        });
        // Setting the bog's config rate to 1.0 is expected to give exactly 1.0 per tick, with the
        // global multiplier back at its old value.
        withConfig(ModConfigSpec.RATE_TOXIC_BOG, 1.0, () -> assertEquals(1.0f, gainIn(p, "toxic_bog"), EPS));
        // Rads are raised first so that verdant_hollow's net loss of 0.12 per tick is not cut
        // short by the clamp at zero.
        setRads(p, 100);
        assertEquals(-0.12f, gainIn(p, "verdant_hollow"), EPS);
    }

    @Test
    void undergroundDrainNeedsRoofAndLowY() {
        ServerPlayer p = TestHost.freshPlayer();
        p.serverLevel().setDefaultBiome(TestHost.biome("dalrenix", "glowing_wastes"));
        BlockPos at = p.blockPosition();
        Host host = TestHost.host();
        // Stone ten blocks above the starting column is the roof; the last teleport moves ten
        // blocks east, out from under it.
        host.placeBlock(at.above(10), Blocks.STONE.defaultBlockState());
        // Ten rads give the underground drain something to remove; at zero the loss would be
        // clamped away.
        setRads(p, 10);
        p.teleportTo(at.getX() + 0.5, 63, at.getZ() + 0.5);
        assertEquals(0.55f, gain(p, 1), EPS); // roofed at Y 63: surface path
        p.teleportTo(at.getX() + 0.5, 62, at.getZ() + 0.5);
        // Below Y 63 under a roof the biome rate is replaced by a flat drain of 0.08, even in
        // glowing_wastes.
        assertEquals(-0.08f, gain(p, 1), EPS); // roofed below Y 63: drain, no biome rate
        p.teleportTo(at.getX() + 10.5, 62, at.getZ() + 0.5);
        assertEquals(0.55f, gain(p, 1), EPS); // open sky below Y 63: surface path
    }

    @Test
    void sourceBlocksWithinFourBlocks() {
        ServerPlayer p = TestHost.freshPlayer();
        BlockPos at = p.blockPosition();
        BlockState barrel = ModBlocks.NUCLEAR_WASTE_BARREL.get().defaultBlockState();
        Host host = TestHost.host();
        // Barrels at (4,0,4) and (-4,-4,0) count but (5,0,0) does not, so the range is checked per
        // axis as a cube: a sphere of radius 4 would drop (4,0,4), which lies about 5.66 away.
        host.placeBlock(at.offset(4, 0, 4), barrel);
        host.placeBlock(at.offset(-4, -4, 0), barrel);
        host.placeBlock(at.offset(5, 0, 0), barrel);
        // Plains adds nothing, so the 0.30 is the two counted barrels alone.
        assertEquals(0.30f, gain(p, 1), EPS);
        // Underground the barrels outweigh the drain.
        host.placeBlock(at.above(20), Blocks.STONE.defaultBlockState());
        // At Y 62 under the stone the drain applies, yet the tick is still a net gain of 0.22
        // because barrels are added on top of it.
        p.teleportTo(p.getX(), 62, p.getZ());
        assertEquals(-0.08f + 0.30f, gain(p, 1), EPS);
    }

    @Test
    void waterIsContaminatedInTheSixWaterBiomes() {
        ServerPlayer p = TestHost.freshPlayer();
        TestHost.host().placeBlock(p.blockPosition(), Blocks.WATER.defaultBlockState());
        // Water adds 0.06 on top of dead_river's 0.10 biome rate.
        assertEquals(0.10f + 0.06f, gainIn(p, "dead_river"), EPS);
        assertEquals(0.20f + 0.06f, gainIn(p, "toxic_bog"), EPS);
        // glowing_wastes is not one of the water biomes, so standing in water there adds nothing
        // to its 0.55.
        assertEquals(0.55f, gainIn(p, "glowing_wastes"), EPS);
        assertEquals(0f, gainIn(p, null), EPS);
    }

    @Test
    void hazmatPiecesCutGains() {
        ServerPlayer p = TestHost.freshPlayer();
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.HAZMAT_HELMET.get()));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.HAZMAT_BOOTS.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.APPLE)); // not hazmat
        // Two pieces at 0.225 cut 45%, so 0.55 × 0.55 = 0.3025 per tick; the apple in the chest
        // slot does not count.
        assertEquals(0.55f * (1 - 2 * 0.225f), gainIn(p, "glowing_wastes"), EPS);
    }

    @Test
    void radSicknessIrradiatedWitherHealAndFood() {
        ServerPlayer p = TestHost.freshPlayer();
        // 550 rads lies in the 500–749.9 band, so Irradiated is amplifier 2 and Wither has not
        // started yet.
        setRads(p, 550);
        TestHost.host().tick();
        assertEquals(2, p.getEffect(ModMobEffects.IRRADIATED).getAmplifier());
        assertFalse(p.hasEffect(MobEffects.WITHER));

        p.setHealth(10);
        p.heal(4);
        // At this level healing is scaled by 0.4: a heal of 4 restores 1.6.
        assertEquals(10 + 4 * 0.4f, p.getHealth(), EPS);

        setRads(p, 350);
        // Food starts at 10 so bread's 5 cannot hit the cap of 20, and saturation starts at 0 so
        // the result is bread's own contribution.
        p.getFoodData().setFoodLevel(10);
        p.getFoodData().setSaturation(0);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        TestHost.host().useItem(InteractionHand.MAIN_HAND);
        // Thirty-two ticks is how long eating bread takes, so the item is consumed by the end.
        TestHost.host().tick(32);
        // Bread gives 5 and 6.0; 15% of 5 rounds to 1 and 6.0 × 0.15 = 0.9 saturation is lost.
        assertEquals(14, p.getFoodData().getFoodLevel());
        assertEquals(5.1f, p.getFoodData().getSaturationLevel(), EPS);

        setRads(p, 800);
        TestHost.host().tick();
        assertEquals(0, p.getEffect(MobEffects.WITHER).getAmplifier());
        assertEquals(3, p.getEffect(ModMobEffects.IRRADIATED).getAmplifier());
    }

    @Test
    void environmentalHazardsAtTheFeet() {
        ServerPlayer p = TestHost.freshPlayer();
        Host host = TestHost.host();
        BlockPos feet = p.blockPosition();

        // Toxic sludge at the feet is expected to take 1 health from both the player and a zombie
        // standing in it within 10 ticks, and to poison the player.
        host.placeBlock(feet, ModFluids.TOXIC_SLUDGE_BLOCK.get().defaultBlockState());
        Zombie zombie = new Zombie(p.level());
        zombie.teleportTo(p.getX(), p.getY(), p.getZ());
        p.level().addFreshEntity(zombie);
        host.tick(10);
        assertEquals(19, p.getHealth(), EPS);
        assertEquals(19, zombie.getHealth(), EPS);
        assertTrue(p.hasEffect(MobEffects.POISON));
        // The zombie is discarded so it plays no part in the later hazards.
        zombie.discard();

        host.placeBlock(feet, ModFluids.IRRADIATED_WATER_BLOCK.get().defaultBlockState());
        // Three ticks in irradiated water give 15 rads in total.
        host.tick(3);
        assertEquals(15, rads(p), EPS);

        host.placeBlock(feet, ModBlocks.FROZEN_TOXIC_PUDDLE.get().defaultBlockState());
        // Health is reset so the frozen puddle's damage is measured alone: 1 health over 20 ticks,
        // plus Slowness II (amplifier 1).
        p.setHealth(20);
        host.tick(20);
        assertEquals(19, p.getHealth(), EPS);
        assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());

        host.placeBlock(feet, ModBlocks.TOXIC_FUNGUS.get().defaultBlockState());
        // Poison left from the sludge is removed first, so any poison found afterwards was applied
        // by the fungus.
        p.removeEffect(MobEffects.POISON);
        host.tick(20);
        assertTrue(p.getEffect(MobEffects.POISON).getDuration() > 80);

        // Breaking the fungus clears the feet, leaving only the two crystals, at (3,-1,-4) and
        // (-3,0,0), to act.
        host.breakBlock(feet);
        host.placeBlock(feet.offset(3, -1, -4), ModBlocks.RAD_CRYSTAL.get().defaultBlockState());
        host.placeBlock(feet.offset(-3, 0, 0), ModBlocks.RAD_CRYSTAL.get().defaultBlockState());
        setRads(p, 0);
        host.tick(20);
        // Twenty ticks give 60 rads from the two crystals, applied as a flat amount each second
        // rather than per tick.
        assertEquals(60, rads(p), EPS); // once a second, flat
    }

    @Test
    void hazardImmunitiesFromMutations() {
        ServerPlayer p = TestHost.freshPlayer();
        Host host = TestHost.host();
        BlockPos feet = p.blockPosition();
        MutationState state = p.getData(ModAttachments.MUTATIONS);
        // The tier-2 calcite_veins entry at HALF scale and the tier-3 full_ghoulification together
        // are expected to block every hazard placed below.
        state.addTier2Entry(new MutationState.T2Entry(id("calcite_veins"), false, false, ScaleState.HALF));
        state.setTier3(id("full_ghoulification"));
        for (BlockState hazard : List.of(ModFluids.TOXIC_SLUDGE_BLOCK.get().defaultBlockState(),
                ModBlocks.FROZEN_TOXIC_PUDDLE.get().defaultBlockState(), ModFluids.IRRADIATED_WATER_BLOCK.get().defaultBlockState())) {
            host.placeBlock(feet, hazard);
            host.tick(20);
        }
        host.placeBlock(feet.offset(1, 0, 0), ModBlocks.RAD_CRYSTAL.get().defaultBlockState());
        host.tick(20);
        // After all four hazards the player still has full health, no poison and no rads.
        assertEquals(20, p.getHealth());
        assertFalse(p.hasEffect(MobEffects.POISON));
        assertEquals(0, rads(p));
    }

    @Test
    void syncEveryTenTicksAndAtLoginAndRespawn() {
        ServerPlayer p = TestHost.freshPlayer();
        Host host = TestHost.host();
        setRads(p, 40);
        // With Rad-X ticks left, the sync payload's flag is expected to be true.
        p.getData(ModAttachments.RADIATION).setRadXTicks(20);
        host.tick(10);
        // Ten ticks produce exactly one radiation payload, carrying rads and the Rad-X flag.
        assertEquals(List.of(new SyncRadiationPayload(40, true)), radPayloads(p));
        // The client store is expected to hold the values from that payload, so the test host
        // delivers payloads to the client handler.
        assertEquals(40, ClientRadiationStore.getRads(), EPS);
        assertTrue(ClientRadiationStore.isRadXActive());

        // Rejoining yields a new player object whose payload list holds the login sync, and the
        // rads persisted across the rejoin.
        ServerPlayer again = host.rejoin();
        assertEquals(List.of(new SyncRadiationPayload(40, true)), radPayloads(again));
        assertEquals(40, rads(again), EPS);
    }

    @Test
    void radsCommandsAndPermission() {
        ServerPlayer p = TestHost.freshPlayer();
        Host host = TestHost.host();
        assertEquals(List.of("Set rads to 950.0"), host.command("dalrenix rads set 950"));
        // Adding clamps at both ends: 950 + 100 gives 1000, and 1000 - 1000 gives 0.
        assertEquals(List.of("Rads now: 1000.0"), host.command("dalrenix rads add 100"));
        assertEquals(List.of("Rads now: 0.0"), host.command("dalrenix rads add -1000"));
        // Each of the three commands sends one sync payload, in command order.
        assertEquals(List.of(new SyncRadiationPayload(950, false), new SyncRadiationPayload(1000, false),
                new SyncRadiationPayload(0, false)), radPayloads(p));
        // These are the argument parser's bounds: add accepts down to -1000, set down to 0.
        assertEquals("Float must not be less than -1000.0, found -1001.0", host.command("dalrenix rads add -1001").get(0));
        assertEquals("Float must not be less than 0.0, found -1.0", host.command("dalrenix rads set -1").get(0));

        int before = p.messages.size();
        // At permission level 1 the command is not available at all, so the reply is "Unknown
        // command" and rads stay at 0.
        CommandSourceStack low = new CommandSourceStack(host.server(), p.serverLevel(), p, 1, "Dev");
        host.server().getCommands().performPrefixedCommand(low, "dalrenix rads set 500");
        assertEquals("Unknown command", p.messages.get(before).text().getString());
        assertEquals(0, rads(p), EPS);

        // The server console has no player entity, so a player-only command fails there.
        CommandSourceStack console = host.server().createCommandSourceStack();
        host.server().getCommands().performPrefixedCommand(console, "dalrenix rads get");
        assertEquals("A player is required to run this command here", console.output.get(0).getString());
    }

    @Test
    void deathResetsRadsAndJoinsResync() {
        ServerPlayer p = TestHost.freshPlayer();
        Host host = TestHost.host();
        // RadAway ticks are set so the test can show respawn clears them along with rads.
        setRads(p, 700);
        p.getData(ModAttachments.RADIATION).setRadAwayTicks(50);
        ServerPlayer respawned = host.respawn();
        RadiationData data = respawned.getData(ModAttachments.RADIATION);
        assertEquals(0, data.getRads());
        assertEquals(0, data.getRadAwayTicks());
        assertEquals(List.of(new SyncRadiationPayload(0, false)), radPayloads(respawned));

        // Payloads are cleared so the next checks see only what the dimension change sends.
        respawned.payloads.clear();
        ResourceKey<Level> nether = ResourceKey.create(ResourceKey.createRegistryKey(Level.OVERWORLD.registry()),
                ResourceLocation.withDefaultNamespace("the_nether"));
        host.changeDimension(nether);
        // Changing dimension resends the mutation sync.
        assertTrue(respawned.payloads.stream().anyMatch(x -> x instanceof SyncMutationsPayload));
        setRads(respawned, 5);
        // Periodic sync keeps running in the new dimension.
        host.tick(10);
        assertEquals(List.of(new SyncRadiationPayload(5, false)), radPayloads(respawned));
        // Returns the player to the overworld before the test ends.
        host.changeDimension(Level.OVERWORLD);
    }

    // ── The rules the jobs rest on ──

    @Test
    void irradiatedAmplifierBands() {
        ServerPlayer p = TestHost.freshPlayer();
        // Bands are 250 rads wide: below 250 gives amplifier 0, up to 3 from 750; even 0.5 rads
        // applies the effect.
        float[] rads = {0.5f, 249.9f, 250, 499.9f, 500, 749.9f, 750, 1000};
        int[] amps = {0, 0, 1, 1, 2, 2, 3, 3};
        for (int i = 0; i < rads.length; i++) {
            setRads(p, rads[i]);
            TestHost.host().tick();
            MobEffectInstance e = p.getEffect(ModMobEffects.IRRADIATED);
            assertEquals(amps[i], e.getAmplifier(), "at " + rads[i]);
            // The duration is 40 on every check, so the effect is reapplied each tick rather than
            // left to run down.
            assertEquals(40, e.getDuration());
        }
        // At exactly zero rads the effect is removed.
        setRads(p, 0);
        TestHost.host().tick();
        assertNull(p.getEffect(ModMobEffects.IRRADIATED));
    }

    @Test
    void radsClampToZeroAndThousand() {
        ServerPlayer p = TestHost.freshPlayer();
        setRads(p, 999.9f);
        // From 999.9 a gain of 0.55 would reach 1000.45, but the stored value is clamped to 1000.
        gainIn(p, "glowing_wastes");
        assertEquals(1000, rads(p));
        setRads(p, 0.05f);
        // From 0.05 a loss of 0.12 would go below zero, but it is clamped to 0.
        gainIn(p, "verdant_hollow");
        assertEquals(0, rads(p));
    }

    @Test
    void hazmatCapAndSicknessResistance() {
        ServerPlayer p = TestHost.freshPlayer();
        for (EquipmentSlot s : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            p.setItemSlot(s, new ItemStack(switch (s) {
                case HEAD -> ModItems.HAZMAT_HELMET.get();
                case CHEST -> ModItems.HAZMAT_CHESTPLATE.get();
                case LEGS -> ModItems.HAZMAT_LEGGINGS.get();
                default -> ModItems.HAZMAT_BOOTS.get();
            }));
        }
        // Four pieces at 0.225 cut 90%, so 10% of 0.55 remains.
        assertEquals(0.55f * 0.1f, gainIn(p, "glowing_wastes"), EPS); // 4 × 0.225
        // At 0.5 per piece four pieces would sum to 2.0, yet 5% of the gain still remains, so the
        // total cut is capped at 0.95.
        withConfig(ModConfigSpec.HAZMAT_GAIN_REDUCTION, 0.5, () -> assertEquals(0.55f * 0.05f, gainIn(p, "glowing_wastes"), EPS));
        setRads(p, 100);
        // Armour reduces gains only; the biome's drain passes at full size.
        assertEquals(-0.12f, gainIn(p, "verdant_hollow"), EPS); // drain not cut

        // Four pieces at 0.125 resist half the sickness: Wither stays, heal cut halves.
        setRads(p, 850);
        TestHost.host().tick();
        assertTrue(p.hasEffect(MobEffects.WITHER));
        p.setHealth(10);
        p.heal(4);
        // The heal cut here is 0.95, halved by the four pieces' 0.5 resistance, so a heal of 4
        // restores 4 × 0.525 = 2.1.
        assertEquals(10 + 4 * (1 - 0.95f * 0.5f), p.getHealth(), EPS);
        // Four at 0.25 resist it all.
        withConfig(ModConfigSpec.HAZMAT_SICKNESS_REDUCTION, 0.25, () -> {
            p.removeEffect(MobEffects.WITHER);
            TestHost.host().tick();
            assertFalse(p.hasEffect(MobEffects.WITHER));
            p.setHealth(10);
            p.heal(4);
            assertEquals(14, p.getHealth(), EPS);
        });
    }

    @Test
    void radXAndRadAwaySteps() {
        ServerPlayer p = TestHost.freshPlayer();
        Host host = TestHost.host();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RAD_X.get()));
        host.useItem(InteractionHand.MAIN_HAND);
        // Using Rad-X sets its ticks to the full duration straight away; one tick later they are
        // one lower.
        assertEquals(RadiationConstants.RAD_X_DURATION, p.getData(ModAttachments.RADIATION).getRadXTicks());
        // While Rad-X is active only 20% of a gain is kept.
        assertEquals(0.55f * 0.2f, gainIn(p, "glowing_wastes"), EPS);
        assertEquals(RadiationConstants.RAD_X_DURATION - 1, p.getData(ModAttachments.RADIATION).getRadXTicks());
        setRads(p, 100);
        assertEquals(-0.12f, gainIn(p, "verdant_hollow"), EPS); // loss passes unchanged

        p.getData(ModAttachments.RADIATION).setRadXTicks(0);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RADAWAY.get()));
        host.useItem(InteractionHand.MAIN_HAND);
        // RadAway removes 2 rads per tick on top of the biome's gain: 0.55 - 2.
        assertEquals(0.55f - 2, gainIn(p, "glowing_wastes"), EPS);
        assertEquals(RadiationConstants.RAD_AWAY_DURATION - 1, p.getData(ModAttachments.RADIATION).getRadAwayTicks());
        p.getData(ModAttachments.RADIATION).setRadAwayTicks(1);
        // With one tick left only the first of three ticks drains 2; plains adds nothing, so the
        // total is -2.
        assertEquals(-2, gain(p, 3), EPS); // runs out
    }

    @Test
    void radDrinkerDampsLossAndTurnsSicknessIntoBuffs() {
        ServerPlayer p = TestHost.freshPlayer();
        p.getData(ModAttachments.MUTATIONS).setTier3(id("rad_drinker"));
        setRads(p, 100);
        // rad_drinker keeps only 33% of any loss while gains stay whole.
        assertEquals(-0.12f * 0.33f, gainIn(p, "verdant_hollow"), EPS);
        assertEquals(0.55f, gainIn(p, "glowing_wastes"), EPS);
        p.getData(ModAttachments.RADIATION).setRadAwayTicks(10);
        // The RadAway drain is damped the same way: 2 × 0.33 per tick.
        assertEquals(-2 * 0.33f, gainIn(p, null), EPS);
        p.getData(ModAttachments.RADIATION).setRadAwayTicks(0);

        setRads(p, 299);
        TestHost.host().tick();
        // At 299 rads no buffs are given.
        assertFalse(p.hasEffect(MobEffects.DAMAGE_BOOST));
        setRads(p, 900);
        TestHost.host().tick();
        // At 900 rads sickness becomes these five buffs, and no Wither is applied.
        for (Holder<MobEffect> e : List.of(MobEffects.DAMAGE_BOOST, MobEffects.MOVEMENT_SPEED,
                MobEffects.DAMAGE_RESISTANCE, MobEffects.DIG_SPEED, MobEffects.REGENERATION)) {
            assertTrue(p.hasEffect(e));
        }
        assertFalse(p.hasEffect(MobEffects.WITHER));

        // Immune to irradiated water and crystals.
        setRads(p, 900);
        Host host = TestHost.host();
        host.placeBlock(p.blockPosition(), ModFluids.IRRADIATED_WATER_BLOCK.get().defaultBlockState());
        host.placeBlock(p.blockPosition().offset(2, 0, 0), ModBlocks.RAD_CRYSTAL.get().defaultBlockState());
        // Neither irradiated water nor a crystal adds rads over 20 ticks, and plains adds none, so
        // the total change is zero.
        assertEquals(0, gain(p, 20), EPS);
    }

    // ── Helpers ──

    private static float rads(ServerPlayer p) { return p.getData(ModAttachments.RADIATION).getRads(); }

    /** Sets rads as a reading the mutation engine has already seen, so no threshold is crossed. */
    private static void setRads(ServerPlayer p, float value) {
        p.getData(ModAttachments.RADIATION).setRads(value);
        p.getData(ModAttachments.MUTATIONS).prevRads = value;
    }

    /** Rads gained over some ticks. */
    private static float gain(ServerPlayer p, int ticks) {
        // Rads are clamped to 0–1000, so near a bound this returns the clamped difference, not the
        // raw gain.
        float before = rads(p);
        TestHost.host().tick(ticks);
        return rads(p) - before;
    }

    /** Rads gained in one tick in a biome of the mod (null: plains). */
    private static float gainIn(ServerPlayer p, String biome) {
        // The default biome applies wherever the level has no other biome set, so this selects the
        // biome for the player's position.
        p.serverLevel().setDefaultBiome(biome == null ? TestHost.biome("minecraft", "plains") : TestHost.biome("dalrenix", biome));
        try {
            return gain(p, 1);
        } finally {
            // Plains is restored even if the tick throws, so the biome never leaks into the next
            // check.
            p.serverLevel().setDefaultBiome(TestHost.biome("minecraft", "plains"));
        }
    }

    private static List<SyncRadiationPayload> radPayloads(ServerPlayer p) {
        // Keeps only radiation payloads, in the order the player's list holds them, so tests can
        // compare them with a list.
        return p.payloads.stream().filter(x -> x instanceof SyncRadiationPayload).map(x -> (SyncRadiationPayload) x).toList();
    }

    private static void withConfig(DoubleValue value, double set, Runnable body) {
        double old = value.get();
        value.set(set);
        // The old value is restored in finally, so a failed assertion inside the body does not
        // leave the config changed for later tests.
        try {
            body.run();
        } finally {
            value.set(old);
        }
    }

    /**
     * Builds an id in the mod's namespace for mutation ids.
     */
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("dalrenix", path); }
}
