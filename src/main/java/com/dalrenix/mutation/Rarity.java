package com.dalrenix.mutation;

/**
 * How often a mutation is drawn. BiomeMutationWeights sums these weights, tripled for the
 * mutations listed for the player's biome, and draws with nextInt(total), so every weight must be
 * above zero.
 */
public enum Rarity {
    /**
     * Declared from most to least frequent; toString stays the constant name, which
     * /dalrenix mutation list prints.
     */
    COMMON(10),
    STANDARD(7),
    UNCOMMON(4),
    RARE(2);

    private final int weight;

    Rarity(int weight) {
        this.weight = weight;
    }

    public int weight() {
        return weight;
    }
}
