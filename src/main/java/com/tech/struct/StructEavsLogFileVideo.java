/*
 * Serializes one recorded video file description into a fresh byte buffer: ints and GBK strings of
 * fixed widths are written in one fixed order through ReverseDataOutput, then logged. The setters
 * only store values; nothing is written until getByteArrayOutputStream runs, and each call
 * produces an independent buffer. String fields default to empty strings and ints to 0, so a
 * record built without setters is still written field for field.
 */
package com.tech.struct;

import android.util.Log;

import com.network.ReverseDataOutput;
import com.network.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructEavsLogFileVideo {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    int ID;
    String fileID = "";
    int userIDIndex;
    String userID = "";
    int channel;
    String startTime = "";
    String endTime = "";
    int recordType;
    int fileLen;
    String fileName = "";
    String filePath = "";
    String serverIP = "";
    /**
     * Widths passed to StreamUtil.writeStringGbk: userID and both times use 32, fileID and server
     * IP use 64, file name and path use 128.
     */
    private int STR_SIZE_ID = 32;
    private int STR_SIZE_FILE_ID = 64;
    private int STR_SIZE_FILE_NAME = 128;
    private int STR_SIZE_FILE_PATH = 128;
    private int STR_SIZE_TIME = 32;
    private int STR_SIZE_IP = 64;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }


    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public int getUserIDIndex() {
        return userIDIndex;
    }

    public void setUserIDIndex(int userIDIndex) {
        this.userIDIndex = userIDIndex;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getFileLen() {
        return fileLen;
    }

    public void setFileLen(int fileLen) {
        this.fileLen = fileLen;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }


    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutput output = new ReverseDataOutput(new DataOutputStream(baos));
        // Layout: ID, fileID, userIDIndex, userID, channel, the two times, recordType, fileLen,
        // then name, path and server IP. That is five ints in all, plus string widths of 64 + 32 +
        // 32 + 32 + 128 + 128 + 64 = 480.
        output.writeInt(ID);
        StreamUtil.writeStringGbk(output, fileID, STR_SIZE_FILE_ID);
        output.writeInt(userIDIndex);
        StreamUtil.writeStringGbk(output, userID, STR_SIZE_ID);
        output.writeInt(channel);
        StreamUtil.writeStringGbk(output, startTime, STR_SIZE_TIME);
        StreamUtil.writeStringGbk(output, endTime, STR_SIZE_TIME);
        output.writeInt(recordType);
        output.writeInt(fileLen);
        StreamUtil.writeStringGbk(output, fileName, STR_SIZE_FILE_NAME);
        StreamUtil.writeStringGbk(output, filePath, STR_SIZE_FILE_PATH);
        StreamUtil.writeStringGbk(output, serverIP, STR_SIZE_IP);

        // Logged only after all writes succeed; an IOException from any write skips both the log
        // and the return.
        Log.d(TAG, "Set : " + toString());

        return baos;
    }

    @Override
    public String toString() {
        return "{" +
                "ID = " + ID +
                ", fileID = '" + fileID + '\'' +
                ", userIDIndex = " + userIDIndex +
                ", userID = '" + userID + '\'' +
                ", channel = " + channel +
                ", startTime = '" + startTime + '\'' +
                ", endTime = '" + endTime + '\'' +
                ", recordType = " + recordType +
                ", fileLen = " + fileLen +
                ", fileName = '" + fileName + '\'' +
                ", filePath = '" + filePath + '\'' +
                ", serverIP = '" + serverIP + '\'' +
                '}';
    }
}
