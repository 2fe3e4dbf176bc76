/*
 * Parses the 368-byte zone record that closes a complete alarm notification: a 32-byte user ID, a
 * zone type int, a 64-byte name read through readStringGbk, a zone number int, x and y ints and a
 * 256-byte remark.
 */
package com.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CmsAlarmUserZoneInfo {

	/**
	 * Same widths as in CmsAlarmUserBasicInfo, but these are separate static, non-final fields, so
	 * changing one class's values leaves the other's as they were.
	 */
	public static int STR_SIZE_ADDRESS = 256;
	public static int STR_SIZE_TIME = 32;
	public static int STR_SIZE_IP = 256;
	public static int STR_SIZE_PSW = 32;
	public static int STR_SIZE_NAME = 64;
	public static int STR_SIZE_PHONE = 64;
	public static int STR_SIZE_MOBILE = 64;
	public static int STR_SIZE_EMAIL = 64;
	public static int STR_SIZE_REMARK = 256;
	public static int STR_SIZE_USER_ID = 32;
	
	
	String userID;///< 用户PC唯一码
	int zoneType; ///< 防区类别  1 是红外对射  2 是门磁
	String zoneName; ///< 防区名称
	int zoneNum; ///< 防区编号
	int x; ///< 防区地图上的x坐标
	int y; ///< 防区地图上的y坐标
	String mark; ///< 防区说明


	public void readObject(DataInput in) throws IOException
	{
		userID = StreamUtil.readString8859(in, STR_SIZE_USER_ID);
		zoneType = in.readInt(); ///< 防区类别  1 是红外对射  2 是门磁
		zoneName = StreamUtil.readStringGbk(in, STR_SIZE_NAME); ///< 防区名称
		zoneNum = in.readInt(); ///< 防区编号
		// x and y are full 4-byte ints at offsets 104 and 108; the remark follows at 112.
		x = in.readInt();
		y = in.readInt();
		mark = StreamUtil.readStringGbk(in, STR_SIZE_REMARK);
	}

	

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{" + "userID='" + userID + '\'' + ", zoneType='"
				+ zoneType + ", zoneName='" + zoneName + '\'' +", zoneNum=" + zoneNum + ", x=" + x + ", y=" + y +", mark='" + mark + "'}";
	}

	public void writeObject(DataOutput out) throws IOException {}
}
