/*
 * Builds a registration request. The constructor fixes a 92-byte body and the command. writeObject
 * sends the inherited part followed by a 16-character user id, a 4-byte client type and a
 * 72-character phone id.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NeRegisterRequest extends Request
{
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private final int STR_SIZE_NAME = 16;
    private final int SIZE_PHONE_UUID = 72;

    /**
     * The defaults are empty strings rather than null, so writeObject always has a value to pass
     * for each string field.
     */
    private String userId = "";
    private int clientType = 1;
    private String phoneUuid  = "";
    /**
     * 92 = 16 (user id) + 4 (clientType) + 72 (phone id); change it together with the field
     * widths.
     */
    private int length = 92;

    public NeRegisterRequest()
    {
        setLength(length);
        setCommand(0x00008000);
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public int getClientType()
    {
        return clientType;
    }

    public void setClientType(int clientType)
    {
        this.clientType = clientType;
    }

    public String getPhoneUuid()
    {
        return phoneUuid;
    }

    public void setPhoneUuid(String phoneUuid)
    {
        this.phoneUuid = phoneUuid;
    }


    public void writeObject(DataOutput dos) throws IOException
    {
        super.writeObject(dos);

        // The order and widths written here make up the 92 bytes counted in length.
        StreamUtil.writeString8859(dos, userId, STR_SIZE_NAME);
        dos.writeInt(clientType);
        StreamUtil.writeString8859(dos, phoneUuid, SIZE_PHONE_UUID);

        Log.d(TAG, "Send : " + this.toString());
    }

    @Override
    public String toString()
    {
        return super.toString() + "{" +
                " userId = '" + userId + '\'' +
                "  clentType = " + clientType +
                ", phoneUuid = '" + phoneUuid + '\'' +
                "  }";
    }
}
