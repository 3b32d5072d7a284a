/*
 * Carries a player's whole mutation state from server to client in one record, with a hand-written
 * byte layout. write and read handle the fields in the same fixed order: tier 1, then the tier 2
 * list as a count followed by id and scale pairs, then tier 3, archetype and the serum flag.
 * Nullable ids go through a presence boolean. Both directions accept a plain ByteBuf and wrap it
 * as a FriendlyByteBuf when needed.
 */
package com.dalrenix.network;

import com.dalrenix.mutation.ScaleState;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → Client: full mutation state sync.
 */
public record SyncMutationsPayload(
        @Nullable ResourceLocation tier1,
        List<T2Data>               tier2Active,
        @Nullable ResourceLocation tier3,
        @Nullable ResourceLocation archetype,
        boolean                    fevSerumApplied
) implements CustomPacketPayload {

    public record T2Data(ResourceLocation id, ScaleState scale) {}

    public static final Type<SyncMutationsPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dalrenix", "sync_mutations")
    );

    public static final StreamCodec<ByteBuf, SyncMutationsPayload> STREAM_CODEC =
            StreamCodec.of(SyncMutationsPayload::write, SyncMutationsPayload::read);

    @Override
    public Type<SyncMutationsPayload> type() { return TYPE; }

    /**
     * The write order must match read exactly; adding or moving a field on one side only misaligns
     * every later read.
     */
    private static void write(ByteBuf buf, SyncMutationsPayload p) {
        FriendlyByteBuf fb = asFriendly(buf);
        writeOptionalRL(fb, p.tier1());
        fb.writeVarInt(p.tier2Active().size());
        for (T2Data d : p.tier2Active()) {
            fb.writeResourceLocation(d.id());
            // writeEnum sends the constant's ordinal, so client and server need the same
            // ScaleState constant order.
            fb.writeEnum(d.scale());
        }
        writeOptionalRL(fb, p.tier3());
        writeOptionalRL(fb, p.archetype());
        fb.writeBoolean(p.fevSerumApplied());
    }

    private static SyncMutationsPayload read(ByteBuf buf) {
        FriendlyByteBuf fb = asFriendly(buf);
        ResourceLocation  tier1 = readOptionalRL(fb);
        int               t2size = fb.readVarInt();
        List<T2Data>      tier2  = new ArrayList<>(t2size);
        for (int i = 0; i < t2size; i++) {
            tier2.add(new T2Data(fb.readResourceLocation(), fb.readEnum(ScaleState.class)));
        }
        ResourceLocation  tier3     = readOptionalRL(fb);
        ResourceLocation  archetype = readOptionalRL(fb);
        boolean           fevSerum  = fb.readBoolean();
        return new SyncMutationsPayload(tier1, tier2, tier3, archetype, fevSerum);
    }

    /**
     * A null id costs a single false boolean; otherwise true is written first and then the id, for
     * example when tier3 is absent only one byte is written for it.
     */
    private static void writeOptionalRL(FriendlyByteBuf fb, @Nullable ResourceLocation rl) {
        fb.writeBoolean(rl != null);
        if (rl != null) fb.writeResourceLocation(rl);
    }

    @Nullable
    private static ResourceLocation readOptionalRL(FriendlyByteBuf fb) {
        return fb.readBoolean() ? fb.readResourceLocation() : null;
    }

    private static FriendlyByteBuf asFriendly(ByteBuf b) {
        return b instanceof FriendlyByteBuf f ? f : new FriendlyByteBuf(b);
    }
}
