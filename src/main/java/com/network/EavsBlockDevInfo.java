/*
 * Reads one 28-byte disk record and logs it: three 4-byte integers for the present flag, capacity
 * and free space, then a 16-byte ISO-8859-1 drive name.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

/**
 * 硬盘信息结构体
 */
public class EavsBlockDevInfo {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private long exist; //硬盘是否存在
    private long capacity; //硬盘容量
    private long freeSpace; //硬盘剩余空间
    private String devName; //硬盘盘符

    private int STR_SIZE_NAME = 16;

    public void readObject(DataInput in) throws IOException {
        // readInt is signed and is widened to long, so values stay in the int range; 0xFFFFFFFF
        // becomes -1, not 4294967295.
        exist = in.readInt();
        capacity = in.readInt();
        freeSpace = in.readInt();
        devName = StreamUtil.readString8859(in, STR_SIZE_NAME);
        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                " exist = " + exist +
                ", capacity = " + capacity +
                ", freeSpace = " + freeSpace +
                ", devName = '" + devName + '\'' +
                " }";
    }
}
