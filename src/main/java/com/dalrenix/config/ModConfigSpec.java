/*
 * Builds one NeoForge config specification in a static initializer, with a range-checked handle
 * for each radiation threshold, per-biome rate, Hazmat reduction and FEV loot weight. The builder
 * groups keys into four sections by pairing push and pop. SPEC is built from that builder only
 * after every handle is defined. Other code reads current values through the public handles, while
 * SPEC describes the whole file.
 */
package com.dalrenix.config;

/**
 * All tunable Ashen World values live here.
 *
 * Access via ModConfigSpec.RAD_THRESHOLD_400.get() etc.
 * Never call .get() at class-init / static-field time: the config file is not loaded yet.
 */
public final class ModConfigSpec {

    /**
     * Assigned last in the static block, because building before a define call would leave that
     * key out of the specification.
     */
    public static final net.neoforged.neoforge.common.ModConfigSpec SPEC;

    // -------------------------------------------------------------------------
    // Radiation thresholds
    // -------------------------------------------------------------------------
    public static final net.neoforged.neoforge.common.ModConfigSpec.IntValue RAD_THRESHOLD_400;
    /**
     * The number in each threshold name is only its default; a server may set radThreshold650 to
     * 700, so callers must read the value rather than trust the name.
     */
    public static final net.neoforged.neoforge.common.ModConfigSpec.IntValue RAD_THRESHOLD_650;
    public static final net.neoforged.neoforge.common.ModConfigSpec.IntValue RAD_THRESHOLD_750;
    public static final net.neoforged.neoforge.common.ModConfigSpec.IntValue RAD_THRESHOLD_950;

    /**
     * Sickness and Wither starts accept 0 to 1000, unlike the thresholds' floor of 100, and each
     * is checked on its own, so a radWitherStart below radSicknessStart is accepted.
     */
    public static final net.neoforged.neoforge.common.ModConfigSpec.IntValue RAD_SICKNESS_START;
    public static final net.neoforged.neoforge.common.ModConfigSpec.IntValue RAD_WITHER_START;

    // -------------------------------------------------------------------------
    // Per-biome accumulation rates (rads/tick)
    // A multiplier key lets server owners scale all rates.
    // -------------------------------------------------------------------------
    public static final net.neoforged.neoforge.common.ModConfigSpec.DoubleValue RATE_GLOWING_WASTES;
    /**
     * At 20 ticks per second, the default 0.55 rads/tick comes to 11 rads per second before the
     * global multiplier.
     */
    public static final net.neoforged.neoforge.common.ModConfigSpec.DoubleValue RATE_NUCLEAR_DESERT;
    public static final net.neoforged.neoforge.common.ModConfigSpec.DoubleValue RATE_TOXIC_BOG;
    public static final net.neoforged.neoforge.common.ModConfigSpec.DoubleValue RATE_ASHEN_WOODLAND;
    public static final net.neoforged.neoforge.common.ModConfigSpec.DoubleValue RATE_NUCLEAR_WINTER;
    public static final net.neoforged.neoforge.common.ModConfigSpec.DoubleValue RATE_VERDANT_HOLLOW;
    public static final net.neoforged.neoforge.common.ModConfigSpec.DoubleValue RATE_GLOBAL_MULTIPLIER;

    // -------------------------------------------------------------------------
    // Hazmat armor effectiveness
    // -------------------------------------------------------------------------
    /** Fraction of accumulation rate reduced per Hazmat piece (4 pieces = 4x this). */
    public static final net.neoforged.neoforge.common.ModConfigSpec.DoubleValue HAZMAT_GAIN_REDUCTION;
    /** Fraction of rad-sickness intensity reduced per Hazmat piece. */
    public static final net.neoforged.neoforge.common.ModConfigSpec.DoubleValue HAZMAT_SICKNESS_REDUCTION;

    // -------------------------------------------------------------------------
    // FEV Sample loot
    // -------------------------------------------------------------------------
    /** Base roll weight in loot tables. Lower = rarer. */
    public static final net.neoforged.neoforge.common.ModConfigSpec.IntValue FEV_SAMPLE_LOOT_WEIGHT;

