/*
 * Builds a surface rule source that puts block choices for twenty custom biomes ahead of an
 * existing rule source. inject makes one gated rule per biome through two helpers, appends the
 * given rule, and wraps them all in a sequence, where the first rule that yields a block wins.
 * preliminaryRule paints only floors at or above the preliminary surface. anywhereRule also
 * reaches cave floors at any height, inside a five-block margin from the world's bottom and top.
 * The class holds no state and only offers static factories.
 */
package com.dalrenix.worldgen;

import com.dalrenix.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.placement.CaveSurface;

public final class AshenSurfaceRules {

    /**
     * Returns a new rule source that consults the argument only for positions no biome rule
     * claims. Each biome rule is gated by its own key, and all keys differ, so the order among
     * them does not change the result. Only their place ahead of original matters.
     */
    public static SurfaceRules.RuleSource inject(SurfaceRules.RuleSource original) {
        List<SurfaceRules.RuleSource> rules = new ArrayList<>();
        // The contaminated deep biome is the only one built with anywhereRule, so its cave floors
        // and the band below them get its blocks at depth, not just near the top surface.
        rules.add(anywhereRule(ModBiomes.CONTAMINATED_DEEP,
                ModBlocks.CONTAMINATED_BEDROCK_CRUST.get().defaultBlockState(),
                ModBlocks.CONTAMINATED_DEEPSLATE.get().defaultBlockState(),
                ModBlocks.CONTAMINATED_DEEPSLATE.get().defaultBlockState()));
        // Arguments run ground, under, underwater. Example: a dry top floor block in this biome
        // becomes cracked earth and a submerged one becomes ash. Blocks within the surface-depth
        // band beneath either also become ash, and anything deeper falls to later rules.
        rules.add(preliminaryRule(ModBiomes.CRACKED_FLATS,
                ModBlocks.CRACKED_EARTH.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.ASHEN_WOODLAND,
                ModBlocks.ASHEN_SOIL.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.TOXIC_BOG,
                ModBlocks.TOXIC_MUD.get().defaultBlockState(),
                ModBlocks.TOXIC_SILT.get().defaultBlockState(),
                ModBlocks.TOXIC_SILT.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.SCORCHED_BADLANDS,
                ModBlocks.SCORCHED_HARDPAN.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.NUCLEAR_DESERT,
                ModBlocks.IRRADIATED_SAND.get().defaultBlockState(),
                ModBlocks.IRRADIATED_CLAY.get().defaultBlockState(),
                ModBlocks.IRRADIATED_CLAY.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.IRRADIATED_JUNGLE,
                ModBlocks.CORRUPTED_JUNGLE_FLOOR.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.GLOWING_WASTES,
                ModBlocks.GLOWING_CRUST.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState()));
        // Here the underwater block differs from under: a submerged top stays dead seabed, while
        // the layer beneath it is ash.
        rules.add(preliminaryRule(ModBiomes.DEAD_OCEAN,
                ModBlocks.DEAD_SEABED.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState(),
                ModBlocks.DEAD_SEABED.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.DEAD_RIVER,
                ModBlocks.DEAD_SEABED.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState(),
                ModBlocks.DEAD_SEABED.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.FALLOUT_PEAKS,
                ModBlocks.WASTELAND_ROCK.get().defaultBlockState(),
                ModBlocks.IRRADIATED_WASTELAND_STONE.get().defaultBlockState(),
                ModBlocks.IRRADIATED_WASTELAND_STONE.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.VERDANT_HOLLOW,
                ModBlocks.VERDANT_EARTH.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState(),
                ModBlocks.ASH_BLOCK.get().defaultBlockState()));

        // The cold biomes that follow use the same pattern, and most of them back their surface
        // with wasteland stone instead of ash.
        rules.add(preliminaryRule(ModBiomes.ASHEN_TUNDRA,
                ModBlocks.ASHEN_SOIL.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.NUCLEAR_WINTER_PLAINS,
                ModBlocks.CRACKED_EARTH.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.FROZEN_TOXIC_BOG,
                ModBlocks.TOXIC_MUD.get().defaultBlockState(),
                ModBlocks.TOXIC_SILT.get().defaultBlockState(),
                ModBlocks.TOXIC_SILT.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.GLACIAL_BADLANDS,
                ModBlocks.SCORCHED_HARDPAN.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.IRRADIATED_SNOWFIELD,
                ModBlocks.IRRADIATED_SAND.get().defaultBlockState(),
                ModBlocks.IRRADIATED_CLAY.get().defaultBlockState(),
                ModBlocks.IRRADIATED_CLAY.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.FROZEN_DEAD_OCEAN,
                ModBlocks.DEAD_SEABED.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.FROZEN_DEAD_RIVER,
                ModBlocks.DEAD_SEABED.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState()));
        rules.add(preliminaryRule(ModBiomes.BLIZZARD_PEAKS,
                ModBlocks.WASTELAND_ROCK.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState(),
                ModBlocks.WASTELAND_STONE.get().defaultBlockState()));
        // Appended last so the incoming rules still apply to other biomes, and to positions in
        // these biomes where no custom branch produced a block.
        rules.add(original);
        // The constructor reference makes toArray size the array to the list, here twenty biome
        // rules plus original.
        return SurfaceRules.sequence(rules.toArray(SurfaceRules.RuleSource[]::new));
    }

