/*
 * Builds the command 0x9B01 request for the status of one switch. The 4-byte body is the index
 * integer, which defaults to 0.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

/**
 * 获取开关状态请求
 */
public class EavsGetSwitchStatusRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int index;
    /**
     * Four bytes, matching the single int written in writeObject.
     */
    private char len = 4;

    public EavsGetSwitchStatusRequest() {
        setLength(len);
        setCommand(0x9B01);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(index);
        Log.d(TAG,"Send : " + toString());
    }

    @Override
    public String toString() {
        return super.toString() + getClass().getSimpleName() + "{" +
                "index = " + index +
                '}';
    }
}
