/*
 * Draws one mutation id per tier by weighted random choice, where each candidate's weight comes
 * from its rarity and is raised when the candidate is listed for the biome at the player's block
 * position. A static initializer fills three per-tier maps from biome id to a set of favoured
 * mutation ids before any roll can run. Tier 2 draws drop ids the caller excludes, and Tier 3
 * draws drop candidates that conflict with the player's held Tier 1 or Tier 2 mutations unless
 * that leaves nothing. Each roll sums the weights, draws a number below the sum and walks the pool
 * to the matching slot.
 */
package com.dalrenix.mutation;

import com.dalrenix.registry.ModAttachments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

/**
 * Biome-based weight bias for mutation drafting.
 *
 * <p>When a mutation is rolled, the server reads
 * {@code player.level().getBiome(player.blockPosition())} and checks
 * the biome's ResourceLocation against the bias maps below. Mutations
 * listed for a biome get weight ×3; all others get ×1.</p>
 *
 * <p>Example: in {@code dalrenix:glowing_wastes}, Neural Flicker
 * appears 3× more often than the base rate.</p>
 */
public final class BiomeMutationWeights {

    /** Bias multiplier applied to weighted mutations when in a matching biome. */
    private static final int BIAS = 3;

    // ── Tier 1 bias map: biome → set of mutation IDs that get BIAS× ──
    private static final Map<ResourceLocation, Set<ResourceLocation>> TIER_1_BIAS = new HashMap<>();

    // ── Tier 2 bias map ──
    private static final Map<ResourceLocation, Set<ResourceLocation>> TIER_2_BIAS = new HashMap<>();

    // ── Tier 3 bias map ──
    private static final Map<ResourceLocation, Set<ResourceLocation>> TIER_3_BIAS = new HashMap<>();

    static {
        // ── TIER 1 ──

        bias1("dalrenix:glowing_wastes", "neural_flicker", "dry_flaking");
        // The same mutation name may appear under several biomes, as dry_flaking does here; each
        // row only adds favoured ids for its own biome key.
        bias1("dalrenix:scorched_badlands", "dry_flaking", "hollow_bones");
        bias1("dalrenix:nuclear_desert", "dry_flaking", "hollow_bones");
        bias1("dalrenix:contaminated_deep", "neural_flicker", "dry_flaking");
        bias1("dalrenix:toxic_bog", "gut_rot", "leaky_pores", "pheromone_leakage");
        bias1("dalrenix:frozen_toxic_bog", "gut_rot", "leaky_pores");
        bias1("dalrenix:ashen_woodland", "twitchy_nerves", "pheromone_leakage", "photosensitivity");
        bias1("dalrenix:irradiated_jungle", "pheromone_leakage", "twitchy_nerves");
        // The four water biomes, frozen or not, favour leaky_pores alone in Tier 1; any biome with
        // no row gives every Tier 1 candidate its plain rarity weight.
        bias1("dalrenix:dead_ocean", "leaky_pores");
        bias1("dalrenix:frozen_dead_ocean", "leaky_pores");
        bias1("dalrenix:dead_river", "leaky_pores");
        bias1("dalrenix:frozen_dead_river", "leaky_pores");
        bias1("dalrenix:nuclear_winter_plains", "sallow_eyes");
        bias1("dalrenix:ashen_tundra", "sallow_eyes", "hollow_bones");
        bias1("dalrenix:irradiated_snowfield", "dry_flaking", "hollow_bones");
        bias1("dalrenix:glacial_badlands", "hollow_bones", "dry_flaking");
        bias1("dalrenix:blizzard_peaks", "sallow_eyes");
        bias1("dalrenix:fallout_peaks", "hollow_bones");
        bias1("dalrenix:cracked_flats", "hollow_bones");

        // ── TIER 2 ──

        bias2("dalrenix:glowing_wastes", "ghoulish_skin", "volatile_core", "calcite_veins", "irradiated_muscle");
        // Tier 2 rows only shape weights; an id passed in excludeIds is dropped from the pool
        // before weighting, so a listed bias cannot bring it back.
        bias2("dalrenix:scorched_badlands", "calcite_veins", "adrenaline_surge");
        bias2("dalrenix:nuclear_desert", "calcite_veins", "adrenaline_surge", "irradiated_muscle");
        bias2("dalrenix:contaminated_deep", "ghoulish_skin", "mutagenic_weeping", "irradiated_muscle");
        bias2("dalrenix:toxic_bog", "ghoulish_skin", "mutagenic_weeping", "spore_mantle");
        bias2("dalrenix:frozen_toxic_bog", "spore_mantle", "mutagenic_weeping");
        bias2("dalrenix:ashen_woodland", "sensory_overload", "feral_edge");
        bias2("dalrenix:irradiated_jungle", "spore_mantle", "sensory_overload", "feral_edge");
        bias2("dalrenix:dead_ocean", "mutagenic_weeping");
        bias2("dalrenix:frozen_dead_ocean", "mutagenic_weeping");
        bias2("dalrenix:dead_river", "iron_stomach", "mutagenic_weeping");
        bias2("dalrenix:frozen_dead_river", "iron_stomach", "mutagenic_weeping");
        bias2("dalrenix:nuclear_winter_plains", "feral_edge");
        bias2("dalrenix:ashen_tundra", "feral_edge", "adrenaline_surge");
        bias2("dalrenix:irradiated_snowfield", "adrenaline_surge", "irradiated_muscle");
        bias2("dalrenix:glacial_badlands", "calcite_veins", "adrenaline_surge");
        bias2("dalrenix:blizzard_peaks", "feral_edge");
        bias2("dalrenix:fallout_peaks", "iron_stomach", "adrenaline_surge", "irradiated_muscle");
        bias2("dalrenix:cracked_flats", "iron_stomach", "adrenaline_surge", "irradiated_muscle");

        // ── TIER 3 ──

        bias3("dalrenix:glowing_wastes", "full_ghoulification", "neural_decay", "luminescent", "rad_drinker", "crystalline_growth");
        // Tier 3 has no rows for the dead ocean or dead river biomes, so draws there use unbiased
        // rarity weights.
        bias3("dalrenix:scorched_badlands", "bone_calcification", "crystalline_growth");
        bias3("dalrenix:nuclear_desert", "bone_calcification", "crystalline_growth", "rad_drinker");
        bias3("dalrenix:contaminated_deep", "full_ghoulification", "neural_decay", "luminescent");
        bias3("dalrenix:toxic_bog", "full_ghoulification", "luminescent", "spore_mother");
        bias3("dalrenix:frozen_toxic_bog", "spore_mother", "luminescent");
        bias3("dalrenix:ashen_woodland", "apex_predator", "the_husk");
        bias3("dalrenix:irradiated_jungle", "neural_decay", "apex_predator", "spore_mother", "the_husk");
        bias3("dalrenix:nuclear_winter_plains", "apex_predator", "void_metabolism", "the_husk");
        bias3("dalrenix:ashen_tundra", "apex_predator", "void_metabolism");
        bias3("dalrenix:irradiated_snowfield", "bone_calcification", "void_metabolism");
        bias3("dalrenix:glacial_badlands", "bone_calcification", "void_metabolism");
        bias3("dalrenix:blizzard_peaks", "apex_predator", "void_metabolism", "the_husk");
        bias3("dalrenix:fallout_peaks", "bone_calcification", "void_metabolism");
        bias3("dalrenix:cracked_flats", "bone_calcification", "void_metabolism");
    }

