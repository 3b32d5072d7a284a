package com.dalrenix.archetype;

// ── ALL ARCHETYPE CONSTANTS  
public final class ArchetypeConstants {

  // ── apex hunter ──────────────────────────────────────────────────────────
  /** Ticks the kill-chain window stays open before resetting (8 seconds). */
  public static final int APEX_CHAIN_WINDOW           = 160;
  /** Maximum chain bonus damage per attack without F.E.V. */
  public static final int APEX_CHAIN_DAMAGE_CAP_BASE  = 5;
  /** Chain count that grants resistance (F.E.V. only). */
  public static final int APEX_FRENZY_RESIST_CHAIN    = 5;
  /** Chain count that drops the mutated trophy (F.E.V. only). */
  public static final int APEX_FRENZY_TROPHY_CHAIN    = 3;
  /** Duration of each speed burst added during a chain (3 seconds). */
  public static final int APEX_CHAIN_BUFF_TICKS       = 60;

  // ── last stand ───────────────────────────────────────────────────────────
  /** Health below which Last Stand may trigger. */
  public static final float  LAST_STAND_HP_THRESHOLD      = 6.0f;
  /** Immunity duration when Last Stand fires (4 seconds). */
  public static final int    LAST_STAND_IMMUNE_TICKS      = 80;
  /** Cooldown after Last Stand. */
  public static final int    LAST_STAND_FEV_COOLDOWN      = 6000;
  /** Blast radius of the shockwave. */
  public static final double LAST_STAND_PULSE_RADIUS      = 5.0;
  /** Knockback strength of the shockwave. */
  public static final double LAST_STAND_PULSE_STRENGTH    = 2.0;
  /** Slowness duration on each knocked-back mob. */
  public static final int    LAST_STAND_SLOW_TICKS        = 60;
  /** Weakness duration on each knocked-back mob. */
  public static final int    LAST_STAND_WEAKNESS_TICKS    = 80;
  /** Damage multiplier during F.E.V. Last Stand. */
  public static final float  LAST_STAND_FEV_DMG_MULT      = 3.0f;

  // ── Rooted ───────────────────────────────────────────────────────────────
  /** Duration of the Rooted effect (2 seconds). */
  public static final int ROOTED_DURATION                 = 40;

  // ── Fungal Horror ────────────────────────────────────────────────────────
  /** Min ticks between passive spread attempts (25 seconds). */
  public static final int FUNGAL_SPREAD_MIN_TICKS         = 500;
  /** Range added to min for jitter (~10 seconds). */
  public static final int FUNGAL_SPREAD_RANGE_TICKS       = 200;
  /** Max hops from parent before a zombie stops auto-spreading. */
  public static final int FUNGAL_MAX_GENERATION           = 3;
  /** Multiplier on patient-zero's effective range during F.E.V. burst. */
  public static final double FUNGAL_BURST_RANGE_MULT      = 2.0;

  // ── The Chaotic ──────────────────────────────────────────────────────────
  /** Count required to trigger convergence. */
  public static final int    CONVERGENCE_TRIGGER_COUNT     = 3;
  /** Convergence duration at base level (15 seconds). */
  public static final int    CONVERGENCE_TICKS_BASE        = 300;
  /** Convergence duration with F.E.V. (30 seconds). */
  public static final int    CONVERGENCE_TICKS_FEV         = 600;
  /** Convergence cooldown in ticks. */
  public static final int    CONVERGENCE_COOLDOWN          = 6000;

  /**
   * 600 ticks is 30 seconds.
   */
  public static final int    CHAOTIC_GRACE_TICKS           = 600;
  public static final double CHAOTIC_GLOW_RADIUS           = 16.0;

  public static final float  REACTOR_RAD_THRESHOLD         = 900.0f;
  public static final double REACTOR_RADIUS_BASE           = 4.0;
  public static final double REACTOR_RADIUS_FEV            = 8.0;
  /**
   * F.E.V. doubles both pulse damage (2 → 4 health points, one heart to two) and radius (4 → 8).
   */
  public static final float  REACTOR_DAMAGE_BASE           = 2.0f;
  public static final float  REACTOR_DAMAGE_FEV            = 4.0f;
  /** Ticks between AoE pulses per mob (20 = 1 second). */
  public static final int    REACTOR_INTERVAL              = 20;
  public static final float  REACTOR_LIFESTEAL             = 0.25f;
  public static final double REACTOR_HOVER_VELOCITY        = 0.08;

  // ── The Undying ──────────────────────────────────────────────────────────
  /** Radius for recruiting nearby zombies into the retinue. */
  public static final double RETINUE_RECRUIT_RADIUS        = 12.0;
  /** Retinue mobs follow the player within this distance. */
  public static final double RETINUE_FOLLOW_DISTANCE       = 8.0;
  /** Retinue mobs beyond this range are teleported to the player. */
  public static final double RETINUE_TELEPORT_DISTANCE     = 32.0;
  /** Max zombie retinue size. */
  public static final int    RETINUE_CAP                   = 4;

  /**
   * Expressed as a fraction: 0.30 is a 30 percent chance.
   */
  public static final float  NECROTIC_RAISE_CHANCE         = 0.30f;
  public static final int    NECROTIC_ZOMBIE_LIFESPAN      = 600;

  /**
   * 40 ticks is 2 seconds.
   */
  public static final int    SILENT_KILL_SUPPRESS_TICKS    = 40;
  public static final double SILENT_KILL_RADIUS            = 16.0;

  public static final int    PHASE_SHIFT_COOLDOWN          = 600;   // 30s
  public static final int    PHASE_SHIFT_DISTANCE          = 3;     // blocks
  /**
   * 40 ticks of invisibility (2 seconds). The strike grace below is 10 ticks (half a second).
   */
  public static final int    PHASE_SHIFT_INVIS_TICKS       = 40;
  public static final int    PHASE_SHIFT_STRIKE_GRACE      = 10;

  /**
   * 2.5× damage. For example, a 4-damage hit becomes 10.
   */
  public static final float  HUSK_STEALTH_DAMAGE_MULT      = 2.5f;

  /** Squared movement threshold above which the husk is considered "moved." */
  public static final float  HUSK_MOVE_BLOCK_THRESHOLD_SQ  = 0.01f;

  /**
   * Holds constants only and is never instantiated.
   */
  private ArchetypeConstants() {}

}
