/*
 * Shows a menu of wireless setting pages whose entries depend on the device type from
 * MaApplication. Each row's position, as a string key, maps to the activity it opens. Type 1 gets
 * a scan switch and an auto-code page. Other types get remote, sensor, switch and auto-code rows,
 * and the first three open the same device activity.
 */
package com.miledor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.MaApplication;
import com.activity.MaBaseActivity;
import com.miledor.adapter.MaSimpleEditAdapter;
import com.bratato.R;
import com.tech.struct.StructEditItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingWirelessActivity extends MaBaseActivity
{
	/**
	 * Keys are String.valueOf(position), filled in the same order as m_list so a row's position
	 * finds its target.
	 */
	private HashMap<String, Class<?>> mHmGoToClass;
	private ListView m_lvSettingCenter = null;
	private MaSimpleEditAdapter m_simpleTextAdapter = null;
	private List<StructEditItem> m_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		
		TextView tv = (TextView)findViewById(R.id.tv_title);
		tv.setText(getString(R.string.setting_wireless));
		
		m_lvSettingCenter = (ListView)findViewById(R.id.lv_setting_system);
		m_list = new ArrayList<StructEditItem>();
		mHmGoToClass = new HashMap<String, Class<?>>();
		if(MaApplication.getMileDorDevType() == 1)
		{
			//扫描开关
			m_list.add(new StructEditItem(getString(R.string.wireless_scan_switch), null, 7));
			mHmGoToClass.put(String.valueOf(0), SettingWirelessSwitchScanActivity.class);
			m_list.add(new StructEditItem(getString(R.string.wireless_auto_code), null, 7));
			mHmGoToClass.put(String.valueOf(1), SettingFskWirelessConfigActivity.class);
		}
		else
		{
			//无线遥控器
			m_list.add(new StructEditItem(getString(R.string.wireless_remote), null, 7));
			mHmGoToClass.put(String.valueOf(0), SettingWirelessDeviceActivity.class);
			//无线传感器和开关
			m_list.add(new StructEditItem(getString(R.string.wireless_sensor), null, 7));
			mHmGoToClass.put(String.valueOf(1), SettingWirelessDeviceActivity.class);
			m_list.add(new StructEditItem(getString(R.string.wireless_switch), null, 7));
			mHmGoToClass.put(String.valueOf(2), SettingWirelessDeviceActivity.class);
			m_list.add(new StructEditItem(getString(R.string.wireless_auto_code), null, 7));
			mHmGoToClass.put(String.valueOf(3), SettingAlarmDevConfigActivity.class);
		}
		
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
		m_lvSettingCenter.setAdapter(m_simpleTextAdapter);
		m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
			{
				Intent intent = new Intent();
				// For non-type-1 devices the position is sent as TYPE so the shared device
				// activity knows which list to show: 0 remote, 1 sensor, 2 switch; row 3 also
				// receives TYPE 3.
				if(MaApplication.getMileDorDevType() != 1)//只有无线设备列表需要类型
				{
					intent.putExtra("TYPE", position);
				}
				intent.setClass(SettingWirelessActivity.this,
						mHmGoToClass.get(String.valueOf(position)));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
	}

}
