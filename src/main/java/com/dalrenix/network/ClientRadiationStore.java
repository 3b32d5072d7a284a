package com.dalrenix.network;

/**
 * Stores the player's current radiation value for client-side use.
 * Updated by {@link SyncRadiationPayload}.
 */
public final class ClientRadiationStore {

    /**
     * These stay at zero and false until the first sync arrives. update is only called from the
     * enqueued handler on the client main thread.
     */
    private static float   rads        = 0f;
    private static boolean radXActive  = false;

    public static float   getRads()       { return rads; }
    public static boolean isRadXActive()  { return radXActive; }

    public static void update(float newRads, boolean newRadXActive) {
        rads       = newRads;
        radXActive = newRadXActive;
    }

    private ClientRadiationStore() {}
}
