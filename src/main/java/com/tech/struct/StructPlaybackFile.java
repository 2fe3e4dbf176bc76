/*
 * Decodes one recording-file record from a stream in the order of the C struct below, and exposes
 * its fields through getters only.
 */
package com.tech.struct;

import android.util.Log;

import com.network.StreamUtil;

import java.io.DataInput;
import java.io.IOException;

public class StructPlaybackFile {

	private final String TAG = "_" + this.getClass().getSimpleName();
	private int STR_SIZE_FILE_NAME = 96;

	
//	typedef struct
//	{
//		WORD wNum;
//		WORD wLock;
//		int u32StartTime;	//UTC
//		int u32EndTime;		//UTC
//		int u32FileSize;
//		int s32Channel;
//		int u32FileType;		// EN_PVRTYPE
//		int u32AlarmType;	// EN_ALARM_TYPE
//		BYTE u8fileName[STR_LEN_FILE_NAME];
//	}STRUCT_PVRFILE;
	
	short num;
	short lock;
	int startTime;
	int endTime;
	int fileSize;
	int channel;
	int fileType;
	int alarmType;
	
	String fileName = "";

	public short getNum() {
		return num;
	}

	public short getLock() {
		return lock;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getChannel() {
		return channel;
	}

	public int getFileType() {
		return fileType;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public String getFileName() {
		return fileName;
	}

	public void readObject(DataInput is) throws IOException 
	{
		// The two WORD fields are read as signed shorts, so values above 32767 come out negative.
		// The two shorts (4 bytes) plus six 4-byte ints make 28 bytes before the name.
		num = is.readShort();
		lock= is.readShort();
		// The layout comment marks start and end times as UTC; they are kept as raw ints.
		startTime = is.readInt();
		endTime = is.readInt();
		fileSize = is.readInt();
		channel = is.readInt();
		fileType = is.readInt();
		alarmType = is.readInt();
		// The file name fills the last slot, 96 wide and read as GBK; the record logs itself once
		// it is fully read.
		fileName = StreamUtil.readStringGbk(is, STR_SIZE_FILE_NAME);

		Log.d(TAG,"Recv : " + toString());
	}
	
	@Override
	public String toString() {
		return "{"
			+"num = " + num
			+", lock= " + lock
			+", startTime= " + startTime
			+", endTime= " + endTime
			+", fileSize= " + fileSize
			+", channel= " + channel
			+", fileType= " + fileType
			+", alarmType= " + alarmType
			+", fileName = \'" + fileName + "\'"
			+"}";
	}
	
}
