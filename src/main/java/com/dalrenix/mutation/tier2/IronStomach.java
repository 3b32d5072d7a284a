package com.dalrenix.mutation.tier2;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/**
 * Symptom: Iron Stomach
 * Your gastric acid has grown extraordinarily caustic, accommodating minor food contaminants.
 * Tier II
 *
 * - Eating rotten flesh clears Hunger, Poison and Nausea. Full Scale: spider eye,
 *   pufferfish and poisonous potato also safe.
 * - Saturation from food is reduced.
 * - Constant background exhaustion.
 */
public class IronStomach extends Mutation {
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "iron_stomach");

    // Safe foods at half scale (rotten flesh)
    private static final Set<ResourceLocation> SAFE_HALF = Set.of(
            ResourceLocation.parse("minecraft:rotten_flesh")
    );

    // Safe foods at full scale
    private static final Set<ResourceLocation> SAFE_FULL = Set.of(
            ResourceLocation.parse("minecraft:rotten_flesh"),
            ResourceLocation.parse("minecraft:spider_eye"),
            ResourceLocation.parse("minecraft:pufferfish"),
            ResourceLocation.parse("minecraft:poisonous_potato")
    );

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public MutationTier tier() {
        return MutationTier.TIER_2;
    }

    @Override
    public Rarity rarity() {
        return Rarity.COMMON;
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Background exhaustion every tick
        player.getFoodData().addExhaustion(MutationConstants.IRON_STOMACH_EXHAUSTION);
    }

    @Override
    public void onFinishEating(ServerPlayer player, LivingEntityUseItemEvent.Finish event) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(event.getItem().getItem());
        ScaleState scale = getScaleState(player);

        // Any scale other than FULL uses the smaller set.
        boolean cleanUp = (scale == ScaleState.FULL) ? SAFE_FULL.contains(itemId) : SAFE_HALF.contains(itemId);

        if (cleanUp) {
            player.removeEffect(MobEffects.HUNGER);
            player.removeEffect(MobEffects.POISON);
            // CONFUSION is Nausea. These are removed whatever their source.
            player.removeEffect(MobEffects.CONFUSION);
        }

        // Reduce saturation after eating any food, at every scale.
        FoodProperties food = event.getItem().get(DataComponents.FOOD);
        if (food != null)
        {
            // saturation() is what the food gave, so an apple's 2.4 removes 1.2. The result is
            // clamped at 0.
            float toRemove  = food.saturation() * MutationConstants.IRON_STOMACH_SAT_MULT;
            player.getFoodData().setSaturation(Math.max(0, player.getFoodData().getSaturationLevel() - toRemove));
        }
    }
}
