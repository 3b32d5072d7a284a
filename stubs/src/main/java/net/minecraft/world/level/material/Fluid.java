// Stand-in for the game.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;

/** A fluid type. */
public abstract class Fluid {
    public abstract Item getBucket();

    public abstract boolean isSource();
}
