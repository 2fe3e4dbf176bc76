/*
 * Decodes an alarm query reply: a status int and a count int, then that many StructEavsAlarmInfo
 * records read back to back from the same stream into a list.
 */
package com.tech.struct;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 告警信息查询
 */
public class StructEavsAlarmInfoList {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    int status;
    int count;
    private List<StructEavsAlarmInfo> listEavsAlarmInfo = new ArrayList<StructEavsAlarmInfo>();

    public List<StructEavsAlarmInfo> getListEavsAlarmInfo() {
        return listEavsAlarmInfo;
    }

    public void readObject(DataInput input) throws IOException {

        status = input.readInt();
        count = input.readInt();
        Log.d(TAG, "Recv :" + toString());

        // A count of zero or below reads no records; the list is never cleared, so reading twice
        // into one instance appends to the earlier entries.
        int nCount = count;
        for (int i = 0; i < nCount; i++) {
            StructEavsAlarmInfo sc = new StructEavsAlarmInfo();
            sc.readObject(input);
            listEavsAlarmInfo.add(sc);
        }
    }

    @Override
    public String toString() {
        return "{" +
                ", status = " + status +
                ", count =" + count +
                '}';
    }
}
