/*
 * Sends an optional DevicePacket after the Request header. The length is set when a packet is
 * supplied, and with no packet only the header is written.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetSetDeviceRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    private DevicePacket m_devicePacket = null;


    private char m_nLen = 0;

    public void setDevicePacket(DevicePacket m_devicePacket) {
        this.m_devicePacket = m_devicePacket;
        // m_nLen accumulates across calls: packets of size 8 and then 12 leave a length of 20, not
        // 12. A null argument throws here.
        m_nLen += this.m_devicePacket.getSize();
        setLength(m_nLen);
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        if (m_devicePacket != null) {
            m_devicePacket.writeObject(out);
        }
        Log.d(TAG, toString());
    }

    @Override
    public String toString() {
        String strResult = "Send : " + super.toString();
        strResult += getClass().getSimpleName();
        if (null != m_devicePacket) {
            strResult += m_devicePacket.toString();
        }
        return strResult;
    }
}
