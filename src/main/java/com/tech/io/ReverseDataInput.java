/*
 * Adapts a DataInput so that multi-byte numbers are decoded little-endian. Each of these methods
 * reads the value big-endian through the wrapped input, then reverses its bytes. Single bytes,
 * booleans, byte arrays, skips, readLine and readUTF pass straight through unchanged.
 */
package com.tech.io;

import java.io.DataInput;
import java.io.IOException;

public class ReverseDataInput implements java.io.DataInput {

	/**
	 * Every read goes to this wrapped input, so its position advances exactly as if it were read
	 * directly.
	 */
	DataInput m_input;
	public ReverseDataInput(DataInput input){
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

		// Bytes are reversed on the raw long before it is converted to a double; reversing after
		// the conversion would not restore the bit pattern.
		return Double.longBitsToDouble(Long.reverseBytes(m_input.readLong()));
	}

	@Override
	public float readFloat() throws IOException {

		return Float.intBitsToFloat(Integer.reverseBytes(m_input.readInt()));
	}

	@Override
	public void readFully(byte[] b) throws IOException {
		m_input.readFully(b);
		
	}

	@Override
	public void readFully(byte[] b, int off, int len) throws IOException {
		m_input.readFully(b, off, len);
		
	}

	@Override
	public int readInt() throws IOException {

		return Integer.reverseBytes(m_input.readInt());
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

		return m_input.readUTF();
	}

	@Override
	public int readUnsignedByte() throws IOException {

		return m_input.readUnsignedByte();
	}

	@Override
	public int readUnsignedShort() throws IOException {

		// reverseBytes yields a signed short, so the mask restores the range 0..65535. For
		// example, bytes FF 80 read as 0xFF80, reverse to 0x80FF (-32513), and mask to 33023.
		return Short.reverseBytes(m_input.readShort()) & 0xFFFF;
	}

	@Override
	public int skipBytes(int n) throws IOException {
		return m_input.skipBytes(n);
	}
}
