/*
 * Supplies the tiles of a settings grid, pairing each title from the GvSettingTitles string array
 * with an icon picked by the same position. The grid size comes from the array length, and the
 * icons come from a map filled once in the constructor.
 */
package com.miledor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratato.R;

import java.util.HashMap;
import java.util.Map;

public class MaSettingGridViewAdapter extends BaseAdapter {
	private Context m_Context;
	private LayoutInflater m_inflater;
	private String[] m_strSetting;
	public Map<Integer, Integer> m_mapIcon;
	
	public MaSettingGridViewAdapter(Context context) {
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		m_strSetting = m_Context.getResources().getStringArray(R.array.GvSettingTitles);
		initIcon();
	}
	
	/**
	 * Keys are grid positions 0 to 11. getView unboxes the looked-up value, so every position the
	 * title array produces needs an entry here.
	 */
	private void initIcon(){
		m_mapIcon = new HashMap<Integer, Integer>();
		m_mapIcon.put(0, R.drawable.setting_center);
		m_mapIcon.put(1, R.drawable.setting_network);
		m_mapIcon.put(2, R.drawable.setting_system);
		m_mapIcon.put(3, R.drawable.setting_phone);
		m_mapIcon.put(4, R.drawable.setting_wireless);
		m_mapIcon.put(5, R.drawable.setting_zone);
		m_mapIcon.put(6, R.drawable.setting_rfid);
		m_mapIcon.put(7, R.drawable.setting_alarm);
		m_mapIcon.put(8, R.drawable.setting_gprs);
		m_mapIcon.put(9, R.drawable.setting_protection);
		m_mapIcon.put(10, R.drawable.setting_email);
		m_mapIcon.put(11, R.drawable.setting_time);
	}
	
	@Override
	public int getCount() {
		return m_strSetting.length;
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
		// Each call inflates a new tile; convertView is not reused.
		View view = m_inflater.inflate(R.layout.item_common_v, null);
		
		((ImageView)view.findViewById(R.id.iv_icon)).setImageResource(m_mapIcon.get(position));
		((TextView)view.findViewById(R.id.tv_name)).setText(m_strSetting[position]);
		return view;
	}
	
}
