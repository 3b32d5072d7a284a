/*
 * Holds the numeric tuning values the mutation classes read, grouped by tier and then by mutation.
 * Durations and intervals are counted in game ticks, at 20 per second, and health and damage
 * figures use Minecraft's scale of 2 points per heart. Many mutations have a _HALF and a _FULL
 * value, giving two stages of the same effect. Every field is a static final primitive set to a
 * literal, so javac inlines it into each class that reads it. After changing a value, rebuild
 * every class that reads it, not only this one.
 */
package com.dalrenix.mutation;

/**
 * All tunable constants for every mutation.
 */
public final class MutationConstants {

    // =========================================================================
    // TIER 1
    // =========================================================================

    // Hollow Bones ----------------------------------------------------------
    public static final float HOLLOW_BONES_KNOCKBACK_MULT = 1.5f;

    // Gut Rot ---------------------------------------------------------------
    public static final float GUT_ROT_EXHAUSTION_PER_TICK = 0.008f;

    // Leaky Pores -----------------------------------------------------------
    public static final int LEAKY_PORES_AIR_ADD = 2;
    /**
     * Minecraft removes one saturation or hunger point for every 4.0 exhaustion, so it takes 100
     * applications of 0.04 to cost one point.
     */
    public static final float LEAKY_PORES_SPRINT_EXHAUSTION = 0.04f;

    // Dry Flaking -----------------------------------------------------------
    public static final float DRY_FLAKING_FIRE_RESIST = 0.5f;
    /** Water damage tick interval (20 ticks = 1 second). */
    public static final int DRY_FLAKING_WATER_DMG_INTERVAL = 60;
    /**
     * 1.0 damage is half a heart. If it is dealt once per 60-tick interval, that is half a heart
     * every 3 seconds.
     */
    public static final float DRY_FLAKING_WATER_DMG = 1.0f;

    // Neural Flicker --------------------------------------------------------
    public static final int NEURAL_FLICKER_MIN = 400;           // 20 s in ticks
    public static final int NEURAL_FLICKER_RANGE = 400;         // + up to 20 s
    /**
     * Strength lasts 100 ticks, or 5 seconds, and the Nausea below lasts twice as long at 200
     * ticks.
     */
    public static final int NEURAL_FLICKER_STRENGTH_TICKS = 100;
    public static final int NEURAL_FLICKER_NAUSEA_TICKS = 200;

    // Twitchy Nerves --------------------------------------------------------
    public static final float TWITCHY_NERVES_DROP_CHANCE = 0.08f;

    // Sallow Eyes -----------------------------------------------------------
    /** How often Sallow Eyes can apply a Blindness pulse (ticks). */
    public static final int SALLOW_EYES_BLIND_INTERVAL = 200;
    /**
     * A blindness pulse lasts 60 ticks, or 3 seconds. Against the 200-tick interval above, at most
     * 3 of every 10 seconds are spent blinded.
     */
    public static final int SALLOW_EYES_BLIND_TICKS = 60;

    // Keloid Scarring -------------------------------------------------------
    public static final float KELOID_HP_THRESHOLD = 8.0f;
    /** Duration of the Absorption effect (ticks). */
    public static final int KELOID_ABSORPTION_TICKS = 400;
    /**
     * This factor is below 1.0, so when used as a multiplier it turns a 5.0 heal into 3.0.
     */
    public static final float KELOID_HEAL_FACTOR = 0.6f;
    public static final double KELOID_RAD_RESISTANCE = 0.20;

    // Pheromone Leakage -----------------------------------------------------
    public static final double PHEROMONE_CALM_RADIUS = 5.0;
    /**
     * Radii are in blocks, and the 16.0 detection radius is more than three times the 5.0 calm
     * radius.
     */
    public static final double PHEROMONE_DETECT_RADIUS = 16.0;
    public static final double PHEROMONE_FOLLOW_BONUS = 3.0;

    // =========================================================================
    // TIER 2
    // =========================================================================

    // Ghoulish Skin ---------------------------------------------------------
    public static final float GHOULISH_RAD_BONUS_HALF = 0.25f;
    /**
     * The full stage doubles the half-stage bonus, from 0.25 to 0.50.
     */
    public static final float GHOULISH_RAD_BONUS_FULL = 0.50f;
    public static final double GHOULISH_UNDEAD_ASSIST_RADIUS = 8.0;

    // Adrenaline Surge ------------------------------------------------------
    public static final float ADRENALINE_HP_HALF = 12.0f;
    /**
     * With the default maximum of 20 health, the thresholds 8.0, 12.0 and 16.0 are 40, 60 and 80
     * percent of a full bar.
     */
    public static final float ADRENALINE_HP_FULL = 16.0f;
    public static final float ADRENALINE_HP_PANIC = 8.0f;
    public static final float ADRENALINE_HEAL_MULT = 0.7f;
    /**
     * 40 ticks is 2 seconds.
     */
    public static final int ADRENALINE_RESIST_TICKS = 40;

