// Stand-in for the game.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

/** World generation settings; only the surface rule is modelled. */
public record NoiseGeneratorSettings(BlockState defaultBlock, BlockState defaultFluid, int seaLevel, SurfaceRules.RuleSource surfaceRule) {}
