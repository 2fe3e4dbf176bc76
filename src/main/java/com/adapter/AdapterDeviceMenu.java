/*
 * Supplies a fixed grid menu. Its labels come from the DeviceMenu string array and its icons from
 * the static AreaCtrl map, keyed by position. getView inflates a new item on each call and pairs
 * the icon for that position with its label.
 */
package com.adapter;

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

public class AdapterDeviceMenu extends BaseAdapter{

	/*
	 *  定义设备管理界面gridview的图标
	 */
	static public Map<Integer, Integer> AreaCtrl = new HashMap<Integer, Integer>();
	static {
		AreaCtrl.put(0, com.bratato.R.drawable.area_add_area);
		AreaCtrl.put(1, com.bratato.R.drawable.area_add_area);
		AreaCtrl.put(2, com.bratato.R.drawable.area_show_list);
		AreaCtrl.put(3, com.bratato.R.drawable.area_show_video);
	}
	
	private Context m_Context;
	private LayoutInflater m_inflater;
	private String[] m_arrayDeviceMenu;
	
	public AdapterDeviceMenu(Context context) {
		super();
		this.m_Context = context;
		this.m_inflater = LayoutInflater.from(m_Context);
		this.m_arrayDeviceMenu = m_Context.getResources().getStringArray(R.array.DeviceMenu);
	}
	
	@Override
	public int getCount() {
		return m_arrayDeviceMenu.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Both the item and its id are simply the position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// No view is reused; each call inflates a new item and ignores arg1.
		View convertView = m_inflater.inflate(R.layout.item_area_menu, (ViewGroup) null);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView name  = (TextView)  convertView.findViewById(R.id.tv_name);
		icon.setBackgroundResource(AreaCtrl.get(arg0));
		name.setText(m_arrayDeviceMenu[arg0]);
		return convertView;
	}
	
	

}
