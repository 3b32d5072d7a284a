// Stand-in for the game.
package net.minecraft.world.level.levelgen;

/** A height: absolute, some blocks above the bottom, or some blocks below the top of the level. */
public interface VerticalAnchor {
    /** The Y this anchor names in a level spanning minY up to maxY (exclusive). */
    int resolveY(int minY, int maxY);

    static VerticalAnchor aboveBottom(int offset) { return (min, max) -> min + offset; }

    static VerticalAnchor belowTop(int offset) { return (min, max) -> max - 1 - offset; }
}
