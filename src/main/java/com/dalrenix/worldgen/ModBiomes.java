/*
 * Declares the biome keys that the world generation code refers to. Each key is built once, when
 * the class initialises, from a name in the dalrenix namespace by a private helper, and the class
 * holds nothing but these constants.
 */
package com.dalrenix.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class ModBiomes {

    /**
     * A key only names a biome registry entry and does not register anything, so a matching biome
     * must exist in the registry for lookups by these keys to succeed.
     */
    public static final ResourceKey<Biome> GLOWING_WASTES       = key("glowing_wastes");
    public static final ResourceKey<Biome> SCORCHED_BADLANDS    = key("scorched_badlands");
    public static final ResourceKey<Biome> NUCLEAR_DESERT       = key("nuclear_desert");
    public static final ResourceKey<Biome> CRACKED_FLATS        = key("cracked_flats");
    public static final ResourceKey<Biome> ASHEN_WOODLAND       = key("ashen_woodland");
    public static final ResourceKey<Biome> IRRADIATED_JUNGLE    = key("irradiated_jungle");
    public static final ResourceKey<Biome> VERDANT_HOLLOW       = key("verdant_hollow");
    public static final ResourceKey<Biome> TOXIC_BOG            = key("toxic_bog");
    public static final ResourceKey<Biome> FROZEN_TOXIC_BOG     = key("frozen_toxic_bog");

    public static final ResourceKey<Biome> ASHEN_TUNDRA           = key("ashen_tundra");
    public static final ResourceKey<Biome> NUCLEAR_WINTER_PLAINS  = key("nuclear_winter_plains");
    public static final ResourceKey<Biome> IRRADIATED_SNOWFIELD   = key("irradiated_snowfield");
    public static final ResourceKey<Biome> GLACIAL_BADLANDS       = key("glacial_badlands");
    public static final ResourceKey<Biome> BLIZZARD_PEAKS         = key("blizzard_peaks");

    public static final ResourceKey<Biome> FALLOUT_PEAKS          = key("fallout_peaks");

    /**
     * These water biomes all get dead seabed as their top floor block in the surface rules.
     */
    public static final ResourceKey<Biome> DEAD_OCEAN             = key("dead_ocean");
    public static final ResourceKey<Biome> FROZEN_DEAD_OCEAN      = key("frozen_dead_ocean");
    public static final ResourceKey<Biome> DEAD_RIVER             = key("dead_river");
    public static final ResourceKey<Biome> FROZEN_DEAD_RIVER      = key("frozen_dead_river");
    /**
     * This is the only key whose surface rule also paints cave floors below the terrain surface.
     */
    public static final ResourceKey<Biome> CONTAMINATED_DEEP      = key("contaminated_deep");

    /**
     * All ids share the "dalrenix" namespace, so two keys are equal exactly when their names
     * match. The path must be a valid resource path such as lowercase words with underscores, or
     * creation throws while the class initialises.
     */
    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("dalrenix", name));
    }

    /**
     * Blocks instantiation, because every member is static.
     */
    private ModBiomes() {
    }
}
