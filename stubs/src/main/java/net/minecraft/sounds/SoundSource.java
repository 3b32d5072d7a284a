// Stand-in for the game.
package net.minecraft.sounds;

/** Sound categories. */
public enum SoundSource { MASTER, BLOCKS, PLAYERS, HOSTILE, NEUTRAL, AMBIENT }
