/*
 * Manages a list of wireless sensors stored in a local database table: the list is filled from a
 * cursor, a long press asks to delete a sensor, and a popup grid of sensor types leads to a dialog
 * for a name and a 15-character address. Confirmed add and delete requests go through SendToServer
 * as background tasks, while m_handler applies the results. A successful add either inserts the
 * sensor or asks for on-site confirmation, and a delete removes the row whose id was saved in
 * m_strSensorId. After each database change the adapter gets a fresh cursor. CreatDialog builds
 * every dialog, chosen by a dialog type constant.
 */
package com.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.adapter.AdapterProbe;
import com.adapter.AdapterProbeMenu;
import com.adapter.AdapterProbeType;
import com.android.ButtonUtil;
import com.database.MaDataBase;
import com.network.SensorInfo;
import com.bratato.R;

public class MaProbeActivity extends MaBaseActivity
{
	private final String TAG = "Smart_" + getClass().getSimpleName();
	private LinearLayout m_layoutProbe;
	private ListView m_lvProbe;
	private ListView m_lvMenu;
	private GridView m_gvAddList;
	private PopupWindow m_popupCtrl;
	private PopupWindow m_popupAddDevice;
	private Button m_btnMenu;
	
	private MaDataBase m_db;  	//探头属性管理
	private AdapterProbe m_adapterProbe;  	//探头适配器
	
	/**
	 * Id of the sensor picked in the latest delete confirmation; the delete-result message removes
	 * this id, so it must be set before that message arrives.
	 */
	private String m_strSensorId;


