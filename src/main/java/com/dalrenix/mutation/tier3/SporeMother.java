/*
 * Gives the player a toggleable poison aura, a chance to grow toxic fungus where their kills fall,
 * and changed eating. tick drains food every tick. Every 20 ticks, while the toggle is on, it also
 * poisons living non-player entities in range. Kill handling places the fungus block and, for the
 * FEV Fungal Horror archetype, schedules a block tick on it. Eating a toxic mushroom heals, while
 * other foods cost one food level. Nothing is stored between calls.
 */
package com.dalrenix.mutation.tier3;

import com.dalrenix.archetype.ArchetypeConstants;
import com.dalrenix.archetype.ArchetypeDispatcher;
import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

public class SporeMother extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(
            "dalrenix", "spore_mother");
    private static final ResourceLocation FUNGUS_RL = ResourceLocation.fromNamespaceAndPath(
            "dalrenix", "toxic_fungus");
    private static final ResourceLocation MUSHROOM_RL = ResourceLocation.fromNamespaceAndPath(
            "dalrenix", "toxic_mushroom");

    @Override public ResourceLocation id() { return ID; }
    @Override public MutationTier tier() { return MutationTier.TIER_3; }
    @Override public Rarity rarity() { return Rarity.STANDARD; }
    @Override public boolean hasToggle() { return true; }
    @Override public double radSicknessResistance(ScaleState state) { return 1.0; }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        // no persistent state required for SporeMother
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Exhaustion applies whether or not the toggle is on.
        player.getFoodData().addExhaustion(MutationConstants.SPORE_MOTHER_EXHAUSTION);

        // Corruption aura: poison nearby non-player entities every 20 ticks
        if (player.tickCount % 20 == 0 && isAbilityActive(player)) {
            AABB box = player.getBoundingBox().inflate(MutationConstants.SPORE_MOTHER_RADIUS);
            for (LivingEntity entity : player.level().getEntitiesOfClass(LivingEntity.class, box)) {
                // Skipping every ServerPlayer excludes both the wearer, who is inside the box, and
                // any other players.
                if (entity instanceof ServerPlayer) continue;
                // Refreshing every 20 ticks keeps entities that stay in range poisoned.
                entity.addEffect(new MobEffectInstance(MobEffects.POISON, MutationConstants.SPORE_MOTHER_POISON_TICKS, 0, false, true));
            }
        }
    }

    /**
     * 30% chance to place toxic_fungus on the death site of an entity killed by the player.
     * FEV Fungal Horror: a block tick is scheduled on the fungus after 500–699 ticks.
     */
    @Override
    public void onNearbyEntityDeath(ServerPlayer player, LivingDeathEvent event) {
        // Only deaths whose damage source entity is this player count. Kills credited to any other
        // entity are ignored.
        if (event.getSource().getEntity() != player) return;
        // nextFloat returns a value in [0, 1), so placement goes ahead with probability equal to
        // SPORE_MOTHER_KILL_CHANCE. With 0.3, a roll of 0.25 continues and a roll of 0.3 stops.
        if (player.getRandom().nextFloat() >= MutationConstants.SPORE_MOTHER_KILL_CHANCE) return;

        Optional<Block> optBlock = BuiltInRegistries.BLOCK.getOptional(FUNGUS_RL);
        // If the fungus block is not registered, nothing is placed.
        if (optBlock.isEmpty()) return;

        LivingEntity dead = event.getEntity();
        BlockPos pos = dead.blockPosition();
        if (!(dead.level() instanceof ServerLevel serverLevel)) return;
        // The fungus only goes into an empty position, so it never replaces an existing block.
        if (!serverLevel.isEmptyBlock(pos)) return;

        BlockState blockState = optBlock.get().defaultBlockState();
        // Flag 3 both updates neighbours and sends the change to clients.
        serverLevel.setBlock(pos, blockState, 3);

        // The delay is FUNGAL_SPREAD_MIN_TICKS plus a random 0 to FUNGAL_SPREAD_RANGE_TICKS - 1.
        if (ArchetypeDispatcher.isFevFungalHorror(player)) {
            // Schedule a server-side block tick for the placed fungus
            serverLevel.scheduleTick(pos, blockState.getBlock(), ArchetypeConstants.FUNGAL_SPREAD_MIN_TICKS
                    + player.getRandom().nextInt(ArchetypeConstants.FUNGAL_SPREAD_RANGE_TICKS));
        }
    }

    /**
     * Toxic Mushroom: heals 2 hearts (4 HP).
     *
     * Other food items: reduce food level by 1 (applied here, no event-cancellation).
     */
    @Override
    public void onFinishEating(ServerPlayer player, LivingEntityUseItemEvent.Finish event) {
        ItemStack item = event.getItem();
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item.getItem());

        // Toxic Mushroom: heal
        if (MUSHROOM_RL.equals(itemId)) {
            // Healing is capped at max health, and the return skips the food penalty below.
            player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + MutationConstants.SPORE_MOTHER_MUSHROOM_HEAL));
            return;
        }

        // Normal food: reduce food level by 1
        FoodProperties food = item.get(DataComponents.FOOD);
        // Items finished without a food component cost nothing.
        if (food == null) return;
        FoodData fd = player.getFoodData();
        // The level is floored at zero, so a food level of 0 stays 0 instead of going negative.
        fd.setFoodLevel(Math.max(0, fd.getFoodLevel() - 1));
    }
}
