package com.tech.struct;

import com.tech.io.ReverseDataInput;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.Serializable;

public class StructBase implements Serializable {

	public DataInput getDataInput(byte[] src){
		ByteArrayInputStream bai=new ByteArrayInputStream(src);
			
		return new ReverseDataInput(new DataInputStream(bai));
	}
}
