package com.dalrenix.radiation;

/**
 * Tick durations assume 20 ticks per second.
 */
public final class RadiationConstants {

    public static final float MAX_RADS = 1000.0f;

    // Cave passive drain
    public static final double CAVE_DRAIN_RATE = -0.08;

    // RAD-X
    public static final float RAD_X_RESIST = 0.80f;
    public static final int RAD_X_DURATION = 4800;              // ticks (4 min)

    // RAD-AWAY
    public static final float RAD_AWAY_TOTAL = 400.0f;
    public static final int RAD_AWAY_DURATION = 200;            // ticks (10 s)
    /**
     * 400 / 200 = 2.0 rads removed per tick. Changing either constant changes the per-tick rate.
     */
    public static final float RAD_AWAY_PER_TICK = RAD_AWAY_TOTAL / RAD_AWAY_DURATION;

    // Source scanning (radiation blocks near player)
    public static final int SOURCE_SCAN_RADIUS = 4;
    public static final double SOURCE_BLOCK_RATE = 0.15;

    // Underwater irradiation
    public static final double WATER_RAD_RATE = 0.06;

    // Decontamination Arch proximity absorb
    public static final int DECON_ARCH_SCAN_RADIUS = 2;
    public static final float DECON_ARCH_PURGE_RATE = 50.0f;

    // Sync to client every N ticks
    public static final int SYNC_THROTTLE_TICKS = 10;

    private RadiationConstants() {}
}
