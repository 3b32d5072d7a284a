/*
 * Each tick, finds every mob in a box around the player. Non-Monster mobs inside the smaller calm
 * box have their target cleared. Monsters receive a flat follow-range bonus through a transient
 * attribute modifier with a fixed id. Both radii are added to every side of the player's bounding
 * box, so the areas are boxes, not spheres.
 */
package com.dalrenix.mutation.tier1;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

/**
 * Tier 1, Uncommon.
 * Passive aura: calms non-hostiles within 5 blocks, raises follow range of Monsters within 16 blocks.
 * Implemented by removing aggro target + boosting follow range via transient modifier.
 */
public class PheromoneLeakage extends Mutation {

    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "pheromone_leakage");

    private static final ResourceLocation FOLLOW_RANGE_MOD_ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "pheromone_follow_range");

    @Override public ResourceLocation id()   { return ID; }
    @Override public MutationTier tier()     { return MutationTier.TIER_1; }

    @Override public Rarity rarity() { return Rarity.UNCOMMON; }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // inflate grows the box by the radius in all six directions.
        AABB calmBox = player.getBoundingBox().inflate(MutationConstants.PHEROMONE_CALM_RADIUS);
        AABB detectBox = player.getBoundingBox().inflate(MutationConstants.PHEROMONE_DETECT_RADIUS);

        // Only mobs returned by this detect-box query are ever checked, so the calm effect reaches
        // only mobs that are also inside the detect box.
        for (Mob mob : player.level().getEntitiesOfClass(Mob.class, detectBox)) {
            // Clears whatever the mob was targeting, not only the player. Because this runs every
            // tick, a calmed mob cannot keep any target while it stays in range.
            if (calmBox.intersects(mob.getBoundingBox()) && !(mob instanceof Monster)) {
                // Calm non-hostile mobs — clear their current target
                mob.setTarget(null);
            }

            if (mob instanceof Monster) {
                // Boost follow range so Monsters can "detect" from greater range
                AttributeInstance attr = mob.getAttribute(Attributes.FOLLOW_RANGE);
                // Mobs without a follow-range attribute are skipped.
                if (attr != null) {
                    // The fixed modifier id makes each tick replace the earlier bonus instead of
                    // stacking it. Transient modifiers are not saved with the mob.
                    attr.addOrUpdateTransientModifier(new AttributeModifier(
                            FOLLOW_RANGE_MOD_ID, MutationConstants.PHEROMONE_FOLLOW_BONUS,
                            AttributeModifier.Operation.ADD_VALUE));
                }
            }
        }
    }
}
