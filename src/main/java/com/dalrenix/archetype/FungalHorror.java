package com.dalrenix.archetype;

import com.dalrenix.registry.ModMobEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;

/**
 * Archetype: FUNGAL_HORROR
 *
 * <p>Provides helpers that apply the Rooted effect to clouds and entities.
 */
public class FungalHorror extends Archetype {

    public FungalHorror() {
        super(
            rl("fungal_horror"),
            pool("pheromone_leakage"),
            combos(
                combo("mutagenic_weeping", "spore_mantle")
            ),
            false,
            pool("spore_mother")
        );
    }

    /** Adds a 2-second Rooted effect to the given area effect cloud. */
    public static void addRootedToCloud(AreaEffectCloud cloud) {
        // 40 ticks is 2 seconds; amplifier 0 is Rooted I.
        cloud.addEffect(new MobEffectInstance(
            ModMobEffects.ROOTED, ArchetypeConstants.ROOTED_DURATION, 0));
    }

    public static void applyRooted(LivingEntity entity) {
        entity.addEffect(new MobEffectInstance(
            ModMobEffects.ROOTED, ArchetypeConstants.ROOTED_DURATION, 0, false, true));
    }
}
