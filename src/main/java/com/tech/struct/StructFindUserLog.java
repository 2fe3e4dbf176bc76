/*
 * Builds the request body for a user-log search: six one-byte fields (year, month, day, log type,
 * search type, hour) followed by a two-byte reserved value, written through a ReverseDataOutput
 * into a new byte buffer. The setters only store values; getByteArrayOutputStream serialises
 * whatever is held at the time of the call.
 */
package com.tech.struct;

import com.tech.io.ReverseDataOutput;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructFindUserLog {
    private int length;
    private int year;
    private int month;
    private int day;

    private int logType;
    private int searchType;
    private int hour;
    private short reseved;

    public StructFindUserLog() {
        // 8 equals the bytes getByteArrayOutputStream writes, six single bytes plus one short, and
        // must change if fields are added.
        this.length = 8;
    }

    public int getLength() {
        return length;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setReseved(short reseved) {
        this.reseved = reseved;
    }

    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutput output = new ReverseDataOutput(new DataOutputStream(bos));

        // writeByte keeps only the low 8 bits of each int, so a value of 300 goes out as 44; each
        // field must fit 0 to 255.
        output.writeByte(year);
        output.writeByte(month);
        output.writeByte(day);
        output.writeByte(logType);
        output.writeByte(searchType);
        output.writeByte(hour);
        output.writeShort(reseved);
        return bos;
    }
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                " year = " + year +
                " , month = " + month +
                " , day = " + day +
                " , logType = " + logType +
                " , searchType = " + searchType +
                " , hour = " + hour +
                " , reseved = " + reseved +
                " }";
    }
}
