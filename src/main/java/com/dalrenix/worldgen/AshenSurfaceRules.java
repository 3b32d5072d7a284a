package com.dalrenix.worldgen;

import com.dalrenix.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.placement.CaveSurface;

/**
 * Builds the surface rule source that places this mod's blocks in its own biomes and hands every
 * other column to the rule source it was given.
 */
public final class AshenSurfaceRules {

    /**
     * Entries are tried in list order, and the first one that yields a block state wins. Every mod
     * rule is gated on its own biome, so their order among themselves does not matter.
     */
    public static SurfaceRules.RuleSource inject(SurfaceRules.RuleSource original) {
        List<SurfaceRules.RuleSource> rules = new ArrayList<>();
        // This is the only biome using anywhereRule, so it is also painted below the preliminary
        // surface, which includes cave floors.
        rules.add(anywhereRule(ModBiomes.CONTAMINATED_DEEP,
                ((Block) ModBlocks.CONTAMINATED_BEDROCK_CRUST.get()).defaultBlockState(),
                ((Block) ModBlocks.CONTAMINATED_DEEPSLATE.get()).defaultBlockState(),
                ((Block) ModBlocks.CONTAMINATED_DEEPSLATE.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.CRACKED_FLATS,
                ((Block) ModBlocks.CRACKED_EARTH.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.ASHEN_WOODLAND,
                ((Block) ModBlocks.ASHEN_SOIL.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.TOXIC_BOG,
                ((Block) ModBlocks.TOXIC_MUD.get()).defaultBlockState(),
                ((Block) ModBlocks.TOXIC_SILT.get()).defaultBlockState(),
                ((Block) ModBlocks.TOXIC_SILT.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.SCORCHED_BADLANDS,
                ((Block) ModBlocks.SCORCHED_HARDPAN.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.NUCLEAR_DESERT,
                ((Block) ModBlocks.IRRADIATED_SAND.get()).defaultBlockState(),
                ((Block) ModBlocks.IRRADIATED_CLAY.get()).defaultBlockState(),
                ((Block) ModBlocks.IRRADIATED_CLAY.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.IRRADIATED_JUNGLE,
                ((Block) ModBlocks.CORRUPTED_JUNGLE_FLOOR.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.GLOWING_WASTES,
                ((Block) ModBlocks.GLOWING_CRUST.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState()));
        // Seabed is both the dry top and the underwater top here, so the floor looks the same
        // above and below the water line. Only the layers beneath it are ash.
        rules.add(preliminaryRule(ModBiomes.DEAD_OCEAN,
                ((Block) ModBlocks.DEAD_SEABED.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState(),
                ((Block) ModBlocks.DEAD_SEABED.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.DEAD_RIVER,
                ((Block) ModBlocks.DEAD_SEABED.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState(),
                ((Block) ModBlocks.DEAD_SEABED.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.FALLOUT_PEAKS,
                ((Block) ModBlocks.WASTELAND_ROCK.get()).defaultBlockState(),
                ((Block) ModBlocks.IRRADIATED_WASTELAND_STONE.get()).defaultBlockState(),
                ((Block) ModBlocks.IRRADIATED_WASTELAND_STONE.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.VERDANT_HOLLOW,
                ((Block) ModBlocks.VERDANT_EARTH.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState(),
                ((Block) ModBlocks.ASH_BLOCK.get()).defaultBlockState()));

        rules.add(preliminaryRule(ModBiomes.ASHEN_TUNDRA,
                ((Block) ModBlocks.ASHEN_SOIL.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.NUCLEAR_WINTER_PLAINS,
                ((Block) ModBlocks.CRACKED_EARTH.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.FROZEN_TOXIC_BOG,
                ((Block) ModBlocks.TOXIC_MUD.get()).defaultBlockState(),
                ((Block) ModBlocks.TOXIC_SILT.get()).defaultBlockState(),
                ((Block) ModBlocks.TOXIC_SILT.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.GLACIAL_BADLANDS,
                ((Block) ModBlocks.SCORCHED_HARDPAN.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.IRRADIATED_SNOWFIELD,
                ((Block) ModBlocks.IRRADIATED_SAND.get()).defaultBlockState(),
                ((Block) ModBlocks.IRRADIATED_CLAY.get()).defaultBlockState(),
                ((Block) ModBlocks.IRRADIATED_CLAY.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.FROZEN_DEAD_OCEAN,
                ((Block) ModBlocks.DEAD_SEABED.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.FROZEN_DEAD_RIVER,
                ((Block) ModBlocks.DEAD_SEABED.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.BLIZZARD_PEAKS,
                ((Block) ModBlocks.WASTELAND_ROCK.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState(),
                ((Block) ModBlocks.WASTELAND_STONE.get()).defaultBlockState()));
        // Kept last as the fallback, so it only sees columns that no mod rule claimed. Moved
        // earlier, it would claim these biomes first and hide the rules above.
        rules.add(original);
        return SurfaceRules.sequence(rules.toArray(SurfaceRules.RuleSource[]::new));
    }

    /**
     * Paints one biome, but only at or above the preliminary surface, so underground cave floors
     * keep whatever the later rules place. On the topmost floor block it uses ground, or
     * underwater when the water check fails. Deeper blocks within the surface depth get under.
     */
    private static SurfaceRules.RuleSource preliminaryRule(ResourceKey<Biome> biome,
            BlockState ground, BlockState under, BlockState underwater) {
        SurfaceRules.ConditionSource isBiome = SurfaceRules.isBiome(biome);
        // Offset 0 without added surface depth matches only the first solid block below open
        // space.
        SurfaceRules.ConditionSource onFloor =
                SurfaceRules.stoneDepthCheck(0, false, 0, CaveSurface.FLOOR);
        // Adding the surface depth extends the band downward. Because onFloor is tested first,
        // this branch only receives the blocks under the top one.
        SurfaceRules.ConditionSource underFloor =
                SurfaceRules.stoneDepthCheck(0, true, 0, CaveSurface.FLOOR);
        // This passes where there is no water above. Otherwise the -1 offset relaxes the
        // water-level comparison by one block.
        SurfaceRules.ConditionSource notUnderwater = SurfaceRules.waterBlockCheck(-1, 0);

        return SurfaceRules.ifTrue(isBiome,
                SurfaceRules.ifTrue(SurfaceRules.abovePreliminarySurface(),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(onFloor,
                                        SurfaceRules.sequence(
                                                SurfaceRules.ifTrue(notUnderwater, SurfaceRules.state(ground)),
                                                SurfaceRules.state(underwater))),
                                SurfaceRules.ifTrue(underFloor, SurfaceRules.state(under)))));
    }

    /**
     * Same layering as preliminaryRule, but with no preliminary-surface gate, so it applies at any
     * height between the two limits below.
     */
    private static SurfaceRules.RuleSource anywhereRule(ResourceKey<Biome> biome,
            BlockState ground, BlockState under, BlockState underwater) {
        SurfaceRules.ConditionSource isBiome = SurfaceRules.isBiome(biome);
        // Keeps the lowest five layers out of this rule. In a level whose bottom is y=-64,
        // painting starts at y=-59.
        SurfaceRules.ConditionSource aboveBottom =
                SurfaceRules.yBlockCheck(VerticalAnchor.aboveBottom(5), 0);
        // Negating the check at five below the top keeps this rule out of the topmost layers as
        // well.
        SurfaceRules.ConditionSource belowCeiling =
                SurfaceRules.not(SurfaceRules.yBlockCheck(VerticalAnchor.belowTop(5), 0));
        SurfaceRules.ConditionSource onFloor =
                SurfaceRules.stoneDepthCheck(0, false, 0, CaveSurface.FLOOR);
        SurfaceRules.ConditionSource underFloor =
                SurfaceRules.stoneDepthCheck(0, true, 0, CaveSurface.FLOOR);
        SurfaceRules.ConditionSource notUnderwater = SurfaceRules.waterBlockCheck(-1, 0);

        return SurfaceRules.ifTrue(isBiome,
                SurfaceRules.ifTrue(aboveBottom,
                        SurfaceRules.ifTrue(belowCeiling,
                                SurfaceRules.sequence(
                                        SurfaceRules.ifTrue(onFloor,
                                                SurfaceRules.sequence(
                                                        SurfaceRules.ifTrue(notUnderwater, SurfaceRules.state(ground)),
                                                        SurfaceRules.state(underwater))),
                                        SurfaceRules.ifTrue(underFloor, SurfaceRules.state(under))))));
    }

    /**
     * Holds only static helpers and is never instantiated.
     */
    private AshenSurfaceRules() {
    }
}
