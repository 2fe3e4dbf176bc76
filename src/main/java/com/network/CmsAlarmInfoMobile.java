/*
 * Parses a 664-byte alarm record with eight fixed-width strings, channel and defence area ints, a
 * zone name, three floats and a streaming type int, read in that order by readObject. The STR_SIZE
 * constants give each string's width in bytes. STRUCT_SIZE is their total plus the 24 bytes of
 * numbers. Setters and getters act only on this in-memory copy, and a later readObject replaces
 * every field.
 */
package com.network;

import java.io.DataInput;
import java.io.IOException;

public class CmsAlarmInfoMobile {
	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	
	/**
	 * 32+32+64+32+128+128+128+32+64 = 640 bytes of strings plus 24 bytes of ints and floats. The
	 * field is static and not final, so assigning to it changes what every getSize caller sees.
	 */
	public static char STRUCT_SIZE = 664; // 单位byte
	
	public final int STR_SIZE_ID  = 32;
	public final int STR_SIZE_NAME  = 64;
	public final int STR_SIZE_CODE  = 32;
	/**
	 * Width of alarmCodeName; alarmPicture and alarmRecord share STR_SIZE_ADDRESS, which is also
	 * 128.
	 */
	public final int STR_SIZE_CODE_NAME  = 128;
	public final int STR_SIZE_ADDRESS  = 128;
	public final int STR_SIZE_TIME  = 32;
	public final int STR_SIZE_ZONE  = 64;
	
	private String alarmID;//< 报警消息唯一ID
	private String userID;//< 用户PC唯一码
	private String userName; //< 用户PC名称
	private String alarmCode; //<报警代码（可解析）
	private String alarmCodeName;//<报警代码名称
	private String alarmPicture;  //<报警发生时抓拍的图片保存在服务器的位置
	private String alarmRecord; //<报警发生时录像的保存在服务器的位置
	private String alarmDateTime; //<报警发生时间串(GPS时间即UTC)
	private int channel;//<报警通道
	private int defenceArea; //<防区（双位）
	private String zoneName;  //<防区名称
	private float fLongitude;///< 经度
	private float fLatitude;///< 纬度
	private float fHeight;///< 高度
	private int streamingType;//码流类型 0：主码流  1：子码流
	
	
	/**
	 * Static, so callers can get the record size without an instance.
	 */
	public static char getSize() {
		return STRUCT_SIZE;
	}


	public String getAlarmID() {
		return alarmID;
	}


	public void setAlarmID(String alarmID) {
		this.alarmID = alarmID;
	}


	public String getUserID() {
		return userID;
	}


	public void setUserID(String userID) {
		this.userID = userID;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getAlarmCode() {
		return alarmCode;
	}


	public void setAlarmCode(String alarmCode) {
		this.alarmCode = alarmCode;
	}


	public String getAlarmCodeName() {
		return alarmCodeName;
	}


	public void setAlarmCodeName(String alarmCodeName) {
		this.alarmCodeName = alarmCodeName;
	}


	public String getAlarmPicture() {
		return alarmPicture;
	}


	public void setAlarmPicture(String alarmPicture) {
		this.alarmPicture = alarmPicture;
	}


	public String getAlarmRecord() {
		return alarmRecord;
	}


	public void setAlarmRecord(String alarmRecord) {
		this.alarmRecord = alarmRecord;
	}


	public String getAlarmDateTime() {
		return alarmDateTime;
	}


	public void setAlarmDateTime(String alarmDateTime) {
		this.alarmDateTime = alarmDateTime;
	}


	public int getChannel() {
		return channel;
	}


	public void setChannel(int channel) {
		this.channel = channel;
	}


	public int getDefenceArea() {
		// Returned as read, all 32 bits; unlike CmsAlarmInfo.getDefenceArea, it is not masked to
		// the low byte.
		return defenceArea;
	}


	public void setDefenceArea(int defenceArea) {
		this.defenceArea = defenceArea;
	}


	public String getZoneName() {
		return zoneName;
	}


	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}


	public float getfLongitude() {
		return fLongitude;
	}


	public void setfLongitude(float fLongitude) {
		this.fLongitude = fLongitude;
	}


	public float getfLatitude() {
		return fLatitude;
	}


	public void setfLatitude(float fLatitude) {
		this.fLatitude = fLatitude;
	}


	public float getfHeight() {
		return fHeight;
	}


	public void setfHeight(float fHeight) {
		this.fHeight = fHeight;
	}


	public int getStreamingType() {
		return streamingType;
	}


	public void setStreamingType(int streamingType) {
		this.streamingType = streamingType;
	}


	/**
	 * Each width must match the sender's layout exactly; with no lengths on the wire, one wrong
	 * width shifts every field after it.
	 */
	public void readObject(DataInput in) throws IOException
	{
		alarmID = StreamUtil.readString8859(in, STR_SIZE_ID);
		userID = StreamUtil.readString8859(in, STR_SIZE_ID);
		// userName, alarmCodeName and zoneName go through readStringGbk; the IDs, code, paths and
		// time go through readString8859.
		userName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		alarmCode = StreamUtil.readString8859(in, STR_SIZE_CODE);
		alarmCodeName = StreamUtil.readStringGbk(in, STR_SIZE_CODE_NAME);
		alarmPicture = StreamUtil.readString8859(in, STR_SIZE_ADDRESS);
		alarmRecord = StreamUtil.readString8859(in, STR_SIZE_ADDRESS);
		alarmDateTime = StreamUtil.readString8859(in, STR_SIZE_TIME);
		// The strings above end at offset 576; channel and defenceArea fill bytes 576 to 584 as
		// big-endian ints.
		channel = in.readInt(); 
		defenceArea = in.readInt();
		// zoneName lies between the ints and the floats, in bytes 584 to 648.
		zoneName = StreamUtil.readStringGbk(in, STR_SIZE_ZONE);
		// The three big-endian floats take bytes 648 to 660 and streamingType 660 to 664, which
		// matches STRUCT_SIZE.
		fLongitude = in.readFloat(); 
		fLatitude = in.readFloat();
		fHeight = in.readFloat();
		streamingType = in.readInt();
	}
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{" +
				" alarmID = '" + alarmID + '\'' +
				", userID = '" + userID + '\'' +
				", userName = '" + userName + '\'' +
				", alarmCode = '" + alarmCode + '\'' +
				", alarmCodeName = '" + alarmCodeName + '\'' +
				", alarmPicture = '" + alarmPicture + '\'' +
				", alarmRecord = '" + alarmRecord + '\'' +
				", alarmDateTime = '" + alarmDateTime + '\'' +
				", channel = " + channel +
				", defenceArea = " + defenceArea +
				", zoneName = '" + zoneName + '\'' +
				", fLongitude = " + fLongitude +
				", fLatitude = " + fLatitude +
				", fHeight = " + fHeight +
				", streamingType = " + streamingType +
				" }";
	}
	
}
