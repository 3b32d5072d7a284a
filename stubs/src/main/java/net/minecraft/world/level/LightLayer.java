// Stand-in for the game.
package net.minecraft.world.level;

/** Sky light and block light. */
public enum LightLayer { SKY, BLOCK }
