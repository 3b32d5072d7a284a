package com.dalrenix.mutation;

/**
 * Half vs full scale state for Tier 2 mutations.
 */
public enum ScaleState {
    /**
     * Saved by name, so renaming a constant breaks existing saves.
     */
    HALF,
    FULL
}
