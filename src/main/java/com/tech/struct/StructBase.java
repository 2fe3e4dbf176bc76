/*
 * Base for fixed-layout message structs. getDataInput wraps a byte array in the little-endian
 * reader, and readObject(byte[]) forwards to readObject(DataInput), which subclasses override to
 * read their fields.
 */
package com.tech.struct;

import com.tech.io.ReverseDataInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;

public class StructBase implements Serializable {

	public DataInput getDataInput(byte[] src){
		ByteArrayInputStream bai=new ByteArrayInputStream(src);
			
		return new ReverseDataInput(new DataInputStream(bai));
	}

	/** 序列化为字节流, 子类写出自己的字段 */
	public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
		// The base writes nothing, so a subclass that does not override this serializes to zero
		// bytes.
		return new ByteArrayOutputStream();
	}

	public void readObject(byte[] data) throws IOException {
		readObject(getDataInput(data));
	}

	/** 从流读取, 子类读取自己的字段 */
	public void readObject(DataInput di) throws IOException {
	}
}
