/*
 * Trades a permanent max-health reduction for a toggleable stealth mode. While the toggle is on,
 * tick counts still ticks in MutationState.stationaryTicks. Once that count, or sneaking, reaches
 * the stealth threshold, it grants invisibility and makes nearby monsters drop the player as a
 * target. Moving again removes the invisibility and may grant a speed burst. onDealingDamage reads
 * the same toggle and state to cancel hits made while moving fast or to boost hits made while
 * invisible. The health modifier is added and removed under one fixed id.
 */
package com.dalrenix.mutation.tier3;

import com.dalrenix.archetype.ArchetypeConstants;
import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class TheHusk extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(
            "dalrenix", "the_husk");
    private static final ResourceLocation HEALTH_MOD = ResourceLocation.fromNamespaceAndPath(
            "dalrenix", "the_husk_health");

    private static final double STEALTH_RADIUS = 16.0;
    /**
     * In isMoving, a per-axis horizontal speed at or below this counts as standing still.
     */
    private static final double STILL_AXIS_THRESHOLD = 0.01;

    @Override public ResourceLocation id() { return ID; }
    @Override public MutationTier tier() { return MutationTier.TIER_3; }
    @Override public Rarity rarity() { return Rarity.RARE; }
    @Override public boolean hasToggle() { return true; }
    @Override public double radSicknessResistance(ScaleState state) { return 1.0; }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        // Remove any stale modifier first so it is never stacked
        AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr != null) {
            healthAttr.removeModifier(HEALTH_MOD);
            // ADD_VALUE adds the penalty straight to max health, so a penalty of -6 lowers 20 to
            // 14.
            healthAttr.addPermanentModifier(new AttributeModifier(
                    HEALTH_MOD, MutationConstants.HUSK_MAX_HEALTH_PENALTY, AttributeModifier.Operation.ADD_VALUE));
        }
        // Clamp current hp to new max
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        // Exhaustion applies whether or not the toggle is on.
        player.getFoodData().addExhaustion(MutationConstants.HUSK_EXHAUSTION);

        if (!isAbilityActive(player)) {
            // Toggled off: ensure clean state
            MutationState ms = player.getData(ModAttachments.MUTATIONS);
            // The state is written back only when there is something to clear, so nothing is
            // stored on every tick while the toggle is off.
            if (ms.stationaryTicks > 0) {
                ms.stationaryTicks = 0;
                player.setData(ModAttachments.MUTATIONS, ms);
            }
            // This runs every tick while the toggle is off and clears invisibility from any
            // source.
            player.removeEffect(MobEffects.INVISIBILITY);
            return;
        }

        MutationState ms = player.getData(ModAttachments.MUTATIONS);

        boolean sneaking = player.isShiftKeyDown();
        boolean moving   = isMoving(player);

        // This is read before any change this tick, so the moving branch knows the player was
        // hidden.
        boolean invisible = player.hasEffect(MobEffects.INVISIBILITY);

        // Sneaking takes this branch even while moving, so a sneaking player stays hidden.
        if (sneaking || !moving) {
            // Still or sneaking: count ticks
            if (!sneaking) ms.stationaryTicks++;

            // Sneaking counts as fully still at once but does not raise stationaryTicks. Example:
            // with a threshold of 60, a player standing still turns invisible on the 60th tick,
            // while a sneaking one does so on the first.
            int effectiveStill = sneaking ? MutationConstants.HUSK_STEALTH_TICKS : ms.stationaryTicks;

            if (effectiveStill >= MutationConstants.HUSK_STEALTH_TICKS) {
                // Grant/refresh invisibility
                player.addEffect(new MobEffectInstance(
                        MobEffects.INVISIBILITY, 40, 0, false, false));
                // Monsters targeting the player drop their target
                AABB aabb = player.getBoundingBox()
                        .inflate(STEALTH_RADIUS);
                for (LivingEntity entity : player.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
                    if (entity instanceof Monster m
                            && m.getTarget() == player) {
                        // Only monsters whose current target is this player are cleared, and this
                        // repeats every tick while hidden.
                        m.setTarget(null);
                    }
                }
            }
        } else {
            // Started moving
            if (invisible) {
                player.removeEffect(MobEffects.INVISIBILITY);
                // Burst of speed — was hiding, now ambushing
                if (ms.stationaryTicks >= MutationConstants.HUSK_STEALTH_TICKS) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SPEED, MutationConstants.HUSK_SPEED_BURST_TICKS, 2, false, true));
                }
            }
            // Any movement without sneaking restarts the stillness count.
            ms.stationaryTicks = 0;
        }

        player.setData(ModAttachments.MUTATIONS, ms);
    }

    /**
     * Phase Shift: while the ability is active and no grace ticks remain, damage dealt
     * while moving horizontally is cancelled.
     *
     * Otherwise, damage dealt while invisible is multiplied by 2.5.
     */
    @Override
    public void onDealingDamage(ServerPlayer player,
                                LivingIncomingDamageEvent event) {
        if (isAbilityActive(player)) {
            MutationState ms = player.getData(ModAttachments.MUTATIONS);
            boolean graceActive = ms.phaseShiftGraceTicks > 0;

            // Cancelled hits return early, so the invisibility multiplier never applies to them.
            if (!graceActive && isMovingHard(player)) {
                event.setAmount(0.0f);
                return; // full cancellation
            }
        }

        // Invisibility amplification: 2.5× damage while invisible
        if (player.hasEffect(MobEffects.INVISIBILITY)){
            // This multiplier applies whether or not the toggle is on.
            event.setAmount(event.getAmount() * ArchetypeConstants.HUSK_STEALTH_DAMAGE_MULT);
        }
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        // Remove health penalty
        AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr != null) healthAttr.removeModifier(HEALTH_MOD);
        player.removeEffect(MobEffects.INVISIBILITY);
    }

    // ------------------------------------------------------------------
    // HELPERS
    // ------------------------------------------------------------------

    private static boolean isMoving(ServerPlayer player) {
        Vec3 dm = player.getDeltaMovement();
        // Vertical motion is ignored, so jumping or falling in place still counts as standing
        // still. Example: a dm.x of 0.02 exceeds 0.01 and counts as moving.
        return Math.abs(dm.x) > STILL_AXIS_THRESHOLD || Math.abs(dm.z) > STILL_AXIS_THRESHOLD;
    }

    /** True when the squared horizontal speed exceeds 0.01. */
    private static boolean isMovingHard(ServerPlayer player) {
        Vec3 dm = player.getDeltaMovement();
        // Squared speed is compared with a squared threshold, which avoids a square root. Example:
        // a movement of (0.1, 0, 0.1) gives 0.02.
        return dm.horizontalDistanceSqr() > ArchetypeConstants.HUSK_MOVE_BLOCK_THRESHOLD_SQ;
    }
}
