// Stand-in for the game.
package net.minecraft.core.particles;

/** A particle with its options. */
public interface ParticleOptions {
    net.minecraft.resources.ResourceLocation id();
}
