/*
 * Gives a player a toggleable predator mutation: a constant strength buff and hunger drain,
 * wounded monsters that back off, extra damage taken from monsters, healing on kills, and a
 * penalty for eating plant food. onActivate and tick both call applyEffects, so strength is
 * present from activation and refreshed on each tick call, and onDeactivate removes it. tick runs
 * two proximity scans. The monster scan runs once every 20 ticks whatever the toggle state. The
 * scan of non-hostile creatures runs every tick, but only while isAbilityActive is true. Pheromone
 * leakage is listed as its one conflict.
 */
package com.dalrenix.mutation.tier3;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class ApexPredator extends Mutation {
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "apex_predator");
    /**
     * Items under this tag are the ones whose nutrition onFinishEating takes back.
     */
    private static final TagKey<Item> PLANT_FOOD = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("dalrenix", "plant_food"));
    private static final ResourceLocation PHEROMONE_LEAKAGE_ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "pheromone_leakage");

    @Override public ResourceLocation id() { return ID; }
    @Override public MutationTier tier() { return MutationTier.TIER_3; }
    @Override public Rarity rarity() { return Rarity.RARE; }

    @Override
    public Set<ResourceLocation> conflicts() {
        return Set.of(PHEROMONE_LEAKAGE_ID);
    }

    @Override public boolean hasToggle() { return true; }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        applyEffects(player);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        applyEffects(player);
        player.getFoodData().addExhaustion(MutationConstants.APEX_EXHAUSTION);

        // Monsters below 50% health: flee
        if (player.tickCount % 20 == 0) {
            AABB fleeBox = player.getBoundingBox().inflate(MutationConstants.APEX_FLEE_RADIUS);
            player.level().getEntitiesOfClass(LivingEntity.class, fleeBox).forEach(e -> {
                if (e instanceof Monster monster) {
                    // The health test is strict: a monster with 20 max health flees at 9.5 but not
                    // at 10, and only if this player was the last mob to hurt it.
                    if (monster.getHealth() < monster.getMaxHealth() * 0.5f
                            && monster.getLastHurtByMob() == player) {
                        // Flee — drop the target and push away from the player
                        monster.setTarget(null);
                        // The direction includes the height gap, so a monster 3 blocks east and 4
                        // blocks south on level ground gives (0.6, 0, 0.8), a horizontal push of
                        // 0.24 and 0.32 with a fixed 0.2 upward; a large height gap shrinks the
                        // horizontal push.
                        Vec3 flee = monster.position().subtract(player.position()).normalize();
                        monster.setDeltaMovement(flee.x * 0.4, 0.2, flee.z * 0.4);
                    }
                }
            });
        }

        // Active ability: passive non-hostiles flee within 8 blocks
        if (isAbilityActive(player)) {
            // This scan runs every tick while toggled on, not on the 20-tick schedule used above.
            AABB passiveBox = player.getBoundingBox().inflate(MutationConstants.APEX_PASSIVE_FLEE_RADIUS);
            player.level().getEntitiesOfClass(LivingEntity.class, passiveBox).forEach(e -> {
                // Any living entity that is neither a Monster nor a ServerPlayer is pushed, and
                // the player itself is skipped because it is a ServerPlayer.
                if (!(e instanceof Monster)
                        && !(e instanceof ServerPlayer)) {
                    Vec3 flee = e.position().subtract(player.position()).normalize();
                    e.setDeltaMovement(flee.x * 0.35, 0.15, flee.z * 0.35);
                }
            });
        }
    }

    @Override
    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        // Take 20% extra damage from monsters
        if (event.getSource().getEntity() instanceof Monster) {
            // getEntity is the entity credited with the attack, so arrows or other projectiles
            // fired by a monster are scaled as well.
            event.setAmount(event.getAmount() * MutationConstants.APEX_INCOMING_MULT);
        }
    }

    @Override
    public void onNearbyEntityDeath(ServerPlayer player, LivingDeathEvent event) {
        // Only deaths credited to this player heal; other deaths that reach this hook are ignored.
        if (event.getSource().getEntity() != player) return;
        // Capped at max health: with 20 max, 18 current and a heal of 4 the result is 20, not 22.
        player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + MutationConstants.APEX_KILL_HEAL));
    }

    @Override
    public void onFinishEating(ServerPlayer player, LivingEntityUseItemEvent.Finish event) {
        // Plant food takes back the nutrition and saturation it gave, floored at 0, so nutrition 4
        // with saturation 2.4 removes 4 food and 2.4 saturation.
        if (!event.getItem().is(PLANT_FOOD)) return;
        FoodProperties food = event.getItem().get(DataComponents.FOOD);
        // A tagged item without a food component skips the reversal, but it still causes nausea
        // below.
        if (food != null) {
            FoodData fd = player.getFoodData();
            fd.setFoodLevel(Math.max(0, fd.getFoodLevel() - food.nutrition()));
            fd.setSaturation(Math.max(0f, fd.getSaturationLevel() - food.saturation()));
        }
        // Nausea for 200 ticks at amplifier 0, with visible particles, after any tagged food.
        player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 0, false, true));
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        // Only the strength effect that applyEffects adds is removed here.
        player.removeEffect(MobEffects.DAMAGE_BOOST);
    }

    @Override public double radSicknessResistance(ScaleState state) { return 1.0; }

    private static void applyEffects(ServerPlayer player) {
        // Strength III (amplifier 2) for 40 ticks with hidden particles; the short duration means
        // it runs out soon after tick stops re-adding it.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, 2, false, false));
    }
}
