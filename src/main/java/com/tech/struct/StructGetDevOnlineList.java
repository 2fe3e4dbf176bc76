/*
 * Accumulates online-device entries: each readObject call parses one StructDevOnlineInfo from the
 * input and appends it to the list returned by getDevOnlineInfoList.
 */
package com.tech.struct;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StructGetDevOnlineList {
    private final String TAG = "Smart_" + this.getClass().getSimpleName();
    private int status;
    private int count;
    private List<StructDevOnlineInfo> devOnlineInfoList = new ArrayList<StructDevOnlineInfo>();

    public StructGetDevOnlineList() {
    }

    public int getStatus() {
        return status;
    }

    public List<StructDevOnlineInfo> getDevOnlineInfoList() {
        return devOnlineInfoList;
    }

    /**
     * Reads exactly one entry per call, so the caller must loop once per device; the list is never
     * cleared.
     */
    public void readObject(DataInput in) throws IOException {
        StructDevOnlineInfo devOnlineInfo = new StructDevOnlineInfo();
        devOnlineInfo.readObject(in);
        devOnlineInfoList.add(devOnlineInfo);
    }



}
