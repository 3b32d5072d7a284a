// Stand-in for the loader.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * The registered payloads. Sending encodes a payload with its codec into bytes and decodes a copy
 * from them; with a client connected in the same process, the copy goes to the other side's handler.
 */
public final class NetworkRegistry {
    public enum Direction { TO_CLIENT, TO_SERVER }

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                        IPayloadHandler<T> handler, Direction direction, String version) {}

    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new HashMap<>();
    @Nullable private static ServerPlayer connectedServerPlayer;
    @Nullable private static Player connectedClientPlayer;

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                        IPayloadHandler<T> handler, Direction direction, String version) {
        if (PAYLOADS.putIfAbsent(type.id(), new Entry<>(codec, handler, direction, version)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    /** Joins a client player to its server player, as an integrated server does. */
    public static void connect(@Nullable Player clientPlayer, @Nullable ServerPlayer serverPlayer) {
        connectedClientPlayer = clientPlayer;
        connectedServerPlayer = serverPlayer;
    }

    /** Encodes and decodes the payload; the decoded copy is what arrives. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T roundTrip(T payload, Direction direction, RegistryAccess access) {
        Entry<T> entry = (Entry<T>) PAYLOADS.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        if (entry.direction != direction) throw new IllegalStateException("Payload " + payload.type().id() + " cannot be sent " + direction);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), access);
        entry.codec.encode(buf, payload);
        T copy = entry.codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        buf.release();
        return copy;
    }

    /** Hands a received payload to its handler on the receiving player's side. */
    @SuppressWarnings("unchecked")
    static <T extends CustomPacketPayload> void handle(T payload, Player receiver) {
        Entry<T> entry = (Entry<T>) PAYLOADS.get(payload.type().id());
        entry.handler.handle(payload, new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                work.run();
                return CompletableFuture.completedFuture(null);
            }

            @Override
            public Player player() { return receiver; }
        });
    }

    /** Sends a payload to a player (PacketDistributor calls this). */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload copy = roundTrip(payload, Direction.TO_CLIENT, player.getServer().registryAccess());
        player.payloads.add(copy);
        if (player == connectedServerPlayer && connectedClientPlayer != null) handle(copy, connectedClientPlayer);
    }

    /** Sends a payload from the connected client to the server (PacketDistributor calls this). */
    public static void sendToServer(CustomPacketPayload payload) {
        if (connectedServerPlayer == null) throw new IllegalStateException("No server connection");
        CustomPacketPayload copy = roundTrip(payload, Direction.TO_SERVER, connectedServerPlayer.getServer().registryAccess());
        handle(copy, connectedServerPlayer);
    }

    private NetworkRegistry() {}
}
