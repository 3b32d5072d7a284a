// Stand-in for the game.
package net.minecraft.world.level.levelgen.placement;

/** Whether a depth is measured from the floor below open space or from the ceiling above it. */
public enum CaveSurface { CEILING, FLOOR }
