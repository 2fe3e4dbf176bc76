/*
 * Activity screen that shows this account's areas in a one-row grid, the devices of the selected
 * area in a list, and an optional live-video panel bound to the selected area's channel. Areas and
 * devices live in per-account tables reached through MaDataBase, and every database step first
 * selects the area or device table it works on. Picking or adding an area stores its row id in
 * m_nAreaNum and its channel in m_nAreaCh, points the RealView at that channel and reloads the
 * device list; -1 in m_nAreaNum means no area, and the device and video actions refuse to run
 * then. Switch commands go out on an AsyncTask through NetManage, and the replies come back
 * through m_handler, which writes the new status into the database using the device number and
 * status saved in m_nIndex and m_nStatus before sending.
 */
package com.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.adapter.AdapterArea;
import com.adapter.AdapterAreaType;
import com.adapter.AdapterDeviceEavs;
import com.adapter.AdapterDeviceMenu;
import com.adapter.AdapterEavsDeviceType;
import com.adapter.AdapterListener;
import com.android.ButtonUtil;
import com.android.MaCustomDialog;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.network.AreaInfo;
import com.network.DeviceInfo;
import com.network.MaSingleton;
import com.network.NetSingleton;
import com.bratato.R;
import com.tech.struct.StructNetInfo;
import com.util.DensityUtil;
import com.view.RealView;

public class MaHallEavsActivity extends MaBaseActivity {

	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	
	/**
	 * Dialog kinds passed to CreatDialog; only the add/delete area, add/delete device and
	 * list-device kinds have a branch there.
	 */
	private final int DIALOG_ADD_AREA = 0;
	private final int DIALOG_DEL_AREA = 1;
	private final int DIALOG_ADD_DEVICE = 2;
	private final int DIALOG_DEL_DEVICE = 3;
	private final int DIALOG_ADD_VIDEO = 4;
	private final int DIALOG_DEL_VIDEO = 5;
	private final int DIALOG_SHOW_MUSIC = 6;
	private final int DIALOG_LIST_DEVICE = 7;
	
	/**
	 * Command codes for SendToServer, which only tells CMD_GET_DEVICE apart from the rest; every
	 * other code sends a set-status request.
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
	private final int CMD_GET_DEVICE = 11;
	
	private final int NET_AREA_ERROR = -35;

	/**
	 * Width of one area tile in dp, turned into pixels by SetAreaWidth.
	 */
	private final int AREA_ITEM_WIDTH = 80;

	/**
	 * Device type picked in the add-device grid, stored as grid position + 1, so the first tile
	 * gives type 1.
	 */
	private int m_nType = 0;
	/**
	 * Area type picked in the add-area grid, also position + 1.
	 */
	private int m_nAreaType = 0;
	/**
	 * Video channel of the selected area, read from the KEY_AREA_NUM column and handed to
	 * StructNetInfo.setCh.
	 */
	private int m_nAreaCh = 0;
	private String m_strAreaName = null;
	private String m_strCurrentAreaName = null;
	
	/**
	 * Database id (KEY_ID) of the selected area; -1 means no area exists or none is selected, and
	 * menu entries 1 to 3 and the add-device dialog check for it.
	 */
	private int m_nAreaNum = -1;
	
	private boolean m_bIsDelArea = false;
	private int m_nDelAreaNum = 0;
	private String m_strDelDeviceID = "";
	private int m_nDelVideoNum = 0;
	
	/**
	 * Per-account table names, filled in onCreate from the account id, e.g. id "7" gives
	 * "Table_Area_7" and "Table_Device_7".
	 */
	private String m_strTableArea = "";
	private String m_strTableDevice = "";

	private long m_id;
	
	/**
	 * Device number and requested status of the last switch request; m_handler reads them when the
	 * reply arrives, so a second request sent before the first reply overwrites them.
	 */
	private int m_nIndex = 0;
	private int m_nStatus = 0;
	
	private MaDataBase m_db;
	
	private AdapterArea m_adapterArea;
	private AdapterDeviceEavs m_adapterDeviceEavs;

