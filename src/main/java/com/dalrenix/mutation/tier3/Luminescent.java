/*
 * Gives permanent night vision, a glowing outline while the toggle is on, and a small hunger drain
 * each tick. tick re-adds night vision every time but adds glowing only while isAbilityActive is
 * true. onActivate applies both effects at once, and onDeactivate removes both.
 */
package com.dalrenix.mutation.tier3;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class Luminescent extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "luminescent");

    @Override public ResourceLocation id() { return ID; }
    @Override public MutationTier tier() { return MutationTier.TIER_3; }
    @Override public Rarity rarity() { return Rarity.STANDARD; }

    @Override public boolean hasToggle() { return true; }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        applyEffects(player);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Always: Night Vision permanent
        player.addEffect(new MobEffectInstance(
                MobEffects.NIGHT_VISION, 400, 0, false, false));

        // While active: GLOWING effect
        if (isAbilityActive(player)) {
            // Glowing lasts 40 ticks, so after the toggle is switched off the outline stays until
            // that time runs out.
            player.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0, false, false));
        }

        // Exhaustion is added every tick, whether or not the toggle is on.
        player.getFoodData().addExhaustion(MutationConstants.LUMI_EXHAUSTION);
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        player.removeEffect(MobEffects.NIGHT_VISION);
        player.removeEffect(MobEffects.GLOWING);
    }

    @Override public double radSicknessResistance(ScaleState state) { return 1.0; }

    private static void applyEffects(ServerPlayer player) {
        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, false, false));
        // Glowing is added here without a toggle check, so it shows for up to 40 ticks after
        // activation even when the ability is off.
        player.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0, false, false));
    }
}
