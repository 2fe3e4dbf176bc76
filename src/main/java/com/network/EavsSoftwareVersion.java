/*
 * Reads a fixed-layout record from a stream and logs it. The record is a 4-byte magic value, then
 * fixed-width string fields read through StreamUtil.readString8859, one channel byte and a
 * reserved tail. Only readObject fills the fields, and they are exposed only through toString.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class EavsSoftwareVersion
{
    private final String TAG = "Smart_" + getClass().getSimpleName();

    private long magic;
    private String ubootVersion;
    private String kernelVersion;
    private String appVersion;
    private String rootfsVersion;
    private String date;
    private String hardWare;
    private String deviceName;
    byte channel;
    private String reserved;

    /**
     * These widths are passed to the string reader. If each read consumes its width, the record
     * spans 4 + 4×16 + 3×12 + 1 + 23 = 128 bytes.
     */
    private int STR_SIZE_VERSION = 16;
    private int STR_SIZE_OTHER = 12;
    private int STR_SIZE_RESERVED = 23;

    public void readObject(DataInput dis) throws IOException
    {
        // The int is sign-extended into the long, so a value with its top bit set stays negative.
        magic = (long)dis.readInt();
        ubootVersion = StreamUtil.readString8859(dis, STR_SIZE_VERSION);
        kernelVersion = StreamUtil.readString8859(dis, STR_SIZE_VERSION);
        appVersion = StreamUtil.readString8859(dis, STR_SIZE_VERSION);
        rootfsVersion = StreamUtil.readString8859(dis, STR_SIZE_VERSION);
        date = StreamUtil.readString8859(dis, STR_SIZE_OTHER);
        hardWare = StreamUtil.readString8859(dis, STR_SIZE_OTHER);
        deviceName = StreamUtil.readString8859(dis, STR_SIZE_OTHER);
        // The read order here is the stream order: channel is one raw byte between deviceName and
        // reserved.
        channel = dis.readByte();
        reserved = StreamUtil.readString8859(dis, STR_SIZE_RESERVED);

        Log.d(TAG, "Recv : " + this.toString());
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + "{ " +
                "magic = " + magic +
                ", ubootVersion = '" + ubootVersion + '\'' +
                ", kernelVersion = '" + kernelVersion + '\'' +
                ", appVersion = '" + appVersion + '\'' +
                ", rootfsVersion = '" + rootfsVersion + '\'' +
                ", date = '" + date + '\'' +
                ", hardWare = '" + hardWare + '\'' +
                ", deviceName = '" + deviceName + '\'' +
                ", channel = " + channel +
                ", reserved = '" + reserved + '\'' +
                " }";
    }
}
