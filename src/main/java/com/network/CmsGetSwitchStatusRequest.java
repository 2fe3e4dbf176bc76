/*
 * Request for command 39681 that asks for the state of one switch. Its body is an int index, the
 * user info block and the device info block, in that order.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsGetSwitchStatusRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    /**
     * The initial 4 counts the index int. The constructor then adds both block sizes, for example
     * 4 + the user block + 84.
     */
    private int len = 4;
    private CmsUserInfo userInfo = new CmsUserInfo();
    private CmsDeviceInfo deviceInfo = new CmsDeviceInfo();

    private int index;

    public CmsGetSwitchStatusRequest(){
        len += userInfo.getLength();
        len += deviceInfo.getLength();
        setLength(len);
        setCommand(39681); // get switch status
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCmsUserInfo(CmsUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setCmsDeviceInfo(CmsDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void writeObject(DataOutput output) throws IOException {
        // The index must come first, then the user block, then the device block. The layout is
        // fixed by position.
        super.writeObject(output);
        output.writeInt(index);
        userInfo.writeObject(output);
        deviceInfo.writeObject(output);
        Log.d(TAG, "Send : " + toString());
    }

    @Override
    public String toString() {
        return super.toString() + getClass ().getSimpleName () + "{" +
                ", index = " + index + userInfo + deviceInfo + "}";
    }
}
