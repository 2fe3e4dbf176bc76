/*
 * Carries one wireless alarm sensor and converts it to and from a 36-byte record. The record is a
 * 4-byte type, a 5-byte ID, one byte each for enable and buzzAndType, and a 25-byte GBK name. In
 * memory the ID is kept as fifteen decimal digits, three per byte, so writeObject and readObject
 * round-trip it.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * 单个无线报警类。
 * 
 */
public class SensorInfo {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int STR_SIZE_ID = 5;
    private int STR_SIZE_NAME = 25;
    int wlsDevType;
    String wlsDevID;
    int wlsDevEnable;
    int buzzAndType;
    String wlsDevName;
    private char m_nSize = 12;
    
    public char getSize() {
        return m_nSize;
    }

    public int getWlsDevType() {
        return wlsDevType;
    }

    public void setWlsDevType(int wlsDevType) {
        this.wlsDevType = wlsDevType;
    }

    public String getWlsDevID() {
        return wlsDevID;
    }

    public void setWlsDevID(String wlsDevID) {
        this.wlsDevID = wlsDevID;
    }

    public int getWlsDevEnable() {
        return wlsDevEnable;
    }

    public void setWlsDevEnable(int wlsDevEnable) {
        this.wlsDevEnable = wlsDevEnable;
    }

    public int getBuzzAndType() {
        return buzzAndType;
    }

    public void setBuzzAndType(int buzzAndType) {
        this.buzzAndType = buzzAndType;
    }

    public String getWlsDevName() {
        return wlsDevName;
    }

    public void setWlsDevName(String wlsDevName) {
        this.wlsDevName = wlsDevName;
    }

    /**
     * wlsDevID needs at least 15 characters in decimal groups of three, or substring or valueOf
     * throws. byteValue keeps the low 8 bits, so "192168001010255" becomes bytes 192, 168, 1, 10,
     * 255, and a group of 256 wraps to 0. A null wlsDevName makes writeStringGbk throw.
     */
    public void writeObject(DataOutput out) throws IOException {
        byte[] id = new byte[STR_SIZE_ID];
        id[0] = Integer.valueOf(wlsDevID.substring(0, 3)).byteValue();
        id[1] = Integer.valueOf(wlsDevID.substring(3, 6)).byteValue();
        id[2] = Integer.valueOf(wlsDevID.substring(6, 9)).byteValue();
        id[3] = Integer.valueOf(wlsDevID.substring(9, 12)).byteValue();
        id[4] = Integer.valueOf(wlsDevID.substring(12, 15)).byteValue();
        
        out.writeInt(wlsDevType);
        out.write(id);
        out.writeByte(wlsDevEnable);
        out.writeByte(buzzAndType);
        StreamUtil.writeStringGbk(out, wlsDevName, STR_SIZE_NAME);
        Log.d(TAG, "Send : " + toString());
    }

    public void readObject(DataInput in) throws IOException {
        byte[] tmp = new byte[STR_SIZE_ID];
        wlsDevType = in.readInt();
        in.readFully(tmp);
        wlsDevID = String.format("%03d%03d%03d%03d%03d", (tmp[0] & 0xFF), (tmp[1] & 0xFF), (tmp[2] & 0xFF), (tmp[3] & 0xFF), (tmp[4] & 0xFF));
        // readByte sign-extends, so a stored 0xFF comes back as -1 rather than 255.
        wlsDevEnable = in.readByte();
        buzzAndType = in.readByte();
        // StreamUtil trims the decoded text, which drops the zero padding and also any real
        // leading or trailing spaces.
        wlsDevName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        return "{" +
                "wlsDevType = " + wlsDevType +
                ", wlsDevID  = '" + wlsDevID + '\'' +
                ", wlsDevEnable = " + wlsDevEnable +
                ", buzzAndType = " + buzzAndType +
                ", wlsDevName = '" + wlsDevName + '\'' +
                '}';
    }
}
