/*
 * Shows the settings grid and opens a settings screen for the tapped cell. Positions 0 to 11 map
 * to activity classes in m_hmGoToClass, which is built at the end of onCreate. Both position 1 and
 * the btn_ctrl target depend on MaApplication.getMileDorDevType(). The back button and the
 * hardware back key both finish with a slide-out animation.
 */
package com.miledor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.MaApplication;
import com.activity.MaBaseActivity;
import com.miledor.adapter.MaSettingGridViewAdapter;
import com.bratato.R;

import java.util.HashMap;

public class MainGridViewSettingActivity extends MaBaseActivity {
	/** 位置对应的跳转类**/
	HashMap<String, Class<?>> m_hmGoToClass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ma_setting_host_gridview);
		
		GridView gridView = (GridView) findViewById(R.id.gv_setting);
		gridView.setAdapter(new MaSettingGridViewAdapter(this));
		
		//默认选择背景色透明
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MainGridViewSettingActivity.this, m_hmGoToClass.get(String.valueOf(position)));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		
		((Button) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		findViewById(R.id.btn_ctrl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Device type 1 opens SettingOthersActivity; every other type opens the version
				// screen.
				if (MaApplication.getMileDorDevType() == 1) {
					intent.setClass(MainGridViewSettingActivity.this, SettingOthersActivity.class);
				} else {
					intent.setClass(MainGridViewSettingActivity.this, SettingAboutVersionActivity.class);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		
		m_hmGoToClass = new HashMap<String, Class<?>>();
		m_hmGoToClass.put(String.valueOf(0), SettingCenterActivity.class);

		// 联网模块的设备属性、其它跳转不同
		if (MaApplication.getMileDorDevType() == 1) {
			// Position 1 opens the net-config screen for device type 1 and the network screen
			// otherwise.
			m_hmGoToClass.put(String.valueOf(1), SettingNetConfigActivity.class);
		} else {
			m_hmGoToClass.put(String.valueOf(1), SettingNetWorkActivity.class);
			
		}

		m_hmGoToClass.put(String.valueOf(2), SettingSystemActivity.class);
		m_hmGoToClass.put(String.valueOf(3), SettingPhoneActivity.class);
		m_hmGoToClass.put(String.valueOf(4), SettingWirelessActivity.class);
		m_hmGoToClass.put(String.valueOf(5), SettingZoneActivity.class);
		m_hmGoToClass.put(String.valueOf(6), SettingRfidActivity.class);
		m_hmGoToClass.put(String.valueOf(7), SettingAlarmInfoActivity.class);
		m_hmGoToClass.put(String.valueOf(8), SettingAlarmGprsActivity.class);
		m_hmGoToClass.put(String.valueOf(9), SettingTimeDefenseActivity.class);
		m_hmGoToClass.put(String.valueOf(10), SettingEmailActivity.class);
		m_hmGoToClass.put(String.valueOf(11), SettingTimeServerActivity.class);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press finishes; repeat events from holding the key are
		// ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) { // 当“手机返回”键点击，处理finish事件
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return false;
		}
		return false;
	}

}
