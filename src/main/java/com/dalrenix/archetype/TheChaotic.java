package com.dalrenix.archetype;

import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

/**
 * Archetype: THE_CHAOTIC
 *
 * <h2>Convergence</h2>
 * When at least three of the five Neural Decay buffs are active at once and
 * the cooldown has run out, every buff is forced active for 15 seconds
 * (30 seconds in Fev'd mode, with stronger effects and glowing on all
 * nearby living entities). Afterwards the buffs are re-rolled; Fev'd mode
 * then keeps them all active for a further 30-second grace window.
 * Cooldown is 5 minutes.
 */
public class TheChaotic extends Archetype {

    public TheChaotic() {
        super(
            rl("the_chaotic"),
            pool("neural_flicker"),
            combos(),
            true, // any T2 is acceptable
            pool("neural_decay")
        );
    }

    @Override
    public void onActivate(ServerPlayer player) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Clears the active and grace windows but not the cooldown, so re-activating cannot skip
        // it.
        ms.convergenceTicks = 0;
        ms.chaoticGraceTicks = 0;
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    // ── tick ───────────────────────────────────────────────────────────────

    @Override
    public void tick(ServerPlayer player, boolean fev) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // The cooldown runs during the active and grace windows too. Of its 6000 ticks, 300 (or
        // 600 Fev'd) pass inside Convergence.
        if (ms.convergenceCooldownTicks > 0) ms.convergenceCooldownTicks--;

        // ── Convergence active window ─────────────────────────────────
        if (ms.convergenceTicks > 0) {
            // Re-forced every tick so all five flags stay set for the whole window.
            forceAllBuff(ms);
            // The amplifier is zero-based, so 2 means level III when Fev'd and 1 means level II in
            // base mode.
            applyBuffEffects(player, fev ? 2 : 1, fev);
            ms.convergenceTicks--;
            // On the last tick the buffs are re-rolled, and the Fev grace window starts straight
            // after.
            if (ms.convergenceTicks <= 0) {
                reseedNeuralDecay(player, ms);
                if (fev) {
                    // 30-second chaotic grace window.
                    ms.chaoticGraceTicks = ArchetypeConstants.CHAOTIC_GRACE_TICKS;
                }
            }
            player.setData(ModAttachments.MUTATIONS, ms);
            // Returning here means no new trigger can be checked while a window is running.
            return;
        }

        // ── Fev'd chaotic grace window: keep all buffs active at base
        //     strength. ──
        if (fev && ms.chaoticGraceTicks > 0) {
            // Grace only counts down while Fev'd. If Fev lapses, the remainder is kept but unused.
            ms.chaoticGraceTicks--;
            forceAllBuff(ms);
            applyBuffEffects(player, 1, false);
            player.setData(ModAttachments.MUTATIONS, ms);
            return;
        }

        // ── Convergence trigger ───────────────────────────────────────
        if (ms.convergenceCooldownTicks <= 0 && countActiveBuffs(ms) >= ArchetypeConstants.CONVERGENCE_TRIGGER_COUNT) {
            ms.convergenceTicks = fev ? ArchetypeConstants.CONVERGENCE_TICKS_FEV : ArchetypeConstants.CONVERGENCE_TICKS_BASE; // 30s fev, 15s base
            // The 6000 ticks start at trigger, so the wait after the window ends is 5700 base or
            // 5400 Fev'd.
            ms.convergenceCooldownTicks = ArchetypeConstants.CONVERGENCE_COOLDOWN; // 5min either way
            forceAllBuff(ms);
            applyBuffEffects(player, fev ? 2 : 1, fev);
            player.setData(ModAttachments.MUTATIONS, ms);

            player.displayClientMessage(
                Component.translatable("archetype.dalrenix.convergence"),
                true);
            player.level().playSound(
                null,
                player.getX(), player.getY(), player.getZ(),
                SoundEvents.BEACON_POWER_SELECT,
                SoundSource.PLAYERS,
                1.0f, 1.4f);
            return;
        }

