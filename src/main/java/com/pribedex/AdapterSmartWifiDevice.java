/*
 * Binds each cursor row of a smart WiFi device list to a row layout showing a name, a status text
 * and a type icon. The from and to arrays are read by position, not by name, so the caller's order
 * matters: from[1] is the name column, from[2] the type column, from[3] the status column, and
 * to[0], to[1] and to[2] are the name view, the icon view and the status view.
 */
package com.pribedex;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.bratato.R;

// 智能WiFi设备列表适配器
public class AdapterSmartWifiDevice extends SimpleCursorAdapter {

	private LayoutInflater m_inflater;
	private String m_from[];
	private int m_to[];
	private int m_layout;
	
	public AdapterSmartWifiDevice(
			Context context, 
			int layout, 
			Cursor c, 
			String from[], 
			int to[]) {
		// The superclass keeps its own column mapping, and the arrays are also kept here because
		// bindView does the binding by hand.
		super(context, layout, c, from, to);
		m_from = from;
		m_layout = layout;
		m_to = to;
	}
	
	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {  
		LinearLayout linear;
		if (convertView == null) {
			linear = (LinearLayout)m_inflater.inflate(m_layout, null);
		} else {
			linear = (LinearLayout)convertView;
		}
		// Columns are looked up by fixed array positions, so from must hold at least four names
		// and to at least three ids, or an ArrayIndexOutOfBoundsException is thrown.
		String name = cursor.getString(cursor.getColumnIndex(m_from[1]));
		TextView tv1 = (TextView)linear.findViewById(m_to[0]);
		tv1.setText(name);
		String status = cursor.getString(cursor.getColumnIndex(m_from[3]));
		TextView tv2 = (TextView)linear.findViewById(m_to[2]);
		tv2.setText(status);
		int type = cursor.getInt(cursor.getColumnIndex(m_from[2]));
		ImageView im1 = (ImageView)linear.findViewById(m_to[1]);
		// 设备类型: 2 燃气, 1 开关, 其他默认
		if (type == 2) {
			im1.setImageResource(R.drawable.device_gas_on);
		} else if (type == 1) {
			im1.setImageResource(R.drawable.device_switch_on);
		} else {
			im1.setImageResource(R.drawable.device_default_on);
		}
	}
}
