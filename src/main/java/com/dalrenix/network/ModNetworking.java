/*
 * Registers three custom payloads with NeoForge during mod-bus payload registration and binds each
 * one to its handler. Two server-to-client payloads feed the static client caches for radiation
 * and mutations. One client-to-server payload passes an ability slot toggle to MutationEngine.
 * Every handler defers its body through enqueueWork, so the work runs on the main game thread
 * rather than the network thread.
 */
package com.dalrenix.network;

import com.dalrenix.mutation.MutationEngine;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers all DALRENIX client↔server network payloads.
 * <p>
 * Add new {@code playToClient} / {@code playToServer} calls here when
 * adding new payloads.
 */
@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.MOD)
public final class ModNetworking {

    private ModNetworking() {}

    @SubscribeEvent
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // All three payloads below are registered under the network version string "1" given to
        // this registrar.
        final PayloadRegistrar registrar = event.registrar("1");

        // ── Server → Client: radiation sync ──────────────────────────────────
        registrar.playToClient(
                SyncRadiationPayload.TYPE,
                SyncRadiationPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // Client-side handler — update the client cache
                    ClientRadiationStore.update(payload.rads(), payload.radXActive());
                })
        );

        // ── Server → Client: full mutation sync ──────────────────────────────
        registrar.playToClient(
                SyncMutationsPayload.TYPE,
                SyncMutationsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    ClientMutationStore.update(payload);
                })
        );

        // ── Client → Server: ability toggle ──────────────────────────────────
        registrar.playToServer(
                ToggleAbilityPayload.TYPE,
                ToggleAbilityPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // The toggle is applied only when the sender resolves to a ServerPlayer; any
                    // other context is ignored without a reply.
                    if (!(context.player() instanceof ServerPlayer player)) return;
                    MutationEngine.handleToggle(player, payload.slot());
                })
        );
    }
}
