/*
 * Parses one reply whose layout depends on a length the caller must set first through setLength. A
 * 4-byte body is a single device int, and a 16-byte body is an EavsAlarmStatus record.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class NetPingResponse {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int length = 0;

    private int device;

    EavsAlarmStatus eavsAlarmStatus = new EavsAlarmStatus();

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public EavsAlarmStatus getEavsAlarmStatus() {
        return eavsAlarmStatus;
    }

    public void setEavsAlarmStatus(EavsAlarmStatus eavsAlarmStatus) {
        this.eavsAlarmStatus = eavsAlarmStatus;
    }

    public void readObject(DataInput in) throws IOException {
        // Any other length, including the default 0, reads nothing from the stream and only logs,
        // so those body bytes stay unread in the input.
        if (4 == length) {
            device = in.readInt();
            Log.d(TAG, "Recv : EavsPingResponse{ device = " + device + " }");
        } else if (16 == length) {
            eavsAlarmStatus.readObject(in);
        } else {
            Log.e(TAG, "Recv : Other " + toString());
        }
    }
}
