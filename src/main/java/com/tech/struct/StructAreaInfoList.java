/*
 * Decodes a list reply: a status int and a count int, followed by count area records read back to
 * back from the same stream into listAreaInfo.
 */
package com.tech.struct;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StructAreaInfoList {

    private final String TAG = "Struct_" + this.getClass().getSimpleName();
    int status;
    int count;
    /**
     * Never cleared, so calling readObject twice on one instance appends the second batch after
     * the first.
     */
    private List<StructAreaInfo> listAreaInfo = new ArrayList<StructAreaInfo>();
    public int getCount() {
        return count;
    }


    public List<StructAreaInfo> getListAreaInfo() {
        return listAreaInfo;
    }

    public void readObject(DataInput op) throws IOException{
        status = op.readInt();
        count = op.readInt();

        Log.d(TAG , "Recv :" + toString());

        // Zero or a negative count reads no records.
        for (int i=0 ;i<count;++i)
        {
            StructAreaInfo s = new StructAreaInfo();
            s.readObject(op);
            listAreaInfo.add(s);
        }
    }

    @Override
    public String toString(){
        return "{, status = " + status + ", count =" + count + "}";
    }
}
