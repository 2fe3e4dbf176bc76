/*
 * Decodes one area record from a stream in fixed order: id, parent id, a name string of
 * STR_SIZE_NAME bytes, and a type, then logs it.
 */
package com.tech.struct;

import android.util.Log;

import com.network.StreamUtil;

import java.io.DataInput;
import java.io.IOException;

public class StructAreaInfo {
	private final String TAG = "_" + this.getClass().getSimpleName();
	int areaId;
	String areaName;
	int parentAreaId;
	private int STR_SIZE_NAME =64;
	int type;
	public String getAreaName() {
		return areaName;
	}
	public int getParentAreaId() {
		return parentAreaId;
	}
	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	/**
	 * Field order must match the sender's layout; swapping two reads shifts every later field.
	 * Ints come out in whatever byte order the given DataInput uses.
	 */
	public void readObject(DataInput op) throws IOException{
		areaId=op.readInt();
		parentAreaId = op.readInt();
		areaName = StreamUtil.readStringGbk(op, STR_SIZE_NAME);
		type = op.readInt();
		Log.d(TAG , "Recv : " + toString());
	}
	@Override
	public String toString(){
		return "{areaId = " + areaId + ", parentAreaID= " + parentAreaId
				+ ", areaName = '"  + areaName + "', type= " + type + "}";
	}
}
