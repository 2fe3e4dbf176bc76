/*
 * Presents an air-conditioner remote screen for one device, whose number arrives as the
 * DEVICE_NUMBER intent extra. onCreate wires the buttons to a shared listener, registers the power
 * key and creates the wait dialog. A handled key click stores its key index and calls reqCtrlRm,
 * which sends a CtrlDev request through NetManage with m_handler as the reply target. m_handler
 * then hides the dialog and shows a toast built from the CtrlDev reply.
 */
package com.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.activity.MaBaseActivity;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.util.ViewUtil;
import com.util.UiUtil;

import java.util.HashMap;

public class MaDevRmAirConditioningAcitvity extends MaBaseActivity {

	private Context m_context;
	private Dialog m_winDialog;
	private int mDevNo;
	private int mKeyIndex;
	/**
	 * Maps a view id, written as decimal text, to a key index; onCreate puts only the power id,
	 * with index 0.
	 */
	private HashMap<String, Integer> mhashMap = new HashMap<String, Integer>();

	/**
	 * Reused by every request: cleared and refilled on each call, so no field from an earlier
	 * request carries over.
	 */
	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
	private LoadingDialog m_dialogWait = null;

	View.OnClickListener m_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.vol_add:
			case R.id.vol_sub:
			case R.id.ch_add:
			case R.id.ch_sub:
			case R.id.ok:
			case R.id.home:
			case R.id.back:
			case R.id.left:
			case R.id.right:
			case R.id.up:
			case R.id.down:
			case R.id.set:
			case R.id.menu:
			case R.id.mute:
			case R.id.power:
				mKeyIndex = mhashMap.get(String.valueOf(v.getId()));
				reqCtrlRm();
				break;
			case R.id.btn_back:
				finish();
				// Called after finish so the closing screen plays the slide pair.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_menu:
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = this;

		setContentView(R.layout.activity_dev_rm_air_conditioning);

		ViewUtil.setViewListener(this, R.id.btn_back, m_listener);
		ViewUtil.setViewListener(this, R.id.btn_menu, m_listener);
		ViewUtil.setViewListener(this, R.id.power, m_listener);
		ViewUtil.setViewListener(this, R.id.speed_up, m_listener);
		ViewUtil.setViewListener(this, R.id.speed_down, m_listener);
		ViewUtil.setViewListener(this, R.id.temp_up, m_listener);
		ViewUtil.setViewListener(this, R.id.temp_down, m_listener);

		mhashMap.put(String.valueOf(R.id.power), 0);

		// A missing extra yields -1; the screen then closes before the wait dialog is created.
		mDevNo = getIntent().getIntExtra("DEVICE_NUMBER", -1);

		if (mDevNo == -1) {
			finish();
			return;
		}
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));

	}

	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Replies come with what 41222 and a StructDocument in obj. A reply without a label
			// returns before the dialog is dismissed.
			if (msg.what == 41222) {
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() == null) {
					return;
				}

				if (m_dialogWait != null && m_dialogWait.isShowing()) {
					m_dialogWait.dismiss();
				}
				// The dialog is dismissed for any labelled reply, but only a CtrlDev reply
				// produces a toast.
				if (stDocument.getLabel().equals("CtrlDev")) {
					UiUtil.showXmlResultToastTips(stDocument);
				}
			}
		}
	};

	private void showNumberDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.layout_tv_num, null);
		Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_winDialog.dismiss();
			}
		});
		m_winDialog = new Dialog(m_context, R.style.DialogBase);
		m_winDialog.setContentView(contentView);
		m_winDialog.show();
	}

	private void reqCtrlRm() {
		if (mEditMapLabel != null) {
			mEditMapLabel.clear();
			// Each value is the fixed prefix before '|' followed by the number as decimal text;
			// device 7 gives "S32,0,2147483648|7". Index is always 0 and Ctrl always 1 here.
			mEditMapLabel.put("Index", "S32,0,2147483648|" + 0);
			mEditMapLabel.put("DevNo", "S32,0,2147483648|" + mDevNo);
			mEditMapLabel.put("Ctrl", "S32,0,2147483648|" + 1);
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "CtrlDev", mEditMapLabel,
					new String[] { "Index", "DevNo", "Ctrl" });
			// m_handler dismisses this dialog when a labelled reply arrives.
			m_dialogWait.show();
		}
	}
}
