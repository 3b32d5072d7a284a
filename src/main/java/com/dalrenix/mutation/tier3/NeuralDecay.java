/*
 * Runs five independent sectors that each flip between a helpful and a harmful state on their own
 * random countdown. The per-sector timers and flags live in the player's MutationState attachment.
 * onActivate seeds the countdowns and starts every sector in its buff state. tick reads the
 * attachment, decrements each countdown, flips and reapplies a sector when it reaches zero, and
 * writes the attachment back once at the end. The short effect durations depend on tick reapplying
 * them every tick. The damage and effect hooks read the same flags, so they follow whatever state
 * the last tick stored.
 */
package com.dalrenix.mutation.tier3;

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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * NEURAL DECAY — 5 sectors, each independently flipping between buff and debuff on random 900–1599 tick timers.
 *
 * MUSCLE PROTOCOL: Strength II / Weakness II
 * MOTOR PROTOCOL:  Speed II + Jump Boost I / Slowness II
 * FOCUS PROTOCOL:  Haste II / Mining Fatigue II
 * SENSORY PROTOCOL: Night Vision + Glowing on nearby monsters while active; while inactive, a short Blindness every 200 ticks.
 * PAIN SUPPRESSION: Resistance II / 20% damage amp
 *
 * Initial timers are staggered in steps of 225 ticks.
 *
 * Wither and Nausea are always blocked. Blindness is only allowed on the tick the sensory sector applies it.
 */
public class NeuralDecay extends Mutation {

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(
            "dalrenix", "neural_decay");

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public MutationTier tier() {
        return MutationTier.TIER_3;
    }

    @Override
    public Rarity rarity() {
        return Rarity.STANDARD;
    }

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Each later sector gets one more multiple of this step added to its first countdown,
        // which shifts its first window 225 ticks later so the five first flips do not share one
        // window.
        int stagger = 225;
        // Initial ranges: muscle 900–1599, motor 1125–1824, focus 1350–2049, sensory 1575–2274,
        // pain 1800–2499.
        ms.ndMuscleTimer    = player.getRandom().nextInt(MutationConstants.ND_TIMER_RANGE) + MutationConstants.ND_TIMER_MIN;
        ms.ndMotorTimer     = player.getRandom().nextInt(MutationConstants.ND_TIMER_RANGE) + MutationConstants.ND_TIMER_MIN + stagger;
        ms.ndFocusTimer     = player.getRandom().nextInt(MutationConstants.ND_TIMER_RANGE) + MutationConstants.ND_TIMER_MIN + stagger * 2;
        ms.ndSensoryTimer   = player.getRandom().nextInt(MutationConstants.ND_TIMER_RANGE) + MutationConstants.ND_TIMER_MIN + stagger * 3;
        ms.ndPainTimer      = player.getRandom().nextInt(MutationConstants.ND_TIMER_RANGE) + MutationConstants.ND_TIMER_MIN + stagger * 4;
        ms.ndMuscleBuffActive   = true;
        ms.ndMotorBuffActive    = true;
        ms.ndFocusBuffActive    = true;
        ms.ndSensoryBuffActive  = true;
        ms.ndPainBuffActive     = true;
        ms.ndSensoryBlindTimer  = MutationConstants.ND_BLIND_PULSE_INTERVAL; // first potential blind check after 10 seconds
        // tickCount is never negative, so -1 lets no Blindness through onEffectApplicable until
        // the sensory sector records a real tick.
        ms.ndLastBlindApplyTick = -1;
        player.setData(ModAttachments.MUTATIONS, ms);

        // Apply all buff effects immediately
        applyMuscle(player, true);
        applyMotor(player, true);
        applyFocus(player, true);
        applySensoryBuff(player);
        applyPain(player, true);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Exhaustion is added every tick, whatever state the sectors are in.
        player.getFoodData().addExhaustion(MutationConstants.ND_EXHAUSTION);

