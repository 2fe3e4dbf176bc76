/*
 * Remote-control screen for an air-conditioning device. onCreate wires fourteen buttons to one
 * click listener and copies the device's switch id, type, reserved and status values from the
 * launching intent into fields. Each click except back maps its button to a numeric status code,
 * stores the code in m_nStatus and sends a DevicePacket through NetSingleton. The packet is sent
 * with m_handler so the reply comes back to this activity, and m_handler shows a success toast on
 * message 32816. The fields are filled in onCreate before any click can happen, and every packet
 * is built from them.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.network.DevicePacket;
import com.network.NetSingleton;
import com.bratato.R;

/**
 * 空调
 * 
 * 
 */

public class MaDevAirActivity extends MaBaseActivity {

	int m_nIsEnable;
	int m_nReserved;
	int m_nStatus;
	int m_nType;
	/**
	 * Null when the intent lacks the DEVICE_SWITCH_ID extra; it is passed unchanged into every
	 * packet.
	 */
	String m_strSwitchId;

	private final String TAG = "Smart_"+this.getClass().getSimpleName();

	/**
	 * Flips on each press of the study button and picks which of its two codes is sent: the first
	 * press sends 20531, the next 20532, then 20531 again.
	 */
	boolean m_bIsStudy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dev_air);

		ButtonUtil.setButtonListenerEx(this, R.id.btn_horizontal, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_vertical, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_windUp, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_windDown, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_powerOn, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_powerOff, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_temperatureUp, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_temperatureDown, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_cold, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_hot, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_wind, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_wet, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_back, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_study, m_listener);

		Intent intent = this.getIntent();
		m_strSwitchId = intent.getStringExtra("DEVICE_SWITCH_ID");
		// getIntExtra falls back to 0 for any missing extra, so an intent without them yields
		// enable, type, reserved and status all 0.
		m_nIsEnable= intent.getIntExtra("DEVICE_IS_ENABLE", 0);
		m_nType= intent.getIntExtra("DEVICE_TYPE", 0);
		m_nReserved= intent.getIntExtra("DEVICE_RESERVED", 0);
		m_nStatus= intent.getIntExtra("DEVICE_STATUS", 0);

	}

	// 设备控制
	View.OnClickListener m_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int nID = v.getId();
			// Back closes the screen and returns before the packet code runs, so no command is
			// sent for it. The transition override comes right after finish so the slide animation
			// replaces the default one.
			if (nID == R.id.btn_back) {
				finish();
				MaDevAirActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				return;
			}
			else {

				// 红外空调状态码
				switch (nID) {
				case R.id.btn_study:
					if(m_bIsStudy) {
						m_nStatus = 20532;
						m_bIsStudy = false;
					}
					else
					{
						m_nStatus = 20531;
						m_bIsStudy = true;
					}

					break;
				case R.id.btn_horizontal:
					m_nStatus = 20511;
					break;
				case R.id.btn_vertical:
					m_nStatus = 20512;
					break;
				case R.id.btn_windUp:
					m_nStatus = 20515;
					break;
				case R.id.btn_windDown:
					m_nStatus = 20516;
					break;
				case R.id.btn_powerOn:
					m_nStatus = 4097;
					break;
				case R.id.btn_powerOff:
					m_nStatus = 4098;
					break;
				case R.id.btn_temperatureUp:
					m_nStatus = 20513;
					break;
				case R.id.btn_temperatureDown:
					m_nStatus = 20514;
					break;
				case R.id.btn_cold:
					m_nStatus = 20517;
					break;
				case R.id.btn_hot:
					m_nStatus = 20518;
					break;
				case R.id.btn_wind:
					m_nStatus = 20519;
					break;
				case R.id.btn_wet:
					m_nStatus = 20520;
					break;
				}
			}
			// A fresh packet is built for each click from the intent fields plus the new status.
			// The enable flag is fixed at 1 rather than taken from m_nIsEnable.
			DevicePacket newPt = new DevicePacket();
			newPt.setSwitchID(m_strSwitchId);
			newPt.setIsEnable(1);
			newPt.setElecType(m_nType);
			newPt.setReserved(m_nReserved);
			newPt.setStatus(m_nStatus);
			NetSingleton.getSingleton().ctrlDevice(m_handler, newPt);
		}
	};

	// 处理handler消息
	Handler m_handler = new Handler() {

		// A Handler built with no looper argument binds to the thread that creates the activity,
		// so this runs on the UI thread, where showing a toast is allowed.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			msg.getData();


			int what = msg.what;
			// Only reply 32816 gives feedback and other codes are ignored; a toast duration of 0
			// equals Toast.LENGTH_SHORT.
			switch (what) {
			case 32816: // 控制成功
				Toast.makeText(MaDevAirActivity.this, MaDevAirActivity.this.getString(R.string.all_ctrl_success),0).show();
				break;

			default:
				break;
			}
		}
	};


}
