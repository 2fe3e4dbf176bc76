/*
 * Sends a frame made only of the inherited request fields, with no body, and logs it. The
 * constructor sets no length and no command.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class HeaderRequest extends Request
{
    private final String TAG = "Smart_" + getClass().getSimpleName();
    public HeaderRequest()
    {
        
    }
    
    
    public void writeObject(DataOutput dos) throws IOException
    {
        super.writeObject(dos);

        Log.d(TAG, toString());
    }
}
