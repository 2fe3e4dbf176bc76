/*
 * Holds a file record as raw byte arrays and ints and writes it to a ReverseDataOutput in the same
 * field order as StructFileAlarm.writeObject: alarm ID, file type, file number, file name, buffer
 * number, file length, buffer length and a trailing block.
 */
package com.tech.struct;

import com.tech.io.ReverseDataOutput;

import java.io.IOException;

public class StructImageAndVideoInfo {

    byte[] szAlarmID = new byte[16];
    int nFileType;
    int nFileNum;
    byte[] szFileName = new byte[64];
    int nBufNum;
    int nFileLen;
    int nBufLen;
    byte[] rec = new byte[52];



/**
 * Arrays are written whole, so their lengths fix the record size: with the default 16, 64 and 52
 * bytes plus five four-byte ints it is 152 bytes, and a setter given a longer array grows the
 * record.
 */
public void writeObject(ReverseDataOutput out) throws IOException{
    out.write(szAlarmID);
    out.writeInt(nFileType);
    out.writeInt(nFileNum);
    out.write(szFileName);
    out.writeInt(nBufNum);
    out.writeInt(nFileLen);
    out.writeInt(nBufLen);
    out.write(rec);
}


    public byte[] getSzAlarmID() {
        return szAlarmID;
    }

    public void setSzAlarmID(byte[] szAlarmID) {
        this.szAlarmID = szAlarmID;
    }

    public int getnFileType() {
        return nFileType;
    }

    public void setnFileType(int nFileType) {
        this.nFileType = nFileType;
    }

    public int getnFileNum() {
        return nFileNum;
    }

    public void setnFileNum(int nFileNum) {
        this.nFileNum = nFileNum;
    }

    public byte[] getSzFileName() {
        return szFileName;
    }

    public void setSzFileName(byte[] szFileName) {
        this.szFileName = szFileName;
    }

    public int getnBufNum() {
        return nBufNum;
    }

    public void setnBufNum(int nBufNum) {
        this.nBufNum = nBufNum;
    }

    public int getnFileLen() {
        return nFileLen;
    }

    public void setnFileLen(int nFileLen) {
        this.nFileLen = nFileLen;
    }

    public int getnBufLen() {
        return nBufLen;
    }

    public void setnBufLen(int nBufLen) {
        this.nBufLen = nBufLen;
    }

    public byte[] getRec() {
        return rec;
    }

    public void setRec(byte[] rec) {
        this.rec = rec;
    }
}
