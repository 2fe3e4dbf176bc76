/*
 * Holds one user record as fixed-width fields and converts it to and from a binary layout.
 * getByteArrayOutputStream writes the fields in one fixed order into an in-memory buffer. The two
 * readObject overloads read them back in that same order. So the statement order in all three
 * methods, and the STR_SIZE widths they share, must change together. Each string takes a fixed
 * slot width, each int goes through the same DataOutput or DataInput, and every write or read ends
 * by logging the record through toString.
 */
package com.tech.struct;

import android.util.Log;

import com.tech.io.ReverseDataOutput;
import com.network.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 公司 添加用户时使用的结构体
 *
 */
public class StructComUserBasicInfoEX1 extends StructBase {
    /**
     * Prefix plus the runtime simple class name, so a subclass instance would log under its own
     * class name.
     */
    private final String TAG = "Smart_" + getClass().getSimpleName();
    /**
     * Byte widths of the fixed-length string slots. Each width is passed to both the writer and
     * the readers, so changing one shifts every later field in both directions. getSize repeats
     * these widths as literal numbers, so it would not follow the change.
     */
    private int STR_SIZE_NAME = 64;
    private int STR_SIZE_ID = 32;
    private int STR_SIZE_PSW = 32;
    private int STR_SIZE_PHONE = 64;
    private int STR_SIZE_TIME = 32;
    private int STR_SIZE_MOBILE = 64;
    private int STR_SIZE_ADDR = 256;
    private int STR_SIZE_EMAIL = 64;
    private int STR_SIZE_REMARK = 256;    //备注
    private int STR_SIZE_TUDE = 32;    //经纬度
    String userID = "";   //用户登录ID
    String psw = "";    //密码
    String userName = "";  //用户名字
    int areaID;  //地区ID
    String areaName = ""; // 地区名字
    int permissID;      //权限ID
    String permissName = ""; //权限名字

    /**
     * Starts at 1 rather than the int default 0. A record written without calling
     * setUserTypeIDIndex therefore sends 1 in this slot.
     */
    int userTypeIDIndex = 1;

    String userTypeName = ""; //用户类型名字

