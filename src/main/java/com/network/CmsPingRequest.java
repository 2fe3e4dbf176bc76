/*
 * Builds the keep-alive ping sent under command 4102. The constructor fixes the declared body
 * length, and writeObject emits the base header, the user block, then the client type and version
 * ints.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsPingRequest extends Request {
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	/**
	 * 8 covers the two trailing ints; the constructor adds the user block's 104, giving 112.
	 */
	private char len = 8;
	private int clientType = 3;
	private int clientVersion = 0;
	private CmsUserInfo userInfo = new CmsUserInfo();

	public CmsPingRequest() {
		len += userInfo.getLength();
		setLength(len);
		setCommand(4102);
	}
	/**
	 * The length is not recomputed here, but it stays correct because every CmsUserInfo reports
	 * the same 104.
	 */
	public void setCmsUserInfo(CmsUserInfo userInfo){this.userInfo = userInfo;}

	@Override
	public void writeObject(DataOutput stream) throws IOException{
		super.writeObject(stream);
		userInfo.writeObject(stream);
		stream.writeInt(clientType);
		stream.writeInt(clientVersion);
		Log.d(TAG,"Send : " + this.toString());
	}

	@Override
	public String toString() {
		return super.toString() + userInfo + "{" +
		"clientType = " + clientType +
		", clientVersion = " + clientVersion +
			" }";
	}
}
