/*
 * Tests the mod's world generation pieces once TestHost has started the game. The first calls the
 * surface-rule mixin's handler by reflection, passing a callback that holds a rule which always
 * gives stone. It then samples the returned rule through paint at chosen biomes, heights, depths
 * and water levels. The second reads every public field of ModBiomes as a biome key and checks
 * these keys against the biome registry. The third checks the tree decorator types and their
 * codecs, then runs each decorator with a RandomSource that plays back values from a deque, so
 * every roll is fixed and every value must be drawn.
 */
package com.dalrenix.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.dalrenix.TestHost;
import com.dalrenix.mixin.SurfaceRulesMixin;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModTreeDecorators;
import com.dalrenix.worldgen.treedecorators.AshenNoopDecorator;
import com.dalrenix.worldgen.treedecorators.AshenVineLeaveDecorator;
import com.dalrenix.worldgen.treedecorators.AshenVineTrunkDecorator;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Surface rules, biome keys and tree decorators, after the start has loaded the mod. */
class WorldgenTest {
    /**
     * The water level given for columns with no water; Integer.MIN_VALUE lies below any y used
     * here.
     */
    private static final int DRY = Integer.MIN_VALUE;

    @Test
    void surfaceRuleFromTheMixinPaintsModBiomesBeforeTheOriginal() throws Exception {
        // Called only for its effect, so the mod and its blocks are loaded before the mixin runs;
        // the returned host is not used.
        TestHost.host();
        BlockState stone = Blocks.STONE.defaultBlockState();
        // The original surface rule always gives stone, so any other state in the results must
        // come from the mixin's added rule. Sea level is 63.
        NoiseGeneratorSettings settings = new NoiseGeneratorSettings(stone, Blocks.WATER.defaultBlockState(), 63, SurfaceRules.state(stone));
        // What the transformer does at the return of surfaceRule(): hand the value to the handler.
        CallbackInfoReturnable<SurfaceRules.RuleSource> cir = new CallbackInfoReturnable<>("surfaceRule", true, settings.surfaceRule());
        Method handler = SurfaceRulesMixin.class.getDeclaredMethod("onSurfaceRule", CallbackInfoReturnable.class);
        handler.setAccessible(true);
        // The handler swaps the callback's return value, so cir now holds the combined rule.
        handler.invoke(new SurfaceRulesMixin(), cir);
        SurfaceRules.RuleSource rule = cir.getReturnValue();

        // Every mod biome paints its dry surface block at y 64 and depth 1 with something other
        // than stone.
        for (ResourceKey<Biome> biome : modBiomes()) assertNotEquals(stone, paint(rule, biome, 64, 1, DRY, true), biome.toString());
        ResourceKey<Biome> bog = ModBiomes.TOXIC_BOG;
        // Toxic bog: mud on a dry surface; silt when water stands at 70 above it, or at depth 3;
        // stone at depth 7, and stone when the last flag is false.
        assertEquals(state(ModBlocks.TOXIC_MUD), paint(rule, bog, 64, 1, DRY, true));
        assertEquals(state(ModBlocks.TOXIC_SILT), paint(rule, bog, 64, 1, 70, true));
        assertEquals(state(ModBlocks.TOXIC_SILT), paint(rule, bog, 62, 3, DRY, true));
        assertEquals(stone, paint(rule, bog, 58, 7, DRY, true));
        assertEquals(stone, paint(rule, bog, 20, 1, DRY, false));
        // Dead ocean under water at 63: seabed at depth 1 and ash at depth 3.
        assertEquals(state(ModBlocks.DEAD_SEABED), paint(rule, ModBiomes.DEAD_OCEAN, 40, 1, 63, true));
        assertEquals(state(ModBlocks.ASH_BLOCK), paint(rule, ModBiomes.DEAD_OCEAN, 38, 3, 63, true));
        // contaminated_deep paints cave floors too, but not the five layers at the bottom or top.
        ResourceKey<Biome> deep = ModBiomes.CONTAMINATED_DEEP;
        // With the last flag false, contaminated_deep gives crust at depth 1 and deepslate at
        // depth 2. At y -62 and y 316 it gives stone, which places those heights in the excluded
        // bands for the -64 and 320 limits that paint passes.
        assertEquals(state(ModBlocks.CONTAMINATED_BEDROCK_CRUST), paint(rule, deep, -30, 1, DRY, false));
        assertEquals(state(ModBlocks.CONTAMINATED_DEEPSLATE), paint(rule, deep, -31, 2, DRY, false));
        assertEquals(stone, paint(rule, deep, -62, 1, DRY, false));
        assertEquals(stone, paint(rule, deep, 316, 1, DRY, true));
        // A vanilla biome falls through to the original rule.
        assertEquals(stone, paint(rule, TestHost.biome("minecraft", "plains"), 64, 1, DRY, true));
    }

