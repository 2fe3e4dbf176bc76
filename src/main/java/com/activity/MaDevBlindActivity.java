/*
 * Curtain control screen. onCreate embeds a BlindView that fills ll_view, registers the open,
 * stop, close and back buttons, and loads the device fields from the launching intent. A click on
 * open, close or stop first drives the BlindView, then sets the matching status code (4097, 4098
 * or 4099). It then sends a DevicePacket through NetSingleton with m_handler as the reply target,
 * and m_handler toasts on reply 32816.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.network.DevicePacket;
import com.network.NetSingleton;
import com.bratato.R;
import com.view.BlindView;

/**
 * 窗帘
 * 
 * 
 */

public class MaDevBlindActivity extends MaBaseActivity {

	int m_nIsEnable;
	int m_nReserved;
	int m_nStatus;
	int m_nType;
	String m_strSwitchId;

	private final String TAG = "Smart_"+this.getClass().getSimpleName();

	BlindView m_blindView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dev_blind);

		LinearLayout ll_view = (LinearLayout)findViewById(R.id.ll_view);
		m_blindView = new BlindView(this);
		// MATCH_PARENT on both axes lets the curtain drawing take up all of ll_view.
		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		ll_view.addView(m_blindView,vp);

		ButtonUtil.setButtonListener(this, R.id.btn_open,listener);
		ButtonUtil.setButtonListener(this, R.id.btn_stop,listener);
		ButtonUtil.setButtonListener(this, R.id.btn_close,listener);
		ButtonUtil.setButtonListener(this, R.id.btn_back,listener);


		Intent intent = this.getIntent();
		m_strSwitchId = intent.getStringExtra("DEVICE_SWITCH_ID");
		m_nIsEnable= intent.getIntExtra("DEVICE_IS_ENABLE", 0);
		m_nType= intent.getIntExtra("DEVICE_TYPE", 0);
		m_nReserved= intent.getIntExtra("DEVICE_RESERVED", 0);
		// Missing int extras default to 0. A missing switch id leaves m_strSwitchId null, and that
		// null is still placed in every packet.
		m_nStatus= intent.getIntExtra("DEVICE_STATUS", 0);

	}

	// 设备控制
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int nId = v.getId();
			// Back finishes with a slide animation and returns before a packet is built, so it
			// sends nothing.
			if (nId == R.id.btn_back) {
				finish();
				MaDevBlindActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				return;
			}
			else switch(nId){
				case R.id.btn_open:
					m_nStatus = 4097;
					// The local view moves at once, before the network call, so it shows the
					// requested motion whether or not the device replies with success.
					m_blindView.open();
					break;
				case R.id.btn_close:
					m_nStatus = 4098;
					m_blindView.close();
					break;
				case R.id.btn_stop:
					m_nStatus = 4099;
					m_blindView.stop();
					break;
			}


			// The enable flag is always 1; type and reserved come unchanged from the intent.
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

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			msg.getData();

			int what = msg.what;
			// Only 32816 triggers feedback and other replies are ignored; a duration of 0 is
			// Toast.LENGTH_SHORT.
			switch (what) {
				case 32816: // 控制成功
					Toast.makeText(MaDevBlindActivity.this, MaDevBlindActivity.this.getString(R.string.all_ctrl_success),0).show();
					break;

				default:
					break;
			}
		}
	};
}
