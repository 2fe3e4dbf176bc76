/*
 * Shows three on/off switches of one device as images and toggles each one through NetManage.
 * onCreate requires the DEVICE_NUMBER extra and a three-element DEVICE_STATUS_ARRAY, draws that
 * status, then asks for a fresh GetDevStatus. mStatus is the shared state: clicks read it to
 * choose the value to send, and m_handler rewrites it from GetDevStatus replies and from
 * successful CtrlDev replies before redrawing the images. A status of 1 draws button_close; any
 * other value draws button_open.
 */
package com.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.activity.MaBaseActivity;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDocument;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.HashMap;
import java.util.List;

public class MaDevThreeSwitchActivity extends MaBaseActivity {
	private int mDevNo;
	private String[] mGetDevActLabel;
	private ImageView mLed1;
	private ImageView mLed2;
	private ImageView mLed3;
	/**
	 * One status per switch, positions 0 to 2 matching mLeds; onCreate guarantees length 3.
	 */
	private int[] mStatus;

	/**
	 * The same views as mLed1 to mLed3, held in an array so a reply's Index can pick the image
	 * directly.
	 */
	private ImageView[] mLeds;

	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();

	View.OnClickListener m_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// Set before finish so m_handler drops replies that arrive while the screen
				// closes.
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.iv_led1: {
				// Status 1 sends 2 and any other status sends 1; the last argument is the switch
				// position, 0 here, and the other two switches repeat this with 1 and 2.
				if (mStatus[0] == 2) {
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, 1, 0);
				} else if (mStatus[0] == 1) {
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, 2, 0);
				} else {
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, 1, 0);
				}
				break;
			}
			case R.id.iv_led2: {
				if (mStatus[1] == 2) {
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, 1, 1);
				} else if (mStatus[1] == 1) {
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, 2, 1);
				} else {
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, 1, 1);
				}
				break;
			}
			case R.id.iv_led3: {
				if (mStatus[2] == 2) {
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, 1, 2);
				} else if (mStatus[2] == 1) {
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, 2, 2);
				} else {
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, 1, 2);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_zigbee_three_led);

		ViewUtil.setViewListener(this, R.id.btn_back, m_listener);
		mLed1 = (ImageView) ViewUtil.setViewListener(this, R.id.iv_led1, m_listener);
		mLed2 = (ImageView) ViewUtil.setViewListener(this, R.id.iv_led2, m_listener);
		mLed3 = (ImageView) ViewUtil.setViewListener(this, R.id.iv_led3, m_listener);

		mLeds = new ImageView[3];
		mLeds[0] = mLed1;
		mLeds[1] = mLed2;
		mLeds[2] = mLed3;

		Intent intent = getIntent();
		mDevNo = intent.getIntExtra("DEVICE_NUMBER", -1);
		if (mDevNo == -1) {
			finish();
			return;
		}
		mStatus = intent.getIntArrayExtra("DEVICE_STATUS_ARRAY");

		// A missing or wrongly sized array closes the screen, so the later code can index 0 to 2
		// without checks.
		if (mStatus == null || mStatus.length != 3) {
			finish();
			return;
		} else {
			// Draws the intent's status before any reply arrives; the label array must be loaded
			// before getStatus because the request passes it.
			updateStatus();
			mGetDevActLabel = getResources().getStringArray(R.array.GetDevActionLabel);
			getStatus();
		}
	}

	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (m_bIsActivityFinished)
				return;
			msg.getData();
			if (msg.what == 41222) {
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() == null) {
					return;
				}
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
				if (stDocument.getLabel().equals("CtrlDev")) {
					// CtrlDev replies are parsed into a label-to-value map and applied by
					// processCtrlOperation.
					HashMap<String, String> ctrlInfo = XmlDevice.parseThird(stDocument.getDocument());
					processCtrlOperation(ctrlInfo);
				} else if (stDocument.getLabel().equals("GetDevStatus")) {
					StructDeviceAction result = XmlDevice.parseDeviceInfoList(stDocument.getDocument(),
							"GetDevStatus");
					if (result != null && result.getmErrNo() != null && result.getmErrNo().equals("00")) {
						List<StructDeviceAction.DeviceAction> actionList = result.getmActionList();
						// Statuses are taken by position: the first three actions fill mStatus[0]
						// to mStatus[2], extra actions are ignored and a shorter list leaves the
						// remaining entries as they were.
						for (int i = 0; i < actionList.size(); i++) {
							if (i == 0)
								mStatus[0] = actionList.get(i).getIntStatus();
							else if (i == 1)
								mStatus[1] = actionList.get(i).getIntStatus();
							else if (i == 2)
								mStatus[2] = actionList.get(i).getIntStatus();
						}
						updateStatus();
					} else {
						// A failed status reply keeps the old status and only shows a toast.
						UiUtil.showToastTips(R.string.all_refresh_data_fail);
					}
				}
			}

		}

	};

	private void updateStatus() {
		if (mStatus[0] == 1) {
			mLed1.setImageResource(R.drawable.button_close);
		} else {
			mLed1.setImageResource(R.drawable.button_open);
		}

		if (mStatus[1] == 1) {
			mLed2.setImageResource(R.drawable.button_close);
		} else {
			mLed2.setImageResource(R.drawable.button_open);
		}

		if (mStatus[2] == 1) {
			mLed3.setImageResource(R.drawable.button_close);
		} else {
			mLed3.setImageResource(R.drawable.button_open);
		}
	}

	private void getStatus() {
		if (mEditMapLabel != null) {
			mEditMapLabel.clear();
			// Device 5 is sent as "S32,0,255|5".
			mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetDevStatus", mEditMapLabel,
					mGetDevActLabel);
		}
	}

	private void processCtrlOperation(HashMap<String, String> ctrlInfo) {
		// Err must resolve to "00"; a null or any other result shows the failure toast and changes
		// nothing.
		if (XmlDevice.getLabelResult(ctrlInfo.get("Err")) == null
				|| !XmlDevice.getLabelResult(ctrlInfo.get("Err")).equals("00")) {
			UiUtil.showToastTips(R.string.all_ctrl_fail);
			return;
		}

		int ndevNo, nIndex, nCtrl;
		// All three fields must be present; a reply lacking any of them is ignored without a
		// toast.
		if (ctrlInfo.containsKey("DevNo") && ctrlInfo.containsKey("Index")
				&& ctrlInfo.containsKey("Ctrl")) {
			try {
				ndevNo = Integer.parseInt(XmlDevice.getLabelResult(ctrlInfo.get("DevNo")));
				nIndex = Integer.parseInt(XmlDevice.getLabelResult(ctrlInfo.get("Index")));
				nCtrl = Integer.parseInt(XmlDevice.getLabelResult(ctrlInfo.get("Ctrl")));
			} catch (NumberFormatException e) {
				UiUtil.showToastTips(R.string.all_ctrl_fail);
				return;
			}
			// Replies for another device number are ignored without a toast.
			if (ndevNo == mDevNo) {
				// The range check keeps an out-of-range Index from indexing mStatus or mLeds,
				// though the success toast is still shown. Example: Index 1 with Ctrl 2 sets
				// mStatus[1] to 2 and draws button_open.
				if (nIndex >= 0 && nIndex < 3) {
					mStatus[nIndex] = nCtrl;
					if (nCtrl == 2) {
						mLeds[nIndex].setImageResource(R.drawable.button_open);
					} else if (nCtrl == 1) {
						mLeds[nIndex].setImageResource(R.drawable.button_close);
					} else {
						mLeds[nIndex].setImageResource(R.drawable.button_open);
					}
				}
				UiUtil.showToastTips(R.string.all_ctrl_success);
			}
		}
	}

}