    @Test
    void everyModBiomeKeyResolvesToShippedBiomeData() throws Exception {
        ServerLevel level = TestHost.freshPlayer().serverLevel();
        BlockPos pos = TestHost.host().player().blockPosition();
        List<ResourceKey<Biome>> keys = modBiomes();
        // ModBiomes must declare exactly 20 public fields.
        assertEquals(20, keys.size());
        for (ResourceKey<Biome> key : keys) {
            level.setBiome(pos, key);
            // Reading the biome back by key confirms that each key exists in the level's biome
            // registry.
            assertEquals(Optional.of(key), level.getBiome(pos).unwrapKey());
        }
        Set<ResourceLocation> shipped = level.registryAccess().registryOrThrow(Registries.BIOME).keySet().stream()
                .filter(id -> id.getNamespace().equals("dalrenix")).collect(Collectors.toSet());
        // The registry's dalrenix biomes must be exactly the field keys, with none extra and none
        // missing.
        assertEquals(keys.stream().map(ResourceKey::location).collect(Collectors.toSet()), shipped);
    }

    @Test
    void treeDecoratorsAreTypedAtSetupDecodeAndPlaceVines() {
        ServerLevel level = TestHost.freshPlayer().serverLevel();
        // The TYPE constants must be the same objects as the registered entries.
        assertSame(ModTreeDecorators.ASHEN_WOODLAND_FRUIT.get(), AshenNoopDecorator.TYPE);
        assertSame(ModTreeDecorators.ASHEN_TUNDRA_TRUNK.get(), AshenVineTrunkDecorator.TYPE);
        assertSame(ModTreeDecorators.ASHEN_TUNDRA_LEAVE.get(), AshenVineLeaveDecorator.TYPE);
        Set<TreeDecorator> decoded = new java.util.HashSet<>();
        for (DeferredHolder<TreeDecoratorType<?>, ? extends TreeDecoratorType<?>> holder : ModTreeDecorators.TREE_DECORATORS.getEntries()) {
            // Each registered codec must decode an empty object; getOrThrow fails the test on any
            // decode error.
            decoded.add(holder.get().codec().decode(new JsonObject()).getOrThrow());
        }
        // Each type decodes to its INSTANCE, and set equality means the registered entries decode
        // to exactly these three.
        assertEquals(Set.of(AshenNoopDecorator.INSTANCE, AshenVineTrunkDecorator.INSTANCE, AshenVineLeaveDecorator.INSTANCE), decoded);

        // Trunk: only the first of three logs wins its 1-in-3 roll; each free side gets a vine facing it.
        BlockPos base = TestHost.host().player().blockPosition().offset(2, 0, 2);
        ObjectArrayList<BlockPos> logs = ObjectArrayList.of(base, base.above(), base.above(2));
        for (BlockPos log : logs) level.setBlock(log, Blocks.OAK_LOG.defaultBlockState(), 3);
        // Stone west of the base log fills that side, so no vine may replace it.
        level.setBlock(base.west(), Blocks.STONE.defaultBlockState(), 3);
        // The first log draws 0 and the other two draw 1 and 2; the test expects vines only around
        // the first log.
        Deque<Object> draws = new ArrayDeque<>(List.of(0, 1, 2));
        AshenVineTrunkDecorator.INSTANCE.place(context(level, logs, new ObjectArrayList<>(), draws));
        // An empty deque shows the decorator drew exactly the three values; one draw too many
        // would have failed in the proxy.
        assertTrue(draws.isEmpty());
        assertEquals(Blocks.STONE.defaultBlockState(), level.getBlockState(base.west()));
        for (Direction d : List.of(Direction.EAST, Direction.NORTH, Direction.SOUTH)) {
            // A vine east of the log has its west face set, so each vine hangs on the log next to
            // it.
            assertEquals(vine(d.getOpposite()), level.getBlockState(base.relative(d)));
            assertTrue(level.getBlockState(base.above().relative(d)).isAir());
        }

        // Leaves: a 25% roll per leaf with air below, then a 50% roll per face.
        BlockPos leaf = base.above(6);
        // A log under the third leaf means it has no air below and gets no roll. The six draws are
        // therefore one roll for each of the first two leaves plus four face rolls for the leaf
        // that wins.
        level.setBlock(leaf.east().east().below(), Blocks.OAK_LOG.defaultBlockState(), 3);
        ObjectArrayList<BlockPos> leaves = ObjectArrayList.of(leaf, leaf.east(), leaf.east().east());
        draws = new ArrayDeque<>(List.of(0.25f, 0.1f, 0.5f, 0.49f, 0.9f, 0.26f));
        AshenVineLeaveDecorator.INSTANCE.place(context(level, logs, leaves, draws));
        assertTrue(draws.isEmpty());
        // The vine below the first leaf hangs from it by its up face and has two of the four sides
        // set; the second leaf's roll fails, so nothing is placed below it.
        assertEquals(vine(Direction.UP).setValue(VineBlock.WEST, true).setValue(VineBlock.NORTH, true), level.getBlockState(leaf.below()));
        assertTrue(level.getBlockState(leaf.east().below()).isAir());

        // The setter fails the test and the empty deque fails any draw, so the no-op decorator may
        // neither place blocks nor draw.
        AshenNoopDecorator.INSTANCE.place(new TreeDecorator.Context(level, (p, s) -> fail("noop placed " + s),
                scripted(new ArrayDeque<>()), logs, leaves, new ObjectArrayList<>()));
    }

