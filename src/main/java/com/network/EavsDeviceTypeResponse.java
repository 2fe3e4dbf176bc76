/*
 * Decodes a 12-byte reply made of three 4-byte integers (device type, status and user type, in
 * that order) and derives the maximum disk count from the device type.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

/**
 * 获取设备信息响应
 */
public class EavsDeviceTypeResponse {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    private int status;

    private int devType;

    private int userType;

    public int getStatus() {
        return status;
    }

    // 设备类型的第12~15位为最大硬盘数
    public int getMaxHdd() {
        // For example, 0x3201 >> 12 is 0x3, and & 0x0f keeps it, giving 3. The result always lies
        // between 0 and 15.
        return (devType >> 12 ) & 0x0f;
    }

    public int getDevType() {
        return devType;
    }

    public void readObject(DataInput in) throws IOException {
        devType = in.readInt();
        status = in.readInt();
        userType = in.readInt();
        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                " deviceType = " + devType +
                ", status = " + status +
                ", userType = " + userType +
                " }";
    }
}
