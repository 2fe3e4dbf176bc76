/*
 * Builds the request body for an alarm search. The criteria set through the setters are written in
 * a fixed order and width, as GBK strings plus one int, into a fresh in-memory buffer through
 * ReverseDataOutput, and that buffer is returned to the caller. String criteria start as empty
 * strings, so unset ones are written as empty strings rather than skipped.
 */
package com.tech.struct;

import android.util.Log;

import com.tech.io.ReverseDataOutput;
import com.network.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructEavsAlarmSearchInfoEx {
    /**
     * Width of the alarm type field only; every other string field uses STR_SIZE (32).
     */
    private static int STR_SIZE_TYPE = 28;
    private final String TAG = "Smart_" + getClass().getSimpleName();
    String camId = "";
    String userName = "";
    String alarmCode = "";
    String alarmDateTimeS = "";
    String alarmDateTimeE = "";
    int defenseArea;
    String alarmType = "";
    private static int  STR_SIZE  = 32;


    public String getCamId() {
        return camId;
    }

    public void setCamId(String camId) {
        this.camId = camId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public String getAlarmDateTimeS() {
        return alarmDateTimeS;
    }

    public void setAlarmDateTimeS(String alarmDateTimeS) {
        this.alarmDateTimeS = alarmDateTimeS;
    }

    public String getAlarmDateTimeE() {
        return alarmDateTimeE;
    }

    public void setAlarmDateTimeE(String alarmDateTimeE) {
        this.alarmDateTimeE = alarmDateTimeE;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public int getDefenseArea() {
        return defenseArea;
    }

    public void setDefenseArea(int defenseArea) {
        this.defenseArea = defenseArea;
    }

    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Writes go through ReverseDataOutput wrapped around DataOutputStream, so the byte layout
        // of ints and strings is decided by that wrapper and StreamUtil, not by DataOutputStream
        // alone.
        DataOutput o = new ReverseDataOutput(new DataOutputStream(baos));

        // Five 32-wide strings, then the int, then the 28-wide type: the fields are placed by
        // position only, so this order and these widths are the layout.
        StreamUtil.writeStringGbk(o, camId, STR_SIZE);
        StreamUtil.writeStringGbk(o, userName, STR_SIZE);
        StreamUtil.writeStringGbk(o, alarmCode, STR_SIZE);
        StreamUtil.writeStringGbk(o, alarmDateTimeS, STR_SIZE);
        StreamUtil.writeStringGbk(o, alarmDateTimeE, STR_SIZE);
        o.writeInt(defenseArea);
        StreamUtil.writeStringGbk(o, alarmType, STR_SIZE_TYPE);

        Log.d(TAG, "Set : " + toString());
        // Each call builds and returns a new buffer, so calling again after a setter change
        // produces a separate request.
        return baos;
    }

    @Override
    public String toString() {
        return "{" +
                "camId  = '" + camId + '\'' +
                ", userName  = '" + userName + '\'' +
                ", alarmCode  = '" + alarmCode + '\'' +
                ", alarmDateTimeS  = '" + alarmDateTimeS + '\'' +
                ", alarmDateTimeE  = '" + alarmDateTimeE + '\'' +
                ", defenseArea = " + defenseArea +
                ", alarmType  = '" + alarmType + '\'' +
                '}';
    }
}
