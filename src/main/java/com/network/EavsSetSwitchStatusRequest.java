/*
 * Builds a request that carries an index and a status. The constructor fixes the body length and
 * the command, and writeObject emits the inherited part followed by both values as 4-byte ints.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class EavsSetSwitchStatusRequest extends Request
{
    private final String TAG = "Smart_" + getClass().getSimpleName();

    /**
     * Body size in bytes: two 4-byte ints, index then status, make 8.
     */
    private char len = 8;

    private int index;
    private int status;

    public EavsSetSwitchStatusRequest()
    {
        setLength(len);
        setCommand(0x0000a900);

    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }



    public void writeObject(DataOutput dos) throws IOException
    {
        super.writeObject(dos);

        // The write order must stay index first, then status, to fill the 8 bytes counted in len.
        dos.writeInt(index);
        dos.writeInt(status);

        Log.d(TAG, "Send : " + this.toString());
    }

    @Override
    public String toString()
    {
        return super.toString() + this.getClass().getSimpleName() + "{" +
                ", index = " + index +
                ", status = " + status +
                '}';
    }
}
