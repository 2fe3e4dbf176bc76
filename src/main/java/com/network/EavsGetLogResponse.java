/*
 * Collects event log records into one list, either from a series of packets that each have a
 * header (readObject(in)) or as a bare run of a known count (readObject(in, s32Total)). Both
 * overloads append to the list and never clear it, so reusing an instance accumulates records
 * across reads.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取设备日志数据响应
 */
public class EavsGetLogResponse extends Response {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    int listNum;                  //本包有效条目数
    int startNum;//起始索引
    int reseved;//保留
    List<EventLog> eventLogs;

    int total = 0;

    public List<EventLog> getEventLogs() {
        return eventLogs;
    }

    public EavsGetLogResponse() {
        eventLogs = new ArrayList<EventLog>();
    }

    public void readObject(DataInput in) throws IOException {
        int i;
        total = 0;
        try {
            // Each packet carries a header, a count byte, a start byte, a 2-byte reserved value
            // and always 12 records. Reading continues while a packet reports 10 or more; for
            // example, counts of 12, 12 and 1 yield 25 records over three packets.
            do {
                super.readCmsObject(in);       //read the packet header
                Log.d(TAG, "Recv : " + toString());
                listNum = in.readByte();
                total += listNum;//一包读不完时需多次读取，累加接收到的记录总数
                Log.d(TAG, "listNum" + " = " + listNum + " , total = " + total);
                startNum = in.readByte();
                reseved = in.readShort();
                // 每包固定12条记录，只保留前listNum条
                for (i = 0; i < 12; i++) {
                    EventLog eventLog = new EventLog();
                    eventLog.readObject(in);
                    if (i < listNum) {
                        eventLogs.add(eventLog);
                    }
                }
            } while (listNum >= 10);    // need to read again
            Log.d(TAG, "Finish");
        } catch (Exception e) {
            Log.d(TAG, "readObject() Exception");
        }

    }

    /**
     * 接收指定数量的日志
     *
     * @param in 通信的数据输入流
     * @param s32Total 一共要读取多少个日志
     */
    public void readObject(DataInput in, int s32Total) throws IOException {
        Log.d(TAG, "Recv s32Total: " + s32Total);
        for(int i = 0; i < s32Total; i++) {
            Log.d(TAG,"Recv i: " + i);
            EventLog eventLog = new EventLog();
            eventLog.readObject(in);
            eventLogs.add(eventLog);
        }
    }
}
