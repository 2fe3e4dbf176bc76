/*
 * Door-access control screen with power on, power off, a door toggle and back buttons. onCreate
 * keeps the door button returned by ButtonUtil so its background can show an open or closed
 * picture, and it reads the device fields from the intent. Each click other than back sets
 * m_nStatus to 4097 (with the open picture) or 4098 (with the closed picture). It then sends a
 * DevicePacket through NetSingleton, and m_handler toasts on reply 32816.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.network.DevicePacket;
import com.network.NetSingleton;
import com.bratato.R;

/**
 * 门禁
 * 
 * 
 */

public class MaDevDoorActivity extends MaBaseActivity {

	private Button m_btnDoor;
	int m_nIsEnable;
	int m_nReserved;
	int m_nStatus;
	int m_nType;
	String m_strSwitchId;
	/**
	 * Changed only by the door button itself; the power buttons change the picture but not this
	 * flag.
	 */
	private boolean m_bIsOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dev_door);

		ButtonUtil.setButtonListener(this, R.id.btn_powerOn,listener);
		ButtonUtil.setButtonListener(this, R.id.btn_powerOff,listener);
		// Kept as a field because the listener swaps this button's background on every command.
		m_btnDoor = ButtonUtil.setButtonListener(this, R.id.btn_door,listener);
		ButtonUtil.setButtonListener(this, R.id.btn_back,listener);

		Intent intent = this.getIntent();
		m_strSwitchId = intent.getStringExtra("DEVICE_SWITCH_ID");
		m_nIsEnable= intent.getIntExtra("DEVICE_IS_ENABLE", 0);
		m_nType= intent.getIntExtra("DEVICE_TYPE", 0);
		m_nReserved= intent.getIntExtra("DEVICE_RESERVED", 0);
		m_nStatus= intent.getIntExtra("DEVICE_STATUS", 0);

	}

	// 设备控制
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int nId = v.getId();
			// Back returns before any packet is built, so leaving the screen sends nothing.
			if (nId == R.id.btn_back) {
				finish();
				MaDevDoorActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				return;
			}
			else switch(nId){
				case R.id.btn_powerOn:
					m_nStatus = 4097;
					m_btnDoor.setBackgroundResource(R.drawable.dev_door_open);
					break;
				case R.id.btn_powerOff:
					m_nStatus = 4098;
					m_btnDoor.setBackgroundResource(R.drawable.dev_door_close);
					break;
				case R.id.btn_door:
					// Example: from false, the first door press sets the flag true, shows the open
					// image and sends 4097, and the next press sends 4098. If power off is pressed
					// while the flag is true, the next door press still takes the closed branch
					// and sends 4098 again.
					if( m_bIsOpen)
					{
						m_bIsOpen = false;
						m_btnDoor.setBackgroundResource(R.drawable.dev_door_close);
						m_nStatus = 4098;
					}
					else {
						m_bIsOpen = true;
						m_btnDoor.setBackgroundResource(R.drawable.dev_door_open);
						m_nStatus = 4097;
					}
					break;
			}

			// Enable is fixed at 1; switch id, type and reserved come from the intent as read in
			// onCreate.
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
	Handler m_handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			msg.getData();
			
			int what = msg.what;
			// Only 32816 produces the success toast, with duration 0, which is Toast.LENGTH_SHORT.
			switch(what){
			case 32816: // 控制成功
				Toast.makeText(MaDevDoorActivity.this, MaDevDoorActivity.this.getString(R.string.all_ctrl_success),0).show();
				break;
				
			default:
				break;
			}
		}
	};

}
