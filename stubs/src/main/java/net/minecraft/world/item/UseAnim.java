// Stand-in for the game.
package net.minecraft.world.item;

/** How an item in use is animated. */
public enum UseAnim { NONE, EAT, DRINK, BLOCK, BOW }
