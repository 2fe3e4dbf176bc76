/*
 * Builds the command 43264 request that sets the status of the switch at a given index. Its body
 * is the index, the status, the user block and the device block, in that order.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsSetSwitchStatusRequest extends Request {
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	private int len;
	private int index;
	private int status;
	private CmsUserInfo userInfo = new CmsUserInfo();
	private CmsDeviceInfo deviceInfo = new CmsDeviceInfo();

	public CmsSetSwitchStatusRequest() {
		// 8 covers the index and status ints; the lengths of the default user and device blocks
		// are added next.
		len = 8;
		len += userInfo.getLength();
		len += deviceInfo.getLength();
		setLength(len);
		setCommand(43264);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Swapping blocks here does not recompute the length fixed in the constructor.
	 */
	public void setCmsUserInfo(CmsUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setCmsDeviceInfo(CmsDeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Override
	public void writeObject(DataOutput stream) throws IOException{
		super.writeObject(stream);
		// Index is written before status; the fields are untagged, so swapping these two calls
		// would swap their meaning at the receiver.
		stream.writeInt(index);
		stream.writeInt(status);
		userInfo.writeObject(stream);
		deviceInfo.writeObject(stream);
		Log.d(TAG,"Send : " + this.toString());
	}

	@Override
	public String toString() {
		return super.toString()+this.getClass().getSimpleName()+"{index = " + index + ", status = " + status+userInfo+deviceInfo+"}";
	}


}