    // Iron Stomach ----------------------------------------------------------
    public static final float IRON_STOMACH_SAT_MULT = 0.5f;
    /**
     * If applied every tick, 0.006 costs one hunger point about every 667 ticks (4.0 / 0.006),
     * which is roughly 33 seconds.
     */
    public static final float IRON_STOMACH_EXHAUSTION = 0.006f;

    // Volatile Core ---------------------------------------------------------
    public static final int VOLATILE_POISON_TICKS = 80;
    public static final float VOLATILE_EXPLOSION_MULT = 1.3f;
    /** Radius of the death explosion. */
    public static final double VOLATILE_DEATH_RADIUS = 2.0;
    public static final float VOLATILE_DEATH_RADS = 30.0f;
    public static final double VOLATILE_FOLLOW_BONUS = 4.0;

    // Calcite Veins ---------------------------------------------------------
    public static final float CALCITE_FALL_MULT_HALF = 0.5f;
    public static final float CALCITE_UNARMED_BONUS_FULL = 2.0f;
    public static final float CALCITE_EXHAUSTION = 0.008f;

    // Mutagenic Weeping -----------------------------------------------------
    public static final float MUTAGENIC_CLOUD_RADIUS_HALF = 2.0f;
    /**
     * The cloud radius grows from 2.0 to 3.0 blocks between the half and full stages, and 80 ticks
     * gives the cloud 4 seconds.
     */
    public static final float MUTAGENIC_CLOUD_RADIUS_FULL = 3.0f;
    public static final int MUTAGENIC_CLOUD_DURATION = 80;
    public static final float MUTAGENIC_HEAL_MULT = 0.7f;

    // Spore Mantle ----------------------------------------------------------
    public static final int SPORE_INTERVAL_HALF = 500;
    /**
     * The full stage uses a shorter interval, 360 ticks or 18 seconds, against 500 ticks or 25
     * seconds for the half stage.
     */
    public static final int SPORE_INTERVAL_FULL = 360;
    public static final double SPORE_RADIUS_HALF = 4.0;
    public static final double SPORE_RADIUS_FULL = 5.0;
    /** Chance to shed a mushroom cap. */
    public static final float SPORE_MUSHROOM_CHANCE = 0.25f;
    public static final float SPORE_EXHAUSTION = 0.005f;

    // Irradiated Muscle -----------------------------------------------------
    public static final float IRRADIATED_RAD_BONUS = 0.20f;
    /** Speed penalty (negative value). */
    public static final double IRRADIATED_SPEED_PENALTY = -0.05;
    public static final float IRRADIATED_UNARMED_BONUS = 2.0f;

    // Sensory Overload ------------------------------------------------------
    public static final double SENSORY_DETECT_RADIUS = 16.0;
    /**
     * Detection reaches 16.0 blocks against 10.0 for glowing, and the 400-tick alert cooldown is
     * 20 seconds.
     */
    public static final double SENSORY_GLOW_RADIUS = 10.0;
    public static final int SENSORY_ALERT_COOLDOWN = 400;
    public static final float SENSORY_EXPLOSION_MULT = 1.25f;
    public static final int SENSORY_NAUSEA_TICKS = 120;

    // Feral Edge ------------------------------------------------------------
    public static final float FERAL_UNARMED_BONUS_HALF = 3.0f;
    /**
     * 4.0 damage is two hearts, one more heart than the 3.0 half-stage value.
     */
    public static final float FERAL_UNARMED_BONUS_FULL = 4.0f;
    public static final int FERAL_WITHER_TICKS = 80;
    /**
     * Speed lasts 40 ticks (2 s) at the half stage and 80 ticks (4 s) at the full stage, while
     * Weakness lasts 160 ticks, which is 8 seconds.
     */
    public static final int FERAL_SPEED_TICKS_HALF = 40;
    public static final int FERAL_SPEED_TICKS_FULL = 80;
    public static final int FERAL_WEAKNESS_TICKS = 160;

    // =========================================================================
    // TIER 3
    // =========================================================================

    // Full Ghoulification ---------------------------------------------------
    public static final float GHOUL_HEAL_RATE = 0.01f;
    /**
     * 40 ticks is 2 seconds, shorter than the 60-tick water interval used for Dry Flaking.
     */
    public static final int GHOUL_WATER_DMG_INTERVAL = 40;
    public static final float GHOUL_WATER_DMG = 1.0f;
    public static final float GHOUL_HEAL_MULT = 0.5f;

