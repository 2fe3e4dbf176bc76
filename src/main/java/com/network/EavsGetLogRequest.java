/*
 * Builds the log query request with command 0x9700, whose body is one FindUserLog block after the
 * Request header. writeObject and writeCmsObject send identical bytes, and only writeObject logs
 * them.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

/**
 * 获取设备日志数据请求
 */
public class EavsGetLogRequest extends Request {

    private final String TAG = "Smart_" + getClass().getSimpleName();
    private FindUserLog findUserLog;
    private int length = 0;

    public EavsGetLogRequest() {
        findUserLog = new FindUserLog();
        // The body length comes from the FindUserLog created here, and setFindUserLog does not
        // recompute it.
        length += findUserLog.getLength();
        setLength(length);
        setCommand(0x9700);// 2,byte 0x97,byte 0x00
    }

    public void setFindUserLog(FindUserLog findUserLog) {
        this.findUserLog = findUserLog;
    }

    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        findUserLog.writeObject(out);
        Log.d(TAG,"Send : " + toString());
    }

    public void writeCmsObject(DataOutput out) throws IOException {
        super.writeObject(out);
        findUserLog.writeObject(out);
    }

    @Override
    public String toString() {
        return super.toString() + getClass().getSimpleName() + "{" + findUserLog + "}";
    }
}
