/*
 * Holds one switch's on and off times and converts them to and from an 8-byte record. The record
 * is a 4-byte enable flag, then on-hour, on-minute, off-hour and off-minute as one byte each.
 */
package com.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * 开关定时类,保存开关的定时数据.
 * 
 */
public class SwitchTimer {
    int timerEnable;
    int switchOnHour;
    int switchOnMinute;
    int switchOffHour;
    int switchOffMinute;
    
    /**
     * 4 bytes for timerEnable plus four single bytes makes 8, which matches what readObject
     * consumes.
     */
    private char m_nSize = 8;

    public char getSize() {
        return m_nSize;
    }
    
    public int getTimerEnable() {
        return timerEnable;
    }

    public void setTimerEnable(int timerEnable) {
        this.timerEnable = timerEnable;
    }

    public int getSwitchOnHour() {
        return switchOnHour;
    }

    public void setSwitchOnHour(int switchOnHour) {
        this.switchOnHour = switchOnHour;
    }

    public int getSwitchOnMinute() {
        return switchOnMinute;
    }

    public void setSwitchOnMinute(int switchOnMinute) {
        this.switchOnMinute = switchOnMinute;
    }

    public int getSwitchOffHour() {
        return switchOffHour;
    }

    public void setSwitchOffHour(int switchOffHour) {
        this.switchOffHour = switchOffHour;
    }

    public int getSwitchOffMinute() {
        return switchOffMinute;
    }

    public void setSwitchOffMinute(int switchOffMinute) {
        this.switchOffMinute = switchOffMinute;
    }

    /**
     * writeByte keeps the low 8 bits and readObject reads them back signed, so only values from 0
     * to 127 return unchanged; 200 comes back as -56.
     */
    public void writeObject(DataOutput out) throws IOException {
        out.writeInt(timerEnable);
        out.writeByte(switchOnHour);
        out.writeByte(switchOnMinute);
        out.writeByte(switchOffHour);
        out.writeByte(switchOffMinute);
    }

    public void readObject(DataInput in) throws IOException {
        // Fields are read in exactly the order writeObject writes them; the byte order of the int
        // depends on the DataInput supplied.
        timerEnable = in.readInt();
        switchOnHour = in.readByte();
        switchOnMinute = in.readByte();
        switchOffHour = in.readByte();
        switchOffMinute = in.readByte();
    }

    @Override
    public String toString() {
        return "{" +
                ", timerEnable = " + timerEnable +
                ", switchOnHour = " + switchOnHour +
                ", switchOnMinute =" + switchOnMinute +
                ", switchOffHour = " + switchOffHour +
                ", switchOffMinute = " + switchOffMinute +
                '}';
    }
}
