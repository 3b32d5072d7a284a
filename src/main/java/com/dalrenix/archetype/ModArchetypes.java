package com.dalrenix.archetype;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Archetype registry.
 *
 * <p>To add a new archetype:
 * <ol>
 *   <li>Construct an {@link Archetype} subclass passing its acceptance sets.</li>
 *   <li>Register it with {@link #register(Archetype)} below.</li>
 * </ol>
 *
 * <h2>Active roster</h2>
 * <ul>
 *   <li>{@link #APEX_HUNTER}</li>
 *   <li>{@link #LIVING_FORTRESS}</li>
 *   <li>{@link #FUNGAL_HORROR}</li>
 *   <li>{@link #THE_CHAOTIC}</li>
 *   <li>{@link #NUCLEAR_ENGINE}</li>
 *   <li>{@link #THE_UNDYING}</li>
 *   <li>{@link #THE_PHANTOM}</li>
 * </ul>
 */
public final class ModArchetypes {

    private static final Logger LOGGER = LoggerFactory.getLogger(ModArchetypes.class);

    /** Registered archetypes by id. */
    private static final Map<ResourceLocation, Archetype> REGISTRY = new LinkedHashMap<>();

    /** Iteration order = registration order. */
    public static final List<Archetype> ALL = new ArrayList<>();

    // ── The seven ──────────────────────────────────────────────────────────

    public static final Archetype APEX_HUNTER = register(new ApexHunter());

    /**
     * register() uses REGISTRY and ALL. Static fields initialise in declaration order, so those
     * two must stay declared above these constants.
     */
    public static final Archetype LIVING_FORTRESS = register(new LivingFortress());

    public static final Archetype FUNGAL_HORROR = register(new FungalHorror());

    public static final Archetype THE_CHAOTIC = register(new TheChaotic());

    public static final Archetype NUCLEAR_ENGINE = register(new NuclearEngine());

    public static final Archetype THE_UNDYING = register(new TheUndying());

    public static final Archetype THE_PHANTOM = register(new ThePhantom());

    // ── Registry mechanics ─────────────────────────────────────────────────

    private static Archetype register(Archetype a) {
        // A duplicate id replaces the map entry, but ALL still appends, leaving both objects in
        // ALL.
        REGISTRY.put(a.id(), a);
        ALL.add(a);
        // Logs each archetype's acceptance sets once, at class initialisation.
        LOGGER.info("[ModArchetypes] Registered {} — T1={} T2combos={} anyT2={} T3={}",
            a.id(),
            a.getAcceptableT1(),
            a.getAcceptableT2Combos(),
            a.isAnyT2(),
            a.getAcceptableT3());
        return a;
    }

    /** Look up an archetype by id. */
    @Nullable
    public static Archetype byId(@Nullable ResourceLocation id) {
        // A null or unknown id yields null; callers must handle it.
        return id == null ? null : REGISTRY.get(id);
    }

    private ModArchetypes() {}
}
