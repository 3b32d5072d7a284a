// Stand-in for the game.
package net.minecraft.world.level.block.entity;

/** A block entity type; the mod registers none. */
public class BlockEntityType<T> {}