    /**
     * Weighted random draw for Tier 1 — mutations with an entry for the
     * player's current biome get BIAS× weight (3×).
     */
    public static ResourceLocation rollTier1(ServerPlayer player, RandomSource rng) {
        // getBiomeId gives null for a biome without a key; HashMap accepts a null lookup and, with
        // no null key stored, getOrDefault falls back to the empty set, so every candidate keeps
        // its base weight.
        ResourceLocation biomeId = getBiomeId(player);
        Set<ResourceLocation> biasedIds = TIER_1_BIAS.getOrDefault(biomeId, Set.of());

        // The whole Tier 1 list is the pool with nothing filtered, so the empty check only trips
        // when no Tier 1 mutations exist.
        List<Mutation> pool = ModMutations.TIER_1;
        if (pool.isEmpty()) return null;

        // Two passes over the same pool: the first sums weights, the second finds the slot.
        // Example with rarity weights 10, 10 and 5 and the first one biased: weights 30, 10 and 5
        // sum to 45; rolls 0 to 29 pick the first, 30 to 39 the second, 40 to 44 the third.
        int totalWeight = 0;
        for (var m : pool) {
            totalWeight += effectiveWeight(m, biasedIds);
        }

        int roll = rng.nextInt(totalWeight);
        int cumulative = 0;
        for (var m : pool) {
            cumulative += effectiveWeight(m, biasedIds);
            if (roll < cumulative) return m.id();
        }
        // Guard after the walk: when each weight is the same in both passes, the cumulative sum
        // reaches the total and the loop has already returned.
        return pool.get(0).id();
    }