        player.setData(ModAttachments.MUTATIONS, ms);
    }

    // ── Helpers ────────────────────────────────────────────────────────────

    private static int countActiveBuffs(MutationState ms) {
        // Returns how many of the five buff flags are set, from 0 to 5.
        int c = 0;
        if (ms.ndMuscleBuffActive)  c++;
        if (ms.ndMotorBuffActive)   c++;
        if (ms.ndFocusBuffActive)   c++;
        if (ms.ndSensoryBuffActive) c++;
        if (ms.ndPainBuffActive)    c++;
        return c;
    }

    /** Force every Neural Decay buff active. */
    private static void forceAllBuff(MutationState ms) {
        ms.ndMuscleBuffActive  = true;
        ms.ndMotorBuffActive   = true;
        ms.ndFocusBuffActive   = true;
        ms.ndSensoryBuffActive = true;
        ms.ndPainBuffActive    = true;
    }

    /**
     * Apply the buff status effects for a 2-second window and clear the
     * matching debuffs. {@code amp} is the effect amplifier — 0 = level 1,
     * 1 = level 2, etc.
     *
     * <p>{@code revealAll} switches the glowing reveal from monsters within
     * 12 blocks to every living entity within 16 blocks.
     */
    private static void applyBuffEffects(ServerPlayer player, int amp, boolean revealAll) {
        // The 40-tick effects are refreshed each tick, so they fade about 2 seconds after the
        // window ends.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, amp, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, amp, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.JUMP, 40, 0, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 40, amp, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, amp, false, true));
        // 220 ticks keeps Night Vision above the 200-tick point where it starts flickering.
        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 220, 0, false, false));

        // Matching debuffs are stripped every tick for as long as the buffs are applied.
        player.removeEffect(MobEffects.WEAKNESS);
        player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        player.removeEffect(MobEffects.DIG_SLOWDOWN);
        player.removeEffect(MobEffects.BLINDNESS);

        // Reveal nearby entities once per second.
        if (player.tickCount % 20 == 0) {
            double radius = revealAll ? ArchetypeConstants.CHAOTIC_GLOW_RADIUS : MutationConstants.ND_GLOW_RADIUS;
            AABB box = player.getBoundingBox().inflate(radius);
            for (LivingEntity entity : player.level().getEntitiesOfClass(LivingEntity.class, box)) {
                if (entity == player) continue;
                // Base mode reveals Monster subclasses only; revealAll reveals every living
                // entity.
                if (!revealAll && !(entity instanceof Monster)) continue;
                entity.addEffect(new MobEffectInstance(MobEffects.GLOWING, 25, 0, false, false));
            }
        }
    }

    /** Re-roll all five buff timers and states at Convergence exit. */
    private static void reseedNeuralDecay(ServerPlayer player, MutationState ms) {
        // Each timer is re-rolled independently.
        ms.ndMuscleTimer  = nextTimer(player);
        ms.ndMotorTimer   = nextTimer(player);
        ms.ndFocusTimer   = nextTimer(player);
        ms.ndSensoryTimer = nextTimer(player);
        ms.ndPainTimer    = nextTimer(player);
        // Each flag is a fair coin, so three or more end up set half the time. The cooldown still
        // blocks an immediate re-trigger.
        ms.ndMuscleBuffActive  = player.getRandom().nextBoolean();
        ms.ndMotorBuffActive   = player.getRandom().nextBoolean();
        ms.ndFocusBuffActive   = player.getRandom().nextBoolean();
        ms.ndSensoryBuffActive = player.getRandom().nextBoolean();
        ms.ndPainBuffActive    = player.getRandom().nextBoolean();
    }

    private static int nextTimer(ServerPlayer player) {
        // nextInt(700) gives 0 to 699, so timers range from 900 to 1599 ticks (45 to 80 seconds).
        return MutationConstants.ND_TIMER_MIN + player.getRandom().nextInt(MutationConstants.ND_TIMER_RANGE);
    }
}
