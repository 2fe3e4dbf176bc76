/*
 * Shows the currently chosen alarm device and lets the user pick another one from the locally
 * stored online-device table. On entry it reads the shared CmsDevOnlineInfo from MaSingleton,
 * fills the header views and builds a cursor-backed list. Tapping a row copies that row into the
 * shared info object, moves the selected flag in the database from the old row id to the new one,
 * pushes the info to NetManage and MaSingleton, and re-queries the list. Leaving by the back key
 * or back button runs processFinish, which swaps the P2P connection when the chosen device differs
 * from the one NetManageAll holds.
 */
package com.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.AdapterSelectDevice;
import com.android.ButtonUtil;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.CmsDevOnlineInfo;
import com.network.MaSingleton;
import com.bratato.R;

public class MaSelectDeviceActivity extends MaBaseActivity{
	private final String TAG = "Smart_" + getClass().getSimpleName();

	/**
	 * Set only in onCreate from the device shown on entry, so processThread removes the previously
	 * used id, not the newly picked one; stays null when neither P2P mode flag is set.
	 */
	private String m_strDid;
	private ListView m_lvList;// 设备列表
	private TextView m_tvName;// 设备名称
	private TextView m_tvChannel;// 设备通道数
	private TextView m_tvArea;// 区域
	private TextView m_tvAlarm;// 布防状态
	private TextView m_tvOnline;// 在线状态

