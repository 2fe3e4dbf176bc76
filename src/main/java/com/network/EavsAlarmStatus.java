/*
 * Carries one alarm status record. readObject fills only alarmNum, fangNum, the 7-byte ISO-8859-1
 * status text, cmdType, alarmZoneNum and alarmCh, reading 12 bytes in that order. random and the
 * user ID, alarm ID, name and zone name strings change only through their setters. The constructor
 * starts every string at "", so getters return "" rather than null until a setter or readObject
 * replaces them.
 */
package com.network;

import java.io.DataInput;
import java.io.IOException;

/**
 * 报警状态结构体
 */
public class EavsAlarmStatus {

    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int alarmZoneNum; // 告警分区号
    private int random; //随机数
    private int alarmCh;  //告警通道
    private int alarmNum;
    private int fangNum; //布撤防状态
    private int cmdType;
    private String alarmUserId; //告警用户ID号码
    private String alarmId; //告警ID号码
    private String alarmName; //告警名称
    private String zoneName;//分区名字
    private String alarmStatus;// 告警状态
    /**
     * Width in bytes of the alarm status text on the wire.
     */
    public final int STR_SIZE_STATUS = 7;

    public EavsAlarmStatus() {
        alarmStatus = "";
        alarmName = "";
        alarmId = "";
        zoneName = "";
        alarmUserId = "";
    }

    /**
     * Returns the alarmName field; the class has no separate user-name field.
     */
    public String getAlarmUserName() {
        return alarmName;
    }

    public void setAlarmUserName(String alarmName) {
        this.alarmName = alarmName;
    }
    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmNum() {
        return alarmNum;
    }

    public void setAlarmNum(int alarmNum) {
        this.alarmNum = alarmNum;
    }

    public int getFangNum() {
        return fangNum;
    }

    public void setFangNum(int fangNum) {
        this.fangNum = fangNum;
    }

    public String getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }



    public int getAlarmZoneNum() {
        return alarmZoneNum;
    }

    public void setAlarmZoneNum(int alarmZoneNum) {
        this.alarmZoneNum = alarmZoneNum;
    }

    public int getAlarmCh() {
        return alarmCh;
    }

    public void setAlarmCh(int alarmCh) {
        this.alarmCh = alarmCh;
    }

    public int getRandom() {
        return random;
    }

    /**
     * readObject does not read random, so this setter is the only way to change it from 0.
     */
    public void setRandom(int random) {
        this.random = random;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getAlarmUserId() {
        return alarmUserId;
    }

    public void setAlarmUserId(String alarmUserId) {
        this.alarmUserId = alarmUserId;
    }

    /**
     * Each single-byte field is read signed, so byte values 128–255 arrive as negative numbers.
     * Fields not read here keep their previous values.
     */
    public void readObject(DataInput in) throws IOException {
        alarmNum = in.readByte();
        fangNum = in.readByte();
        alarmStatus = StreamUtil.readString8859(in, STR_SIZE_STATUS);
        cmdType = in.readByte();
        alarmZoneNum = in.readByte();
        alarmCh = in.readByte();
    }
    @Override
    public String toString() {
        // Prints only the numeric fields and the status text; the ID and name strings are left
        // out.
        return getClass().getSimpleName() + "{" +
                "alarmNum = " + alarmNum +
                ", fangNum = " + fangNum +
                ", alarmStatus = '" + alarmStatus + '\'' +
                ", cmdType = " + cmdType +
                ", alarmZoneNum = " + alarmZoneNum +
                ", alarmCH = " + alarmCh +
                ", random = " + random +
                " }";
    }
}
