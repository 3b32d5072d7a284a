package com.dalrenix.mutation.tier3;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.radiation.RadiationSources;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.biome.Biome;

/**
 * RAD DRINKER.
 *
 * Negative: Weakness I + Slowness I while in any negative-rad biome.
 * Biome-only logic.
 */
public class RadDrinker extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(
            "dalrenix", "rad_drinker");

    @Override
    public ResourceLocation id() { return ID; }

    @Override
    public MutationTier tier() { return MutationTier.TIER_3; }

    @Override
    public Rarity rarity() { return Rarity.STANDARD; }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) { /* no stateful data */ }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // The 40-tick effects are refreshed every tick inside such a biome, and they run out on
        // their own within 40 ticks of leaving it.
        if (isInNegativeRadBiome(player)) {
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 40, 0, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 0, false, true));
        }
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        player.removeEffect(MobEffects.WEAKNESS);
        player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
    }

    @Override
    public double radSicknessResistance(ScaleState state) { return 1.0; }

    private static boolean isInNegativeRadBiome(ServerPlayer player) {
        Holder<Biome> biome = player.level().getBiome(player.blockPosition());
        // A biome holder with no registry key cannot be looked up in the rate map, so it counts as
        // not negative.
        ResourceKey<Biome> key = biome.unwrapKey().orElse(null);
        if (key == null) return false;
        // Biomes missing from the map default to 0.0, which fails the strict below-zero test.
        return RadiationSources.getBiomeRateMap().getOrDefault(key.location(), 0.0) < 0.0;
    }
}