    /**
     * Weighted random draw for Tier 2 with biome bias.
     */
    public static ResourceLocation rollTier2(ServerPlayer player, RandomSource rng, Set<ResourceLocation> excludeIds) {
        ResourceLocation biomeId = getBiomeId(player);
        Set<ResourceLocation> biasedIds = TIER_2_BIAS.getOrDefault(biomeId, Set.of());

        // Exclusion is by id and happens before weighting, so excluded mutations take no share of
        // the total; if excludeIds covers the whole Tier 2 list the method returns null.
        List<Mutation> pool = ModMutations.TIER_2.stream()
                .filter(n -> !excludeIds.contains(n.id()))
                .collect(Collectors.toList());
        if (pool.isEmpty()) return null;

        int totalWeight = 0;
        for (var m : pool) {
            totalWeight += effectiveWeight(m, biasedIds);
        }

        int roll = rng.nextInt(totalWeight);
        int cumulative = 0;
        for (var m : pool) {
            cumulative += effectiveWeight(m, biasedIds);
            if (roll < cumulative) return m.id();
        }
        return pool.get(0).id();
    }

    /**
     * Weighted random draw for Tier 3 with biome bias.
     */
    public static ResourceLocation rollTier3(ServerPlayer player, RandomSource rng) {
        ResourceLocation biomeId = getBiomeId(player);
        Set<ResourceLocation> biasedIds = TIER_3_BIAS.getOrDefault(biomeId, Set.of());

        // Held ids are the Tier 1 pick and every Tier 2 entry, dormant ones included, since the
        // loop adds each id without checking isDormant; the held Tier 3 slot is not added.
        MutationState playerState = player.getData(ModAttachments.MUTATIONS);
        Set<ResourceLocation> heldIds = new HashSet<>();
        if (playerState.getTier1() != null) heldIds.add(playerState.getTier1());
        for (MutationState.T2Entry e : playerState.getTier2List()) {
            heldIds.add(e.getId());
        }

        // A candidate stays only if none of the ids in its conflicts list is held.
        List<Mutation> pool = ModMutations.TIER_3.stream()
                .filter(n -> n.conflicts().stream().noneMatch(heldIds::contains))
                .collect(Collectors.toList());

        if (pool.isEmpty()) {
            // If every candidate conflicts with a held mutation, use full pool as fallback
            pool = new ArrayList<>(ModMutations.TIER_3);
        }
        // Still empty only when the Tier 3 list itself is empty.
        if (pool.isEmpty()) return null;

        int totalWeight = 0;
        for (var m : pool) {
            totalWeight += effectiveWeight(m, biasedIds);
        }

        int roll = rng.nextInt(totalWeight);
        int cumulative = 0;
        for (var m : pool) {
            cumulative += effectiveWeight(m, biasedIds);
            if (roll < cumulative) return m.id();
        }
        return pool.get(0).id();
    }

    /** Calculate effective weight: rarity base × bias multiplier (if biased). */
    private static int effectiveWeight(Mutation m, Set<ResourceLocation> biasedIds) {
        // Example: a base weight of 4 becomes 12 for an id in biasedIds and stays 4 otherwise; the
        // id must match including the dalrenix namespace that putBias adds.
        int base = m.rarity().weight();
        return biasedIds.contains(m.id()) ? base * BIAS : base;
    }

    private static ResourceLocation getBiomeId(ServerPlayer player) {
        // The biome is read from the block the player stands in at each roll, not cached;
        // unwrapKey is empty for a biome holder with no registry key, which maps to a null id.
        Holder<Biome> biome = player.level().getBiome(player.blockPosition());
        ResourceKey<Biome> key = biome.unwrapKey().orElse(null);
        return key != null ? key.location() : null;
    }

    // -- Helpers --

    private static void bias1(String biome, String... mutations) {
        // Thin wrappers pick the tier map so the static rows read as one line per biome.
        putBias(TIER_1_BIAS, biome, mutations);
    }

    private static void bias2(String biome, String... mutations) {
        putBias(TIER_2_BIAS, biome, mutations);
    }

    private static void bias3(String biome, String... mutations) {
        putBias(TIER_3_BIAS, biome, mutations);
    }

    private static void putBias(Map<ResourceLocation, Set<ResourceLocation>> map, String biome, String... mutations) {
        // Mutation names are bare paths and always receive the dalrenix namespace; duplicate
        // names collapse in the set.
        Set<ResourceLocation> ids = new HashSet<>();
        for (String m : mutations) {
            ids.add(ResourceLocation.fromNamespaceAndPath("dalrenix", m));
        }
        // parse needs the full namespaced biome string; put replaces any earlier set for the same
        // biome rather than merging, so a biome named twice for one tier keeps only the later
        // list.
        map.put(ResourceLocation.parse(biome), ids);
    }

    // -- Accessors --
    public static Map<ResourceLocation, Set<ResourceLocation>> getTier1BiasMap() { return TIER_1_BIAS; }
    /**
     * The getters return the maps themselves, not copies, so changes made through them affect
     * later rolls.
     */
    public static Map<ResourceLocation, Set<ResourceLocation>> getTier2BiasMap() { return TIER_2_BIAS; }
    public static Map<ResourceLocation, Set<ResourceLocation>> getTier3BiasMap() { return TIER_3_BIAS; }

    // Prevent instantiation
    private BiomeMutationWeights() {}
}
