/*
 * Holds the settings of one push entry and serializes them in a fixed 304-byte layout. The layout
 * is four ints, then the key padded or cut to 256 bytes, then strRec padded or cut to 32 bytes,
 * both as ISO-8859-1 through StreamUtil.writeString8859. Only writing is supported, and the byte
 * order of the ints comes from the DataOutput passed in.
 */
package com.network;

import java.io.DataOutput;
import java.io.IOException;

public class PushInfo {
    private int type;
    private int enable;
    private int pemNum;
    private int rec;
    private String key = "";
    private String strRec = "";
    private int STR_SIZE_KEY = 256;
    private int STR_SIZE_REC = 32;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getPemNum() {
        return pemNum;
    }

    public void setPemNum(int pemNum) {
        this.pemNum = pemNum;
    }

    public int getRec() {
        return rec;
    }

    public void setRec(int rec) {
        this.rec = rec;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStrRec() {
        return strRec;
    }

    public void setStrRec(String strRec) {
        this.strRec = strRec;
    }

    /**
     * Field order here is the wire order. A null key or strRec set through a setter throws
     * NullPointerException when StreamUtil calls getBytes on it.
     */
    public void writeObject(DataOutput out) throws IOException {
        out.writeInt(type);
        out.writeInt(enable);
        out.writeInt(pemNum);
        out.writeInt(rec);
        StreamUtil.writeString8859(out, key, STR_SIZE_KEY);
        StreamUtil.writeString8859(out, strRec, STR_SIZE_REC);
    }

    @Override
    public String toString() {
        return "{" +
                "s32Type  = " + type +
                "s32IsEnable  = " + enable +
                ", s32PemNum = '" + pemNum +
                ", s32Rec =" + rec +
                ", strKey = '" + key +
                ", strRec = '" + strRec +
                '}';
    }
}
