// Stand-in for the game.
package net.minecraft.world.level.material;

/** A fluid with a source and a flowing form. */
public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getSource();

    public abstract Fluid getFlowing();
}
