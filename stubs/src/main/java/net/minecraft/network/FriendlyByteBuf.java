// Stand-in for the game.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;

import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

/**
 * A byte buffer with the game's encodings: VarInts, UTF-8 strings, ids and enums. It is a view
 * that shares the source's content and indices: netty's delegating base class is not public, so
 * the view is a byte-order swap of the source's little-endian swap, which is big-endian again.
 */
public class FriendlyByteBuf extends SwappedByteBuf {
    @SuppressWarnings("deprecation")
    public FriendlyByteBuf(ByteBuf source) {
        super(source.order() == ByteOrder.BIG_ENDIAN ? source.order(ByteOrder.LITTLE_ENDIAN) : source);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int readVarInt() {
        int result = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            result |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 128) != 0);
        return result;
    }

    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        int length = readVarInt();
        byte[] bytes = new byte[length];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }

    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }

    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }

    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }
}
