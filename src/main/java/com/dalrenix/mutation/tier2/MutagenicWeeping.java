/*
 * Releases poison clouds around the player while the ability toggle is on. At FULL scale a cloud
 * appears once a second, and at HALF scale one appears on each hit taken. The mutation also scales
 * all incoming healing by a constant. tick and onDamageReceived each pick the trigger for their
 * scale and pass that scale to spawnCloud, which chooses the radius, the poison strength and
 * whether Wither is added.
 */
package com.dalrenix.mutation.tier2;

import com.dalrenix.archetype.ArchetypeDispatcher;
import com.dalrenix.archetype.FungalHorror;
import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

public class MutagenicWeeping extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "mutagenic_weeping");

    @Override public ResourceLocation id()          { return ID; }
    @Override public MutationTier     tier()        { return MutationTier.TIER_2; }
    @Override public Rarity           rarity()      { return Rarity.STANDARD; }
    @Override public boolean          hasToggle()   { return true; }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // The tickCount % 20 check limits FULL to one new cloud every 20 ticks, or one per second.
        if (state == ScaleState.FULL && isAbilityActive(player) && player.tickCount % 20 == 0) {
            spawnCloud(player, state);
        }
    }

    /** HALF: spawn cloud when player takes damage */
    @Override
    public void onDamageReceived(ServerPlayer player, LivingDamageEvent.Post event) {
        // Post fires after damage is applied, so without this check a lethal hit would still leave
        // a cloud where the dead player stood.
        if (!player.isAlive()) return;
        var scale = getScaleState(player);
        if (scale == ScaleState.HALF && isAbilityActive(player)) {
            spawnCloud(player, scale);
        }
    }

    /** Reduce all healing by 30% */
    @Override
    public void onHeal(ServerPlayer player, LivingHealEvent event) {
        event.setAmount(event.getAmount() * MutationConstants.MUTAGENIC_HEAL_MULT);
    }

    @Override
    public double radSicknessResistance(ScaleState state) { return 0.30; }

    private static void spawnCloud(ServerPlayer player, ScaleState scale) {
        ServerLevel level = player.serverLevel();
        float radius  = (scale == ScaleState.FULL) ? MutationConstants.MUTAGENIC_CLOUD_RADIUS_FULL : MutationConstants.MUTAGENIC_CLOUD_RADIUS_HALF;
        int   poisAmp = (scale == ScaleState.FULL) ? 1 : 0;

        AreaEffectCloud cloud = new AreaEffectCloud(level, player.getX(), player.getY(), player.getZ());
        cloud.setRadius(radius);
        cloud.addEffect(new MobEffectInstance(MobEffects.POISON, 80, poisAmp));
        if (scale == ScaleState.FULL) {
            cloud.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 0));
        }
        // Fungal Horror: Rooted via spore
        if (ArchetypeDispatcher.isFungalHorror(player)) {
            FungalHorror.addRootedToCloud(cloud);
        }
        cloud.setDuration(MutationConstants.MUTAGENIC_CLOUD_DURATION);
        // Zero wait time lets the cloud apply effects from its first tick. Zero radius-on-use and
        // zero radius-per-tick keep it at the chosen radius instead of shrinking as it affects
        // entities or as time passes.
        cloud.setWaitTime(0);
        cloud.setRadiusOnUse(0f);
        cloud.setRadiusPerTick(0f);
        level.addFreshEntity(cloud);
    }
}