        // --- MUSCLE sector ---
        ms.ndMuscleTimer--;
        // A countdown that reaches zero flips the sector, applies the new state at once and draws
        // a fresh countdown. Otherwise the current state is reapplied so its 40-tick effect never
        // runs out. Example: a muscle countdown of 1 drops to 0 here, so a buffed sector switches
        // to Weakness II on this tick.
        if (ms.ndMuscleTimer <= 0) {
            ms.ndMuscleBuffActive = !ms.ndMuscleBuffActive;
            applyMuscle(player, ms.ndMuscleBuffActive);
            ms.ndMuscleTimer = nextTimer(player);
        } else {
            applyMuscle(player, ms.ndMuscleBuffActive);
        }

        // --- MOTOR sector ---
        ms.ndMotorTimer--;
        if (ms.ndMotorTimer <= 0) {
            ms.ndMotorBuffActive = !ms.ndMotorBuffActive;
            applyMotor(player, ms.ndMotorBuffActive);
            ms.ndMotorTimer = nextTimer(player);
        } else {
            applyMotor(player, ms.ndMotorBuffActive);
        }

        // --- FOCUS sector ---
        ms.ndFocusTimer--;
        if (ms.ndFocusTimer <= 0) {
            ms.ndFocusBuffActive = !ms.ndFocusBuffActive;
            applyFocus(player, ms.ndFocusBuffActive);
            ms.ndFocusTimer = nextTimer(player);
        } else {
            applyFocus(player, ms.ndFocusBuffActive);
        }

        // --- SENSORY sector ---
        ms.ndSensoryTimer--;
        // Unlike the other sectors, no effect is applied inside this branch. tickSensory runs
        // every tick after any flip and handles both states. Because of the reset on a swap, the
        // first pulse after turning inactive waits the full interval.
        if (ms.ndSensoryTimer <= 0) {
            ms.ndSensoryBuffActive = !ms.ndSensoryBuffActive;
            ms.ndSensoryBlindTimer = MutationConstants.ND_BLIND_PULSE_INTERVAL; // reset blind timer on swap
            ms.ndSensoryTimer = nextTimer(player);
        }
        tickSensory(player, ms);

        // --- PAIN SUPPRESSION sector ---
        ms.ndPainTimer--;
        if (ms.ndPainTimer <= 0) {
            ms.ndPainBuffActive = !ms.ndPainBuffActive;
            applyPain(player, ms.ndPainBuffActive);
            ms.ndPainTimer = nextTimer(player);
        } else {
            applyPain(player, ms.ndPainBuffActive);
        }

