/*
 * Screen for searching RF devices and adding them to an area. Tapping the config layout toggles a
 * DevSearch request with Status START or STOP through NetManage, and the radar view animates while
 * searching. Replies reach m_handler as labelled documents. NewDev rows are appended to m_listData
 * without duplicates, DevSearch replies reset the search state on failure, and AddDev replies mark
 * the matching row as added. Picking a row opens a naming dialog that sends AddDev and shows the
 * wait dialog until the reply arrives; the back button and back key send STOP first.
 */
package com.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.AdapterAddSmartDeviceEx;
import com.adapter.AdapterCallBackListener;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.bratato.R;
import com.tech.struct.StructAddDevice;
import com.tech.struct.StructDocument;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;
import com.view.RadiationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @描述: 添加设备
 */

public class MaAddRfDeviceActivity extends MaBaseActivity {

	private final String TAG = "Smart_" + getClass().getSimpleName();
	private ListView m_listView;
	private List<StructAddDevice> m_listData;
	private AdapterAddSmartDeviceEx m_adapterAddSmartDeviceEx;
	/**
	 * Area number sent with both DevSearch and AddDev. It comes from the AREA_NUM extra, and a
	 * missing extra (read as -1) becomes area 1.
	 */
	private int m_s32AreaNum;
	/**
	 * Parameters for every DevSearch request: AreaNo and WlType are fixed in onCreate, and Status
	 * is overwritten with START or STOP before each send.
	 */
	private HashMap<String, String> m_mapLabel;
	private HashMap<String, String> m_editMapLabel;
	/**
	 * Element names passed to ReqSimpleSet with m_mapLabel for the DevSearch command.
	 */
	private String[] m_arrayDevSearchLabel; // 搜索设备指令的元素
	private TextView m_tvStart; // 开始/停止状态标签
	/**
	 * True between a START and the next STOP or failure reply; it decides which branch the config
	 * click takes.
	 */
	private boolean m_bIsAdding = false; // 是否正在搜索设备
	private Animation m_animScan;
	private RadiationView m_rv = null; // 雷达图
	private Set<String> m_setDevAddr = new HashSet<String>();
	private String m_strDevAddr;
	private LoadingDialog m_dialogWait;
	private String m_strDid;
	private String[] m_arrayDeviceName;
	/**
	 * Element names passed to ReqSimpleSet with a row's map for the AddDev command.
	 */
	private String[] m_arrayAddDeviceLabel; // 添加设备指令的元素
	private Context m_context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = this;
		m_editMapLabel = new HashMap<String, String>();
		setContentView(R.layout.activity_ma_add_rf);

