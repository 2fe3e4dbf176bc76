/*
 * Parses one alarm detail record of fixed layout: ten fixed-width strings, three ints, three more
 * strings, three floats and a final int, 988 bytes in all. Only readObject sets the fields. The
 * getters expose them, with the defence area cut down to its low byte.
 */
package com.network;

import java.io.DataInput;
import java.io.IOException;

public class CmsAlarmInfo {

	/**
	 * Fields are package-private, so classes in com.network can read them directly without the
	 * getters.
	 */
	String alarmID; ///< 报警消息唯一ID
	String userID; ///< 用户PC唯一码
	String userName; ///< 用户PC名称
	String alarmCode; ///<报警代码（可解析）
	String alarmText; ///<报警信息
	String alarmPicture; ///<报警发生时抓拍的图片保存在服务器的位置
	String alarmRecord; ///<报警发生时录像的保存在服务器的位置
	String alarmDateTime; ///<报警发生时间串(GPS时间即UTC)
	String dealWithingTime; ///<处理警情的时间串
	String dealWithTime; ///<处理结束的时间串
	int channel; ///<报警通道
	int defenceArea; ///<防区（双位）
	int isDealWith; ///<是否处理
	String delWithRemark; ///<处理说明
	String dealWithingID; ///<处理人的标识
	String dealWithID; ///<处理人编号
	float longitude;///< PC 所在地理位置的经度
	float latitude;///< PC 所在地理位置的纬度
	float height; ///< 海拔高度
	int streamingType; //码流类型 0：主码流  1：子码流
	
	
	public String getAlarmID() {
		return alarmID;
	}
	public String getUserID() {
		return userID;
	}
	public String getUserName() {
		return userName;
	}
	public String getAlarmCode() {
		return alarmCode;
	}
	public String getAlarmText() {
		return alarmText;
	}
	public String getAlarmPicture() {
		return alarmPicture;
	}
	public String getAlarmRecord() {
		return alarmRecord;
	}
	public String getAlarmDateTime() {
		return alarmDateTime;
	}
	public String getDealWithingTime() {
		return dealWithingTime;
	}
	public String getDealWithTime() {
		return dealWithTime;
	}
	public int getChannel() {
		return channel;
	}
	public int getDefenceArea() {
		// Masks to the low 8 bits, so a raw 261 (0x105) gives 5 and -1 gives 255; toString still
		// prints the raw value.
		return defenceArea&0xff;
	}
	public int getIsDealWith() {
		return isDealWith;
	}
	public String getDelWithRemark() {
		return delWithRemark;
	}
	public String getDealWithingID() {
		return dealWithingID;
	}
	public String getDealWithID() {
		return dealWithID;
	}
	public float getLongitude() {
		return longitude;
	}
	public float getLatitude() {
		return latitude;
	}
	public float getHeight() {
		return height;
	}
	public int getStreamingType() {
		return streamingType;
	}
	

	/**
	 * Order and widths must match the sender byte for byte because no lengths are sent; one wrong
	 * width shifts every later field.
	 */
	public void readObject(DataInput in) throws IOException
	{
		alarmID = StreamUtil.readString8859(in, 32);
		userID = StreamUtil.readString8859(in, 32);
		// userName and alarmText go through readStringGbk; the other text fields go through
		// readString8859.
		userName = StreamUtil.readStringGbk(in, 64);
		alarmCode = StreamUtil.readString8859(in, 32);
		alarmText = StreamUtil.readStringGbk(in, 128);;
		alarmPicture = StreamUtil.readString8859(in, 128);
		alarmRecord = StreamUtil.readString8859(in, 128);
		alarmDateTime = StreamUtil.readString8859(in, 32);
		dealWithingTime =StreamUtil.readString8859(in, 32);
		dealWithTime = StreamUtil.readString8859(in, 32);
		// DataInput reads ints and floats big-endian, four bytes each; the strings above end at
		// offset 640.
		channel = in.readInt(); 
		defenceArea = in.readInt();
		isDealWith = in.readInt(); 
		// After the three ints, the remark takes bytes 652 to 908.
		delWithRemark = StreamUtil.readString8859(in, 256);
		dealWithingID = StreamUtil.readString8859(in, 32);
		dealWithID = StreamUtil.readString8859(in, 32);
		// The floats start at offset 972 and streamingType at 984, which ends the record at 988.
		longitude = in.readFloat(); 
		latitude = in.readFloat();
		height = in.readFloat();
		streamingType = in.readInt();
	
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{" + "alarmID='" + alarmID + '\'' + ", userID='"
				+ userID + '\'' + ", userName='" + userName + '\'' + ", alarmCode='"
				+ alarmCode + '\'' + ", alarmText='" + alarmText + '\'' + ", alarmPicture='"
				+ alarmPicture + '\'' + ", alarmRecord='" + alarmRecord + '\'' + ", alarmDateTime='"
				+ alarmDateTime + '\'' + ", dealWithingTime='" + dealWithingTime + '\'' + ", dealWithTime='"
				+ dealWithTime + '\'' + ", channel=" + channel + ", defenceArea=" + defenceArea + ", isDealWith="
				+ isDealWith + ", delWithRemark='" + delWithRemark + '\'' + ", dealWithingID='" + dealWithingID + '\''
				+ ", dealWithID='" + dealWithID + '\'' + ", longitude=" + longitude + ", latitude=" + latitude
				+ ", height=" + height + ", streamingType=" + streamingType + "}";
	}
}
