/*
 * Builds the command 0x9900 request for a list of recordings to play back. The body is a fixed
 * 100-byte block: a reserved int and nine date-time ints in the field order of C's struct tm, then
 * an 8-byte reserved long, then four ints for device type, channel, record type and search type.
 * After those come two 17-byte ISO-8859-1 strings and a 2-byte trailer. Every field defaults to 0
 * or "" and is set one at a time before writing.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

/**
 * 获取录像回放列表请求
 */
public class EavsGetReplayListRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int temp1; //保留
    private int sec; //秒
    private int min;//分
    private int hour;//时
    private int mday; //日
    private int mon;//月
    private int year;//年
    private int wday; //周
    private int yday;//年中的天数
    private int isdst;
    private long res; //保留字
    private int devType; //设备类型
    private int replayChannel; //要查询录像文件的分通道
    private int recordType;
    private int searchType;
    /**
     * Width of each name field on the wire. The 100-byte length assumes both strings take up
     * exactly these 17 bytes.
     */
    private int STR_SIZE_DRIVERNAME = 17;
    private int STR_SIZE_VEHICLENUM = 17;
    private String driverName; //司机名字
    private String vehicleNum; //车牌号
    private short temp2; //保留
    /**
     * Body length: 10 ints (40) + one long (8) + 4 ints (16) + two 17-byte strings (34) + one
     * short (2) = 100 bytes. Changing any field width or string size means changing this value
     * too.
     */
    private char len = 100;

    public EavsGetReplayListRequest() {
        // The strings start as "" rather than null, so a request with no names set still has
        // values for both string fields.
        driverName = "";
        vehicleNum = "";

        setLength(len);
        setCommand(0x9900);
    }

    public void setTemp1(int temp1) {
        this.temp1 = temp1;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMday(int mday) {
        this.mday = mday;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    /**
     * The year is stored and sent exactly as given, with no offset applied.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public void setWday(int wday) {
        this.wday = wday;
    }

    public void setYday(int yday) {
        this.yday = yday;
    }

    public void setIsdst(int isdst) {
        this.isdst = isdst;
    }

    /**
     * res is the only 8-byte field in the body.
     */
    public void setRes(long res) {
        this.res = res;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setReplayChannel(int replayChannel) {
        this.replayChannel = replayChannel;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public void setTemp2(short temp2) {
        this.temp2 = temp2;
    }

    /**
     * The order of fields here is the wire layout. DataOutput writes each int, long and short
     * big-endian, so sec = 5 goes out as 00 00 00 05.
     */
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(temp1);
        out.writeInt(sec);
        out.writeInt(min);
        out.writeInt(hour);
        out.writeInt(mday);
        out.writeInt(mon);
        out.writeInt(year);
        out.writeInt(wday);
        out.writeInt(yday);
        out.writeInt(isdst);
        out.writeLong(res);
        out.writeInt(devType);
        out.writeInt(replayChannel);
        out.writeInt(recordType);
        out.writeInt(searchType);
        StreamUtil.writeString8859(out, driverName, STR_SIZE_DRIVERNAME);
        StreamUtil.writeString8859(out, vehicleNum, STR_SIZE_VEHICLENUM);
        out.writeShort(temp2);
        Log.d(TAG, "Send : " + toString());
    }

    /**
     * Sends exactly the same bytes as writeObject but skips the log line. When a field is added,
     * both bodies must be changed together.
     */
    public void writeCmsObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(temp1);
        out.writeInt(sec);
        out.writeInt(min);
        out.writeInt(hour);
        out.writeInt(mday);
        out.writeInt(mon);
        out.writeInt(year);
        out.writeInt(wday);
        out.writeInt(yday);
        out.writeInt(isdst);
        out.writeLong(res);
        out.writeInt(devType);
        out.writeInt(replayChannel);
        out.writeInt(recordType);
        out.writeInt(searchType);
        StreamUtil.writeString8859(out, driverName, STR_SIZE_DRIVERNAME);
        StreamUtil.writeString8859(out, vehicleNum, STR_SIZE_VEHICLENUM);
        out.writeShort(temp2);
    }

    @Override
    public String toString() {
        return super.toString() + "EavsReplayListRequest{" +
                "temp1 = " + temp1 +
                ", sec = " + sec +
                ", min = " + min +
                ", hour = " + hour +
                ", mday = " + mday +
                ", mon = " + mon +
                ", year = " + year +
                ", wday = " + wday +
                ", yday = " + yday +
                ", isdst = " + isdst +
                ", res = " + res +
                ", devType = " + devType +
                ", replayChannel = " + replayChannel +
                ", recordType = " + recordType +
                ", searchType = " + searchType +
                ", driverName ='" + driverName + '\'' +
                ", vehicleNum = '" + vehicleNum + '\'' +
                ", temp2 = " + temp2 +
                '}';
    }
}
