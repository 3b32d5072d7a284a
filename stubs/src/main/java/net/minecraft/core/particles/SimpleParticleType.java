// Stand-in for the game.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** A particle type without options. */
public record SimpleParticleType(ResourceLocation id) implements ParticleOptions {}
