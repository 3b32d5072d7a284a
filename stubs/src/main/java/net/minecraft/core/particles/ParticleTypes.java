// Stand-in for the game.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** The vanilla particles the mod sends. */
public final class ParticleTypes {
    /**
     * Plain records in no registry, whereas the game registers each particle type in a registry.
     */
    public static final SimpleParticleType END_ROD = new SimpleParticleType(ResourceLocation.withDefaultNamespace("end_rod"));
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType(ResourceLocation.withDefaultNamespace("happy_villager"));
    public static final SimpleParticleType WITCH = new SimpleParticleType(ResourceLocation.withDefaultNamespace("witch"));
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType(ResourceLocation.withDefaultNamespace("large_smoke"));
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType(ResourceLocation.withDefaultNamespace("soul_fire_flame"));
    public static final SimpleParticleType ENCHANT = new SimpleParticleType(ResourceLocation.withDefaultNamespace("enchant"));
    public static final SimpleParticleType PORTAL = new SimpleParticleType(ResourceLocation.withDefaultNamespace("portal"));

    private ParticleTypes() {}
}
