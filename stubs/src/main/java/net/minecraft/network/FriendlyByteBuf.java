// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a growable heap buffer, plus VarInt-prefixed UTF-8 strings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    public FriendlyByteBuf writeUtf(String s) {
        writeUtf(this, s, MAX_STRING_LENGTH);
        return this;
    }

    public String readUtf() {
        return readUtf(this, MAX_STRING_LENGTH);
    }

    public static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    public static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public static void writeUtf(ByteBuf buf, String s, int maxLength) {
        // Throws IllegalStateException here, not netty's EncoderException as in the game, which
        // also rejects text over maxLength*3 UTF-8 bytes.
        if (s.length() > maxLength) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    public static String readUtf(ByteBuf buf, int maxLength) {
        int length = readVarInt(buf);
        // The game throws DecoderException for these cases instead.
        if (length > maxLength * 3 || length < 0) throw new IllegalStateException("String too long: " + length + " bytes");
        String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.readerIndex(buf.readerIndex() + length);
        if (s.length() > maxLength) throw new IllegalStateException("String too long: " + s.length() + " characters, max " + maxLength);
        return s;
    }
}
