/*
 * Carries the settings of one video device and converts them to and from a 228-byte record.
 * writeObject and readObject follow the same field order: two single bytes and the GBK device name
 * come first. Next are a local block and a CMS block, each made of a 48-byte IP, a 2-byte port, a
 * user name and a password. Last come the P2P serial, the area byte and a 29-byte reserved block.
 * Text fields are zero-padded or cut to fixed widths on writing and trimmed on reading, and
 * getLength exposes the record size.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * 视频设备信息类.
 * 
 */
public class VideoInfo {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int STR_SIZE_NAME = 16;
    private int STR_SIZE_PSW = 16;
    private int STR_SIZE_RESERVEDS = 29;
    private int STR_SIZE_IP = 48;
    private int STR_SIZE_P2P = 16;

    private int deviceNum = 0;
    private int deviceType = 0;
    private String deviceName = "";
    private String localIp = "";
    private int localPort = 0;
    private String localUserName = "";
    private String localPassword = "";
    private String cmsIp = "";
    private int cmsPort = 0;
    private String cmsUserName = "";
    private String cmsPassword = "";
    private String p2pSerialNum = "";
    private int areaNum = 0;
    private String reserveds = "";
    /**
     * This sums every field width: five 16-byte strings (name, two user names, two passwords),
     * three single bytes, two 2-byte ports, two 48-byte IPs, the 16-byte serial and 29 reserved
     * bytes, so 80 + 3 + 4 + 96 + 16 + 29 = 228. The passwords are counted under STR_SIZE_NAME, so
     * the total stays right only while STR_SIZE_PSW equals it. This line must stay below the size
     * fields it reads, because instance fields initialize in textual order.
     */
    private int length = STR_SIZE_NAME * 5 + 1 + 1 + 1 + 2 + 2 + STR_SIZE_IP * 2 + STR_SIZE_P2P + STR_SIZE_RESERVEDS;

    public int getLength() {
        return length;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public String getLocalUserName() {
        return localUserName;
    }

    public void setLocalUserName(String localUserName) {
        this.localUserName = localUserName;
    }

    public String getLocalPassword() {
        return localPassword;
    }

    public void setLocalPassword(String localPassword) {
        this.localPassword = localPassword;
    }

    public String getCmsIp() {
        return cmsIp;
    }

    public void setCmsIp(String cmsIp) {
        this.cmsIp = cmsIp;
    }

    public int getCmsPort() {
        return cmsPort;
    }

    public void setCmsPort(int cmsPort) {
        this.cmsPort = cmsPort;
    }

    public String getCmsUserName() {
        return cmsUserName;
    }

    public void setCmsUserName(String cmsUserName) {
        this.cmsUserName = cmsUserName;
    }

    public String getCmsPassword() {
        return cmsPassword;
    }

    public void setCmsPassword(String cmsPassword) {
        this.cmsPassword = cmsPassword;
    }

    public String getP2pSerialNum() {
        return p2pSerialNum;
    }

    public void setP2pSerialNum(String p2pSerialNum) {
        this.p2pSerialNum = p2pSerialNum;
    }

    public int getAreaNum() {
        return areaNum;
    }

    public void setAreaNum(int areaNum) {
        this.areaNum = areaNum;
    }

    public String getReserveds() {
        return reserveds;
    }

    public void setReserveds(String reserveds) {
        this.reserveds = reserveds;
    }

    public void writeObject(DataOutput out) throws IOException {
        out.writeByte(deviceNum);
        out.writeByte(deviceType);
        // Only the name uses GBK, and a name longer than 16 bytes is cut at byte 16, which can
        // split a two-byte character. The other strings use ISO-8859-1, which replaces characters
        // outside Latin-1.
        StreamUtil.writeStringGbk(out, deviceName, STR_SIZE_NAME);
        StreamUtil.writeString8859(out, localIp, STR_SIZE_IP);
        // writeShort keeps the low 16 bits, so ports up to 65535 fit. readObject reads them back
        // with the unsigned readChar, so both 8080 and 60000 round-trip.
        out.writeShort(localPort);
        StreamUtil.writeString8859(out, localUserName, STR_SIZE_NAME);
        StreamUtil.writeString8859(out, localPassword, STR_SIZE_PSW);
        StreamUtil.writeString8859(out, cmsIp, STR_SIZE_IP);
        out.writeShort(cmsPort);
        StreamUtil.writeString8859(out, cmsUserName, STR_SIZE_NAME);
        StreamUtil.writeString8859(out, cmsPassword, STR_SIZE_PSW);
        StreamUtil.writeString8859(out, p2pSerialNum, STR_SIZE_P2P);
        out.writeByte(areaNum);
        StreamUtil.writeString8859(out, reserveds, STR_SIZE_RESERVEDS);
    }

    public void readObject(DataInput in) throws IOException {
        // These two use readByte and come back negative above 127, while areaNum below uses
        // readUnsignedByte and keeps 0 to 255.
        deviceNum = in.readByte();
        deviceType = in.readByte();
        // readStringGbk and readString8859 trim their result, so zero padding and any leading or
        // trailing spaces are dropped.
        deviceName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
        localIp = StreamUtil.readString8859(in, STR_SIZE_IP);
        localPort = in.readChar();
        localUserName = StreamUtil.readString8859(in, STR_SIZE_NAME);
        localPassword = StreamUtil.readString8859(in, STR_SIZE_PSW);
        cmsIp = StreamUtil.readString8859(in, STR_SIZE_IP);
        cmsPort = in.readChar();
        cmsUserName = StreamUtil.readString8859(in, STR_SIZE_NAME);
        cmsPassword = StreamUtil.readString8859(in, STR_SIZE_PSW);
        p2pSerialNum = StreamUtil.readString8859(in, STR_SIZE_P2P);
        areaNum = in.readUnsignedByte();
        reserveds = StreamUtil.readString8859(in, STR_SIZE_RESERVEDS);
        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        // passwords are masked because this text is written to the log
        return "{" +
                "deviceNum  = " + deviceNum +
                ", deviceType = " + deviceType +
                ", deviceName = '" + deviceName + '\'' +
                ", localIp = '" + localIp + '\'' +
                ", localPort = " + localPort +
                ", localUserName = '" + localUserName + '\'' +
                ", localPassword = '" + "***" + '\'' +
                ", cmsIp = '" + cmsIp + '\'' +
                ", cmsPort = " + cmsPort +
                ", cmsUserName = '" + cmsUserName + '\'' +
                ", cmsPassword = '" + "***" + '\'' +
                ", p2pSerialNum = '" + p2pSerialNum + '\'' +
                ", areaNum = " + areaNum +
                ", reserveds = '" + reserveds + '\'' +
                '}';
    }
}
