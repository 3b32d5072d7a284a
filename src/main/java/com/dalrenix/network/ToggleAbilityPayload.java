/*
 * Sends an ability slot number from client to server as a single variable-length int, which
 * ModNetworking passes to MutationEngine.handleToggle.
 */
package com.dalrenix.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client → Server: player toggled an active-ability slot.
 *
 * @param slot the ability slot to toggle
 */
public record ToggleAbilityPayload(int slot) implements CustomPacketPayload {

    public static final Type<ToggleAbilityPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dalrenix", "toggle_ability")
    );

    /**
     * VAR_INT fits slots 0 to 127 in one byte and uses more bytes, up to five, for larger or
     * negative values.
     */
    public static final StreamCodec<ByteBuf, ToggleAbilityPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ToggleAbilityPayload::slot,
                    ToggleAbilityPayload::new
            );

    @Override
    public Type<ToggleAbilityPayload> type() {
        return TYPE;
    }
}
