// Stand-in for the game.
package net.minecraft.world.level;

/** Game modes. */
public enum GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