	private AdapterSelectDevice m_adapterSelectDevice;
	/**
	 * Shared instance from MaSingleton; item clicks overwrite its fields in place and then store
	 * it back.
	 */
	private CmsDevOnlineInfo m_cmsDevOnlineInfo;
	private MaDataBase m_dataBase;
	// 选中的设备在数据库中对应的id
	private int m_s32Select = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_select_dev);
		Log.d(TAG,"OnCreate()");
		
		// 初始化控件
		m_lvList = (ListView)findViewById(R.id.lv_list);
		m_tvName = (TextView)findViewById(R.id.tv_name);
		m_tvChannel = (TextView)findViewById(R.id.tv_ch);
		m_tvArea = (TextView)findViewById(R.id.tv_area);
		m_tvAlarm = (TextView)findViewById(R.id.tv_alarm);
		m_tvOnline = (TextView)findViewById(R.id.tv_online);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_onClickListener);
		// 初始化
		m_cmsDevOnlineInfo = MaSingleton.getSingleton().getCmsDevOnlineInfo();
		// XML P2P mode is checked first, so when both flags are set the XML P2P id wins over the
		// user id.
		if(NetManage.getSingleton().isHadXmlP2p())
		{
			m_strDid = m_cmsDevOnlineInfo.getXmlP2pId();
		}
		else if(NetManage.getSingleton().isHadP2p())
		{
			m_strDid = m_cmsDevOnlineInfo.getUserId();
		}
		Log.d(TAG,"m_strDid = " + m_strDid);
		m_dataBase = new MaDataBase(this);
		m_tvName.setText(m_cmsDevOnlineInfo.getUserName() + "(" + m_cmsDevOnlineInfo.getUserId() + ")");
		// Only the low byte of the device type is shown as the channel count, e.g. 0x60000010 &
		// 0xff gives 16.
		m_tvChannel.setText((m_cmsDevOnlineInfo.getDevType() & 0xffL) + "");
		m_tvArea.setText(m_cmsDevOnlineInfo.getAreaName());
		int status = m_cmsDevOnlineInfo.getDevStatus();
		// Status -1 is unknown, 0 disarmed, 1 stay; any other value, such as 2, is shown as armed.
		if (status == -1)
			m_tvAlarm.setText(getString(R.string.all_system_unknow));
		else if (status == 0)
			m_tvAlarm.setText(getString(R.string.all_system_disarm));
		else if (status == 1)
			m_tvAlarm.setText(getString(R.string.all_system_stay));
		else
			m_tvAlarm.setText(getString(R.string.all_system_arm));

		if(m_cmsDevOnlineInfo.getIsOnline() == 1)
			m_tvOnline.setText(getString(R.string.all_online));
		else
			m_tvOnline.setText(getString(R.string.all_offline));

		
		// 设置listview的监听器
		m_lvList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int s32Position, long id)
			{
				Log.d(TAG,"s32Position = " + s32Position);
				ListView lv = (ListView) parent;
				Cursor cur = (Cursor) lv.getItemAtPosition(s32Position);
				// Every column of the clicked row replaces the matching field of the shared info,
				// including the P2P id and password used later by processFinish.
				m_cmsDevOnlineInfo.setUserId(cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEV_USER_ID)));
				m_cmsDevOnlineInfo.setPassword(cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEV_PSW)));
				m_cmsDevOnlineInfo.setUserName(cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEV_USER_NAME)));
				m_cmsDevOnlineInfo.setDevType(cur.getInt(cur.getColumnIndex(MaDataBase.KEY_DEV_DEV_TYPE)));
				m_cmsDevOnlineInfo.setIsOnline(cur.getInt( cur.getColumnIndex(MaDataBase.KEY_DEV_IS_ONLINE)) );
				m_cmsDevOnlineInfo.setDevStatus(cur.getInt(cur.getColumnIndex(MaDataBase.KEY_DEV_DEV_STATUS)) );
				m_cmsDevOnlineInfo.setAreaName(cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEV_AREA_NAME)) );
				m_cmsDevOnlineInfo.setAreaIndex( cur.getInt(cur.getColumnIndex(MaDataBase.KEY_DEV_AREA_INDEX)) );
				m_cmsDevOnlineInfo.setXmlP2pId( cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEV_P2P_DID)) );
				m_cmsDevOnlineInfo.setXmlP2pPwd( cur.getString(cur.getColumnIndex(MaDataBase.KEY_DEV_P2P_PSW)) );
				
				m_tvName.setText(m_cmsDevOnlineInfo.getUserName() + "(" + m_cmsDevOnlineInfo.getUserId() + ")");
				m_tvChannel.setText((m_cmsDevOnlineInfo.getDevType() & 0xffL) + "");
				m_tvArea.setText(m_cmsDevOnlineInfo.getAreaName());
				int status = m_cmsDevOnlineInfo.getDevStatus();
				if (status == -1)
				{
					m_tvAlarm.setText(getString(R.string.all_system_unknow));
				}
				else if (status == 0)
				{
					m_tvAlarm.setText(getString(R.string.all_system_disarm));
				}
				else if (status == 1)
				{
					m_tvAlarm.setText(getString(R.string.all_system_stay));
				}
				else
				{
					m_tvAlarm.setText(getString(R.string.all_system_arm));
				}
				if (m_cmsDevOnlineInfo.getIsOnline() == 1)
					m_tvOnline.setText(getString(R.string.all_online));
				else
					m_tvOnline.setText(getString(R.string.all_offline));

				Log.d(TAG,"now m_s32Select = " + m_s32Select);
				// The old row's select flag is cleared before m_s32Select is overwritten with the
				// clicked row's id, so only one row stays flagged.
				m_dataBase.updateOnliveData(m_s32Select,0);
				m_s32Select = cur.getInt(cur.getColumnIndex(MaDataBase.KEY_ID));
				Log.d(TAG,"after m_s32Select = " + m_s32Select);
				m_dataBase.updateOnliveData(m_s32Select,1);
				// Other screens read the device through these singletons, so they must be updated
				// before the activity closes.
				NetManage.getSingleton().setDeviceInfo(m_cmsDevOnlineInfo.getUserId());
				MaSingleton.getSingleton().setCmsDevOnlineInfo(m_cmsDevOnlineInfo);
				NetManage.getSingleton().setStuctSingleDevList(m_cmsDevOnlineInfo);
				
				// A fresh cursor is needed so the select marks drawn by the adapter reflect the
				// flags just written.
				Cursor c = m_dataBase.fetchOnlineAllData();
				m_adapterSelectDevice.changeCursor(c);
				m_adapterSelectDevice.notifyDataSetChanged();
			}
		});

		updataAdapter();
	}

	/**
	 * Builds the list from the online table and records in m_s32Select the id of the flagged row;
	 * if no row is flagged it keeps the last row's id, and on an empty table the previous value.
	 */
	public void updataAdapter()
	{
		m_dataBase.selectOnlineTable(MaDataBase.TABLE_ONLINE);
		Cursor cursor = m_dataBase.fetchOnlineAllData();
		
		// The scan leaves the cursor moved, but the cursor adapter positions it itself for each
		// row.
		while (cursor.moveToNext())
		{
			m_s32Select = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
			if (1 == cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEV_SELECT)))
			{
				Log.d(TAG,"UpdataAdapter m_s32Select = " + m_s32Select);
				break;
			}
		}
		
		if (cursor != null)
		{
			if (cursor.getCount() >= 0)
			{
				String[] from = new String[] { MaDataBase.KEY_DEV_USER_NAME, MaDataBase.KEY_DEV_IS_ONLINE, MaDataBase.KEY_DEV_SELECT, MaDataBase.KEY_DEV_DEV_STATUS, MaDataBase.KEY_DEV_USER_ID };
				int[] to = new int[] { R.id.iv_user, R.id.tv_name, R.id.iv_select, R.id.tv_id };
				m_adapterSelectDevice = new AdapterSelectDevice(this, R.layout.item_select_device, cursor, from, to);
				m_lvList.setAdapter(m_adapterSelectDevice);
			}
		}
	}
	
	/**
	 * When the chosen device already matches NetManageAll's current did nothing is changed;
	 * otherwise the old device is removed in the background and the new one added, then the
	 * activity closes either way.
	 */
	public void processFinish()
	{
		if(NetManage.getSingleton().isHadXmlP2p())
		{
			if(NetManageAll.getSingleton().getDid().equals(m_cmsDevOnlineInfo.getXmlP2pId()))
			{
				
			}
			else
			{
				processThread();
				// Devices whose type has 0x60 in the top byte are not added, e.g. 0x60000010 >> 24
				// & 0xFF is 0x60.
				if ((MaSingleton.getSingleton().getDevType() >> 24 & 0xFF) != 0x60)
				{
					// An empty XML P2P id is not passed to addDevice.
					if(m_cmsDevOnlineInfo.getXmlP2pId().length() > 0)
						NetManageAll.getSingleton().addDevice(m_cmsDevOnlineInfo.getXmlP2pId(), m_cmsDevOnlineInfo.getXmlP2pPwd());
				}
			}
		}
		else if(NetManage.getSingleton().isHadP2p())
		{
			if(NetManageAll.getSingleton().getDid().equals(m_cmsDevOnlineInfo.getUserId()))
			{
				
			}
			else
			{
				processThread();
				if ((MaSingleton.getSingleton().getDevType() >> 24 & 0xFF) != 0x60)
				{
					NetManageAll.getSingleton().addDevice(m_cmsDevOnlineInfo.getUserId());
				}
			}
		}
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press is handled, so held-key repeats do not call processFinish
		// again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			processFinish();
			return false;
		}
		else
		{
			return false;
		}
	}

	public void processThread()
	{
		new AsyncTask<Object, Object, Object>()
		{

			@Override
			protected Object doInBackground(Object... params)
			{
				// Runs off the UI thread because removing a device goes through the network
				// manager.
				NetManageAll.getSingleton().delDevice(m_strDid);
				return null;
			}

		}.execute();
	}

	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int id = view.getId();
			switch (id)
			{
				case R.id.btn_back:
					processFinish();
					break;
			}
		}
	};

	@Override
	public void onDestroy()
	{
		Log.d(TAG,"onDestroy");
		super.onDestroy();
	}

}
