/*
 * Shows the current temperature of one device given by the DEVICE_NUMBER extra, with the TITLE
 * extra as heading. onCreate sends a GetDevStatus request through NetManage and shows a wait
 * dialog; the refresh button repeats both. m_handler receives the reply, dismisses the dialog,
 * finds the temperature action in the parsed status and writes it into the status text.
 */
package com.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;

import java.util.HashMap;
import java.util.List;

public class MaDevTempActivity extends MaBaseActivity {

	private TextView mTvStatus;
	private int mDevNo;
	private int[] mStatus;
	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
	private LoadingDialog m_dialogWait;

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// The dialog is dismissed first so it is not left showing over a closing screen.
				if (m_dialogWait != null) {
					m_dialogWait.dismiss();
				}
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_refresh:
				getStatus();
				m_dialogWait.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_temp);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);

		ButtonUtil.setButtonListener(this, R.id.btn_refresh, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_back, listener);
		mTvStatus = (TextView) findViewById(R.id.tv_status);

		Intent intent = getIntent();
		mDevNo = intent.getIntExtra("DEVICE_NUMBER", -1);
		if (mDevNo == -1) {
			finish();
			return;
		}
		mStatus = intent.getIntArrayExtra("DEVICE_STATUS_ARRAY");

		String title = intent.getStringExtra("TITLE");
		tvTitle.setText(title);

		// The request goes out before the wait dialog is created, which is why m_handler checks
		// m_dialogWait for null.
		getStatus();

		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		m_dialogWait.show();
	}

	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Replies that arrive once m_bIsActivityFinished, inherited from MaBaseActivity, is
			// set are dropped.
			if (m_bIsActivityFinished)
				return;
			if (msg.what == 41222) {
				if (m_dialogWait != null) {
					m_dialogWait.dismiss();
				}
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() == null) {
					return;
				}
				if (stDocument.getLabel().equals("GetDevStatus")) {
					StructDeviceAction result = XmlDevice.parseDeviceInfoList(stDocument.getDocument(),
							"GetDevStatus");
					// An error code of "00" marks success; any other result leaves the displayed
					// text unchanged.
					if (result != null && result.getmErrNo() != null && result.getmErrNo().equals("00")) {
						List<StructDeviceAction.DeviceAction> actionList = result.getmActionList();
						String strTemp = "";
						// Takes the first action with this exact name; if none matches, strTemp
						// stays empty and the text is formatted with an empty value.
						for (int i = 0; i < actionList.size(); i++) {
							StructDeviceAction.DeviceAction action = actionList.get(i);
							// Integer division gives the whole part and the absolute remainder,
							// padded to two digits, gives the fraction: 2345 gives "23.45", -250
							// gives "-2.50".
							if (action.getActionName() != null && action.getActionName().equals("curTemptrue")) {
								// status is in hundredths of a degree
								strTemp = String.valueOf(action.getIntStatus() / 100) + "."
										+ String.format("%02d", Math.abs(action.getIntStatus() % 100));
								break;
							}
						}
						String current = getString(R.string.dev_status_current_temp);

						// The resource string is used as a format pattern that receives the
						// temperature text as its only argument.
						mTvStatus.setText(String.format(current, strTemp));
					}
				}
			}
		}

	};

	private void getStatus() {
		if (mEditMapLabel != null) {
			mEditMapLabel.clear();
			// Only the device number is sent, as the prefix before '|' plus the number; device 12
			// gives "S32,0,255|12".
			mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetDevStatus", mEditMapLabel,
					R.array.GetDevActionLabel);
		}
	}
}