	/**
	 * Dialog types are compared only in CreatDialog and command codes only in SendToServer, so
	 * DIALOG_ADD_SURE and CMD_ADD_SENSOR sharing the value 11 do not clash.
	 */
	private final int DIALOG_ADD_SENSOR = 8;
	private final int DIALOG_DEL_SENSOR = 9;
	private final int DIALOG_LIST_SENSOR  = 10;
	private final int DIALOG_ADD_SURE = 11;
	private final int CMD_ADD_SENSOR = 11;
	private final int CMD_DEL_SENSOR = 12;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_probe); 
		//探头属性管理
		m_db = new MaDataBase(this);
		//引用资源
		m_layoutProbe = (LinearLayout) findViewById(R.id.layout_probe); 
		m_lvProbe = (ListView) findViewById(R.id.lv_probe);
		// A long press on a sensor row leads to the delete confirmation dialog.
		m_lvProbe.setOnItemLongClickListener(m_itemLongListener);
		//返回键
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
		//菜单键
		m_btnMenu = ButtonUtil.setButtonListener(this, R.id.btn_menu, m_clickListener);
		
		//创建探头列表点击后弹出框
		InitPopupCtrlWindow(); 
		//创加探头框
		InitPopupAddProbeWindow();
		//设置适配器
		UpdataSensorAdapter();
		
	}
	//长按列表事件监听
	AdapterView.OnItemLongClickListener m_itemLongListener = new AdapterView.OnItemLongClickListener()
	{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id)
		{
			switch (parent.getId())
			{
				case R.id.lv_probe:
					// The list adapter returns a Cursor already moved to the pressed row, and
					// CreatDialog reads that row's name and position.
					Cursor cursor = (Cursor) m_lvProbe.getItemAtPosition(position);
					CreatDialog(DIALOG_DEL_SENSOR, 0, cursor, null);
					break;

				default:
					break;
			}
			
			// Returning true consumes the long press for every list.
			return true;
		}
	};
	
	//创建探头列表点击后弹出窗体
	private void InitPopupCtrlWindow()
	{
		View view = getLayoutInflater().inflate(R.layout.popup_area_menu, null);
		m_lvMenu = (ListView)view.findViewById(R.id.lv_menu);
		m_lvMenu.setAdapter(new AdapterProbeMenu(this));
		m_lvMenu.setOnItemClickListener(m_itemListener);
		
		m_popupCtrl = new PopupWindow(view);
		m_popupCtrl.setFocusable(true);
		//计算内容控件尺寸
		m_popupCtrl.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		
		//获取菜单布局信息
    	LinearLayout layoutMenu =(LinearLayout)view.findViewById(R.id.layout_menu);
    	// 设置弹出框的宽度
    	m_popupCtrl.setWidth(layoutMenu.getMeasuredWidth());
    	m_popupCtrl.setHeight(LayoutParams.WRAP_CONTENT);
    	m_popupCtrl.setOutsideTouchable(true);
    	// Together with setOutsideTouchable, a background drawable lets a touch outside the popup
    	// dismiss it.
    	m_popupCtrl.setBackgroundDrawable(new BitmapDrawable());	
	}
	
	//创加探头框
	private void InitPopupAddProbeWindow()
	{
		View view = getLayoutInflater().inflate(R.layout.popup_add_device, null);
		m_gvAddList = (GridView)view.findViewById(R.id.gv_addDeviceTable);
		m_gvAddList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		m_gvAddList.setAdapter(new AdapterProbeType(this));
		m_gvAddList.setOnItemClickListener(m_itemListener);
		// A focusable popup as wide as the screen; its height is replaced below.
		m_popupAddDevice = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		m_popupAddDevice.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddDevice.setBackgroundDrawable(new BitmapDrawable());
		Display display = getWindowManager().getDefaultDisplay();
		// Half the display height, e.g. a 1280-pixel display gives 640.
		m_popupAddDevice.setHeight((int)(display.getHeight()*0.5));	
	}
	
	//更新探头适配器
	private void UpdataSensorAdapter()
	{
		// Selects the sensor table and creates it if it is absent, so the query below has a table
		// to read.
		m_db.selectSensorTable(MaDataBase.TABLE_SENSOR);
		if(!m_db.isTableExist(MaDataBase.TABLE_SENSOR))
			m_db.createTable();
		
		//建立新的 Adapter
		Cursor cursor = m_db.fetchSensorAllData();
		int nCount = cursor.getCount();
		Log.d(TAG, "count = "+nCount);
		
		if(nCount >= 0 && cursor != null)
		{		
			//从数据库中填充数据到相应界面
			String[] from = new String[] { MaDataBase.KEY_SENSOR_TYPE, MaDataBase.KEY_SENSOR_NAME };
			int[] to = new int[] { R.id.iv_icon, R.id.tv_name };
			//设置适配器
			m_adapterProbe = new  AdapterProbe(this, R.layout.item_common_h, cursor, from, to);
			m_lvProbe.setAdapter(m_adapterProbe);
		}
	}
	
	//Handler 处理接收信息
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle data = msg.getData();  //接收消息
			switch (msg.what)
			{
				case 32883:
					//添加传感器返回结果
					if(msg.arg1 == 0)
					{
						SensorInfo info = (SensorInfo) msg.obj;
						if(msg.arg2 == 1)
						{
							//插入数据库
							m_db.selectSensorTable(MaDataBase.TABLE_SENSOR);
							m_db.insertSensorData(info);
							
							Cursor cursor = m_db.fetchSensorAllData();
							// changeCursor closes the previous cursor and swaps in the fresh
							// query, so the list shows the new row.
							m_adapterProbe.changeCursor(cursor);
							m_adapterProbe.notifyDataSetChanged();								
						}
						else 
						{
							//未做现场确认,弹出确认对话框
							CreatDialog(DIALOG_ADD_SURE, 0, null, info);
						}
						
					}
					else
					{
						//添加传感器失败
						Toast.makeText(MaProbeActivity.this, getString(R.string.device_add_fail),
								Toast.LENGTH_SHORT).show();
					}
					
					break;

				case 32899:
					//删除传感器返回结果
					m_db.selectSensorTable(MaDataBase.TABLE_SENSOR); 
					// Deletes by the id that was saved in m_strSensorId when the user confirmed
					// the delete.
					m_db.deleteSensorData(m_strSensorId);
					Cursor cursor = m_db.fetchSensorAllData();
					m_adapterProbe.changeCursor(cursor);
					m_adapterProbe.notifyDataSetChanged();
					
					break;
					
				default:
					break;
			}
		}
	};
		

	
	//点击监听
	View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				//返回上一层目录
				case R.id.btn_back:
					finish();
					// Must follow finish() to replace the default exit animation.
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;		
					
			    case R.id.btn_menu:
			    	// Drops the menu popup directly below the menu button.
			    	m_popupCtrl.showAsDropDown(m_btnMenu, 0, 0);
					break;
					
	
				default:
					break;
			}
		}
	};
	
	//列表点击事件监听
	AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			switch(parent.getId())
			{
				//创建探头列表
				case R.id.lv_menu:
					// Choosing a menu item only closes the popup.
					m_popupCtrl.dismiss();

					break;
					
				case R.id.gv_addDeviceTable:
					// The grid position chooses both the default name and the sensor type.
					CreatDialog(DIALOG_ADD_SENSOR, position, null, null);
					break;
					
				default:
					break;
			}
		}
	};
	
	
	//创建添加探头，列表对话窗
	public void CreatDialog(int dialogType, int gvPos, Cursor cursor, SensorInfo sensorInfo)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater mInflater = LayoutInflater.from(this);
		
		switch (dialogType)
		{
						
			case DIALOG_ADD_SENSOR:
				View dialogDevice = mInflater.inflate(R.layout.dialog_device, null);
				final EditText editDevice = (EditText) dialogDevice.findViewById(R.id.edt_deviceName);
				// Types are numbered from 1 while grid positions start at 0: position 0 gives type
				// 1 and the first ProbeName entry.
				final int position = gvPos+1;
				editDevice.setText(getResources().getStringArray(R.array.ProbeName)[gvPos]);

				builder.setTitle(R.string.all_input);
				builder.setView(dialogDevice);
				builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{	
						// The address field is read at click time from the inflated dialog view.
						EditText editDeviceAddr = (EditText) dialogDevice.findViewById(R.id.edt_deviceAddr);
						String strName = editDevice.getText().toString().trim();
						// Exactly 15 characters are required; a 14-character address only logs and
						// sends nothing, and the dialog is still cancelled below.
						if(editDeviceAddr.getText().length() != 15){
							Log.d(TAG,"Device addr wrong");
						}
						else
						{
							// The trimmed name must not be empty; a blank name also only logs.
							if(!strName.equals("")){							
								SensorInfo info = new SensorInfo();
								info.setWlsDevID(editDeviceAddr.getText().toString());
								info.setWlsDevType(position);
								info.setWlsDevName(strName);
								//通信,添加传感器
								SendToServer(CMD_ADD_SENSOR, info);
							}
							else {
								Log.d(TAG,"Device name wrong");
							}
						}
						
						dialog.cancel();	
					}		
				});
				
				builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}	
				});
				break;
				
			//删除当前探头
			case DIALOG_DEL_SENSOR:
				builder.setTitle(R.string.all_tips);
				builder.setMessage(getString(R.string.all_del)+cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_SENSOR_NAME)));
				// Saves the row index now, because the shared list cursor can move before the
				// button is pressed; moveToPosition then restores it.
				final int s32DelPos = cursor.getPosition();
				builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() 
				{	
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						cursor.moveToPosition(s32DelPos);
						//从数据库中找到删除该探头的id,type
						int type = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_SENSOR_TYPE));
						String strDevID = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_SENSOR_ID));
						String strName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_SENSOR_NAME));
						SensorInfo info = new SensorInfo();
						info.setWlsDevID(strDevID);
						info.setWlsDevType(type);
						info.setWlsDevName(strName);
						
						// Remembers the id for the delete-result message handled in m_handler.
						m_strSensorId = strDevID;
									
						SendToServer(CMD_DEL_SENSOR, info);
						
					}	
				});
				builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});
				break;
				
			//探头列表
			case DIALOG_LIST_SENSOR:
				// Builds "name:id" entries from a fresh cursor, e.g. "Door:123456789012345"; with
				// no rows the builder gets neither a title nor items.
				Cursor c = m_db.fetchSensorAllData();
				int nCount = c.getCount();
				
				if(nCount > 0)
				{
					final String[] items = new String[nCount];		
					int nIndex = 0;
							
					if (c != null)
					{
						while(c.moveToNext())
						{
							String strId = c.getString(c.getColumnIndex(MaDataBase.KEY_SENSOR_ID));
							items[nIndex] = c.getString(c.getColumnIndex(MaDataBase.KEY_SENSOR_NAME))+":"+strId;
							nIndex += 1;
						}
						
						c.close();
					}
					
					builder.setTitle(R.string.device_list);
					builder.setItems(items, new DialogInterface.OnClickListener() {
							
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
					
						}
					});
				}
				
				break;
				
			//现场确认
			case DIALOG_ADD_SURE:
				View view = mInflater.inflate(R.layout.dialog_device_sure, null);
				final EditText editSure = (EditText) view.findViewById(R.id.edt_deviceSure);
				
				// Prefills the address returned in the add result so the user can correct it.
				editSure.setText(sensorInfo.getWlsDevID());

				builder.setTitle(R.string.all_input);
				builder.setView(view);
				builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{	
						// Uses the same 15-character rule as DIALOG_ADD_SENSOR; a valid edit
						// replaces the id and resends the add.
						if(editSure.getText().length() != 15){
							Log.d(TAG,"Device addr wrong");
						}
						else
						{					
							sensorInfo.setWlsDevID(editSure.getText().toString());
							//通信,添加传感器
							SendToServer(CMD_ADD_SENSOR, sensorInfo);
						}
						
						dialog.cancel();	
					}		
				});
				
				builder.setNegativeButton(R.string.device_add_retry, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// This button resends the add with a fixed 15-character id instead of the
						// typed one.
						sensorInfo.setWlsDevID("000000000000000");
						SendToServer(CMD_ADD_SENSOR, sensorInfo);
						dialog.cancel();
					}	
				});
				
				break;
				
			default:
				break;
		}
		
		// Every dialog type, including the default and an empty sensor list, ends by creating and
		// showing the built dialog.
		builder.create().show();
	}

	//发送服务器请求
	private void SendToServer(final int type, final SensorInfo info)
	{
		// The request runs off the main thread; doInBackground branches on the command code and
		// returns null, which onPostExecute then receives.
		new AsyncTask<Object, Object, Object>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}
			
			@Override
			protected Object doInBackground(Object... params)
			{
				switch (type)
				{
					case CMD_ADD_SENSOR:
						
						break;
						
					case CMD_DEL_SENSOR:
						break;
						
					default:
						break;
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				super.onPostExecute(result);
			}
		}.execute();
	}
	
}
