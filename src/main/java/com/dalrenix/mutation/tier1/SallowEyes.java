package com.dalrenix.mutation.tier1;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.LightLayer;

/**
 * Symptom: Sallow Eyes
 * Your sclera begin to yellow and your pupils take on a translucent, paler quality.
 * Dim light sharpens; but bright light begins to bleach you.
 * Tier I
 *
 * - In low sky light (level ≤7): Night Vision active.
 * - In direct sunlight (sky visible, day time, sky light 12+, not raining): Night Vision removed
 *   and periodic Blindness pulses applied.
 * - In between: Night Vision removed, no penalty.
 * - Full Scale: uses the same logic.
 */
public class SallowEyes extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "sallow_eyes");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public MutationTier tier() {
        return MutationTier.TIER_1;
    }

    @Override
    public Rarity rarity() {
        return Rarity.UNCOMMON;
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition();

        // Check sky light level at the player's block position
        int lightLevel = level.getBrightness(LightLayer.SKY, pos);
        // All four conditions must hold for sunlight. Open daylight in rain at light 15 is not
        // sunlight, so it falls to the in-between branch because the level is above 7. Levels 8 to
        // 11 always land there.
        boolean inSunlight = level.canSeeSky(pos) && level.isDay() && lightLevel >= 12 && !level.isRaining();

        if (inSunlight) {
            // Direct sunlight: lose Night Vision, apply periodic Blindness
            player.removeEffect(MobEffects.NIGHT_VISION);

            // Blindness pulse every 200 ticks (~10s, not permanent)
            MutationState ms = player.getData(ModAttachments.MUTATIONS);
            // The countdown is stored on the player attachment so it survives between ticks. It
            // only runs while in sunlight and pauses, without resetting, elsewhere.
            ms.sallowEyesBlindTimer--;
            if (ms.sallowEyesBlindTimer <= 0) {
                // 60 ticks (3s) of Blindness every 200 ticks (10s), so the player can see for
                // about 7s of each cycle.
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, MutationConstants.SALLOW_EYES_BLIND_TICKS, 0, false, true));
                ms.sallowEyesBlindTimer = MutationConstants.SALLOW_EYES_BLIND_INTERVAL;
            }
            // Writes the changed countdown back to the attachment.
            player.setData(ModAttachments.MUTATIONS, ms);
        } else if (lightLevel <= 7) {
            // Dim light: sharpens vision
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0, false, false, false));
        } else {
            // In-between: remove night vision but no penalty
            player.removeEffect(MobEffects.NIGHT_VISION);
        }
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        // This removes any Night Vision or Blindness, including effects from other sources such as
        // potions.
        player.removeEffect(MobEffects.NIGHT_VISION);
        player.removeEffect(MobEffects.BLINDNESS);
    }
}
