/*
 * Writes an area record as 48 bytes (a number byte, a type byte, a 16-byte GBK name and a 30-byte
 * reserved block) and parses the same layout back.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class AreaInfo {
	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	private int STR_SIZE_NAME = 16;
	private int STR_SIZE_RESERVED = 30;

	private int areaNum = 0;//区号0~255
	private int areaType = 0;//区域类型0：地图；1：场景，以下字段暂时没用 
	private String areaName = "";//区名称
	private String reserveds = "";//保留字
	/**
	 * The character '0' has code 48, the same as the 1 + 1 + 16 + 30 bytes of the record; getSize
	 * returns it as a char.
	 */
	private char m_nSize = '0';
	
	
	public char getSize() {
		return m_nSize;
	}

	public int getAreaNum() {
		return areaNum;
	}
	
	public int getAreaType() {
		return areaType;
	}

	public String getAreaName() {
		return areaName;
	}


	public String getReserveds() {
		return reserveds;
	}

	public void setAreaNum(int areaNum) {
		this.areaNum = areaNum;
	}

	public void setAreaType(int areaType) {
		this.areaType = areaType;
	}
	
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setReserveds(String reserveds) {
		this.reserveds = reserveds;
	}

	
	public void writeObject(DataOutput out) throws IOException {
	{
        byte[] tmpChar1 = new byte[STR_SIZE_NAME];
        // Never filled: reserveds is not copied in, so a write always sends 30 zero bytes here.
        byte[] tmpChar2 = new byte[STR_SIZE_RESERVED];

        try {
        	// Bytes after the encoded name stay zero, which pads a short name to the fixed 16
        	// bytes.
        	byte[] tmpBuf1 = areaName.getBytes("GBK");
			// names longer than the fixed field are truncated
			System.arraycopy(tmpBuf1, 0, tmpChar1, 0, Math.min(tmpBuf1.length, tmpChar1.length));
        } catch (UnsupportedEncodingException e) {
			// If GBK is unavailable, the name goes out as 16 zero bytes and the write continues.
			e.printStackTrace();
		}

        out.writeByte(areaNum);
        out.writeByte(areaType);
        out.write(tmpChar1);
        out.write(tmpChar2);
		}	
	}
	
	public void readObject(DataInput in) throws IOException
	{
		// Read unsigned so that area numbers 128 to 255 stay positive, unlike areaType below.
		areaNum = in.readUnsignedByte();
		areaType = in.readByte();
		areaName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		reserveds = StreamUtil.readStringGbk(in, STR_SIZE_RESERVED);
		Log.d(TAG, toString());
	}
	
	@Override
	public String toString() {
		return "{" + 
		"areaNum  = " + areaNum +
		", areaType = " + areaType +
		", areaName = '" + areaName + '\'' +
		", reserveds = '" + reserveds + '\'' +
		'}';
	}
}
