/*
 * Works like AdapterSmartDeviceType but is fixed to the DeviceText and DeviceIcon arrays and skips
 * their first entry, so the rows shown are entries 1 onward.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratato.R;

public class AdapterSmartDeviceTypeOld extends BaseAdapter { 
	private Context m_Context;
	private LayoutInflater m_inflater;
	private int[] m_iconIds;
	private String[] m_strAreaText;
	
	public AdapterSmartDeviceTypeOld(Context context) {
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		m_strAreaText = m_Context.getResources().getStringArray(R.array.DeviceText);
		TypedArray array = context.getResources().obtainTypedArray(R.array.DeviceIcon);
		m_iconIds = new int[array.length()];
		for (int i = 0; i < array.length(); i++) {
			m_iconIds[i] = array.getResourceId(i, 0);
		}
		array.recycle();
	}

	@Override
	public int getCount() {
		// One fewer than the names, because entry 0 is never shown.
		return m_strAreaText.length-1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = m_inflater.inflate(R.layout.item_area, null);
		ImageView item_icon = (ImageView) v.findViewById(R.id.item_icon);
		// Position is shifted by one, so row 0 shows array entry 1 and row 2 shows entry 3; the
		// icon array must be at least as long as the names.
		item_icon.setImageResource(m_iconIds[position+1]);
		TextView item_name = (TextView) v.findViewById(R.id.item_name);
		item_name.setText(m_strAreaText[position+1]);     
		return v;
	}
}
