/*
 * Binds each cursor row to a list item showing an icon and a name. The constructor keeps the
 * column names and view ids in parallel arrays. bindView reads three columns by their position in
 * the from array (type, name, status) and fills the first two ids in the to array (icon, label).
 * The icon comes from the DeviceDefined maps keyed by type, and for some types the status chooses
 * between the on and off maps.
 */
package com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.database.DeviceDefined;

public class AdapterDevice extends SimpleCursorAdapter {

	private LayoutInflater  mInflater;
	private String[]		m_from;
	private int[] 			m_to;
	private int 			m_layout;
	private final String    TAG = "Smart_" + this.getClass().getSimpleName();
	
	public AdapterDevice(Context context, int layout, Cursor c, String[] from,
			int[] to) {
		super(context, layout, c, from, to);
		this.m_from   = from;
		this.m_layout = layout;
		this.m_to     = to;
	}
	
	@Override
	public void bindView(View v, Context context, Cursor c) {
		LinearLayout ll;
		if (v == null) {
			ll = (LinearLayout) mInflater.inflate(m_layout, null);
		} else {
			ll = (LinearLayout) v;
		}
		
		ImageView btImage = (ImageView) ll.findViewById(m_to[0]);
		TextView  tvName  = (TextView)  ll.findViewById(m_to[1]);
		
		// The from array must hold at least three column names in this order; getColumnIndex
		// returns -1 for an unknown name, and the get call then fails.
		int     nType   = c.getInt(   c.getColumnIndex(m_from[0]) );
		String  sName   = c.getString(c.getColumnIndex(m_from[1]) );
		int     nStatus = c.getInt(   c.getColumnIndex(m_from[2]) );
		
		// type 101 is a media device; types 6 and 14 show an on/off icon depending on status
		if (nType == 101) {
			btImage.setBackgroundResource(DeviceDefined.Media.get(101));
			
		} else if (nType == 6 || nType == 14) {
			Log.d(TAG, "now nStatus = " + nStatus);
			// Only the exact status 4097 selects the on icon; every other value, including 0,
			// shows the off icon.
			if (nStatus == 4097) {
				btImage.setBackgroundResource(DeviceDefined.DeviceOn.get(nType));
			} else {
				btImage.setBackgroundResource(DeviceDefined.DeviceOff.get(nType));
			}
			
		} else {
			// Every other type uses the on-state icon whatever its status.
			btImage.setBackgroundResource(DeviceDefined.DeviceOn.get(nType));
		}
		
		tvName.setText(sName);
		
	}

}
