package com.dalrenix.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → Client: sync radiation level + RadX active state to one player.
 * The client stores these in {@link ClientRadiationStore}
 * so they can be read without a server query.
 */
public record SyncRadiationPayload(float rads, boolean radXActive)
        implements CustomPacketPayload {

    public static final Type<SyncRadiationPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dalrenix", "sync_radiation")
    );

    /**
     * Wire order follows the composite's argument order: a 4-byte float, then a 1-byte boolean, 5
     * bytes in all. The constructor receives them in that same order.
     */
    public static final StreamCodec<ByteBuf, SyncRadiationPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT, SyncRadiationPayload::rads,
                    ByteBufCodecs.BOOL,  SyncRadiationPayload::radXActive,
                    SyncRadiationPayload::new
            );

    @Override
    public Type<SyncRadiationPayload> type() {
        return TYPE;
    }
}
