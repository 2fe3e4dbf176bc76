/*
 * Extends the replay-list request with a device block. The constructor adds the block's length to
 * the parent's length. writeObject writes the parent's fields through writeCmsObject, then the
 * device info.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsReplayListRequest extends EavsGetReplayListRequest{
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	private int len = 0;
	private CmsDeviceInfo cmsDeviceInfo = new CmsDeviceInfo();

	public CmsReplayListRequest() {
		// The parent length is read first so that the device block extends the declared size
		// rather than replacing it.
		len = super.getLength();
		len += cmsDeviceInfo.getLength();
		setLength(len);
	}

	public void setCmsDeviceInfo(CmsDeviceInfo cmsDeviceInfo) {
		this.cmsDeviceInfo = cmsDeviceInfo;
	}

	@Override
	public void writeObject(DataOutput stream) throws IOException{
		super.writeCmsObject(stream);
		cmsDeviceInfo.writeObject(stream);
		Log.d(TAG,"Send : " + this.toString());
	}


	@Override
	public String toString() {
		return super.toString() +cmsDeviceInfo;
	}
}