		// 标题栏
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.title_config);

		// 列表
		m_listView = (ListView) findViewById(R.id.lv_setting_system);
		m_listData = new ArrayList<StructAddDevice>();
		m_adapterAddSmartDeviceEx = new AdapterAddSmartDeviceEx(this, m_listData, m_dapterCallBackListener,
				R.array.SmartDeviceIcon, R.array.SmartDeviceText);
		m_listView.setAdapter(m_adapterAddSmartDeviceEx);

		Intent intent = this.getIntent();
		m_s32AreaNum = intent.getIntExtra("AREA_NUM", -1);
		// An explicit -1 in the extra is treated the same as a missing one.
		if (-1 == m_s32AreaNum) {
			m_s32AreaNum = 1;
		}

		// 回退
		ViewUtil.setViewListener(this, R.id.btn_back, m_clickListener);
		// 开始/停止搜索
		ViewUtil.setViewListener(this, R.id.layout_config, m_clickListener);
		// 加载动画
		loadAnim();

		m_tvStart = (TextView) findViewById(R.id.tv_start);
		m_bIsAdding = false;
		m_mapLabel = new HashMap<String, String>();
		m_mapLabel.put("AreaNo", XmlDevice.setS32Value(m_s32AreaNum));
		m_mapLabel.put("WlType", "TYP,ASK|0");
		m_arrayDevSearchLabel = getResources().getStringArray(R.array.DevSearchLabel);
		m_arrayAddDeviceLabel = getResources().getStringArray(R.array.AddDevLabel);
		m_arrayDeviceName = getResources().getStringArray(R.array.DeviceText);
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 设备添加成功后，将其在列表中的状态设为已添加
	 */
	private void markDeviceAdded(HashMap<String, String> mapResult) {
		String strValue = "";
		// Rows are matched by WlId when the reply's WlType parses to 0.
		if (XmlDevice.getS32Value(mapResult.get("WlType")) == 0) {
			strValue = "WlId";
		}
		String strResult = XmlDevice.getStrResult(mapResult.get(strValue));
		// Only the first row whose normalised id equals the reply's id is marked; its Name is
		// replaced with the reply's value as received, then the loop stops.
		for (int i = 0; i < m_listData.size(); i++) {
			String strTmp = (String) m_listData.get(i).getMapData().get(strValue);
			strTmp = XmlDevice.getStrResult(strTmp);
			if (strResult.equals(strTmp)) {
				m_listData.get(i).setAdd(true);
				m_listData.get(i).getMapData().put("Name", mapResult.get("Name"));
				m_adapterAddSmartDeviceEx.notifyDataSetChanged();
				break;
			}
		}
	}

	private Handler m_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			// Only messages with what 41222 are handled; every path returns false.
			if (msg.what == 41222) {
				StructDocument structDocument = (StructDocument) msg.obj;
				String strValue = structDocument.getLabel();
				// A reply document without a label is ignored.
				if (strValue == null) {
					return false;
				}
				if (strValue.equals("NewDev")) {
					// 新搜索到的设备
					addListViewDev(structDocument);
				} else if (strValue.equals("DevSearch")) {
					// 搜索模式
					HashMap<String, String> result = XmlDevice.parseThird(structDocument.getDocument());
					// With Err present, Status 0 only shows the start tip, while Err without
					// Status resets the radar and button if a search is running. With no Err at
					// all the search state is reset unconditionally.
					if (result.containsKey("Err")) {
						if (result.containsKey("Status")) {
							strValue = result.get("Status");
							if (XmlDevice.getS32Value(strValue) == 0) {
								UiUtil.showToastTips(R.string.tips_start_zigbee_config);
							}
						} else {
							if (m_bIsAdding) {
								UiUtil.showToastTips(R.string.all_ctrl_fail);
								m_rv.stopRadiate();
								m_tvStart.setText(getString(R.string.all_start));
								m_bIsAdding = false;
							}
						}
					} else {
						UiUtil.showToastTips(R.string.all_ctrl_fail);
						m_rv.stopRadiate();
						m_tvStart.setText(getString(R.string.all_start));
						m_bIsAdding = false;
					}
				} else if (strValue.equals("AddDev")) {
					// 添加设备的返回值
					HashMap<String, String> result = XmlDevice.parseThird(structDocument.getDocument());
					if (result.containsKey("Err")) {
						strValue = XmlDevice.getLabelResult(result.get("Err"));
						// Err parsed to "00" counts as success; every AddDev branch dismisses the
						// wait dialog opened by dialogAddDevice.
						if (strValue.equals("00")) {
							m_dialogWait.dismiss();
							markDeviceAdded(result);
						} else {
							m_dialogWait.dismiss();
							UiUtil.showToastTips(R.string.all_ctrl_fail);
						}
					} else {
						m_dialogWait.dismiss();
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}
			}
			return false;
		}

	});

	View.OnClickListener m_clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				exitMode();
				// The NetManageAll handler is cleared before finishing, after exitMode has queued
				// STOP through NetManage.
				NetManageAll.getSingleton().registerHandler(null);
				finish();
				// 动画控制
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.layout_config:
				Log.d(TAG, "Config");
				// Stopping clears the found list, so rows from an earlier search are not kept into
				// the next one.
				if (m_bIsAdding) {
					m_rv.stopRadiate();
					m_listData.clear();
					m_adapterAddSmartDeviceEx.notifyDataSetChanged();
					if (m_bIsAdding && m_mapLabel != null) {
						Log.d(TAG, "Config stop");
						m_mapLabel.put("Status", "TYP,STOP|1");
						NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevSearch", m_mapLabel,
								m_arrayDevSearchLabel);
						m_tvStart.setText(getString(R.string.all_start));
					}
				} else {
					// The radar starts even if m_mapLabel is null, though m_mapLabel is always set
					// in onCreate before any click can arrive.
					m_rv.startRadiate();
					if (m_mapLabel != null) {
						Log.d(TAG, "Config start");
						m_mapLabel.put("Status", "TYP,START|0");
						NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevSearch", m_mapLabel,
								m_arrayDevSearchLabel);
						m_tvStart.setText(getString(R.string.all_stop));
					}
				}
				// The flag flips after either branch, so it tracks the START or STOP just sent and
				// not the server's answer; a failing DevSearch reply sets it back to false.
				m_bIsAdding = !m_bIsAdding;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 点击列表中的项目时，添加设备
	 */
	AdapterCallBackListener m_dapterCallBackListener = new AdapterCallBackListener() {

		@Override
		public void onListenerCallBack(int s32Action, int s32Index, int s32Status, String strValue) {
			// Action 1 from the adapter opens the naming dialog for row s32Index; other actions
			// are only logged.
			if (s32Action == 1) {
				dialogAddDevice(s32Index);
			} else {
				Log.e(TAG, "m_dapterCallBackListener callback cmd = " + strValue);
			}
		}

	};

	public void addListViewDev(StructDocument structDocument) {
		String strTmp = "";
		String strValue;
		HashMap<String, String> resultMap = XmlDevice.parseThird(structDocument.getDocument());
		// Same key rule as markDeviceAdded: with WlType 0, a device is identified by its WlId.
		if (XmlDevice.getS32Value(resultMap.get("WlType")) == 0) {
			strTmp = "WlId";
		}
		String strResult = XmlDevice.getStrResult(resultMap.get(strTmp));
		// 已在列表中的设备不重复添加
		for (int i = 0; i < m_listData.size(); i++) {
			strValue = (String) m_listData.get(i).getMapData().get(strTmp);
			strValue = XmlDevice.getStrResult(strValue);
			if (strResult.equals(strValue)) {
				return;
			}
		}
		StructAddDevice structAddSmartDevice = new StructAddDevice();
		// The row keeps the parsed map itself; dialogAddDevice later writes Name and AreaNo into
		// this same map and sends it.
		structAddSmartDevice.setMapData(resultMap);
		m_listData.add(structAddSmartDevice);
		m_adapterAddSmartDeviceEx.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// STOP is sent only on the first back press, not on auto-repeat events. The method returns
		// false after calling super, reporting the key as unhandled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			exitMode();
		}
		return false;
	}

	private void exitMode() {
		// STOP is sent even when no search is running, and the flag is cleared without waiting for
		// a reply.
		if (m_mapLabel != null) {
			m_mapLabel.put("Status", "TYP,STOP|1");
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevSearch", m_mapLabel, m_arrayDevSearchLabel);
			m_bIsAdding = false;
		}
	}

	/**
	 * 加载雷达动画
	 */
	private void loadAnim() {
		m_rv = (RadiationView) findViewById(R.id.rv);
		// Radar ring starts at radius 80 and advances at speed 5; startRadiate and stopRadiate are
		// driven by the config click and failure replies.
		m_rv.setMinRadius(80);// 最小半径
		m_rv.setSpeed(5);// 设置速度
		m_animScan = AnimationUtils.loadAnimation(this, R.anim.rotate_circle_anim);
	}

	/**
	 * 添加设备
	 */
	private void dialogAddDevice(final int s32Index) {
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(MaAddRfDeviceActivity.this);
		View view = LayoutInflater.from(MaAddRfDeviceActivity.this).inflate(R.layout.dialog_device, null);
		final EditText etDevice = (EditText) view.findViewById(R.id.edt_deviceName);
		EditText edtAddr = (EditText) view.findViewById(R.id.edt_deviceAddr);
		edtAddr.setVisibility(View.GONE);
		LinearLayout layoutauto = (LinearLayout) view.findViewById(R.id.layout_autocode);
		layoutauto.setVisibility(View.GONE);
		// 默认名称为当前设备类型的对应名称
		int type = XmlDevice.getS32Value((String) m_listData.get(s32Index).getMapData().get("DevType"));
		String name = "";
		if (type < m_arrayDeviceName.length) {
			name = m_arrayDeviceName[type];
		} else {
			name = getString(R.string.all_sensor);
		}
		etDevice.setText(name);

		builder.setTitle(R.string.all_input);
		builder.setView(view);
		// The positive slot carries the cancel label and only closes the dialog; the negative
		// slot, labelled decided, confirms.
		builder.setPositiveButton(R.string.all_cancel, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setNegativeButton(R.string.all_decided, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				String strName = etDevice.getText().toString().trim();
				// A blank or whitespace-only name is dropped silently, and the dialog is already
				// closed, so no request is sent.
				if( null != strName && !strName.equals("") ){
					HashMap<String, String> mapData = m_listData.get(s32Index).getMapData();
					// Name and AreaNo are written into the row's own map before it is sent, so the
					// row keeps the encoded name even if the add fails.
					mapData.put("Name", XmlDevice.setStrValue(strName));
					mapData.put("AreaNo", XmlDevice.setS32Value(m_s32AreaNum));
					NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "AddDev", mapData, m_arrayAddDeviceLabel);
					// The wait dialog stays open until an AddDev reply reaches m_handler, which
					// dismisses it on success and failure alike.
					if (m_dialogWait != null) {
						m_dialogWait.show();
					}
				}
			}
		});
		builder.create().show();
	}
}
