/*
 * Hosts a device tree and a video view in one container and swaps between them, starting on the
 * device tree. At startup it asks NetManage for the area list and shows a wait dialog. Replies
 * arrive on m_handler, and each rebuild merges those areas with rows from the local online-device
 * table into m_listAreaData through RefreshDataTask and initTreeData. Callbacks from the device
 * fragment select a device, change the device filter or refresh online status. Accelerometer
 * readings and an "ORIENTATION_CHANGED" broadcast drive the video fragment's orientation, and the
 * menu logs out or exits after network teardown on a background thread.
 */
package com.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;

import com.MaApplication;
import com.android.LoadingDialog;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.CmsDevOnlineInfo;
import com.network.MaSingleton;
import com.server.NetworkService;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.TreeListView.TreeListFileBean;
import com.tech.struct.StructAreaInfo;
import com.tech.struct.StructAreaInfoList;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class MaMyDeviceActivity extends MaBaseFragmentActivity implements SensorEventListener{
	private final String TAG = "Smart_" +getClass().getSimpleName();
	private MaMyDeviceFragment m_myDeviceFragment;
	private MaMyVideoFragment m_myVideoFragment;
	private boolean m_bIsDevicePage;
	private LoadingDialog m_dialogWait = null;
	private StructAreaInfoList m_stAreaInfoList;
	private List<TreeListFileBean> m_listAreaData = new ArrayList<TreeListFileBean>();
	private String[] m_arrayDeviceNames;
	private SensorManager m_sensorManager;
	private Sensor m_cccelerometer;
	private float m_fX;
	private float m_fY;
	private float m_fZ;
	private MaDataBase m_dataBase;
	/**
	 * KEY_ID of the selected row in the online table; it is put back to the earlier value when the
	 * picked device is offline.
	 */
	private int m_s32Select;
	private CmsDevOnlineInfo m_cmsDevOnlineInfo;
	/**
	 * Checked before filter code 5 sends a request, and cleared when message 4099 arrives.
	 */
	private boolean m_bIsGetingOnlineDev;
	private EditText m_edtSearchId;
	/**
	 * These values match the s32Code the device fragment sends with type 1, and the cases in
	 * initTreeData.
	 */
	private static final int TYPE_ALL_DEVICE = 0;
	private static final int TYPE_ONLINE_DEVICE = 1;
	private static final int TYPE_OFFLINE_DEVICE = 2;
	private static final int TYPE_ARM_DEVICE = 3;
	private static final int TYPE_DISARM_DEVICE = 4;
	/**
	 * One-shot flag that lets a status refresh reuse RefreshDataTask without showing the wait
	 * dialog; RefreshDataTask clears it.
	 */
	private boolean m_bIsRefreshOnlineStatus;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_my_device);
    
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    
		m_sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		m_cccelerometer = m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		m_cmsDevOnlineInfo = MaSingleton.getSingleton().getCmsDevOnlineInfo();
    
		m_myDeviceFragment = new MaMyDeviceFragment();
		m_myDeviceFragment.setCallBackListener(new CallBackListener() {
			@Override
			public void onVideoCallBack(int s32Type, int s32Code, String strValue) {
				if(s32Type == 0) {
					m_dataBase.selectOnlineTable(MaDataBase.TABLE_ONLINE);
					// Kept so the selection can be put back if the chosen device is offline.
					final int s32PrevSelect = m_s32Select;
					Cursor cursor = m_dataBase.fetchOnlineAllData();
					// Scans rows until KEY_ID equals s32Code, which leaves the cursor on the
					// matching row.
					while (cursor != null && cursor.moveToNext()) {            
						m_s32Select = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
						if(m_s32Select == s32Code) {
							break;
						}
					}
					if(cursor != null ) {
						m_cmsDevOnlineInfo.setUserId(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEV_USER_ID)));
						m_cmsDevOnlineInfo.setPassword(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEV_PSW)));
						m_cmsDevOnlineInfo.setUserName(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEV_USER_NAME)));
						m_cmsDevOnlineInfo.setDevType(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEV_DEV_TYPE)));
						m_cmsDevOnlineInfo.setIsOnline(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEV_IS_ONLINE)));
						m_cmsDevOnlineInfo.setDevStatus(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEV_DEV_STATUS)));
						m_cmsDevOnlineInfo.setAreaName(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEV_AREA_NAME)));
						m_cmsDevOnlineInfo.setAreaIndex(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEV_AREA_INDEX)));
						// Only an online device is opened. The earlier row is marked 0 and the new
						// row 1 through updateOnliveData, the device is pushed to NetManage and
						// MaSingleton, it is added to P2P, and the view moves to the video page.
						if(m_cmsDevOnlineInfo.getIsOnline() > 0) {
							m_dataBase.updateOnliveData(s32PrevSelect, 0);
							m_s32Select = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
							m_dataBase.updateOnliveData(m_s32Select, 1);
							NetManage.getSingleton().setDeviceInfo(m_cmsDevOnlineInfo.getUserId());
							MaSingleton.getSingleton().setCmsDevOnlineInfo(m_cmsDevOnlineInfo);
							NetManage.getSingleton().setStuctSingleDevList(m_cmsDevOnlineInfo);
							addP2pDevice();
							// The transition animation is set before changeFragment flips the
							// page.
							overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
							changeFragment();
						} else {
							m_s32Select = s32PrevSelect;
							UiUtil.showToastTips(R.string.all_offline);
						}					
					} 
				} else if(s32Type == 1) {
					// Codes 0 to 4 pass through unchanged as the filter type.
					if(s32Code == TYPE_ALL_DEVICE) {
						RefreshDataTask(TYPE_ALL_DEVICE);
					} else if(s32Code == TYPE_ONLINE_DEVICE)  {
						RefreshDataTask(TYPE_ONLINE_DEVICE);
					} else if(s32Code == TYPE_OFFLINE_DEVICE)  {
						RefreshDataTask(TYPE_OFFLINE_DEVICE);
					} else if(s32Code == TYPE_ARM_DEVICE)  {
						RefreshDataTask(TYPE_ARM_DEVICE);
					} else if(s32Code == TYPE_DISARM_DEVICE)  {
						RefreshDataTask(TYPE_DISARM_DEVICE);
					} else if(s32Code == 5) {
						if(!m_bIsGetingOnlineDev) {
							NetManage.getSingleton().getOnlineDev(m_handler);
							if(m_dialogWait != null)
								m_dialogWait.show();
						}
					}
				} else if(s32Type == 2) {
					refreshOnlineStatus();
				}
        
			}
		});
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_myDeviceFragment).commit();
		m_bIsDevicePage = true;
    
		m_myVideoFragment = new MaMyVideoFragment();
		// Any callback from the video fragment returns to the device page, whatever the code.
		m_myVideoFragment.setCallBackListener(new MaMyVideoFragment.VideoCallBackListener() {
			@Override
			public void onCallBack(int s32Code, String strValue) {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);	
				changeFragment();
			} 
 
		});
		m_stAreaInfoList = new StructAreaInfoList();
		// m_handler gets status, area and P2P messages. The area reply, 4149, drives the first
		// tree build and dismisses the wait dialog shown below.
		NetManage.getSingleton().setOnlineStatusHandler(m_handler);
		NetManage.getSingleton().getAllAreaInfo(m_handler);
		NetManageAll.getSingleton().registerHandler(m_handler);
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		m_dialogWait.show();
		m_bIsGetingOnlineDev = false;
		m_bIsRefreshOnlineStatus = false;
  	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both actions run processThread, cancel notification 65296 and send the STOP action to
		// NetworkService. Logout then opens the login screen, while exit adds the EXIT extra and
		// only finishes.
		switch (item.getItemId()) {
		case R.id.action_unlogin:
			processThread();
			NotificationManager manager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(65296);
			startService(new Intent("com.server.NetworkService.STOP").setClass(this, NetworkService.class));
			Intent intent = new Intent(this ,  MaLoginActivity.class );
			startActivity(intent); 
			finish();
			break;
		case R.id.action_exit:
			processThread(); 
			NotificationManager manager1 =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager1.cancel(65296);
			Intent serviceIntend = new Intent("com.server.NetworkService.STOP");
			serviceIntend.setClass(this, NetworkService.class);
			serviceIntend.putExtra("EXIT", true);
			startService(serviceIntend);
			Log.d(TAG, "Exit");                                   
			finish();
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Runs off the UI thread. P2P teardown (delDevice, unInit, finalClose) happens only when
	 * isHadP2p is true, and NetManage logout and close follow in every case.
	 */
	public void processThread() {
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				if(NetManage.getSingleton().isHadP2p()) {
					NetManageAll.getSingleton().delDevice(NetManageAll.getSingleton().getDid());
					NetManageAll.getSingleton().unInit();
					NetManageAll.getSingleton().finalClose();
				}
				NetManage.getSingleton().unLogin();
				NetManage.getSingleton().finalClose();
				return null;
			}
		}.execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
  
	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager manager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted whenever the screen comes back.
		manager.cancelAll();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    
		registerBoradcastReceiver();
		m_sensorManager.registerListener(this, m_cccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

	}
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// On the device page, back sends the task to the background instead of finishing. On the
		// video page, it returns to the device page and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(m_bIsDevicePage) {
				this.moveTaskToBack(true);
				return false;
			} else {
				changeFragment();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}
   
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings are in m/s². If |x| is 7 or more, the video fragment gets 1; otherwise, if y is
		// 8 or more, it gets 0. For example x=9.5 gives 1, and x=2, y=9.6 gives 0. With x=5 and
		// y=6 neither branch runs, so the last orientation stays.
		m_fX = event.values[0];
		m_fY = event.values[1];
		m_fZ = event.values[2];
		if(Math.abs(m_fX) >= 7 && m_myVideoFragment != null) {
			m_myVideoFragment.setSensorOrientation(1);
		} else if(m_fY >= 8) {
			m_myVideoFragment.setSensorOrientation(0);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
   
	@Override
	protected void onPause() {
		super.onPause();
	}
   
	@Override 
	protected void onDestroy() {
		Log.d(TAG, "onDestory()");	
		// Matches the listener registration done in onResume.
		m_sensorManager.unregisterListener(this);
		unregisterReceiver(m_broadcastReceiver);	
		super.onDestroy();
	}
  
	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
		// Dismissed here so the dialog does not outlive the visible activity.
		if(m_dialogWait != null)
			m_dialogWait.dismiss();
		super.onStop(); 
	}
  
	public void registerBoradcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ORIENTATION_CHANGED");
    
		// From Android 13 a runtime receiver must declare its export state; RECEIVER_NOT_EXPORTED
		// keeps out broadcasts from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(m_broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(m_broadcastReceiver, filter);
		}
	}
	private BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("ORIENTATION_CHANGED")) {
				int orientation = intent.getIntExtra("ORIENTATION", 0);
				// Forwarded only once the video fragment's view exists.
				if(m_myVideoFragment != null && m_myVideoFragment.isViewCreated()) {
					m_myVideoFragment.changeOrientation(orientation);
				}
        
			}
		}
	};
  
	private void changeFragment() {
		// Flips between the two fragments. Going back to the device page first hands it the
		// current m_listAreaData, so the tree shows the latest build.
		if(m_bIsDevicePage) {
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_myVideoFragment).commit();
		} else {
			m_myDeviceFragment.setNodeData(m_listAreaData);
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_myDeviceFragment).commit();
		}
		m_bIsDevicePage = !m_bIsDevicePage;
   
	}
	/**
	 * Builds a flat tree list. Area nodes come first, each with its area id, parent id and name,
	 * Integer.MAX_VALUE and false. Device rows follow, with id areaIndex+1, parent areaIndex, the
	 * name "userName(userId)", KEY_ID, true, user id, online flag and status; for example, area
	 * index 2 gives id 3 and parent 2. An unknown s32Type leaves the cursor null, so only areas
	 * are listed.
	 */
	private void initTreeData(StructAreaInfoList stAreaInfoList, int s32Type) {
		m_listAreaData.clear();
		for (int i = 0; i < stAreaInfoList.getCount(); i++) {
			m_listAreaData.add(new  TreeListFileBean(((StructAreaInfo) stAreaInfoList.getListAreaInfo().get(i)).getAreaId(),
					((StructAreaInfo) stAreaInfoList.getListAreaInfo().get(i)).getParentAreaId(), 
					((StructAreaInfo) stAreaInfoList.getListAreaInfo().get(i)).getAreaName(), Integer.MAX_VALUE, false, "", 0, 0));
		}
		// A new MaDataBase is made on each build and kept in m_dataBase, which the type 0
		// selection callback later reads.
		m_dataBase = new MaDataBase(this);
		m_dataBase.selectOnlineTable(MaDataBase.TABLE_ONLINE);
		Cursor cursor = null;
		switch (s32Type) {
		case TYPE_ALL_DEVICE:
			cursor = m_dataBase.fetchOnlineAllData();
			break;
		case TYPE_ONLINE_DEVICE:
			cursor = m_dataBase.fetchDeviceOnlineAllData();
			break;
		case TYPE_OFFLINE_DEVICE:
			cursor = m_dataBase.fetchDeviceOfflineAllData();
			break;
		case TYPE_ARM_DEVICE:
			cursor = m_dataBase.fetchDeviceArmDeviceData();
			break;
		case TYPE_DISARM_DEVICE:
			cursor = m_dataBase.fetchDeviceDisarmDeviceData();
			break;
		default:
			break;
		}
		while (cursor != null && cursor.moveToNext()) {
			int s32Id = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
			int s32ParentId = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEV_AREA_INDEX));
			String strId = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEV_USER_ID));
			String strName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEV_USER_NAME)) + "(" +strId +")";
			int s32IsOnline =  cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEV_IS_ONLINE));
			int s32Status =  cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEV_DEV_STATUS));
			m_listAreaData.add(new  TreeListFileBean(s32ParentId + 1, s32ParentId, strName, s32Id, true, strId, s32IsOnline, s32Status));
		}
		// Index i of this array matches index i of m_listAreaData and is handed to the device
		// fragment.
		m_arrayDeviceNames = new String[m_listAreaData.size()];
   
		for(int i = 0; i < m_listAreaData.size(); i++) {
			m_arrayDeviceNames[i] = m_listAreaData.get(i).getName();
		}	
		if(m_myDeviceFragment != null) {
			m_myDeviceFragment.setDeviceShortNames(m_arrayDeviceNames);
		}
	}
  
	private Handler m_handler = new Handler(new Handler.Callback() {
		 
		@Override
		public boolean handleMessage(Message msg) {
			// The handler is created on the thread that builds the activity, so these cases run on
			// the UI thread.
			Log.d(TAG, "m_handler 0x"+ Integer.toHexString(msg.what));
			switch(msg.what) {
			// msg.obj holds the area list. It is stored and shared with NetManage, and the tree is
			// rebuilt only while the device page is showing.
			case 4149 :
				if(m_dialogWait != null)
					m_dialogWait.dismiss();
				m_stAreaInfoList = (StructAreaInfoList)msg.obj;	
				if(m_bIsDevicePage && m_myDeviceFragment != null) {
       
					RefreshDataTask(TYPE_ALL_DEVICE);
				}
				NetManage.getSingleton().setAreaInfoList(m_stAreaInfoList);
				break;
			// Reply to the online device request; it rebuilds the full list and allows the next
			// request.
			case 4099:
				if(m_dialogWait != null)
					m_dialogWait.dismiss();
				if(m_bIsDevicePage && m_myDeviceFragment != null) {
					RefreshDataTask(TYPE_ALL_DEVICE);
				}
				m_bIsGetingOnlineDev = false;
				break;
			case 5:
				refreshOnlineStatus();
				break;
			// Posted by RefreshDataTask once initTreeData has finished; it dismisses the dialog
			// and gives the fresh list to the device page.
			case 13107:
				if(m_dialogWait != null)
					m_dialogWait.dismiss();
				if(m_bIsDevicePage && m_myDeviceFragment != null) {
					m_myDeviceFragment.setAdapter(m_listAreaData);
				}
				break;
			default :
				Log.e(TAG, "CMD = "+msg.what);
				break;
			}
			// Returning false lets Handler's own handleMessage run after this callback.
			return false;	
		}
	});
	// Registers the selected device with the P2P manager when it differs from the current one
	private void addP2pDevice()  {
		// Beyond the device id check, the add is skipped when the top byte of MaSingleton's device
		// type, (type >> 24) & 0xff, equals 0x60.
		if(NetManage.getSingleton().isHadP2p()) {
			String strDeviceId = NetManageAll.getSingleton().getDid();
			if(!strDeviceId.equals(m_cmsDevOnlineInfo.getUserId())) {
				if((MaSingleton.getSingleton().getDevType() >> 24 & 0xff) != 0x60) {	
					NetManageAll.getSingleton().addDevice(m_cmsDevOnlineInfo.getUserId());
				}
			}
		}
	}
	public void refreshOnlineStatus() {
		// The global flag is used up before the null check, so a refresh that returns early here
		// is not retried.
		if(MaApplication.getIsNewOnlineStatus()) {
			MaApplication.setIsNewOnlineStatus(false);
			if(m_stAreaInfoList == null || m_listAreaData == null)
				return;
			m_bIsRefreshOnlineStatus = true;
			RefreshDataTask(TYPE_ALL_DEVICE);
		}
	}
  
	/**
	 * Shows the wait dialog unless a status refresh set the one-shot flag. doInBackground does no
	 * work, so initTreeData runs on the UI thread in onPostExecute, and message 13107 then hides
	 * the dialog and sets the adapter.
	 */
	private void RefreshDataTask(int s32Type) {
		if(!m_bIsRefreshOnlineStatus) {
			if(m_dialogWait != null)
				m_dialogWait.show();  
		} else {
			m_bIsRefreshOnlineStatus = false;
		}
		final int type = s32Type;
		new AsyncTask<Object, Object, Object>() {
        	 
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
        	  
			@Override
			protected Object doInBackground(Object... arg0) {
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				initTreeData(m_stAreaInfoList, type);
				m_handler.obtainMessage(13107).sendToTarget();
			}
		}.execute();
    
	}
}
