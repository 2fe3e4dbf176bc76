/*
 * Decodes the reply to an alarm-status change: readCmsObject consumes the base response fields,
 * then one int gives the status that getStatus returns.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class CmsSetAlarmStatusResponse extends Response {
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	private int status;

	public int getStatus() {
		return status;
	}

	@Override
	public void readObject(DataInput stream) throws IOException{
		super.readCmsObject(stream);
		status = stream.readInt();
		Log.d(TAG,"Recv : " + this.toString());
	}

	@Override
	public String toString() {
		return super.toString()+this.getClass().getSimpleName()+"{ status = " + status + " }";
	}
}