    // ── Helpers ──

    @SuppressWarnings("unchecked")
    private static List<ResourceKey<Biome>> modBiomes() throws IllegalAccessException {
        List<ResourceKey<Biome>> keys = new ArrayList<>();
        // f.get(null) works only on static fields, and the unchecked cast lets a field of another
        // type through until it is used as a key.
        for (Field f : ModBiomes.class.getFields()) keys.add((ResourceKey<Biome>) f.get(null));
        return keys;
    }

    private static BlockState paint(SurfaceRules.RuleSource rule, ResourceKey<Biome> biome, int y, int depth, int water, boolean preliminary) {
        // Only biome, y, depth, water level and the flag change between calls; every other context
        // value is fixed.
        return rule.tryApply(new SurfaceRules.Context(biome, y, depth, 10, 3, water, preliminary, -64, 320));
    }

    private static BlockState state(DeferredHolder<Block, ? extends Block> block) { return block.get().defaultBlockState(); }

    private static BlockState vine(Direction face) {
        return Blocks.VINE.defaultBlockState().setValue(VineBlock.getPropertyForFace(face), true);
    }

    /** A decorator context writing into the level, drawing the given values in order. */
    private static TreeDecorator.Context context(ServerLevel level, ObjectArrayList<BlockPos> logs, ObjectArrayList<BlockPos> leaves, Deque<Object> draws) {
        // Flag 19 combines neighbour updates (1), client updates (2) and known-shape updates (16).
        return new TreeDecorator.Context(level, (p, s) -> level.setBlock(p, s, 19), scripted(draws), logs, leaves, new ObjectArrayList<>());
    }

    /** A random source answering each draw with the next value left; an extra draw fails. */
    private static RandomSource scripted(Deque<Object> left) {
        // Every call on the proxy pops the next value, even toString or hashCode. A value of the
        // wrong boxed type throws on return, and popping an empty deque throws
        // NoSuchElementException.
        return (RandomSource) Proxy.newProxyInstance(RandomSource.class.getClassLoader(), new Class<?>[] {RandomSource.class},
                (proxy, method, args) -> left.pop());
    }
}
