/*
 * Builds the command 0x9101 request for one group of device parameters. Its 4-byte body is the
 * paraType integer set through setParaType, which defaults to 0.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

/**
 * 获取设备网络参数请求
 */
public class EavsGetPartParaRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private UserInfo userInfo;
    private int paraType = 0;
    /**
     * Four bytes, the size of the single paraType int in the body.
     */
    private int length = 4;

    public EavsGetPartParaRequest() {
        setLength(length);
        setCommand(0x9101);//2,byte 0x91,byte 0x01
    }

    public void setParaType(int paraType) {
        this.paraType = paraType;
    }

    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(paraType);
        Log.d(TAG,"Send : " + toString());
    }

    /**
     * Writes the same bytes as writeObject, without logging.
     */
    public void writeCmsObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(paraType);
    }

    @Override
    public String toString() {
        return super.toString() + "{ paraType = " + paraType + "}";
    }
}