    // Bone Calcification ----------------------------------------------------
    public static final double CALCIF_SCALE_BONUS = 0.25;
    public static final double CALCIF_KB_BONUS = 1.0;
    public static final float CALCIF_UNARMED_BONUS = 4.0f;
    public static final float CALCIF_EXHAUSTION = 0.012f;

    // Neural Decay ----------------------------------------------------------
    public static final int ND_TIMER_MIN = 900;    // 45 s
    public static final int ND_TIMER_RANGE = 700;  // + 35 s
    /**
     * Pulses come every 200 ticks (10 s), and each one lasts 20 ticks (1 s).
     */
    public static final int ND_BLIND_PULSE_INTERVAL = 200;
    public static final int ND_BLIND_PULSE_DURATION = 20;
    public static final double ND_GLOW_RADIUS = 12.0;
    public static final float ND_EXHAUSTION = 0.010f;
    /**
     * Used as a multiplier, 1.2 raises 10.0 damage to 12.0.
     */
    public static final float ND_PAIN_DAMAGE_MULT = 1.2f;

    // Luminescent -----------------------------------------------------------
    public static final float LUMI_EXHAUSTION = 0.006f;

    // Apex Predator ---------------------------------------------------------
    public static final double APEX_FLEE_RADIUS = 16.0;
    /** Flee radius (blocks) for passive mobs. */
    public static final double APEX_PASSIVE_FLEE_RADIUS = 8.0;
    /**
     * 2.0 health is one heart.
     */
    public static final float APEX_KILL_HEAL = 2.0f;
    public static final float APEX_INCOMING_MULT = 1.2f;
    public static final float APEX_EXHAUSTION = 0.016f;

    // Spore Mother ----------------------------------------------------------
    public static final double SPORE_MOTHER_RADIUS = 6.0;
    public static final int SPORE_MOTHER_POISON_TICKS = 40;
    /**
     * 0.30 is a 30 percent chance each time it is rolled.
     */
    public static final float SPORE_MOTHER_KILL_CHANCE = 0.30f;
    public static final float SPORE_MOTHER_MUSHROOM_HEAL = 4.0f;
    public static final float SPORE_MOTHER_EXHAUSTION = 0.009f;

    // Rad Drinker -----------------------------------------------------------
    public static final float RAD_DRINKER_DISSIPATION_MULT = 0.33f;
    /**
     * 4.0 damage is two hearts.
     */
    public static final float RAD_DRINKER_CURE_DAMAGE = 4.0f;

    // Crystalline Growth ----------------------------------------------------
    public static final double CRYSTAL_SPEED_PENALTY = -0.30;
    /**
     * -0.30 is six times the size of the -0.05 Irradiated Muscle penalty, and the slow below lasts
     * 200 ticks, which is 10 seconds.
     */
    public static final float CRYSTAL_EXHAUSTION = 0.014f;
    public static final int CRYSTAL_EXPLOSION_SLOW_TICKS = 200;

    // Void Metabolism -------------------------------------------------------
    public static final int VOID_NAUSEA_TICKS = 200;   // 10 s
    /**
     * 4.0 damage is two hearts, alongside the 200 ticks of nausea above.
     */
    public static final float VOID_EAT_DAMAGE = 4.0f;

    // The Husk --------------------------------------------------------------
    /** Reduces max health (not current health) while Husk is active. */
    public static final double HUSK_MAX_HEALTH_PENALTY = -4.0;
    /**
     * Stealth lasts 60 ticks (3 s) and the speed burst 100 ticks (5 s).
     */
    public static final int HUSK_STEALTH_TICKS = 60;
    public static final int HUSK_SPEED_BURST_TICKS = 100;
    /** Movement threshold to consider player "stationary" (per-tick, squared blocks/tick). */
    public static final float HUSK_MOVEMENT_THRESHOLD_SQ = 0.001f;
    /**
     * The squared movement threshold just above, 0.001, is about 0.032 blocks per tick before
     * squaring, which is roughly 0.63 blocks per second.
     */
    public static final float HUSK_EXHAUSTION = 0.011f;

    // =========================================================================
    // BONUS MUTATION
    // =========================================================================

    /** Chance of gaining a bonus Tier 2 mutation. */
    public static final float BONUS_T2_CHANCE = 0.25f;

    // =========================================================================
    // FEV
    // =========================================================================

    public static final float FEV_SURVIVING_HEALTH = 4.0f;
    /** Duration of the Hunger effect (ticks). */
    public static final int FEV_HUNGER_TICKS = 200;


    /**
     * The class only holds constants, and the private constructor stops it from being
     * instantiated.
     */
    private MutationConstants() {}
}
