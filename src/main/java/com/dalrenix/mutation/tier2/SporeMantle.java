/*
 * Drains the player's food over time and periodically releases a spore burst that slows living
 * entities around them, and at FULL scale also poisons them. tick adds exhaustion and counts down
 * sporeMantleTimer in the player's MutationState. When the timer reaches zero, fireBurst runs only
 * if the toggle is on, and the timer restarts at the interval for the current scale. onActivate
 * sets the timer to a full interval. Fungal Horror players also root what the burst hits. At FULL
 * scale, something dying nearby can drop a toxic mushroom.
 */
package com.dalrenix.mutation.tier2;

import com.dalrenix.archetype.ArchetypeConstants;
import com.dalrenix.archetype.ArchetypeDispatcher;
import com.dalrenix.archetype.FungalHorror;
import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.registry.ModAttachments;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class SporeMantle extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "spore_mantle");
    private static final ResourceLocation MUSHROOM_RL =
        ResourceLocation.fromNamespaceAndPath("dalrenix", "toxic_mushroom");

    @Override public ResourceLocation id()      { return ID; }
    @Override public MutationTier     tier()    { return MutationTier.TIER_2; }
    @Override public Rarity           rarity()  { return Rarity.STANDARD; }
    @Override public boolean          hasToggle() { return true; }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        // Reset timer on reactivation so the burst fires after a full interval
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        ms.sporeMantleTimer = interval(state);
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Always: exhaustion regardless of toggle
        player.getFoodData().addExhaustion(MutationConstants.SPORE_EXHAUSTION);

        // Burst timer advances regardless of toggle; the burst itself only fires while active
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // A timer at zero or below, as in a fresh state, is raised to 1 so the decrement reaches 0
        // and the burst fires this tick. A timer of 3, by contrast, takes three ticks to fire.
        if (ms.sporeMantleTimer <= 0) ms.sporeMantleTimer = 1;
        ms.sporeMantleTimer--;
        if (ms.sporeMantleTimer == 0) {
            if (isAbilityActive(player)) fireBurst(player, state);
            // The reset uses the current scale, so a change of scale takes effect from the next
            // cycle.
            ms.sporeMantleTimer = interval(state);
        }
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    /** FULL: 25% chance to drop a toxic mushroom when an entity dies within 5 blocks. */
    @Override
    public void onNearbyEntityDeath(ServerPlayer player, LivingDeathEvent event) {
        ScaleState scale = getScaleState(player);
        if (scale != ScaleState.FULL) return;
        // Distance is measured from the player to the dying entity; anything farther than 5 blocks
        // never drops a mushroom.
        if (player.distanceTo(event.getEntity()) > 5.0) return;
        // nextFloat returns a value in [0,1). Returning when the value is at or above the chance
        // leaves a drop probability equal to SPORE_MUSHROOM_CHANCE.
        if (player.getRandom().nextFloat() >= MutationConstants.SPORE_MUSHROOM_CHANCE) return;

        Optional<Item> optItem = BuiltInRegistries.ITEM.getOptional(MUSHROOM_RL);
        // If no item is registered under MUSHROOM_RL, the drop is skipped quietly.
        if (optItem.isEmpty()) return;
        ItemStack mushroom = new ItemStack(optItem.get());

        var dead = event.getEntity();
        // The mushroom spawns at the dead entity's position, not the player's.
        dead.level().addFreshEntity(new ItemEntity(
            dead.level(), dead.getX(), dead.getY(), dead.getZ(), mushroom));
    }

    @Override
    public double radSicknessResistance(ScaleState state) { return 0.30; }

    private static int interval(ScaleState state) {
        return state == ScaleState.FULL ? MutationConstants.SPORE_INTERVAL_FULL : MutationConstants.SPORE_INTERVAL_HALF;
    }

    private static void fireBurst(ServerPlayer player, ScaleState state) {
        double radius = (state == ScaleState.FULL) ? MutationConstants.SPORE_RADIUS_FULL : MutationConstants.SPORE_RADIUS_HALF;

        boolean fungalHorror = ArchetypeDispatcher.isFungalHorror(player);
        // FeV amplifies the FULL burst radius by 2×
        if (state == ScaleState.FULL && ArchetypeDispatcher.isFevFungalHorror(player)) {
            // Only a FULL burst is scaled: its radius is multiplied by FUNGAL_BURST_RANGE_MULT,
            // while HALF bursts keep their base radius.
            radius *= ArchetypeConstants.FUNGAL_BURST_RANGE_MULT;
        }

        // The box is built from the player's own bounds, and the query does not exclude the
        // player. Only the Rooted step below checks entity != player.
        AABB box = player.getBoundingBox().inflate(radius);
        for (LivingEntity entity :
            player.level().getEntitiesOfClass(LivingEntity.class, box)) {
            if (state == ScaleState.FULL) {
                // Amplifier 1 is Slowness II; at FULL both Slowness and Poison last 80 ticks.
                entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 1, false, true));
                entity.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0, false, true));
            } else {
                entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 0, false, true));
            }
            // Fungal Horror: Rooted via spore
            if (fungalHorror && entity != player) {
                FungalHorror.applyRooted(entity);
            }
        }
    }
}
