/*
 * Builds the login request. The constructor sets type 2 and command 39424 on the Request header
 * and sizes the body from a fresh UserInfo; writeObject sends the header followed by the UserInfo
 * fields.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetLoginRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private UserInfo userInfo = null;
    private int length = 0;

    public NetLoginRequest() {
        setType(2);
        userInfo = new UserInfo();
        setCommand(39424);
        length += userInfo.getLength();
        setLength(length);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        userInfo.writeObject(out);
        Log.d(TAG, "Send : " + toString());
    }

    @Override
    public String toString() {
        // The header text followed by the UserInfo's own toString.
        return super.toString() + userInfo;
    }
}
