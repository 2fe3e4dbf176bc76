/*
 * Reads one complete alarm notification as four back-to-back parts: basic user info, alarm
 * details, a 4-byte device type and zone info. With the layouts shown, these total 1804 + 988 + 4
 * + 368 = 3164 bytes.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class CmsAlarmCompleteInfo {

	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	private CmsAlarmInfo alarmInfo;
	private CmsAlarmUserBasicInfo userBasicInfo;
	private CmsAlarmUserZoneInfo userZoneInfo;
	
	private int devType = 0;
	
	
	
	/**
	 * The parts are created here so readObject can fill them in place; the getters return these
	 * same objects, and a later read overwrites them.
	 */
	public CmsAlarmCompleteInfo()
	{
		userBasicInfo = new CmsAlarmUserBasicInfo();
		userZoneInfo = new CmsAlarmUserZoneInfo();
		alarmInfo = new CmsAlarmInfo();
	}
	
	
		
	public CmsAlarmInfo getCmsAlarmInfo()
	{
		return alarmInfo;
	}
	
	public CmsAlarmUserBasicInfo getCmsAlarmUserBasicInfo()
	{
		return userBasicInfo;
	}

	public void readObject(DataInput in) throws IOException
	{
		userBasicInfo.readObject(in);
		alarmInfo.readObject(in);
		devType = in.readInt();
		userZoneInfo.readObject(in);
		Log.d(TAG, toString());
	}
	


	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{" + "userBasicInfo=" + userBasicInfo + ", alarmInfo=" + alarmInfo
				+ ", devType=" + devType + ", userZoneInfo=" + userZoneInfo + "}";
	}
}
