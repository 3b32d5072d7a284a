// Stand-in for the game.
package net.minecraft.client;

/** How far the frame being drawn is between two game ticks. */
@FunctionalInterface
public interface DeltaTracker {
    /** Frames are drawn on whole ticks. */
    DeltaTracker ONE = runsNormally -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
