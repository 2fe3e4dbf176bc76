/*
 * Sends an AlarmSettingInfo record after the Request header. The constructor sets the header
 * length from the default record's getSize, and writeObject writes the header, then the record,
 * then logs the combined text.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetSetAlarmSettingInfoRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    private char m_nLen = 0;

    private AlarmSettingInfo alarmSettingInfo = new AlarmSettingInfo();

    public NetSetAlarmSettingInfoRequest() {
        m_nLen = alarmSettingInfo.getSize();
        setLength(m_nLen);
    }

    public void setAlarmSettingInfo(AlarmSettingInfo alarmSettingInfo) {
        this.alarmSettingInfo = alarmSettingInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        alarmSettingInfo.writeObject(out);
        // Logging comes after both writes, so the line appears only if neither write throws
        // IOException.
        Log.d(TAG, toString());
    }

    @Override
    public String toString() {
        return "Send : " + super.toString() +
                getClass().getSimpleName() +
                alarmSettingInfo;
    }
}
