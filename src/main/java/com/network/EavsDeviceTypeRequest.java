/*
 * Builds the command 0x9009 request, whose body is a single UserInfo block written after the
 * common Request header.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

/**
 * 获取设备信息请求
 */
public class EavsDeviceTypeRequest extends Request {

    private final String TAG = "Smart_" + getClass().getSimpleName();

    private UserInfo userInfo = new UserInfo();
    private int length = 0;

    public EavsDeviceTypeRequest() {
        // The body length is taken from the default UserInfo here. setUserInfo does not recompute
        // it, so a replacement must serialize to the same length.
        length = userInfo.getLength();
        setLength(length);
        setCommand(0x9009);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        userInfo.writeObject(out);
        Log.d(TAG, "Send : " + toString());
    }

    @Override
    public String toString() {
        return super.toString() + userInfo;
    }
}