    String createTime = "";  //创建时间
    String endTime = "";  //结束时间
    String linkName1 = ""; //联系人1
    String linkPhone1 = ""; //联系电话1
    String linkMobile1 = ""; //联系手机1
    String address1 = "";//地址1
    String linkName2 = "";//联系人2
    String linkPhone2 = "";//联系电话2
    String linkMobile2 = "";//联系手机2
    String address2 = "";//地址2
    String email = "";//邮件
    String remark = ""; //备注
    String devAddress = ""; //地址
    int comUserManagerIDIndex;     //管理此用户的上一级代理商索引号
    String alarmLongitude = "";      //经度
    String alarmLatitude = "";     //纬度
    int saveVideo;      //保存视频限制

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userId) {
        this.userID = userId;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaId) {
        this.areaID = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getPermissID() {
        return permissID;
    }

    public void setPermissID(int permissId) {
        this.permissID = permissId;
    }

    public String getPermissName() {
        return permissName;
    }

    public void setPermissName(String permissName) {
        this.permissName = permissName;
    }

    public int getUserTypeIDIndex() {
        return userTypeIDIndex;
    }

    public void setUserTypeIDIndex(int userTypeIdIndex) {
        this.userTypeIDIndex = userTypeIdIndex;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String currentTime) {
        this.endTime = currentTime;
    }

    public String getLinkName1() {
        return linkName1;
    }

    public void setLinkName1(String linkName1) {
        this.linkName1 = linkName1;
    }

    public String getLinkPhone1() {
        return linkPhone1;
    }

    public void setLinkPhone1(String linkPhone1) {
        this.linkPhone1 = linkPhone1;
    }

    public String getLinkMobile1() {
        return linkMobile1;
    }

    public void setLinkMobile1(String linkMobile1) {
        this.linkMobile1 = linkMobile1;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getLinkName2() {
        return linkName2;
    }

    public void setLinkName2(String linkName2) {
        this.linkName2 = linkName2;
    }

    public String getLinkPhone2() {
        return linkPhone2;
    }

    public void setLinkPhone2(String linkPhone2) {
        this.linkPhone2 = linkPhone2;
    }

    public String getLinkMobile2() {
        return linkMobile2;
    }

    public void setLinkMobile2(String linkMobile2) {
        this.linkMobile2 = linkMobile2;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDevAddress() {
        return devAddress;
    }

    public void setDevAddress(String devAddress) {
        this.devAddress = devAddress;
    }

    public int getComUserManagerIDIndex() {
        return comUserManagerIDIndex;
    }

    public void setComUserManagerIDIndex(int comUserManagerIdIndex) {
        this.comUserManagerIDIndex = comUserManagerIdIndex;
    }

    public String getAlarmLongitude() {
        return alarmLongitude;
    }

    public void setAlarmLongitude(String alarmLongitude) {
        this.alarmLongitude = alarmLongitude;
    }

    public String getAlarmLatitude() {
        return alarmLatitude;
    }

    public void setAlarmLatitude(String alarmLatitude) {
        this.alarmLatitude = alarmLatitude;
    }

    public int getSaveVideo() {
        return saveVideo;
    }

    public void setSaveVideo(int saveVideo) {
        this.saveVideo = saveVideo;
    }

    /**
     * Creates a fresh buffer on every call and writes each field exactly once, in the order both
     * readObject overloads expect. Any IOException from the stream or from StreamUtil propagates
     * to the caller, and the partly filled buffer is lost.
     */
    public ByteArrayOutputStream getByteArrayOutputStream()
            throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Every write below goes through rdo, so ints are encoded by ReverseDataOutput rather than
        // by the DataOutputStream directly, while the bytes still end up in baos.
        DataOutput rdo = new ReverseDataOutput(new DataOutputStream(baos));
        // All strings on the write side use writeStringGbk, with the slot width as the last
        // argument.
        StreamUtil.writeStringGbk(rdo, userID, STR_SIZE_ID);
        StreamUtil.writeStringGbk(rdo, psw, STR_SIZE_PSW);
        StreamUtil.writeStringGbk(rdo, userName, STR_SIZE_NAME);

        rdo.writeInt(areaID);
        StreamUtil.writeStringGbk(rdo, areaName, STR_SIZE_NAME);

        rdo.writeInt(permissID);
        StreamUtil.writeStringGbk(rdo, permissName, STR_SIZE_NAME);

        // userTypeName uses the ID width (32), not the name width (64). The readers use the same
        // width for it.
        rdo.writeInt(userTypeIDIndex);
        StreamUtil.writeStringGbk(rdo, userTypeName, STR_SIZE_ID);

        StreamUtil.writeStringGbk(rdo, createTime, STR_SIZE_TIME);
        StreamUtil.writeStringGbk(rdo, endTime, STR_SIZE_TIME);
        StreamUtil.writeStringGbk(rdo, linkName1, STR_SIZE_NAME);
        StreamUtil.writeStringGbk(rdo, linkPhone1, STR_SIZE_PHONE);
        StreamUtil.writeStringGbk(rdo, linkMobile1, STR_SIZE_MOBILE);
        StreamUtil.writeStringGbk(rdo, address1, STR_SIZE_ADDR);
        StreamUtil.writeStringGbk(rdo, linkName2, STR_SIZE_NAME);
        StreamUtil.writeStringGbk(rdo, linkPhone2, STR_SIZE_PHONE);
        StreamUtil.writeStringGbk(rdo, linkMobile2, STR_SIZE_MOBILE);
        StreamUtil.writeStringGbk(rdo, address2, STR_SIZE_ADDR);
        StreamUtil.writeStringGbk(rdo, email, STR_SIZE_EMAIL);
        StreamUtil.writeStringGbk(rdo, remark, STR_SIZE_REMARK);
        // devAddress reuses the 256-byte address width, as do address1 and address2.
        StreamUtil.writeStringGbk(rdo, devAddress, STR_SIZE_ADDR);

        rdo.writeInt(comUserManagerIDIndex);

        StreamUtil.writeStringGbk(rdo, alarmLongitude, STR_SIZE_TUDE);
        StreamUtil.writeStringGbk(rdo, alarmLatitude, STR_SIZE_TUDE);

        rdo.writeInt(saveVideo);

        // Runs only after the last field is written, so a write that throws part way logs nothing.
        Log.d(TAG, "Send : " + this.toString());

        return baos;
    }

    /**
     * Fills this object from a raw message body, using the inherited getDataInput to obtain the
     * stream. Fields are overwritten in place as they are read. If a read throws part way, the
     * object holds new values up to that field and old values after it. This overload differs from
     * the DataInput one only for userID and psw, which it decodes as GBK.
     */
    public void readObject(byte msgContent[])
            throws IOException {
        DataInput di = getDataInput(msgContent);
        userID = StreamUtil.readStringGbk(di, STR_SIZE_ID);
        psw = StreamUtil.readStringGbk(di, STR_SIZE_PSW);
        userName = StreamUtil.readStringGbk(di, STR_SIZE_NAME);

        areaID = di.readInt();
        areaName = StreamUtil.readStringGbk(di, STR_SIZE_NAME);
        permissID = di.readInt();
        permissName = StreamUtil.readStringGbk(di, STR_SIZE_NAME);

        userTypeIDIndex = di.readInt();
        // From here on, short text slots use readString8859: type name, both times, phone and
        // mobile numbers, email and both coordinates. Names, addresses and the remark use
        // readStringGbk. On the write side, every slot is encoded with writeStringGbk.
        userTypeName = StreamUtil.readString8859(di, STR_SIZE_ID);

        createTime = StreamUtil.readString8859(di, STR_SIZE_TIME);
        endTime = StreamUtil.readString8859(di, STR_SIZE_TIME);
        linkName1 = StreamUtil.readStringGbk(di, STR_SIZE_NAME);

        linkPhone1 = StreamUtil.readString8859(di, STR_SIZE_PHONE);
        linkMobile1 = StreamUtil.readString8859(di, STR_SIZE_MOBILE);
        address1 = StreamUtil.readStringGbk(di, STR_SIZE_ADDR);
        linkName2 = StreamUtil.readStringGbk(di, STR_SIZE_NAME);
        linkPhone2 = StreamUtil.readString8859(di, STR_SIZE_PHONE);
        linkMobile2 = StreamUtil.readString8859(di, STR_SIZE_MOBILE);
        address2 = StreamUtil.readStringGbk(di, STR_SIZE_ADDR);
        email = StreamUtil.readString8859(di, STR_SIZE_EMAIL);
        remark = StreamUtil.readStringGbk(di, STR_SIZE_REMARK);
        devAddress = StreamUtil.readStringGbk(di, STR_SIZE_ADDR);

        comUserManagerIDIndex = di.readInt();
        alarmLongitude = StreamUtil.readString8859(di, STR_SIZE_TUDE);
        alarmLatitude = StreamUtil.readString8859(di, STR_SIZE_TUDE);
        saveVideo = di.readInt();

        Log.d(TAG, "Recv : " + this.toString());


    }


    /**
     * Same layout and field order as the byte-array overload, but it reads from the caller's
     * stream at its current position, so the caller controls where the record starts. It differs
     * from that overload only in decoding userID and psw with readString8859.
     */
    @Override
    public void readObject(DataInput di)
            throws IOException {
        userID = StreamUtil.readString8859(di, STR_SIZE_ID);
        psw = StreamUtil.readString8859(di, STR_SIZE_PSW);
        userName = StreamUtil.readStringGbk(di, STR_SIZE_NAME);

        areaID = di.readInt();
        areaName = StreamUtil.readStringGbk(di, STR_SIZE_NAME);
        permissID = di.readInt();
        permissName = StreamUtil.readStringGbk(di, STR_SIZE_NAME);

        userTypeIDIndex = di.readInt();
        userTypeName = StreamUtil.readString8859(di, STR_SIZE_ID);

        createTime = StreamUtil.readString8859(di, STR_SIZE_TIME);
        endTime = StreamUtil.readString8859(di, STR_SIZE_TIME);
        linkName1 = StreamUtil.readStringGbk(di, STR_SIZE_NAME);

        linkPhone1 = StreamUtil.readString8859(di, STR_SIZE_PHONE);
        linkMobile1 = StreamUtil.readString8859(di, STR_SIZE_MOBILE);
        address1 = StreamUtil.readStringGbk(di, STR_SIZE_ADDR);
        linkName2 = StreamUtil.readStringGbk(di, STR_SIZE_NAME);
        linkPhone2 = StreamUtil.readString8859(di, STR_SIZE_PHONE);
        linkMobile2 = StreamUtil.readString8859(di, STR_SIZE_MOBILE);
        address2 = StreamUtil.readStringGbk(di, STR_SIZE_ADDR);
        email = StreamUtil.readString8859(di, STR_SIZE_EMAIL);
        remark = StreamUtil.readStringGbk(di, STR_SIZE_REMARK);
        devAddress = StreamUtil.readStringGbk(di, STR_SIZE_ADDR);

        comUserManagerIDIndex = di.readInt();
        alarmLongitude = StreamUtil.readString8859(di, STR_SIZE_TUDE);
        alarmLatitude = StreamUtil.readString8859(di, STR_SIZE_TUDE);
        saveVideo = di.readInt();

        // Logged only after saveVideo is read, so a failed read logs nothing.
        Log.d(TAG, "Recv : " + this.toString());


    }

    @Override
    public String toString() {
        // password is masked so it never reaches the log
        return "{" +
                "userID  = '" + userID + '\'' +
                ", psw  = '******'" +
                ", userName  = '" + userName + '\'' +
                ", areaID = " + areaID +
                ", areaName = '" + areaName + '\'' +
                ", permissID = " + permissID +
                ", permissName = '" + permissName + '\'' +
                ", userTypeIDIndex = " + userTypeIDIndex +
                ", userTypeName = '" + userTypeName + '\'' +
                ", createTime = '" + createTime + '\'' +
                ", endTime  = '" + endTime + '\'' +
                ", linkName1 = '" + linkName1 + '\'' +
                ", linkPhone1 = '" + linkPhone1 + '\'' +
                ", linkMobile1 = '" + linkMobile1 + '\'' +
                ", address1 = '" + address1 + '\'' +
                ", linkName2 = '" + linkName2 + '\'' +
                ", linkPhone2 = '" + linkPhone2 + '\'' +
                ", linkMobile2 = '" + linkMobile2 + '\'' +
                ", address2 = '" + address2 + '\'' +
                ", email = '" + email + '\'' +
                ", remark = '" + remark + '\'' +
                ", devAddress = '" + devAddress + '\'' +
                ", comUserManagerIDIndex = " + comUserManagerIDIndex +
                ", alarmLongitude = '" + alarmLongitude + '\'' +
                ", alarmLatitude = '" + alarmLatitude + '\'' +
                ", saveVideo = " + saveVideo +
                '}';
    }
    /**
     * Returns 1908: twenty-one string slots totalling 1888 bytes, plus five 4-byte ints (areaID,
     * permissID, userTypeIDIndex, comUserManagerIDIndex, saveVideo). The terms are literals, not
     * the STR_SIZE fields, so the total must be updated by hand whenever a width or a field
     * changes.
     */
    public static int getSize() {
        return 64 + 32 + 32 + 4 + 64 + 4 + 64+ 4+ 32+ 32+ 32+64 + 64 + 64 + 256 + 64 + 64 + 64+ 256 + 64+ 256 + 256 + 4 + 32+32+4;

    }

}
