/*
 * Binds cursor rows to a list item with a name label, a control button and a refresh button, and
 * reports taps to an AdapterListener as an action code plus the row's switch value. Each button
 * stores the switch number as its tag, so its click handler reads the value of the row the button
 * was last bound to. The listener is set separately through setListener; until then taps are only
 * logged.
 */
package com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.database.DeviceDefined;

public class AdapterDeviceEavs extends SimpleCursorAdapter {

	private LayoutInflater  mInflater;
	private String[]		m_from;
	private int[] 			m_to;
	private int 			m_layout;
	private final String    TAG = "Smart_" + this.getClass().getSimpleName();
	/**
	 * Receives the button events; it is null until setListener is called, and every handler checks
	 * for null first.
	 */
	private AdapterListener m_listener;
	
	public AdapterDeviceEavs(Context context, int layout, Cursor c, String[] from,
			int[] to) {
		super(context, layout, c, from, to);
		this.m_from   = from;
		this.m_layout = layout;
		this.m_to     = to;
	}
	
	public void setListener(AdapterListener listener) {
		this.m_listener = listener;
	}
	
	@Override
	public void bindView(View v, Context context, Cursor c) {
		LinearLayout ll;
		if (v == null) {
			ll = (LinearLayout) mInflater.inflate(m_layout, null);
		} else {
			ll = (LinearLayout) v;
		}
		
		TextView tv = (TextView)   ll.findViewById(m_to[0]);
		Button   bt = (Button)     ll.findViewById(m_to[1]);
		Button   rf = (Button)     ll.findViewById(m_to[2]);
		
		int     nType   = c.getInt(   c.getColumnIndex(m_from[0]) );
		String  sName   = c.getString(c.getColumnIndex(m_from[1]) );
		int     nSwitch = c.getInt(   c.getColumnIndex(m_from[2]) );
		// Four columns are read by their position in m_from: type, name, switch and status.
		int     nStatus = c.getInt(   c.getColumnIndex(m_from[3]) );
		
		// The switch goes into the tag because list rows are recycled; the handler reads it back
		// at click time, so it always matches the row currently shown.
		rf.setTag(nSwitch);
		rf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int nSwitch = (Integer)v.getTag();
				Log.d(TAG, "Refresh switch = " + nSwitch);
				if (m_listener != null) {
					// 2: refresh request
					m_listener.onAdapterCallBack(2, nSwitch);
				}
			}
		});
		
		bt.setTag(nSwitch);
		// Status 1 marks the device as on, so the button is selected and gets the on icon; any
		// other value counts as off.
		if (nStatus == 1) {
			bt.setSelected(true);
			bt.setBackgroundResource(DeviceDefined.DeviceOn.get(nType));
		} else {
			bt.setSelected(false);
			bt.setBackgroundResource(DeviceDefined.DeviceOff.get(nType));
		}
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int nSwitch = (Integer)v.getTag();
				Log.d(TAG, "Ctrl switch = " + nSwitch);
				if (m_listener != null) {
					// The selected state is the state at bind time. A selected (on) button sends
					// code 0 and an unselected one sends code 1, so tapping an on button for
					// switch 3 calls onAdapterCallBack(0, 3).
					if (v.isSelected()) {
						m_listener.onAdapterCallBack(0, nSwitch);
					} else {
						m_listener.onAdapterCallBack(1, nSwitch);
					}
				}
			}
		});
		
		tv.setText(sName);
		
		// Returning false leaves the long press unconsumed, so other long-press handling still
		// runs.
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		
	}

}
