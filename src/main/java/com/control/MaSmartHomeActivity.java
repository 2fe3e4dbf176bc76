/*
 * Shows the smart-home areas as a single horizontal row of tabs and, below them, the devices of
 * the selected area, and lets the user add, edit, delete, switch and open those devices. Every
 * change is sent through NetManage.ReqSimpleSet as a labelled request with a map of encoded
 * values. Documents handed back to m_handler are dispatched by that same label, to re-request
 * lists, rebuild adapters or patch one device's state. Area and device data are read from the
 * SmartDeviceManage singleton, and devices are filtered by the current area's number. The last
 * long-press records an index and whether it was an area or a device, so one shared Edit/Delete
 * popup knows which dialog to open.
 */
package com.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.activity.MaAddRfDeviceActivity;
import com.activity.MaBaseActivity;
import com.adapter.AdapterCallBackListener;
import com.adapter.AdapterControlDevice;
import com.adapter.AdapterSmartArea;
import com.adapter.AdapterSmartAreaType;
import com.adapter.AdapterSmartDevice;
import com.adapter.AdapterSmartDeviceAddType;
import com.adapter.AdapterSmartDeviceClassifyEx;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.network.CmsDevOnlineInfo;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.CallbackCtrlDev;
import com.tech.custom.PopupView;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDeviceClassify;
import com.tech.struct.StructDocument;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TAG, m_context and m_bIsActivityFinished are used here without being declared, so they come from
 * MaBaseActivity.
 */
public class MaSmartHomeActivity extends MaBaseActivity {
	
	private Button m_btnMenu;
	private Dialog m_dialog;
	/**
	 * m_popupMenu is the top-right menu, m_popupAddDevType is the grid of device kinds and
	 * m_popupAddZone is the grid of area types; each is built once in onCreate.
	 */
	private PopupWindow m_popupMenu, m_popupAddDevice, m_popupAddZone,
			m_popupAddDevType;
	private ListView m_lvMenu, m_lvPopup;
	private LinearLayout m_layoutPopup,m_layoutArea;
	/**
	 * An in-layout popup with the rows Edit, Delete and Cancel, shared by the area tabs and the
	 * device rows.
	 */
	private PopupView m_popupView;
	private View m_viewMask;
	private ListView m_lvDevice, m_lvDev;
	private GridView m_gvAddList, m_gvAddTypeList, m_gvArea;
	private LoadingDialog m_dialogWait;
	private String[] m_ctrlSendLabel, m_arrayAddAreaLabel, m_arrayDevSearchLabel, m_arrayAddDeviceLabel,
					m_editDevArrayLabel, m_arrayDeviceTypeName, m_editAreaArrayLabel;
	/**
	 * The area index is a tab position and also an index into SmartDeviceManage's area list; the
	 * device index is a row in m_listData.
	 */
	private int m_s32SelectDeviceIndex, m_s32SelectAreaIndex;
	/**
	 * m_editMapLabel is one scratch map reused by most requests and cleared before each use.
	 * m_editDevMapLabel plays the same role for the edit-device and edit-area requests.
	 */
	private HashMap<String, String> m_editMapLabel,m_editDevMapLabel;
	private CmsDevOnlineInfo m_cmsDevOnlineInfo;

	/**
	 * Kinds of dialog passed as the first argument of CreatDialog; a value it does not match
	 * produces no dialog.
	 */
	private final int DIALOG_ADD_AREA = 0, DIALOG_DEL_AREA = 1,
			DIALOG_ADD_DEVICE = 2, DIALOG_DEL_DEVICE = 3,
			DIALOG_SEARCH_DEVICE = 4, 
			DIALOG_EDIT_DEVICE = 5, 
			DIALOG_EDIT_AREA = 6;
	/**
	 * Request codes for the search screens; onActivityResult reloads the device list for both
	 * codes.
	 */
	private final int ACTIVITY_SEARCH_WIFI_DEV = 3, ACTIVITY_ADD_ZIGBEE_DEV = 4;
	private static int m_s32Rtp = 2;
	/**
	 * Device rows of the current area, grouped by classifyDeviceByTypeEx; row callbacks and the
	 * device dialogs look entries up in it by index.
	 */
	private List<StructDeviceClassify> m_listData;
	private AdapterSmartDevice m_adapterSmartDevice;
	/**
	 * Set by the most recent long-press, either on an area tab or on a device row (callback
	 * command 1), to one of the two SELECT_OPERATE_ values below.
	 */
	private int m_s32SeletOperation;
	private final int SELECT_OPERATE_DEVICE = 0, SELECT_OPERATE_AREA = 1;
	private AdapterSmartDeviceClassifyEx m_adapterDev;
	
	/**
	 * Width of one area tab in dp, converted to pixels in SetAreaWidth.
	 */
	private final int AREA_ITEM_WIDTH = 80;
	private AdapterSmartArea m_adapterArea;
	/**
	 * Position of the selected area tab; it survives adapter rebuilds because UpdataAreaAdapter
	 * reapplies it, so a refresh stays on the same tab.
	 */
	private int m_s32AreaPos = 0;
	private ArrayList<AdapterControlDevice> m_areaListAdapter = null;
	private String m_strWlId, m_strTypeSend;
	/**
	 * Row callback from the device adapter, where s32A1 is a row of m_listData. Command 1 toggles
	 * the Edit/Delete popup and remembers the row, 2 switches the device on, 3 switches it off, 6
	 * opens its detail screen, and any other command is only logged.
	 */
	AdapterCallBackListener m_dapterCallBackListener = new AdapterCallBackListener() {
		@Override
		public void onListenerCallBack(int s32Cmd, int s32A1, int s32A2,
				String strB) {
			if (s32Cmd == 1) { 
				if (m_popupView.isShow()) {
					m_popupView.dismiss();
				} else {
					m_popupView.show();
				}
				m_s32SelectDeviceIndex = s32A1;
				m_s32SeletOperation = SELECT_OPERATE_DEVICE;
			} else if (s32Cmd == 2) { // 开按钮
				StructDeviceClassify sd=m_listData.get(s32A1);
				// Values in the raw device map are encoded strings; getS32Value turns them back
				// into ints.
				int DevNo=XmlDevice.getS32Value((String) sd.getDevMap().get("DevNo"));
				reqCtrlDev(DevNo, 1, 0);//1开
			} else if (s32Cmd == 3) { // 关按钮
				StructDeviceClassify sd=m_listData.get(s32A1);
				int DevNo=XmlDevice.getS32Value((String) sd.getDevMap().get("DevNo"));
				reqCtrlDev(DevNo, 2, 0);
			} else if(s32Cmd==6){
				StructDeviceClassify sd=m_listData.get(s32A1);
				int DevNo=XmlDevice.getS32Value((String) sd.getDevMap().get("DevNo"));
				int Type=XmlDevice.getS32Value((String) sd.getDevMap().get("DevType"));
				int SubType=XmlDevice.getS32Value((String) sd.getDevMap().get("DevSubType"));
				controlSingleDevice(DevNo, Type, SubType);
			}else {
				Log.e(TAG, "m_dapterCallBackListener callback cmd = "+s32Cmd);
			}
		}
	};

