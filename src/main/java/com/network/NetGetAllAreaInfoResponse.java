/*
 * Decodes a reply listing area records: a status int, a count int, then that many AreaInfo
 * records. Each record is parsed by AreaInfo.readObject and appended to one list, which callers
 * read through getAllAreaInfo.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NetGetAllAreaInfoResponse extends Response {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int m_iStatus;
    private int m_iCount;

    private List<AreaInfo> m_areaInfos = new ArrayList<>();

    public int getStatus() {
        return m_iStatus;
    }

    public List<AreaInfo> getAllAreaInfo() {
        return m_areaInfos;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        m_iStatus = in.readInt();
        m_iCount = in.readInt();
        Log.d(TAG, "Recv: " + toString());

        // A zero or negative count reads no records, and records are appended to the existing
        // list, so a second call adds to earlier results rather than replacing them.
        for (int i = 0; i < m_iCount; i++) {
            AreaInfo areaInfo = new AreaInfo();
            areaInfo.readObject(in);
            m_areaInfos.add(areaInfo);
        }
    }

    /**
     * Reads count records without first reading a status or count header, appending them to the
     * list that readObject fills.
     */
    public void readObject(DataInput in, int count) throws IOException {
        for (int i = 0; i < count; i++) {
            AreaInfo areaInfo = new AreaInfo();
            areaInfo.readObject(in);
            m_areaInfos.add(areaInfo);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "m_iStatus=" + m_iStatus +
                ", m_iCount=" + m_iCount +
                '}';
    }
}
