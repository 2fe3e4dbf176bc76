/*
 * Shows a grid of categories and, under it, a list of devices read from the local database for the
 * selected category. m_nType holds the selected grid position and filters every device query, both
 * when the list is built and when it is refreshed after a reply. Tapping a device either opens a
 * control screen chosen by its type or, for switch types, sends a toggle through SendToServer on a
 * background task. The reply comes back through m_handler, which saves the new state and
 * re-queries the list. onCreate must create m_db before the first UpdataDeviceAdapter call.
 */
package com.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.adapter.AdapterArea;
import com.adapter.AdapterCenter;
import com.adapter.AdapterCenterDevice;
import com.android.ButtonUtil;
import com.control.MaDevCurtainActivity;
import com.database.MaDataBase;
import com.network.AreaInfo;
import com.network.DeviceInfo;
import com.network.DevicePacket;
import com.network.NetSingleton;
import com.network.VideoInfo;
import com.bratato.R;

public class MaCenterActivity extends	MaBaseActivity
{
	private final String				TAG						= "Smart_" + getClass().getSimpleName();
	private final int					DIALOG_ADD_AREA			= 0x00;
	private final int					DIALOG_ADD_DEVICE		= 0x00 + 1;
	private final int					DIALOG_ADD_VIDEO		= 0x00 + 2;
	private final int					DIALOG_SHOW_MUSIC		= 0x00 + 3;
	/**
	 * These command codes are only the switch key inside SendToServer; the codes themselves are
	 * not passed to the network layer.
	 */
	private final int					CMD_GET_STATUS			= 0x02;
	private final int					CMD_SET_STATUS			= 0x03;
	private final int					CMD_ADD_AREA			= 0x04;
	private final int					CMD_DEL_AREA			= 0x05;
	private final int					CMD_ADD_DEVICE			= 0x06;
	private final int					CMD_DEL_DEVICE			= 0x07;
	private final int					CMD_CTRL_DEVICE			= 0x08;
	private final int					CMD_ADD_VIDEO			= 0x09;
	private final int					AREA_ITEM_WIDTH			= 80;

	private Button						m_btnCtrl;
	private PopupWindow					m_popupCtrl;

	private GridView					m_gvCenter;
	private ListView					m_lvMenu;
	private ListView					m_lvDevice;
	private AdapterCenter				m_adapterCenter;
	private AdapterCenterDevice			m_adapterCenterDevice;
	private LinearLayout				m_layoutArea;
	private MaDataBase					m_db;
	private AdapterArea					m_adapterArea;
	/**
	 * Grid position of the selected category, used as the filter for fetchDeviceWithCenter. It
	 * starts at 0, so the first category's devices are shown when the screen opens.
	 */
	private int							m_nType					= 0;
	private int							m_nAreaType				= 0;
	private long						m_id;
	private String						m_strAreaName			= null;
	private String						m_strCurrentAreaName	= null;
	private int							m_nAreaNum				= -1;
	private boolean						m_bIsDelArea			= false;
	private PopupWindow					m_popupAddZone;
	private PopupWindow					m_popupAddDevice;
	