	/**
	 * One item listener is shared by three lists, the area-type grid, the device-type grid and the
	 * Edit/Delete popup list, and parent.getId() tells them apart.
	 */
	AdapterView.OnItemClickListener m_onItemListenerAddType = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// While the panel is not online (any value other than 1), every click here only shows
			// a toast, including the popup's Cancel row, so the popups stay open.
			if(m_cmsDevOnlineInfo.getIsOnline()!=1){
				UiUtil.showToastTips(R.string.all_offline);
    			return ;
    		}
			switch (parent.getId()) {
			case R.id.gv_addAreaTable:
				// The grid position becomes the area type position+1 inside dialogAddArea.
				CreatDialog(MaSmartHomeActivity.this.DIALOG_ADD_AREA, position);
				break;
			case R.id.gv_addDeviceTable:
				// This is the current area number, not the tab position; the search screens
				// receive it as AREA_NUM so found devices go into the selected area.
				int index=m_adapterArea.getCurrentAreaNo();
				switch (position) {
				case 0: // Zigbee
					Intent intent2=new Intent(getActivity(),
							MaSearchZigbeeDevActivity.class);
					intent2.putExtra("AREA_NUM", index);
					startActivityForResult(intent2,
							ACTIVITY_ADD_ZIGBEE_DEV); 
					break;
				case 1: // Wi-Fi
					Intent intent3=new Intent(getActivity(),
							MaSearchWifiDevActivity.class);
					intent3.putExtra("AREA_NUM", index);
					startActivityForResult(intent3, ACTIVITY_SEARCH_WIFI_DEV);
					break;
				case 2:
					// The RF search reuses the Wi-Fi request code, so returning from it also
					// triggers reqDeviceList in onActivityResult.
					Intent intent4=new Intent(getActivity(), MaSearchRfDevActivity.class);
					intent4.putExtra("AREA_NUM", index);
					startActivityForResult(intent4, ACTIVITY_SEARCH_WIFI_DEV);
					break;
				}
				m_popupAddDevType.dismiss();
				break;

			// Rows are Edit (0), Delete (1) and Cancel (2); Cancel needs no branch because the
			// popup is dismissed first.
			case R.id.lv_list: // 选择删除还是编辑
				m_popupView.dismiss();
				if (position == 0) {
					// Whether Edit and Delete act on an area or a device depends on which
					// long-press last set m_s32SeletOperation.
					if (m_s32SeletOperation == SELECT_OPERATE_AREA) {
						CreatDialog(DIALOG_EDIT_AREA, m_s32SelectAreaIndex);
					} else if (m_s32SeletOperation == SELECT_OPERATE_DEVICE) {
						CreatDialog(DIALOG_EDIT_DEVICE,
								m_s32SelectDeviceIndex);
					}
				} else if (position == 1) {
					if (m_s32SeletOperation == SELECT_OPERATE_AREA) {
						CreatDialog(DIALOG_DEL_AREA, m_s32SelectAreaIndex);
					} else if (m_s32SeletOperation == SELECT_OPERATE_DEVICE) {
						CreatDialog(DIALOG_DEL_DEVICE, m_s32SelectDeviceIndex);
					}
				}
				break;
			}
		}
	};

	/**
	 * The view_mask view is also registered with this listener, but only the back and menu buttons
	 * have cases.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// Set before finish so that m_handler ignores any document that arrives after the
				// user leaves.
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			case R.id.btn_menu:
				ViewUtil.showRightTopMenu(getActivity(), m_popupMenu, m_btnMenu);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");
		m_context = this;
		setContentView(R.layout.activity_ma_smart_device_new);

		ViewUtil.setViewListener(MaSmartHomeActivity.this, R.id.btn_back, m_onClickListener);
		// It must exist before any request: reqAreaList, reqDeviceList and reqCtrlDev silently do
		// nothing while it is null.
		m_editMapLabel=new HashMap<String, String>();
		m_btnMenu = (Button) ViewUtil.setViewListener(MaSmartHomeActivity.this,
				R.id.btn_menu, m_onClickListener);
		m_lvDev = (ListView) findViewById(R.id.lv_device);
		m_gvArea = (GridView) findViewById(R.id.gv_area);
		m_viewMask = ViewUtil.setViewListener(MaSmartHomeActivity.this, R.id.view_mask,m_onClickListener);
		
		m_layoutPopup = (LinearLayout) findViewById(R.id.layout_popup);
		// The PopupView is added into layout_popup, so it is a child of this screen's layout
		// rather than a separate window.
		m_popupView = new PopupView(getActivity(), R.layout.popup_listview);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_popupView.setLayoutParams(lParams);
		m_layoutPopup.addView(m_popupView);
		
		m_ctrlSendLabel=getResources().getStringArray(R.array.SmartDeviceCtrlLabel);
		m_arrayAddAreaLabel=getResources().getStringArray(R.array.AddAreaLabel);
		m_arrayDevSearchLabel=getResources().getStringArray(R.array.DevSearchLabel);
		m_arrayAddDeviceLabel=getResources().getStringArray(R.array.AddDevLabel);
		// 初始化选择框布局和位置
		m_arrayDeviceTypeName=getResources().getStringArray(R.array.DeviceText);
		// These calls only build views and popups; the data is first requested in onResume.
		initPopupMenuWindow();
		InitPopupAddDeviceTypeWindow();
		initPopupOperateView();
		// 初始化区域
		initAreaView();
		InitPopupAddAreaWindow();
		m_editDevMapLabel=new HashMap<String, String>();
		m_editDevArrayLabel=getResources().getStringArray(R.array.SmartDeviceEditLabel);
		m_editAreaArrayLabel=getResources().getStringArray(R.array.SmartDeviceEditAreaLabel);
		// The online-info object is fetched once, and the item listener reads its state on every
		// click.
		m_cmsDevOnlineInfo=MaSingleton.getSingleton().getCmsDevOnlineInfo();
		m_dialogWait=new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, including after MaAddRfDeviceActivity, which is
		// started without a result code, so both lists are re-requested.
		refreshData();
		super.onResume();
	}

	/**
	 * The wait dialog stays up until m_handler receives the next document of any label.
	 */
	private void refreshData() {
		reqAreaList();
		reqDeviceList();
		m_dialogWait.show();
	}
	/**
	 * Always rebuilds the area tabs with a new adapter; isupdate true only means the existing
	 * device adapter receives the new rows instead of being replaced.
	 */
	public void updateData(boolean isupdate) {
		UpdataAreaAdapter();
		showListView(isupdate);
	}
	
	/**
	 * Returns early until the area adapter exists, for example when a DevList reply arrives before
	 * AreaList, because the current area number comes from it. The filter keeps every raw device
	 * map whose AreaNo equals that number: with area number 3 selected, a device with AreaNo 3 is
	 * kept and one with AreaNo 4 is not.
	 */
	private void updataDeviceAdapter(boolean isupdate) {
		if (m_adapterArea == null) {
			return;
		}
		int s32AreaNo = m_adapterArea.getCurrentAreaNo();
		Log.d(TAG, "s32AreaNo = " + s32AreaNo);
		List<HashMap<String, Object>> listDeviceMap = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> mapDevice = SmartDeviceManage.getSingleton().getDevMap();
		if(mapDevice==null){
			Log.e(TAG, "updataDeviceAdapterEx wrong");
			return ;
		}
		// The devices are iterated from a HashMap, whose order is unspecified, so listDeviceMap is
		// in no particular order before classification.
		for(Map.Entry<String, Object> entry:mapDevice.entrySet()){
			String devNo=entry.getKey();
			HashMap<String, Object> dev=(HashMap<String, Object>) entry.getValue();
			int areaNo=XmlDevice.getS32Value((String) dev.get("AreaNo"));
			if(areaNo==s32AreaNo){
				listDeviceMap.add(dev);
			}
		}
		if (m_adapterDev != null&&isupdate) {
			m_adapterDev.updateData(SmartDeviceManage.getSingleton().
					classifyDeviceByTypeEx(listDeviceMap));
		} else {
			// Kept so that row callbacks and the device dialogs can turn a row index into a device
			// record.
			m_listData=SmartDeviceManage.getSingleton().classifyDeviceByTypeEx(listDeviceMap);
			Log.d(TAG, "AdapterSmartDeviceClassifyEx size = "+m_listData.size());
			m_adapterDev = new AdapterSmartDeviceClassifyEx(getActivity(),
					m_listData, m_dapterCallBackListener);
			// Connects the per-action controls inside the rows to the toggle logic in
			// m_callbackCtrlDev.
			m_adapterDev.setCallbackCtrlDev(m_callbackCtrlDev);
			m_lvDev.setAdapter(m_adapterDev);
		}
	}
	/**
	 * Builds the area-type popup, and its grid clicks go to the shared listener. The focusable
	 * PopupWindow with a background drawable closes on outside touches and on Back.
	 */
	private void InitPopupAddAreaWindow() {
		// 初始化布局
		View view = getLayoutInflater().inflate(R.layout.popup_add_area, null);
		m_gvAddList = (GridView) view.findViewById(R.id.gv_addAreaTable);
		// A transparent selector hides the grid's default press highlight.
		m_gvAddList.setSelector(new ColorDrawable(0x00000000));
		AdapterSmartAreaType adapter = new AdapterSmartAreaType(getActivity());
		m_gvAddList.setAdapter(adapter);
		m_gvAddList.setOnItemClickListener(m_onItemListenerAddType);
		m_popupAddZone = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		m_popupAddZone.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddZone.setBackgroundDrawable(new BitmapDrawable());
		Display display = getWindowManager().getDefaultDisplay();
		// The popup takes half the display height; on a display 1920 px tall that gives 960 px.
		int height = (int) (display.getHeight() * 0.5);
		m_popupAddZone.setHeight(height);
	}

	private void initPopupOperateView() {
		// The three rows are added in the order Edit, Delete, Cancel, and the shared listener
		// depends on these positions.
		m_lvPopup = (ListView) m_popupView.getView()
				.findViewById(R.id.lv_list);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", getString(R.string.all_edit));
		data.add(map);
		map = new HashMap<String, Object>();
		map.put("name", getString(R.string.all_del));
		data.add(map);
		map = new HashMap<String, Object>();
		map.put("name", getString(R.string.all_cancel));
		data.add(map);
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), data,
				R.layout.item_simple_text, new String[] { "name", },
				new int[] { R.id.tv_name });
		m_lvPopup.setAdapter(adapter);
		m_lvPopup.setOnItemClickListener(m_onItemListenerAddType);
		// The mask is visible exactly while the popup is showing.
		m_popupView.setOnStatusListener(new PopupView.onStatusListener() {

			@Override
			public void onShow() {
				m_viewMask.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDismiss() {
				m_viewMask.setVisibility(View.GONE);
			}
		});
	}

	// 初始化选择添加位置视图
	private void InitPopupAddDeviceTypeWindow() {
		// Builds the device-kind popup from the DeviceTypeText and DeviceTypeIcon arrays; grid
		// positions 0, 1 and 2 open the Zigbee, Wi-Fi and RF search screens in the shared
		// listener.
		View view = getLayoutInflater().inflate(R.layout.popup_add_device,
				null);
		m_gvAddTypeList = (GridView) view.findViewById(R.id.gv_addDeviceTable);
		m_gvAddTypeList.setSelector(new ColorDrawable(0x00000000));
		AdapterSmartDeviceAddType adapter = new AdapterSmartDeviceAddType(
				getActivity(), R.array.DeviceTypeText, R.array.DeviceTypeIcon);
		m_gvAddTypeList.setAdapter(adapter);
		m_gvAddTypeList.setOnItemClickListener(m_onItemListenerAddType);
		m_popupAddDevType = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		m_popupAddDevType
				.setAnimationStyle(android.R.style.Animation_InputMethod); 
		m_popupAddDevType.setBackgroundDrawable(new BitmapDrawable());
		Display display = getWindowManager().getDefaultDisplay();
	}

	/**
	 * Same as the three-argument form with no device type string, so an add-device dialog would
	 * fall back to the default switch type.
	 */
	public void CreatDialog(int s32Status, int s32Cost) {
		CreatDialog(s32Status, s32Cost, null);
	}

	/**
	 * The meaning of s32Cost depends on the kind: an area-type grid position for add area, an
	 * index into the area list for edit or delete area, or a row of m_listData for edit or delete
	 * device. A helper fills the builder, and the result is kept in m_dialog.
	 */
	public void CreatDialog(int s32Status, int s32Cost, String strTypSend) {
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		switch (s32Status) {
		case DIALOG_ADD_AREA:
			dialogAddArea(builder,inflater,s32Cost);
			break;
		case DIALOG_DEL_AREA:
			// An out-of-range area index, such as a tab position left from a longer list, returns
			// without showing anything.
			if (s32Cost < SmartDeviceManage.getSingleton().getAreaList().size()) {
				dialogDeleteArea(builder,inflater,s32Cost);
			} else {
				return;
			}
			break;
		case DIALOG_ADD_DEVICE:
			dialogAddDevice(builder,inflater,s32Cost,strTypSend);
			break;
		case DIALOG_DEL_DEVICE:
			dialogDeleteDevice(builder,inflater,s32Cost);
			break;
		case DIALOG_EDIT_DEVICE:
			dialogEditDevice(builder,inflater,s32Cost);
			break;
		case DIALOG_EDIT_AREA:
			dialogEditArea(builder,inflater,s32Cost);
			break;
		default:
			return;
		}
		// m_dialog keeps the latest dialog so that the auto-code row in the add-device dialog can
		// close it.
		m_dialog = builder.create();
		m_dialog.show();
	}

	/**
	 * The button labels are swapped here: the positive button is labelled cancel, and the negative
	 * button, labelled decided, sends DelDev with the row's DevNo.
	 */
	private void dialogDeleteDevice(MaCustomDialog.Builder builder, LayoutInflater inflater, final int s32Cost) {
		builder.setTitle(R.string.all_tips);
		String str = XmlDevice.getStrResult((String) m_listData.get(s32Cost).getDevMap().get("Name"));
		builder.setMessage(getString(R.string.device_del)+" " +str);
		builder.setPositiveButton(R.string.all_cancel, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
		builder.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										if (m_editMapLabel != null) {
											m_editMapLabel.clear();
											// The device number is read from m_listData when the
											// user confirms, not when the dialog was built.
											int s32DevNo = XmlDevice.getS32Value((String) m_listData.get(s32Cost).getDevMap().get("DevNo")); 
											m_editMapLabel.put("DevNo",XmlDevice.setS32Value(s32DevNo));
											NetManage.getSingleton().ReqSimpleSet(m_handler,
													"Home", "DelDev", m_editMapLabel, new String[] { "DevNo", });
										}
									}
								});
	}

	private void dialogEditDevice(MaCustomDialog.Builder builder, LayoutInflater inflater, final int s32Cost) {
		// Filled in only when SmartDeviceManage lists at least one device for the current area.
		// The request carries DevNo, the new Name and the current AreaNo under the
		// SmartDeviceEditLabel keys.
		if (SmartDeviceManage.getSingleton().getDeviceList(m_adapterArea.getCurrentAreaNo()).size() > 0) {
			View layout = inflater.inflate(R.layout.dialog_area,(ViewGroup) null);
			builder.setTitle(R.string.all_edit);
			final EditText editDevice = (EditText) layout.findViewById(R.id.edt_areaName);
			TextView tv=(TextView) layout.findViewById(R.id.tv_name);
			tv.setText(getString(R.string.device_name));
			String str = XmlDevice.getStrResult((String) m_listData.get(s32Cost).getDevMap().get("Name"));
			editDevice.setText(str);
			
			builder.setTitle(R.string.all_edit);
			builder.setView(layout);
			builder.setPositiveButton(R.string.all_cancel,new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.cancel();
											// The keyboard opened for the EditText is hidden
											// explicitly when the dialog closes.
											InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(editDevice.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
										}
			});
			builder.setNegativeButton(R.string.all_decided,new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											String strName = editDevice.getText().toString().trim();
											if (m_editDevMapLabel != null) {
												m_editDevMapLabel.clear();
												int s32DevNo = XmlDevice.getS32Value((String) m_listData.get(s32Cost).getDevMap().get("DevNo"));
												m_editDevMapLabel.put("DevNo", XmlDevice.setS32Value(s32DevNo));
												m_editDevMapLabel.put("Name",XmlDevice.setStrValue(strName));
												// Sending the current area number keeps the device
												// in the area it is shown under.
												m_editDevMapLabel.put("AreaNo",XmlDevice.setS32Value(m_adapterArea.getCurrentAreaNo()));
												NetManage.getSingleton().ReqSimpleSet(m_handler,
																"Home", "EditDev", m_editDevMapLabel,
																m_editDevArrayLabel);
											}
											InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(editDevice.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
											dialog.cancel();
										}
			});
		}
	}

	private void dialogAddDevice(MaCustomDialog.Builder builder, LayoutInflater inflater, final int s32Cost, String strTypSend) {
		// Manual add-device dialog: the name starts as DeviceText[0], and the type is the given
		// string or "TYP,SWITCH|0" when none is given.
		final View viewDialog = inflater.inflate(R.layout.dialog_device,(ViewGroup) null);
		final EditText editDevice = (EditText) viewDialog.findViewById(R.id.edt_deviceName);
		final EditText deviceAddr = (EditText) viewDialog.findViewById(R.id.edt_deviceAddr);
		LinearLayout layoutAutoCode=(LinearLayout) viewDialog.findViewById(R.id.layout_autocode);
		// A pending wireless ID is shown read-only and then cleared, so it fills only this one
		// dialog.
		if(m_strWlId!=null){
			deviceAddr.setText(m_strWlId);
			deviceAddr.setFocusable(false);
			deviceAddr.setFocusableInTouchMode(false);
			m_strWlId=null;
		}
		String[] arr = getResources().getStringArray(R.array.DeviceText);
		if (strTypSend == null) {
			m_strTypeSend = "TYP,SWITCH|0";
		} else {
			m_strTypeSend = strTypSend;
		}

		String strName = arr[0];
		editDevice.setText(strName);
		builder.setTitle(R.string.all_input);
		builder.setView(viewDialog);
		builder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String strName = editDevice.getText().toString().trim();
						// Rule: the name must not be empty and the address must have at least 9
						// characters. Otherwise only a log line is written, but the device-kind
						// popup and the dialog still close.
						if (!strName.equals("")&& deviceAddr.getText().length() >= 9) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("WlType", "TYP,ASK|0");
							int addrLength=0,nameLength=0;
							try {
								// The STR header carries the UTF-8 byte length, not the character
								// count: address "abc123456" becomes "STR,9|abc123456", and a
								// two-character Chinese name is 6 bytes, giving "STR,6|…".
								addrLength=deviceAddr
										.getText().toString().getBytes("UTF-8").length;
								nameLength=strName.getBytes("UTF-8").length;
							} catch (UnsupportedEncodingException e) {
							}
							map.put("WlId","STR,"+ addrLength
									+"|"+ deviceAddr.getText().toString());
							map.put("DevType", m_strTypeSend);
							map.put("Name", "STR,"+nameLength+"|"+strName);
							// The device is created in the currently selected area.
							map.put("AreaNo", "S32,0,2147483648|"+m_adapterArea.getCurrentAreaNo());
							NetManage.getSingleton().ReqSimpleSet(
									m_handler, "Home",
									"AddDev", map,
									m_arrayAddDeviceLabel);
						} else {
							Log.d(TAG, "Device name wrong");
						}
						m_popupAddDevType.dismiss();
						dialog.cancel();
					}
				});
		builder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// The auto-code row closes this dialog, shows the wait dialog and sends DevSearch with
		// Status START for the current area. The wait dialog closes on the next document that
		// m_handler receives.
		layoutAutoCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//增加搜索代码
				if(m_dialog!=null){
					m_dialog.cancel();
				}
				if(m_dialogWait!=null){
					m_dialogWait.show();
				}
				if(m_editMapLabel!=null){
					m_editMapLabel.clear();
					m_editMapLabel.put("AreaNo","S32,0,0|"+m_adapterArea.getCurrentAreaNo());
					m_editMapLabel.put("WlType", "TYP,ASK|0");
					m_editMapLabel.put("Status", "TYP,START|0");
					NetManage.getSingleton().ReqSimpleSet(m_handler,
							"Home", "DevSearch",m_editMapLabel,m_arrayDevSearchLabel);
				}
			}
		});
	}

	private void dialogEditArea(MaCustomDialog.Builder builder, LayoutInflater inflater, final int s32Cost) {
		// s32Cost indexes SmartDeviceManage's area list. AreaNo, Type and VideoCh are copied from
		// that record when OK is pressed, and only Name comes from the input; an EditArea reply
		// makes m_handler re-request the area list.
		View layout = inflater.inflate(R.layout.dialog_area, null);
		builder.setTitle(R.string.all_edit);
		final EditText editArea = (EditText) layout.findViewById(R.id.edt_areaName);
		editArea.setText(SmartDeviceManage.getSingleton().getAreaList().get(s32Cost).getName());
		builder.setView(layout);
		builder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String strAreaName = editArea.getText().toString().trim();
						if (m_editDevMapLabel != null) {
							m_editDevMapLabel.clear();
							m_editDevMapLabel.put("AreaNo","S32,0,0|"
													+SmartDeviceManage
																.getSingleton().getAreaList().get(s32Cost).getAreaNo());
							m_editDevMapLabel.put("Type","S32,0,0|"
													+SmartDeviceManage
																	.getSingleton().getAreaList().get(s32Cost).getType());
							int nameLength=0;
							if(strAreaName!=null){
								// getBytes() uses the platform default charset, which is UTF-8 on
								// Android, so this is a byte count.
								nameLength=strAreaName.getBytes().length;
							}
							m_editDevMapLabel.put("Name", "STR,"+nameLength+"|"+strAreaName);
							m_editDevMapLabel.put("VideoCh","S32,0,0|"
													+SmartDeviceManage.getSingleton().getAreaList().get(s32Cost).getVideoCh());
							NetManage.getSingleton().ReqSimpleSet(m_handler,
									"Home", "EditArea",m_editDevMapLabel,m_editAreaArrayLabel);
						}
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editArea.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						dialog.cancel();
					}
				});
		builder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editArea.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
	}

	private void dialogDeleteArea(MaCustomDialog.Builder builder, LayoutInflater inflater,	final int s32Cost) {
		builder.setTitle(R.string.all_tips);
		// The area name is read from the area list at index s32Cost, which CreatDialog has already
		// bounds-checked.
		builder.setMessage(getString(R.string.area_delete)+" "+SmartDeviceManage.getSingleton().getAreaList().get(s32Cost).getName());
		builder.setPositiveButton(R.string.all_cancel, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
		});
		builder.setNegativeButton(R.string.all_decided,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
									// The index is checked again on confirm because the area list
									// can be replaced by a refresh while the dialog is open.
									if (s32Cost < SmartDeviceManage
											.getSingleton().getAreaList()
											.size()){
										if (m_editMapLabel != null) {
											m_editMapLabel.clear();
											m_editMapLabel.put("AreaNo",
													"S32,0,65535|"+SmartDeviceManage.getSingleton()
																.getAreaList().get(s32Cost).getAreaNo());
											NetManage.getSingleton().ReqSimpleSet(m_handler,
													"Home", "DelArea",m_editMapLabel,
													new String[] { "AreaNo" });
										}
									}
								}
		});
	}
	/**
	 * Shows the current area's devices by delegating to updataDeviceAdapter.
	 */
	private void showListView(boolean isupdate) {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				m_s32Rtp, 0,
				m_s32Rtp, 0,
				m_s32Rtp, -1,
				m_s32Rtp, 0 );
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		set.setDuration(400);
		updataDeviceAdapter(isupdate);
	}
	
	private List<Map<String, String>> getPopupWindowData() {
		// Each ControlAreaMenu string becomes its own map under the "text" key, which the menu's
		// SimpleAdapter binds to tv_name.
		String[] strArray = getActivity().getResources().getStringArray(R.array.ControlAreaMenu); 
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		Map<String, String> mapData = new HashMap<String, String>();
		for (int i = 0; i < strArray.length; i++) {
			mapData = new HashMap<String, String>();
			mapData.put("text", strArray[i]);
			listData.add(mapData);
		}
		return listData;
	}

	// 初始化右上角选择框弹窗
	private void initPopupMenuWindow() {
		// 初始化布局
		View view = getLayoutInflater()
				.inflate(R.layout.popup_edit_area, null);
		// The menu rows come from ControlAreaMenu: row 0 opens MaAddRfDeviceActivity, and row 1
		// re-requests both lists and shows the wait dialog.
		m_lvMenu = (ListView) view
				.findViewById(R.id.popup_edit_area_listview);
		SimpleAdapter adapter= new SimpleAdapter(getActivity(), 
				(List<? extends Map<String, ?>>) getPopupWindowData(),R.layout.item_right_top_menu,
				new String[]{"text"},new int[]{R.id.tv_name});
		m_lvMenu.setAdapter(adapter);
		m_lvMenu
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						m_popupMenu.dismiss();
						Intent intent=null;
						switch (position) {
						case 0:// add弹窗
							intent=new Intent();
							intent.setClass(MaSmartHomeActivity.this, MaAddRfDeviceActivity.class);
							// Started without a result, so the device list is refreshed by
							// onResume when the user comes back.
							startActivity(intent);
							break;
						case 1: // 刷新
							refreshData();
							break;
						}
					}
				});
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The menu is a third of the screen width, for example 360 px on a screen 1080 px wide.
		int menuWidth = metric.widthPixels / 3;
		m_popupMenu = new PopupWindow(view, menuWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		m_popupMenu.setFocusable(true);
		m_popupMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_menu);
		m_popupMenu.update();
		m_popupMenu.setOutsideTouchable(true);
		m_popupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_blockbg_normal_selectlist));
	}
	private void initAreaView() {
		// A tap selects an area tab, and a long-press opens the Edit/Delete popup for that area.
		m_gvArea.setSelector(new ColorDrawable(0x00000000));
		m_gvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saved so that UpdataAreaAdapter can restore the selection after the area list
				// reloads.
				m_s32AreaPos = position;
				m_adapterArea.setPos(m_s32AreaPos);
				m_adapterArea.notifyDataSetChanged();
				// false makes updataDeviceAdapter build a new adapter for the newly selected area.
				showListView(false);
			}
		});
		m_gvArea.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (m_popupView.isShow()) {
					m_popupView.dismiss();
				} else {
					m_popupView.show();
				}
				m_s32SelectAreaIndex = position;
				m_s32SeletOperation = SELECT_OPERATE_AREA;
				// Returning true consumes the long-press, so the tap listener does not also switch
				// tabs.
				return true;
			}
		});
	}

	// 添加区域
	private void dialogAddArea(MaCustomDialog.Builder builder, LayoutInflater inflater, final int s32Cost) {
		// s32Cost is the area-type grid position. The default name is AreaText[s32Cost+1] and the
		// Type sent is s32Cost+1: position 2 gives type 3 and default name AreaText[3]. An empty
		// name sends nothing.
		View view = inflater.inflate(R.layout.dialog_area, null);
		builder.setTitle(R.string.all_input);
		final EditText editArea = (EditText) view
				.findViewById(R.id.edt_areaName);
		String[] strAreaYype = getResources().getStringArray(
				R.array.AreaText);
		editArea.setText(strAreaYype[s32Cost + 1]);
		builder.setView(view);
		builder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Closing the area-type popup together with the dialog returns the user
						// straight to the main screen.
						m_popupAddZone.dismiss();
						String str=editArea.getText().toString().trim();
						if (!str.equals("")) {
							if(m_editMapLabel!=null){
								m_editMapLabel.clear();
								m_editMapLabel.put("Type", "S32,0,255|"+(s32Cost+1));
								m_editMapLabel.put("Name","STR,"+str.getBytes().length+"|"+ str);
								m_editMapLabel.put("VideoCh", "S32,0,255|0");
								NetManage.getSingleton().ReqSimpleSet(m_handler, "Home","AddArea",m_editMapLabel,m_arrayAddAreaLabel);	
							}
						} else {
							Log.d(TAG, "Please input name");
						}

					}
				});
		builder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	private void UpdataAreaAdapter() {
		// A new adapter is built on each call from the singleton's current area list.
		m_adapterArea = new AdapterSmartArea(getActivity(),SmartDeviceManage.getSingleton().getAreaList());
		m_adapterArea.setPos(m_s32AreaPos);
		m_gvArea.setAdapter(m_adapterArea);
		SetAreaWidth();
	}
	
	/**
	 * Sizes the grid as one row holding every tab: 4 areas at 80 dp with density 2.0 give 160 px
	 * per tab, so the grid is 640 px wide with 4 columns; with no areas the width is 0.
	 */
	private void SetAreaWidth() {
		int itemWidth = ViewUtil.dip2px(getActivity(), AREA_ITEM_WIDTH);
		int width = m_adapterArea.getCount() * itemWidth;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				width, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		m_gvArea.setLayoutParams(params);
		m_gvArea.setColumnWidth(itemWidth);
		m_gvArea.setStretchMode(GridView.NO_STRETCH);
		m_gvArea.setNumColumns(m_adapterArea.getCount());
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is ignored; either search screen triggers a device-list reload.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ACTIVITY_SEARCH_WIFI_DEV:
		case ACTIVITY_ADD_ZIGBEE_DEV:
			 reqDeviceList();  //查询设备列表
			 break;
		default:
			break;
		}
	}
	//1开，2关
	public void reqCtrlDev(int devno,int onoff,int index){
		// OnOffStatus 1 means on and 2 means off. Index picks one action (channel) of the device,
		// and the whole-row buttons pass 0. The reply, labelled CtrlDev, is handled by
		// processCtrlOperation.
		if(m_editMapLabel!=null){
			m_editMapLabel.clear();
			m_editMapLabel.put("Index", XmlDevice.setS32Value(index));
			m_editMapLabel.put("DevNo", XmlDevice.setS32Value(devno));
			m_editMapLabel.put("OnOffStatus",XmlDevice.setS32Value(onoff));
			NetManage.getSingleton().ReqSimpleSet(
					MaSmartHomeActivity.this.m_handler,
					"Home", "CtrlDev", MaSmartHomeActivity.this.m_editMapLabel,
					m_ctrlSendLabel);
		}
	}
	public void reqAreaList(){
		// The list requests send an empty value map; only the key names Ln, Total and Offset are
		// passed.
		if (m_editMapLabel != null) {
			m_editMapLabel.clear();
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home",
					"AreaList", m_editMapLabel, new String[] {
							"Ln", "Total", "Offset", });
		}
	}
	public void reqDeviceList(){
		if (m_editMapLabel != null) {
			m_editMapLabel.clear();
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home",
					"DevList", m_editMapLabel, new String[] {
							"Ln", "Total", "Offset", });
		}
	}
	/**
	 * Here s32Cmd is an index into the current area's StructDevice list and s32A1 is the command,
	 * using the same codes as m_dapterCallBackListener. Any other code is passed straight to
	 * reqCtrlDev as OnOffStatus. The device lookup runs before the switch, so s32Cmd must be a
	 * valid index.
	 */
	CallBackListener m_adapterSmartListener = new CallBackListener() {
		@Override
		public void onVideoCallBack(int s32Cmd, int s32A1, String strB) {
			int areaNo = m_adapterArea.getCurrentAreaNo();
			StructDevice device=SmartDeviceManage.getSingleton().
					getDeviceList(areaNo).get(s32Cmd);
			
			switch (s32A1) {
			case 1:
				if (m_popupView.isShow()) {
					m_popupView.dismiss();
				} else {
					m_popupView.show();
				}
				m_s32SelectDeviceIndex = s32Cmd;
				m_s32SeletOperation = SELECT_OPERATE_DEVICE;
				break;
			case 2: 
				reqCtrlDev(device.getDevNo(), 1, 0);
				break;
			case 3:
				reqCtrlDev(device.getDevNo(), 2, 0);
				break;
			case 6:
				int DevNo=SmartDeviceManage.getSingleton().
						getDeviceList(areaNo)
						.get(s32Cmd).getDevNo();
				int Type=SmartDeviceManage.getSingleton().
						getDeviceList(areaNo)
						.get(s32Cmd).getType();
				int SubType=SmartDeviceManage.getSingleton().
						getDeviceList(areaNo)
						.get(s32Cmd).getSubType();
				controlSingleDevice(DevNo, Type, SubType);
				break;
			default:
				reqCtrlDev(device.getDevNo(), s32A1, 0);
				break;
			}
		}
	};

	/**
	 * Only type 7 is handled, by toggling one action: if action 1 has status 2, OnOffStatus 1 is
	 * sent with Index 1, and any other status sends 2. Unknown devices and out-of-range action
	 * indexes are ignored.
	 */
	CallbackCtrlDev m_callbackCtrlDev = new CallbackCtrlDev() {
		@Override
		public void onCtrlDev(int s32DevNo, int s32Action,int s32Status, int s32Type) {
			StructDevice structDevice = SmartDeviceManage.getSingleton().getDeviceByNo(s32DevNo);
			if (structDevice == null) {
				return;
			}
			if (s32Action >= structDevice.getDevStatus().getmActionList().size()) {
				return;
			}
			if (s32Type == 7) {
				if (((StructDeviceAction.DeviceAction) structDevice.getDevStatus().getmActionList().get(s32Action))
						.getIntStatus() == 2) {
					reqCtrlDev(structDevice.getDevNo(), 1, s32Action);
				} else {
					reqCtrlDev(structDevice.getDevNo(), 2, s32Action);
				}
			}
		}
	};

	//处理控制操作的回调
	private void processCtrlOperation(HashMap<String, String> map){
		// A missing or non-"00" Err shows the failure toast. A reply without DevNo, Index or Ctrl
		// is ignored silently, and unparsable numbers show the failure toast.
		if(XmlDevice.getLabelResult(map.get("Err"))==null||!XmlDevice.getLabelResult(map.get("Err")).equals("00")){
			UiUtil.showToastTips(R.string.all_ctrl_fail);
			return ;
		}
		if(!map.containsKey("DevNo")||!map.containsKey("Index")||!map.containsKey("Ctrl")){
			return ;
		}
		int DevNo=0,Index=0,Ctrl=0;
		try{
			 DevNo=Integer.parseInt(XmlDevice.getLabelResult(map.get("DevNo")));
			 Index=Integer.parseInt(XmlDevice.getLabelResult(map.get("Index")));
			 Ctrl=Integer.parseInt(XmlDevice.getLabelResult(map.get("Ctrl")));
		}catch(NumberFormatException e){
			UiUtil.showToastTips(R.string.all_ctrl_fail);
			return ;
		}
		StructDevice sd=SmartDeviceManage.getSingleton().getDeviceByNo(DevNo);
		// An unknown device or an out-of-range Index is dropped without a toast.
		if(sd==null||Index<0||Index>=sd.getDevStatus().getmActionList().size()){
			return ;
		}
		// The new state is written to both copies: the StructDevice action list feeds the detail
		// screens and the toggle logic, and the raw map's "Sn" list feeds updataDeviceAdapter.
		// updateData(true) then redraws the rows. The success toast follows whether or not the
		// state changed.
		if(((StructDeviceAction.DeviceAction)sd.getDevStatus().getmActionList().get(Index)).getIntStatus()!=Ctrl){
			((StructDeviceAction.DeviceAction)sd.getDevStatus().getmActionList().get(Index)).setIntStatus(Ctrl);
			((List<HashMap<String, String>>) ((HashMap<String, Object>) SmartDeviceManage.getSingleton().getDevMap()
					.get(String.valueOf(DevNo))).get("Sn")).get(Index).put("OnOffStatus", XmlDevice.setS32Value(Ctrl));
			updateData(true);
		}
		UiUtil.showToastTips(R.string.all_ctrl_success);
	}
	/**
	 * Receives the documents handed back for the labelled requests; message code 41222 is the only
	 * one acted on, and the callback returns false in every case.
	 */
	private Handler m_handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (m_bIsActivityFinished) {
				return false;
			}
			Log.d(TAG, "m_handler 0x"+Integer.toHexString(msg.what));
			switch (msg.what) {
			case 41222: // XML文档返回
				// Any document closes the wait dialog, whatever its label.
				if(m_dialogWait!=null&&m_dialogWait.isShowing()){
					m_dialogWait.dismiss();
				}
				StructDocument stDocument2 = (StructDocument) msg.obj;
				// A document without a label is dropped.
				if(stDocument2.getLabel()==null){
					return false;
				}
				Log.d(TAG, "stDocument.getLabel() = "+stDocument2.getLabel());
				// An area list change rebuilds both the tabs and the device list with new
				// adapters.
				if(stDocument2.getLabel().equals("AreaList")){  //区域列表更新
					updateData(false);
				}else if(stDocument2.getLabel().equals("AddArea")){  //添加区域
					updateData(false);
				}else if(stDocument2.getLabel().equals("DevList")){
					// A DevList reply rebuilds only the device list, which needs the area adapter
					// from an earlier AreaList reply.
					showListView(false);
				}else if(stDocument2.getLabel().equals("AddDev")){
					// parseThird yields the reply fields. A failed add shows a toast, but the list
					// is redrawn and re-requested either way.
					HashMap<String, String> map=XmlDevice.parseThird(stDocument2.getDocument());
					if(XmlDevice.getLabelResult(map.get("Err"))==null||!XmlDevice.getLabelResult(map.get("Err")).equals("00")){
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
					showListView(false);
					reqDeviceList();
				}else if(stDocument2.getLabel().equals("DelArea")){ 
					// Both lists are reloaded because deleting an area also changes which devices
					// are shown.
					reqAreaList();
					reqDeviceList();
				}else if(stDocument2.getLabel().equals("DelDev")||
						stDocument2.getLabel().equals("EditDev")){//编辑设备
					HashMap<String, String> map=XmlDevice.parseThird(stDocument2.getDocument());
					// Delete and edit reload the device list only when Err is "00".
					if(XmlDevice.getLabelResult(map.get("Err"))!=null&&XmlDevice.getLabelResult(map.get("Err")).equals("00")){
						reqDeviceList();
					}
				}else if(stDocument2.getLabel().equals("CtrlDev")){
					HashMap<String, String> map=XmlDevice.parseThird(stDocument2.getDocument());
					processCtrlOperation(map);
				}else if(stDocument2.getLabel().equals("EditArea")){
					reqAreaList();
				}else if(stDocument2.getLabel().equals("EditDev")){
					reqDeviceList();
				}
				break;
			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			return false;
		}
	});
	
	private void controlSingleDevice(int DevNo,int Type,int SubType){
		// Maps a device type to its detail screen, and the title is DeviceText[Type] when Type is
		// in range. Types 0 and 7 need exactly 3 actions and type 9 needs at least one; types 1, 2
		// and 4, and any unlisted type, stay on this screen. For example, Type 12 opens the door
		// screen with DEVICE_NUMBER set.
		Intent keyIntent = new Intent();
		String strTitle = "";
		if (Type < m_arrayDeviceTypeName.length) {
			strTitle = m_arrayDeviceTypeName[Type];
		}
		boolean m_bJump = true;
		StructDevice device=SmartDeviceManage.getSingleton().getDeviceByNo(DevNo);
		switch (Type) {
		case 0:	
			if (device.getDevStatus() != null
					&& device.getDevStatus().getmActionList() != null
					&& device.getDevStatus().getmActionList().size() == 3) {
				keyIntent.setClass(getActivity(),MaDevThreeSwitchActivity.class);
				keyIntent.putExtra("DEVICE_NUMBER", DevNo);
				keyIntent.putExtra("DEVICE_STATUS_ARRAY",processToArrayStatus(device));
			} else {
				m_bJump = false;
			}
			break;
		case 1:
		case 2:
		case 4:
			m_bJump = false;
			break;
		case 3: // 燃气传感器
			keyIntent.setClass(getActivity(),MaDevGasActivity.class);
			keyIntent.putExtra("DEVICE_NUMBER", DevNo);
			break;
		case 6: // 无线CO
			keyIntent.setClass(getActivity(),MaDevWirelessAlarmActivity.class);
			keyIntent.putExtra("DEVICE_NUMBER", DevNo);
			break;
		case 7:
			if (device.getDevStatus() != null
					&& device.getDevStatus().getmActionList() != null
					&& device.getDevStatus().getmActionList().size() == 3) {
				keyIntent.setClass(getActivity(),MaDevThreeSwitchActivity.class);
				keyIntent.putExtra("DEVICE_NUMBER", DevNo);
				keyIntent.putExtra("DEVICE_STATUS_ARRAY",processToArrayStatus(device));
			} else {
				m_bJump = false;
			}
			break;
		case 8:
			keyIntent.setClass(getActivity(),MaDevCurtainActivity.class);
			keyIntent.putExtra("DEVICE_NUMBER", DevNo);
			keyIntent.putExtra("DEVICE_STATUS_ARRAY",processToArrayStatus(device));
			break;
		case 9:
			if (device.getDevStatus() != null
					&& device.getDevStatus().getmActionList() != null
					&& device.getDevStatus().getmActionList()
							.size() > 0) {
				keyIntent.setClass(getActivity(),MaDevTempActivity.class);
				keyIntent.putExtra("DEVICE_NUMBER", DevNo);
				keyIntent.putExtra("DEVICE_STATUS_ARRAY",processToArrayStatus(device));
			} else {
				m_bJump = false;
			}
			break;
		case 12: // 无线门磁
			keyIntent.setClass(getActivity(), MaDevDoorActivity.class);
			keyIntent.putExtra("DEVICE_NUMBER", DevNo);
			break;
		case 19:
			keyIntent.setClass(getActivity(), MaDevLedActivity.class);
			keyIntent.putExtra("DEVICE_NUMBER", DevNo);
			break;
		case 21:
			keyIntent.setClass(getActivity(),
					MaDevColorTempLedActivity.class);
			keyIntent.putExtra("DEVICE_NUMBER", DevNo);
			break;
		case 24:
			keyIntent.setClass(getActivity(), MaDevRemoteTvActivity.class);
			keyIntent.putExtra("DEVICE_NUMBER", DevNo);
			// The same device number is also passed as IR_NUMBER.
			keyIntent.putExtra("IR_NUMBER", DevNo);
			break;
		case 255:
			keyIntent.setClass(getActivity(), MaDevRmAirConditioningAcitvity.class);
			keyIntent.putExtra("DEVICE_NUMBER", DevNo);
			break;
		default:
			m_bJump = false;
			break;
		}
		// TITLE is set on every intent, but the intent is only started when m_bJump is still true.
		keyIntent.putExtra("TITLE", strTitle);
		if (m_bJump) {
			startActivity(keyIntent);

			// Forward navigation slides in from the right, the reverse of the pair used by the
			// back button.
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
	private int[] processToArrayStatus(StructDevice device) {
		// Returns null when the device, its status or its action list is missing; otherwise it
		// returns each action's status in list order, for example [1, 2, 1] for a three-way
		// switch.
		int[] ret = null;
		if (device != null && device.getDevStatus() != null
				&& device.getDevStatus().getmActionList() != null) {
			int len = device.getDevStatus().getmActionList()
					.size();
			ret = new int[len];
			for (int i = 0; i < len; i++) {
				ret[i] = ((StructDeviceAction.DeviceAction) device.getDevStatus()
						.getmActionList().get(i)).getIntStatus();
			}
		}
		return ret;
	}
	private Context getActivity(){
		// Returns m_context, which onCreate sets to this activity.
		return m_context;
	}
}
