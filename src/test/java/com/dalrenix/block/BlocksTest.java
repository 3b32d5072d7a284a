/*
 * Exercises the mod's decontamination arch, spreading fungus and two fluids by acting on the host
 * level as play would: placing and breaking blocks, setting redstone power, killing mobs and
 * advancing ticks. Results are read back from block state properties, from the sounds and
 * particles the level records, from scheduled ticks, and from the player's radiation attachment.
 * buildArch turns one middle position into the five arch pieces, and formed, lastSound, rads and
 * setRads wrap those reads. Each test builds around a fresh player's block position, so the player
 * stands in the pass-through when an arch is built there.
 */
package com.dalrenix.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModFluidTypes;
import com.dalrenix.registry.ModFluids;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The mod's blocks and fluids placed, powered, ticked and stood in as in play. */
class BlocksTest {
    /**
     * The four side neighbours of a block. fungusAround only counts among them and the boxed-in
     * case surrounds a block with them, so their order does not matter.
     */
    private static final List<Direction> HORIZONTAL = List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    private final Host host = TestHost.host();

    /** Builds an arch over the pass-through {@code middle}: posts {@code post0} (west/north) and {@code post2}, stairs, top last. */
    private List<BlockPos> buildArch(BlockPos middle, boolean alongZ, Block post0, Block post2) {
        // With middle at 0, 64, 0 and alongZ false, p0 is -1, 64, 0 (west) and p2 is 1, 64, 0. The
        // stairs sit one block above each post and the top at 0, 65, 0. With alongZ true, p0 is
        // north and p2 south.
        Direction along = alongZ ? Direction.SOUTH : Direction.EAST;
        BlockPos p0 = middle.relative(along.getOpposite());
        BlockPos p2 = middle.relative(along);
        host.placeBlock(p0, post0.defaultBlockState());
        host.placeBlock(p2, post2.defaultBlockState());
        host.placeBlock(p0.above(), ModBlocks.DECON_ARCH_STAIR.get().defaultBlockState());
        host.placeBlock(p2.above(), ModBlocks.DECON_ARCH_STAIR.get().defaultBlockState());
        // The top goes in after the other four pieces. The first test then expects the activate
        // sound to be the latest one recorded and all five pieces to be FORMED.
        host.placeBlock(middle.above(), ModBlocks.DECONTAMINATION_ARCH.get().defaultBlockState());
        // The list comes back as posts, stairs, top and is unmodifiable, so a caller that appends
        // to it must copy it first.
        return List.of(p0, p2, p0.above(), p2.above(), middle.above());
    }

    /**
     * getValue throws when the state has no FORMED property, so this is only called on posts,
     * stairs, tops and the hub.
     */
    private boolean formed(BlockPos pos) { return host.level().getBlockState(pos).getValue(DecontaminationArchBlock.FORMED); }

    /**
     * Reads the newest recorded sound; the call throws if nothing has played yet.
     */
    private SoundEvent lastSound() { return host.level().sounds.get(host.level().sounds.size() - 1).sound(); }

    private static float rads(ServerPlayer player) { return player.getData(ModAttachments.RADIATION).getRads(); }

    private static void setRads(ServerPlayer player, float rads) { player.getData(ModAttachments.RADIATION).setRads(rads); }

    @Test
    void poweredArchPurgesAndBreakingAPieceDeformsIt() {
        ServerPlayer player = TestHost.freshPlayer();
        ServerLevel level = host.level();
        BlockPos middle = player.blockPosition();
        BlockPos hub = middle.west();
        // Particle baseline, so the count below sees only particles spawned while the arch is
        // built.
        int particles = level.particles.size();
        for (BlockPos pos : buildArch(middle, false, ModBlocks.DECON_CONTROL_HUB.get(), ModBlocks.DECONTAMINATION_ARCH.get())) assertTrue(formed(pos), pos.toString());
        assertEquals(SoundEvents.BEACON_ACTIVATE, lastSound());
        // Exactly 12 end-rod particles must fall inside the pass-through block, found by flooring
        // each particle's coordinates with BlockPos.containing.
        assertEquals(12, level.particles.subList(particles, level.particles.size()).stream()
                .filter(p -> p.type() == ParticleTypes.END_ROD && BlockPos.containing(p.x(), p.y(), p.z()).equals(middle)).count());

        // With alongZ false the hub is p0, west of middle. Power 15 on the block beneath it sets
        // POWERED and a light level of 8.
        level.setRedstonePower(hub.below(), 15);
        BlockState hubState = level.getBlockState(hub);
        assertTrue(hubState.getValue(DeconControlHubBlock.POWERED));
        assertEquals(8, hubState.getLightEmission());
        setRads(player, 200f);
        host.tick(20);
        // 20 ticks in the powered, formed arch take the player from 200 to 150 rads, a drop of 50.
        assertEquals(150f, rads(player));
        assertEquals(SoundEvents.BEACON_AMBIENT, lastSound());

        // middle.east().above() is the east stair. Removing that one piece must clear FORMED on
        // every piece left, including the hub on the far side.
        host.breakBlock(middle.east().above());
        for (BlockPos pos : List.of(hub, middle.east(), middle.west().above(), middle.above())) assertFalse(formed(pos), pos.toString());
        assertEquals(SoundEvents.BEACON_DEACTIVATE, lastSound());
        // The hub's power source is still in place, so the unchanged rads show the purge also
        // needs the arch formed.
        host.tick(20);
        assertEquals(150f, rads(player));
    }

