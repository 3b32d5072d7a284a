// Stand-in for the game.
package net.minecraft.world.inventory;

/** Kinds of slot clicks. */
public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
