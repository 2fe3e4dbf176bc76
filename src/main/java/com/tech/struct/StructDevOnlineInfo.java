/*
 * Decodes one device's online-status record from a binary stream and keeps the values for later
 * reads. readObject consumes the fields in a fixed order: user ID and password through
 * readString8859, user name through readStringGbk, three ints for device type, online flag and
 * status, the area name through readStringGbk, then the area index. It then logs the result with
 * the password masked. getSize returns the byte length of that layout for callers that need it
 * without an instance.
 */
package com.tech.struct;

import android.util.Log;

import com.network.StreamUtil;

import java.io.DataInput;
import java.io.IOException;

public class StructDevOnlineInfo {

    private final String TAG = "Smart_" + getClass().getSimpleName();
    /**
     * The slot widths are static, so every instance shares them. readObject depends on them, but
     * getSize repeats them as literal numbers.
     */
    private static int STR_SIZE_USER_ID = 32;  //通用用户ID长度

    private static int STR_SIZE_USER_PASSWORD = 32;  //通用用户密码长度

    private static int STR_SIZE_USER_NAME = 64;   //通用用户名字长度
    private static int STR_SIZE_AREA_NAME = 64;   //区域名称长度

    private String userId = "";   //用户ID
    private String password = "";   //密码
    private String userName = "";   //用户名称
    private int devType;   //设备类型
    /**
     * Kept as the raw int from the stream rather than a boolean, with no mapping of its values.
     */
    private int isOnline;   //是否在线

    private int devStatus;   //设备状态
    private String areaName = "";   //区域名称
    private int areaIndex;   //区域编号

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDevType() {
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

    /**
     * Assigns each field as soon as it is read. An IOException part way through leaves earlier
     * fields updated and later ones at their previous values. The caller's stream advances past
     * whatever was consumed.
     */
    public void readObject(DataInput di) throws IOException {

        userId = StreamUtil.readString8859(di, STR_SIZE_USER_ID);
        password = StreamUtil.readString8859(di, STR_SIZE_USER_PASSWORD);
        userName = StreamUtil.readStringGbk(di, STR_SIZE_USER_NAME);

        devType = di.readInt();
        isOnline = di.readInt();
        devStatus = di.readInt();
        areaName = StreamUtil.readStringGbk(di, STR_SIZE_AREA_NAME);
        areaIndex = di.readInt();

        Log.d(TAG, "Recv : " + this.toString());
    }

    @Override
    public String toString() {
        // password is masked so it never reaches the log
        return "{" +
                "userId='" + userId + '\'' +
                ", password='******'" +
                ", userName='" + userName + '\'' +
                ", devType=" + devType +
                ", isOnline=" + isOnline +
                ", devStatus=" + devStatus +
                ", areaName=" + areaName + '\'' +
                ", areaIndex=" + areaIndex +
                '}';
    }

    /**
     * 32 + 32 + 64 + 4 + 4 + 4 + 64 + 4 = 208 bytes, matching the read order in readObject.
     */
    public static int getSize() {
        return 32 + 32 + 64 + 4 + 4 + 4 + 64 + 4;
    }
}
