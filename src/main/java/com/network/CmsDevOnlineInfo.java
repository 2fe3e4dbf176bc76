/*
 * Holds one device entry from the online-device list and fills itself from a fixed-width binary
 * record. readObject parses the short record: two ISO-8859-1 strings, a GBK user name, three ints,
 * a GBK area name and an int. readObjectEx parses a longer record in the same order, with extra
 * fields: a channel name, P2P ID and password, two single bytes, coordinates and a trailing ID. It
 * also reads the device type as unsigned. Both methods log the result through toString.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class CmsDevOnlineInfo {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    /**
     * These are the byte widths passed to StreamUtil for each string field, and they fix the
     * record layout. If each string read takes its full width, readObject consumes
     * 32+32+64+4+4+4+64+4 = 208 bytes. readObjectEx consumes 800 bytes, counting 462 for the
     * channel name and 1 for each single byte. Changing any width shifts every field after it.
     */
    private static int STR_SIZE_USER_ID = 32;
    private static int STR_SIZE_USER_PASSWORD = 32;
    private static int STR_SIZE_USER_NAME = 64;
    private static int STR_SIZE_CHANNEL_NAME = 460+2;
    private static int STR_SIZE_P2P_ID = 32;
    private static int STR_SIZE_P2P_PWD = 16;
    private static int STR_SIZE_AREA_NAME = 64;
    private static int STR_SIZE_ITUDE = 32;
    private static int STR_SIZE_P2P_OLD_ID = 16;
    private String userId = "";
    private String password = "";
    private String userName = "";
    private String channelName = "";
    private String xmlP2pId = "";
    private String xmlP2pPwd = "";
    private byte sourcrType;
    private byte intension;
    /**
     * This is a long so readObjectEx can keep the 32-bit field unsigned; readObject stores it
     * signed.
     */
    private long devType;
    private int isOnline;
    private int devStatus;
    private String areaName = "";
    private int areaIndex;
    private String longitude = "";
    private String latitude = "";
    private String p2pId = "";

    public String getUserId(){
        return userId;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public String getPassword(){
        return password;
    }

    public void setPassword(String password){
        this.password = password;
    }

    public String getUserName(){
        return userName;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    public String getChannelName(){
        return channelName;
    }

    public void setChannelName(String channelName){
        this.channelName = channelName;
    }

    public String getXmlP2pId(){
        return xmlP2pId;
    }

    public void setXmlP2pId(String p2pId){
        this.xmlP2pId = p2pId;
    }

    public String getXmlP2pPwd(){
        return xmlP2pPwd;
    }

    public void setXmlP2pPwd(String p2pPwd){
        this.xmlP2pPwd = p2pPwd;
    }

    public byte getSourcrType() {
        return sourcrType;
    }

    public void setSourcrType(byte sourcrType) {
        this.sourcrType = sourcrType;
    }

    public byte getIntension() {
        return intension;
    }

    public void setIntension(byte intension) {
        this.intension = intension;
    }

    public long getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(int devStatus) {
        this.devStatus = devStatus;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getP2pId() {
        return p2pId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    /**
     * The statement order is the wire order. Reordering these reads misaligns every later field.
     */
    public void readObject(DataInput input) throws IOException{
        userId = StreamUtil.readString8859(input,STR_SIZE_USER_ID);
        password = StreamUtil.readString8859(input,STR_SIZE_USER_PASSWORD);
        userName = StreamUtil.readStringGbk(input,STR_SIZE_USER_NAME);
        // This stores the int signed, so a value with the top bit set becomes negative: 0xFFFFFFFF
        // gives -1 here.
        devType = input.readInt();
        isOnline = input.readInt();
        devStatus = input.readInt();
        areaName = StreamUtil.readStringGbk(input,STR_SIZE_AREA_NAME);
        areaIndex = input.readInt();
        Log.d(TAG, "Recv : " + toString());
    }

    /**
     * Holds the same leading fields as readObject, with the channel name and P2P fields inserted
     * before the byte and int fields, and coordinates plus an ID appended at the end.
     */
    public void readObjectEx(DataInput input) throws IOException {
        userId = StreamUtil.readString8859(input, STR_SIZE_USER_ID);
        password = StreamUtil.readString8859(input,STR_SIZE_USER_PASSWORD);
        userName = StreamUtil.readStringGbk(input,STR_SIZE_USER_NAME);
        channelName = StreamUtil.readStringGbk(input,STR_SIZE_CHANNEL_NAME);
        xmlP2pId = StreamUtil.readStringGbk(input,STR_SIZE_P2P_ID);
        xmlP2pPwd = StreamUtil.readStringGbk(input,STR_SIZE_P2P_PWD);
        sourcrType = input.readByte();
        intension = input.readByte();
        // Masking with 0xFFFFFFFFL keeps all 32 bits positive, so a raw -1 becomes 4294967295.
        devType = input.readInt()&0xFFFFFFFFL;
        isOnline = input.readInt();
        devStatus = input.readInt();
        areaName = StreamUtil.readStringGbk(input,STR_SIZE_AREA_NAME);
        areaIndex = input.readInt();
        // Both coordinates arrive as 32-byte GBK text, not as numbers.
        longitude = StreamUtil.readStringGbk(input,STR_SIZE_ITUDE);
        latitude = StreamUtil.readStringGbk(input,STR_SIZE_ITUDE);
        p2pId = StreamUtil.readStringGbk(input,STR_SIZE_P2P_OLD_ID);

        Log.d(TAG, "Recv : " + toString());
    }
    /**
     * devType is not printed, and areaName is not quoted, unlike the other strings.
     */
    @Override
    public String toString() {
        // passwords are masked, this text ends up in the log
        return "{" +
                "userId = '" + userId + '\'' +
                ", password = '***'" +
                ", userName = '" + userName + '\'' +
                ", channelName = '" + channelName + '\'' +
                ", xmlP2pId = '" + xmlP2pId + '\'' +
                ", xmlP2pPwd = '***'" +
                ", sourcrType = " + sourcrType +
                ", intension = " + intension +
                ", isOnline = " + isOnline +
                ", devStatus = " + devStatus +
                ", areaName = " + areaName +
                ", areaIndex = " + areaIndex +
                ", longitude = '" + longitude + '\'' +
                ", latitude = '" + latitude + '\'' +
                ", p2pId = '" + p2pId + '\'' +
                '}';
    }
}
