/*
 * Holds the fields of a file alarm record and serialises them in one fixed order through a
 * ReverseDataOutput. writeObject writes into a stream the caller supplies, while
 * getByteArrayOutputStream writes into a fresh byte buffer and also logs the record. Strings go
 * through StreamUtil.writeString with widths 16, 64 and 52, and the five ints sit between them.
 * The setters only store values; nothing is written until one of the two write methods runs.
 */
package com.tech.struct;

import android.util.Log;

import com.tech.io.ReverseDataOutput;
import com.network.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructFileAlarm {

    private final String TAG = "Smart_" + this.getClass().getSimpleName();
    String alarmId;
    int fileType;
    int fileNum;
    String fileName;

    int bufNum;
    int fileLen;
    int bufLen;
    String rec;

    /**
     * Strings start empty rather than null, so a record written without calling the setters passes
     * empty text to writeString.
     */
    public StructFileAlarm() {
        alarmId = "";
        fileName = "";
        rec = "";
    }
    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getBufNum() {
        return bufNum;
    }

    public void setBufNum(int bufNum) {
        this.bufNum = bufNum;
    }

    public int getFileLen() {
        return fileLen;
    }

    public void setFileLen(int fileLen) {
        this.fileLen = fileLen;
    }

    public int getBufLen() {
        return bufLen;
    }

    public void setBufLen(int bufLen) {
        this.bufLen = bufLen;
    }

    public String getRec() {
        return rec;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    /**
     * Field order and widths here must stay identical to getByteArrayOutputStream; if writeString
     * emits exactly its width and writeInt four bytes, a record is 16+4+4+64+4+4+4+52 = 152 bytes.
     */
    public void writeObject(ReverseDataOutput out) throws IOException {
        StreamUtil.writeString(out, alarmId, 16);
        out.writeInt(fileType);
        out.writeInt(fileNum);

        StreamUtil.writeString(out, fileName, 64);
        out.writeInt(bufNum);
        out.writeInt(fileLen);

        out.writeInt(bufLen);
        StreamUtil.writeString(out, rec, 52);
    }

    /**
     * Wraps a new ByteArrayOutputStream in a DataOutputStream and then a ReverseDataOutput, writes
     * the same sequence as writeObject, and returns the filled buffer for the caller to read the
     * bytes from.
     */
    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutput output = new ReverseDataOutput(new DataOutputStream(bos));
        StreamUtil.writeString(output, alarmId, 16);
        output.writeInt(fileType);
        output.writeInt(fileNum);

        StreamUtil.writeString(output, fileName, 64);
        output.writeInt(bufNum);
        output.writeInt(fileLen);

        output.writeInt(bufLen);
        StreamUtil.writeString(output, rec, 52);
        Log.d(TAG, "Send: " + this.toString());
        return bos;
    }


    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                " alarmId = '" + alarmId + '\'' +
                ", fileType = " + fileType +
                ", fileNum = " + fileNum +
                ", fileName = '" + fileName + '\'' +
                ", bufNum = " + bufNum +
                ", fileLen = " + fileLen +
                ", bufLen = " + bufLen +
                ", rec = '" + rec + '\'' +
                " }";
    }
}