	/**
	 * Handles only taps on gv_center: it stores the position, highlights that cell and rebuilds
	 * the device list for the new category.
	 */
	AdapterView.OnItemClickListener		m_itemListener			= new AdapterView.OnItemClickListener()
																{
																	@Override
																	public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id)
																	{
																		switch (parent.getId())
																		{
																			case R.id.gv_center:
																				m_nType = position;
																				m_adapterCenter.setSelect(position);
																				m_adapterCenter.notifyDataSetChanged();
																				
																				UpdataDeviceAdapter();
																				
																				break;
						
																			default:
																				break;
																		}
																	}
																};
																
	/**
	 * Only btn_back is acted on; btn_ctrl is registered with this same listener in onCreate but
	 * falls through to default and does nothing.
	 */
	View.OnClickListener				listener				= new View.OnClickListener()
																{
																	@Override
																	public void onClick(View v)
																	{
																		switch (v.getId())
																		{
																			case R.id.btn_back:
																				finish();
																				// Called right after finish() so the closing screen
																				// uses these slide animations instead of the default
																				// transition.
																				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
																				break;
																				
																			default:
																				break;
																		}
																	}
																};
																
																

	/**
	 * The list adapter is built from a database cursor, so the item at a position is that Cursor
	 * moved to the row. The row's type column selects the action. The intents carry no extras, so
	 * the opened screens get no device id from here.
	 */
	AdapterView.OnItemClickListener		m_itemListenerDevice	= new AdapterView.OnItemClickListener()
																{
																	@Override
																	public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id)
																	{
																		ListView lvDevice = (ListView) parent;
																		Cursor cursor = (Cursor) lvDevice.getItemAtPosition(position);
																		String name = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
																		String deviceId = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ID));
																		int isEnable = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ENABLE));
																		int type = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
																		int reserved = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_RESERVED));
																		int status = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_STATUS));
																		Intent intent = new Intent();
																		switch (type)
																		{
																			case 1:
																			{
																				intent.setClass(MaCenterActivity.this, MaDevAirActivity.class);
																				startActivity(intent);
																				break;
																			}
																			
																			case 2:
																			{
																				intent.setClass(MaCenterActivity.this, MaDevColorLightActivity.class);
																				startActivity(intent);
																				break;
																			}
																			
																			// Switch devices are toggled in place rather than
																			// opened. Any nonzero status becomes 0 (status 1 or
																			// 2 gives 0), and 0 becomes 1. isEnable is always
																			// sent as 1, whatever the row holds.
																			case 6:
																			case 14:
																			{
																				// 开关类设备直接切换状态
																				DevicePacket deviceInfo = new DevicePacket();
																				deviceInfo.setSwitchID(deviceId);
																				deviceInfo.setIsEnable(1);
																				deviceInfo.setElecType(type);
																				int statusNew = (0 != status) ? 0 : 1;
																				deviceInfo.setReserved(reserved);
																				deviceInfo.setStatus(statusNew);
																				// Only deviceCtrl matters for CMD_CTRL_DEVICE; the
																				// null arguments and the 0 status are not read by
																				// that branch.
																				SendToServer(CMD_CTRL_DEVICE, null, null, null, deviceInfo, 0);
																				break;
																			}
																			
																			case 7:
																			{
																				intent.setClass(MaCenterActivity.this, MaDevLedActivity.class);
																				startActivity(intent);
																				break;
																			}
																			
																			case 11:
																			{
																				intent.setClass(MaCenterActivity.this, MaDevRackActivity.class);
																				startActivity(intent);
																				break;
																			}
																			
																			case 12:
																			{
																				intent.setClass(MaCenterActivity.this, MaDevRibbonActivity.class);
																				startActivity(intent);
																				break;
																			}
																			
																			case 5:
																			case 13:
																			{
																				intent.setClass(MaCenterActivity.this, MaDevHotwaterActivity.class);
																				startActivity(intent);
																				break;
																			}
																			
																			case 4:
																			{
																				intent.setClass(MaCenterActivity.this, MaDevDoorActivity.class);
																				startActivity(intent);
																				break;
																			}
																			
																			case 10:
																			{
																				intent.setClass(MaCenterActivity.this, MaDevPwindowActivity.class);
																				startActivity(intent);
																				break;
																			}
																			
																			case 3:
																			{
																				intent.setClass(MaCenterActivity.this, MaDevCurtainActivity.class);
																				startActivity(intent);
																				break;
																			}
																			
																			case 9:
																			{
																				intent.setClass(MaCenterActivity.this, MaDevProjectorActivity.class);
																				startActivity(intent);
																				break;
																			}
																			
																			case 15:
																			{
																				intent.setClass(MaCenterActivity.this, MaDevTvActivity.class);
																				startActivity(intent);
																				break;
																			}
						
																			default:
																				break;
																		}
																	}
																};

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and may touch the list and adapter directly. Network code reports results by posting
	 * messages here.
	 */
	Handler								m_handler				= new Handler()
																{
																	@Override
																	public void handleMessage(Message msg)
																	{
																		super.handleMessage(msg);
																		Bundle data = msg.getData();
																		switch (msg.what)
																		{
																			case 32816: // 控制结果 (NetClient 以命令字回应)
																			{
																				// A nonzero arg1 marks a failed control, so the
																				// database and the list are left unchanged.
																				if (msg.arg1 != 0)
																				{
																					break;
																				}
																				// The database is updated before the re-query so the
																				// new cursor already shows the changed status. The
																				// query uses the current m_nType, so the list stays
																				// on the selected category.
																				DevicePacket deviceInfo = (DevicePacket) msg.obj;
																				m_db.updateDeviceData(deviceInfo);
																				Cursor cursor = m_db.fetchDeviceWithCenter(m_nType);
																				m_adapterCenterDevice.changeCursor(cursor);
																				m_adapterCenterDevice.notifyDataSetChanged();
																				break;
																			}

																			default:
																				break;
																		}
																	}
																};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.activity_ma_center);
		Log.d(TAG, "onCreate()");

		m_gvCenter = (GridView) findViewById(R.id.gv_center);
		// A color with zero alpha gives a fully transparent selector, so pressed cells show no
		// highlight; the grid adapter's setSelect marks the chosen cell instead.
		m_gvCenter.setSelector(new ColorDrawable(0x000000));
		m_gvCenter.setOnItemClickListener(m_itemListener);
		
		m_adapterCenter = new AdapterCenter(this);
		m_gvCenter.setAdapter(m_adapterCenter);
		
		m_lvDevice = (ListView) findViewById(R.id.lv_device);
		m_lvDevice.setSelector(new ColorDrawable(0x000000));
		m_lvDevice.setOnItemClickListener(m_itemListenerDevice);
		
		ButtonUtil.setButtonListener(this, R.id.btn_back, listener);
		// The control button's reference is kept in m_btnCtrl, unlike the back button's.
		m_btnCtrl = ButtonUtil.setButtonListener(this, R.id.btn_ctrl, listener);
		// The database must exist before UpdataDeviceAdapter runs, because that method reads m_db
		// straight away.
		m_db = new MaDataBase(this);
		UpdataDeviceAdapter();
	}
	
	/**
	 * Makes sure the device table exists, then queries it for category m_nType and puts a new
	 * adapter on the list. It runs from onCreate and on each grid tap, and each call replaces the
	 * previous adapter rather than swapping its cursor.
	 */
	private void UpdataDeviceAdapter()
	{
		Log.d(TAG, "UpdataDeviceAdapter()");
		// The table is selected first, so the existence check and createTable act on TABLE_DEVICE.
		m_db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
		if (!m_db.isTableExist(MaDataBase.TABLE_DEVICE))
		{
			Log.d(TAG, "createTable()");
			m_db.createTable();
		}
		Log.d(TAG, "fetchDeviceWithCenter()");
		Cursor cursor = m_db.fetchDeviceWithCenter(m_nType);
		Log.d(TAG, "Device count = " + cursor.getCount());
		if (null != cursor && 0 <= cursor.getCount())
		{
			// Column names from the device table paired with view ids in item_center_device;
			// AdapterCenterDevice uses them to fill each row.
			String[] columns = new String[] { MaDataBase.KEY_DEVICE_TYPE, MaDataBase.KEY_DEVICE_AREA_NAME, MaDataBase.KEY_DEVICE_NAME, MaDataBase.KEY_DEVICE_STATUS };
			int[] to = new int[] { R.id.tv_area, R.id.tv_device, R.id.iv_icon };
			m_adapterCenterDevice = new AdapterCenterDevice(this, R.layout.item_center_device, cursor, columns, to);
			m_lvDevice.setAdapter(m_adapterCenterDevice);
		}
	}

	/******************************************************************************
	 * 函数名称:SendToServer
	 * 函数描述:访问服务器获取数据，这里采用异步处理。
	 * 输入参数:type(int):命令字
	 * 		 areaInfo/deviceInfo/videoInfo/deviceCtrl/devStatus:参数信息
	 * 输出参数:none
	 * 返回值:none
	 *******************************************************************************/
	private void SendToServer(final int type, final AreaInfo areaInfo, final DeviceInfo deviceInfo, final VideoInfo videoInfo, final DevicePacket deviceCtrl, final int devStatus)
	{
		// Moves the network call off the main thread. Results do not come back through the return
		// value: every NetSingleton call is given m_handler, and replies arrive as messages there,
		// so onPreExecute and onPostExecute do nothing extra.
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
				// 请求数据
				switch (type)
				{
					case CMD_GET_STATUS:
					{
						NetSingleton.getSingleton().getAlarmStatus(m_handler);
						break;
					}

					case CMD_SET_STATUS:
					{
						NetSingleton.getSingleton().setAlarmStatus(m_handler, devStatus);
						break;
					}

					case CMD_ADD_AREA:
					{
						NetSingleton.getSingleton().addArea(m_handler, areaInfo);
						break;
					}

					case CMD_DEL_AREA:
					{
						NetSingleton.getSingleton().delArea(m_handler, areaInfo);
						break;
					}

					case CMD_ADD_DEVICE:
					{
						NetSingleton.getSingleton().addDevice(m_handler, deviceInfo);
						break;
					}

					case CMD_DEL_DEVICE:
					{
						NetSingleton.getSingleton().delDevice(m_handler, deviceInfo);
						break;
					}

					case CMD_ADD_VIDEO:
					{
						NetSingleton.getSingleton().addVideo(m_handler, videoInfo);
						break;
					}

					case CMD_CTRL_DEVICE:
					{
						NetSingleton.getSingleton().ctrlDevice(m_handler, deviceCtrl);
						break;
					}

					default:
						break;
				}
				// Nothing is returned; any outcome is delivered only through m_handler.
				return null;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				super.onPostExecute(result);
			}
		};
		// Started with no arguments, because every input is captured from the final parameters of
		// SendToServer.
		task.execute();
	}
}
