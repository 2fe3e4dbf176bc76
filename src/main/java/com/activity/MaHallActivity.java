/*
 * Shows a strip of areas and a grid of the devices in the selected area, both backed by cursors
 * from MaDataBase. Tapping an area reselects it and rebuilds the device grid. Tapping a device
 * either opens a control activity chosen by its type, with the row's fields as extras, or for
 * types 6 and 14 builds a DevicePacket that flips its status. The control button opens a menu
 * popup, which leads to the add-area and add-device popups; their taps open dialogs through
 * CreatDialog, and confirmed dialogs pass info objects to SendToServer. m_handler applies result
 * messages to the database and refreshes the adapters, reading m_nAreaNum and the m_nDel* fields
 * that the dialogs set earlier.
 */
package com.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.adapter.AdapterArea;
import com.adapter.AdapterAreaMenu;
import com.adapter.AdapterAreaType;
import com.adapter.AdapterDevice;
import com.adapter.AdapterDeviceType;
import com.android.ButtonUtil;
import com.control.MaDevCurtainActivity;
import com.database.DeviceDefined;
import com.database.MaDataBase;
import com.network.AreaInfo;
import com.network.DeviceInfo;
import com.network.DevicePacket;
import com.network.VideoInfo;
import com.bratato.R;
import com.util.DensityUtil;

public class MaHallActivity extends MaBaseActivity{

	private final String TAG = "Smart_" + this.getClass().getSimpleName();

	
	/**
	 * Dialog kinds accepted by CreatDialog's switch; DIALOG_ADD_SURE is 11, which is outside the
	 * 0–7 run.
	 */
	private final int DIALOG_ADD_AREA = 0;
	private final int DIALOG_DEL_AREA = 1;
	private final int DIALOG_ADD_DEVICE = 2;
	private final int DIALOG_DEL_DEVICE = 3;
	private final int DIALOG_ADD_VIDEO = 4;
	private final int DIALOG_DEL_VIDEO = 5;
	private final int DIALOG_SHOW_MUSIC = 6;
	private final int DIALOG_LIST_DEVICE = 7;
	private final int DIALOG_ADD_SURE = 11;
	
	/**
	 * Command codes passed as SendToServer's type argument.
	 */
	private final int CMD_GET_STATUS = 2;
	private final int CMD_SET_STATUS = 3;
	private final int CMD_ADD_AREA = 4;
	private final int CMD_DEL_AREA = 5;
	private final int CMD_ADD_DEVICE = 6;
	private final int CMD_DEL_DEVICE = 7;
	private final int CMD_CTRL_DEVICE = 8;
	private final int CMD_ADD_VIDEO = 9;
	private final int CMD_DEL_VIDEO = 10;
	
	/**
	 * Value of arg1 on the add-device result message that asks the user to create an area first.
	 */
	private final int NET_AREA_ERROR = -35;
	/**
	 * Width of one area column in dp; SetAreaWidth converts it to pixels.
	 */
	private final int AREA_ITEM_WIDTH = 80;
	
	
	private MaDataBase m_db;
	private GridView m_gvArea;
	private GridView m_gvDevice;
	/**
	 * Both add-popup initializers assign this field, so after onCreate it holds the add-device
	 * grid. Each grid keeps its own adapter and listener.
	 */
	private GridView m_gvAddList;
	private AdapterArea m_adapterArea;
	private AdapterDevice m_adapterDevice;
	private LinearLayout m_layoutArea;

	private Button m_btnCtrl;
	private PopupWindow m_popupCtrl;
	private PopupWindow m_popupAddZone;
	private PopupWindow m_popupAddDevice;
	private ListView m_lvMenu;
	
	/**
	 * Device type for the next add: position + 1 from the add-device grid, or 101 for a video
	 * device.
	 */
	private int m_nType = 0;
	/**
	 * Area type for the next add: the add-area grid position + 1.
	 */
	private int m_nAreaType = 0;
	private long m_id;
	private String m_strAreaName = null;
	private String m_strCurrentAreaName = null;
	/**
	 * Currently selected area number; -1 means none, and UpdataDeviceAdapter then leaves the
	 * device grid untouched.
	 */
	private int m_nAreaNum = -1;
	
	private boolean m_bIsDelArea = false;
	/**
	 * The delete dialogs record their target in these fields so that m_handler knows which rows to
	 * remove when the matching result arrives.
	 */
	private int m_nDelAreaNum = 0;
	private String m_strDelDeviceID = "";
	private int m_nDelVideoNum = 0;

