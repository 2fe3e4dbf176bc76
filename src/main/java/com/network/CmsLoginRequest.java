/*
 * Login request with command 4096. Its body is only the user info block, so its length field
 * equals that block's size.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsLoginRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    private CmsUserInfo userInfo = null;
    private int length = 0;

    public CmsLoginRequest(){
        userInfo = new CmsUserInfo();

        setCommand(4096); // login
        // The length comes from the default CmsUserInfo. setCmsUserInfo does not recompute it, so
        // a replacement block must have the same size.
        length += userInfo.getLength();
        setLength(length);
    }

    public CmsUserInfo getUserInfo(){
        return userInfo;
    }

    public void setCmsUserInfo(CmsUserInfo info){
        userInfo = info;
    }

    @Override
    public void writeObject(DataOutput output) throws IOException {
        // The parent writes the common header carrying the command and length before the user
        // block.
        super.writeObject(output);
        userInfo.writeObject(output);
        Log.d(TAG, "Send : " + toString());
    }

    @Override
    public String toString() {
        return super.toString() + userInfo;
    }
}