    static {
        // Every define call below records its key and range in this one builder, under whichever
        // section is currently pushed.
        net.neoforged.neoforge.common.ModConfigSpec.Builder b =
                new net.neoforged.neoforge.common.ModConfigSpec.Builder();

        // The comment given before push labels the section, and every define until the matching
        // pop is stored under it, for example radiation.radThreshold400.
        b.comment("Radiation threshold and sickness settings").push("radiation");
        // Each threshold range is checked on its own, so the order 400 < 650 < 750 < 950 is not
        // enforced. For example, radThreshold650=300 is accepted. The upper bound of 1000 matches
        // the /dalrenix rads set range.
        RAD_THRESHOLD_400     = b.comment("Rad level that triggers Tier 1 mutation roll")
                 .defineInRange("radThreshold400",    400, 100, 1000);
        RAD_THRESHOLD_650     = b.comment("Rad level that triggers Tier 2 mutation roll")
                 .defineInRange("radThreshold650",    650, 100, 1000);
        RAD_THRESHOLD_750     = b.comment("Rad level that triggers Tier 2 Half->Full transition")
                 .defineInRange("radThreshold750",    750, 100, 1000);
        RAD_THRESHOLD_950     = b.comment("Rad level that triggers Tier 3 transformation and lock-in")
                 .defineInRange("radThreshold950",    950, 100, 1000);
        RAD_SICKNESS_START    = b.comment("Rad level at which rad-sickness effects begin")
                 .defineInRange("radSicknessStart",   300, 0, 1000);
        RAD_WITHER_START      = b.comment("Rad level at which Wither sickness begins")
                 .defineInRange("radWitherStart",     800, 0, 1000);
        // Each push needs its own pop; without this one, the next section would nest inside
        // radiation.
        b.pop();

        b.comment("Per-biome radiation rates (rads/tick) and global multiplier").push("biome_rad_rates");
        RATE_GLOWING_WASTES   = b.comment("Glowing Wastes — extreme radiation")
                 .defineInRange("rateGlowingWastes",  0.55, 0.0, 5.0);
        RATE_NUCLEAR_DESERT   = b.comment("Nuclear Desert")
                 .defineInRange("rateNuclearDesert",  0.38, 0.0, 5.0);
        RATE_TOXIC_BOG        = b.comment("Toxic Bog")
                 .defineInRange("rateToxicBog",       0.20, 0.0, 5.0);
        RATE_ASHEN_WOODLAND   = b.comment("Ashen Woodland")
                 .defineInRange("rateAshenWoodland",  0.15, 0.0, 5.0);
        RATE_NUCLEAR_WINTER   = b.comment("Nuclear Winter Plains")
                 .defineInRange("rateNuclearWinter",  0.10, 0.0, 5.0);
        // This is the only range that lies at or below zero, so a positive drain value in the file
        // falls outside the range and fails validation.
        RATE_VERDANT_HOLLOW   = b.comment("Verdant Hollow — safe zone drain (negative)")
                 .defineInRange("rateVerdantHollow", -0.12, -5.0, 0.0);
        RATE_GLOBAL_MULTIPLIER = b.comment("Global multiplier applied to ALL biome rad rates")
                 .defineInRange("globalRateMultiplier", 1.0, 0.0, 10.0);
        b.pop();

        b.comment("Hazmat armor effectiveness").push("hazmat");
        // With the default, four pieces give 4 × 0.225 = 0.9, cutting accumulation by 90 percent.
        HAZMAT_GAIN_REDUCTION     = b.comment("Rad-gain reduction per Hazmat piece (4 pieces = 4x this value)")
                 .defineInRange("hazmatGainReduction",    0.225, 0.0, 0.5);
        // With the default, a full set of four pieces gives 4 × 0.125 = 0.5 of sickness intensity
        // removed.
        HAZMAT_SICKNESS_REDUCTION = b.comment("Rad-sickness resistance per Hazmat piece")
                 .defineInRange("hazmatSicknessReduction", 0.125, 0.0, 0.5);
        b.pop();

        b.comment("FEV Sample loot settings").push("fev");
        FEV_SAMPLE_LOOT_WEIGHT = b.comment("Base weight for FEV Sample in loot tables (lower = rarer)")
                 .defineInRange("fevSampleLootWeight", 1, 0, 100);
        b.pop();

        SPEC = b.build();
    }

    /**
     * Private because the class only exposes static handles and is never instantiated.
     */
    private ModConfigSpec() {}
}
