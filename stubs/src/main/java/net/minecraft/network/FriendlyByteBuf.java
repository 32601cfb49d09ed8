// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a ByteBuf that delegates to a source buffer, plus VarInt-prefixed UTF-8 strings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.util.ByteProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf extends ByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf x;

    public FriendlyByteBuf(ByteBuf source) {
        this.x = source;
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
        if (s.length() > maxLength) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    public static String readUtf(ByteBuf buf, int maxLength) {
        int length = readVarInt(buf);
        if (length > maxLength * 3 || length < 0) throw new IllegalStateException("String too long: " + length + " bytes");
        String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.readerIndex(buf.readerIndex() + length);
        if (s.length() > maxLength) throw new IllegalStateException("String too long: " + s.length() + " characters, max " + maxLength);
        return s;
    }

    private ByteBuf w(ByteBuf r) {
        return r == x ? this : r;
    }

    // Delegation of every abstract ByteBuf method.
    public ByteBufAllocator alloc(){return x.alloc();}
    public int arrayOffset(){return x.arrayOffset();}
    public byte[] array(){return x.array();}
    public ByteBuf asReadOnly(){return w(x.asReadOnly());}
    public int bytesBefore(byte a){return x.bytesBefore(a);}
    public int bytesBefore(int a,byte b){return x.bytesBefore(a,b);}
    public int bytesBefore(int a,int b,byte c){return x.bytesBefore(a,b,c);}
    public int capacity(){return x.capacity();}
    public ByteBuf capacity(int a){return w(x.capacity(a));}
    public ByteBuf clear(){return w(x.clear());}
    public int compareTo(ByteBuf a){return x.compareTo(a);}
    public ByteBuf copy(){return w(x.copy());}
    public ByteBuf copy(int a,int b){return w(x.copy(a,b));}
    public ByteBuf discardReadBytes(){return w(x.discardReadBytes());}
    public ByteBuf discardSomeReadBytes(){return w(x.discardSomeReadBytes());}
    public ByteBuf duplicate(){return w(x.duplicate());}
    public int ensureWritable(int a,boolean b){return x.ensureWritable(a,b);}
    public ByteBuf ensureWritable(int a){return w(x.ensureWritable(a));}
    public boolean equals(Object a){return x.equals(a);}
    public int forEachByteDesc(int a,int b,ByteProcessor c){return x.forEachByteDesc(a,b,c);}
    public int forEachByteDesc(ByteProcessor a){return x.forEachByteDesc(a);}
    public int forEachByte(int a,int b,ByteProcessor c){return x.forEachByte(a,b,c);}
    public int forEachByte(ByteProcessor a){return x.forEachByte(a);}
    public boolean getBoolean(int a){return x.getBoolean(a);}
    public byte getByte(int a){return x.getByte(a);}
    public ByteBuf getBytes(int a,byte[] b,int c,int d){return w(x.getBytes(a,b,c,d));}
    public ByteBuf getBytes(int a,byte[] b){return w(x.getBytes(a,b));}
    public ByteBuf getBytes(int a,ByteBuf b,int c,int d){return w(x.getBytes(a,b,c,d));}
    public ByteBuf getBytes(int a,ByteBuf b,int c){return w(x.getBytes(a,b,c));}
    public ByteBuf getBytes(int a,ByteBuf b){return w(x.getBytes(a,b));}
    public ByteBuf getBytes(int a,OutputStream b,int c) throws IOException{return w(x.getBytes(a,b,c));}
    public ByteBuf getBytes(int a,ByteBuffer b){return w(x.getBytes(a,b));}
    public int getBytes(int a,FileChannel b,long c,int d) throws IOException{return x.getBytes(a,b,c,d);}
    public int getBytes(int a,GatheringByteChannel b,int c) throws IOException{return x.getBytes(a,b,c);}
    public CharSequence getCharSequence(int a,int b,Charset c){return x.getCharSequence(a,b,c);}
    public char getChar(int a){return x.getChar(a);}
    public double getDouble(int a){return x.getDouble(a);}
    public float getFloat(int a){return x.getFloat(a);}
    public int getIntLE(int a){return x.getIntLE(a);}
    public int getInt(int a){return x.getInt(a);}
    public long getLongLE(int a){return x.getLongLE(a);}
    public long getLong(int a){return x.getLong(a);}
    public int getMediumLE(int a){return x.getMediumLE(a);}
    public int getMedium(int a){return x.getMedium(a);}
    public short getShortLE(int a){return x.getShortLE(a);}
    public short getShort(int a){return x.getShort(a);}
    public short getUnsignedByte(int a){return x.getUnsignedByte(a);}
    public long getUnsignedIntLE(int a){return x.getUnsignedIntLE(a);}
    public long getUnsignedInt(int a){return x.getUnsignedInt(a);}
    public int getUnsignedMediumLE(int a){return x.getUnsignedMediumLE(a);}
    public int getUnsignedMedium(int a){return x.getUnsignedMedium(a);}
    public int getUnsignedShortLE(int a){return x.getUnsignedShortLE(a);}
    public int getUnsignedShort(int a){return x.getUnsignedShort(a);}
    public boolean hasArray(){return x.hasArray();}
    public boolean hasMemoryAddress(){return x.hasMemoryAddress();}
    public int hashCode(){return x.hashCode();}
    public int indexOf(int a,int b,byte c){return x.indexOf(a,b,c);}
    public ByteBuffer internalNioBuffer(int a,int b){return x.internalNioBuffer(a,b);}
    public boolean isDirect(){return x.isDirect();}
    public boolean isReadOnly(){return x.isReadOnly();}
    public boolean isReadable(){return x.isReadable();}
    public boolean isReadable(int a){return x.isReadable(a);}
    public boolean isWritable(){return x.isWritable();}
    public boolean isWritable(int a){return x.isWritable(a);}
    public ByteBuf markReaderIndex(){return w(x.markReaderIndex());}
    public ByteBuf markWriterIndex(){return w(x.markWriterIndex());}
    public int maxCapacity(){return x.maxCapacity();}
    public int maxWritableBytes(){return x.maxWritableBytes();}
    public long memoryAddress(){return x.memoryAddress();}
    public int nioBufferCount(){return x.nioBufferCount();}
    public ByteBuffer nioBuffer(){return x.nioBuffer();}
    public ByteBuffer nioBuffer(int a,int b){return x.nioBuffer(a,b);}
    public ByteBuffer[] nioBuffers(){return x.nioBuffers();}
    public ByteBuffer[] nioBuffers(int a,int b){return x.nioBuffers(a,b);}
    public ByteOrder order(){return x.order();}
    public ByteBuf order(ByteOrder a){return w(x.order(a));}
    public boolean readBoolean(){return x.readBoolean();}
    public byte readByte(){return x.readByte();}
    public ByteBuf readBytes(byte[] a,int b,int c){return w(x.readBytes(a,b,c));}
    public ByteBuf readBytes(byte[] a){return w(x.readBytes(a));}
    public ByteBuf readBytes(ByteBuf a,int b,int c){return w(x.readBytes(a,b,c));}
    public ByteBuf readBytes(ByteBuf a,int b){return w(x.readBytes(a,b));}
    public ByteBuf readBytes(ByteBuf a){return w(x.readBytes(a));}
    public ByteBuf readBytes(OutputStream a,int b) throws IOException{return w(x.readBytes(a,b));}
    public ByteBuf readBytes(ByteBuffer a){return w(x.readBytes(a));}
    public int readBytes(FileChannel a,long b,int c) throws IOException{return x.readBytes(a,b,c);}
    public ByteBuf readBytes(int a){return w(x.readBytes(a));}
    public int readBytes(GatheringByteChannel a,int b) throws IOException{return x.readBytes(a,b);}
    public CharSequence readCharSequence(int a,Charset b){return x.readCharSequence(a,b);}
    public char readChar(){return x.readChar();}
    public double readDouble(){return x.readDouble();}
    public float readFloat(){return x.readFloat();}
    public int readIntLE(){return x.readIntLE();}
    public int readInt(){return x.readInt();}
    public long readLongLE(){return x.readLongLE();}
    public long readLong(){return x.readLong();}
    public int readMediumLE(){return x.readMediumLE();}
    public int readMedium(){return x.readMedium();}
    public ByteBuf readRetainedSlice(int a){return w(x.readRetainedSlice(a));}
    public short readShortLE(){return x.readShortLE();}
    public short readShort(){return x.readShort();}
    public ByteBuf readSlice(int a){return w(x.readSlice(a));}
    public short readUnsignedByte(){return x.readUnsignedByte();}
    public long readUnsignedIntLE(){return x.readUnsignedIntLE();}
    public long readUnsignedInt(){return x.readUnsignedInt();}
    public int readUnsignedMediumLE(){return x.readUnsignedMediumLE();}
    public int readUnsignedMedium(){return x.readUnsignedMedium();}
    public int readUnsignedShortLE(){return x.readUnsignedShortLE();}
    public int readUnsignedShort(){return x.readUnsignedShort();}
    public int readableBytes(){return x.readableBytes();}
    public int readerIndex(){return x.readerIndex();}
    public ByteBuf readerIndex(int a){return w(x.readerIndex(a));}
    public int refCnt(){return x.refCnt();}
    public boolean release(){return x.release();}
    public boolean release(int a){return x.release(a);}
    public ByteBuf resetReaderIndex(){return w(x.resetReaderIndex());}
    public ByteBuf resetWriterIndex(){return w(x.resetWriterIndex());}
    public ByteBuf retain(){return w(x.retain());}
    public ByteBuf retain(int a){return w(x.retain(a));}
    public ByteBuf retainedDuplicate(){return w(x.retainedDuplicate());}
    public ByteBuf retainedSlice(){return w(x.retainedSlice());}
    public ByteBuf retainedSlice(int a,int b){return w(x.retainedSlice(a,b));}
    public ByteBuf setBoolean(int a,boolean b){return w(x.setBoolean(a,b));}
    public ByteBuf setByte(int a,int b){return w(x.setByte(a,b));}
    public ByteBuf setBytes(int a,byte[] b,int c,int d){return w(x.setBytes(a,b,c,d));}
    public ByteBuf setBytes(int a,byte[] b){return w(x.setBytes(a,b));}
    public ByteBuf setBytes(int a,ByteBuf b,int c,int d){return w(x.setBytes(a,b,c,d));}
    public ByteBuf setBytes(int a,ByteBuf b,int c){return w(x.setBytes(a,b,c));}
    public ByteBuf setBytes(int a,ByteBuf b){return w(x.setBytes(a,b));}
    public int setBytes(int a,InputStream b,int c) throws IOException{return x.setBytes(a,b,c);}
    public ByteBuf setBytes(int a,ByteBuffer b){return w(x.setBytes(a,b));}
    public int setBytes(int a,FileChannel b,long c,int d) throws IOException{return x.setBytes(a,b,c,d);}
    public int setBytes(int a,ScatteringByteChannel b,int c) throws IOException{return x.setBytes(a,b,c);}
    public int setCharSequence(int a,CharSequence b,Charset c){return x.setCharSequence(a,b,c);}
    public ByteBuf setChar(int a,int b){return w(x.setChar(a,b));}
    public ByteBuf setDouble(int a,double b){return w(x.setDouble(a,b));}
    public ByteBuf setFloat(int a,float b){return w(x.setFloat(a,b));}
    public ByteBuf setIndex(int a,int b){return w(x.setIndex(a,b));}
    public ByteBuf setIntLE(int a,int b){return w(x.setIntLE(a,b));}
    public ByteBuf setInt(int a,int b){return w(x.setInt(a,b));}
    public ByteBuf setLongLE(int a,long b){return w(x.setLongLE(a,b));}
    public ByteBuf setLong(int a,long b){return w(x.setLong(a,b));}
    public ByteBuf setMediumLE(int a,int b){return w(x.setMediumLE(a,b));}
    public ByteBuf setMedium(int a,int b){return w(x.setMedium(a,b));}
    public ByteBuf setShortLE(int a,int b){return w(x.setShortLE(a,b));}
    public ByteBuf setShort(int a,int b){return w(x.setShort(a,b));}
    public ByteBuf setZero(int a,int b){return w(x.setZero(a,b));}
    public ByteBuf skipBytes(int a){return w(x.skipBytes(a));}
    public ByteBuf slice(){return w(x.slice());}
    public ByteBuf slice(int a,int b){return w(x.slice(a,b));}
    public String toString(){return x.toString();}
    public String toString(Charset a){return x.toString(a);}
    public String toString(int a,int b,Charset c){return x.toString(a,b,c);}
    public ByteBuf touch(){return w(x.touch());}
    public ByteBuf touch(Object a){return w(x.touch(a));}
    public ByteBuf unwrap(){return w(x.unwrap());}
    public int writableBytes(){return x.writableBytes();}
    public ByteBuf writeBoolean(boolean a){return w(x.writeBoolean(a));}
    public ByteBuf writeByte(int a){return w(x.writeByte(a));}
    public ByteBuf writeBytes(byte[] a,int b,int c){return w(x.writeBytes(a,b,c));}
    public ByteBuf writeBytes(byte[] a){return w(x.writeBytes(a));}
    public ByteBuf writeBytes(ByteBuf a,int b,int c){return w(x.writeBytes(a,b,c));}
    public ByteBuf writeBytes(ByteBuf a,int b){return w(x.writeBytes(a,b));}
    public ByteBuf writeBytes(ByteBuf a){return w(x.writeBytes(a));}
    public int writeBytes(InputStream a,int b) throws IOException{return x.writeBytes(a,b);}
    public ByteBuf writeBytes(ByteBuffer a){return w(x.writeBytes(a));}
    public int writeBytes(FileChannel a,long b,int c) throws IOException{return x.writeBytes(a,b,c);}
    public int writeBytes(ScatteringByteChannel a,int b) throws IOException{return x.writeBytes(a,b);}
    public int writeCharSequence(CharSequence a,Charset b){return x.writeCharSequence(a,b);}
    public ByteBuf writeChar(int a){return w(x.writeChar(a));}
    public ByteBuf writeDouble(double a){return w(x.writeDouble(a));}
    public ByteBuf writeFloat(float a){return w(x.writeFloat(a));}
    public ByteBuf writeIntLE(int a){return w(x.writeIntLE(a));}
    public ByteBuf writeInt(int a){return w(x.writeInt(a));}
    public ByteBuf writeLongLE(long a){return w(x.writeLongLE(a));}
    public ByteBuf writeLong(long a){return w(x.writeLong(a));}
    public ByteBuf writeMediumLE(int a){return w(x.writeMediumLE(a));}
    public ByteBuf writeMedium(int a){return w(x.writeMedium(a));}
    public ByteBuf writeShortLE(int a){return w(x.writeShortLE(a));}
    public ByteBuf writeShort(int a){return w(x.writeShort(a));}
    public ByteBuf writeZero(int a){return w(x.writeZero(a));}
    public int writerIndex(){return x.writerIndex();}
    public ByteBuf writerIndex(int a){return w(x.writerIndex(a));}
}
