// Stand-in for the loader.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** Sends payloads between server and client. */
public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Each payload is encoded and decoded by NetworkRegistry in the same process, not sent
        // over a connection.
        NetworkRegistry.sendToPlayer(player, payload);
        for (CustomPacketPayload p : payloads) NetworkRegistry.sendToPlayer(player, p);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.sendToServer(payload);
        for (CustomPacketPayload p : payloads) NetworkRegistry.sendToServer(p);
    }

    private PacketDistributor() {}
}
