/*
 * Extends the network-parameter request with user and device blocks. The constructor adds both
 * block lengths to the parent's length. writeObject writes the parent's fields via writeCmsObject,
 * then the user block, then the device block.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsSetNetworkParaRequest extends EavsSetNetworkParaRequest {
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	private int len = 0;
	private CmsDeviceInfo deviceInfo = new CmsDeviceInfo();
	private CmsUserInfo userInfo = new CmsUserInfo();

	public CmsSetNetworkParaRequest() {
		// Starts from the parent's length so that both added blocks count toward the declared
		// size.
		len = super.getLength();
		len += deviceInfo.getLength();
		len += userInfo.getLength();
		setLength(len);
	}

	public void setCmsUserInfo(CmsUserInfo userInfo){this.userInfo = userInfo;}

	public void setCmsDeviceInfo(CmsDeviceInfo deviceInfo){this.deviceInfo = deviceInfo;}

	@Override
	public void writeObject(DataOutput stream) throws IOException{
		super.writeCmsObject(stream);
		// The user block goes before the device block; this order must match what the receiver
		// expects, since nothing marks where each block begins.
		userInfo.writeObject(stream);
		deviceInfo.writeObject(stream);
		Log.d(TAG,"Send : " + this.toString());
	}

	@Override
	public String toString() {
		return super.toString()+userInfo+deviceInfo;
	}
}
