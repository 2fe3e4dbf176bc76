/*
 * Turns the on-screen TV remote buttons into CtrlDev requests for one device. When a key has no
 * stored code, it guides the user through learn, test and save steps. mhashMap maps each button id
 * to a key index from 0 to 13, and reqCtrlRm sends that index with the device number taken from
 * the Intent. Every reply comes back to m_handler, which chains the steps. A failed CtrlDev offers
 * IrEncode, a successful IrEncode offers IrEncodeTest, and a successful test offers IrEncodeSave,
 * whose result is shown as a toast. All request methods share one parameter map and one wait
 * dialog.
 */
package com.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.tech.custom.CustomDialog;
import com.tech.struct.StructDocument;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.HashMap;

/**
 * 遥控设备Tv操作界面
 */

public class MaDevRemoteTvActivity extends MaBaseActivity {

	/** 上下文 */
	private Context m_context;

	/** 设备号 */
	private int mDevNo;

	/**
	 * IR number from the IR_NUMBER extra. It is sent as IrDevNo in the learn, test and save
	 * requests.
	 */
	private int mIrDevNo;

	/** 按钮对应的遥控器按键编号 */
	private HashMap<String, Integer> mhashMap = new HashMap<String, Integer>();

	/** 请求参数的哈希表 */
	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();

	/** 等待的界面 */
	private LoadingDialog m_dialogWait = null;

	/**
	 * Number-pad dialog. It is replaced each time showNumberDialog runs.
	 */
	private Dialog m_winDialog;

	/**
	 * Index of the most recently pressed remote key. m_handler reads it when a CtrlDev reply
	 * fails, so the learn prompt always uses the latest press.
	 */
	private int mKeyIndex;





	/** 按钮监听事件 */
	View.OnClickListener m_listener = new View.OnClickListener() {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_back: /** 返回 */
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			case R.id.btn_menu:
				break;
			case R.id.number: /** 数字 */

				showNumberDialog();
				break;
			case R.id.ch_add: /** 通道加 */
			case R.id.vol_add: /** 声音加 */
			case R.id.ch_sub: /** 通道减 */
			case R.id.vol_sub: /** 声音减 */
			case R.id.back: /** 返回 */
			case R.id.menu: /** 主菜单 */
			case R.id.home: /** HOME */
			case R.id.mute: /** 静音 */
			case R.id.set: /** 设置 */
			case R.id.up: /** 上 */
			case R.id.down: /** 下 */
			case R.id.left: /** 左 */
			case R.id.right: /** 右 */
			case R.id.ok: /** 确认 */
				// The id is turned into the string key used in mhashMap. Every id in this case
				// group has an entry, so unboxing always finds a value. For example, vol_add gives
				// 1 and ok gives 13.
				mKeyIndex = mhashMap.get(String.valueOf(v.getId()));
				reqCtrlRm(mKeyIndex);
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		m_context = this;

		setContentView(R.layout.activity_dev_rm_tv);

		/** 设置监听 */
		ViewUtil.setViewListener(this, R.id.btn_back, m_listener);
		ViewUtil.setViewListener(this, R.id.btn_menu, m_listener);
		ViewUtil.setViewListener(this, R.id.ch_add, m_listener);
		ViewUtil.setViewListener(this, R.id.vol_add, m_listener);
		ViewUtil.setViewListener(this, R.id.ch_sub, m_listener);
		ViewUtil.setViewListener(this, R.id.vol_sub, m_listener);
		ViewUtil.setViewListener(this, R.id.back, m_listener);
		ViewUtil.setViewListener(this, R.id.menu, m_listener);
		ViewUtil.setViewListener(this, R.id.home, m_listener);
		ViewUtil.setViewListener(this, R.id.mute, m_listener);
		ViewUtil.setViewListener(this, R.id.set, m_listener);
		ViewUtil.setViewListener(this, R.id.number, m_listener);
		ViewUtil.setViewListener(this, R.id.up, m_listener);
		ViewUtil.setViewListener(this, R.id.down, m_listener);
		ViewUtil.setViewListener(this, R.id.left, m_listener);
		ViewUtil.setViewListener(this, R.id.right, m_listener);
		ViewUtil.setViewListener(this, R.id.ok, m_listener);

		/** 控件和遥控器操作编号对应 */
		mhashMap.put(String.valueOf(R.id.ch_add), 0);
		// Indices follow this order from 0 (ch_add) to 13 (ok). The same value is sent as Ctrl
		// and, after a failed control, as KeyValue in the learn request.
		mhashMap.put(String.valueOf(R.id.vol_add), 1);
		mhashMap.put(String.valueOf(R.id.ch_sub), 2);
		mhashMap.put(String.valueOf(R.id.vol_sub), 3);
		mhashMap.put(String.valueOf(R.id.back), 4);
		mhashMap.put(String.valueOf(R.id.menu), 5);
		mhashMap.put(String.valueOf(R.id.home), 6);
		mhashMap.put(String.valueOf(R.id.mute), 7);
		mhashMap.put(String.valueOf(R.id.set), 8);
		mhashMap.put(String.valueOf(R.id.up), 9);
		mhashMap.put(String.valueOf(R.id.down), 10);
		mhashMap.put(String.valueOf(R.id.left), 11);
		mhashMap.put(String.valueOf(R.id.right), 12);
		mhashMap.put(String.valueOf(R.id.ok), 13);

		Intent intent = getIntent();
		mDevNo = intent.getIntExtra("DEVICE_NUMBER", -1);
		mIrDevNo = intent.getIntExtra("IR_NUMBER", -1);

		// A missing extra stays -1 and closes the screen. The wait dialog exists only when both
		// numbers are set.
		if (mDevNo == -1 || mIrDevNo == -1) {
			finish();
		} else {
			/* 等待对话框 */
			m_dialogWait = new LoadingDialog(this);
			m_dialogWait.setText(getString(R.string.all_please_wait));

		}

	}