	/**
	 * One long-click listener serves both the area grid and the device grid, and the parent id
	 * tells them apart. Returning true consumes the gesture, so the normal click listener does not
	 * also fire.
	 */
	AdapterView.OnItemLongClickListener m_itemLongListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			int gvId = parent.getId();
			switch (gvId) {
			case R.id.gv_area:
				Cursor area_cursor = (Cursor) m_gvArea
						.getItemAtPosition(position);
				CreatDialog(DIALOG_DEL_AREA, 0, area_cursor, null);
				break;
			case R.id.gv_device:
				Cursor device_cursor = (Cursor) m_gvDevice
						.getItemAtPosition(position);
				int device_type = device_cursor.getInt(device_cursor
						.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
				// Devices of type 101 are video entries. They use their own delete dialog, which
				// identifies the row by its device number instead of its switch ID.
				if (device_type == 101) {
					CreatDialog(DIALOG_DEL_VIDEO, 0, device_cursor, null);
				} else {
					CreatDialog(DIALOG_DEL_DEVICE, 0, device_cursor, null);
				}
				break;
			}
			return true;
		}
	};	
	
	/**
	 * Shared by four views: the area grid, the menu list, the add-area grid and the add-device
	 * grid. Each is recognised by its view id.
	 */
	AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, 
				int position, long id) {
			int gvId = parent.getId();
			switch (gvId) {
			case R.id.gv_area:
				Cursor cursor = (Cursor) m_gvArea.getItemAtPosition(position);
				// Selecting an area highlights it in the strip and reloads the device grid for
				// that area number.
				m_nAreaNum =  cursor.getInt(cursor
						.getColumnIndex(MaDataBase.KEY_AREA_NUM));
				m_adapterArea.setSelect(m_nAreaNum);
				m_adapterArea.notifyDataSetChanged();
				UpdataDeviceAdapter();
				break;
			case R.id.lv_menu:
				// The menu always closes first. Position 0 only dismisses it, 1 opens add-area, 2
				// opens add-device and 3 lists the current area's devices.
				m_popupCtrl.dismiss();
				if (position == 1) {
					m_popupAddZone.showAtLocation(
							m_layoutArea,
							Gravity.BOTTOM, 0, 0);
				}
				if (position == 2) {
					m_popupAddDevice.showAtLocation(
							m_layoutArea,
							Gravity.BOTTOM, 0, 0);
				}
				if (position == 3) {
					CreatDialog(DIALOG_LIST_DEVICE, position, null, null);
				}
				
				break;
			case R.id.gv_addAreaTable:
				// Area types start at 1. For example, position 0 gives type 1, and the same
				// position is passed on so the dialog prefills AreaName[0].
				m_nAreaType = position + 1;
				CreatDialog(DIALOG_ADD_AREA, position, null, null);
				break;
			case R.id.gv_addDeviceTable:
				// The entry after the last regular device type adds a video device
				if (position == DeviceDefined.DeviceOn.size()) {
					m_nType = 101;
					CreatDialog(DIALOG_ADD_VIDEO, 0, null, null);
				} else {
					// For example, position 2 gives device type 3 and prefills the name from
					// DeviceName[2].
					m_nType = position + 1;
					CreatDialog(DIALOG_ADD_DEVICE, position, null, null);						
				}
				break;			
			default:
				break;
			}
		}
	};

	
	/**
	 * Handles the top bar: the control button drops the menu below itself, and back closes the
	 * screen with a slide-out animation.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ctrl:
				m_popupCtrl.showAsDropDown(m_btnCtrl, 0, 0);
				break;
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Reads every field the control screens need from the tapped device row and attaches them as
	 * extras, then dispatches on the device type. Types not listed here do nothing.
	 */
	AdapterView.OnItemClickListener m_itemListenerDevice = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			Cursor cursor = (Cursor) ((GridView) parent)
					.getItemAtPosition(position);
			String deviceName = cursor.getString(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
			String switchID = cursor.getString(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_ID));
			int isEnable = cursor.getInt(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_ENABLE));
			int nElecType = cursor.getInt(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
			int nNum = cursor.getInt(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_RESERVED));
			int nStatus = cursor.getInt(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_STATUS));
			String strLocalIp = cursor.getString(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_LOCAL_IP));
			int nLocalPort = cursor.getInt(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_LOCAL_PORT));
			intent.putExtra("DEVICE_SWITCH_ID", switchID);
			intent.putExtra("DEVICE_IS_ENABLE", isEnable);
			intent.putExtra("DEVICE_TYPE", nElecType);
			intent.putExtra("DEVICE_RESERVED", nNum);
			intent.putExtra("DEVICE_STATUS", nStatus);
			switch (nElecType) {
			case 1:
				intent.setClass(MaHallActivity.this, MaDevAirActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 2:
				intent.setClass(MaHallActivity.this, MaDevColorLightActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 7:
				intent.setClass(MaHallActivity.this, MaDevLedActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 10:
				intent.setClass(MaHallActivity.this, MaDevPwindowActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 11:
				intent.setClass(MaHallActivity.this, MaDevRackActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 12:
				intent.setClass(MaHallActivity.this, MaDevRibbonActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 15:
				intent.setClass(MaHallActivity.this, MaDevTvActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 9:
				intent.setClass(MaHallActivity.this, MaDevProjectorActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 8:
				intent.setClass(MaHallActivity.this, MaDevMusicActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 6:
			case 14: {
				// Simple switches are toggled directly instead of opening a control screen
				DevicePacket devPck = new DevicePacket();
				devPck.setSwitchID(switchID);
				devPck.setIsEnable(isEnable);
				devPck.setElecType(nElecType);
				Log.d(TAG, "nStatus = " + nStatus);
				// A status of 4097 becomes 4098, and any other status becomes 4097. For example,
				// 4098 or 0 both become 4097.
				int stat = 4097;
				if (nStatus == 4097) {
					stat = 4098;
					Log.d(TAG, "on nStatus = " + stat);
				} else {
					Log.d(TAG, "off nStatus = " + 4097);
				}
				devPck.setReserved(nNum);
				devPck.setStatus(stat);
				SendToServer(CMD_CTRL_DEVICE, null, null, null, devPck, 0);

				break;
			}
			case 4:
				intent.setClass(MaHallActivity.this, MaDevDoorActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 3:
				intent.setClass(MaHallActivity.this, MaDevCurtainActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 5:
			case 13:
				intent.setClass(MaHallActivity.this,
						MaDevHotwaterActivity.class);
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case 101:
				intent.setClass(MaHallActivity.this, MaVideoActivity.class);
				// Video devices additionally get the stored IP and port for the viewer.
				intent.putExtra("VIDEO_IP", strLocalIp);
				intent.putExtra("VIDEO_PORT", nLocalPort);	
				MaHallActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;				
			default:
				break;
			}
		}
	};
	
	/**
	 * Applies result messages on the UI thread. msg.what selects the operation, arg1 == 0 means
	 * success and msg.obj carries the affected info object. Each success branch re-queries the
	 * cursor for m_nAreaNum so the grid shows the stored state.
	 */
	Handler m_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();

			switch (msg.what) {
			case 32816:
				// On success the device row is updated from the packet; otherwise the user sees an
				// update-failed toast.
				if (msg.arg1 == 0) {
					DevicePacket devPck =  (DevicePacket) msg.obj;
					m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
					m_db.updateDeviceData(devPck);
					Cursor allDevCursor = m_db
							.fetchDeviceWithArea(m_nAreaNum);
					m_adapterDevice.changeCursor(allDevCursor);
					m_adapterDevice.notifyDataSetChanged();
				} else {					
					String strResult = getString(R.string.device_update_fail);
					Toast.makeText(MaHallActivity.this, strResult, Toast.LENGTH_SHORT).show();
				}
				break;
			case 32880: {
				if (msg.arg1 == 0) {
					m_db.selectAreaTable(MaDataBase.TABLE_AREA);
					AreaInfo area = (AreaInfo) msg.obj;
					m_db.insertAreaData(area);
					Cursor allAreaCursor = m_db.fetchAreaAllData();
					// The new area becomes the selection. The strip width is recomputed because
					// the column count grew, and the device grid is rebuilt for the new, still
					// empty area.
					m_nAreaNum = area.getAreaNum();
					m_adapterArea.setSelect(m_nAreaNum);
					m_adapterArea.changeCursor(allAreaCursor);
					m_adapterArea.notifyDataSetChanged();
					SetAreaWidth();
					UpdataDeviceAdapter();
				} else {
					String strResult = getString(R.string.area_add_fail);
					Toast.makeText(MaHallActivity.this, strResult, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 32881 : {
				if (msg.arg1 == 0) {
					DeviceInfo ndi = (DeviceInfo) msg.obj;
					// With arg2 == 1 the device is stored under its area's name. Any other arg2
					// opens the DIALOG_ADD_SURE dialog so the user can confirm or change the
					// switch ID.
					if (msg.arg2 == 1) {
						m_db.selectAreaTable(MaDataBase.TABLE_AREA);
						String areaName = m_db
								.fetchAreaData(ndi.getAreaNum());
						m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
						m_db.insertDeviceData(ndi, areaName);
						Cursor allDeviceCursor = m_db
								.fetchDeviceWithArea(m_nAreaNum);
						m_adapterDevice.changeCursor(allDeviceCursor);
						m_adapterDevice.notifyDataSetChanged();
					} else {
						CreatDialog(DIALOG_ADD_SURE, 0, null, ndi);
					}
				} else if (msg.arg1 == NET_AREA_ERROR){
					String strResult = getString(R.string.area_add_please);
					Toast.makeText(MaHallActivity.this, strResult, Toast.LENGTH_SHORT).show();
				} else {
					String strResult = getString(R.string.device_add_exist);
					Toast.makeText(MaHallActivity.this, strResult, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 32882: {
				if (msg.arg1 ==0) {
					// The area name is looked up by area number and stored with the video row.
					VideoInfo vdi = (VideoInfo) msg.obj;					
					String areaName = m_db
							.fetchAreaData(vdi.getAreaNum());
					m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
					m_db.insertDeviceData(vdi, areaName);
					Cursor allDeviceCursor = m_db
							.fetchDeviceWithArea(m_nAreaNum);
					m_adapterDevice.changeCursor(allDeviceCursor);
					m_adapterDevice.notifyDataSetChanged();					
				} else {
					String strResult = getString(R.string.device_add_exist);
					Toast.makeText(MaHallActivity.this, strResult, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 32866:
			case 36873: {
				// Reloads both grids from the database. UpdataAreaAdapter resets the selection to
				// the first area.
				UpdataAreaAdapter();
				UpdataDeviceAdapter();
				break;
			}
			case 32902: {
				m_db.selectAreaTable(MaDataBase.TABLE_AREA);
				// Removes the area recorded by the delete dialog, then the devices keyed by that
				// area number, and finally rebuilds both grids.
				m_db.deleteAreaData(m_nDelAreaNum);
				m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
				m_db.deleteDeviceData(m_nDelAreaNum);
				UpdataAreaAdapter();
				UpdataDeviceAdapter();
				break;
			}
			case 32897: {
				m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
				// Deletes by the switch ID saved when the device delete was confirmed.
				m_db.deleteDeviceData(m_strDelDeviceID);
				Cursor allDeviceCursor = m_db
						.fetchDeviceWithArea(m_nAreaNum);
				m_adapterDevice.changeCursor(allDeviceCursor);
				m_adapterDevice.notifyDataSetChanged();
				break;
			}
			case 32903: {
				m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
				// Deletes by the device number saved when the video delete was confirmed.
				m_db.deleteVideoData(m_nDelVideoNum);
				Cursor allDeviceCursor = m_db
						.fetchDeviceWithArea(m_nAreaNum);
				m_adapterDevice.changeCursor(allDeviceCursor);
				m_adapterDevice.notifyDataSetChanged();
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
		setContentView(R.layout.activity_ma_hall);
		Log.d(TAG, "onCreate()");

		// Both grids use a transparent selector, so the adapters alone control how an item looks.
		m_gvArea = (GridView) findViewById(R.id.gv_area);
		m_gvArea.setSelector(new ColorDrawable(Color.TRANSPARENT));
		m_gvArea.setOnItemClickListener(m_itemListener);
		m_gvArea.setOnItemLongClickListener(m_itemLongListener);

		m_gvDevice = (GridView) findViewById(R.id.gv_device);
		m_gvDevice.setSelector(new ColorDrawable(Color.TRANSPARENT));
		m_gvDevice.setOnItemClickListener(m_itemListenerDevice);
		m_gvDevice.setOnItemLongClickListener(m_itemLongListener);
		
		m_layoutArea = (LinearLayout) findViewById(R.id.layout_area);

		ButtonUtil.setButtonListener(this, R.id.btn_back, listener);
		m_btnCtrl = ButtonUtil.setButtonListener(this, R.id.btn_ctrl, listener);
		
		// The database must exist before the adapters are built. UpdataAreaAdapter runs before
		// UpdataDeviceAdapter because it sets m_nAreaNum to the first area, which the device query
		// needs.
		m_db = new MaDataBase(this);
		
		UpdataAreaAdapter();
		UpdataDeviceAdapter();
		
		// Popups are built after the grids because the add popups are anchored to m_layoutArea
		// when shown.
		InitPopupCtrlWindow();
		InitPopupAddAreaWindow();
		InitPopupAddDeviceWindow();
	}
	
	/**
	 * Builds the drop-down menu popup. The content is measured with UNSPECIFIED specs before it is
	 * shown, so its natural width can size the popup.
	 */
	private void InitPopupCtrlWindow() {
		View contentView = getLayoutInflater().inflate(
				R.layout.popup_area_menu, null);
		m_lvMenu = (ListView) contentView.findViewById(R.id.lv_menu);
		AdapterAreaMenu adapterAreaMenu = new AdapterAreaMenu(this);
		m_lvMenu.setAdapter(adapterAreaMenu);
		m_lvMenu.setOnItemClickListener(m_itemListener);
		m_popupCtrl = new PopupWindow(contentView);
		m_popupCtrl.setFocusable(true);
		m_popupCtrl.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		LinearLayout popupLayout = (LinearLayout) contentView
				.findViewById(R.id.layout_menu);
		m_popupCtrl.setWidth(popupLayout.getMeasuredWidth());
		m_popupCtrl.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A non-null background drawable together with outside-touchable lets the popup close on
		// taps outside it.
		m_popupCtrl.setOutsideTouchable(true);
		m_popupCtrl.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * Builds the add-device popup: full width and half the display height (for example, a 1920 px
	 * display gives 960 px). It is focusable and slides in with the input-method animation.
	 */
	private void InitPopupAddDeviceWindow() {
		View contentView = getLayoutInflater().inflate(
				R.layout.popup_add_device, null);
		m_gvAddList = (GridView) contentView
				.findViewById(R.id.gv_addDeviceTable);
		m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		AdapterDeviceType adapterType = new AdapterDeviceType(this);
		m_gvAddList.setAdapter(adapterType);
		m_gvAddList.setOnItemClickListener(m_itemListener);
		m_popupAddDevice = new PopupWindow(contentView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		m_popupAddDevice.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddDevice.setBackgroundDrawable(new BitmapDrawable());
		Display display = getWindowManager().getDefaultDisplay();
		m_popupAddDevice.setHeight((int) (display.getHeight()*0.5));
	}
	
	/**
	 * Builds the add-area popup in the same way as the add-device popup, with the area type grid
	 * as content.
	 */
	private void InitPopupAddAreaWindow() {
		View contentView = getLayoutInflater().inflate(
				R.layout.popup_add_area, null);
		m_gvAddList = (GridView) contentView
				.findViewById(R.id.gv_addAreaTable);
		m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		AdapterAreaType adapterType = new AdapterAreaType(this);
		m_gvAddList.setAdapter(adapterType);
		m_gvAddList.setOnItemClickListener(m_itemListener);
		m_popupAddZone = new PopupWindow(contentView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		m_popupAddZone.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddZone.setBackgroundDrawable(new BitmapDrawable());
		Display display = getWindowManager().getDefaultDisplay();
		m_popupAddZone.setHeight((int) (display.getHeight()*0.5));
	}
	
	/**
	 * Rebuilds the area strip from all area rows, creating the tables first if the area table is
	 * missing. As a side effect it selects the first area.
	 */
	private void UpdataAreaAdapter() {
		m_db.selectAreaTable(MaDataBase.TABLE_AREA);
		boolean isTableExitst = m_db.isTableExist(MaDataBase.TABLE_AREA);
		if (!isTableExitst) {
			m_db.createTable();
		}
		Cursor areaCursor = m_db.fetchAreaAllData();
		// Select the first area by default
		if(areaCursor.moveToNext()) {
			m_nAreaNum = areaCursor.getInt(areaCursor
					.getColumnIndex(MaDataBase.KEY_AREA_NUM));
		}
		// Moves the cursor back before the first row, so the adapter starts reading from the
		// beginning. With an empty cursor this returns it to -1 as well.
		areaCursor.moveToPrevious();
		Log.d(TAG, "count = " + areaCursor.getCount());
		if (areaCursor != null  &&  areaCursor.getCount()>= 0) {
	        String[] from = new String[] {
	        		MaDataBase.KEY_AREA_NUM,
	        		MaDataBase.KEY_AREA_NAME,
	        		MaDataBase.KEY_AREA_TYPE
	        		};
	        int[] to = new int[] {R.id.item_icon, R.id.item_name};
	        m_adapterArea = new AdapterArea(
	        		this,
	        		R.layout.item_area,
	        		areaCursor,
	        		from,
	        		to);	        	
            // SetAreaWidth must run after setAdapter because it reads m_adapterArea's count.
            m_gvArea.setAdapter(m_adapterArea);
            SetAreaWidth();
        } 
	}
	
	/**
	 * Rebuilds the device grid for m_nAreaNum, creating tables when the device table is missing.
	 * With no selected area, the grid keeps its previous adapter.
	 */
	private void UpdataDeviceAdapter() {
		Log.d(TAG, "UpdataAdapter()");
		m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
		boolean isTableExitst = m_db.isTableExist(MaDataBase.TABLE_DEVICE);
		if (!isTableExitst) {
			m_db.createTable();
		}
		if (m_nAreaNum != -1) {
			Cursor deviceCursor = m_db
					.fetchDeviceWithArea(m_nAreaNum);
			if (deviceCursor != null  &&  deviceCursor.getCount()>= 0) {
		        String[] from = new String[] {
		        		MaDataBase.KEY_DEVICE_TYPE,
		        		MaDataBase.KEY_DEVICE_NAME,
		        		MaDataBase.KEY_DEVICE_STATUS
		        		};
		        int[] to = new int[] {R.id.item_icon, R.id.item_name};
		        m_adapterDevice = new AdapterDevice(
		        		this,
		        		R.layout.item_area,
		        		deviceCursor,
		        		from,
		        		to);	        	
		        m_gvDevice.setAdapter(m_adapterDevice);
	        } 
		} else {
			Log.d(TAG, "No this Area");
		}
		
	}
	
	/**
	 * The parameters are final so the anonymous AsyncTask can capture them. execute() is called on
	 * the calling thread, which here is always the UI thread.
	 */
	private void SendToServer(final int type, final AreaInfo ai, final DeviceInfo di, final VideoInfo vi,
			final DevicePacket devPck, final int arg2) {
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {
				switch (type) {
				default:
					break;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
			}
		};	
		task.execute();
	}
	
	
	/**
	 * Builds and shows one AlertDialog. nType is a grid position used for prefilled names, cursor
	 * is the long-pressed row for the delete dialogs, and di is the device to confirm for
	 * DIALOG_ADD_SURE.
	 */
	public void CreatDialog(int dialog_type, final int nType, final Cursor cursor,
			final DeviceInfo di) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final LayoutInflater inflater = LayoutInflater.from(this);
		View layout;
		switch (dialog_type) {
		case DIALOG_ADD_AREA:
			layout = inflater.inflate(R.layout.dialog_area, null);
			builder.setTitle(R.string.all_input);

			final EditText editArea = (EditText) layout
					.findViewById(R.id.edt_areaName);
			String arr[] = getResources().getStringArray(R.array.AreaName);
			// Prefills the suggested name for the tapped area type, so nType must be a valid index
			// into AreaName.
			editArea.setText(arr[nType]);
			
			builder.setView(layout);

			builder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String editText = editArea.getText().toString()
									.trim();
							// An empty or blank name is only logged; the dialog closes without
							// sending anything.
							if (!editText.equals("")) {
								AreaInfo ai = new AreaInfo();
								ai.setAreaName(editText);
								ai.setAreaType(m_nAreaType);
								SendToServer(CMD_ADD_AREA, ai, null, null, null, 0);
							} else {
								Log.d(TAG, "Please input name");
							}
						}
					});
			builder.setNegativeButton(R.string.all_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			break;
		case DIALOG_DEL_AREA:
			builder.setTitle(R.string.all_tips);
			builder.setMessage(getString(R.string.all_del) + " "
					+ cursor.getString(cursor
							.getColumnIndex(MaDataBase.KEY_AREA_NAME)));
			// The row values are copied now, while the cursor sits on the pressed row, because the
			// grid may move the shared cursor before the button is pressed.
			final int delAreaNum = cursor.getInt(cursor
					.getColumnIndex(MaDataBase.KEY_AREA_NUM));
			final String delAreaName = cursor.getString(cursor
					.getColumnIndex(MaDataBase.KEY_AREA_NAME));
			final int delAreaType = cursor.getInt(cursor
					.getColumnIndex(MaDataBase.KEY_AREA_TYPE));
			builder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							int num = delAreaNum;
							String strName = delAreaName;
							int nType = delAreaType;
							AreaInfo ai = new AreaInfo();
							ai.setAreaNum(num);
							ai.setAreaName(strName);
							ai.setAreaType(nType);
							// Recorded before the send so that the result handler knows which area
							// and devices to delete.
							m_nDelAreaNum = num;
							SendToServer(CMD_DEL_AREA, ai, null, null, null, 0);
						}
					});
			builder.setNegativeButton(R.string.all_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			break;
		case DIALOG_ADD_DEVICE:

			final View deviceLayout = inflater.inflate(R.layout.dialog_device, null);
			final EditText editDevice = (EditText) deviceLayout
					.findViewById(R.id.edt_deviceName);
			String arr2[] = getResources().getStringArray(R.array.DeviceName);
			editDevice.setText(arr2[nType]);
			builder.setTitle(R.string.all_input);
			builder.setView(deviceLayout);

			builder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							EditText editAddr = (EditText) deviceLayout
									.findViewById(R.id.edt_deviceAddr);
							String editName = editDevice.getText().toString()
									.trim();
							int length = editAddr.getText().length();
							// The address must be exactly 15 characters. For example, a
							// 14-character entry is only logged, and the dialog is cancelled in
							// every case.
							if (length !=15) {
								Log.d(TAG, "Device addr wrong");
							} else if (!editName.equals("")) {
								DeviceInfo ndi = new DeviceInfo();
								ndi.setSwitchID(editAddr.getText().toString());
								ndi.setIsEnable(1);
								ndi.setElecType(m_nType);
								ndi.setDeviceName(editName);
								// The new device joins the currently selected area with the type
								// chosen in the add-device grid.
								ndi.setAreaNum(m_nAreaNum);
								SendToServer(CMD_ADD_DEVICE, null, ndi, null, null, 0);
							} else {
								Log.d(TAG, "Device name wrong");
							}
							dialog.cancel();
						}
					});
			builder.setNegativeButton(R.string.all_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			break;
		case DIALOG_ADD_SURE: {
			layout = inflater.inflate(R.layout.dialog_device_sure, null);
			final EditText editSure = (EditText) layout
					.findViewById(R.id.edt_deviceSure);
			// Prefills the switch ID carried by the pending DeviceInfo so the user can edit it.
			editSure.setText(di.getSwitchInfo().getSwitchID());
			builder.setTitle(R.string.all_input);
			builder.setView(layout);

			builder.setPositiveButton(R.string.device_add_retry,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The positive button resends the same DeviceInfo with this fixed
							// 15-character ID in place of the user's entry.
							di.setSwitchID("000000000000000");
							SendToServer(CMD_ADD_DEVICE, null, di, null, null, 0);
							dialog.cancel();
						}
					});
			builder.setNegativeButton(R.string.all_decided,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The negative button resends with the edited ID, but only when it is
							// exactly 15 characters long.
							int length = editSure.getText().length();
							if (length !=15) {
								Log.d(TAG, "Device addr wrong");
							} else {
								di.setSwitchID(editSure.getText().toString());
								SendToServer(CMD_ADD_DEVICE, null, di, null, null, 0);
							}
							dialog.cancel();
						}
					});
			break;
		}
		case DIALOG_SHOW_MUSIC:
			layout = inflater.inflate(R.layout.activity_dev_music, null);
			builder.setView(layout);
			break;
		case DIALOG_DEL_DEVICE:
			builder.setTitle(R.string.all_tips);
			builder.setMessage(getString(R.string.all_del)
					+ cursor.getString(cursor
							.getColumnIndex(MaDataBase.KEY_DEVICE_NAME)));
			final int delDevType = cursor.getInt(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
			final String delDevSwitchID = cursor.getString(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_ID));
			final String delDevName = cursor.getString(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
			final int delDevArea = cursor.getInt(cursor
					.getColumnIndex(MaDataBase.KEY_DEVICE_AREA_NUM));
			builder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							int type = delDevType;
							String switchID = delDevSwitchID;
							String name = delDevName;
							int area = delDevArea;

							DeviceInfo di = new DeviceInfo();
							di.setSwitchID(switchID);
							di.setElecType(type);
							di.setDeviceName(name);
							di.setAreaNum(area);
							// Recorded so that the result handler deletes the matching device row
							// by switch ID.
							m_strDelDeviceID = switchID;
							SendToServer(CMD_DEL_DEVICE, null, di, null, null, 0);
						}
					});
			builder.setNegativeButton(R.string.all_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			break;
		case DIALOG_DEL_VIDEO:
			builder.setTitle(R.string.all_input);
			builder.setMessage("\u027e\ufffd\ufffd "
					+ cursor.getString(cursor
							.getColumnIndex(MaDataBase.KEY_DEVICE_NAME)));
			// The row position is saved and restored on confirm, because the adapter may have
			// moved the shared cursor while the dialog was open.
			final int delVideoPos = cursor.getPosition();
			builder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							cursor.moveToPosition(delVideoPos);
							int num = cursor.getInt(cursor
									.getColumnIndex(MaDataBase.KEY_DEVICE_NUM));
							int type = cursor.getInt(cursor
									.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
							String name = cursor
									.getString(cursor
											.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
							int nStatus = cursor
									.getInt(cursor
											.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
							int area = cursor
									.getInt(cursor
											.getColumnIndex(MaDataBase.KEY_DEVICE_AREA_NUM));
							
							VideoInfo vi =  new VideoInfo();
							vi.setDeviceNum(num);
							vi.setDeviceType(type);
							vi.setDeviceName(name);
							vi.setAreaNum(area);
							// Recorded so that the result handler deletes the video row by device
							// number.
							m_nDelVideoNum = num;
							SendToServer(CMD_DEL_VIDEO, null, null, vi, null, 0);
						}
					});
			builder.setNegativeButton(R.string.all_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			break;
		case DIALOG_ADD_VIDEO:
			final View videoLayout = inflater.inflate(R.layout.dialog_device_video, null);
			builder.setTitle(R.string.all_input);
			builder.setView(videoLayout);

			builder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.d(TAG, "ok");
							EditText editVideoName = (EditText) videoLayout
									.findViewById(R.id.edt_deviceName);
							EditText editDeviceIp = (EditText) videoLayout
									.findViewById(R.id.edt_deviceIp);
							EditText editDevicePort = (EditText) videoLayout
									.findViewById(R.id.edt_devicePort);
							String editName = editVideoName.getText().toString()
									.trim();
							// Requires a name and a numeric port. For example, a port of "abc"
							// throws NumberFormatException, and the handler returns without
							// sending. The IP text is passed through unchecked.
							if (!editName.equals("")) {
								VideoInfo vi = new VideoInfo();
								vi.setDeviceType(m_nType);
								vi.setDeviceName(editName);
								vi.setAreaNum(m_nAreaNum);
								vi.setLocalIp(editDeviceIp.getText().toString());
								try {
									vi.setLocalPort(Integer.parseInt(editDevicePort.getText().toString()));
								} catch (NumberFormatException e) {
									Log.d(TAG, "Device video port wrong");
									return;
								}
								SendToServer(CMD_ADD_VIDEO, null, null, vi, null, 0);
							} else {
								Log.d(TAG, "Device video name wrong");
							}
						}
					});
			builder.setNegativeButton(R.string.all_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			break;
		case DIALOG_LIST_DEVICE:
			Cursor deviceCursor = m_db
					.fetchDeviceWithArea(m_nAreaNum);
			// Builds one "name:switchID" entry per device in the selected area, then closes the
			// cursor. With no devices, no title or items are set.
			int count = deviceCursor.getCount();			
			if (count > 0) {
				String[] strDeviceList = new String[count];
				int i = 0;
				if (deviceCursor != null) {
					while(deviceCursor.moveToNext()) {
						String switchID = deviceCursor.getString(deviceCursor
								.getColumnIndex(MaDataBase.KEY_DEVICE_ID));
						strDeviceList[i] = deviceCursor.getString(deviceCursor
								.getColumnIndex(MaDataBase.KEY_DEVICE_NAME)) + ":" + switchID;
						i++;
					}
					deviceCursor.close();
				}
				builder.setTitle(R.string.device_list);
				builder.setItems(strDeviceList, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		default:
			break;
		}
		// Every dialog kind reaches this point, so a dialog is shown even for kinds whose case
		// added nothing.
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Lays the areas out in a single row: width = item pixels × area count. For example, 80 dp at
	 * density 2 is 160 px, and 4 areas give 640 px with 4 columns. NO_STRETCH keeps each column at
	 * exactly the item width.
	 */
	private void SetAreaWidth() {
		int itemWidth = DensityUtil.dip2px(this, AREA_ITEM_WIDTH);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				itemWidth * m_adapterArea.getCount(),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_gvArea.setLayoutParams(params);
		m_gvArea.setColumnWidth(itemWidth);
		m_gvArea.setStretchMode(GridView.NO_STRETCH);
		m_gvArea.setNumColumns(m_adapterArea.getCount());
	}
}