    @Test
    void archPatternAxesWrongPiecesAndHubPower() {
        ServerPlayer player = TestHost.freshPlayer();
        ServerLevel level = host.level();
        Block arch = ModBlocks.DECONTAMINATION_ARCH.get();
        Block hub = ModBlocks.DECON_CONTROL_HUB.get();
        // Along Z, arch and hub the other way round: it forms, and the unpowered hub holds the purge back.
        BlockPos middle = player.blockPosition();
        // alongZ true puts the arch post north of middle and the hub south, the reverse order of
        // the first test.
        for (BlockPos pos : buildArch(middle, true, arch, hub)) assertTrue(formed(pos), pos.toString());
        setRads(player, 200f);
        host.tick(20);
        // The arch is formed but unpowered, so after 20 ticks the rads are still 200.
        assertEquals(200f, rads(player));
        // Power goes to the block east of the hub, so a side neighbour's power counts as well as
        // power from below.
        level.setRedstonePower(middle.south().east(), 15);
        host.tick(20);
        assertEquals(150f, rads(player));
        level.setRedstonePower(middle.south().east(), 0);
        // This read comes right after the power is removed, with no tick between, so POWERED drops
        // at once.
        assertFalse(level.getBlockState(middle.south()).getValue(DeconControlHubBlock.POWERED));

        // Wrong pieces: two arch posts, two hubs, a stair as a post, a block in the pass-through.
        int sounds = level.sounds.size();
        // at is 10 blocks south of middle, clear of the first arch, which spans one block either
        // side of middle along Z. The four wrong arches run along X, 4 blocks apart, so they share
        // no pieces.
        BlockPos at = middle.offset(0, 0, 10);
        // Stone goes into the fourth arch's pass-through before that arch is built: its posts and
        // stairs are right, but its middle is blocked.
        host.placeBlock(at.offset(0, 0, 12), Blocks.STONE.defaultBlockState());
        // Copied into an ArrayList because buildArch returns an immutable list and the positions
        // of the other arches are appended to it.
        List<BlockPos> wrong = new java.util.ArrayList<>(buildArch(at, false, arch, arch));
        wrong.addAll(buildArch(at.offset(0, 0, 4), false, hub, hub));
        // A stair stands where the first post belongs, with another stair above it.
        wrong.addAll(buildArch(at.offset(0, 0, 8), false, ModBlocks.DECON_ARCH_STAIR.get(), hub));
        wrong.addAll(buildArch(at.offset(0, 0, 12), false, arch, hub));
        for (BlockPos pos : wrong) assertFalse(formed(pos), pos.toString());
        // Breaking an unformed piece plays nothing.
        host.breakBlock(at.above());
        // at.above() is the top of the first wrong arch, and breaking it must add no recorded
        // sound.
        assertEquals(sounds, level.sounds.size());
    }

