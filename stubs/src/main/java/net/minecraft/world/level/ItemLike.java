// Stand-in for the game.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything with an item form. */
public interface ItemLike {
    Item asItem();
}
