/*
 * Reads a count followed by that many StructPlaybackFile records into a list, and offers the file
 * names in list order.
 */
package com.tech.struct;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StructPlaybackFileList {

	private final String TAG = "Struct_"+this.getClass().getSimpleName();
	
	int count;
	/* 大小不固定， 最后跟count个StructPlaybackFile*/
	private List<StructPlaybackFile> listPlaybackFile = new ArrayList<StructPlaybackFile>();

	public int getCount() {
		return count;
	}

	/**
	 * Returns the live list, so changes made by the caller also show in getFileNames.
	 */
	public List<StructPlaybackFile> getListAreaInfo() {
		return listPlaybackFile;
	}

	/** the files' names, as the replay lists show them */
	public ArrayList<String> getFileNames() {
		ArrayList<String> list = new ArrayList<String>();
		for (StructPlaybackFile file : listPlaybackFile) {
			list.add(file.getFileName());
		}
		return list;
	}

	public void readObject(DataInput is) throws IOException {
		// Records are appended without clearing the list, so a second readObject call adds to the
		// earlier entries; a count of 0 or below reads no records.
		this.count = is.readInt();
			
		Log.d(TAG,"Recv :"+toString());
		for ( int i = 0; i < count; i++ ) {
			StructPlaybackFile mStructPlaybackFile = new StructPlaybackFile();
			mStructPlaybackFile.readObject(is);
			listPlaybackFile.add(mStructPlaybackFile);
		}
	}

	@Override
	public String toString(){
		return "{count =" + count + "}";
	}
	
}
