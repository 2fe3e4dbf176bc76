/*
 * Wraps another DataInput and swaps the byte order of every multi-byte number it reads. Values
 * stored low byte first therefore come back correctly, even though the wrapped reader assembles
 * them high byte first as the DataInput contract requires. Single bytes, byte arrays, skips and
 * the line and UTF readers pass through unchanged.
 */
package com.network;

import java.io.DataInput;
import java.io.IOException;

/**
 * 高低位反转的 DataInput .
 * 
 */
public class ReverseDataInput implements DataInput {
    DataInput m_input;
    
    public ReverseDataInput(final DataInput input) {
        m_input = input;
    }

    @Override
    public boolean readBoolean() throws IOException {
        return m_input.readBoolean();
    }

    @Override
    public byte readByte() throws IOException {
        return m_input.readByte();
    }

    @Override
    public char readChar() throws IOException {
        return Character.reverseBytes(m_input.readChar());
    }

    @Override
    public double readDouble() throws IOException {
        // The swap acts on the raw 64-bit pattern before the double is rebuilt, so bytes are
        // reversed, not the numeric value.
        return Double.longBitsToDouble(Long.reverseBytes(m_input.readLong()));
    }

    @Override
    public float readFloat() throws IOException {
        return Float.intBitsToFloat(Integer.reverseBytes(m_input.readInt()));
    }

    @Override
    public void readFully(byte[] buff) throws IOException {
        m_input.readFully(buff);
    }

    @Override
    public void readFully(byte[] buff, int start, int length) throws IOException {
        m_input.readFully(buff, start, length);
    }

    @Override
    public int readInt() throws IOException {
        return  Integer.reverseBytes(m_input.readInt());
    }

    @Override
    public String readLine() throws IOException {
        return m_input.readLine();
    }

    @Override
    public long readLong() throws IOException {
        return Long.reverseBytes(m_input.readLong());
    }

    @Override
    public short readShort() throws IOException {
        return Short.reverseBytes(m_input.readShort());
    }

    @Override
    public String readUTF() throws IOException {
        // Not swapped: readUTF reads its own two-byte length prefix high byte first from the
        // source as is.
        return m_input.readUTF();
    }

    @Override
    public int readUnsignedByte() throws IOException {
        return m_input.readUnsignedByte();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        // The unsigned value is narrowed to short, swapped and masked back to 0..65535; bytes 0x34
        // 0x12, read as 0x3412 by the source, become 0x1234, which is 4660.
        return Short.reverseBytes((short) m_input.readUnsignedShort()) & 0xFFFF;
    }

    @Override
    public int skipBytes(int count) throws IOException {
        return m_input.skipBytes(count);
    }
}
