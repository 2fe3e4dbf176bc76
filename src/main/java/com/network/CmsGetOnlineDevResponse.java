/*
 * Parses the reply to command 4099. It reads the common header, a status int and a count int, then
 * count device records with CmsDevOnlineInfo.readObject into a list.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CmsGetOnlineDevResponse extends Response {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int status;
    private int count;

    /**
     * The list is created with the object and only appended to, so a second readObject call would
     * add records to the same list.
     */
    private List<CmsDevOnlineInfo> infos = new ArrayList<>();

    public int getStatus(){
        return status;
    }

    public List<CmsDevOnlineInfo> getDevOnlineInfoList(){
        return infos;
    }

    @Override
    public void readObject(DataInput input) throws IOException {
        super.readObject(input);
        status = input.readInt();
        count = input.readInt();
        Log.d(TAG, "Recv: " + toString());
        CmsDevOnlineInfo info = null;
        // The loop runs for the count taken from the stream. A count of 0 leaves the list empty,
        // and each record takes 208 bytes when every string read uses its full width.
        for(int i=0; i<count; i++){
            info = new CmsDevOnlineInfo();
            info.readObject(input);
            infos.add(info);
        }

    }

    @Override
    public String toString() {
        return super.toString() + getClass ().getSimpleName () + "{" +
                "status=" + status +
                ", count=" + count +
                '}';
    }
}
