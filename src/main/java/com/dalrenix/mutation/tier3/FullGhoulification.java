/*
 * Makes the player heal from stored radiation while water and rain hurt them. tick refreshes night
 * vision, fire resistance and resistance, then adds healing in proportion to the radiation
 * attachment's rads. It also deals drowning damage at a fixed interval while the player is wet.
 * Other healing is scaled by a multiplier in onHeal, and onDeactivate removes the three effects.
 */
package com.dalrenix.mutation.tier3;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.radiation.RadiationConstants;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

public class FullGhoulification extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "full_ghoulification");

    @Override public ResourceLocation id() { return ID; }
    @Override public MutationTier tier() { return MutationTier.TIER_3; }
    @Override public Rarity rarity() { return Rarity.COMMON; }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        applyEffects(player);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        applyEffects(player);

        // Heal from rads: 0.01 HP based on rad level / 1000
        float rads = player.getData(ModAttachments.RADIATION).getRads();
        if (rads > 0f) {
            // The heal is linear in rads: at half of MAX_RADS each tick heals half of
            // GHOUL_HEAL_RATE.
            float healAmount = MutationConstants.GHOUL_HEAL_RATE * (rads / RadiationConstants.MAX_RADS);
            if (healAmount > 0f) {
                // setHealth sets health directly, so this heal does not go through onHeal's
                // multiplier; it is capped at max health.
                player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + healAmount));
            }
        }

        // Hurt by water
        boolean inWater = player.isInWater();
        // Rain under open sky hurts as well
        boolean inRain = player.level().isRaining()
                && player.level().canSeeSky(player.blockPosition());
        // Damage lands only on ticks where tickCount is a multiple of the interval, so a wet spell
        // shorter than the interval can deal none.
        if ((inWater || inRain) && player.tickCount % MutationConstants.GHOUL_WATER_DMG_INTERVAL == 0) {
            player.hurt(player.damageSources().drown(), MutationConstants.GHOUL_WATER_DMG);
        }
    }

    @Override
    public void onHeal(ServerPlayer player, LivingHealEvent event) {
        // Every heal event that reaches this hook is scaled by the same multiplier.
        event.setAmount(event.getAmount() * MutationConstants.GHOUL_HEAL_MULT);
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        player.removeEffect(MobEffects.NIGHT_VISION);
        player.removeEffect(MobEffects.FIRE_RESISTANCE);
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
    }

    @Override public double radSicknessResistance(ScaleState state) { return 1.0; }

    private static void applyEffects(ServerPlayer player) {
        // Night vision and fire resistance last 400 ticks and Resistance II only 40, and tick
        // re-adds all three.
        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 400, 0, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 1, false, false));
    }
}
