/*
 * Sends command 43008 with a 4-byte body after the Request header. The body is one alarm status
 * int, which DataOutput.writeInt writes big-endian.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetSetAlarmStatusRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    private final char SIZE_STATUS = 0x4;

    private char m_nLen = 0;
    private int m_nStatus = 0;

    public NetSetAlarmStatusRequest() {
        setCommand(43008);
        // The body length is 4, matching the single writeInt in writeObject.
        m_nLen += SIZE_STATUS;
        setLength(m_nLen);
    }

    /**
     * Only stores the value, which reaches the stream on the next writeObject; it defaults to 0.
     */
    public void setAlarmStatus(int nStatus) {
        m_nStatus = nStatus;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(m_nStatus);
        Log.d(TAG, toString());
    }

    @Override
    public String toString() {
        return "Send : " + super.toString() +
                getClass().getSimpleName() +
                "{ m_nStatus = " + m_nStatus + "}";
    }
}
