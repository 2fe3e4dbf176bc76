/*
 * Holds one device record that is written to and read from a byte stream in a fixed order: a
 * SwitchInfo block, a SwitchTimer block, a 16-byte GBK name, a one-byte area number and a 31-byte
 * ISO-8859-1 reserved field. The flat setters forward to the current SwitchInfo. readObject
 * overwrites all five data fields in place, so one instance can be reused for successive records.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * 设备信息结构体
 */
public class DeviceInfo {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    /**
     * Starts at 56, and the constructor adds the two sub-block sizes so that getSize reports the
     * total. It is computed only once, so setSwitchInfo and setSwitchTimer do not change it.
     */
    private char m_nSize = 56;   /**< 结构体大小,用于序列化 */
    private int STR_SIZE_NAME = 16;
    private int STR_SIZE_RESERVED = 31;

    private SwitchInfo m_switchInfo;                                             /**< 设备开关状态信息 */
    private SwitchTimer m_switchTimer;                                           /**< 开关定时信息 */
    private String deviceName; /**< 设备名称 */
    private int m_nAreaNum;                                                         /**< 区域区号 */
    private String reserveds;      /**< 保留字节 */

    public DeviceInfo() {
        m_switchInfo = new SwitchInfo();
        m_switchTimer = new SwitchTimer();
        deviceName = "";
        m_nAreaNum = 0;
        reserveds = "";

        m_nSize += m_switchInfo.getSize() + m_switchTimer.getSize();
    }

    public char getSize() {
        return m_nSize;
    }

    public SwitchInfo getSwitchInfo() {
        return m_switchInfo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public SwitchTimer getSwitchTimer() {
        return m_switchTimer;
    }

    public int getAreaNum() {
        return m_nAreaNum;
    }

    public String getReserveds() {
        return reserveds;
    }

    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.m_switchInfo = switchInfo;
    }

    public void setSwitchTimer(SwitchTimer switchTimer) {
        this.m_switchTimer = switchTimer;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setAreaNum(int areaNum) {
        this.m_nAreaNum = areaNum;
    }

    public void setReserveds(String reserveds) {
        this.reserveds = reserveds;
    }

    /**
     * These five setters write into whichever SwitchInfo is current, so after setSwitchInfo they
     * change the replacement object, not the one the constructor created.
     */
    public void setSwitchID(String switchID) {
        m_switchInfo.setSwitchID(switchID);
    }

    public void setIsEnable(int isEnable) {
        m_switchInfo.setIsEnable(isEnable);
    }

    public void setElecType(int elecType) {
        m_switchInfo.setElecType(elecType);
    }

    public void setReserved(int reserved) {
        m_switchInfo.setReserved(reserved);
    }

    public void setStatus(int status) {
        m_switchInfo.setStatus(status);
    }

    /**
     * The order of fields here must match readObject exactly, because the stream carries no tags.
     * Only the low 8 bits of the area number are written, so 300 goes out as 44.
     */
    public void writeObject(DataOutput out) throws IOException {
        m_switchInfo.writeObject(out);
        m_switchTimer.writeObject(out);
        StreamUtil.writeStringGbk(out,deviceName,STR_SIZE_NAME);
        out.writeByte(m_nAreaNum);
        StreamUtil.writeString8859(out,reserveds,STR_SIZE_RESERVED);
    }

    public void readObject(DataInput in) throws IOException {
        m_switchInfo.readObject(in);
        m_switchTimer.readObject(in);
        deviceName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
        // This byte is read unsigned, so the area number comes back in the range 0–255.
        m_nAreaNum = in.readUnsignedByte();
        reserveds = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        Log.d(TAG, toString());
    }

    @Override
    public String toString() {
        return "{m_switchInfo  = " + m_switchInfo +
                "m_switchInfo  = " + m_switchTimer +
                ", m_strDeviceName = '" + deviceName + '\'' +
                ", m_nAreaNum =" + m_nAreaNum +
                ", m_strReserveds = '" + reserveds + '\'' +
                '}';
    }
}