    /**
     * Yields a block only in the given biome and only at or above the preliminary surface height,
     * so caves under the terrain are left to later rules. Within that range, the top floor block
     * gets ground when dry or underwater when submerged, and the band beneath it gets under.
     */
    private static SurfaceRules.RuleSource preliminaryRule(ResourceKey<Biome> biome,
            BlockState ground, BlockState under, BlockState underwater) {
        SurfaceRules.ConditionSource isBiome = SurfaceRules.isBiome(biome);
        // Offset 0 without added surface depth matches only the topmost solid block that faces
        // open space upward.
        SurfaceRules.ConditionSource onFloor =
                SurfaceRules.stoneDepthCheck(0, false, 0, CaveSurface.FLOOR);
        // Passing true adds the surface-depth noise, which widens the check to several blocks
        // below the floor, so the thickness of this layer varies with position.
        SurfaceRules.ConditionSource underFloor =
                SurfaceRules.stoneDepthCheck(0, true, 0, CaveSurface.FLOOR);
        // Passes when the block is not below the water surface, with an offset of -1. When it
        // fails, the inner sequence falls through to the unconditional underwater state, so a top
        // floor block always gets one of the two.
        SurfaceRules.ConditionSource notUnderwater = SurfaceRules.waterBlockCheck(-1, 0);

        // The onFloor branch always returns a block, so underFloor is reached only for blocks
        // below the top one.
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
     * Same layering as preliminaryRule but without the preliminary-surface gate, so cave floors
     * deep underground in the biome also get these blocks. It bounds the height instead, painting
     * only from five blocks above the world bottom to just under five blocks below the top, and
     * leaves both edge bands to later rules.
     */
    private static SurfaceRules.RuleSource anywhereRule(ResourceKey<Biome> biome,
            BlockState ground, BlockState under, BlockState underwater) {
        SurfaceRules.ConditionSource isBiome = SurfaceRules.isBiome(biome);
        // yBlockCheck passes when the block's y is at or above the anchor. For example, with a
        // world bottom of -64 this means y of -59 or higher.
        SurfaceRules.ConditionSource aboveBottom =
                SurfaceRules.yBlockCheck(VerticalAnchor.aboveBottom(5), 0);
        // Negating the at-or-above check gives y strictly below the anchor that sits five blocks
        // under the top.
        SurfaceRules.ConditionSource belowCeiling =
                SurfaceRules.not(SurfaceRules.yBlockCheck(VerticalAnchor.belowTop(5), 0));
        SurfaceRules.ConditionSource onFloor =
                SurfaceRules.stoneDepthCheck(0, false, 0, CaveSurface.FLOOR);
        SurfaceRules.ConditionSource underFloor =
                SurfaceRules.stoneDepthCheck(0, true, 0, CaveSurface.FLOOR);
        SurfaceRules.ConditionSource notUnderwater = SurfaceRules.waterBlockCheck(-1, 0);

        // The height gates come before the floor checks, so positions outside the band yield
        // nothing here and pass to the next rule in inject's sequence.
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
     * No instances are created, and callers use inject statically.
     */
    private AshenSurfaceRules() {
    }
}
