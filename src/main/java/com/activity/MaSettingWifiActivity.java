/*
 * Wi-Fi settings screen. onCreate asks NetManage for the current parameters and shows a wait
 * dialog. The handler fills the SSID, key, switch and mode from the get reply and only then shows
 * the confirm button. The mode is picked in SimpleListActivity, and its index comes back through
 * onActivityResult. Confirm writes the fields into the received parameter object and sends it with
 * setWifiNetworkPara, and the set reply or a timeout closes the dialog with a toast.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miledor.SimpleListActivity;
import com.android.LoadingDialog;
import com.view.SlipButton;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructWifiNetworkPara;

public class MaSettingWifiActivity extends MaBaseActivity {

	private final String TAG = "Activity_" + getClass().getSimpleName();

	private SlipButton m_slipBtn;
	private TextView m_mode;
	private EditText m_pwd;
	private EditText m_ssid;
	private Button m_btnSure;
	/**
	 * Mode labels from R.array.SettingWifiMode; m_modePos is an index into this array.
	 */
	private String[] m_wifiModes;

	private int m_modePos;

	private LoadingDialog m_dialogWait = null;
	private StructWifiNetworkPara m_stWifiNetworkPara;
	private int m_changeInfo;

	/**
	 * The callback returns false, so the Handler's own handleMessage also runs; this Handler does
	 * not override it.
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			case 0x9101:	// 获取Wi-Fi参数的响应
				// The null checks cover a reply handled before onCreate assigns m_dialogWait.
				if (m_dialogWait != null) {
					m_dialogWait.dismiss();
				}
				m_stWifiNetworkPara = (StructWifiNetworkPara) msg.obj;
				m_ssid.setText(m_stWifiNetworkPara.getSsid());
				m_pwd.setText(m_stWifiNetworkPara.getKey());
				m_slipBtn.setCheck(m_stWifiNetworkPara.getWifiSw() == 1);

				// A mode index is accepted only when it is below the array length; otherwise the
				// label and m_modePos keep their previous values. For example, with three labels a
				// value of 5 leaves mode 0 shown.
				if (m_stWifiNetworkPara.getWfecmd() < m_wifiModes.length) {
					m_modePos = m_stWifiNetworkPara.getWfecmd();
					m_mode.setText(m_wifiModes[m_modePos]);
				}

				// The reported value is kept so that confirm can OR its bits into the outgoing
				// object.
				m_changeInfo = m_stWifiNetworkPara.getChangeInfo();
				// The confirm button becomes visible only here, after m_stWifiNetworkPara has been
				// assigned, so the confirm handler never runs against a null object.
				m_btnSure.setVisibility(View.VISIBLE);
				break;
			case 0xA101:	// 设置Wi-Fi参数的响应
				if (m_dialogWait != null) {
					m_dialogWait.dismiss();
				}
				Toast.makeText(MaSettingWifiActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
				break;
			case 0x2FFF:	// 超时
				if (m_dialogWait != null) {
					m_dialogWait.dismiss();
				}
				Toast.makeText(MaSettingWifiActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
				break;

			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_setting_wifi);

		m_slipBtn = (SlipButton) findViewById(R.id.sbtn_enable_wifi);

		m_ssid = (EditText) findViewById(R.id.et_SSID);
		m_pwd = (EditText) findViewById(R.id.et_pwd);

		m_mode = (TextView) findViewById(R.id.tv_wifi_mode);
		m_wifiModes = getResources().getStringArray(R.array.SettingWifiMode);
		// Mode 0 is shown until the reply supplies a valid index.
		m_mode.setText(m_wifiModes[0]);
		m_modePos = 0;

		NetManage.getSingleton().GetWifiNetworkPara(m_handler);

		// 选择Wi-Fi模式
		findViewById(R.id.ll_wifi_mode).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Request code 1 is matched in onActivityResult, and the current index is passed
				// as SEL_ITEM_POS.
				intent.putExtra("POSITION", 0);
				intent.putExtra("TITLE", getString(R.string.setting_wifi_mode));
				intent.putExtra("STRING_LIST", m_wifiModes);
				intent.putExtra("SEL_ITEM_POS", m_modePos);
				intent.setClass(MaSettingWifiActivity.this, SimpleListActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MaSettingWifiActivity.this.finish();
				MaSettingWifiActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		m_btnSure = (Button) findViewById(R.id.btn_sure);
		m_btnSure.setVisibility(View.INVISIBLE);
		m_btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_stWifiNetworkPara.setSsid(m_ssid.getText().toString());
				m_stWifiNetworkPara.setKey(m_pwd.getText().toString());
				m_stWifiNetworkPara.setWifiSw(m_slipBtn.isSelect() ? 1 : 0);
				m_stWifiNetworkPara.setWfecmd(m_modePos);
				// The OR sets the low nine bits on top of the reported value. For example, a
				// reported 0x200 is sent as 0x3ff.
				m_stWifiNetworkPara.setChangeInfo(m_changeInfo | 0x1ff);
				NetManage.getSingleton().setWifiNetworkPara(m_handler, m_stWifiNetworkPara);

				// The wait dialog stays up until the set reply or the timeout message dismisses
				// it.
				m_dialogWait.show();
			}
		});

		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		m_dialogWait.show();
	}

	/**
	 * Only the first back press, with repeat count 0, finishes the screen. Both branches return
	 * false, reporting the key as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			MaSettingWifiActivity.this.finish();
			MaSettingWifiActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 返回结果
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 1 is used.
		if (requestCode == 1 && resultCode == RESULT_OK) {// Wi-Fi模式
			int num = data.getIntExtra("POSITION", -1);
			String content = data.getStringExtra("CONTENT");
			m_mode.setText(content);
			int type = data.getIntExtra("EDIT_TYPE", 0);
			// The label is always updated from CONTENT, but m_modePos changes only when EDIT_TYPE
			// is 3; otherwise the label and the index that is sent can differ.
			if (3 == type) {
				m_modePos = data.getIntExtra("SEL_ITEM_POS", 0);
			}
		}
	}

	@Override
	protected void onStop() {
		// The wait dialog is dismissed so it is not left showing after the screen stops.
		if (m_dialogWait != null) {
			m_dialogWait.dismiss();
		}
		super.onStop();
	}

}
