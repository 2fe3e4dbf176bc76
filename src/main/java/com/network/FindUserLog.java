/*
 * Serializes a log search query as an 8-byte block: six single-byte fields for the date, hour and
 * log/search types, then a 2-byte reserved value. getLength reports that size to the caller.
 */
package com.network;

import java.io.DataOutput;
import java.io.IOException;

public class FindUserLog
{
    private int year;
    private int month;
    private int day;
    private int logType;
    private int searchType;
    private int hour;
    private short reseved;

    /**
     * This matches what writeObject emits: 6 single bytes plus one 2-byte short.
     */
    private int length = 8;

    public int getLength()
    {
        return length;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }

    public void setDay(int day)
    {
        this.day = day;
    }

    public void setLogType(int logType)
    {
        this.logType = logType;
    }

    public void setSearchType(int searchType)
    {
        this.searchType = searchType;
    }

    public void setHour(int hour)
    {
        this.hour = hour;
    }

    public void setReseved(short reseved)
    {
        this.reseved = reseved;
    }

    public void writeObject(DataOutput dos) throws IOException
    {
        // writeByte keeps only the low 8 bits, so values above 255 wrap. The wire order (year,
        // month, day, logType, searchType, hour) differs from the field declaration order.
        dos.writeByte(year);
        dos.writeByte(month);
        dos.writeByte(day);
        dos.writeByte(logType);
        dos.writeByte(searchType);
        dos.writeByte(hour);
        dos.writeShort(reseved);
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + "{ year = " + year + " , month = " + month + " , day = " + day +
                " , logType = " + logType + " , searchType = " + searchType + " , hour = " + hour +
                " , reseved = " + reseved + " }";
    }
}
