/*
 * Wraps an AreaInfo in a request. The constructor sets the command and takes the body length from
 * AreaInfo.getSize(), and writeObject sends the inherited part followed by the area data.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetAreaRequest extends Request
{
    private final String TAG = "Smart_" + getClass().getSimpleName();

    private AreaInfo m_areaInfo = new AreaInfo();

    private char m_nLen = 0;

    public NetAreaRequest()
    {
        setCommand(0x8070);

        // The length is computed once, here, from the default AreaInfo; setAreaInfo does not
        // recompute it.
        m_nLen += m_areaInfo.getSize();
        setLength(m_nLen);
    }

    public void setAreaInfo(AreaInfo areaInfo)
    {
        this.m_areaInfo = areaInfo;
    }

    public void writeObject(DataOutput dos) throws IOException
    {
        super.writeObject(dos);
        m_areaInfo.writeObject(dos);

        Log.d(TAG, this.toString());
    }

    @Override
    public String toString()
    {
        return "Send : " + super.toString() + m_areaInfo;
    }
}
