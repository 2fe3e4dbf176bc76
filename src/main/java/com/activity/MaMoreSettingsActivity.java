/*
 * Shows three switches for running in the background, alarms and P2P. Each switch is loaded from
 * and written back to shared preferences through SharedPreferencesUtil. Turning the background
 * switch on or off also sends the matching start or stop action to NetworkService at once. The P2P
 * row is visible only when NetManage reports either P2P kind. The back button closes the screen
 * with a slide animation.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.view.SlipButton;
import com.seldeto.manage.NetManage;
import com.server.NetworkService;
import com.bratato.R;
import com.tech.util.ViewUtil;
import com.util.SharedPreferencesUtil;

public class MaMoreSettingsActivity extends MaBaseActivity{
	
	/**
	 * One listener serves all three switches, told apart by view id, and the new state is saved on
	 * every change.
	 */
	SlipButton.OnChangedListener m_onChangedListener = new SlipButton.OnChangedListener() {
		@Override
		public void OnChanged(View v, boolean CheckState) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.sbtn_backRun:
				SharedPreferencesUtil.saveBackRun(CheckState);
				// Both branches call startService; only the action string tells the service
				// whether to start or stop.
				if (CheckState) {
					intent = new Intent("com.server.NetworkService.START");
					intent.setClass(MaMoreSettingsActivity.this, NetworkService.class);
					startService(intent);
				}else {
					intent = new Intent("com.server.NetworkService.STOP");
					intent.setClass(MaMoreSettingsActivity.this, NetworkService.class);
					startService(intent);
				}
				break;
			case R.id.sbtn_alarmSwitch:
				SharedPreferencesUtil.saveAlarmSwitch(CheckState);
				break;
			case R.id.sbtn_p2pSwitch:
				SharedPreferencesUtil.saveP2pSwitch(CheckState);
				break;
			default:
				break;
			}
		}
	};
	
	View.OnClickListener m_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				// Called right after finish() so the closing uses the left-in, right-out slide.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_more_settings);
		setTitle(getResources().getString(R.string.title_more_settings));
		SlipButton sbtnBackRun = (SlipButton)findViewById(R.id.sbtn_backRun);
		// Each switch gets its saved state before its listener is attached.
		sbtnBackRun.setCheck(SharedPreferencesUtil.getBackRun());
		sbtnBackRun.SetOnChangedListener(m_onChangedListener);
		
		SlipButton sbtnAlarmSwitch = (SlipButton)findViewById(R.id.sbtn_alarmSwitch);
		sbtnAlarmSwitch.setCheck(SharedPreferencesUtil.getAlarmSwitch());
		sbtnAlarmSwitch.SetOnChangedListener(m_onChangedListener);
		
		SlipButton sbtnP2pSwitch = (SlipButton)findViewById(R.id.sbtn_p2pSwitch);
		sbtnP2pSwitch.setCheck(SharedPreferencesUtil.getP2pSwitch());
		sbtnP2pSwitch.SetOnChangedListener(m_onChangedListener);
		ViewUtil.setViewListener(this, R.id.layout_traffic_statistical, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
		LinearLayout layoutP2pSwitch = (LinearLayout)findViewById(R.id.layout_p2p);
		// Both checks lead to the same result. The row is hidden only when neither kind of P2P is
		// present.
		if(NetManage.getSingleton().isHadXmlP2p()){
			layoutP2pSwitch.setVisibility(View.VISIBLE);
		}else if(NetManage.getSingleton().isHadP2p()){
			layoutP2pSwitch.setVisibility(View.VISIBLE);
		}else{
			layoutP2pSwitch.setVisibility(View.GONE);
		}
	}
	
}
