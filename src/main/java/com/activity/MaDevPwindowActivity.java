/*
 * Control screen for a window device with open, stop and close buttons. Each press sends a fixed
 * status code in a DevicePacket through NetSingleton and animates an on-screen PwindowView to
 * match. onCreate creates that view inside ll_view before wiring the buttons, so the listener can
 * always reach m_pwindowView. The device fields come from the launching Intent, and m_handler
 * shows a toast on reply code 32816.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.network.DevicePacket;
import com.network.NetSingleton;
import com.bratato.R;
import com.view.PwindowView;

public class MaDevPwindowActivity extends MaBaseActivity {
	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	/**
	 * Built and attached in onCreate. The click handler calls open, close and stop on it alongside
	 * sending the matching code.
	 */
	PwindowView m_pwindowView;
	
	/**
	 * Read from Intent extras at start-up. m_nStatus holds the code last chosen by a button and is
	 * what each packet carries.
	 */
	String 	m_strSwitchId;
	int 	m_nIsEnable;
	int		m_nType;
	int		m_nReserved;
	int 	m_nStatus;
	
	boolean m_bIsStudy = false;
	
	OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int nID = v.getId();
			switch (nID) {
			// Back finishes with a slide animation and returns early, so it is the one button that
			// sends no packet.
			case R.id.btn_back:
				finish();
	        	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
				return;
			case R.id.btn_open:
				// Each action button pairs one fixed status code with one PwindowView animation:
				// open uses 4097, stop 4098 and close 4099.
				m_nStatus = 4097;
				m_pwindowView.open();
				break;
			case R.id.btn_close:
				m_nStatus = 4099;
				m_pwindowView.close();
				break;
			case R.id.btn_stop:
				m_nStatus = 4098;
				m_pwindowView.stop();
				break;

			// A click on any other view leaves m_nStatus as it was, so the packet resends the
			// previous code or the initial Intent value.
			default:
				break;
			}
			
			// The enable field is hard-set to 1. The type and reserved values are those received
			// in the Intent.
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
	 * Bound to the main thread because it is created with the Activity, so the Toast call runs on
	 * the UI thread.
	 */
	Handler m_handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			
			switch (msg.what) {
			case 32816:
				Toast.makeText(MaDevPwindowActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_dev_pwindow);

        // The custom view is added programmatically and fills ll_view in both directions.
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_view);
		m_pwindowView = new PwindowView(this);
		layout.addView(m_pwindowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        
        ButtonUtil.setButtonListener(MaDevPwindowActivity.this, R.id.btn_open, listener);
        ButtonUtil.setButtonListener(MaDevPwindowActivity.this, R.id.btn_stop, listener);
        ButtonUtil.setButtonListener(MaDevPwindowActivity.this, R.id.btn_close, listener);
        ButtonUtil.setButtonListener(MaDevPwindowActivity.this, R.id.btn_back, listener);
        
        // Absent int extras fall back to 0, and an absent switch id leaves the field null.
        Intent intent = getIntent();
		m_strSwitchId = intent.getStringExtra("DEVICE_SWITCH_ID");
		m_nIsEnable = intent.getIntExtra("DEVICE_IS_ENABLE", 0);
		m_nType = intent.getIntExtra("DEVICE_TYPE", 0);
		m_nReserved = intent.getIntExtra("DEVICE_RESERVED", 0);
		m_nStatus = intent.getIntExtra("DEVICE_STATUS", 0);
    }
}