    @Test
    void fevSporeMotherFungusSpreadsOnItsScheduledTick() {
        ServerPlayer player = TestHost.freshPlayer();
        ServerLevel level = host.level();
        Block fungus = ModBlocks.TOXIC_FUNGUS.get();
        host.command("dalrenix archetype set fungal_horror");
        player.getData(ModAttachments.MUTATIONS).setFevSerumApplied(true);
        BlockPos grown = null;
        // Kills up to 100 zombies 4 blocks east of the player and stops at the first death that
        // leaves fungus at the zombie's block. At the 30% rate in the message, all 100 miss with
        // chance 0.7^100, about 3 in 10^16.
        for (int i = 0; i < 100 && grown == null; i++) {
            Zombie zombie = new Zombie(level);
            zombie.setPos(player.getX() + 4, player.getY(), player.getZ());
            level.addFreshEntity(zombie);
            // A player-attack source with 1000 damage kills the zombie at once, with the player as
            // attacker.
            zombie.hurt(player.damageSources().playerAttack(player), 1000f);
            if (level.getBlockState(zombie.blockPosition()).is(fungus)) grown = zombie.blockPosition();
        }
        assertNotNull(grown, "Spore Mother places a fungus on 30% of kills");
        // The new fungus must carry a scheduled tick for its own block.
        assertTrue(level.hasScheduledTick(grown, fungus));
        // Nothing spreads in the first 499 ticks, and by tick 700 exactly one of the four sides
        // holds fungus. So the spread happens in that window and fills a single cell.
        host.tick(499);
        assertEquals(0, fungusAround(grown));
        host.tick(201);
        assertEquals(1, fungusAround(grown));

        // Boxed in: the attempt finds no empty cell.
        BlockPos boxed = grown.offset(0, 0, 6);
        // boxed is 6 blocks south of grown, clear of the first fungus and the cell it spread into.
        host.placeBlock(boxed, fungus.defaultBlockState());
        for (Direction d : HORIZONTAL) host.placeBlock(boxed.relative(d), Blocks.STONE.defaultBlockState());
        // The 500-tick delay is scheduled here, so the 500 ticks below reach it exactly.
        level.scheduleTick(boxed, fungus, 500);
        host.tick(500);
        // With every side stone, the tick runs, places nothing and leaves no new scheduled tick.
        assertFalse(level.hasScheduledTick(boxed, fungus));
        for (Direction d : HORIZONTAL) assertTrue(level.getBlockState(boxed.relative(d)).is(Blocks.STONE));
    }

    /**
     * Counts fungus on the four horizontal neighbours, giving 0 to 4; the blocks above and below
     * are not checked.
     */
    private int fungusAround(BlockPos pos) {
        int n = 0;
        for (Direction d : HORIZONTAL) if (host.level().getBlockState(pos.relative(d)).is(ModBlocks.TOXIC_FUNGUS.get())) n++;
        return n;
    }

    @Test
    void fluidsAreWiredAndHurtThoseStandingInThem() {
        // Holds one fluid's source, flowing form, block, bucket, type and expected drop-off: 1 for
        // irradiated water, 2 for toxic sludge.
        record Fluid(BaseFlowingFluid source, BaseFlowingFluid flowing, LiquidBlock block, BucketItem bucket, FluidType type, int dropOff) {}
        for (Fluid f : List.of(
                new Fluid(ModFluids.IRRADIATED_WATER_SOURCE.get(), ModFluids.IRRADIATED_WATER_FLOWING.get(), ModFluids.IRRADIATED_WATER_BLOCK.get(),
                        ModFluids.IRRADIATED_WATER_BUCKET.get(), ModFluidTypes.IRRADIATED_WATER_TYPE.get(), 1),
                new Fluid(ModFluids.TOXIC_SLUDGE_SOURCE.get(), ModFluids.TOXIC_SLUDGE_FLOWING.get(), ModFluids.TOXIC_SLUDGE_BLOCK.get(),
                        ModFluids.TOXIC_SLUDGE_BUCKET.get(), ModFluidTypes.TOXIC_SLUDGE_TYPE.get(), 2))) {
            assertTrue(f.source().isSource());
            assertFalse(f.flowing().isSource());
            // The source and the flowing form must return the same linked objects, so either form
            // leads to the whole set.
            for (BaseFlowingFluid form : List.of(f.source(), f.flowing())) {
                assertSame(f.source(), form.getSource());
                assertSame(f.flowing(), form.getFlowing());
                assertSame(f.block(), form.getBlock());
                assertSame(f.bucket(), form.getBucket());
                assertSame(f.type(), form.getFluidType());
                assertEquals(f.dropOff(), form.getDropOff());
            }
            // The liquid block's fluid field and the bucket's content field both point at the
            // source form.
            assertSame(f.source(), f.block().fluid);
            assertSame(f.source(), f.bucket().content);
        }

        ServerPlayer player = TestHost.freshPlayer();
        BlockPos feet = player.blockPosition();
        // Sludge is placed in the player's own block. 20 ticks later health is 18, and Poison at
        // amplifier 0 has 80 ticks left.
        host.placeBlock(feet, ModFluids.TOXIC_SLUDGE_BLOCK.get().defaultBlockState());
        host.tick(20);
        assertEquals(18f, player.getHealth());
        MobEffectInstance poison = player.getEffect(MobEffects.POISON);
        assertEquals(80, poison.getDuration());
        assertEquals(0, poison.getAmplifier());

        // Irradiated water at LEVEL 3, a flowing level rather than a source, replaces the sludge.
        // 20 ticks add 100 rads and health stays 18.
        host.placeBlock(feet, ModFluids.IRRADIATED_WATER_BLOCK.get().defaultBlockState().setValue(LiquidBlock.LEVEL, 3));
        host.tick(20);
        assertEquals(100f, rads(player));
        assertEquals(18f, player.getHealth());
    }
}
