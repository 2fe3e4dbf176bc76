/*
 * Models one switch entry as a fixed 12-byte record: five bytes of switch ID, one byte each for
 * the enable flag, appliance type and reserved value, and a four-byte status. writeObject packs
 * the 15-digit ID string into five bytes and readObject rebuilds it, so an ID survives a round
 * trip only when each three-digit group is between 000 and 255.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * 设备包结构体
 */
public class DevicePacket {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int STR_SIZE_ID = 5;
    /**
     * Matches the layout on the wire: 5 + 1 + 1 + 1 + 4 = 12 bytes.
     */
    private char m_nSize = 12;   /**< 结构体大小,用于序列化 */

    private String m_strSwitchID;               /**< 开关ID号（共15位分5组，每组3位） */
    private int m_nIsEnable;                /**< 设定开关状态 */
    private int m_nElecType;   /**< 电器类型 */
    private int m_nReserved;                  /**< 预留 */
    private int m_nStatus;                /**< 开关状态 */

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

    public void setSwitchID(String switchID) {
        this.m_strSwitchID = switchID;
    }

    public void setIsEnable(int isEnable) {
        this.m_nIsEnable = isEnable;
    }

    public void setElecType(int elecType) {
        this.m_nElecType = elecType;
    }

    public void setReserved(int reserved) {
        this.m_nReserved = reserved;
    }

    public void setStatus(int status) {
        this.m_nStatus = status;
    }

    public void writeObject(DataOutput out) throws IOException {

        byte[] bytes = new byte[STR_SIZE_ID];
        // The ID must hold at least 15 digits, and each group of three becomes one byte. For
        // example, "192168001010255" gives 192, 168, 1, 10 and 255, with 255 stored as the bit
        // pattern 0xFF. A shorter or non-numeric ID throws, and so does a null one.
        bytes[0] = (byte)Integer.valueOf(m_strSwitchID.substring(0,3)).intValue();
        bytes[1] = (byte)Integer.valueOf(m_strSwitchID.substring(3,6)).intValue();
        bytes[2] = (byte)Integer.valueOf(m_strSwitchID.substring(6,9)).intValue();
        bytes[3] = (byte)Integer.valueOf(m_strSwitchID.substring(9,12)).intValue();
        bytes[4] = (byte)Integer.valueOf(m_strSwitchID.substring(12,15)).intValue();

        out.write(bytes);
        out.writeByte(m_nIsEnable);
        out.writeByte(m_nElecType);
        out.writeByte(m_nReserved);
        out.writeInt(m_nStatus);
        Log.d(TAG, toString());
    }

    public void readObject(DataInput in) throws IOException {
        byte[] bytes = new byte[STR_SIZE_ID];
        in.readFully(bytes);
        // Masking with 0xff turns each signed byte back into 0–255, and %03d pads it with zeros,
        // so byte 1 becomes "001".
        m_strSwitchID = String.format("%03d%03d%03d%03d%03d",bytes[0]&0x0ff, bytes[1]&0x0ff, bytes[2]&0x0ff, bytes[3]&0x0ff, bytes[4]&0x0ff);

        // These single bytes are read signed, so a value of 200 comes back as -56.
        m_nIsEnable = in.readByte();
        m_nElecType = in.readByte();
        m_nReserved = in.readByte();
        m_nStatus = in.readInt();

        Log.d(TAG, toString());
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
