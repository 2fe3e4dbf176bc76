/*
 * Shows the current alarm host's arm state and a list of device modules, and lets the user arm,
 * disarm or clear alarms, then opens sub-screens from the list. The status label is fed from four
 * paths: the background query or command in SendToServer, replies that NetManage and NetManageAll
 * post to m_handler (registered on every resume), a "PUSH_ACTION_UPDATE_STATUS" broadcast, and the
 * CMS cached status. m_s32SetStatus is shared between the button listener and the command-reply
 * branch of the handler, so the last button pressed decides the reply text. The device type word
 * is split into a top-byte type (96 selects the alarm-host menu), a low-byte channel and bit 18 as
 * a smart-home flag.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.MaApplication;
import com.adapter.AdapterDeviceModule;
import com.miledor.MainGridViewSettingActivity;
import com.miledor.SettingBypassActivity;
import com.miledor.SettingGesturePasswordActivity;
import com.miledor.SettingLogActivity;
import com.miledor.SettingSmartSwtichActivity;
import com.android.ButtonUtil;
import com.control.MaSmartHomeActivity;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.EavsAlarmStatus;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.server.NetworkService;
import com.control.MaAlarmListActivity;
import com.bratato.R;
import com.tech.struct.StructAlarmInfo;
import com.tech.struct.StructDeviceHostStatus;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;
import com.util.DeviceUtil;
import com.util.SharedPreferencesUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MaDeviceActivity extends MaBaseActivity
{
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	private ListView m_lvIndexList;
	/**
	 * Command selectors read only by SendToServer's switch; any other value makes the task return
	 * 0.
	 */
	private final int CMD_GET_STATUS = 0x00;
	private final int CMD_SET_STATUS = 0x01;

	/**
	 * Last button value, 0 leave arm, 1 stay arm, 2 disarm, 3 clear alarm; read again when the
	 * set-status reply arrives.
	 */
	private int m_s32SetStatus = 0;
	private TextView m_tvMode;
	private TextView m_tvDevice;
	private TextView m_tvStatus;
	/**
	 * Top byte of the device type word, refreshed on each resume; 96 switches both the adapter and
	 * the item-click mapping.
	 */
	private long m_s32DevType = 0;
	private long m_s32LoginType = 0;
	/**
	 * Low byte of the device type word, so always 0 to 255; passed as the channel extra to the
	 * replay screen.
	 */
	private int m_s32Ch = 0;
	public static final int DEV_TYPE_FISH_EYE = 64;
	public static final int DEV_TYPE_FISH_EYE_SOFT = 95;
	public static final int DEV_TYPE_FISH_EYE_SOFT_H265 = 146;//鱼眼
	public static final int DEV_TYPE_IPC_H265 = 145;
	public static final int DEV_TYPE_IPC_400W_H265 = 147;
	public static final int DEV_TYPE_IPC_DOORBELL_H265 = 148;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");
		setContentView(R.layout.activity_ma_device);

		m_tvMode = (TextView) findViewById(R.id.tv_mode);
		m_tvDevice = (TextView) findViewById(R.id.tv_device);
		m_tvStatus = (TextView)findViewById(R.id.tv_status);

		ButtonUtil.setButtonListenerEx(this, R.id.btn_leaveDefense, m_onClickListener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_stayDefense, m_onClickListener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_cancelDefense, m_onClickListener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_clearAlarm, m_onClickListener);
		m_lvIndexList = (ListView) findViewById(R.id.lv_module);

		// The background service is started only when the saved background-run preference is on.
		if( SharedPreferencesUtil.getBackRun() )
		{
			Intent intent = new Intent("com.server.NetworkService.START");
			intent.setClass(this, NetworkService.class);
			startService(intent);
		}
		// The mode label is shown only when some P2P path exists; its text is set later in
		// onResume and by the handler.
		if (NetManage.getSingleton().isHadXmlP2p() || NetManage.getSingleton().isHadP2p()) {
			m_tvMode.setVisibility(View.VISIBLE);
		}
		else{
			m_tvMode.setVisibility(View.GONE);
		}

		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// activity, not just while it is visible.
		registerBroadcastReceiver();
	}

	/**
	 * 注册广播
	 */
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("PUSH_ACTION_UPDATE_STATUS");
		// From Android 13 the receiver flag can be given; RECEIVER_NOT_EXPORTED keeps broadcasts
		// from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(m_broadcastReceiverNotice, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(m_broadcastReceiverNotice, filter);
		}
	}

	@Override
	protected void onDestroy() {
		/**注销消息接收广播*/
		if (m_broadcastReceiverNotice != null) {
			unregisterReceiver(m_broadcastReceiverNotice);
		}
		super.onDestroy();
	}

	private void GetCurrentStatus()
	{
		// The status argument is ignored for the get command.
		SendToServer(CMD_GET_STATUS, 0);
	}

	@SuppressLint("StaticFieldLeak")
	private void SendToServer(final int s32Type, final int s32Status)
	{

 		// Runs the network call off the UI thread. For a CMS login the get command reads the
 		// cached status; otherwise NetManage is asked and its reply may arrive as a message on
 		// m_handler. The set command always goes through NetManage.
 		new AsyncTask<Object, Object, Object> ()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params)
			{
				int status;
				switch (s32Type)
				{
					case CMD_GET_STATUS:
						if (MaSingleton.getSingleton().getLoginType() == MaAccount.TYPE_CMS)
							status = MaSingleton.getSingleton().getCmsDevOnlineInfo().getDevStatus();
						else
							status = NetManage.getSingleton().getAlarmStatus(m_handler);
						break;
					case CMD_SET_STATUS:
						status = NetManage.getSingleton().setAlarmStatus(m_handler, s32Status);
						break;
					default:
						status = 0;
						break;
				}
				return status;
			}

			@Override
			protected void onPostExecute(Object obj)
			{
				// doInBackground returns a boxed int, so it is read back through Number.
				int danState = ((Number) obj).intValue();

				// Only a CMS get result updates the label here; every other path relies on handler
				// messages. Example: a cached status of 1 gives the stay-armed text; a value
				// outside -1 to 2 leaves the label unchanged.
				if( MaSingleton.getSingleton().getLoginType() == MaAccount.TYPE_CMS && s32Type == CMD_GET_STATUS )
				{
					if (danState == -1) {
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_unknow));
					}
					else if(danState == 0)
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
					else if(danState == 1)
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
					else if (danState == 2) {
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
					}
				}

				super.onPostExecute(obj);
			}
		}.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.ma_index, menu);
		return true;
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Exit and logout both tear down sessions, cancel the notification with id 65296 and send
		// STOP to NetworkService; exit also sets the EXIT extra, while logout opens the login
		// screen instead.
		int id = item.getItemId();
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		switch (id)
		{
			case R.id.action_exit:
				// processThread runs asynchronously, so finish() below does not wait for the
				// teardown to complete.
				processThread();
				notificationManager.cancel(65296);
				Intent intent = new Intent("com.server.NetworkService.STOP");
				intent.setClass(this, NetworkService.class);
				intent.putExtra("EXIT", true);
				startService(intent);
				finish();
				break;

			case R.id.action_unlogin:
				processThread();
				notificationManager.cancel(65296);
				Intent intentStop = new Intent("com.server.NetworkService.STOP");
				intentStop.setClass(this, NetworkService.class);
				startService(intentStop);//隐形启动Service服务

				Intent intent1 = new Intent(this, MaLoginActivity.class);
				startActivity(intent1);
				finish();
				break;
		}
		return true;
	}

	@SuppressLint("StaticFieldLeak")
	public void processThread() {

		new AsyncTask<Object, Object, Object>(){
			@Override
			protected Object doInBackground(Object... params) {
				if (NetManage.getSingleton().isHadP2p()) {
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

	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// An unmatched view id keeps the previous value of m_s32SetStatus.
			switch (v.getId())
			{
				case R.id.btn_leaveDefense:
					m_s32SetStatus = 0; //离家布防
					break;

				case R.id.btn_stayDefense:
					m_s32SetStatus = 1; //在家布防
					break;

				case R.id.btn_cancelDefense:
					m_s32SetStatus = 2; //撤防
					break;

				case R.id.btn_clearAlarm:
					m_s32SetStatus = 3; //消除报警
					break;
			}

			// A command is sent only when online and permission 17 is granted; otherwise a toast
			// explains which check failed.
			if( MaSingleton.getSingleton().isOnline() )
			{
				if( NetManage.getSingleton().isPermiss(17) )
				{
					// Clearing the alarm does not switch the label to the changing text, because
					// the clear reply sets its own text.
					if( m_s32SetStatus != 3 )
						m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_status_change));
					SendToServer(CMD_SET_STATUS, m_s32SetStatus);
				}
				else
				{
					Toast.makeText(MaDeviceActivity.this, getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(MaDeviceActivity.this, getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onResume()
	{
		super.onResume();
		
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// All notifications are dropped once the screen is visible again.
		notificationManager.cancelAll();

		// Handlers are registered on every resume so replies and pushes reach this screen's label.
		NetManage.getSingleton().registerHandler(m_handler); //注册
		NetManageAll.getSingleton().registerHandler(m_handler);

		GetCurrentStatus();

		if (NetManageAll.getSingleton().isConnected()) {
			m_tvMode.setText(getString(R.string.index_p2p_mode));
		}
		else
			m_tvMode.setText(getString(R.string.index_server_mode));

		m_tvDevice.setText(getString(R.string.device_current_dev) + MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserName() + "(" + MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId() + ")");
		// Shift binds tighter than the mask, so this is (type >> 24) & 0xFF; for example
		// 0x60000001 gives 96 here and channel 1 below.
		m_s32DevType = MaSingleton.getSingleton().getDevType() >> 24 & 0xFF;
		m_s32LoginType = MaSingleton.getSingleton().getLoginType();

		// 96: alarm host device type
		if (m_s32DevType == 96)
			NetManage.getSingleton().reqSimpleGetParam(m_handler, "Host", "GetVersion", R.array.GetVersionLabel);

		m_s32Ch = (int)(MaSingleton.getSingleton().getDevType() & 0xFF);

		// A new adapter is built on every resume because the device type may have changed since
		// the last visit.
		AdapterDeviceModule adapter = new AdapterDeviceModule(this, m_s32DevType);
		m_lvIndexList.setAdapter(adapter);
		m_lvIndexList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				if( m_s32DevType == 96 )
				{
					// Alarm-host menu: 0 bypass, 1 smart switch, 2 log, 3 settings, 4 alarm list.
					if( index == 0 )
						gotoClass(SettingBypassActivity.class);
					else if( index == 1 )
						gotoClass(SettingSmartSwtichActivity.class);
					else if( index == 2 )
						gotoClass(SettingLogActivity.class);
					else if( index == 3 ) {
						// When an app lock is set, the gesture password screen is shown before
						// settings.
						if (MaApplication.isHadLock())
							gotoClass(SettingGesturePasswordActivity.class);
						else
							gotoClass(MainGridViewSettingActivity.class);
					}
					else if(index == 4)
						gotoClass(MaAlarmListActivity.class);

				}
				else if (m_s32Ch >= 0)
				{
					if (index == 0) {
						// The live view opens the fish-eye screen for H.265 fish-eye types,
						// otherwise the standard real-time screen.
						if (DeviceUtil.checkIsH265FishEye(MaSingleton.getSingleton().getCmsDevOnlineInfo().getDevType()))
							gotoClass(MaFishEyeExActivity.class);
						else
							gotoClass(MaRealActivity.class);
					}
					else if (index == 1)
						gotoClass(MaVideoReplayActivity.class, m_s32Ch);
					else if (index == 2) {
						// Bit 18 of the device type word; for example 0x00040000 yields 1 and
						// opens the smart-home screen.
						int bCtrlHomeFlag = (int) (MaSingleton.getSingleton().getDevType() >> 18 & 0x1);

						if (bCtrlHomeFlag == 1)
							gotoClass(MaSmartHomeActivity.class);
						else
							gotoClass(MaHallEavsActivity.class);
					} else if (index == 3)
						gotoClass(MainGridViewSettingActivity.class);
					else if(index == 4)
						gotoClass(MaAlarmListActivity.class);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back moves the whole task to the background instead of finishing, so the sessions and
		// service keep running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			moveTaskToBack(true);
			return false;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	public void gotoClass(Class<?> c)
	{
		Intent intent = new Intent();
		intent.setClass(this, c);
		startActivity(intent);
		// Every navigation from this screen uses the same slide-in animation.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**跳转并传入当前设备ID和通道*/
	public void gotoClass(Class<?> c, int ch)
	{
		Intent intent = new Intent();
		intent.setClass(this, c);
		// The target reads the device id and channel from these extras.
		intent.putExtra("IT_DEV_ID", MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId());
		intent.putExtra("IT_DEV_CH", ch);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Created during construction on the main thread, so every branch may touch views directly.
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 11:
				{
					StructDeviceHostStatus deviceHostStatus = (StructDeviceHostStatus)msg.obj;

					// Applies only when the status belongs to the logged-in account; values 0 to 2
					// map to disarm, stay and arm, and anything else is ignored.
					if (MaSingleton.getSingleton().getAccount().getId().equals(deviceHostStatus.getUserId())) {
						if (deviceHostStatus.getUserStatus() == 0)
							m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_system_disarm));
						else if (deviceHostStatus.getUserStatus() == 1)
							m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_system_stay));
						else if (deviceHostStatus.getUserStatus() == 2)
							m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_system_arm));
					}
				}
					break;

				case 41222:
					// Handled only for type 96, and only for the GetVersion label with an Err
					// result of "00"; a DevType other than DEFAULT (0) or WIFI (1) leaves the
					// stored flavour unchanged.
					if (m_s32DevType == 96)
					{
						StructDocument document = (StructDocument) msg.obj;

						if (document.getLabel() != null && document.getLabel().equals("GetVersion")) {
							HashMap<String, String> hashMap = XmlDevice.parseThird(document.getDocument());
							if (XmlDevice.getLabelResult(hashMap.get("Err")) != null && XmlDevice.getLabelResult(hashMap.get("Err")).equals("00")) {
								if (hashMap.containsKey("DevType")) {
									String sDevType = XmlDevice.getStringTypeValue(hashMap.get("DevType"));

									if (sDevType != null) {
										if (sDevType.equals("DEFAULT"))
											MaApplication.setMileDorDevType(0);
										else if (sDevType.equals("WIFI"))
											MaApplication.setMileDorDevType(1);
									}
								}
							}
						}
					}
					break;

				case 38928:
					// A negative arg1 means failure; otherwise the low two bits pick the text, so
					// arg1 6 gives 6 & 3 = 2 and shows stay armed, and 0 shows alarm cleared.
					if (msg.arg1 < 0)
						Toast.makeText(MaDeviceActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
					else if( ((msg.arg1 & 3) == 2 ))
						m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_system_stay));
					else if ((msg.arg1 & 3) == 3)
						m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
					else if( (msg.arg1 & 3 ) == 1 )
						m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_system_disarm));
					else
						m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_clear_arm));
					break;

				case 43008:
					if (msg.arg1 < 0)
						Toast.makeText(MaDeviceActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
					else {

						// The text comes from the button pressed, not from the reply, and CMS
						// logins skip the update here.
						if (MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_CMS) {
							if (m_s32SetStatus == 0)
								m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
							else if (m_s32SetStatus == 1)
								m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
							else if (m_s32SetStatus == 2)
								m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
							else if (m_s32SetStatus == 3)
								m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_clear_arm));
						}
					}
					break;

				case 36880:
					EavsAlarmStatus eavsAlarmStatus = (EavsAlarmStatus) msg.obj;

					// "1401" shows disarmed and "3441" shows stay armed; any other code shows
					// armed.
					if( eavsAlarmStatus.getAlarmStatus().equals("1401") )
						m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_system_disarm));
					else if (eavsAlarmStatus.getAlarmStatus().equals("3441"))
						m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_system_stay));
					else
						m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_system_arm));
					break;

				case 12288:
					// The label follows the saved P2P preference here, while the next branch
					// follows the live connection.
					if( SharedPreferencesUtil.getP2pSwitch() )
						m_tvMode.setText(getString(R.string.index_p2p_mode));
					else
						m_tvMode.setText(getString(R.string.index_server_mode));
					break;

				case 4660:
					if (NetManageAll.getSingleton().isConnected()) {
						m_tvMode.setText(getString(R.string.index_p2p_mode));
					} else
						m_tvMode.setText(getString(R.string.index_server_mode));
					break;

				case 4096:
				{
					// The pending flag and data are cleared before parsing, so each push is
					// handled at most once even when parsing fails.
					if( MaApplication.m_bIsAlarmVideo && !TextUtils.isEmpty(MaApplication.m_bIsAlarmData) )
					{
						MaApplication.m_bIsAlarmVideo = false;
						String alarmData = MaApplication.m_bIsAlarmData;
						MaApplication.m_bIsAlarmData = "";

						if (SharedPreferencesUtil.getAlarmSwitch() && MaApplication.getAlarmInfoList() != null) {

							StructAlarmInfo alarmInfo = new StructAlarmInfo();
							try {
								JSONObject pushObject = new JSONObject(alarmData);
								if (!pushObject.isNull("aid"))
								{
									String aid = pushObject.getString("aid");
									String cid = pushObject.getString("s");

									// These status codes are not shown as alarm popups and end the
									// message here.
									if ("3441".equals(cid) || "1401".equals(cid) || "3401".equals(cid)) {
										return false;
									}

									int ch = Integer.parseInt(pushObject.getString("c"));
									// Only the low byte of the zone is kept, so a zone of 0x105
									// becomes 5.
									int zone = Integer.parseInt(pushObject.getString("z")) & 0XFF;
									String sUserId = pushObject.getString("id");
									String sTitle = pushObject.getString("title");
									String sContent = pushObject.getString("alert");

									alarmInfo.setCid(cid);
									alarmInfo.setCh(ch);
									alarmInfo.setZone(zone);
									alarmInfo.setUserId(sUserId);
									alarmInfo.setUserName(sTitle);
									alarmInfo.setAlarmName(sContent);
									alarmInfo.setZoneName("");
									alarmInfo.setAlarmId(aid);
								}
							} catch (Exception e) {
								// A malformed push is logged and dropped without a popup.
								e.printStackTrace();
								return false;
							}
							MaApplication.popupAlarmActivity(alarmInfo);
						}
					}
				}
				break;

				default:
					Log.e(TAG, "CMD = " + msg.what);
					break;
			}

			return false;
		}
	});

	/**
	 * 消息接收广播
	 */
	private BroadcastReceiver m_broadcastReceiverNotice = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String sDevId = intent.getStringExtra("IT_DEV_ID");
			String sStatus = intent.getStringExtra("IT_DEV_STATUS");

			if (!TextUtils.isEmpty(sDevId) && sDevId.equals(MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId())) {
				if (sStatus.equals("1401"))
					m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_system_disarm));
				else if (sStatus.equals("3441"))
					m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_system_stay));
				else
					m_tvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_system_arm));
			}
		}
	};
}
