/*
 * Encodes and decodes a fixed eight-byte header. writeObject emits the head value (0xAA55 by
 * default), a 16-bit length, a type byte, a channel byte and a 16-bit command. readObject chooses
 * the layout from the first two bytes: 0xAA55 gives that same layout, while any other value is
 * followed by a 4-byte length and no type or channel, also eight bytes in all.
 */
package com.tech.struct;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class StructHeader {
    private final String TAG = "Smart_" + this.getClass().getSimpleName();

    private char head;
    private int length;
    private byte type;
    private byte channel;
    private char command;


    public StructHeader() {
        this.head = 0xAA55;
        this.length = 0;
        this.type = 0;
        this.channel = 0;
        this.command = 0;
    }

    public char getHead() {
        return head;
    }

    public void setHead(char head) {
        this.head = head;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getChannel() {
        return channel;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public char getCommand() {
        return command;
    }

    public void setCommand(char command) {
        this.command = command;
    }

    public void writeObject(DataOutput out) throws IOException {
        // writeShort keeps only the low 16 bits, so a length of 70000 is sent as 4464.
        out.writeShort(head);               //2
        out.writeShort(length);             //2
        out.writeByte(type);                //1
        out.writeByte(channel);             //1
        out.writeShort(command);            //2
    }

    public void readObject(DataInput in) throws IOException {
        // readChar yields an unsigned value from 0 to 65535, so the comparison with 0xAA55 works
        // where a signed short would be negative.
        head = in.readChar();
        if(head==0xAA55){
            length = in.readChar();
            type = in.readByte();
            channel = in.readByte();
        }else{
            // In this branch type and channel are not read and keep their earlier values.
            length = in.readInt();
        }
        command = in.readChar();
        Log.d(TAG, "Recv : " + this.toString());
    }

    @Override
    public String toString() {
        return "Header{" +
                " head = 0x" + Integer.toHexString(head) +
                ", length = " + length +
                ", type = " + type +
                ", channel = " + channel +
                ", command = 0x" + Integer.toHexString(command) +
                " }";
    }
}
