/*
 * LED panel control screen. A ColorPickerView added to ll_layout sends a colour command whenever
 * its colour changes, and the power on, power off and back buttons share a click listener. The
 * colour callback packs three bits per channel into m_nStatus and sets 0x3 in bits 12 and 13,
 * while the power keys send 4097 or 4098. Both paths build a DevicePacket from the intent fields
 * and send it through NetSingleton with m_handler, which toasts on reply 32816.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.view.ColorPickerView;

/**
 * LED屏
 * 
 * 
 */

public class MaDevLedActivity extends MaBaseActivity {

	int m_nIsEnable;
	int m_nReserved;
	int m_nStatus;
	int m_nType;
	String m_strSwitchId;

	private final String TAG = "Smart_"+this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dev_led);

		// The intent fields are read before the picker and buttons are set up, so they are set
		// before any callback can build a packet.
		Intent intent = this.getIntent();
		m_strSwitchId = intent.getStringExtra("DEVICE_SWITCH_ID");
		m_nIsEnable= intent.getIntExtra("DEVICE_IS_ENABLE", 0);
		m_nType= intent.getIntExtra("DEVICE_TYPE", 0);
		m_nReserved= intent.getIntExtra("DEVICE_RESERVED", 0);
		m_nStatus= intent.getIntExtra("DEVICE_STATUS", 0);

		LinearLayout ll_layout = (LinearLayout)this.findViewById(R.id.ll_layout);
		try{
			// The picker starts at white. Creating it and adding it sit inside try, so a failure
			// there is printed and the screen goes on without a picker, and the buttons below are
			// still registered.
			ColorPickerView pickview = new ColorPickerView(this, Color.WHITE,new ColorPickerView.OnColorChangedListener(){

				@Override
				public void colorChanged(int color) {
					// Each shift keeps the top three bits of one 8-bit channel of an ARGB int: red
					// bits 21–23, green 13–15, blue 5–7. Example: white 0xFFFFFFFF gives 7, 7, 7
					// and a status of 0x3000|0x1C0|0x38|7 = 0x31FF = 12799. Pure red 0xFFFF0000
					// gives 7, 0, 0 and 0x31C0 = 12736.
					int red = (color >> 21) & 0x7;
					int green = (color >> 13) & 0x7;
					int blue = (color >> 5) & 0x7;
					m_nStatus = (0x3 << 12) | (red << 6) | (green << 3) | (blue << 0);

					// One packet is sent per colour callback, so each change the picker reports
					// becomes its own command.
					DevicePacket newPt = new DevicePacket();
					newPt.setSwitchID(m_strSwitchId);
					newPt.setIsEnable(1);
					newPt.setElecType(m_nType);
					newPt.setReserved(m_nReserved);
					newPt.setStatus(m_nStatus);
					NetSingleton.getSingleton().ctrlDevice(m_handler, newPt);
				}

			});
			ll_layout.addView(pickview);
		}
		catch(Exception e)
		{e.printStackTrace();}

		ButtonUtil.setButtonListener(this, R.id.btn_back,m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_powerOn,m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_powerOff,m_listener);
	}

	// 设备控制
	View.OnClickListener m_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int nID = v.getId();
			if (nID == R.id.btn_back) {
				finish();
				MaDevLedActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				return;
			}
			else {

				// Besides back, only the two power keys use this listener, so these cases cover
				// every click that reaches here.
				switch (nID) {
				case R.id.btn_powerOn:
					m_nStatus = 4097;
					break;
				case R.id.btn_powerOff:
					m_nStatus = 4098;
					break;
				}
			}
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
			// Only 32816 shows the success toast; a duration of 0 is Toast.LENGTH_SHORT.
			switch (what) {
				case 32816: // 控制成功
					Toast.makeText(MaDevLedActivity.this, MaDevLedActivity.this.getString(R.string.all_ctrl_success),0).show();
					break;

				default:
					break;
			}
		}
	};
	
}
