/*
 * Lists the device types alone, without the media entry, each with its on-state icon and its name.
 * Row i shows the icon stored under type key i + 1 and the i-th DeviceName string, so the map's
 * keys must run from 1 without gaps.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.database.DeviceDefined;
import com.bratato.R;

public class AdapterEavsDeviceType extends BaseAdapter{

	private Context m_Context;
	private LayoutInflater m_inflater;
	private String[] m_strDeviceName;
	private final String    TAG = "Smart_" + this.getClass().getSimpleName();
	
	public AdapterEavsDeviceType(Context context) {
		super();
		this.m_Context = context;
		this.m_inflater = LayoutInflater.from(m_Context);
		this.m_strDeviceName = m_Context.getResources().getStringArray(R.array.DeviceName);
	}
	
	@Override
	public int getCount() {
		// Unlike the general type list, no extra row is added for media.
		return DeviceDefined.DeviceOn.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View convertView = m_inflater.inflate(R.layout.item_area, (ViewGroup) null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.item_icon);
		TextView  tv = (TextView)  convertView.findViewById(R.id.item_name);
	
		// Position 0 shows the icon for type 1 next to the first name in the array.
		iv.setBackgroundResource(DeviceDefined.DeviceOn.get(arg0 + 1));
		tv.setText(m_strDeviceName[arg0]);
		
		return convertView;
	}
}