        // Writing the attachment back once, after all five sectors, stores every decremented
        // countdown and flip together.
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    /** PAIN SUPPRESSION — 20% damage amplification while inactive. */
    @Override
    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Only the inactive pain state changes the amount. For example, a multiplier of 1.2 turns
        // a 5-point hit into 6.
        if (!ms.ndPainBuffActive) {
            event.setAmount(event.getAmount() * MutationConstants.ND_PAIN_DAMAGE_MULT);
        }
    }

    /**
     * Effect filtering:
     * - Wither and Nausea: always cancelled.
     * - Blindness: cancelled unless applied on the tick recorded in ndLastBlindApplyTick.
     */
    @Override
    public void onEffectApplicable(ServerPlayer player,
                                   MobEffectEvent.Applicable event) {
        MobEffectInstance inst = event.getEffectInstance();
        // CONFUSION is the game's Nausea effect. These two are refused whatever state the sectors
        // are in.
        if (inst.is(MobEffects.WITHER) || inst.is(MobEffects.CONFUSION)) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            return;
        }
        // This works because tickSensory records the tick just before it calls addEffect for
        // Blindness. That application passes, while Blindness arriving on any other tick is
        // refused.
        if (inst.is(MobEffects.BLINDNESS)) {
            MutationState ms = player.getData(ModAttachments.MUTATIONS);
            // Allow only the Blindness applied by the sensory sector this tick
            if (ms.ndLastBlindApplyTick != player.tickCount) {
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            }
        }
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        // Clear all neural effects — nothing permanent
        player.removeEffect(MobEffects.DAMAGE_BOOST);
        player.removeEffect(MobEffects.WEAKNESS);
        player.removeEffect(MobEffects.MOVEMENT_SPEED);
        player.removeEffect(MobEffects.JUMP);
        player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        player.removeEffect(MobEffects.DIG_SPEED);
        player.removeEffect(MobEffects.DIG_SLOWDOWN);
        player.removeEffect(MobEffects.NIGHT_VISION);
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
    }

    @Override
    public double radSicknessResistance(ScaleState state) {
        return 1.0;
    }

    // ------------------------------------------------------------------
    // PRIVATE HELPERS
    // ------------------------------------------------------------------

    private static void applyMuscle(ServerPlayer player, boolean buff) {
        // Each helper adds the effect for the requested state and removes the opposite one, so a
        // flip never leaves both active. Amplifier 1 is level II, and the 40-tick duration lasts
        // only while tick keeps calling.
        if (buff) {
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, 1, false, true));
            player.removeEffect(MobEffects.WEAKNESS);
        } else {
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 40, 1, false, true));
            player.removeEffect(MobEffects.DAMAGE_BOOST);
        }
    }

    private static void applyMotor(ServerPlayer player, boolean buff) {
        if (buff) {
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 1, false, true));
            // Jump Boost uses amplifier 0, which is level I, and is removed together with Speed in
            // the debuff state.
            player.addEffect(new MobEffectInstance(MobEffects.JUMP, 40, 0, false, true));
            player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        } else {
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1, false, true));
            player.removeEffect(MobEffects.MOVEMENT_SPEED);
            player.removeEffect(MobEffects.JUMP);
        }
    }

    private static void applyFocus(ServerPlayer player, boolean buff) {
        if (buff) {
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 40, 1, false, true));
            player.removeEffect(MobEffects.DIG_SLOWDOWN);
        } else {
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 40, 1, false, true));
            player.removeEffect(MobEffects.DIG_SPEED);
        }
    }

    private static void applySensoryBuff(ServerPlayer player) {
        // Night Vision is shown without particles and reapplied every tick while the sector is
        // active. tickSensory removes it explicitly when the sector turns inactive.
        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, false, false));
    }

    private static void tickSensory(ServerPlayer player, MutationState ms) {
        if (ms.ndSensoryBuffActive) {
            applySensoryBuff(player);
            // Glowing is handed out only every 20 ticks but lasts 25, so monsters that stay in
            // range keep it without a gap.
            if (player.tickCount % 20 == 0) {
                AABB box = player.getBoundingBox().inflate(MutationConstants.ND_GLOW_RADIUS);
                for (Monster mob : player.level().getEntitiesOfClass(Monster.class, box)) {
                    mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 25, 0, false, false));
                }
            }
        } else {
            // Example: with an interval of 200, the blind countdown reaches zero 200 inactive
            // ticks after a swap. Blindness is applied and the countdown restarts.
            player.removeEffect(MobEffects.NIGHT_VISION);
            ms.ndSensoryBlindTimer--;
            if (ms.ndSensoryBlindTimer <= 0) {
                ms.ndSensoryBlindTimer = MutationConstants.ND_BLIND_PULSE_INTERVAL; // reset for next window
                // This must be set before addEffect, because the Blindness filter in
                // onEffectApplicable compares it to the current tickCount.
                ms.ndLastBlindApplyTick = player.tickCount;
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, MutationConstants.ND_BLIND_PULSE_DURATION, 0, false, true));
            }
        }
    }

    private static void applyPain(ServerPlayer player, boolean buff) {
        if (buff) {
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 1, false, true));
        } else {
            // The debuff side adds no effect here. Its penalty comes from onIncomingDamage.
            player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
        }
    }

    private static int nextTimer(ServerPlayer player) {
        // nextInt excludes its bound, so the result runs from ND_TIMER_MIN to ND_TIMER_MIN +
        // ND_TIMER_RANGE - 1.
        return player.getRandom().nextInt(MutationConstants.ND_TIMER_RANGE) + MutationConstants.ND_TIMER_MIN; // 900–1599 ticks
    }
}
