/*
 * Binds cursor rows to switch items: each row shows a type icon, a switch name, a server name and
 * a slide switch whose state comes from a column, and toggling the switch reports the new state
 * and the device number to an AdapterListener.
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

import com.view.SlipButton;
import com.database.DeviceDefined;

public class AdapterTimer extends SimpleCursorAdapter {
	private final String TAG			= "Smart_" + getClass().getSimpleName();
	
	private LayoutInflater mInflater;
	/**
	 * Columns and views are used by position: from needs five column names in the order type,
	 * switch name, server name, switch state, device number, and to needs four view ids in the
	 * order name text, server text, icon, slide button.
	 */
	private String[] m_from;
	private int[] m_to;	
	private int m_layout;
	/**
	 * Set through setListener; switch changes are dropped while it is null.
	 */
	private AdapterListener m_listener;

	
	public void setListener(AdapterListener l){
		m_listener = l;
	}
	
	
	public AdapterTimer(Context context, int layout, Cursor c, String[] from, int[] to){
		super(context, layout, c, from, to);

		m_from = from;
		m_layout = layout;
		m_to = to;
	}
	
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if(view==null) view = (LinearLayout)mInflater.inflate(m_layout, null);
		else view = (LinearLayout)view;
		
		TextView SwitchName = (TextView)view.findViewById(m_to[0]);
		TextView ServerName = (TextView)view.findViewById(m_to[1]);		
		ImageView SwitchIcon= (ImageView) view.findViewById(m_to[2]);		
		SlipButton SwitchButton = (SlipButton) view.findViewById(m_to[3]);
		
		int nTypeNum = cursor.getInt(cursor.getColumnIndex(m_from[0]));
		String strSwitchName = cursor.getString(cursor.getColumnIndex(m_from[1]));
		String strServerName = cursor.getString(cursor.getColumnIndex(m_from[2]));
		int nSwitchState = cursor.getInt(cursor.getColumnIndex(m_from[3]));
		int nDevNo = cursor.getInt(cursor.getColumnIndex(m_from[4]));
		
		// The background is the resource that DeviceDefined.DeviceOn returns for the type number.
		SwitchIcon.setBackgroundResource(DeviceDefined.DeviceOn.get(nTypeNum));
		SwitchName.setText(strSwitchName);
		ServerName.setText(strServerName);
		// Only the value 1 counts as on; any other stored state shows the switch off.
		if(nSwitchState == 1){
			SwitchButton.setCheck(true);
		} else {
			SwitchButton.setCheck(false);
		}
		
		// The device number travels on the button tag and the listener reads it back from the
		// view's tag, because by the time the user toggles, the cursor has moved on to other rows.
		SwitchButton.setTag(nDevNo);
		SwitchButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(View view, boolean CheckState) {
				int nCtrDevNo = (Integer) view.getTag();
				Log.d(TAG, "Ctrl switch = " + nCtrDevNo);
				if (m_listener != null) {
					// Sends 1 for on and 0 for off, with the device number as the second argument.
					if (CheckState)	m_listener.onAdapterCallBack(1, nCtrDevNo);
					else m_listener.onAdapterCallBack(0, nCtrDevNo);
				}
			}

		});
	}
}
