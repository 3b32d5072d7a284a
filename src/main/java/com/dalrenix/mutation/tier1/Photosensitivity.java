package com.dalrenix.mutation.tier1;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.LightLayer;

/**
 * Tier 1, Standard.
 * Direct sunlight: Mining Fatigue I, Speed I removed.
 * Dark or below Y 60: Speed I, Mining Fatigue I removed.
 */
public class Photosensitivity extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "photosensitivity");

    @Override public ResourceLocation id()   { return ID; }
    @Override public MutationTier tier()     { return MutationTier.TIER_1; }

    @Override public Rarity rarity() { return Rarity.STANDARD; }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition();

        // Sky light at the player's block position, 0 to 15.
        int skyLight = level.getBrightness(LightLayer.SKY, pos);
        // All four conditions are needed: open sky, daytime, sky light of at least 12, and no
        // rain.
        boolean directSun = level.canSeeSky(pos)
                && level.isDay()
                && skyLight >= 12
                && !level.isRaining();

        if (directSun) {
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 40, 0, false, false, false));
            player.removeEffect(MobEffects.MOVEMENT_SPEED);
        } else if (skyLight <= 7 || pos.getY() < 60) {
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 0, false, false, false));
            player.removeEffect(MobEffects.DIG_SLOWDOWN);
        } else {
            // Also removes Speed or Mining Fatigue the player got from any other source.
            player.removeEffect(MobEffects.MOVEMENT_SPEED);
            player.removeEffect(MobEffects.DIG_SLOWDOWN);
        }
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        // Removes both effects when the mutation ends, so neither lasts up to 40 more ticks.
        player.removeEffect(MobEffects.MOVEMENT_SPEED);
        player.removeEffect(MobEffects.DIG_SLOWDOWN);
    }
}
