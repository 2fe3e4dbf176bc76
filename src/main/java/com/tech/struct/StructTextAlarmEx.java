/*
 * Carries a text alarm whose text fields are held as raw byte arrays instead of strings.
 * writeObject writes them in the same field order as the string-based alarm record, into a
 * ReverseDataOutput that the caller supplies. The arrays start at 8, 16, 16 and 12 bytes and are
 * written whole, so their lengths set the record layout.
 */
package com.tech.struct;

import com.tech.io.ReverseDataOutput;

import java.io.IOException;

public class StructTextAlarmEx {
	byte Zone;		//防区号
	byte Area;		//监区
	byte[] Event = new byte[8]; //报警业务
	byte rec1;			//保留
	byte rec2;
	int channel;		//通道号
	byte[] alarmId = new byte[16];		//报警ID,最大长度为16个字符
	int streamingType;
	float longitude;	/// 经度
	float latitude;		/// 纬度
	float height;		/// 高度
	byte[] userId =  new byte[16]; 
	byte[] rec = new byte[12]; 
	

    public void writeObject(ReverseDataOutput dataoutput) throws IOException {
    	dataoutput.writeByte(Zone);
    	dataoutput.writeByte(Area);
        // write emits the whole array, so the array's length, not a fixed width, decides the field
        // size. setEvent, setAlarmId, setUserId and setRec store whatever array they get, so a
        // caller must pass 8, 16, 16 and 12 bytes to keep the layout.
        dataoutput.write(Event);
        dataoutput.writeByte(rec1);
        dataoutput.writeByte(rec2);
        dataoutput.writeInt(channel);
        dataoutput.write(alarmId);
        dataoutput.writeInt(2);
        
	    dataoutput.writeFloat(longitude);
	    dataoutput.writeFloat(latitude);
	    dataoutput.writeFloat(height);
	    dataoutput.write(userId);
	    
	    dataoutput.write(rec);
    }

	public byte getZone() {
		return Zone;
	}
	public void setZone(byte zone) {
		Zone = zone;
	}
	public byte getArea() {
		return Area;
	}
	public void setArea(byte area) {
		Area = area;
	}
	
	public byte getRec1() {
		return rec1;
	}
	public void setRec1(byte rec1) {
		this.rec1 = rec1;
	}
	public byte getRec2() {
		return rec2;
	}
	public void setRec2(byte rec2) {
		this.rec2 = rec2;
	}
	public byte[] getAlarmId() {
		return alarmId;
	}
	/**
	 * Keeps the caller's array reference, so later changes to that array show up in the next
	 * writeObject.
	 */
	public void setAlarmId(byte[] alarmId) {
		this.alarmId = alarmId;
	}
	public int getStreamingType() {
		return streamingType;
	}
	public void setStreamingType(int streamingType) {
		this.streamingType = streamingType;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public byte[] geUserId() {
		return userId;
	}
	public void setUserId(byte[] userId) {
		this.userId = userId;
	}
	public byte[] getRec() {
		return rec;
	}
	public void setRec(byte[] rec) {
		this.rec = rec;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public byte[] getEvent() {
		return Event;
	}
	public void setEvent(byte[] event) {
		Event = event;
	}

	public float getLongitude() {
		return longitude;
	}
	public void setfLongitude(float longitude) {
		this.longitude = longitude;
	}
	public float getLatitude() {
		return latitude;
	}
	public void setfLatitude(float latitude) {
		this.latitude = latitude;
	}
}
