/*
 * Builds the mod's fixed catalogue of mutations while the class initialises. Each constant below
 * constructs one Mutation and passes it through register, which indexes it by id() in an
 * insertion-ordered map and appends it to the list matching its tier(). byId then resolves a
 * ResourceLocation back to that shared instance. Java runs static initialisers top to bottom, so
 * the map and the three lists must stay declared above the first register call. If they were moved
 * below it, they would still be null when register ran, and loading the class would fail.
 */
package com.dalrenix.mutation;

import com.dalrenix.mutation.tier1.DryFlaking;
import com.dalrenix.mutation.tier1.GutRot;
import com.dalrenix.mutation.tier1.HollowBones;
import com.dalrenix.mutation.tier1.KeloidScarring;
import com.dalrenix.mutation.tier1.LeakyPores;
import com.dalrenix.mutation.tier1.NeuralFlicker;
import com.dalrenix.mutation.tier1.PheromoneLeakage;
import com.dalrenix.mutation.tier1.Photosensitivity;
import com.dalrenix.mutation.tier1.SallowEyes;
import com.dalrenix.mutation.tier1.TwitchyNerves;
import com.dalrenix.mutation.tier2.AdrenalineSurge;
import com.dalrenix.mutation.tier2.CalciteVeins;
import com.dalrenix.mutation.tier2.FeralEdge;
import com.dalrenix.mutation.tier2.GhoulishSkin;
import com.dalrenix.mutation.tier2.IronStomach;
import com.dalrenix.mutation.tier2.IrradiatedMuscle;
import com.dalrenix.mutation.tier2.MutagenicWeeping;
import com.dalrenix.mutation.tier2.SensoryOverload;
import com.dalrenix.mutation.tier2.SporeMantle;
import com.dalrenix.mutation.tier2.VolatileCore;
import com.dalrenix.mutation.tier3.ApexPredator;
import com.dalrenix.mutation.tier3.BoneCalcification;
import com.dalrenix.mutation.tier3.CrystallineGrowth;
import com.dalrenix.mutation.tier3.FullGhoulification;
import com.dalrenix.mutation.tier3.Luminescent;
import com.dalrenix.mutation.tier3.NeuralDecay;
import com.dalrenix.mutation.tier3.RadDrinker;
import com.dalrenix.mutation.tier3.SporeMother;
import com.dalrenix.mutation.tier3.TheHusk;
import com.dalrenix.mutation.tier3.VoidMetabolism;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public final class ModMutations {

    /**
     * Because this is a LinkedHashMap, iteration follows registration order. Keys come from each
     * instance's id(), so a second mutation with an equal id would replace the first here while
     * both stayed in their tier lists.
     */
    private static final Map<ResourceLocation, Mutation> REGISTRY = new LinkedHashMap<>();

    /**
     * Membership is decided by the tier() each instance returns, not by the section heading its
     * field sits under. A mutation placed under the TIER 1 heading lands in TIER_2 if its class
     * reports that tier. Each list is filled once, in the order of the fields below.
     */
    public static final List<Mutation> TIER_1 = new ArrayList<>();
    public static final List<Mutation> TIER_2 = new ArrayList<>();
    public static final List<Mutation> TIER_3 = new ArrayList<>();

    // =========================================================================
    // REGISTRATION
    // =========================================================================

    private static Mutation register(Mutation m) {
        REGISTRY.put(m.id(), m);
        // A tier outside the three cases reaches the empty default branch, so the mutation can
        // still be found through byId but appears in no tier list.
        switch (m.tier()) {
            case TIER_1 -> TIER_1.add(m);
            case TIER_2 -> TIER_2.add(m);
            case TIER_3 -> TIER_3.add(m);
            default -> {}
        }
        // Returning the argument lets each field below be constructed, registered and assigned in
        // a single expression.
        return m;
    }

    // =========================================================================
    // TIER 1
    // =========================================================================

    public static final Mutation HOLLOW_BONES = register(new HollowBones());
    public static final Mutation GUT_ROT = register(new GutRot());
    public static final Mutation PHOTOSENSITIVITY = register(new Photosensitivity());
    public static final Mutation NEURAL_FLICKER = register(new NeuralFlicker());
    public static final Mutation LEAKY_PORES = register(new LeakyPores());
    public static final Mutation DRY_FLAKING = register(new DryFlaking());
    public static final Mutation TWITCHY_NERVES = register(new TwitchyNerves());
    public static final Mutation SALLOW_EYES = register(new SallowEyes());
    public static final Mutation KELOID_SCARRING = register(new KeloidScarring());
    public static final Mutation PHEROMONE_LEAKAGE = register(new PheromoneLeakage());

    // =========================================================================
    // TIER 2
    // =========================================================================

    public static final Mutation GHOULISH_SKIN = register(new GhoulishSkin());
    public static final Mutation ADRENALINE_SURGE = register(new AdrenalineSurge());
    public static final Mutation IRON_STOMACH = register(new IronStomach());
    public static final Mutation VOLATILE_CORE = register(new VolatileCore());
    public static final Mutation CALCITE_VEINS = register(new CalciteVeins());
    public static final Mutation MUTAGENIC_WEEPING = register(new MutagenicWeeping());
    public static final Mutation SPORE_MANTLE = register(new SporeMantle());
    public static final Mutation IRRADIATED_MUSCLE = register(new IrradiatedMuscle());
    public static final Mutation SENSORY_OVERLOAD = register(new SensoryOverload());
    public static final Mutation FERAL_EDGE = register(new FeralEdge());

    // =========================================================================
    // TIER 3
    // =========================================================================

    public static final Mutation FULL_GHOULIFICATION = register(new FullGhoulification());
    public static final Mutation BONE_CALCIFICATION = register(new BoneCalcification());
    public static final Mutation NEURAL_DECAY = register(new NeuralDecay());
    public static final Mutation LUMINESCENT = register(new Luminescent());
    public static final Mutation APEX_PREDATOR = register(new ApexPredator());
    public static final Mutation SPORE_MOTHER = register(new SporeMother());
    public static final Mutation RAD_DRINKER = register(new RadDrinker());
    public static final Mutation CRYSTALLINE_GROWTH = register(new CrystallineGrowth());
    public static final Mutation VOID_METABOLISM = register(new VoidMetabolism());
    /**
     * This is the last register call, so the map and the lists are complete only once class
     * initialisation has passed this line.
     */
    public static final Mutation THE_HUSK = register(new TheHusk());

    // =========================================================================
    // LOOKUP
    // =========================================================================

    @Nullable
    public static Mutation byId(ResourceLocation id) {
        // Returns null for any id not registered above, so callers must check the result before
        // using it.
        return REGISTRY.get(id);
    }

    /**
     * Only static members are used, and the private constructor stops instances from being
     * created.
     */
    private ModMutations() {}
}
