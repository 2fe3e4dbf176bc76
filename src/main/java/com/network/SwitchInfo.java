/*
 * Carries one switch and converts it to and from a 12-byte record. The record is a 5-byte ID, one
 * byte each for enable, electrical type and the reserved field, then a 4-byte status int. The ID
 * uses a fifteen-digit text form, three decimal digits per byte, so reading and then writing
 * yields the same bytes.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * 单个开关类.
 * 
 */
public class SwitchInfo {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int STR_SIZE_ID = 5;
    private String m_strSwitchID;
    private int m_nIsEnable;
    private int m_nElecType;
    private int m_nReserved ;
    private int m_nStatus;
    /**
     * 5 ID bytes, plus 3 single bytes, plus a 4-byte int gives 12, the exact length readObject
     * consumes; keep this in step if the layout changes.
     */
    private char m_nSize = (char)(STR_SIZE_ID + 7);

    public char getSize() {
        return m_nSize;
    }
    public String getSwitchID() {
        return m_strSwitchID;
    }

    public int getIsEnable() {
        return m_nIsEnable;
    }

    public int getElecType() {
        return m_nElecType;
    }

    public int getReserved() {
        return m_nReserved;
    }

    public int getStatus() {
        return m_nStatus;
    }

    public void setSwitchID(String m_strSwitchID) {
        this.m_strSwitchID = m_strSwitchID;
    }

    public void setIsEnable(int m_nIsEnable) {
        this.m_nIsEnable = m_nIsEnable;
    }

    public void setElecType(int m_nElecType) {
        this.m_nElecType = m_nElecType;
    }

    public void setReserved(int m_nReserved) {
        this.m_nReserved = m_nReserved;
    }

    public void setStatus(int m_nStatus) {
        this.m_nStatus = m_nStatus;
    }

    /**
     * m_strSwitchID needs at least 15 characters in decimal groups of three, or substring or
     * valueOf throws. Each group keeps only its low 8 bits, so a group of 300 is sent as 44.
     */
    public void writeObject(DataOutput out) throws IOException
    {
        byte[] id = new byte[STR_SIZE_ID];
        id[0] = Integer.valueOf(m_strSwitchID.substring(0, 3)).byteValue();
        id[1] = Integer.valueOf(m_strSwitchID.substring(3, 6)).byteValue();
        id[2] = Integer.valueOf(m_strSwitchID.substring(6, 9)).byteValue();
        id[3] = Integer.valueOf(m_strSwitchID.substring(9, 12)).byteValue();
        id[4] = Integer.valueOf(m_strSwitchID.substring(12, 15)).byteValue();
        
        //Add Debug Info
        Log.d( TAG , "this 2 =  " + id[0] + " " + id[1] + " " + id[2]+ " " + id[3]+ " " + id[4]);
        
        out.write(id);
        out.writeByte(m_nIsEnable);
        out.writeByte(m_nElecType);
        out.writeByte(m_nReserved);
        out.writeInt(m_nStatus);
    }
    
    public void readObject( DataInput in ) throws IOException
    {
        byte[] id = new byte[STR_SIZE_ID];
        in.readFully(id);
        
        // These are logged as signed bytes, so an ID group of 192 appears as -64; the 0xFF masking
        // below gives the unsigned 192 for the ID text.
        Log.d(TAG, " " + id[0] + " " + id[1] + " " + id[2]+ " " + id[3]+ " " + id[4]);
        m_strSwitchID = String.format("%03d%03d%03d%03d%03d", (id[0] & 0xFF), (id[1] & 0xFF), (id[2] & 0xFF), (id[3] & 0xFF), (id[4] & 0xFF));
        // readByte sign-extends, so values from 128 to 255 in these three fields come back
        // negative.
        m_nIsEnable = in.readByte();
        m_nElecType = in.readByte();
        m_nReserved = in.readByte();
        m_nStatus = in.readInt() ;
    }

    @Override
    public String toString() {
        return "{" +
                "m_strSwitchID  = '" + m_strSwitchID + '\'' +
                ", m_nIsEnable = " + m_nIsEnable +
                ", m_nElecType = " + m_nElecType +
                ", m_nReserved =" + m_nReserved +
                ", m_nStatus = " + m_nStatus +
                '}';
    }
}