	/**
	 * Shows the layout_tv_num dialog. Only its cancel button is wired, and it closes m_winDialog,
	 * which is assigned before show().
	 */
	private void showNumberDialog() {
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View btnView = mInflater.inflate(R.layout.layout_tv_num, null);

		/** 为按钮设置点击监听事件 */
		Button btn_cancel = (Button) btnView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_winDialog.dismiss();
			}
		});

		m_winDialog = new Dialog(m_context, R.style.DialogBase);
		m_winDialog.setContentView(btnView);
		m_winDialog.show();
	}

	/**
	 * 请求控制遥控器
	 *
	 * @param nCtrlCode
	 *            控制命令
	 */
	private void reqCtrlRm(int nCtrlCode) {

		if (mEditMapLabel != null) {

			// The map is shared with the learn, test and save requests, so it is cleared first to
			// drop leftover keys such as IrDevNo and KeyValue.
			mEditMapLabel.clear();

			// Index is always 0. Each value is a descriptor, a '|' and the number. For example,
			// key 9 gives "S32,0,2147483648|9" as Ctrl.
			mEditMapLabel.put("Index", "S32,0,2147483648|" + 0);
			mEditMapLabel.put("DevNo", "S32,0,2147483648|" + mDevNo);
			mEditMapLabel.put("Ctrl", "S32,0,2147483648|" + nCtrlCode);

			// The key array fixes the order of the three entries. The reply comes back on
			// m_handler, which dismisses the wait dialog shown next.
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "CtrlDev",
					mEditMapLabel, new String[] { "Index", "DevNo", "Ctrl" });

			m_dialogWait.show();

		}

	}

	/**
	 * 网络数据获取控制
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only code 41222 is handled. The reply label tells which request of the key flow is
			// being answered.
			switch (msg.what) {
			case 41222:

				StructDocument structDoc = (StructDocument) msg.obj;

				if (structDoc.getLabel() == null) {
					return;
				}

				if (m_dialogWait != null && m_dialogWait.isShowing()) {
					m_dialogWait.dismiss();
				}

				if (structDoc.getLabel().equals("CtrlDev")) {
					HashMap<String, String> mapResult = XmlDevice
							.parseThird(structDoc.getDocument());

					// Any CtrlDev result other than "00", including a missing Err, is treated as
					// an unlearned key and opens the learn prompt for mKeyIndex.
					if (XmlDevice.getLabelResult(mapResult.get("Err")) != null
							&& XmlDevice.getLabelResult(mapResult.get("Err"))
									.equals("00")) {
						UiUtil.showToastTips(R.string.all_ctrl_success);
					}else{
						// 按键未学习，提示学习
						dialogNotStudyTips(mKeyIndex);
					}
				}else if(structDoc.getLabel().equals("IrEncode")){
					HashMap<String, String> mapResult = XmlDevice
							.parseThird(structDoc.getDocument());
					if (XmlDevice.getLabelResult(mapResult.get("Err")) != null
							&& XmlDevice.getLabelResult(mapResult.get("Err"))
									.equals("00")) {

						// The test prompt opens only when the reply has a non-null KeyValue. Its
						// integer value, not the pressed index, is carried into the test and save
						// steps.
						if(mapResult.containsKey("KeyValue")){
							if(mapResult.get("KeyValue") != null){
								int keyValue = XmlDevice.getStringIntValue(mapResult.get("KeyValue"));
								dialogTestKeyTips(keyValue);
							}

						}
					}else{
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}else if (structDoc.getLabel().equals("IrEncodeTest")) {
					HashMap<String, String> mapResult = XmlDevice
							.parseThird(structDoc.getDocument());
					if (XmlDevice.getLabelResult(mapResult.get("Err")) != null
							&& XmlDevice.getLabelResult(mapResult.get("Err"))
									.equals("00")) {

						// The save prompt opens only on "00" with a non-null KeyValue, which is
						// passed on unchanged to the save request.
						if(mapResult.containsKey("KeyValue")){
							if(mapResult.get("KeyValue") != null){
								int keyValue = XmlDevice.getStringIntValue(mapResult.get("KeyValue"));
								dialogSaveCodeTips(keyValue);
							}
						}
					}else{
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}else if (structDoc.getLabel().equals("IrEncodeSave")) {
					// The save reply's result is turned into a toast by UiUtil, so the flow ends
					// here.
					UiUtil.showXmlResultToastTips(structDoc);

				}
				break;
			default:
			}
		}

	};

	/**
	 * Asks whether to learn the key. Confirming closes the prompt and sends IrEncode with
	 * iKeyValue; cancelling only closes it.
	 */
	private void dialogNotStudyTips(final int iKeyValue ) {

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.all_tips);
		builder.setMessage(getString(R.string.rm_key_not_study));
		builder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						reqStudyKey(iKeyValue);
					}
				});

		builder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder.create().show();
	}

	/**
	 * 提示测试按键
	 */
	private void dialogTestKeyTips(final int iKeyValue) {

		// Confirming sends IrEncodeTest with the key value returned by the IrEncode reply.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.all_tips);
		builder.setMessage(getString(R.string.rm_key_test));
		builder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						reqTestKey(iKeyValue);
					}
				});

		builder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder.create().show();
	}

	/**
	 * Last prompt of the learn flow. Confirming sends IrEncodeSave.
	 */
	private void dialogSaveCodeTips(final int iKeyValue) {

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.all_tips);
		builder.setMessage(getString(R.string.rm_key_save));
		builder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						reqSaveKey(iKeyValue);
					}
				});

		builder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder.create().show();
	}



	/**
	 * 网络拉取码库
	 * @param iKeyValue 按键值
	 */
	private void reqStudyKey(int iKeyValue) {

		// The learn, test and save requests share this body and differ only in the request name.
		// Each sends DevNo, IrDevNo and KeyValue in that order and shows the wait dialog until
		// m_handler gets the reply.
		if (mEditMapLabel != null) {

			mEditMapLabel.clear();
			mEditMapLabel.put("DevNo", "S32,0,2147483648|" + mDevNo);
			mEditMapLabel.put("IrDevNo", "S32,0,2147483648|" + mIrDevNo);
			mEditMapLabel.put("KeyValue", "S32,0,2147483648|" + iKeyValue);

			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home",
					"IrEncode", mEditMapLabel,
					new String[] { "DevNo", "IrDevNo", "KeyValue" });

			m_dialogWait.show();
		}

	}

	/**
	 * Sends IrEncodeTest. A successful reply with a KeyValue leads to the save prompt.
	 */
	private void reqTestKey(int iKeyValue) {

		if (mEditMapLabel != null) {

			mEditMapLabel.clear();
			mEditMapLabel.put("DevNo", "S32,0,2147483648|" + mDevNo);
			mEditMapLabel.put("IrDevNo", "S32,0,2147483648|" + mIrDevNo);
			mEditMapLabel.put("KeyValue", "S32,0,2147483648|" + iKeyValue);

			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home",
					"IrEncodeTest", mEditMapLabel,
					new String[] { "DevNo", "IrDevNo", "KeyValue" });

			m_dialogWait.show();
		}

	}

	/**
	 * Sends IrEncodeSave, the final request, whose result m_handler shows as a toast.
	 */
	private void reqSaveKey(int iKeyValue) {

		if (mEditMapLabel != null) {

			mEditMapLabel.clear();
			mEditMapLabel.put("DevNo", "S32,0,2147483648|" + mDevNo);
			mEditMapLabel.put("IrDevNo", "S32,0,2147483648|" + mIrDevNo);
			mEditMapLabel.put("KeyValue", "S32,0,2147483648|" + iKeyValue);

			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home",
					"IrEncodeSave", mEditMapLabel,
					new String[] { "DevNo", "IrDevNo", "KeyValue" });

			m_dialogWait.show();
		}

	}

}
