// Stand-in for the game.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod names, registered under minecraft ids. */
public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().noCollission()));
    /**
     * Sand is a plain block here and never falls, unlike the game's falling sand.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5f).sound(SoundType.SAND)));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3f).sound(SoundType.GLASS)));
    /**
     * A plain block here; the game's brown mushroom is a plant with placement rules and random
     * ticks.
     */
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", new Block(Properties.of().noCollission().instabreak().sound(SoundType.GRASS).lightLevel(s -> 1)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5f).sound(SoundType.GRAVEL)));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5f, 6.0f)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2.0f, 6.0f)));
    public static final Block DEEPSLATE = register("deepslate", new Block(Properties.of().strength(3.0f, 6.0f)));
    /**
     * Gravel does not fall here, unlike in the game.
     */
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().strength(0.6f).sound(SoundType.GRAVEL)));
    public static final Block CLAY = register("clay", new Block(Properties.of().strength(0.6f).sound(SoundType.GRAVEL)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6f).sound(SoundType.GRASS)));
    public static final Block MUD = register("mud", new Block(Properties.of().strength(0.5f)));
    public static final Block SMOOTH_STONE = register("smooth_stone", new Block(Properties.of().strength(2.0f, 6.0f)));
    public static final Block GRAY_CONCRETE = register("gray_concrete", new Block(Properties.of().strength(1.8f)));
    public static final Block WHITE_TERRACOTTA = register("white_terracotta", new Block(Properties.of().strength(1.25f, 4.2f)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().strength(5.0f, 6.0f).sound(SoundType.METAL)));
    public static final Block SPRUCE_PLANKS = register("spruce_planks", new Block(Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    public static final Block DEAD_BUSH = register("dead_bush", new Block(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().strength(2.0f).sound(SoundType.WOOD)));
    public static final Block OAK_WOOD = register("oak_wood", new RotatedPillarBlock(Properties.of().strength(2.0f).sound(SoundType.WOOD)));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(OAK_PLANKS.defaultBlockState(), Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(WoodType.OAK, Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    public static final Block OAK_BUTTON = register("oak_button", new ButtonBlock(BlockSetType.OAK, 30, Properties.of().noCollission().strength(0.5f)));
    public static final Block OAK_PRESSURE_PLATE = register("oak_pressure_plate", new PressurePlateBlock(BlockSetType.OAK, Properties.of().noCollission().strength(0.5f)));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().strength(0.2f).sound(SoundType.GRASS)));
    public static final Block JUNGLE_PLANKS = register("jungle_planks", new Block(Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    public static final Block JUNGLE_LOG = register("jungle_log", new RotatedPillarBlock(Properties.of().strength(2.0f).sound(SoundType.WOOD)));
    public static final Block JUNGLE_WOOD = register("jungle_wood", new RotatedPillarBlock(Properties.of().strength(2.0f).sound(SoundType.WOOD)));
    public static final Block JUNGLE_STAIRS = register("jungle_stairs", new StairBlock(JUNGLE_PLANKS.defaultBlockState(), Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    public static final Block JUNGLE_SLAB = register("jungle_slab", new SlabBlock(Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    public static final Block JUNGLE_FENCE = register("jungle_fence", new FenceBlock(Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    public static final Block JUNGLE_FENCE_GATE = register("jungle_fence_gate", new FenceGateBlock(WoodType.JUNGLE, Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    /**
     * This button and the pressure plate below use the oak block set; the game gives jungle ones
     * the jungle set.
     */
    public static final Block JUNGLE_BUTTON = register("jungle_button", new ButtonBlock(BlockSetType.OAK, 30, Properties.of().noCollission().strength(0.5f)));
    public static final Block JUNGLE_PRESSURE_PLATE = register("jungle_pressure_plate", new PressurePlateBlock(BlockSetType.OAK, Properties.of().noCollission().strength(0.5f)));
    public static final Block JUNGLE_LEAVES = register("jungle_leaves", new LeavesBlock(Properties.of().strength(0.2f).sound(SoundType.GRASS)));
    public static final Block SNOW = register("snow", new SnowLayerBlock(Properties.of().strength(0.1f).sound(SoundType.SNOW)));
    public static final Block WHITE_CARPET = register("white_carpet", new CarpetBlock(Properties.of().strength(0.1f)));
    /**
     * The game's vine uses the vine sound, not grass.
     */
    public static final Block VINE = register("vine", new VineBlock(Properties.of().noCollission().strength(0.2f).sound(SoundType.GRASS)));
    /**
     * Not marked noCollission, unlike the game's water, which has no collision.
     */
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().strength(100.0f)));

    private static Block register(String id, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
        return block;
    }

    private Blocks() {}
}
