// Stand-in for the game.
package net.minecraft.world.level.levelgen;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.placement.CaveSurface;

/**
 * Surface rules as plain values: conditions on a column position and rules that pick a block
 * state there, evaluated for a {@link Context}.
 */
public final class SurfaceRules {
    /**
     * One position being painted. stoneDepthAbove counts from 1 at the first solid block below open
     * space; waterHeight is the Y just above the water over it, or Integer.MIN_VALUE for none.
     */
    public record Context(ResourceKey<Biome> biome, int blockY, int stoneDepthAbove, int stoneDepthBelow, int surfaceDepth,
                          int waterHeight, boolean abovePreliminarySurface, int minY, int maxY) {}

    /** Picks a state for a position, or none. */
    public interface RuleSource {
        @Nullable BlockState tryApply(Context context);
    }

    /** A test on a position. */
    public interface ConditionSource {
        boolean test(Context context);
    }

    public static RuleSource state(BlockState state) { return context -> state; }

    /** The first rule that picks a state wins. */
    public static RuleSource sequence(RuleSource... rules) {
        List<RuleSource> list = List.of(rules);
        return context -> {
            for (RuleSource r : list) {
                BlockState s = r.tryApply(context);
                if (s != null) return s;
            }
            return null;
        };
    }

    public static RuleSource ifTrue(ConditionSource condition, RuleSource rule) {
        return context -> condition.test(context) ? rule.tryApply(context) : null;
    }

    @SafeVarargs
    public static ConditionSource isBiome(ResourceKey<Biome>... biomes) {
        Set<ResourceKey<Biome>> set = Set.of(biomes);
        return context -> set.contains(context.biome());
    }

    /** Within 1 + offset (+ the surface depth when asked) blocks of the floor or ceiling. */
    public static ConditionSource stoneDepthCheck(int offset, boolean addSurfaceDepth, int secondaryDepthRange, CaveSurface surfaceType) {
        return context -> {
            int depth = surfaceType == CaveSurface.CEILING ? context.stoneDepthBelow() : context.stoneDepthAbove();
            return depth <= 1 + offset + (addSurfaceDepth ? context.surfaceDepth() : 0);
        };
    }

    /** No water above, or the position is at most -offset blocks below the water's surface level. */
    public static ConditionSource waterBlockCheck(int offset, int surfaceDepthMultiplier) {
        return context -> context.waterHeight() == Integer.MIN_VALUE
                || context.blockY() >= context.waterHeight() + offset + context.surfaceDepth() * surfaceDepthMultiplier;
    }

    public static ConditionSource abovePreliminarySurface() { return Context::abovePreliminarySurface; }

    public static ConditionSource yBlockCheck(VerticalAnchor anchor, int surfaceDepthMultiplier) {
        return context -> context.blockY() >= anchor.resolveY(context.minY(), context.maxY()) + context.surfaceDepth() * surfaceDepthMultiplier;
    }

    public static ConditionSource not(ConditionSource condition) { return context -> !condition.test(context); }

    private SurfaceRules() {}
}
