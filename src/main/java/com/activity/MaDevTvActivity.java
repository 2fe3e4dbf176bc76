/*
 * Remote-control screen for a television that maps each key, including digits 0 to 9, to a status
 * code and sends it to the device. onCreate registers the shared listener on back, study,
 * navigation, power, menu, mute and the digit buttons, then reads the device fields from the
 * Intent. The listener sets m_nStatus, packs it with the stored fields into a DevicePacket, and
 * sends it with m_handler through NetSingleton. The handler shows a success toast when a 32816
 * reply comes back.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.network.DevicePacket;
import com.network.NetSingleton;
import com.bratato.R;

public class MaDevTvActivity extends MaBaseActivity {
	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	/**
	 * Taken from the Intent in onCreate and copied into each packet. Only m_nStatus varies between
	 * clicks.
	 */
	String 	m_strSwitchId;
	int 	m_nIsEnable;
	int		m_nType;
	int		m_nReserved;
	int 	m_nStatus;
	
	/**
	 * Alternation flag for study presses, starting false so the first press sends 20531.
	 */
	boolean m_bIsStudy = false;
	
	OnClickListener m_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int nID = v.getId();
			switch (nID) {
			// Back finishes with the slide-out animation and returns, so no packet is sent for it.
			case R.id.btn_back:
				finish();
	        	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
				return;
			case R.id.btn_study:
				// Presses alternate between 20531 and 20532, flipping the flag each time.
				if(m_bIsStudy){
					m_nStatus = 20532;
					m_bIsStudy = false;
				}else{
					m_nStatus = 20531;
					m_bIsStudy = true;
				}
			break;

			default:
				// Every key except back and study needs a numeric string tag, or parseInt throws.
				String strTag = (String)v.getTag();
				Log.d(TAG, "strTag = " + strTag);
				int nType = Integer.parseInt(strTag);
				// digit keys use a separate command group
				if(nType <= 9){
					// Tag "7" gives 7 | 0x4000 = 0x4007 = 16391.
					m_nStatus = nType | 0x4000;
				}else{
					// Tag "12" gives 0xC | 0x5000 = 0x500C = 20492. Any tag of 10 or more goes to
					// the 0x5000 group, and any tag of 9 or less, including negatives, goes to the
					// 0x4000 group.
					m_nStatus = nType | 0x5000;
				}
			break;
			}
			
			// Built fresh on each click, with the enable field always 1 and the other fields taken
			// from the Intent values.
			DevicePacket m_tvPacket = new DevicePacket();
			m_tvPacket.setSwitchID(m_strSwitchId);
			m_tvPacket.setIsEnable(1);
			m_tvPacket.setElecType(m_nType);
			m_tvPacket.setReserved(m_nReserved);
			m_tvPacket.setStatus(m_nStatus);
			NetSingleton.getSingleton().ctrlDevice(m_handler, m_tvPacket);
		}
	};
	
	/**
	 * Created on the main thread with the Activity, so the Toast in handleMessage is shown from
	 * the UI thread.
	 */
	Handler m_handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			
			switch (msg.what) {
			// Only 32816 is acted on; all other message codes are dropped.
			case 32816:
				Toast.makeText(MaDevTvActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
			
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_tv);
        
        // All keys use setButtonListener with one shared listener. Back and study are matched by
        // id, and the rest depend on their tags, so the digit buttons need tags of 0 to 9 to get
        // the 0x4000 codes.
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_back, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_study, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_up, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_down, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_left, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_right, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_ok, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_return, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_multi, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_on, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_off, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_menu, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_silence, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_1, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_2, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_3, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_4, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_5, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_6, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_7, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_8, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_9, m_listener);
        ButtonUtil.setButtonListener(MaDevTvActivity.this, R.id.btn_0, m_listener);
        
        // Missing int extras default to 0. The initial status is replaced by the first non-back
        // click.
        Intent intent = getIntent();
		m_strSwitchId = intent.getStringExtra("DEVICE_SWITCH_ID");
		m_nIsEnable = intent.getIntExtra("DEVICE_IS_ENABLE", 0);
		m_nType = intent.getIntExtra("DEVICE_TYPE", 0);
		m_nReserved = intent.getIntExtra("DEVICE_RESERVED", 0);
		m_nStatus = intent.getIntExtra("DEVICE_STATUS", 0);
    }
}
