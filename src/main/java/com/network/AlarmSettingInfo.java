/*
 * Holds six one-byte alarm settings and converts them to and from a fixed 40-byte binary record.
 * writeObject emits the six values and then 34 zero bytes, and readObject consumes the same 40
 * bytes in the same order and then logs the result. Setters change only this object until
 * writeObject runs.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AlarmSettingInfo {

	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	/**
	 * Six setting bytes plus the 34 reserved bytes handled below; getSize only returns this
	 * number, so keep it equal to what writeObject emits.
	 */
	private char STRUCT_SIZE = 32 + 8; // 单位byte
	private int entryDelay = 0; // 1 进入延时
	private int exitDelay = 0; // 2 离开延时
	private int sirenTime = 0;// 3 警号时间
	private int lossDetectTime = 0;// 4 失活检测
	private int armDisTone = 0;// 5 完全布撤防提示音开关
	private int forceArm = 0;// 6 普通布防强制防区选择
	
	
	public char getSize() {
		return STRUCT_SIZE;
	}


	public int getEntryDelay() {
		return entryDelay;
	}


	public void setEntryDelay(int entryDelay) {
		this.entryDelay = entryDelay;
	}


	public int getExitDelay() {
		return exitDelay;
	}


	public void setExitDelay(int exitDelay) {
		this.exitDelay = exitDelay;
	}


	public int getSirenTime() {
		return sirenTime;
	}


	public void setSirenTime(int sirenTime) {
		this.sirenTime = sirenTime;
	}


	public int getLossDetectTime() {
		return lossDetectTime;
	}


	public void setLossDetectTime(int lossDetectTime) {
		this.lossDetectTime = lossDetectTime;
	}


	public int getArmDisTone() {
		return armDisTone;
	}


	public void setArmDisTone(int armDisTone) {
		this.armDisTone = armDisTone;
	}


	public int getForceArm() {
		return forceArm;
	}


	public void setForceArm(int forceArm) {
		this.forceArm = forceArm;
	}


	public void writeObject(DataOutput out) throws IOException {
		
		// writeByte keeps only the low 8 bits, so a value of 300 goes out as 44.
		out.writeByte(entryDelay);
		out.writeByte(exitDelay);
		out.writeByte(sirenTime);
		out.writeByte(lossDetectTime);
		out.writeByte(armDisTone);
		out.writeByte(forceArm);
		
		out.write(new byte[34]);// RESERVES_SIZE
	}
	
	public void readObject(DataInput in) throws IOException
	{
		// readByte sign-extends, so a stored 200 comes back as -56.
		entryDelay = in.readByte();
		exitDelay = in.readByte();
		sirenTime = in.readByte();
		lossDetectTime = in.readByte();
		armDisTone = in.readByte();
		forceArm = in.readByte();
		
		// Read only to move the stream past the end of the 40-byte record; the content is dropped.
		byte[] reserves = new byte[34];
		in.readFully(reserves);
		Log.d(TAG, "Recv : " + toString());
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{" + 
		"entryDelay = " + entryDelay +
		", exitDelay = " + exitDelay +
		", sirenTime = " + sirenTime +
		", lossDetectTime = " + lossDetectTime +
		", armDisTone = " + armDisTone +
		", forceArm = " + forceArm + "}";
	}

}
