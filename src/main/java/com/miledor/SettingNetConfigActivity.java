/*
 * Network settings menu with a LAN entry and, only when the device type is 1, a Wi-Fi entry. Each
 * row's position, stored as a string key in m_hmGoToClass, maps to the activity that opens when
 * the row is tapped. The map and the list are filled together, so keys always match list indices.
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

/**
 * 网络配置目录界面
 */
public class SettingNetConfigActivity extends MaBaseActivity{
	
	private ListView						m_lvSettingCenter;
	private MaSimpleEditAdapter 			m_simpleTextAdapter;
	private List<StructEditItem>			m_listStructEditItemXml;
	/**
	 * Keys are row positions as strings, for example "0" for LAN and "1" for Wi-Fi.
	 */
	private HashMap<String,Class<?>>		m_hmGoToClass;			//跳转目录
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		
		((TextView)findViewById(R.id.tv_title)).setText(this.getString(R.string.setting_network));
	
		m_lvSettingCenter = (ListView)findViewById(R.id.lv_setting_system);
		
		m_hmGoToClass = new HashMap<String, Class<?>>();
		m_listStructEditItemXml = new ArrayList<StructEditItem>();

		m_listStructEditItemXml.add(new StructEditItem(getString(R.string.setting_network_lan),null,7));
		// size()-1 is the index of the row just added, so the LAN row always gets key "0".
		m_hmGoToClass.put(String.valueOf(m_listStructEditItemXml.size()-1), SettingNetWorkActivity.class);
		
		if(MaApplication.getMileDorDevType()==1)
		{
			m_listStructEditItemXml.add(new StructEditItem(getString(R.string.setting_network_wifi), null, 7));
			m_hmGoToClass.put(String.valueOf(m_listStructEditItemXml.size()-1), SettingWifiActivity.class);
		}
		
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_listStructEditItemXml);
		m_lvSettingCenter.setAdapter(m_simpleTextAdapter);
		
		m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Intent intent = new Intent();
				// A tap looks up the class by the tapped position; position 1 exists only when the
				// Wi-Fi row was added.
				intent.setClass(SettingNetConfigActivity.this, m_hmGoToClass.get(String.valueOf(position)));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); 
			} 
        }); 
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			}
		});
	}
}
