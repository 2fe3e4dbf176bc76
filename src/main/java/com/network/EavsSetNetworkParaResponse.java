/*
 * Parses a reply in which the inherited fields, read by super.readCmsObject, are followed by one
 * 4-byte status integer, then logs the parsed result.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class EavsSetNetworkParaResponse extends Response
{
    private final String TAG = "Smart_" + getClass().getSimpleName();

    private int status;

    public int getStatus()
    {
        return status;
    }

    public void readObject(DataInput dis) throws IOException
    {
        // The inherited fields must be consumed first so that the stream is positioned at the
        // status int.
        super.readCmsObject(dis);
        status = dis.readInt();

        Log.d(TAG, "Recv : " + this.toString());
    }

    @Override
    public String toString()
    {
        return super.toString() + this.getClass().getSimpleName() + "{" +
                        "status=" + status +
                        '}';
    }
}
