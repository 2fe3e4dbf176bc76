/*
 * Wraps another DataOutput and writes every multi-byte number with its bytes reversed, so the
 * stream carries them low byte first, mirroring ReverseDataInput. Bytes, byte arrays, booleans and
 * the string writers go through unchanged.
 */
package com.network;

import java.io.DataOutput;
import java.io.IOException;

/**
 * 低位在前，高位在后的数据的写出流。
 * 
 */
public class ReverseDataOutput implements DataOutput {
    DataOutput m_output;
    
    public ReverseDataOutput(final DataOutput out) {
        m_output = out;
    }

    @Override
    public void write(int oneByte) throws IOException {
        m_output.write(oneByte);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        m_output.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        m_output.write(buffer, offset, count);
    }

    @Override
    public void writeBoolean(boolean val) throws IOException {
        m_output.writeBoolean(val);
    }

    @Override
    public void writeByte(int val) throws IOException {
        m_output.writeByte(val);
    }

    @Override
    public void writeBytes(String str) throws IOException {
        m_output.writeBytes(str);
    }

    @Override
    public void writeChar(int val) throws IOException {
        // The char cast keeps only the low 16 bits before the swap, so 0x1234 goes out as 0x34
        // then 0x12.
        m_output.writeChar(Character.reverseBytes((char)val));
    }

    @Override
    public void writeChars(String str) throws IOException {
        // Not swapped: each char of the string still goes out high byte first, unlike writeChar.
        m_output.writeChars(str);
    }

    @Override
    public void writeDouble(double val) throws IOException {
        m_output.writeLong(Long.reverseBytes(Double.doubleToLongBits(val)));
    }

    @Override
    public void writeFloat(float val) throws IOException {
        m_output.writeInt(Integer.reverseBytes(Float.floatToIntBits(val)));
    }

    @Override
    public void writeInt(int val) throws IOException {
        m_output.writeInt(Integer.reverseBytes(val));
    }

    @Override
    public void writeLong(long val) throws IOException {
        m_output.writeLong(Long.reverseBytes(val));
    }

    @Override
    public void writeShort(int val) throws IOException {
        // The cast keeps the low 16 bits, so values up to 65535 such as ports can be passed; 8080
        // (0x1F90) is written as 0x90 then 0x1F.
        m_output.writeShort(Short.reverseBytes((short)val));
    }

    @Override
    public void writeUTF(String str) throws IOException {
        m_output.writeUTF(str);
    }
}
