/*
 * Builds the command 43008 request that sets an alarm status. It is serialised as the header, the
 * status int, the user block and the device block, in that order.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsSetAlarmStatusRequest extends Request {

	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	private int status = 0;			// 	报警状态
	/**
	 * Starts at 4 for the status int; the constructor then adds the lengths of the default user
	 * and device blocks.
	 */
	private char len = 4;  // 结构体长度
	private CmsUserInfo userInfo = new CmsUserInfo();
	private CmsDeviceInfo deviceInfo = new CmsDeviceInfo();

	public CmsSetAlarmStatusRequest(){
		len += userInfo.getLength();
		len += deviceInfo.getLength();
		setLength(len);
		setCommand(43008);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The setters replace the blocks but leave the length unchanged, since it was taken from the
	 * default instances at construction.
	 */
	public void setCmsUserInfo(CmsUserInfo userInfo){this.userInfo = userInfo;}

	public void setCmsDeviceInfo(CmsDeviceInfo deviceInfo){this.deviceInfo = deviceInfo;}

	@Override
	public void writeObject(DataOutput stream) throws IOException{
		super.writeObject(stream);
		stream.writeInt(status);
		userInfo.writeObject(stream);
		deviceInfo.writeObject(stream);
		Log.d(TAG,"Send : " + this.toString());
	}

	@Override
	public String toString() {
		return super.toString() + this.getClass().getSimpleName()+"{ status = " + status + " }"+userInfo+deviceInfo;
	}
}
