/*
 * Reads a replay file list that can arrive as several packets, each a header, an int count and
 * that many VideoFile records, and gathers every record into one list.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AllReplayListResponse extends Response{

	private final String TAG = "Smart_" + getClass().getSimpleName();
	private boolean finishFlag = false;
	
	int total = 0;
	List<VideoFile> files = new ArrayList<VideoFile>();

	private int status;

	public int getStatus() {
		return status;
	}

	public List<VideoFile> getFiles() {
		return files;
	}

	@Override
	public void readObject(DataInput in) throws IOException
	{
		int fileCount = 0;
		total=0;
        try {
        	do {
				super.readCmsObject(in); //数据包头
				
				Log.d(TAG, "Recv : " + toString());
				fileCount = in.readInt();
				total+=fileCount;
				Log.d(TAG, "fileCount = " + fileCount + " , total = " + total);
				for (int i = 0; i < fileCount; i++) {
					VideoFile recordFileInfo = new VideoFile();
					recordFileInfo.readObject(in);
					files.add(recordFileInfo);
				}
			} while (fileCount >= 10);
			Log.d(TAG, "Finish");

        } catch (Exception e) {
        	Log.d(TAG, "readObject() Exception");
        }

	}

	
}
