package com.dalrenix.mutation;

/**
 * The three tiers of mutation.
 */
public enum MutationTier {
    /**
     * Declared in ascending order, so reordering changes ordinal() values.
     */
    TIER_1,
    TIER_2,
    TIER_3
}
