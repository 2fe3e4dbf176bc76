/*
 * Decodes one alarm record from a DataInput: GBK strings of fixed widths interleaved with ints and
 * floats, read strictly in the order readObject lists them, then logged. There are no setters, so
 * readObject is the only code that fills the fields, and until it runs every String field is null.
 * getSize returns, as one static number, the total of the same widths that readObject uses.
 */
package com.tech.struct;

import android.util.Log;

import com.network.StreamUtil;

import java.io.DataInput;
import java.io.IOException;

/**
 * 告警信息查询
 */
public class StructEavsAlarmInfo {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    /**
     * Widths passed to StreamUtil for each string field; any change here must be mirrored in
     * getSize, which uses literal numbers instead of these fields.
     */
    private int STR_SIZE_NAME = 64;
    private int STR_SIZE_ID = 32;
    private int STR_SIZE_OTHER = 32;
    private int STR_SIZE_TIME = 32;
    private int STR_SIZE_REMARK = 256;
    private int STR_SIZE_URL = 128;
    private int STR_SIZE_TEXT = 128;
    String alarmID;//告警ID
    String userID; //用户ID
    String userName;//用户名
    String alarmCode;//告警码
    String alarmText;//告警文本
    String alarmPicture;//告警图片URL
    String alarmRecord;//告警录像（报警录像或者报警复核录像的文件路径）
    String alarmDateTime;//告警发生时刻
    String dealWithingTime;//告警处理中时刻
    String dealWithTime;//告警处理时刻
    int channel;//告警对应的视频通道号
    int defenceArea;//告警对应的防区号
    int isDealWith;//告警是否已经被处理 0:未处理 1:已处理
    String delWithRemark;//告警处理人员备注
    String dealWithingID;//处理中用户ID
    String dealWithID;//处理用户ID
    float longitude;//经度
    float latitude;//纬度
    float height;//高度
    int streamingType;//告警跳转至地图后，所要播放的视频类型 0:实时视频 1:录像视频


    public String getAlarmID() {
        return alarmID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAlarmCode() {
        return alarmCode;
    }

    public String getAlarmText() {
        return alarmText;
    }

    public String getAlarmPicture() {
        return alarmPicture;
    }

    public String getAlarmRecord() {
        return alarmRecord;
    }

    public String getAlarmDateTime() {
        return alarmDateTime;
    }

    public String getDealWithingTime() {
        return dealWithingTime;
    }

    public String getDealWithTime() {
        return dealWithTime;
    }

    public int getChannel() {
        return channel;
    }

    public int getDefenceArea() {
        return defenceArea;
    }

    public int getIsDealWith() {
        return isDealWith;
    }

    public String getDelWithRemark() {
        return delWithRemark;
    }

    public String getDealWithingID() {
        return dealWithingID;
    }

    public String getDealWithID() {
        return dealWithID;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getHeight() {
        return height;
    }


    public int getStreamingType() {
        return streamingType;
    }

    public static int getSize() {
        // Worked total: eight 32-wide strings (alarmID, userID, alarmCode, three times, two
        // handler IDs) give 256, userName gives 64, text, picture and record give 3 × 128 = 384,
        // and the remark gives 256. Seven 4-byte values (channel, defenceArea, isDealWith, three
        // floats, streamingType) add 28, for a total of 988.
        return 32 * 8 + 64 + 128 * 3 + 256 + 4 * 7;
    }

    public void readObject(DataInput input) throws IOException {
        // Order is part of the format: each read consumes the next field, so reordering or
        // resizing any line misaligns every later value.
        alarmID = StreamUtil.readStringGbk(input, STR_SIZE_ID);
        userID = StreamUtil.readStringGbk(input, STR_SIZE_ID);
        userName = StreamUtil.readStringGbk(input, STR_SIZE_NAME);
        alarmCode = StreamUtil.readStringGbk(input, STR_SIZE_OTHER);
        alarmText = StreamUtil.readStringGbk(input, STR_SIZE_TEXT);
        alarmPicture = StreamUtil.readStringGbk(input, STR_SIZE_URL);
        alarmRecord = StreamUtil.readStringGbk(input, STR_SIZE_URL);
        alarmDateTime = StreamUtil.readStringGbk(input, STR_SIZE_TIME);
        dealWithingTime = StreamUtil.readStringGbk(input, STR_SIZE_TIME);
        dealWithTime = StreamUtil.readStringGbk(input, STR_SIZE_TIME);
        // Three ints sit between the time strings and the remark, so the string reads are not
        // contiguous.
        channel = input.readInt();
        defenceArea = input.readInt();
        isDealWith = input.readInt();
        delWithRemark = StreamUtil.readStringGbk(input, STR_SIZE_REMARK);
        dealWithingID = StreamUtil.readStringGbk(input, STR_SIZE_ID);
        dealWithID = StreamUtil.readStringGbk(input, STR_SIZE_ID);
        // Coordinates and height are read as 4-byte floats, followed by the final int.
        longitude = input.readFloat();
        latitude = input.readFloat();
        height = input.readFloat();
        streamingType = input.readInt();

        // Logging happens only after the whole record is read; an IOException part-way leaves the
        // earlier fields set and the later ones unchanged.
        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        return "{" +
                "alarmID  = '" + alarmID + '\'' +
                ", userID  = '" + userID + '\'' +
                ", userName  = '" + userName + '\'' +
                ", alarmCode  = '" + alarmCode + '\'' +
                ", alarmText  = '" + alarmText + '\'' +
                ", alarmPicture  = '" + alarmPicture + '\'' +
                ", alarmRecord  = '" + alarmRecord + '\'' +
                ", alarmDateTime  = '" + alarmDateTime + '\'' +
                ", dealWithingTime = '" + dealWithingTime + '\'' +
                ", dealWithTime = '" + dealWithTime + '\'' +
                ", channel = " + channel +
                ", defenceArea = " + defenceArea +
                ", isDealWith = " + isDealWith +
                ", delWithRemark = '" + delWithRemark + '\'' +
                ", dealWithingID = '" + dealWithingID + '\'' +
                ", dealWithID = '" + dealWithID + '\'' +
                ", longitude = " + longitude +
                ", latitude = " + latitude +
                ", height = " + height +
                ", streamingType = " + streamingType +
                '}';
    }
}
