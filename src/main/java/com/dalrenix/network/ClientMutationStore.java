/*
 * Keeps a client-side copy of the latest mutation sync. update overwrites all five static fields
 * from one payload, and the static getters return those values to any reader until the next sync
 * arrives. Nothing is merged or checked, so each sync fully replaces the previous state.
 */
package com.dalrenix.network;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds the latest mutation data received from the server.
 * Written by the client packet handler.
 */
public final class ClientMutationStore {

    /**
     * Tier and archetype fields are null before the first sync, and again whenever the server
     * sends no value for them.
     */
    @Nullable private static ResourceLocation          tier1           = null;
    /**
     * Starts as an empty immutable list so readers can iterate before any sync; afterwards it
     * holds the payload's own list reference.
     */
    private static List<SyncMutationsPayload.T2Data>  tier2Active     = List.of();
    @Nullable private static ResourceLocation          tier3           = null;
    @Nullable private static ResourceLocation          archetype       = null;
    private static boolean                             fevSerumApplied = false;

    public static void update(SyncMutationsPayload payload) {
        tier1           = payload.tier1();
        tier2Active     = payload.tier2Active();
        tier3           = payload.tier3();
        archetype       = payload.archetype();
        fevSerumApplied = payload.fevSerumApplied();
    }

    @Nullable public static ResourceLocation         getTier1()           { return tier1; }
    public static List<SyncMutationsPayload.T2Data>  getTier2Active()     { return tier2Active; }
    @Nullable public static ResourceLocation         getTier3()           { return tier3; }
    @Nullable public static ResourceLocation         getArchetype()       { return archetype; }
    public static boolean                            isFevSerumApplied()  { return fevSerumApplied; }

    private ClientMutationStore() {}
}
