/*
 * Runs a control screen with a horizontal grid of areas on top and, below it, a list of the
 * devices in the selected area, both read from SmartDeviceManage. User actions become
 * NetManage.ReqSimpleSet requests built from label maps: menu picks, long-press edit or delete,
 * the add dialogs and device taps. Replies come back to m_handler as StructDocument objects; the
 * handler routes each one by its label and then re-requests lists or rebuilds the adapters. A
 * long-press records what was selected in mSeletOperation plus mSelectAreaIndex or
 * mSelectDeviceIndex, and the later popup click reads those fields to pick the matching dialog.
 * Popups, listeners and most label arrays are set up in onCreateView and onActivityCreated, and
 * the dialogs and adapters depend on that setup.
 */
package com.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.adapter.AdapterControlDevice;
import com.adapter.AdapterSmartArea;
import com.adapter.AdapterSmartAreaType;
import com.adapter.AdapterSmartDeviceAddType;
import com.adapter.AdapterSmartDeviceClassify;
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
 * Fragment hosted by MaMainSlideMenuActivity; several handlers cast getActivity() to that type to
 * open the side menu, show or dismiss the wait dialog, and request the full device list.
 */
public class AreaControlFragment extends Fragment 
{		@SuppressWarnings("unused")
		private final String TAG = "Smart_"+ getClass().getSimpleName();
	
		/**
		 * Coordinate mode for every value of the TranslateAnimation built in showListView, so its
		 * offsets are fractions of the parent size.
		 */
		private static int relativeType = Animation.RELATIVE_TO_PARENT;
	
		/**
		 * Operation codes that choose a branch of CreatDialog's switch. Any value outside these
		 * makes CreatDialog return without showing a dialog.
		 */
		private final int DIALOG_ADD_AREA = 0;
		private final int DIALOG_DEL_AREA = 1;
		private final int DIALOG_ADD_DEVICE = 2;
		private final int DIALOG_DEL_DEVICE = 3;
		private final int DIALOG_EDIT_DEVICE = 4;
		private final int DIALOG_EDIT_AREA = 6;
		
		/**
		 * Request codes for startActivityForResult. The RF search also uses
		 * ACTIVITY_SEARCH_WIFI_DEV, and onActivityResult treats both codes the same way.
		 */
		private final int ACTIVITY_SEARCH_WIFI_DEV = 3;
		private final int ACTIVITY_ADD_ZIGBEE_DEV = 4;
		
		private AdapterSmartArea mAdapterArea;
		private AdapterSmartDeviceClassify mAdapterDev;
		private CmsDevOnlineInfo m_CmsDevOnlineInfo;
		/**
		 * Each array is passed as the last argument of ReqSimpleSet for its request type. The edit
		 * arrays are loaded in onActivityCreated; the others are loaded in onCreateView.
		 */
		private String[] mAddAreaLabel; // Add Area
		private String[] mDevSearchLabel; // Search Device
		private String[] mAddDeviceLabel; // Add Device 
		private String[] mCtrlSendLabel; // Control Device
		private String[] mEditDevArrayLabel; // Edit Device
		private String[] mEditAreaArrayLabel; // Edit Area
		
		/**
		 * DevType value for the next AddDev request. dialogAddDevice sets it from its strPath
		 * argument, or to a switch type when that argument is null.
		 */
		private String mstrTypeSend;
		/**
		 * Selection state written by a long-press on an area or by a device callback with tag 1.
		 * It is read later when a row of the operate popup is clicked, so that click acts on
		 * whichever item was long-pressed last.
		 */
		private int mSelectDeviceIndex;
		private int mSelectAreaIndex;
		private int mSeletOperation;
		
		/**
		 * Holds the dialog most recently shown by CreatDialog. The auto-input click in
		 * dialogAddDevice cancels it before starting a device search.
		 */
		private Dialog m_dialog = null;
		
		/**
		 * Width of one area column in dp; SetAreaWidth converts it to pixels.
		 */
		private final int AREA_ITEM_WIDTH = 80;
		
		/**
		 * Device address used once to prefill the add-device dialog. dialogAddDevice locks the
		 * field with this value and then sets it back to null.
		 */
		private String m_strWlId;
		
		private PopupWindow mPopupMenu;
		private PopupWindow m_popupAddZone;
		private PopupWindow mPopupAddDevType;
		private PopupView mPopupView;
		
		private ListView mPopupListView;
		private ListView m_lvMenu;
		private ListView mLvDev;
		
		private GridView m_gvAddList;
		private GridView m_gvArea;
		private GridView m_gvAddTypeList;
		
		private ArrayList<AdapterControlDevice> mAreaListAdapter = null;
		
		private String[] strDeviceTypeName;
		
		private LinearLayout m_layoutPopup;
		
		private View m_viewMask;
		private View mEditButton;
		
		private HashMap<String, String> mMapLabel = new HashMap<String, String>();
		/**
		 * Grid position of the selected area. UpdataAreaAdapter gives it to each new area adapter,
		 * so the selection survives a rebuild.
		 */
		private int m_s32AreaPos = 0;
		private HashMap<String, String> mEditDevMapLabel;
		/**
		 * Shared map for most outgoing requests. Each sender clears it first, so values from an
		 * earlier request type never leak into a new one.
		 */
		private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
		
		/**
		 * Values for mSeletOperation; they tell the operate popup whether the long-pressed item is
		 * a device or an area.
		 */
		private final int SELECT_OPERATE_DEVICE = 0;
		private final int SELECT_OPERATE_AREA = 1;