	private PopupWindow m_popupAddZone;
	private PopupWindow m_popupAddDevice;
	private PopupWindow m_popupCtrl;
	private ListView m_lvMenu;
	private GridView m_gvAddList;

	private LinearLayout m_layoutArea;
	private LinearLayout m_layoutVideo;
	private Button m_btnCtrl;
	
	private GridView m_gvArea;
	private ListView m_lvDevice;
	
	/**
	 * True while the video panel is visible; toggled by menu entry 3.
	 */
	private boolean m_bIsShowVideo;
	
	private RealView m_RealView;

	// -----Listener-----
	AdapterView.OnItemLongClickListener m_itemLongListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Shared by the area grid and the device list, so the parent view id decides which
			// delete dialog opens; the cursor passed on is already positioned on the pressed row.
			int index = parent.getId();
			switch (index) {
			case R.id.gv_area:
				Cursor cursor = (Cursor) m_gvArea.getItemAtPosition(position);
				CreatDialog(DIALOG_DEL_AREA, 0, cursor);
				break;
			case R.id.lv_device:
				Cursor cursorDevice = (Cursor) m_lvDevice.getItemAtPosition(position);
				int nType = cursorDevice.getInt(cursorDevice.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
				
				CreatDialog(DIALOG_DEL_DEVICE, 0, cursorDevice);
				break;
			default:
				break;
			}

			return true;
		}
	};
	AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// One listener serves four views: the add-area grid, the area grid, the add-device
			// grid and the popup menu, told apart by parent id.
			int index = parent.getId();
			switch (index) {
			case R.id.gv_addAreaTable:
				// Position also indexes R.array.AreaName in CreatDialog for the default name,
				// while the stored type is one higher, e.g. tile 2 gives type 3.
				m_nAreaType = position+1;
				CreatDialog(DIALOG_ADD_AREA, position, null);
				break;
			case R.id.gv_area:
				Cursor cursor = (Cursor) m_gvArea.getItemAtPosition(position);
				m_nAreaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
				m_nAreaCh = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_AREA_NUM));
				
				// Playback is stopped before the new channel is set, so a later start uses the
				// chosen area's channel rather than the old one.
				m_RealView.stopPlayReal();
				StructNetInfo netInfoReal = new StructNetInfo();
				netInfoReal.setDomain(MaSingleton.getSingleton().getAccount().getIp());
				netInfoReal.setPort(MaSingleton.getSingleton().getAccount().getPort());
				netInfoReal.setId(MaSingleton.getSingleton().getAccount().getId());
				netInfoReal.setType(MaSingleton.getSingleton().getAccount().getType());
				netInfoReal.setDid( MaSingleton.getSingleton().getAccount().getId());
				netInfoReal.setCh(m_nAreaCh);
				m_RealView.setNetInfo( netInfoReal);
				
				// The adapter is told the selected id for highlighting, then the device list is
				// rebuilt for that area.
				m_adapterArea.setSelect(m_nAreaNum);
				m_adapterArea.notifyDataSetChanged();
				UpdataDeviceAdapter();
				break;
			case R.id.gv_addDeviceTable:
				m_nType = position+1;
				CreatDialog(DIALOG_ADD_DEVICE, position, null);
				break;
			// Menu rows: 0 opens the add-area popup, 1 the add-device popup, 2 the device list
			// dialog, 3 toggles video; rows 1 to 3 need a selected area.
			case R.id.lv_menu:
				if (position == 0) {
					m_popupAddZone.showAtLocation(m_layoutArea, Gravity.BOTTOM,
							0, 0);
				}
				if (position == 1) {
					if (m_nAreaNum != -1)
					{
						m_popupAddDevice.showAtLocation(m_layoutArea, Gravity.BOTTOM, 0, 0);
					}
					else
					{
						Toast.makeText(MaHallEavsActivity.this, getString(R.string.area_add_please), Toast.LENGTH_SHORT).show();
					}
				}
				if (position == 2) {
					if (m_nAreaNum != -1)
					{
						CreatDialog(DIALOG_LIST_DEVICE, 0, null);
					}
					else
					{
						Toast.makeText(MaHallEavsActivity.this, getString(R.string.area_add_please), Toast.LENGTH_SHORT).show();
					}
				}
				if (position == 3) {
					if (m_nAreaNum != -1)
					{
						// Hiding the panel also stops any playback; showing it does not start
						// play, which is left to a tap on the video view.
						if (m_bIsShowVideo)
						{
							m_layoutVideo.setVisibility(View.GONE);
							if( m_RealView.isPlay())
							{
								m_RealView.stopPlayReal();
							}
							m_bIsShowVideo = false;
							
						}
						else
						{
							m_layoutVideo.setVisibility(View.VISIBLE);
							m_bIsShowVideo = true;
						}
					}
					else
					{
						Toast.makeText(MaHallEavsActivity.this, getString(R.string.area_add_please), Toast.LENGTH_SHORT).show();
					}
				}
				// The menu popup closes after any row, whether or not the action ran.
				m_popupCtrl.dismiss();
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			int id = arg0.getId();
			switch (id) {
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_ctrl:
				m_popupCtrl.showAsDropDown(m_btnCtrl, 0, 0);
				break;
			case R.id.btn_refresh:
				// The refresh result is posted to m_handler, which acts only on the two message
				// codes it knows and ignores the rest.
				NetSingleton.getSingleton().refreshAllArea(m_handler);
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener m_itemListenerDevice = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Tapping a device flips its stored status (0 becomes 1, anything else becomes 0) and
			// asks the server for the new state.
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			String strName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
			int nAddr = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NUM));
			int nStatus = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_STATUS));
			Intent intent = new Intent();
			// Toggle the current switch state
			if (nStatus == 0)
			{
				nStatus = 1;
			}
			else
			{
				nStatus = 0;
			}
			m_nIndex = nAddr;
			m_nStatus = nStatus;
			// The network side gets the device number minus one, e.g. device 3 goes out as 2,
			// while m_nIndex keeps 3 for the database update on reply.
			SendToServer(CMD_CTRL_DEVICE, nAddr - 1, nStatus);
		}
	};

	/**
	 * Created on the UI thread as a field, so the replies posted by NetManage and NetSingleton are
	 * handled on the main thread, where adapters and toasts may be touched.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			Cursor cursor;
			switch (msg.what) {
			case 39681:
				// arg1 of 0 is success; the status written here comes from arg2 of the message,
				// and the toasts speak of a refresh.
				if (msg.arg1 == 0)
				{
					m_db.selectDeviceTable(m_strTableDevice);
					m_db.updateDeviceData(m_nIndex, msg.arg2);
					cursor = m_db.fetchDeviceWithArea(m_nAreaNum);
					m_adapterDeviceEavs.changeCursor(cursor);
					m_adapterDeviceEavs.notifyDataSetChanged();
					
					Toast.makeText(MaHallEavsActivity.this, getString(R.string.device_refresh_success), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(MaHallEavsActivity.this, getString(R.string.device_refresh_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			case 43264:
				// For this code the status written is the one saved in m_nStatus before sending,
				// not a value from the message; the toast wording follows the requested state.
				if (msg.arg1 == 0)
				{
					m_db.selectDeviceTable(m_strTableDevice);
					m_db.updateDeviceData(m_nIndex, m_nStatus);
					cursor = m_db.fetchDeviceWithArea(m_nAreaNum);
					m_adapterDeviceEavs.changeCursor(cursor);
					m_adapterDeviceEavs.notifyDataSetChanged();
					
					if (m_nStatus == 1)
						Toast.makeText(MaHallEavsActivity.this, getString(R.string.device_open_success), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(MaHallEavsActivity.this, getString(R.string.device_close_success), Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (m_nStatus == 1)
						Toast.makeText(MaHallEavsActivity.this, getString(R.string.device_open_fail), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(MaHallEavsActivity.this, getString(R.string.device_close_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	// -----End-----

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_hall_eavs);
		
		Log.d(TAG, "onCreate()");
		
		// Both names must be set before UpdataAreaAdapter and UpdataDeviceAdapter run, since they
		// select these tables.
		m_strTableArea = "Table_Area_" + MaSingleton.getSingleton().getAccount().getId();
		m_strTableDevice = "Table_Device_" + MaSingleton.getSingleton().getAccount().getId();
		
		m_gvArea = (GridView)findViewById(R.id.gv_area);
		// A fully transparent selector, so a pressed tile shows no default highlight.
		m_gvArea.setSelector(new ColorDrawable(0));
		m_gvArea.setOnItemClickListener(m_itemListener);
		m_gvArea.setOnItemLongClickListener(m_itemLongListener);
		
		m_lvDevice = (ListView)findViewById(R.id.lv_device);
		m_lvDevice.setOnItemClickListener(m_itemListenerDevice);
		m_lvDevice.setOnItemLongClickListener(m_itemLongListener);

		m_layoutArea = (LinearLayout) findViewById(R.id.layout_area);

        ButtonUtil.setButtonListener(this, R.id.btn_back, listener);
        m_btnCtrl=ButtonUtil.setButtonListener(this, R.id.btn_ctrl, listener);
        
        // The RealView has to exist before UpdataAreaAdapter, which calls setNetInfo on it when an
        // area is found.
        m_RealView = new RealView(this);
        StructNetInfo netInfo = new StructNetInfo();
        netInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
        netInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
        netInfo.setId(MaSingleton.getSingleton().getAccount().getId());
        netInfo.setType(MaSingleton.getSingleton().getAccount().getType());
        netInfo.setDid(MaSingleton.getSingleton().getAccount().getId());
        // m_nAreaCh is still 0 here; UpdataAreaAdapter replaces this info with the first area's
        // channel if one exists.
        netInfo.setCh(m_nAreaCh);
        m_RealView.setNetInfo(netInfo);
        m_RealView.setShowBorder(false);
        // Tapping the video toggles between playing and stopped.
        m_RealView.setOnViewCallBackListener(new RealView.OnViewCallBackListener()
		{
			@Override
			public void onCallBack(View view) {
				if (m_RealView.isPlay())
				    m_RealView.stopPlayReal();
				else
                    m_RealView.startRealPlay();
			}
		});
        
		// Areas load before devices because the device load reads the m_nAreaNum chosen by the
		// area load.
		m_db = new MaDataBase(this);
		// 刷新地区数据
		UpdataAreaAdapter();
		
		// 刷新设备数据
		UpdataDeviceAdapter();
		
		// 初始化操作弹窗窗口
		InitPopupCtrlWindow();
		// 初始化增加地区弹窗
		InitPopupAddAreaWindow();
		// 初始化增加设备弹窗
		InitPopupAddDeviceWindow();

        m_layoutVideo = (LinearLayout)findViewById(R.id.layout_video);
        // The video view is added to its panel once; the panel's visibility is what the menu
        // toggles.
        m_layoutVideo.addView(m_RealView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		m_bIsShowVideo = false;
		
		// The permission check only runs when online; either dialog closes the screen when
		// confirmed.
		if (!MaSingleton.getSingleton().isOnline())
		{
			ShowOffLineDialog();
		}
		else if( !NetManage.getSingleton().isPermiss(24))
		{
			ShowNoPermissDialog();
		}
	}

	private void InitPopupCtrlWindow() {
		View view = getLayoutInflater().inflate(R.layout.popup_area_menu, null);
		m_lvMenu = (ListView) view.findViewById(R.id.lv_menu);
		AdapterDeviceMenu adapterMenu = new AdapterDeviceMenu(this);
		m_lvMenu.setAdapter(adapterMenu);
		m_lvMenu.setOnItemClickListener(m_itemListener);
		m_popupCtrl = new PopupWindow(view);
		m_popupCtrl.setFocusable(true);
		// Measuring with unspecified specs gives the menu layout its natural size, whose width
		// then fixes the popup width.
		m_popupCtrl.getContentView().measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.layout_menu);
		m_popupCtrl.setWidth(layout.getMeasuredWidth());
        m_popupCtrl.setHeight(LayoutParams.WRAP_CONTENT);
		// 点击其他地方消失
		m_popupCtrl.setOutsideTouchable(true);
		// A non-null background is what lets outside touches dismiss the popup on older platform
		// versions.
		m_popupCtrl.setBackgroundDrawable(new BitmapDrawable());
	}
	
	private void InitPopupAddDeviceWindow() {
		View view = getLayoutInflater().inflate(R.layout.popup_add_device, null);
		m_gvAddList = (GridView) view.findViewById(R.id.gv_addDeviceTable);
		m_gvAddList.setSelector(new ColorDrawable(0));
		AdapterEavsDeviceType adapter = new AdapterEavsDeviceType(this);
		m_gvAddList.setAdapter(adapter);
		m_gvAddList.setOnItemClickListener(m_itemListener);
		m_popupAddDevice = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		m_popupAddDevice.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddDevice.setBackgroundDrawable(new BitmapDrawable());
		
		Display display = getWindowManager().getDefaultDisplay();
		// The popup takes half the screen height, e.g. 1280 px becomes 640 px.
		m_popupAddDevice.setHeight((int)(display.getHeight()*0.50));
	}
	
	private void InitPopupAddAreaWindow() {
		View view = getLayoutInflater().inflate(R.layout.popup_add_area, null);
		m_gvAddList = (GridView) view.findViewById(R.id.gv_addAreaTable);
		m_gvAddList.setSelector(new ColorDrawable(0));
		AdapterAreaType adapter = new AdapterAreaType(this);
		m_gvAddList.setAdapter(adapter);
		m_gvAddList.setOnItemClickListener(m_itemListener);
		m_popupAddZone = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		m_popupAddZone.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddZone.setBackgroundDrawable(new BitmapDrawable());
		
		Display display = getWindowManager().getDefaultDisplay();
		m_popupAddZone.setHeight((int)(display.getHeight()*0.5));
	}
	
	private void UpdataAreaAdapter() {
		m_db.selectAreaTable(m_strTableArea);
		// The table is created on first use for this account, so a new account starts with an
		// empty grid.
		if (!m_db.isTableExist(m_strTableArea)) {
			m_db.createTable();
		}
		Cursor cursor = m_db.fetchAreaAllData();
		// Select the first area, if any
		while(cursor.moveToNext())
		{
			m_nAreaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
			m_nAreaCh = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_AREA_NUM));
			StructNetInfo netInfo = new StructNetInfo();
	        netInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
	        netInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
	        netInfo.setId(MaSingleton.getSingleton().getAccount().getId());
	        netInfo.setType(MaSingleton.getSingleton().getAccount().getType());
	        netInfo.setDid(MaSingleton.getSingleton().getAccount().getId());
	        netInfo.setCh(m_nAreaCh);
			m_RealView.setNetInfo(netInfo);
			break;
		}
		// Steps the cursor back to before the first row, so the adapter starts from a fresh
		// position.
		cursor.moveToPrevious();
		
		Log.d(TAG, "m_nAreaId = " + m_nAreaNum);
		Log.d(TAG, "count = " + cursor.getCount());
		// An empty table clears the selection, which disables the device and video actions.
		if (cursor.getCount() == 0)
		{
			m_nAreaNum = -1;
		}
		// 如果游标不为空  
		if (cursor != null && cursor.getCount() >= 0) {  
			String from[] = new String[] { MaDataBase.KEY_ID, MaDataBase.KEY_AREA_NAME, MaDataBase.KEY_AREA_TYPE };  
			int to[] = new int[] { R.id.item_icon, R.id.item_name };  
			m_adapterArea = new AdapterArea(this, R.layout.item_area, cursor, from, to);
			m_gvArea.setAdapter(m_adapterArea);
			// Must follow setAdapter, since the width is derived from the adapter's row count.
			SetAreaWidth();
		}
	}
	
	
	private void UpdataDeviceAdapter()
	{
		Cursor cursor;
		Log.d(TAG, "UpdataAdapter()");
		m_db.selectDeviceTable(m_strTableDevice);
		if (!m_db.isTableExist(m_strTableDevice)) {
			m_db.createTable();
		}
		Log.d(TAG, "m_nAreaId = " + m_nAreaNum);
		// With no area, no adapter is bound and the list keeps whatever it showed before.
		if (m_nAreaNum != -1)
		{
			cursor = m_db.fetchDeviceWithArea(m_nAreaNum);
			// 如果游标不为空  
			if (cursor != null && cursor.getCount() >= 0) {
			    String from[] = new String[] { MaDataBase.KEY_DEVICE_TYPE, MaDataBase.KEY_DEVICE_NAME,
			    		MaDataBase.KEY_DEVICE_NUM, MaDataBase.KEY_DEVICE_STATUS };
			    int to[] = new int[] { R.id.tv_name, R.id.btn_ctrl, R.id.btn_refresh };
			    m_adapterDeviceEavs = new AdapterDeviceEavs(this, R.layout.item_device_eavs, cursor, from, to);  
			    // Button actions from a row: 0 switches off, 1 switches on, 2 reads the status;
			    // position is used as the device number, with the same minus-one offset as a row
			    // tap.
			    m_adapterDeviceEavs.setListener(new AdapterListener() {
					
					@Override
					public void onAdapterCallBack(int action, int position) {
						if (action == 0)
						{
							m_nIndex = position;
							m_nStatus = 0;
							SendToServer(CMD_CTRL_DEVICE, position-1, 0);
						}
						else if (action == 1)
						{
							m_nIndex = position;
							m_nStatus = 1;
							SendToServer(CMD_CTRL_DEVICE, position-1, 1);
						}
						else if (action == 2)
						{
							m_nIndex = position;
							SendToServer(CMD_GET_DEVICE, position-1, 0);
						}
					}
				});
			    m_lvDevice.setAdapter(m_adapterDeviceEavs); 
			}
		}
		else
		{
			Log.d(TAG, "No this Area");
		}
	}

	private void SendToServer(int commond, int num, int status)
	{
		// The network call runs off the UI thread; the returned value is ignored and the outcome
		// arrives through m_handler.
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>()
		{

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params)
			{
				// Only a status read takes this branch; every other command, including
				// CMD_CTRL_DEVICE, sets device num to status.
				if (commond == CMD_GET_DEVICE)
				{
					return NetManage.getSingleton().getSwitchStatus(m_handler, num);
				}
				else
				{
					return NetManage.getSingleton().setSwitchStatus(m_handler, num, status);
				}
				
			}

			@Override
			protected void onPostExecute(Object result)
			{
				super.onPostExecute(result);
			}
			
			
		};
		task.execute();
	}
	
	/**
	 * Builds one dialog for the given kind and always shows it at the end; the cursor is only read
	 * by the two delete kinds and must sit on the chosen row.
	 */
	public void CreatDialog(int dialogTpye, int position, final Cursor cursor) {
        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view;
        final EditText editArea;
        final EditText editCh;
        final EditText editDevice;
		switch (dialogTpye) {
		case DIALOG_ADD_AREA:
			view = inflater.inflate(R.layout.dialog_area_eavs, null);
			builder.setTitle(R.string.all_input);
			editArea = (EditText) view.findViewById(R.id.edt_areaName);
			// The default name is taken from the area-name array at the tapped grid position.
			editArea.setText(getResources().getStringArray(R.array.AreaName)[position]);
			editCh = (EditText) view.findViewById(R.id.edt_areaCh);
			builder.setView(view);
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String areaName = editArea.getText().toString().trim();
					String strAreaCh = editCh.getText().toString().trim();
					// An empty channel field means channel 1; the entered channel is one-based and
					// stored minus one, e.g. "1" is saved as 0.
					if (strAreaCh.equals(""))
						strAreaCh = "1";
					// With a blank name nothing is stored and the dialog just closes.
					if (!areaName.equals("")) {
						AreaInfo areaInfo = new AreaInfo();
						areaInfo.setAreaNum(Integer.parseInt(strAreaCh)-1);
						areaInfo.setAreaName(areaName);
						areaInfo.setAreaType(m_nAreaType);
						m_db.selectAreaTable(m_strTableArea);
						m_db.insertAreaData(areaInfo);
						Cursor cursor = m_db.fetchAreaAllData();
						// The new area is taken as the last row of the fetch and becomes the
						// selection.
						cursor.moveToLast();
						m_nAreaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
						m_nAreaCh = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_AREA_NUM));
						
						m_RealView.stopPlayReal();
			  			StructNetInfo netInfoAdd = new StructNetInfo();
			  			netInfoAdd.setDomain(MaSingleton.getSingleton().getAccount().getIp());
			  			netInfoAdd.setPort(MaSingleton.getSingleton().getAccount().getPort());
			  			netInfoAdd.setId(MaSingleton.getSingleton().getAccount().getId());
			  			netInfoAdd.setType(MaSingleton.getSingleton().getAccount().getType());
			  			netInfoAdd.setDid(MaSingleton.getSingleton().getAccount().getId());
			  			netInfoAdd.setCh(m_nAreaCh);
			  			m_RealView.setNetInfo(netInfoAdd);
						
						m_adapterArea.setSelect(m_nAreaNum);
						m_adapterArea.changeCursor(cursor);
						m_adapterArea.notifyDataSetChanged();
						// The grid is resized because it now holds one more tile.
						SetAreaWidth();
						UpdataDeviceAdapter();
					} else {
						Log.d(TAG, "Please input name");
					}
					dialog.cancel();
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			break;
		case DIALOG_ADD_DEVICE:
		    final View dialogDevice = inflater.inflate(R.layout.dialog_device_eavs, null);
			editDevice = (EditText) dialogDevice.findViewById(R.id.edt_deviceName);
			editDevice.setText(getResources().getStringArray(R.array.DeviceName)[position]);
			builder.setTitle(R.string.all_input);
			builder.setView(dialogDevice);
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
		            EditText editDeviceAddr = (EditText) dialogDevice.findViewById(R.id.edt_deviceAddr);
					String deviceName = editDevice.getText().toString().trim();
					// Checks run in order: an area must be selected, the address must not be
					// empty, the name must not be blank.
					if (m_nAreaNum == -1)
					{
						Toast.makeText(MaHallEavsActivity.this, getString(R.string.area_add_please), Toast.LENGTH_SHORT).show();
					}
					else if(editDeviceAddr.getText().length() == 0)
					{
						Log.d(TAG, "Device addr wrong");
					}
					else if (!deviceName.equals("")) {
					    int addr;
					    try {
					        // A non-numeric address is logged and the handler returns before
					        // dialog.cancel().
					        addr = Integer.valueOf(editDeviceAddr.getText().toString());
					    } catch (NumberFormatException e) {
					        Log.d(TAG, "Device addr wrong");
					        return;
					    }
						DeviceInfo deviceInfo = new DeviceInfo();
						deviceInfo.setElecType(m_nType);
						deviceInfo.setDeviceName(deviceName);
						deviceInfo.setAreaNum(m_nAreaNum);
						m_db.selectDeviceTable(m_strTableDevice);
						m_db.insertDeviceData(deviceInfo, m_strAreaName, addr);
						// With no device adapter yet one is built from scratch; otherwise only the
						// cursor is swapped.
						if (m_adapterDeviceEavs == null)
						{
							UpdataDeviceAdapter();
						}
						else
						{
							Cursor cursor = m_db.fetchDeviceWithArea(m_nAreaNum);
							m_adapterDeviceEavs.changeCursor(cursor);
							m_adapterDeviceEavs.notifyDataSetChanged(); 
						}
					} else {
						Log.d(TAG, "Device name wrong");
					}
					dialog.cancel();
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			break;
		case DIALOG_DEL_AREA:
			builder.setTitle(R.string.all_tips);
			builder.setMessage(getString(R.string.all_del)
					+ cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_AREA_NAME)));
			// The area id is read now, while the cursor still points at the pressed row, and
			// captured for the confirm handler.
			final int areaId = cursor.getInt(cursor
					.getColumnIndex(MaDataBase.KEY_ID));
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_db.selectAreaTable(m_strTableArea);
					// The area row is removed first, then every device stored under that area id.
					m_db.deleteData(areaId);
					Cursor cursor = m_db.fetchAreaAllData();
					m_db.selectDeviceTable(m_strTableDevice);
					m_db.deleteDeviceData(areaId);
					// When the deleted area was the selection, UpdataAreaAdapter selects the first
					// remaining area (or -1) and the device list follows; otherwise the selection
					// stays and only the grid cursor and width change.
					if (m_nAreaNum == areaId)
					{
						UpdataDeviceAdapter();
						UpdataAreaAdapter();
						UpdataDeviceAdapter();
					}
					else
					{
						m_adapterArea.changeCursor(cursor);
						m_adapterArea.notifyDataSetChanged();
						UpdataDeviceAdapter();
						SetAreaWidth();
					}
					dialog.cancel();
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			break;
		case DIALOG_DEL_DEVICE:
			builder.setTitle(R.string.all_tips);
			builder.setMessage(getString(R.string.all_del)
					+ " " + cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME)));
			// Devices are deleted by their row id, and the list is reloaded for the current area.
			final int deviceId = cursor.getInt(cursor
					.getColumnIndex(MaDataBase.KEY_ID));
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_db.selectDeviceTable(m_strTableDevice);
					m_db.deleteData(deviceId);
					Cursor cursor = m_db.fetchDeviceWithArea(m_nAreaNum);
					m_adapterDeviceEavs.changeCursor(cursor);
					m_adapterDeviceEavs.notifyDataSetChanged();
					dialog.cancel();
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			break;
		case DIALOG_LIST_DEVICE:
			// Each item reads as name, arrow and device number, e.g. "Lamp    -- >    3"; tapping
			// an item does nothing. With no devices, no title or items are added.
			Cursor cursorList = m_db.fetchDeviceWithArea(m_nAreaNum);
			int rows = cursorList.getCount();
			if(rows > 0)
			{
				int j = 0;
				String [] items = new String[rows];
				
				if(cursorList != null){
					while(cursorList.moveToNext()){
						int num = cursorList.getInt(cursorList.getColumnIndex(MaDataBase.KEY_DEVICE_NUM));
						items[j]= cursorList.getString(cursorList.getColumnIndex(MaDataBase.KEY_DEVICE_NAME))+"    -- >    "+ String.valueOf(num);
						j++;
					}
					cursorList.close();
				}
				
				builder.setTitle(R.string.device_list);
				
				builder.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
			}

			break;
		default:
			break;
		}
		builder.create().show();
	}

	private void SetAreaWidth()
	{
		int gridWidth = DensityUtil.dip2px(this, AREA_ITEM_WIDTH);
		// The grid is made exactly one row wide, e.g. 4 areas at 80 dp on a 2.0 density screen
		// give 160 px columns and a 640 px grid.
		LayoutParams params = new LayoutParams(m_adapterArea.getCount() * (gridWidth), LayoutParams.WRAP_CONTENT);
		m_gvArea.setLayoutParams(params);
		m_gvArea.setColumnWidth(gridWidth); 
		m_gvArea.setStretchMode(GridView.NO_STRETCH);
		m_gvArea.setNumColumns(m_adapterArea.getCount());
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume called.");
		// Playback resumes only if onStop paused it.
		if (m_RealView.isPause()) {
			m_RealView.startRealPlay();
		}
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop called.");
		// Pauses rather than stops, so onResume can pick up again.
		if (m_RealView.isPlay()) {
			m_RealView.pauseSubVideo();
		}
		super.onStop();
	}

    @Override
    protected void onDestroy()
    {
        Log.d(TAG, "onDestory called.");
        // The video view is released before the activity goes away.
        m_RealView.destroy();
        super.onDestroy();
    }
    
	public void ShowOffLineDialog()
	{
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view_go = inflater.inflate(R.layout.dialog_area, null);
        builder.setTitle(R.string.all_tips);
        builder.setMessage(R.string.all_offline);
        // Confirming leaves the screen with the same slide animation as the back button.
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            	
            }
        });
        builder.create().show();
	}
	
	public void ShowNoPermissDialog()
	{
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view_go = inflater.inflate(R.layout.dialog_area, null);
        builder.setTitle(R.string.all_tips);
        builder.setMessage(R.string.all_no_permiss);
        // Confirming leaves the screen, so an account without permission never reaches the
        // controls.
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            	finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            	
            }
        });
        builder.create().show();
	}
}
