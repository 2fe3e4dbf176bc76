/*
 * Holds the device credentials block that Cms requests append. It is written as a fixed record: a
 * 16-byte user ID, a 4-byte type, a 16-byte password and 48 reserved bytes, with strings in
 * ISO-8859-1. getLength reports that size so requests can add it to their length field.
 */
package com.network;

import java.io.DataOutput;
import java.io.IOException;

public class CmsDeviceInfo {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private final int STR_SIZE_NAME = 16;
    private final int STR_SIZE_PSW = 16;
    private int STR_SIZE_RESERVED = 48;
    private String userId = "";
    private int type;
    private String password = "";
    private String reserved = "";
    /**
     * This is computed once per instance: 16 + 16 + 4 + 48 = 84. It must match what writeObject
     * emits.
     */
    private int len = STR_SIZE_NAME+STR_SIZE_PSW+4+STR_SIZE_RESERVED;

    public int getLength(){
        return len;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The wire order differs from the declaration order: the type int sits between the user ID and
     * the password.
     */
    public void writeObject(DataOutput output) throws IOException{
        StreamUtil.writeString8859(output, userId,STR_SIZE_NAME);

        output.writeInt(type);

        StreamUtil.writeString8859(output, password,STR_SIZE_PSW);

        StreamUtil.writeString8859(output, reserved,STR_SIZE_RESERVED);
    }


    @Override
    public String toString() {
        // password is masked, this text ends up in the log
        return getClass ().getSimpleName () + "{" +
                "userId='" + userId + '\'' +
                ", type=" + type +
                ", password='***'" +
                ", reserved =" + "'" + reserved + "'" +
                '}';
    }
}
