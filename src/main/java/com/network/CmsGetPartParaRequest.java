/*
 * Cms form of the partial-parameter query. It writes the parent's body through writeCmsObject and
 * appends the user info block and then the device info block.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsGetPartParaRequest extends EavsGetPartParaRequest {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int len = 0;

    private CmsDeviceInfo deviceInfo = new CmsDeviceInfo();
    private CmsUserInfo userInfo = new CmsUserInfo();

    /**
     * The length is the parent's length plus the device block (84) and the user block. It is fixed
     * here and the setters do not change it.
     */
    public CmsGetPartParaRequest(){
        len = getLength();
        len += deviceInfo.getLength();
        len += userInfo.getLength();
        setLength(len);
    }

    public void setCmsUserInfo(CmsUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setCmsDeviceInfo(CmsDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void writeObject(DataOutput output) throws IOException {
        // The parent part goes first through writeCmsObject, followed by the user block and then
        // the device block.
        super.writeCmsObject(output);
        userInfo.writeObject(output);
        deviceInfo.writeObject(output);
        Log.d(TAG, "Send : " + toString());
    }

    @Override
    public String toString() {
        return super.toString() +
                userInfo +
                deviceInfo;
    }
}
