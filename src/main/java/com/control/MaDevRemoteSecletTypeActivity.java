/*
 * Shows a grid of remote-control device types and adds the chosen type to one device through
 * NetManage. onCreate builds the grid, loads the request key order from resources and reads the
 * device and area numbers from the Intent. It creates the wait dialog only when both numbers are
 * present. Picking the first cell sends an AddDev request whose reply reaches m_handler, which
 * finishes the screen on a "00" result; the second cell opens a brand dialog instead.
 */
package com.control;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.adapter.AdapterSmartDeviceType;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.HashMap;

/**
 * 遥控设备类型选择界面
 */

public class MaDevRemoteSecletTypeActivity extends MaBaseActivity {

	/** 上下文 */
	private Context	m_context;

	/** 选择设备品牌窗口 */
	private Dialog m_winDialog;

	/** 设备类型  */
	private GridView mGvDevType;

	/** 添加设备请求参数的哈希表 */
	private HashMap<String, String> mMapLabel = new HashMap<String, String>();

	/**
	 * Key order for the AddDev request, read from the AddDevLabel string array in onCreate and
	 * passed to ReqSimpleSet along with mMapLabel.
	 */
	private String[] mAddDeviceLabel;

	/** 等待的界面 */
	private LoadingDialog m_dialogWait = null;

	/** 设备号 */
	private int mDevNo;
	/** 区域号 */
	private int mAreaNo;

	/** 按钮监听事件 */
	View.OnClickListener m_listener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_back: /** 返回 */
				finish();
				// Called right after finish() so the screen closes with these slide animations
				// instead of the default transition.
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;

			}

		}
	};


	/**
	 * 网络数据获取控制
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {

		// Only what code 41222 is handled. Returning false lets the Handler's own handleMessage
		// run too, and that does nothing here.
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			case 41222:

				// The wait dialog is closed before the label check, so it goes away even for a
				// reply without a label.
				if (m_dialogWait != null && m_dialogWait.isShowing()) {
					m_dialogWait.dismiss();
				}

				StructDocument structDoc = (StructDocument) msg.obj;

				if (structDoc.getLabel() == null) {
					return false;
				}
				else if (structDoc.getLabel().equals("AddDev")) {
					// parseThird turns the reply into a key/value map. Only an Err result equal to
					// "00" counts as success, which shows the success toast and closes the screen.
					// A missing or different result shows the failure toast and keeps the screen
					// open.
					HashMap<String, String> mapResult = XmlDevice.parseThird(structDoc.getDocument());
					if (XmlDevice.getLabelResult(mapResult.get("Err")) != null
							&& XmlDevice.getLabelResult(mapResult.get("Err")).equals("00")) {
						UiUtil.showToastTips(R.string.all_ctrl_success);
		
						finish();
					}else{
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}
				break;
			default:
			}
			return false;
		}
	});

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		m_context = this;

		setContentView(R.layout.activity_select_remote_type);

		mGvDevType = (GridView)findViewById(R.id.gv_dev);
		mGvDevType.setSelector(new ColorDrawable(Color.TRANSPARENT));		// 去除点击时默认背景
		AdapterSmartDeviceType mAdapter=new AdapterSmartDeviceType(m_context, R.array.RemoteTypeText, R.array.RemoteTypeIcon);
		mGvDevType.setAdapter(mAdapter);

		mGvDevType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				switch (position) {
					case 0:
						
						if (mMapLabel != null) {

							mMapLabel.clear();

							// Each value is a descriptor, a '|' and the value. For example, mDevNo
							// 5 gives "S32,0,65535|5". The remaining entries are fixed and set the
							// type fields and the name "TV".
							mMapLabel.put("IrDevNo", "S32,0,65535|" + mDevNo);
							mMapLabel.put("WlType", "TYP,IR_CONTROL|3");
							mMapLabel.put("DevType", "TYP,IR_REMOTE|24");
							mMapLabel.put("DevSubType", "TYP,TV|0");
							mMapLabel.put("Name", "STR,2|TV");
							mMapLabel.put("AreaNo", "S32,0,2147483648|" + mAreaNo);

							// The reply arrives later on m_handler, which dismisses the wait
							// dialog shown below.
							NetManage.getSingleton().ReqSimpleSet(m_handler,
									"Home", "AddDev",
									mMapLabel, mAddDeviceLabel);

							m_dialogWait.show();
						}

						break;
					case 1:
						showSelectBrandDialog();
						break;
				}
			}
		});


		/** 设置返回按钮监听事件 */
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);


		/* 保存各标签 */
		mAddDeviceLabel = getResources().getStringArray(R.array.AddDevLabel);


		// Both extras default to -1, so a missing number closes the screen at once and no wait
		// dialog is created.
		Intent intent = getIntent();
		/** 获取设备号和区域号 */
		mDevNo = intent.getIntExtra("DEVICE_NUMBER", -1);
		mAreaNo = intent.getIntExtra("AREA_NUMBER", -1);

		if(mDevNo == -1 || mAreaNo == -1){
			finish();
		}else{
			/* 设置点击空白处不能取消 */
			setFinishOnTouchOutside(false);

			/* 等待对话框 */
			m_dialogWait = new LoadingDialog(this);
			m_dialogWait.setText(getString(R.string.all_please_wait));

		}

	}

	/**
	 * Builds the brand dialog from dialog_listview_selection. Only the cancel button gets a
	 * listener. It can use m_winDialog because the field is assigned before show(). Touching
	 * outside does not close the dialog.
	 */
	private void showSelectBrandDialog(){
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView = mInflater.inflate(
				R.layout.dialog_listview_selection, null);

		TextView tvTitle=(TextView)dialogView.findViewById(R.id.tv_title);

		ListView listview=(ListView)dialogView.findViewById(R.id.listview);



		Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				m_winDialog.dismiss();
			}
		});

		tvTitle.setText(getString(R.string.title_select_brand));
		m_winDialog = new Dialog(m_context, R.style.DialogBase);
		m_winDialog.setContentView(dialogView);
		m_winDialog.setCanceledOnTouchOutside(false);
		m_winDialog.show();
	}




}
