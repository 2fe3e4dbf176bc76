/*
 * Builds an outgoing request that carries one DeviceInfo record after the header written by
 * Request. The constructor fixes command 32881 and sizes the body from a default DeviceInfo, and
 * writeObject emits the header, then the record, then a log line.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetDeviceRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private final char SIZE_NAME = 0x10;
    private final char SIZE_PARA = 0x20;


    private DeviceInfo m_deviceInfo = new DeviceInfo();

    /**
     * Body length in bytes, taken from the default record's getSize; as a char it is an unsigned
     * 16-bit value.
     */
    private char m_nLen = 0;

    public NetDeviceRequest() {
        setCommand(32881);
        m_nLen += m_deviceInfo.getSize();
        setLength(m_nLen);
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.m_deviceInfo = deviceInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        m_deviceInfo.writeObject(out);
        Log.d(TAG, toString());
    }

    @Override
    public String toString() {
        String strRet = "Send : " + super.toString();
        strRet += getClass().getSimpleName();
        if (m_deviceInfo != null) {
            strRet += m_deviceInfo.toString();
        }
        return strRet;
    }
}
