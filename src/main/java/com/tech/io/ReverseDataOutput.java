/*
 * Mirror of the little-endian reader: wraps a DataOutput and writes chars, shorts, ints, longs,
 * floats and doubles with their bytes reversed, so the wrapped big-endian writer emits the low
 * byte first. Bytes, booleans, strings and arrays pass through unchanged.
 */
package com.tech.io;

import java.io.DataOutput;
import java.io.IOException;

public class ReverseDataOutput implements DataOutput {
	DataOutput m_output;
	public ReverseDataOutput(DataOutput op){
		m_output = op;
	}

	@Override
	public void write(int b) throws IOException {
		m_output.write(b);
		
	}

	@Override
	public void write(byte[] b) throws IOException {
		m_output.write(b);
		
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
	
    m_output.write(b, off, len);
     
	}

	@Override
	public void writeBoolean(boolean v) throws IOException {

	  m_output.writeBoolean(v);
	}

	@Override
	public void writeByte(int v) throws IOException {

	  m_output.writeByte(v);
	}

	@Override
	public void writeBytes(String s) throws IOException {
	
	  m_output.writeBytes(s);
	}

	@Override
	public void writeChar(int v) throws IOException {

	  // The int is narrowed to its low 16 bits before the reversal, so any higher bits are
	  // dropped.
	  m_output.writeChar(Character.reverseBytes((char)v));
	}

	@Override
	public void writeChars(String s) throws IOException {

	  // Not reversed: each character still goes out high byte first, unlike writeChar.
	  m_output.writeChars(s);
	}

	@Override
	public void writeDouble(double v) throws IOException {

	  m_output.writeLong(Long.reverseBytes(Double.doubleToLongBits(v)));
	}

	@Override
	public void writeFloat(float v) throws IOException {

	  m_output.writeInt(Integer.reverseBytes(Float.floatToIntBits(v)));
	}

	@Override
	public void writeInt(int v) throws IOException {

	  m_output.writeInt(Integer.reverseBytes(v));
	}

	@Override
	public void writeLong(long v) throws IOException {

	  m_output.writeLong(Long.reverseBytes(v));
	}

	@Override
	public void writeShort(int v) throws IOException {

	  // writeShort(0x1234) reverses to 0x3412 and is emitted as bytes 34 12, the order the
	  // reader's readShort turns back into 0x1234.
	  m_output.writeShort(Short.reverseBytes((short)v));
	}

	@Override
	public void writeUTF(String s) throws IOException {

	  m_output.writeUTF(s);
	}

}
