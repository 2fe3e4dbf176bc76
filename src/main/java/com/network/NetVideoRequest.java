/*
 * Sends a VideoInfo record after the Request header with command 32882. The constructor takes the
 * body length from a default VideoInfo's getLength.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetVideoRequest extends Request{
	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	private VideoInfo videoInfo = new VideoInfo();
	
	private char m_nLen = 0;
	
	public NetVideoRequest() {
		// Replaces the VideoInfo already built by the field initializer; the length below is read
		// from this second instance.
		videoInfo = new VideoInfo();
		setCommand(32882);
		m_nLen += videoInfo.getLength();
		setLength(m_nLen);
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
		videoInfo.writeObject(out);
		Log.d(TAG, toString());
	}

	@Override
	public String toString() {
		return "Send : " + super.toString() + videoInfo;
	}
}
