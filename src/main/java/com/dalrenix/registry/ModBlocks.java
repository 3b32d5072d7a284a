/*
 * Declares the mod's blocks as static deferred handles on one block register in the dalrenix
 * namespace, and attaches that register to the mod event bus through register(). Loading the class
 * only creates the handles. The suppliers and property builders run when the bus fires the block
 * registry event, so register() has to be called during mod setup, before that event. Most entries
 * copy a vanilla block's properties and then override strength, sound or light. The rest wrap mod
 * block classes whose behaviour is defined in those classes, and one of them takes its light level
 * from a property those classes declare.
 */
package com.dalrenix.registry;

import com.dalrenix.block.ChemStationBlock;
import com.dalrenix.block.DeconArchStairBlock;
import com.dalrenix.block.DeconControlHubBlock;
import com.dalrenix.block.DecontaminationArchBlock;
import com.dalrenix.block.FusedGlassBlock;
import com.dalrenix.block.GlowingFungusBlock;
import com.dalrenix.block.NuclearWasteBarrelBlock;
import com.dalrenix.block.ToxicFungusBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Central table of every block in the dalrenix namespace. Each field is a deferred handle: the
 * block object is built only when the registry event runs, and calling get() on a field before
 * then fails.
 */
public class ModBlocks {
    /**
     * Every name passed to this register becomes the path of an id in the dalrenix namespace, for
     * example dalrenix:ash_block. Each name may appear only once; registering the same name twice
     * throws when the field initialisers run.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("dalrenix");

    // --- Basic and functional blocks ---
    public static final DeferredBlock<Block> ASH_BLOCK = BLOCKS.registerSimpleBlock("ash_block",
        BlockBehaviour.Properties.ofFullCopy(Blocks.SAND)
            .strength(0.4f)
            .sound(SoundType.SAND)
    );
    /**
     * ofFullCopy takes every property of vanilla glass as it is, including strength, sound and the
     * fact that it does not block vision. Any behaviour beyond that comes from FusedGlassBlock
     * itself.
     */
    public static final DeferredBlock<Block> FUSED_GLASS = BLOCKS.register("fused_glass",
        () -> new FusedGlassBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS))
    );
    /**
     * The lambda ignores the state it is given, so every state emits light level 8. noCollission
     * lets entities walk through the block. It is applied after the copy, so it overrides whatever
     * the mushroom properties set.
     */
    public static final DeferredBlock<GlowingFungusBlock> GLOWING_FUNGUS = BLOCKS.register("glowing_fungus",
        () -> new GlowingFungusBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BROWN_MUSHROOM)
            .lightLevel(s -> 8)
            .noCollission()
        )
    );
    /**
     * This is the same recipe as the glowing fungus, with a fixed light level of 5.
     * Properties.of() is not used here, so everything not overridden comes from the brown
     * mushroom.
     */
    public static final DeferredBlock<ToxicFungusBlock> TOXIC_FUNGUS = BLOCKS.register("toxic_fungus",
        () -> new ToxicFungusBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BROWN_MUSHROOM)
            .lightLevel(s -> 5)
            .noCollission()
        )
    );
    /**
     * strength with one argument sets both the break time and the explosion resistance to 1.0. The
     * single-value form used elsewhere in this class replaces both numbers in the same way.
     */
    public static final DeferredBlock<Block> GEIGER_SIGN = BLOCKS.registerSimpleBlock("geiger_sign",
        BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
            .strength(1.0f)
    );
    /**
     * Properties.of() starts from blank defaults rather than copying a vanilla block. Only
     * strength 3.0, the metal sound and light level 4 differ from the builder's defaults.
     */
    public static final DeferredBlock<NuclearWasteBarrelBlock> NUCLEAR_WASTE_BARREL = BLOCKS.register("nuclear_waste_barrel",
        () -> new NuclearWasteBarrelBlock(BlockBehaviour.Properties.of()
            .strength(3.0f)
            .sound(SoundType.METAL)
            .lightLevel(s -> 4)
        )
    );
    /**
     * The strength, sound and light here are the same as the stair entry below. Anything specific
     * to the arch comes from DecontaminationArchBlock.
     */
    public static final DeferredBlock<DecontaminationArchBlock> DECONTAMINATION_ARCH = BLOCKS.register("decontamination_arch",
        () -> new DecontaminationArchBlock(BlockBehaviour.Properties.of()
            .strength(3.5f)
            .sound(SoundType.METAL)
            .lightLevel(s -> 7)
        )
    );
    /**
     * Built from the same property values as the decontamination arch, but with
     * DeconArchStairBlock as its own block class.
     */
    public static final DeferredBlock<DeconArchStairBlock> DECON_ARCH_STAIR = BLOCKS.register("decon_arch_stair",
        () -> new DeconArchStairBlock(BlockBehaviour.Properties.of()
            .strength(3.5f)
            .sound(SoundType.METAL)
            .lightLevel(s -> 7)
        )
    );
    /**
     * The light function reads POWERED from each state: 8 when powered, 2 otherwise.
     * DeconControlHubBlock must declare POWERED in its state definition, or getValue throws when
     * the game asks for the light level. For example, a hub toggled on emits 8 and drops back to 2
     * when switched off.
     */
    public static final DeferredBlock<DeconControlHubBlock> DECON_CONTROL_HUB = BLOCKS.register("decon_control_hub",
        () -> new DeconControlHubBlock(BlockBehaviour.Properties.of()
            .strength(3.5f)
            .sound(SoundType.METAL)
            .lightLevel(s -> s.getValue(DeconControlHubBlock.POWERED) ? 8 : 2)
        )
    );
    /**
     * requiresCorrectToolForDrops means breaking the block drops nothing unless the tool counts as
     * correct. Which tool counts is decided by block tags, not by this builder.
     */
    public static final DeferredBlock<ChemStationBlock> CHEM_STATION = BLOCKS.register("chem_station",
        () -> new ChemStationBlock(BlockBehaviour.Properties.of()
            .strength(3.5f)
            .sound(SoundType.METAL)
            .requiresCorrectToolForDrops()
        )
    );

    // --- Ashen Wood & derivatives ---
    public static final DeferredBlock<RotatedPillarBlock> ASHEN_LOG = BLOCKS.register("ashen_log",
        () -> new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG).strength(2.0f))
    );
    /**
     * RotatedPillarBlock gives the block an axis property, so placement orients it along X, Y or
     * Z. strength(2.0f) sets both hardness and resistance to 2.0.
     */
    public static final DeferredBlock<RotatedPillarBlock> ASHEN_WOOD = BLOCKS.register("ashen_wood",
        () -> new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_WOOD).strength(2.0f))
    );
    /**
     * The two-argument strength sets a hardness of 2.0 and an explosion resistance of 3.0
     * separately. The same pair is repeated on every ashen and virewood plank-shaped piece below.
     */
    public static final DeferredBlock<Block> ASHEN_PLANKS = BLOCKS.registerSimpleBlock("ashen_planks",
        BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS).strength(2.0f, 3.0f)
    );
    /**
     * The stairs take the default state of vanilla oak planks as their base state. That state
     * exists before this supplier runs, so it does not depend on the order in which the ashen
     * entries are registered.
     */
    public static final DeferredBlock<StairBlock> ASHEN_STAIRS = BLOCKS.register("ashen_stairs",
        () -> new StairBlock(Blocks.OAK_PLANKS.defaultBlockState(),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_STAIRS).strength(2.0f, 3.0f))
    );
    /**
     * The slab keeps vanilla slab behaviour, with bottom, top and double states. Only the strength
     * is overridden.
     */
    public static final DeferredBlock<SlabBlock> ASHEN_SLAB = BLOCKS.register("ashen_slab",
        () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SLAB).strength(2.0f, 3.0f))
    );
    /**
     * Connection behaviour comes from FenceBlock. The copied oak fence properties supply the sound
     * and the flammability settings.
     */
    public static final DeferredBlock<FenceBlock> ASHEN_FENCE = BLOCKS.register("ashen_fence",
        () -> new FenceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE).strength(2.0f, 3.0f))
    );
    /**
     * WoodType.OAK supplies the open and close sounds of the gate.
     */
    public static final DeferredBlock<FenceGateBlock> ASHEN_FENCE_GATE = BLOCKS.register("ashen_fence_gate",
        () -> new FenceGateBlock(WoodType.OAK,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE_GATE).strength(2.0f, 3.0f))
    );
    /**
     * 30 is the number of ticks the button stays pressed, which is 1.5 seconds at 20 ticks per
     * second. BlockSetType.OAK marks it as a wooden button, so arrows can also press it.
     */
    public static final DeferredBlock<ButtonBlock> ASHEN_BUTTON = BLOCKS.register("ashen_button",
        () -> new ButtonBlock(BlockSetType.OAK, 30,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_BUTTON))
    );
    /**
     * BlockSetType.OAK sets the plate's click sounds and makes it sensitive to any entity, not
     * only to mobs.
     */
    public static final DeferredBlock<PressurePlateBlock> ASHEN_PRESSURE_PLATE = BLOCKS.register("ashen_pressure_plate",
        () -> new PressurePlateBlock(BlockSetType.OAK,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PRESSURE_PLATE))
    );
    /**
     * Leaf decay and persistence come from LeavesBlock's own state properties, which the copied
     * oak leaf properties leave in place.
     */
    public static final DeferredBlock<LeavesBlock> ASHEN_LEAVES = BLOCKS.register("ashen_leaves",
        () -> new LeavesBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES))
    );
    /**
     * The copy starts from dirt. The gravel sound and strength 0.6 then replace the dirt values,
     * because later builder calls win.
     */
    public static final DeferredBlock<Block> ASHEN_SOIL = BLOCKS.registerSimpleBlock("ashen_soil",
        BlockBehaviour.Properties.ofFullCopy(Blocks.DIRT).sound(SoundType.GRAVEL).strength(0.6f)
    );

    // --- Virewood & derivatives ---
    public static final DeferredBlock<RotatedPillarBlock> VIREWOOD_LOG = BLOCKS.register("virewood_log",
        () -> new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_LOG).strength(2.0f))
    );
    /**
     * Same pillar setup as the ashen wood, starting from jungle wood properties.
     */
    public static final DeferredBlock<RotatedPillarBlock> VIREWOOD_WOOD = BLOCKS.register("virewood_wood",
        () -> new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_WOOD).strength(2.0f))
    );
    /**
     * This and the following virewood entries mirror the ashen set, with jungle blocks as the
     * property sources.
     */
    public static final DeferredBlock<Block> VIREWOOD_PLANKS = BLOCKS.registerSimpleBlock("virewood_planks",
        BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_PLANKS).strength(2.0f, 3.0f)
    );
    /**
     * The base state is vanilla jungle planks, so it is resolved without touching another deferred
     * handle.
     */
    public static final DeferredBlock<StairBlock> VIREWOOD_STAIRS = BLOCKS.register("virewood_stairs",
        () -> new StairBlock(Blocks.JUNGLE_PLANKS.defaultBlockState(),
            BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_STAIRS).strength(2.0f, 3.0f))
    );
    /**
     * Only the strength differs from a vanilla jungle slab.
     */
    public static final DeferredBlock<SlabBlock> VIREWOOD_SLAB = BLOCKS.register("virewood_slab",
        () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_SLAB).strength(2.0f, 3.0f))
    );
    /**
     * Connection rules come from FenceBlock; only the strength is changed from the jungle fence
     * copy.
     */
    public static final DeferredBlock<FenceBlock> VIREWOOD_FENCE = BLOCKS.register("virewood_fence",
        () -> new FenceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_FENCE).strength(2.0f, 3.0f))
    );
    /**
     * WoodType.JUNGLE gives this gate the jungle wood open and close sounds.
     */
    public static final DeferredBlock<FenceGateBlock> VIREWOOD_FENCE_GATE = BLOCKS.register("virewood_fence_gate",
        () -> new FenceGateBlock(WoodType.JUNGLE,
            BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_FENCE_GATE).strength(2.0f, 3.0f))
    );
    /**
     * The gap of 30 ticks between the press and the automatic release matches the ashen button.
     */
    public static final DeferredBlock<ButtonBlock> VIREWOOD_BUTTON = BLOCKS.register("virewood_button",
        () -> new ButtonBlock(BlockSetType.OAK, 30,
            BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_BUTTON))
    );
    /**
     * The plate reacts to any entity, following the same setup as the ashen pressure plate.
     */
    public static final DeferredBlock<PressurePlateBlock> VIREWOOD_PRESSURE_PLATE = BLOCKS.register("virewood_pressure_plate",
        () -> new PressurePlateBlock(BlockSetType.OAK,
            BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_PRESSURE_PLATE))
    );
    /**
     * The jungle leaf properties are copied unchanged, with no overrides.
     */
    public static final DeferredBlock<LeavesBlock> VIREWOOD_LEAVES = BLOCKS.register("virewood_leaves",
        () -> new LeavesBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.JUNGLE_LEAVES))
    );

    // --- Mineral clusters ---
    public static final DeferredBlock<Block> CRACKED_EARTH = BLOCKS.registerSimpleBlock("cracked_earth",
        BlockBehaviour.Properties.ofFullCopy(Blocks.DIRT).strength(0.8f).sound(SoundType.GRAVEL)
    );
    /**
     * Hardness 1.5 and resistance 6.0 are set again after copying stone, which itself already uses
     * those values.
     */
    public static final DeferredBlock<Block> CRATER_ROCK = BLOCKS.registerSimpleBlock("crater_rock",
        BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(1.5f, 6.0f)
    );
    /**
     * Built from the same stone copy and strength values as the crater rock, under a separate id.
     */
    public static final DeferredBlock<Block> WASTELAND_STONE = BLOCKS.registerSimpleBlock("wasteland_stone",
        BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(1.5f, 6.0f)
    );
    /**
     * Starts from cobblestone, with hardness raised to 2.0 and resistance kept at 6.0.
     */
    public static final DeferredBlock<Block> WASTELAND_ROCK = BLOCKS.registerSimpleBlock("wasteland_rock",
        BlockBehaviour.Properties.ofFullCopy(Blocks.COBBLESTONE).strength(2.0f, 6.0f)
    );
    /**
     * The stone copy is made harder, at 2.5, and given the nether-brick sound set in place of
     * stone's.
     */
    public static final DeferredBlock<Block> SCORCHED_HARDPAN = BLOCKS.registerSimpleBlock("scorched_hardpan",
        BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)
            .strength(2.5f, 6.0f)
            .sound(SoundType.NETHER_BRICKS)
    );
    /**
     * Hardness 3.0 and resistance 6.0 are written out explicitly on top of the deepslate copy.
     */
    public static final DeferredBlock<Block> CONTAMINATED_DEEPSLATE = BLOCKS.registerSimpleBlock("contaminated_deepslate",
        BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE).strength(3.0f, 6.0f)
    );
    /**
     * A hardness of 50 and a resistance of 1200 make the block take far longer to break than
     * stone's 1.5. With a resistance of 1200, ordinary explosions do not remove it.
     */
    public static final DeferredBlock<Block> CONTAMINATED_BEDROCK_CRUST = BLOCKS.registerSimpleBlock("contaminated_bedrock_crust",
        BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE).strength(50.0f, 1200.0f)
    );
    /**
     * Gravel properties with the hardness and resistance set to 0.6 each. As a plain Block, it
     * does not fall the way gravel does.
     */
    public static final DeferredBlock<Block> DEAD_SEABED = BLOCKS.registerSimpleBlock("dead_seabed",
        BlockBehaviour.Properties.ofFullCopy(Blocks.GRAVEL).strength(0.6f)
    );
    /**
     * Properties are copied from clay, with the strength reset to 0.6 for both values.
     */
    public static final DeferredBlock<Block> IRRADIATED_CLAY = BLOCKS.registerSimpleBlock("irradiated_clay",
        BlockBehaviour.Properties.ofFullCopy(Blocks.CLAY).strength(0.6f)
    );
    /**
     * The sand copy already has the sand sound, so the sound call leaves the sound unchanged. The
     * block itself is a plain Block and does not fall.
     */
    public static final DeferredBlock<Block> IRRADIATED_SAND = BLOCKS.registerSimpleBlock("irradiated_sand",
        BlockBehaviour.Properties.ofFullCopy(Blocks.SAND).strength(0.5f).sound(SoundType.SAND)
    );

    // --- Glowing wasteland variants ---
    public static final DeferredBlock<Block> IRRADIATED_WASTELAND_STONE = BLOCKS.registerSimpleBlock("irradiated_wasteland_stone",
        BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(1.5f, 6.0f).lightLevel(s -> 4)
    );
    /**
     * The glow does not depend on the state: every glowing crust block emits 6. Its 1.2 hardness
     * makes it quicker to break than the stone it copies.
     */
    public static final DeferredBlock<Block> GLOWING_CRUST = BLOCKS.registerSimpleBlock("glowing_crust",
        BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(1.2f, 6.0f).lightLevel(s -> 6)
    );

    // --- Jungle variants ---
    public static final DeferredBlock<Block> VERDANT_EARTH = BLOCKS.registerSimpleBlock("verdant_earth",
        BlockBehaviour.Properties.ofFullCopy(Blocks.GRASS_BLOCK).strength(0.6f)
    );
    /**
     * Properties are taken from dirt, but the grass sound replaces the dirt sound.
     */
    public static final DeferredBlock<Block> CORRUPTED_JUNGLE_FLOOR = BLOCKS.registerSimpleBlock("corrupted_jungle_floor",
        BlockBehaviour.Properties.ofFullCopy(Blocks.DIRT).strength(0.5f).sound(SoundType.GRASS)
    );
    /**
     * Properties are copied from mud, including mud's other movement-related properties. Only the
     * strength is changed.
     */
    public static final DeferredBlock<Block> TOXIC_MUD = BLOCKS.registerSimpleBlock("toxic_mud",
        BlockBehaviour.Properties.ofFullCopy(Blocks.MUD).strength(0.5f)
    );
    /**
     * Uses the same sand-based recipe as irradiated sand, under a separate id.
     */
    public static final DeferredBlock<Block> TOXIC_SILT = BLOCKS.registerSimpleBlock("toxic_silt",
        BlockBehaviour.Properties.ofFullCopy(Blocks.SAND).strength(0.5f).sound(SoundType.SAND)
    );

    // --- Ash & frost ---
    public static final DeferredBlock<SnowLayerBlock> ASH_LAYER = BLOCKS.register("ash_layer",
        () -> new SnowLayerBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SNOW)
            .strength(0.2f)
            .sound(SoundType.SAND)
        )
    );
    /**
     * SnowLayerBlock gives this block the layers property with values from 1 to 8. The layers
     * stack and grow in height the way snow layers do. The ash layer above uses the same class,
     * differing only in sound.
     */
    public static final DeferredBlock<SnowLayerBlock> FROZEN_ASH_LAYER = BLOCKS.register("frozen_ash_layer",
        () -> new SnowLayerBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SNOW)
            .strength(0.2f)
            .sound(SoundType.SNOW)
        )
    );

    // --- Factory & industrial ---
    public static final DeferredBlock<Block> BUNKER_FLOOR = BLOCKS.registerSimpleBlock("bunker_floor",
        BlockBehaviour.Properties.ofFullCopy(Blocks.SMOOTH_STONE).strength(3.0f, 9.0f)
    );
    /**
     * Bunker wall, floor and ceiling share one definition: a hardness of 3.0 and a resistance of
     * 9.0.
     */
    public static final DeferredBlock<Block> BUNKER_WALL = BLOCKS.registerSimpleBlock("bunker_wall",
        BlockBehaviour.Properties.ofFullCopy(Blocks.SMOOTH_STONE).strength(3.0f, 9.0f)
    );
    /**
     * Uses the same smooth stone copy and values as the other bunker pieces.
     */
    public static final DeferredBlock<Block> BUNKER_CEILING = BLOCKS.registerSimpleBlock("bunker_ceiling",
        BlockBehaviour.Properties.ofFullCopy(Blocks.SMOOTH_STONE).strength(3.0f, 9.0f)
    );
    /**
     * Starts from gray concrete's properties, with strength 2.0 and resistance 6.0.
     */
    public static final DeferredBlock<Block> FACTORY_CONCRETE = BLOCKS.registerSimpleBlock("factory_concrete",
        BlockBehaviour.Properties.ofFullCopy(Blocks.GRAY_CONCRETE).strength(2.0f, 6.0f)
    );
    /**
     * Properties are copied from white terracotta, with hardness 2.0 and resistance 6.0.
     */
    public static final DeferredBlock<Block> LAB_TILE = BLOCKS.registerSimpleBlock("lab_tile",
        BlockBehaviour.Properties.ofFullCopy(Blocks.WHITE_TERRACOTTA).strength(2.0f, 6.0f)
    );
    /**
     * Starts from the iron block, then sets strength 3.0, resistance 6.0 and the metal sound
     * explicitly.
     */
    public static final DeferredBlock<Block> RUSTED_IRON_PANEL = BLOCKS.registerSimpleBlock("rusted_iron_panel",
        BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
            .strength(3.0f, 6.0f)
            .sound(SoundType.METAL)
    );
    /**
     * At 0.3 the strength matches vanilla glass. It is a plain Block carrying glass properties.
     */
    public static final DeferredBlock<Block> CRACKED_LAB_GLASS = BLOCKS.registerSimpleBlock("cracked_lab_glass",
        BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS).strength(0.3f)
    );
    /**
     * A plain Block using spruce plank properties, with the usual plank strength pair.
     */
    public static final DeferredBlock<Block> FROZEN_OUTPOST_WOOD = BLOCKS.registerSimpleBlock("frozen_outpost_wood",
        BlockBehaviour.Properties.ofFullCopy(Blocks.SPRUCE_PLANKS).strength(2.0f, 3.0f)
    );
    /**
     * CarpetBlock makes this a thin layer that only stays in place on top of a non-air block.
     * requiresCorrectToolForDrops means it drops nothing unless it is broken with a tool that
     * counts as correct.
     */
    public static final DeferredBlock<CarpetBlock> RUSTED_DEBRIS = BLOCKS.register("rusted_debris",
        () -> new CarpetBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WHITE_CARPET)
            .strength(0.5f)
            .sound(SoundType.METAL)
            .requiresCorrectToolForDrops()
        )
    );

    // --- Decorative ---
    public static final DeferredBlock<Block> DEAD_BRANCH = BLOCKS.registerSimpleBlock("dead_branch",
        BlockBehaviour.Properties.ofFullCopy(Blocks.DEAD_BUSH)
            .noCollission()
            .instabreak()
    );
    /**
     * Dead bush properties are copied, with a fixed light level of 10 on every state. As a plain
     * Block it gets only those properties, not the dead bush's rules about what it may be placed
     * on.
     */
    public static final DeferredBlock<Block> RAD_CRYSTAL = BLOCKS.registerSimpleBlock("rad_crystal",
        BlockBehaviour.Properties.ofFullCopy(Blocks.DEAD_BUSH)
            .lightLevel(s -> 10)
            .noCollission()
            .instabreak()
    );
    /**
     * Uses the same non-colliding, instantly breaking recipe as the dead branch, under its own id.
     */
    public static final DeferredBlock<Block> FROZEN_TOXIC_PUDDLE = BLOCKS.registerSimpleBlock("frozen_toxic_puddle",
        BlockBehaviour.Properties.ofFullCopy(Blocks.DEAD_BUSH)
            .noCollission()
            .instabreak()
    );

    /**
     * Call this once with the mod's event bus while the mod is being built. A register can only be
     * attached to one bus, and its suppliers never run if this call is skipped.
     */
    public static void register(IEventBus modEventBus) {
        // Subscribes the register to the registry event. Each block supplier above runs when that
        // event reaches the block registry.
        BLOCKS.register(modEventBus);
    }
}
