/*
 * Holds one text alarm record as plain fields with getters and setters, and turns it into a fixed
 * sequence of binary fields. getByteArrayOutputStream builds a fresh buffer wrapped in
 * ReverseDataOutput, writes every field in a set order and logs the record. writeObject writes the
 * same order into a ReverseDataOutput that the caller supplies. Strings go through
 * StreamUtil.writeString with widths 8, 16, 16 and 12, so a reader depends on field order and
 * those widths rather than on delimiters. The two write methods must change together whenever a
 * field is added or moved.
 */
package com.tech.struct;

import android.util.Log;

import com.tech.io.ReverseDataOutput;
import com.network.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructTextAlarm {
	private final String TAG = "Smart_" + getClass().getSimpleName();;
	byte zone;
	byte area;
	String event;
	byte rec1;
	byte rec2;
	int channel;
	String alarmId;
    /**
     * Defaults to 2 and is written as a four-byte int after alarmId unless a caller changes it
     * first.
     */
    int streamingType = 2;
	float longitude;	/// 经度
	float latitude;		/// 纬度
	float height;		/// 高度
	/**
	 * userId and rec start as empty strings rather than null, so both hold a value for
	 * StreamUtil.writeString even when no setter runs; event and alarmId get no default.
	 */
	String userId     = "";
	String rec        = "";
	
	public byte getZone() {
		return zone;
	}
	public void setZone(byte zone) {
		this.zone = zone;
	}
	public byte getArea() {
		return area;
	}
	public void setArea(byte area) {
		this.area = area;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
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
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public String getAlarmId() {
		return alarmId;
	}
	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}
	
    public int getStreamingType() {
        return streamingType;
    }
    public void setStreamingType(int streamingType) {
        this.streamingType = streamingType;
    }
	public float getLongitude() {
		return longitude;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public float getLatitude() {
		return latitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
 
	public String getRec() {
		return rec;
	}
	public void setRec(String rec) {
		this.rec = rec;
	}
	

	/**
	* Serializes this alarm into a byte stream.
	 */
	public ByteArrayOutputStream getByteArrayOutputStream() throws IOException
	{					
		// Each call starts a new buffer, so the returned stream holds only this record, and the
		// caller owns it and reads the bytes from it.
		ByteArrayOutputStream rByteArrayOutputStream = new ByteArrayOutputStream();
		DataOutput dataoutput = new ReverseDataOutput(new DataOutputStream(rByteArrayOutputStream));
			
		dataoutput.writeByte(zone);	 
		dataoutput.writeByte(area);		
		// The width arguments 8, 16, 16 and 12 fix where each later field lands, so changing one
		// of them shifts every field written after it.
		StreamUtil.writeString(dataoutput,event,8) ;	 
		dataoutput.writeByte(rec1);		
		dataoutput.writeByte(rec2);	
		dataoutput.writeInt(channel);		
		StreamUtil.writeString(dataoutput,alarmId,16) ;		
		dataoutput.writeInt(streamingType);
	    // Floats here go through StreamUtil.writeFloat, while writeObject uses the output's own
	    // writeFloat.
	    StreamUtil.writeFloat(dataoutput, longitude);
	    StreamUtil.writeFloat(dataoutput, latitude);
	    StreamUtil.writeFloat(dataoutput, height);
	    StreamUtil.writeString(dataoutput, userId,16);					
		StreamUtil.writeString(dataoutput,rec,12) ;
		// Logs through toString, which prints every field including userId.
		Log.d(TAG, "Send: " + toString());
		return rByteArrayOutputStream;
	}
	
	
    /**
     * Writes the same field sequence as getByteArrayOutputStream into the caller's stream without
     * creating a buffer or logging, so this record can be appended after other data the caller has
     * already written.
     */
    public void writeObject(ReverseDataOutput dataoutput) throws IOException 
    {
		dataoutput.writeByte(zone);	 
		dataoutput.writeByte(area);		
		StreamUtil.writeString(dataoutput,event,8) ;	 
		dataoutput.writeByte(rec1);		
		dataoutput.writeByte(rec2);	
		dataoutput.writeInt(channel);		
		StreamUtil.writeString(dataoutput,alarmId,16) ;	
		dataoutput.writeInt(streamingType);
		
	    dataoutput.writeFloat(longitude);
	    dataoutput.writeFloat(latitude);
	    dataoutput.writeFloat(height);
	    StreamUtil.writeString(dataoutput, userId,16);
		StreamUtil.writeString(dataoutput,rec,12) ;		
	}
	

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{ zone = " + zone + 
                                       " , area = " + area + 
                                       " , event = '" + event + "'" +
                                       " , rec1 = " + rec1 +
                                       " , rec2 = " + rec2 + 
                                       " , channel = " + channel +
                                       " , alarmId = '" + alarmId + "'" +
                                       " , streamingType = " + streamingType +
                                       " , longitude = " + longitude +
                                       " , latitude = " + latitude +
                                       " , height = " + height +
                                       " , userId = " + userId + 
                                       " , rec = " + rec + " }";
	}
}