		/**
		 * Finds the views, loads the label arrays, then builds the popups. initPopupOperateView
		 * must run after mPopupView is created and added, and initAreaView after m_gvArea is
		 * found, or they would dereference null fields.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View view = inflater.inflate(R.layout.fragment_control_area, null);
			ViewUtil.setViewListener(view,R.id.area_frame_title,m_listener);
			ViewUtil.setViewListener(view,R.id.area_frame_menu_btn,m_listener);	
			mEditButton = ViewUtil.setViewListener(view,R.id.area_frame_menu_edit_btn,m_listener);
			mLvDev = (ListView) view.findViewById(R.id.area_frame_listView);
			m_gvArea = (GridView) view.findViewById(R.id.gv_area);
			m_viewMask = view.findViewById(R.id.view_mask);
			m_layoutPopup = (LinearLayout) view.findViewById(R.id.layout_popup);
			mPopupView = new PopupView(getActivity(), R.layout.popup_listview);
			// The operate popup fills the width of layout_popup and is as tall as its content.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopupView.setLayoutParams(params);
			m_layoutPopup.addView(mPopupView); 
			ViewUtil.setViewListener(view,R.id.view_mask,m_listener);
			mCtrlSendLabel = getResources().getStringArray(R.array.SmartDeviceCtrlLabel);
			mAddAreaLabel = getResources().getStringArray(R.array.AddAreaLabel);
			mDevSearchLabel = getResources().getStringArray(R.array.DevSearchLabel);
			mAddDeviceLabel = getResources().getStringArray(R.array.AddDevLabel);
			strDeviceTypeName = getResources().getStringArray(R.array.DeviceText);
			initPopupMenuWindow();
			InitPopupAddDeviceTypeWindow();
			initPopupOperateView();
			initAreaView();
			InitPopupAddAreaWindow();
			return view;
		}
		
		/**
		 * Loads the edit label arrays and the online-state holder. m_itemListenerAddType reads
		 * m_CmsDevOnlineInfo on every click, so clicks must not arrive before this method has run.
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
			mEditDevMapLabel = new HashMap<String, String>();
			mEditDevArrayLabel = getResources().getStringArray(R.array.SmartDeviceEditLabel);
			mEditAreaArrayLabel = getResources().getStringArray(R.array.SmartDeviceEditAreaLabel);
			m_CmsDevOnlineInfo = MaSingleton.getSingleton().getCmsDevOnlineInfo();
			Log.d(TAG, "onActivityCreated");
		}
		
		// Update area and device adapters
		public void updateData(boolean bIsRefresh)
		{
			// Rebuilds the area grid first because showListView reads
			// mAdapterArea.getCurrentAreaNo() to choose which device list to load.
			UpdataAreaAdapter();
			showListView(bIsRefresh);
		}
		
		// Update Device adapter data
		private void updataDeviceAdapter(boolean bIsRefresh)
		{
			// Does nothing until UpdataAreaAdapter has created the area adapter.
			if(mAdapterArea == null)
			{
				return;
			}
			
			Log.d(TAG,"UpdataDeviceAdapter() = "+mAdapterArea.getCurrentAreaNo());
			
			// A negative area number clears the device list instead of loading one.
			int s32AreaNo = mAdapterArea.getCurrentAreaNo();
			
			if(s32AreaNo >= 0)
			{
				// With bIsRefresh true and an existing adapter, the rows are replaced in place.
				// Otherwise a new adapter with both listeners is built and set on mLvDev. For
				// example, the handler's updateData(false) builds a new adapter, while
				// processCtrlOperation's updateData(true) keeps the current one.
				if(mAdapterDev != null && bIsRefresh)
				{
					mAdapterDev.updateData(SmartDeviceManage.getSingleton().classifyDeviceByType(SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo)));
				}
				else
				{
					mAdapterDev = new AdapterSmartDeviceClassify(getActivity(),SmartDeviceManage.getSingleton().classifyDeviceByType(SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo)),
							m_adapterSmartListener);
					mAdapterDev.setCallbackCtrlDev(mCallbackCtrlDevListener);
					mLvDev.setAdapter(mAdapterDev);
				}
			}
			else
			{
				if(mAdapterDev != null)
				{
					mAdapterDev.removeAllData();
				}
			}
		}
		
		// Initialize PopupView of AddArea
		private void InitPopupAddAreaWindow()
		{
			// Builds the bottom popup that lists area types; the item listener turns a clicked
			// position into an add-area dialog.
			View convertView = getActivity().getLayoutInflater().inflate(R.layout.popup_add_area,null);
			m_gvAddList = (GridView) convertView.findViewById(R.id.gv_addAreaTable);
			m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
			AdapterSmartAreaType adapterAddType = new AdapterSmartAreaType(getActivity());
			m_gvAddList.setAdapter(adapterAddType);
			m_gvAddList.setOnItemClickListener(m_itemListenerAddType);
			// The final true makes the popup focusable, and the BitmapDrawable background lets an
			// outside touch dismiss it.
			m_popupAddZone = new PopupWindow(convertView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
			m_popupAddZone.setAnimationStyle(android.R.style.Animation_InputMethod);
			m_popupAddZone.setBackgroundDrawable(new BitmapDrawable());
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			// Caps the popup at half the display height, for example 960 px on a 1920 px tall
			// screen.
			m_popupAddZone.setHeight((int) (display.getHeight() * 0.5));
		}
		
		/**
		 * Fills the operate popup with three rows: edit at position 0, delete at 1 and cancel at
		 * 2. The shared item listener handles positions 0 and 1; cancel only dismisses the popup.
		 */
		private void initPopupOperateView() {
			mPopupListView = (ListView) mPopupView.getView().findViewById(R.id.lv_list);
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			Map<String, String> item = new HashMap<String, String>();
			item.put("name", getString(R.string.all_edit));
			data.add(item);
			item = new HashMap<String, String>();
			item.put("name", getString(R.string.all_del));
			data.add(item);
			item = new HashMap<String, String>();
			item.put("name", getString(R.string.all_cancel));
			data.add(item);
			SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.item_simple_text, new String[]{"name"}, new int[] {R.id.tv_name});
			mPopupListView.setAdapter(adapter);
			mPopupListView.setOnItemClickListener(m_itemListenerAddType);
			// Shows the dimming mask for exactly as long as the operate popup is visible.
			mPopupView.setOnStatusListener(new PopupView.onStatusListener() {
				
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
		
		/**
		 * Builds the bottom popup of device add types from the DeviceTypeText and DeviceTypeIcon
		 * arrays. A click goes to the shared item listener, which starts the search activity for
		 * that type.
		 */
		private void InitPopupAddDeviceTypeWindow()
		{
			View convertView = getActivity().getLayoutInflater().inflate(R.layout.popup_add_device,null);
			m_gvAddTypeList = (GridView) convertView.findViewById(R.id.gv_addDeviceTable);
			m_gvAddTypeList.setSelector(new ColorDrawable(Color.TRANSPARENT));
			AdapterSmartDeviceAddType adapterAddType = new AdapterSmartDeviceAddType(getActivity(),R.array.DeviceTypeText,R.array.DeviceTypeIcon);
			m_gvAddTypeList.setAdapter(adapterAddType);
			m_gvAddTypeList.setOnItemClickListener(m_itemListenerAddType);
			mPopupAddDevType = new PopupWindow(convertView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
			mPopupAddDevType.setAnimationStyle(android.R.style.Animation_InputMethod);
			mPopupAddDevType.setBackgroundDrawable(new BitmapDrawable());
			Display display = getActivity().getWindowManager().getDefaultDisplay();
		}

		/**
		 * Initialize PopupView
		 */
		private void initPopupMenuWindow()
		{
			// Builds the top-right menu whose rows come from ControlAreaMenuEx. Each row dismisses
			// the menu and then opens the next step.
			View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_edit_area, null);
			m_lvMenu = (ListView) contentView.findViewById(R.id.popup_edit_area_listview);
			
			// 为弹出窗口实现监听类
			SimpleAdapter adapter = new SimpleAdapter(getActivity(), getPopupWindowData(), R.layout.item_right_top_menu,
					new String[]{"text"}, new int[]{R.id.tv_name});
			m_lvMenu.setAdapter(adapter);
			m_lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mPopupMenu.dismiss();
					switch (position) {
						case 0: // 地区
							m_popupAddZone.showAtLocation(m_layoutPopup, Gravity.BOTTOM, 0, 0);
							break;
						case 1: // 设备
							// Adding a device needs an area to put it in, so with no areas only a
							// tip is shown.
							if (mAdapterArea != null && mAdapterArea.getCount() > 0) {
								mPopupAddDevType
										.showAtLocation(m_layoutPopup, Gravity.BOTTOM, 0, 0);
							} else {
								UiUtil.showToastTips(R.string.area_add_please);
							}
							break;
						case 2: // 红外遥控器
							// The IR list screen opens only when SmartDeviceManage reports at
							// least one remote device.
							if (SmartDeviceManage.getSingleton().getRemoteDeviceList() != null && SmartDeviceManage.getSingleton().getRemoteDeviceList().size()>0) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), MaDevIRListActivity.class);
								startActivity(intent);
							} else {
								UiUtil.showToastTips(R.string.device_add_please);
							}
							break;
						default:
							break;
					}
				}
				
			});
			
			// 获取屏幕分辨率
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The menu is one third of the screen width, for example 360 px on a 1080 px wide
			// screen.
			int widthPixels = dm.widthPixels;
			// 计算popWindow的宽度
			int width = widthPixels / 3; // 占屏幕的1/3
			// 设置弹窗宽度
			mPopupMenu = new PopupWindow(contentView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopupMenu.setFocusable(true); // 获取焦点
			// 控制弹窗内部宽高 
			contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			
			LinearLayout layoutMenu = (LinearLayout) contentView.findViewById(R.id.layout_menu);
			mPopupMenu.update();
			
			// Outside touches dismiss the menu; setting the background drawable below is what lets
			// PopupWindow notice those touches.
			mPopupMenu.setOutsideTouchable(true);
			
			// 设置弹窗背景
			mPopupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_blockbg_normal_selectlist));
		}

		/**
		 * Wraps each string of ControlAreaMenuEx in a map under the key "text", which is the key
		 * the menu's SimpleAdapter binds to tv_name. Row order matches the position switch in
		 * initPopupMenuWindow.
		 */
		private List<Map<String, String>> getPopupWindowData()
		{	
			String[] s = getActivity().getResources().getStringArray(R.array.ControlAreaMenuEx);
			
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Map<String, String> item = new HashMap<String, String>();
			for (int i=0; i<s.length; i++) {
				item = new HashMap<String, String>();
				item.put("text", s[i]);
				list.add(item);
			}
			
			return list;
		}
		
		/**
		 * Wires the area grid. A tap selects an area and reloads its devices; a long-press opens
		 * the edit/delete popup for that area.
		 */
		private void initAreaView()
		{
			m_gvArea.setSelector(new ColorDrawable(Color.TRANSPARENT));
			
			// Item click listener
			m_gvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position is kept in m_s32AreaPos so a later UpdataAreaAdapter keeps this
					// selection.
					m_s32AreaPos = position; // Get Area Position
					mAdapterArea.setPos(m_s32AreaPos);
					mAdapterArea.notifyDataSetChanged();
					// Passing false builds a new device adapter for the newly selected area.
					showListView(false);
				}
				
			});
			
			// Item long-click listener
			m_gvArea.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A long-press toggles the popup: pressing again while it is open closes it.
					// Either way the area is recorded as the target.
					if (mPopupView.isShow()) {
						mPopupView.dismiss();
					} else {
						mPopupView.show();
					}
					mSelectAreaIndex = position;
					mSeletOperation = SELECT_OPERATE_AREA;
					// Returning true consumes the long-press so the grid does not also deliver a
					// normal click.
					return true;
				}
				
			});
		}
				
		/**
		 * One listener for three views, told apart by parent.getId(): the device-type grid, the
		 * area-type grid and the operate popup list. Every branch is skipped with an offline tip
		 * unless getIsOnline() returns 1.
		 */
		AdapterView.OnItemClickListener m_itemListenerAddType = new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				if(m_CmsDevOnlineInfo.getIsOnline() == 1)
				{
					switch(parent.getId())
					{
						case R.id.gv_addDeviceTable:
							// Holds the current area number, which each search activity receives
							// as AREA_NUM so new devices are added to that area.
							int s32DeviceNumber = mAdapterArea.getCurrentAreaNo();
							switch(position)
							{
								case 0:
									Intent intent = new Intent(getActivity(),MaSearchZigbeeDevActivity.class);
									intent.putExtra("AREA_NUM", s32DeviceNumber);
									startActivityForResult(intent,ACTIVITY_ADD_ZIGBEE_DEV);
									break;
								case 1:
									Intent intent1 = new Intent(getActivity(),MaSearchWifiDevActivity.class);
									intent1.putExtra("AREA_NUM", s32DeviceNumber);
									startActivityForResult(intent1,ACTIVITY_SEARCH_WIFI_DEV);
									break;
								case 2:
									Intent intent2 = new Intent(getActivity(),MaSearchRfDevActivity.class);
									intent2.putExtra("AREA_NUM", s32DeviceNumber);
									startActivityForResult(intent2,ACTIVITY_SEARCH_WIFI_DEV);
									break;
								
								default:
									break;
							}
							// The type popup is dismissed after any position, including positions
							// with no activity.
							mPopupAddDevType.dismiss();
							break;
						case R.id.gv_addAreaTable:
							// The clicked area type's position goes to dialogAddArea, which stores
							// it in the request as position + 1.
							CreatDialog(DIALOG_ADD_AREA, position);
							break;
						case R.id.lv_list: // 设备管理
	                        mPopupView.dismiss();
	                        // Position 0 is edit and position 1 is delete; the target comes from
	                        // mSeletOperation and its index. Position 2, cancel, only dismisses
	                        // the popup.
	                        if (position == 0) {
	                        	if (mSeletOperation == SELECT_OPERATE_AREA) {
	                        		CreatDialog(DIALOG_EDIT_AREA, mSelectAreaIndex);
	                        	} else if (mSeletOperation == SELECT_OPERATE_DEVICE) {
	                        		CreatDialog(DIALOG_EDIT_DEVICE, mSelectDeviceIndex);
	                        	}
	                        } else if (position == 1) {
	                        	if (mSeletOperation == SELECT_OPERATE_AREA) {
	                        		CreatDialog(DIALOG_DEL_AREA, mSelectAreaIndex);
	                        	} else if (mSeletOperation == SELECT_OPERATE_DEVICE) {
	                        		CreatDialog(DIALOG_DEL_DEVICE, mSelectDeviceIndex);
	                        	}
	                        }
							break;
					}
				}
				else
				{
					UiUtil.showToastTips(R.string.all_offline);
				}
			}
		};
				
		/**
		 * Both the title and the menu button open the host's left menu. The edit button opens the
		 * top-right menu anchored to it.
		 */
		View.OnClickListener m_listener = new View.OnClickListener()
		{
			
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v) {
				 switch(v.getId())
				 {
					case R.id.area_frame_title:
						if (getActivity() != null) {
							((MaMainSlideMenuActivity)getActivity()).showLeft();
						}
						break;
					case R.id.area_frame_menu_edit_btn:
						ViewUtil.showRightTopMenu(getActivity(), mPopupMenu, mEditButton);
						break;
					case R.id.area_frame_menu_btn:
						if (getActivity() != null) {
							((MaMainSlideMenuActivity)getActivity()).showLeft();
						}
						break;
					default:
						break;
				 }
			}
			
		};

		/**
		 * ListView Adapter listener
		 */
		CallBackListener m_adapterSmartListener = new CallBackListener() 
		{
			// Handles taps reported by the device adapter. positon indexes the current area's list
			// from getDeviceList, and tag chooses the action.
			@Override
			public void onVideoCallBack(int positon,int tag,String text) 
			{	
				int s32DevNo, s32DevType, s32SubType;
				int s32AreaNo = mAdapterArea.getCurrentAreaNo();
				StructDevice stDevice = SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(positon);
				switch(tag)
				{
				// Tag 1 toggles the operate popup and marks this device as the edit or delete
				// target.
				case 1:
					if (mPopupView.isShow()) {
						mPopupView.dismiss();
					} else {
						mPopupView.show();
					}
					mSelectDeviceIndex = positon;
					mSeletOperation = SELECT_OPERATE_DEVICE;
					break;
				// Tags 2 and 3 send Ctrl values 1 and 2 for action index 0. Tag 6 opens a device
				// screen, and any other tag is sent unchanged as the Ctrl value.
				case 2:
					reqCtrlDev(stDevice.getDevNo(), 1, 0);
					break;
				case 3:
					reqCtrlDev(stDevice.getDevNo(), 2, 0);
					break;
				case 6:
						s32DevNo = SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(positon).getDevNo();
						s32DevType = SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(positon).getType();
						s32SubType = SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(positon).getSubType();
						controlSingleDevice(s32DevNo, s32DevType, s32SubType);
					break;
				default:
					reqCtrlDev(stDevice.getDevNo(), tag, 0);
					break;
				}
			}
		};
		
		// Handling message
		private Handler m_handler = new Handler(new Handler.Callback()
		{
			// Receives replies to every ReqSimpleSet issued here. Only code 41222 is handled; its
			// msg.obj is a StructDocument, and its label names the request the reply belongs to.
			@Override
			public boolean handleMessage(Message msg)
			{
				Log.d(TAG,"m_handler 0x"+Integer.toHexString(msg.what));
				
				int s32Cmd = 0;
				
				s32Cmd = msg.what;
				switch(s32Cmd)
				{	
					case 41222:
						
						// The wait dialog is dismissed before the label is checked, so a reply
						// with a null label still clears it.
						if(getActivity() != null)
						{
							((MaMainSlideMenuActivity)getActivity()).dismissDialogWait();
						}
						
						StructDocument stDocument = (StructDocument) msg.obj;
						if(stDocument.getLabel() == null)
						{
							return false;
						}
						
						Log.d(TAG,"stDocument.getLabel() = "+stDocument.getLabel());
						
						// Area list and add-area replies rebuild both adapters without the
						// in-place refresh path.
						if(stDocument.getLabel().equals("AreaList"))
						{
							updateData(false);
						}
						else if(stDocument.getLabel().equals("AddArea"))
						{
							updateData(false);
						}
						else if(stDocument.getLabel().equals("DevList"))
						{
							showListView(false);
						}
						else if(stDocument.getLabel().equals("AddDev"))
						{
							// For AddDev a tip is shown unless Err parses to "00". The device list
							// is re-requested either way so the screen matches the server.
							HashMap<String, String> map = XmlDevice.parseThird(stDocument.getDocument());
							if(XmlDevice.getLabelResult(map.get("Err")) == null || !XmlDevice.getLabelResult(map.get("Err")).equals("00"))
							{
								UiUtil.showToastTips(R.string.all_ctrl_fail);
							}
							showListView(false);
							reqDeviceList();
						}
						else if(stDocument.getLabel().equals("DelArea"))
						{
							// Deleting an area can remove its devices too, so both lists are
							// re-requested.
							reqAreaList();
							reqDeviceList();
						}
						else if(stDocument.getLabel().equals("DelDev")||stDocument.getLabel().equals("EditDev"))
						{
							// DelDev and EditDev replies re-request the device list only when Err
							// is "00".
							HashMap<String, String> map = XmlDevice.parseThird(stDocument.getDocument());
							if(XmlDevice.getLabelResult(map.get("Err")) != null && XmlDevice.getLabelResult(map.get("Err")).equals("00"))
							{
								reqDeviceList();
							}
						}
						else if (stDocument.getLabel().equals("CtrlDev")) // Result of ctrl operation
						{
							HashMap<String, String> map = XmlDevice.parseThird(stDocument.getDocument());
							processCtrlOperation(map);
						}
						else if (stDocument.getLabel().equals("EditArea")) // Result of Edit Area
						{
							reqAreaList();
						}
						else if (stDocument.getLabel().equals("EditDev")) // Result of Edit Device
						{
							reqDeviceList();
						}
						break;
					default:
						Log.e(TAG,"CMD = "+msg.what);
						break;
				}
				return false;
			}
		});
		
		/**
		 * Turns a control tap from the device adapter into a CtrlDev request. It returns early
		 * when the device number is unknown or the action index is past the device's action list.
		 */
		CallbackCtrlDev mCallbackCtrlDevListener = new CallbackCtrlDev() {
			
			@Override
			public void onCtrlDev(int devNo, int s32Index, int s32Result,
					int s32Ctrl) 
			{	
				StructDevice stDev = SmartDeviceManage.getSingleton().getDeviceByNo(devNo);
				if(stDev == null)
				{
					return;
				}
				
				if(s32Index >= stDev.getDevStatus().getmActionList().size())
				{
					return;
				}
				
				// Ctrl 7 means toggle. A stored status of 2 sends 1, and any other status sends 2;
				// for example, status 2 at index 1 sends reqCtrlDev(devNo, 1, 1).
				if(s32Ctrl == 7)
				{
					int s32Status = stDev.getDevStatus().getmActionList().get(s32Index).getIntStatus();
					if(s32Status == 2)
					{
						reqCtrlDev(stDev.getDevNo(),1,s32Index);
					}
					else
					{
						reqCtrlDev(stDev.getDevNo(),2,s32Index);
					}
				}
			}
		};
		
		/**
		 * 请求操作设备
		 * @param s32DevNo	设备编号
		 * @param s32Ctrl	Ctrl操作值
		 */
		public void reqCtrlDev(int s32DevNo, int s32Ctrl, int s32Index) 
		{
			// Fills the shared map with Index, DevNo and Ctrl as typed strings, the type and two
			// fields before the "|" and the value after it. For device 12, Ctrl 1 and index 0 this
			// gives "S32,0,2147483648|0", "S32,12,12|12" and "S32,0,2147483648|1". The reply comes
			// back labelled CtrlDev and goes to processCtrlOperation.
			if(mEditMapLabel != null)
			{
				mEditMapLabel.clear();
				String strIndex = "S32,0,2147483648|"+s32Index;
				mEditMapLabel.put("Index", strIndex);
				
				mEditMapLabel.put("DevNo", "S32," + s32DevNo + "," + s32DevNo + "|" + s32DevNo);
				
				String strCtrl = "S32,0,2147483648|"+s32Ctrl;
				mEditMapLabel.put("Ctrl", strCtrl);
				
				NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "CtrlDev", mEditMapLabel, mCtrlSendLabel);
			}
		}
		
		/**
		 * 请求防区列表
		 */
		public void reqAreaList()
		{
			// Requests the area list with an empty parameter map. The AreaList reply rebuilds the
			// grid and the device list through updateData(false).
			if(mEditMapLabel != null)
			{
				mEditMapLabel.clear();
				NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "AreaList", mEditMapLabel, new String[]{"ListN"});
			}
		}
		
		/**
		 * 请求设备列表
		 */
		public void reqDeviceList()
		{
			// Requests the device list with an empty parameter map. The DevList reply reloads the
			// current area's device list through showListView(false).
			if(mEditMapLabel != null)
			{
				mEditMapLabel.clear();
				NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevList", mEditMapLabel, new String[]{"ListN"});
			}
		}
		
		/**
		 * Checks a CtrlDev reply and copies the reported state into the local device model. A
		 * failure tip is shown when Err is not "00" or a value is not a number; when DevNo, Index
		 * or Ctrl is missing, nothing is shown.
		 */
		private void processCtrlOperation(HashMap<String, String> labelMap)
		{
			if(XmlDevice.getLabelResult(labelMap.get("Err")) == null || !XmlDevice.getLabelResult(labelMap.get("Err")).equals("00")) {
				UiUtil.showToastTips(R.string.all_ctrl_fail);
				return;
			}
			// check whether DevNo, Index, Ctrl are valid
			if (labelMap.containsKey("DevNo") && labelMap.containsKey("Index") && labelMap.containsKey("Ctrl")) {
				int devno = 0, index = 0, ctrl = 0;
				try {
					devno = Integer.parseInt(XmlDevice.getLabelResult(labelMap.get("DevNo")));
					index = Integer.parseInt(XmlDevice.getLabelResult(labelMap.get("Index")));
					ctrl = Integer.parseInt(XmlDevice.getLabelResult(labelMap.get("Ctrl")));
				} catch (NumberFormatException e) {
					UiUtil.showToastTips(R.string.all_ctrl_fail);
					return;
				}
				StructDevice device = SmartDeviceManage.getSingleton().getDeviceByNo(devno);
				// A device that is not found, or an index outside its action list, ends the method
				// without a tip.
				if (device == null || index < 0 || index >= device.getDevStatus().getmActionList().size()) {
					return;
				}
				boolean isChanged = false;
				// The model and screen change only when the status differs. For example, a reply
				// of DevNo 12, Index 0, Ctrl 2 over a stored status of 1 sets it to 2 and calls
				// updateData(true). A success tip is shown even when nothing changed.
				if (device.getDevStatus().getmActionList().get(index).getIntStatus() != ctrl) {
					device.getDevStatus().getmActionList().get(index).setIntStatus(ctrl);
					isChanged = true;
				}
				if (isChanged) {
					updateData(true);
				}
				UiUtil.showToastTips(R.string.all_ctrl_success);
			}
		}

		/**
		 * 更新地区adapter
		 */
		private void UpdataAreaAdapter()
		{
			// Creates a new area adapter from the current area list each time, restores the saved
			// selection, and then resizes the grid to fit the new count.
			mAdapterArea = new AdapterSmartArea(getActivity(),SmartDeviceManage.getSingleton().getAreaList());
			mAdapterArea.setPos(m_s32AreaPos);
			m_gvArea.setAdapter(mAdapterArea);
			SetAreaWidth();
		}
		
		/**
		 * 设置地区总体积
		 */
		private void SetAreaWidth()
		{
			// Gives each area one fixed-width column and makes the grid exactly as wide as all
			// columns. For example, four areas at 80 dp on a screen with density 2 are 160 px
			// each, 640 px in total. With zero areas both the width and the column count are 0.
			int s32ItemWidth = ViewUtil.dip2px(getActivity(), AREA_ITEM_WIDTH);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mAdapterArea.getCount()*s32ItemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
			m_gvArea.setLayoutParams(params);
			m_gvArea.setColumnWidth(s32ItemWidth);
			// NO_STRETCH keeps every column at exactly the width set above instead of spreading
			// them over spare space.
			m_gvArea.setStretchMode(GridView.NO_STRETCH);
			m_gvArea.setNumColumns(mAdapterArea.getCount());
		}
		
		/**
		 * 创建dialog
		 * @param s32Op
		 * @param s32Pos
		 */
		public void CreatDialog(final int s32Op, final int s32Pos)
		{
			// Convenience form with no device type path; dialogAddDevice then falls back to the
			// switch type.
			CreatDialog(s32Op, s32Pos, null);
		}
		
		/**
		 * 创建dialog
		 * @param s32Op
		 * @param s32Pos
		 * @param strPath 设备类型
		 */
		public void CreatDialog(final int s32Op, final int s32Pos, final String strPath)
		{
			// Each helper fills the builder; the dialog is created and shown only after the
			// switch. A delete-area position that is out of range, or an unknown operation,
			// returns without showing anything.
			MaCustomDialog.Builder builder = new MaCustomDialog.Builder(getActivity());
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			switch (s32Op) {
			case DIALOG_ADD_DEVICE: 
				dialogAddDevice(builder, inflater, s32Pos, strPath);
				break;
			case DIALOG_ADD_AREA:
				dialogAddArea(builder, inflater, s32Pos);
				break;
			case DIALOG_DEL_AREA: 
				if (s32Pos < SmartDeviceManage.getSingleton().getAreaList().size()) {
					dialogDeleteArea(builder, inflater, s32Pos);
				} else {
					return;
				}
				break;
			case DIALOG_EDIT_AREA:
				dialogEditArea(builder, inflater, s32Pos);
				break;
			case DIALOG_DEL_DEVICE: 
				dialogDeleteDevice(builder, inflater, s32Pos);
				break;
			case DIALOG_EDIT_DEVICE:
				dialogEditDevice(builder, inflater, s32Pos);
				break;
			default:
				return;
			}
			// m_dialog is assigned here, after the helper has run. By the time a click inside the
			// dialog fires, the field already refers to this dialog.
			m_dialog = builder.create();
			m_dialog.show();
		}
		
		/**
		 * Asks for confirmation before deleting a device of the current area. The positive slot
		 * carries Cancel and the negative slot carries the confirm action, so the request is sent
		 * from the negative button.
		 */
		private void dialogDeleteDevice(MaCustomDialog.Builder builder, LayoutInflater inflater, final int s32Position) {
			builder.setTitle(R.string.all_tips);
			builder.setMessage(getString(R.string.device_del)+" "+SmartDeviceManage.getSingleton().getDeviceList(mAdapterArea.getCurrentAreaNo()).get(s32Position).getName());
			
			
			builder.setPositiveButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.cancel();
				}
			});
			builder.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.cancel();
					if(mEditMapLabel != null)
					{
						mEditMapLabel.clear();
						int devNo = SmartDeviceManage.getSingleton().getDeviceList(mAdapterArea.getCurrentAreaNo()).get(s32Position).getDevNo();
						// DevNo repeats the number in both fields and after the pipe; for device 7
						// this is "S32,7,7|7".
						mEditMapLabel.put("DevNo", "S32,"+ devNo +"," + devNo + "|"+ devNo);
						NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DelDev", mEditMapLabel, new String[]{"DevNo"});
					}
				}
			});
		}
		
		/**
		 * Builds a rename dialog for a device in the current area. Content and buttons are set
		 * only when the list is non-empty and the position is inside it.
		 */
		private void dialogEditDevice(MaCustomDialog.Builder builder, LayoutInflater inflater, final int s32Position) {
			// Edit Name of Device
			if (SmartDeviceManage.getSingleton().getDeviceList(mAdapterArea.getCurrentAreaNo()).size() > 0) {
				View view = inflater.inflate(R.layout.dialog_area, null);
				builder.setTitle(R.string.all_edit);
				final EditText editDevice = (EditText) view.findViewById(R.id.edt_areaName);
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_name);
				tvTitle.setText(getString(R.string.device_name));
				List<StructDevice> listDevice = SmartDeviceManage.getSingleton().getDeviceList(mAdapterArea.getCurrentAreaNo());
				if (listDevice != null && s32Position < listDevice.size()) {
					editDevice.setText(listDevice.get(s32Position).getName());
					builder.setTitle(R.string.all_edit);
					builder.setView(view);
					builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							String strInput = editDevice.getText().toString().trim();
							if(mEditDevMapLabel != null)
							{
								mEditDevMapLabel.clear();
								String strDevNo = "S32,0,0|"+SmartDeviceManage.getSingleton().getDeviceList(mAdapterArea.getCurrentAreaNo()).get(s32Position).getDevNo();
								mEditDevMapLabel.put("DevNo", strDevNo);
								// Name is encoded as "STR," plus the byte length in the platform
								// default charset, "|" and the text; "Lamp" becomes "STR,4|Lamp".
								String strName = "STR,"+((strInput!=null)?strInput.getBytes().length:0)+"|"+strInput;
								mEditDevMapLabel.put("Name", strName);
								String strAreaNo = "S32,0,0|"+mAdapterArea.getCurrentAreaNo();
								mEditDevMapLabel.put("AreaNo", strAreaNo);
								NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "EditDev", mEditDevMapLabel, mEditDevArrayLabel);
							}
							
							// The soft keyboard is hidden explicitly because it may still be open
							// from typing in the field when the dialog closes.
							InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(editDevice.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							dialog.cancel();
						}
					});
					builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							arg0.cancel();
							InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(editDevice.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});
				}
			}
		}

		/**
		 * Builds the manual add-device dialog. It also offers an auto-input row that cancels the
		 * dialog and starts a device search in the current area.
		 */
		private void dialogAddDevice(MaCustomDialog.Builder builder, LayoutInflater inflater, final int s32Position, String strRecordUrl) {
			// Add device
			View view = inflater.inflate(R.layout.dialog_device, null);
			final EditText editDevice = (EditText) view.findViewById(R.id.edt_deviceName);
			final EditText deviceAddr = (EditText) view.findViewById(R.id.edt_deviceAddr);
			LinearLayout layoutAutoInput = (LinearLayout) view.findViewById(R.id.layout_autocode);
			// A pending address prefills the field and is made read-only, then cleared so the next
			// dialog starts empty.
			if (m_strWlId != null) {
				deviceAddr.setText(m_strWlId);
				deviceAddr.setFocusable(false);
				deviceAddr.setFocusableInTouchMode(false);
				m_strWlId = null;
			}
			String strDeviceName = getResources().getStringArray(R.array.DeviceText)[0];
			if(strRecordUrl == null)
			{
				mstrTypeSend = "TYP,SWITCH|0";
			}
			else
			{
				mstrTypeSend = strRecordUrl;				
			}
			editDevice.setText(strDeviceName);
			builder.setTitle(R.string.all_input);
			builder.setView(view);
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					String strInput = editDevice.getText().toString().trim(); 
					// A request is sent only when the name is non-empty and the address has at
					// least 9 characters. Otherwise only a log line is written, and the popup and
					// dialog still close.
					if((!strInput.equals("")) && (deviceAddr.getText().length() >= 9))
					{
						HashMap<String, String> mapLabel = new HashMap<String, String>();
						String strWlType = "TYP,ASK|0";
						mapLabel.put("WlType", strWlType);
						int u32WlId = 0;
						int u32Name = 0;
						try {
							// The STR lengths are UTF-8 byte counts, not character counts, so a
							// non-ASCII name gives a larger number than its length.
							u32WlId = deviceAddr.getText().toString().getBytes("UTF-8").length;
							u32Name = strInput.getBytes("UTF-8").length;
						} catch (UnsupportedEncodingException e) {
							
						}
						String strWIId = "STR,"+u32WlId+"|"+deviceAddr.getText().toString();

						mapLabel.put("WlId", strWIId);
						mapLabel.put("DevType", mstrTypeSend);
						String strName = "STR,"+u32Name+"|"+strInput;
						mapLabel.put("Name", strName);
						// The new device goes into the current area.
						String strAreaNo = "S32,0,2147483648|"+mAdapterArea.getCurrentAreaNo();
						
						mapLabel.put("AreaNo", strAreaNo);
						NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "AddDev", mapLabel, mAddDeviceLabel);
					}
					else
					{
						Log.d(TAG,"Device name wrong");
					}
					mPopupAddDevType.dismiss();
					dialog.cancel();
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					arg0.cancel();
				}
			});
	
			layoutAutoInput.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The dialog is cancelled before the search starts so the wait dialog shown
					// next is not hidden behind it.
					if (m_dialog != null) {
						m_dialog.cancel();
					}
					// Search device
					if (getActivity() != null) {
						((MaMainSlideMenuActivity)getActivity()).showDialogWait();
					}
					if(mEditMapLabel != null)
					{
						mEditMapLabel.clear();
						// Starts a device search in the current area with the same WlType that
						// manual adding uses.
						mEditMapLabel.put("AreaNo", "S32,0,0|"+mAdapterArea.getCurrentAreaNo());
						mEditMapLabel.put("WlType", "TYP,ASK|0");
						mEditMapLabel.put("Status", "TYP,START|0");
						NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevSearch", mEditMapLabel, mDevSearchLabel);
					}
				}
			});
		}

		/**
		 * Builds a rename dialog for an area. AreaNo, Type and VideoCh are sent back with their
		 * current values, so only the name changes.
		 */
		private void dialogEditArea(MaCustomDialog.Builder builder, LayoutInflater inflater, final int s32Position) {
			// Edit Name of Area
			View viewA = inflater.inflate(R.layout.dialog_area, null);
			builder.setTitle(R.string.all_edit);
			final EditText editArea = (EditText) viewA.findViewById(R.id.edt_areaName);
			editArea.setText(SmartDeviceManage.getSingleton().getAreaList().get(s32Position).getName());
			builder.setView(viewA);
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					String strInput = editArea.getText().toString().trim();
					if(mEditDevMapLabel != null)
					{
						mEditDevMapLabel.clear();
						String strAreaNo = "S32,0,0|"+SmartDeviceManage.getSingleton().getAreaList().get(s32Position).getAreaNo();
						mEditDevMapLabel.put("AreaNo", strAreaNo);
						String strType = "S32,0,0|"+SmartDeviceManage.getSingleton().getAreaList().get(s32Position).getType();
						mEditDevMapLabel.put("Type", strType);
						String strName = "STR,"+((strInput!=null)?strInput.getBytes().length:0)+"|"+strInput;
						mEditDevMapLabel.put("Name", strName);
						String strCh = "S32,0,0|"+SmartDeviceManage.getSingleton().getAreaList().get(s32Position).getVideoCh();
						mEditDevMapLabel.put("VideoCh", strCh);
						NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "EditArea", mEditDevMapLabel, mEditAreaArrayLabel);
					}
					
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editArea.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					dialog.cancel();
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					arg0.dismiss();
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editArea.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
		}

		/**
		 * Builds a dialog for adding an area of the picked type. The type sent and the default
		 * name both use s32Position + 1; for position 0 the type is "S32,0,255|1" and the name is
		 * AreaText[1].
		 */
		private void dialogAddArea(MaCustomDialog.Builder builder, LayoutInflater inflater, final int s32Position) {
			View view = inflater.inflate(R.layout.dialog_area, null);
			builder.setTitle(R.string.all_input);
			final EditText editArea = (EditText) view.findViewById(R.id.edt_areaName);
			editArea.setText(getResources().getStringArray(R.array.AreaText)[s32Position+1]);
			builder.setView(view);
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// The dialog and the area-type popup close before the input is checked, so an
					// empty name closes both without sending anything.
					dialog.dismiss();
					m_popupAddZone.dismiss();
					String strInput = editArea.getText().toString().trim();
					if(strInput.equals(""))
					{
						Log.d(TAG,"Please input name");
					}
					else
					{
						if(mEditMapLabel != null)
						{
							mEditMapLabel.clear();
							String strType = "S32,0,255|"+(s32Position+1);
							mEditMapLabel.put("Type", strType);
							String strText = "STR,"+strInput.getBytes().length+"|"+strInput;
							mEditMapLabel.put("Name", strText);
							mEditMapLabel.put("VideoCh", "S32,0,255|0");
							NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "AddArea", mEditMapLabel, mAddAreaLabel);
						}
					}
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
		}

		/**
		 * Delete area dialog
		 * @param builder
		 * @param inflater
		 * @param s32Position item position
		 */
		private void dialogDeleteArea(MaCustomDialog.Builder builder, LayoutInflater inflater, final int s32Position) {
			// Asks for confirmation before deleting an area; as with devices, the confirm action
			// sits in the negative button slot.
			builder.setTitle(R.string.all_tips);
			builder.setMessage(getString(R.string.area_delete)+" "+SmartDeviceManage.getSingleton().getAreaList().get(s32Position).getName());
			builder.setPositiveButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.cancel();
				}
			});
			builder.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.cancel();
					// The position is checked again when the delete is confirmed, because the area
					// list can change while the dialog is open.
					if(s32Position < SmartDeviceManage.getSingleton().getAreaList().size())
					{
						if(mEditMapLabel != null)
						{
							mEditMapLabel.clear();
							mEditMapLabel.put("AreaNo", "S32,0,65535|" + SmartDeviceManage.getSingleton().getAreaList().get(s32Position).getAreaNo());
							NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DelArea", mEditMapLabel, new String[]{"AreaNo"});
						}
					}
				}
			});
		}
		
		/**
		 * Reloads the device list of the selected area through updataDeviceAdapter, passing
		 * bIsRefresh through unchanged.
		 */
		private void showListView(boolean bIsRefresh)
		{
			//devices show
			AnimationSet animationSet = new AnimationSet(true);
			
			Animation mShowAction;
			mShowAction = new TranslateAnimation(relativeType,0.0f,relativeType,0.0f,relativeType,-1.0f,relativeType,0.0f);
			Animation animationT = new AlphaAnimation(0, 1);
			animationSet.addAnimation(mShowAction);
			animationSet.addAnimation(animationT);
			animationSet.setDuration(400);
			updataDeviceAdapter(bIsRefresh);
		}
		
		/**
		 * After any add-device search screen returns, whatever its result code, the host activity
		 * re-requests every device list.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			switch(requestCode)
			{
			case ACTIVITY_SEARCH_WIFI_DEV:
			case ACTIVITY_ADD_ZIGBEE_DEV:
				if (getActivity() != null) {
					((MaMainSlideMenuActivity)getActivity()).reqAllDevList();
				}
				break;
			}
		}
		
		/**
		 * Opens the detail screen that matches devType and passes the device number, plus a status
		 * array where the screen needs one. isJump false means no screen is opened.
		 */
		private void controlSingleDevice(int devNo, int devType, int subType) {
			Intent intent = new Intent();
			// The title comes from DeviceText by type index, or is empty when the type is past the
			// end of the array.
			String s = devType < strDeviceTypeName.length ? strDeviceTypeName[devType] : "";
			StructDevice dev = SmartDeviceManage.getSingleton().getDeviceByNo(devNo);
			boolean isJump = true;
			switch (devType) {
			case 0:
			case 7: // 三开
				// Types 0 and 7 open the three-switch screen only when the device reports exactly
				// three actions.
				if (dev.getDevStatus() != null && dev.getDevStatus().getmActionList() != null && dev.getDevStatus().getmActionList().size() == 3) {
					intent.setClass(getActivity(), MaDevThreeSwitchActivity.class);
					intent.putExtra("DEVICE_NUMBER", devNo);
					intent.putExtra("DEVICE_STATUS_ARRAY", processToArrayStatus(dev));
				} else {
					isJump = false;
				}
				break;
			case 1:
			case 2: 
			case 4:
				isJump = false;
				break;
			case 3: // 气感
				intent.setClass(getActivity(), MaDevGasActivity.class);
				intent.putExtra("DEVICE_NUMBER", devNo);
				break;
			case 6: // 警灯
				intent.setClass(getActivity(), MaDevWirelessAlarmActivity.class);
				intent.putExtra("DEVICE_NUMBER", devNo);
				break;
			case 8: // 窗帘
				intent.setClass(getActivity(), MaDevCurtainActivity.class);
				intent.putExtra("DEVICE_NUMBER", devNo);
				intent.putExtra("DEVICE_STATUS_ARRAY", processToArrayStatus(dev));
				break;
			case 9: // 温感
				// The temperature screen needs at least one action entry to show, so an empty or
				// missing list skips it.
				if (dev.getDevStatus() == null || dev.getDevStatus().getmActionList() == null || dev.getDevStatus().getmActionList().size() <= 0) {
					isJump = false;
					break;
				}
				intent.setClass(getActivity(), MaDevTempActivity.class);
				intent.putExtra("DEVICE_NUMBER", devNo);
				intent.putExtra("DEVICE_STATUS_ARRAY", processToArrayStatus(dev));
				break;
			case 19: // 灯设备
				intent.setClass(getActivity(), MaDevLedActivity.class);
				intent.putExtra("DEVICE_NUMBER", devNo);
				break;
			case 21: // dimcolortemp
				intent.setClass(getActivity(), MaDevColorTempLedActivity.class);
				intent.putExtra("DEVICE_NUMBER", devNo);
				break;
			case 12: // 门锁
				intent.setClass(getActivity(), MaDevDoorActivity.class);
				intent.putExtra("DEVICE_NUMBER", devNo);
				break;
			case 24:
				intent.setClass(getActivity(), MaDevRemoteTvActivity.class);
				intent.putExtra("DEVICE_NUMBER", devNo);
				intent.putExtra("IR_NUMBER", devNo);
				break;
			case 255:
				intent.setClass(getActivity(), MaDevRmAirConditioningAcitvity.class);
				intent.putExtra("DEVICE_NUMBER", devNo);
				break;
			default:
				isJump = false;
				break;
			}
			
			intent.putExtra("TITLE", s); // 需要提前插入标题
			
			// jump
			if (isJump) {
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
		
		// 根据设备状态集合，生产对应数量的数组
				private int[] processToArrayStatus(StructDevice dev) {
					
					// Copies each action's integer status into an array in list order; for
					// statuses 1, 2, 1 it returns {1, 2, 1}. It returns null when the device, its
					// status or its action list is missing.
					if (dev == null || dev.getDevStatus() == null || dev.getDevStatus().getmActionList() == null) {
						return null;
					}
					
					// 获取设备状态集合，并产生对应数组
					int size = dev.getDevStatus().getmActionList().size();
					int status[] = new int[size];
					for (int i=0; i<size; i++) {
						status[i] = dev.getDevStatus().getmActionList().get(i).getIntStatus();
					}
					
					return status;
				}
}
