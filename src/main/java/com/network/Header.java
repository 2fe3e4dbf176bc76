/*
 * Holds an 8-byte frame header: a 16-bit head marker that defaults to 0xaa55, a 16-bit length, one
 * type byte, one channel byte and a 16-bit command. writeObject and the two read methods use the
 * same high-byte-first field order, and readCmsObject differs from readObject only by not logging.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Header
{
    private final String TAG = "Smart_" + getClass().getSimpleName();

    /**
     * writeShort sends this default as the bytes 0xaa then 0x55.
     */
    private int head = 0xaa55;
    private int length = 0;
    private int type = 0;
    private int channel = 0;
    private int command = 0;

    public int getHead()
    {
        return head;
    }

    public void setHead(int head)
    {
        this.head = head;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getChannel()
    {
        return channel;
    }

    public void setChannel(int channel)
    {
        this.channel = channel;
    }

    public int getCommand()
    {
        return command;
    }

    public void setCommand(int command)
    {
        this.command = command;
    }
    
    /**
     * 将数据输出（写）到输出stream中
     * 
     * @param dos
     * @throws IOException
     */
    public void writeObject(DataOutput dos) throws IOException
    {
        // writeShort keeps the low 16 bits, so a command of 0x0000a900 goes out as 0xa9 0x00 and
        // wider values lose their upper bits; the same applies to head and length.
        dos.writeShort(head);
        dos.writeShort(length);
        dos.writeByte(type);
        dos.writeByte(channel);
        dos.writeShort(command);
    }

    /**
     * 从输入stream读取数据（将stream转化成对象）
     * 
     * @param dis
     * @throws IOException
     */
    public void readObject(DataInput dis) throws IOException
    {
        // readChar returns an unsigned 16-bit value, so 0xaa55 reads back as 43605 rather than as
        // a negative short.
        this.head = dis.readChar();
        this.length = dis.readChar();
        // type and channel use readByte, so they are signed: a byte 0xff becomes -1.
        this.type = dis.readByte();
        this.channel = dis.readByte();
        this.command = dis.readChar();

        Log.d(TAG, "Recv : " + this.toString());
    }

    /**
     * CMS 回应
     * @param dis
     * @throws IOException
     */
    public void readCmsObject(DataInput dis) throws IOException
    {
        // Same layout and order as readObject; logging is left to the caller.
        this.head = dis.readChar();
        this.length = dis.readChar();
        this.type = dis.readByte();
        this.channel = dis.readByte();
        this.command = dis.readChar();
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + "{" +
                " head = 0x" + Integer.toHexString(head) +
                ", length = " + length +
                ", type = " + type +
                ", channel = " + channel +
                ", command = 0x" + Integer.toHexString(command) +
                " }";
    }
}
