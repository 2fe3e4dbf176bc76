/*
 * Parses the reply to command 39681. It reads the Cms header through readCmsObject, then a status
 * byte and a switch-state byte.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class CmsGetSwitchStatusResponse extends Response {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int status;
    private int switchStatus;

    /**
     * A status of -1 hides the switch value and returns -1. That is the same value
     * CmsClient.getDevice returns when there is no reply.
     */
    public int getSwitchStatus(){
        if(status == -1) {
            return -1;
        }else {
            return switchStatus;
        }
    }

    @Override
    public void readObject(DataInput input) throws IOException {
        super.readCmsObject(input);
        // readByte is signed, so the byte 0xFF becomes -1, which is the value getSwitchStatus
        // tests for.
        status = input.readByte();
        switchStatus = input.readByte();
        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        return super.toString() + getClass ().getSimpleName () + "{" +
                " status = " + status + "switchStatus = " + switchStatus + "}";
    }
}
