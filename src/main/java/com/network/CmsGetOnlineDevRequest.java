/*
 * Request for command 4099. Its body is the user info block followed by an onlineStatus int, which
 * the constructor sets to -1.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsGetOnlineDevRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    /**
     * The initial 4 covers the trailing onlineStatus int; the constructor adds the user block's
     * size to it.
     */
    private int len = 4;
    private CmsUserInfo userInfo = new CmsUserInfo();
    int onlineStatus;

    public CmsGetOnlineDevRequest(){
        setCommand(4099); // get online devices
        len += userInfo.getLength();
        setLength(len);

        onlineStatus = -1;
    }

    public void setCmsUserInfo(CmsUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void writeObject(DataOutput output) throws IOException {
        super.writeObject(output);
        userInfo.writeObject(output);
        // Written after the user block, which matches the 4 bytes counted in len.
        output.writeInt(onlineStatus);
        Log.d(TAG, "Send: " + toString());
    }

    @Override
    public String toString() {
        return super.toString() + userInfo + "CmsGetOnlineDevRequest{" +
                " onlineStatus = " + onlineStatus + "}";
    }
}
