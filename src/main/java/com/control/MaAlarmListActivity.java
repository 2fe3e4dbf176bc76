/*
 * Shows a device's alarm state with leave, stay and cancel buttons and, for login types other than
 * 0, that device's alarm records for one day. Requests go out through the NetManage singleton, and
 * replies come back as messages to m_handler, which updates the status text, the buttons and the
 * list. A search is held in m_stEavsAlarmSearchInfoEx. onCreate, onResume after a new push, and
 * the date picker each rebuild it and ask for the unread count. The 4485 reply to that count
 * starts the record fetch, and the 4486 reply fills the list.
 */
package com.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.MaApplication;
import com.activity.MaBaseActivity;
import com.adapter.AdapterAlarm;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.network.EavsAlarmStatus;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.struct.StructDeviceHostStatus;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEavsAlarmInfo;
import com.tech.struct.StructEavsAlarmInfoList;
import com.tech.struct.StructEavsAlarmSearchInfoEx;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;
import com.util.WheelUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 报警列表
 *
 */
public class MaAlarmListActivity extends MaBaseActivity {
	private LoadingDialog m_dialogWait;
	private Dialog m_winDialog;
	/**
	 * Device whose alarms are searched. It comes from the "DeviceID" intent extra; when that is
	 * missing or empty it falls back to the CMS online info user id, and a new push can replace it
	 * in onResume.
	 */
	String m_strDeviceID;
	/**
	 * Current search: device id plus a begin and end time covering one whole day. It is rebuilt,
	 * never edited, on each new search, and delete reuses it.
	 */
	StructEavsAlarmSearchInfoEx m_stEavsAlarmSearchInfoEx;
	ListView m_lvList;
	ExpandableListView m_elvImage;
	AdapterAlarm m_adapterAlarm;
	List<StructEavsAlarmInfo> m_listEavsAlarmInfo;
	/**
	 * Reduced by the number of cleared rows when the user deletes all records.
	 */
	int m_nUnReadCount = 0;
	private long m_s32LoginType;//登录用户属性

	private TextView mTextViewTitle;
	private TextView m_tvStatus;
	private Button m_btn_leaveDefense;
	private Button m_btn_stayDefense;
	private Button m_btn_cancelDefense;
	private WheelUtil m_wheelUtil;

	/**
	 * Last command chosen on the status buttons (0 to 3), kept so the 43008 reply can tell which
	 * state to draw.
	 */
	private int m_nSetStatus = 0;

	private static int STUTAS_DISARM = 1;
	private static int STUTAS_STAY_ARM = 2;
	/**
	 * Never assigned, so it holds the int default 0; showStatus still tells it apart from 1, 2 and
	 * 3.
	 */
	private static int STUTAS_ARM;
	private static int STUTAS_CLEAR_ALARM = 3;
	private final int CMD_GET_STATUS = 0;
	private final int CMD_SET_STATUS = 1;

	private int year, month, day;
	private boolean isFromPush; // 是否是设备推送
	private boolean isNewCreated; // 是否重新创建了activity
	private boolean isRequestAgain; // 是否是更改了默认设备id再次请求

	/**
	 * Top byte of the singleton's device type, refreshed in each onResume; 0x60 switches the
	 * handler to the XML document replies.
	 */
	private int m_s32DevType = 0;

	View.OnClickListener m_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Maps the pressed button to the command value sent to setAlarmStatus: leave 0, stay
			// 1, cancel 2, clear 3.
			switch (v.getId()) {
			case R.id.btn_leaveDefense:
				m_nSetStatus = 0;
				break;
			case R.id.btn_stayDefense:
				m_nSetStatus = 1;
				break;
			case R.id.btn_cancelDefense:
				m_nSetStatus = 2;
				break;
			case R.id.btn_clearAlarm:
				m_nSetStatus = 3;
				break;
			}
			// A command is sent only when the session is online and permission 17 is granted;
			// otherwise a toast explains why nothing happened.
			if (MaSingleton.getSingleton().isOnline()) {
				if (NetManage.getSingleton().isPermiss(17))
					SendToServer(CMD_SET_STATUS, m_nSetStatus);
				else
					UiUtil.showToastTips(R.string.all_no_permiss);
			} else {
				UiUtil.showToastTips(R.string.all_offline);
			}
		}
	};

	/**
	 * 按钮监听事件类
	 */
	public final View.OnClickListener m_clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Intent intent = new Intent();
			switch (view.getId()) {
			case R.id.btn_back:
				backToActivity();
				break;
			case R.id.btn_search:
				showSelectDateDialog();
				break;
			case R.id.btn_del:
				deleteDialog();
				break;
			}
		}
	};

	/**
	 * Receives every network reply on the main thread, keyed by msg.what, so all view updates
	 * happen here and not in the network code.
	 */
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 4485:
				// Reply to getUnReadAlarnCount: asks for the record list with the current search
				// and this reply's arg1, whose answer arrives as 4486.
				NetManage.getSingleton().getUnReadAlarnInfo(m_stEavsAlarmSearchInfoEx, msg.arg1);
				break;
			case 4486:
				if (m_dialogWait != null) {
					m_dialogWait.dismiss();
				}
				// Replaces the list and adapter on each fetch, so deleteDialog always clears the
				// list shown most recently.
				StructEavsAlarmInfoList structEavsAlarmInfoList = (StructEavsAlarmInfoList) msg.obj;
				m_listEavsAlarmInfo = structEavsAlarmInfoList.getListEavsAlarmInfo();
				m_adapterAlarm = new AdapterAlarm(MaAlarmListActivity.this, m_listEavsAlarmInfo);
				m_lvList.setAdapter(m_adapterAlarm);
				m_lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String alarmPiture = m_listEavsAlarmInfo.get(position).getAlarmPicture();
						if (alarmPiture != null && !alarmPiture.equals("")) {
						}
					}
				});
				break;
			case 12288:
				break;
			case 36880:
				EavsAlarmStatus alarmStatus = (EavsAlarmStatus) msg.obj;
				// The status string is matched exactly: "1401" draws disarmed, "3441" draws stay,
				// and any other value, including an unknown one, draws armed.
				if (alarmStatus.getAlarmStatus().equals("1401")) {
					showStatus(STUTAS_DISARM);
				} else if (alarmStatus.getAlarmStatus().equals("3441")) {
					showStatus(STUTAS_STAY_ARM);
				} else {
					showStatus(STUTAS_ARM);
				}
				break;
			case 43008:
				// A negative arg1 leaves the display as it was. CMS logins also skip this path,
				// and the state is then drawn from the other status replies instead.
				if (msg.arg1 >= 0) {
					if (MaSingleton.getSingleton().getLoginType() == MaAccount.TYPE_CMS)
						break;
					// The reply does not say which state was set, so the button last pressed
					// decides: 0 draws armed, 1 stay, 2 disarmed, and 3 changes nothing.
					if (m_nSetStatus == 0) {
						showStatus(STUTAS_ARM);
					} else if (m_nSetStatus == 1) {
						showStatus(STUTAS_STAY_ARM);
					} else if (m_nSetStatus == 2) {
						showStatus(STUTAS_DISARM);
					} else if (m_nSetStatus == 3) {
						// 不用处理
					}
				}
				break;
			case 11:
				StructDeviceHostStatus deviceHostStatus = (StructDeviceHostStatus) msg.obj;
				// Only a status for the logged-in account is applied; 0 is disarmed, 1 stay, 2
				// armed, and other values are ignored.
				if (MaSingleton.getSingleton().getAccount().getId().equals(deviceHostStatus.getUserId())) {
					if (deviceHostStatus.getUserStatus() == 0) {
						showStatus(STUTAS_DISARM);
					} else if (deviceHostStatus.getUserStatus() == 1) {
						showStatus(STUTAS_STAY_ARM);
					} else if (deviceHostStatus.getUserStatus() == 2) {
						showStatus(STUTAS_ARM);
					}
				}
				break;
			case 38928:
				// A negative arg1 marks the cached CMS device status as -1, which matches none of
				// the values onPostExecute draws.
				if (msg.arg1 < 0) {
					MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(-1);
				} else {
					// Only the low two bits count. For example, arg1 = 6 gives 6 & 3 = 2, so the
					// screen draws stay and the cache stores 1. The cache uses the same 0/1/2
					// codes that CMD_GET_STATUS reads back for CMS logins.
					if ((msg.arg1&0x03) == 2) {
						showStatus(STUTAS_STAY_ARM);
						MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(1);
					} else if ((msg.arg1 &0x03) == 3) {
						showStatus(STUTAS_ARM);
						MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(2);
					} else if ((msg.arg1 &0x03) == 1) {
						showStatus(STUTAS_DISARM);
						MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(0);
					}
				}

				break;
			case 41222:
				if (m_s32DevType == 0x60) {// 防区
					StructDocument stDocument = (StructDocument) msg.obj;

					// A GetVersion document must carry Err "00" before its DevType is read;
					// "DEFAULT" stores 0 and "WIFI" stores 1 in the application, and other values
					// store nothing.
					if(stDocument.getLabel() != null && stDocument.getLabel().equals("GetVersion")) {
						HashMap<String, String> docMap = XmlDevice.parseThird(stDocument.getDocument());
						if(XmlDevice.getLabelResult(docMap.get("Err")) != null &&
								XmlDevice.getLabelResult(docMap.get("Err")).equals("00")) {
							if(docMap.containsKey("DevType")) {
								String strDevType = XmlDevice.getStringTypeValue(docMap.get("DevType"));
								if(strDevType != null) {
									if(strDevType.equals("DEFAULT")) {
										MaApplication.setMileDorDevType(0);
									} else if(strDevType.equals("WIFI")) {
										MaApplication.setMileDorDevType(1);
									}
								}
							}
						}
					} else if(stDocument.getLabel() != null && stDocument.getLabel().equals("GetAlarmStatus")) {
						HashMap<String, String> docMap = XmlDevice.parseThird(stDocument.getDocument());
						if(XmlDevice.getLabelResult(docMap.get("Err")) != null &&
								XmlDevice.getLabelResult(docMap.get("Err")).equals("00")) {
							if(docMap.containsKey("DevStatus")) {
								String strDevStatus = XmlDevice.getLabelResult(docMap.get("DevStatus"));
								// Starts at 0x05 so an unparsable DevStatus matches none of the
								// branches below and the display stays unchanged. Here 0 draws
								// armed, 2 stay and 1 disarmed.
								int nDevStatus = 0x05;

								try {
									nDevStatus = Integer.parseInt(strDevStatus);
								} catch (NumberFormatException numberFormatException) {
									;
								}

								if(nDevStatus == 0x00) {
									showStatus(STUTAS_ARM);
								} else if(nDevStatus == 0x02) {
									showStatus(STUTAS_STAY_ARM);
								} else if(nDevStatus == 0x01) {
									showStatus(STUTAS_DISARM);
								}
							}
						}
					}
				}
				break;
			default:
				// Codes with no case here, such as replies this screen does not use, are only
				// logged.
				Log.e(TAG, " cmd:" + msg.what);
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_alarm_list);
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		m_tvStatus = (TextView) findViewById(R.id.tv_status);

		NotificationManager nm = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

		m_s32LoginType = MaSingleton.getSingleton().getLoginType();
		//设置按钮监听
		m_btn_leaveDefense = ButtonUtil.setButtonListenerEx(this, R.id.btn_leaveDefense, m_listener);
		m_btn_stayDefense = ButtonUtil.setButtonListenerEx(this, R.id.btn_stayDefense, m_listener);
		m_btn_cancelDefense = ButtonUtil.setButtonListenerEx(this, R.id.btn_cancelDefense, m_listener);

		m_strDeviceID = getIntent().getStringExtra("DeviceID");
		// A non-empty extra marks the screen as opened for a pushed device.
		if (m_strDeviceID != null && !m_strDeviceID.equals("")) {
			isFromPush = true;
		} else {
			isFromPush = false;

			m_strDeviceID = MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId();
		}

		mTextViewTitle.setText(getString(R.string.alarm_control));

		m_lvList = (ListView) findViewById(R.id.lv_list);
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));

		// The picker's initial year, month and day are set here; month is zero-based as Calendar
		// returns it.
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH);
		day = now.get(Calendar.DAY_OF_MONTH);

		// 开始时间和结束时间
		String endT = new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(now.getTime());
		String beginT = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(now.getTime());

		// 搜索参数
		m_stEavsAlarmSearchInfoEx = new StructEavsAlarmSearchInfoEx();
		m_stEavsAlarmSearchInfoEx.setCamId(m_strDeviceID);
		m_stEavsAlarmSearchInfoEx.setAlarmDateTimeS(beginT);
		m_stEavsAlarmSearchInfoEx.setAlarmDateTimeE(endT);

		// Login type 0 gets only the status controls: the search, list and delete views are hidden
		// and no record request is made.
		if (m_s32LoginType == 0) {
			findViewById(R.id.btn_search).setVisibility(View.GONE);
			findViewById(R.id.lv_list).setVisibility(View.GONE);
			findViewById(R.id.btn_del).setVisibility(View.GONE);
		} else {
			NetManage.getSingleton().getUnReadAlarnCount(m_handler, m_stEavsAlarmSearchInfoEx);
			// The wait dialog stays up until the 4486 reply dismisses it, or until onStop.
			m_dialogWait.show();
		}

		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
		ButtonUtil.setButtonListener(this, R.id.btn_search, m_clickListener);
		ButtonUtil.setButtonListener(this, R.id.btn_del, m_clickListener);

		isNewCreated = true;
		isRequestAgain = false;
	}

	/**
	 * Runs one status command on the shared AsyncTask thread pool so the NetManage calls stay off
	 * the main thread. For most logins the visible result arrives later through m_handler. For a
	 * CMS login a get reads the cached device status instead.
	 */
	private void SendToServer(final int type, final int status) {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {
				int ret = 0;
				switch (type) {
				case CMD_GET_STATUS:
					if (MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_CMS) {
						ret = NetManage.getSingleton().getAlarmStatus(m_handler);
					} else {
						ret = MaSingleton.getSingleton().getCmsDevOnlineInfo().getDevStatus();
					}
					break;
				case CMD_SET_STATUS:
					ret = NetManage.getSingleton().setAlarmStatus(m_handler, status);
					break;
				}

				return ret;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Only a CMS get is drawn here: 0 disarmed, 1 stay, 2 armed. Every other result
				// waits for its handler message.
				int nRet = (Integer) result;

				if (MaSingleton.getSingleton().getLoginType() == MaAccount.TYPE_CMS) {
					if (type == CMD_GET_STATUS) {
						if (nRet == 0) {
							showStatus(STUTAS_DISARM);
						} else if (nRet == 1) {
							showStatus(STUTAS_STAY_ARM);
						} else if(nRet == 2){
							showStatus(STUTAS_ARM);
						} 
					}
				}

				super.onPostExecute(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Draws one of three states. The active mode's button gets its large drawable, and a competing
	 * button is tinted gray with a MULTIPLY filter. Disarm clears those filters, since a previous
	 * state may have left them on. Any other value changes nothing.
	 */
	private void showStatus(int status) {
		if (status == STUTAS_ARM) {
			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_arm));
			m_btn_leaveDefense.setBackgroundResource(R.drawable.index_safety_defense_big);
			m_btn_stayDefense.setBackgroundResource(R.drawable.index_safety_stay);
			m_btn_stayDefense.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			// Sets the tinted drawable back on the button so the new filter is shown.
			m_btn_stayDefense.setBackgroundDrawable(m_btn_stayDefense.getBackground());
			m_btn_cancelDefense.setBackgroundResource(R.drawable.index_safety_cancel);
		} else if (status == STUTAS_DISARM) {
			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_disarm));
			m_btn_leaveDefense.setBackgroundResource(R.drawable.index_safety_defense);
			m_btn_leaveDefense.getBackground().clearColorFilter();
			m_btn_stayDefense.setBackgroundResource(R.drawable.index_safety_stay);
			m_btn_stayDefense.getBackground().clearColorFilter();
			m_btn_cancelDefense.setBackgroundResource(R.drawable.index_safety_cancel_big);
		} else if (status == STUTAS_STAY_ARM) {
			m_tvStatus.setText(getString(R.string.index_status) + getString(R.string.all_system_stay));
			m_btn_leaveDefense.setBackgroundResource(R.drawable.index_safety_defense);
			m_btn_leaveDefense.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			m_btn_leaveDefense.setBackgroundDrawable(m_btn_leaveDefense.getBackground());
			m_btn_stayDefense.setBackgroundResource(R.drawable.index_safety_stay_big);
			m_btn_cancelDefense.setBackgroundResource(R.drawable.index_safety_cancel);
		}
	}


	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent event) {
		if (nKeyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first press leaves the screen; repeats from a held key are ignored.
			if (event.getRepeatCount() == 0) {
				backToActivity();
				return false;
			}
		}
		return false;
	}

	protected void deleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.delete_all_alarm_info));
		builder.setTitle(getString(R.string.all_prompt));
		// The negative button is the confirm action. It empties the local list at once and then
		// asks the server to mark the current search's alarms as read.
		builder.setNegativeButton(getString(R.string.all_decided), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Both are null until the first 4486 reply, so on an empty screen only the server
				// request is made.
				if (m_listEavsAlarmInfo != null && m_adapterAlarm != null) {
					int count = m_listEavsAlarmInfo.size();
					m_nUnReadCount -= count;
					m_listEavsAlarmInfo.clear();
					m_adapterAlarm.notifyDataSetChanged();
				}
				NetManage.getSingleton().setAllReadAlarmInfo(m_handler, m_stEavsAlarmSearchInfoEx);
			}
		});
		builder.setPositiveButton(getString(R.string.all_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void GetCurrentStatus() {
		SendToServer(CMD_GET_STATUS, 0);
	}

	@Override
	protected void onResume() {
		// Takes bits 24 to 31: a value of 0x60XXXXXX yields 0x60, whose status arrives as a
		// GetAlarmStatus document instead of through GetCurrentStatus.
		m_s32DevType = ((int) (MaSingleton.getSingleton().getDevType() >> 24)) & 0xFF;

		if(m_s32DevType != 0x60)
			GetCurrentStatus();

		NotificationManager nm = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

		// The push flag is cleared first so the same push is handled only once.
		if (MaApplication.getIsNewPush()) {
			MaApplication.setIsNewPush(false);
			// 界面已存在时收到新推送，按推送设备重新查询当天报警
			if (!isNewCreated) {
				m_strDeviceID = MaApplication.getAlarmDevId();
				mTextViewTitle.setText(getString(R.string.alarm_list_title) + "(" + m_strDeviceID + ")");

				// 开始时间和结束时间
				Calendar now = Calendar.getInstance();
				String endT = new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(now.getTime());
				String beginT = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(now.getTime());

				// 搜索参数
				m_stEavsAlarmSearchInfoEx = new StructEavsAlarmSearchInfoEx();
				m_stEavsAlarmSearchInfoEx.setCamId(m_strDeviceID);
				m_stEavsAlarmSearchInfoEx.setAlarmDateTimeS(beginT);
				m_stEavsAlarmSearchInfoEx.setAlarmDateTimeE(endT);

				NetManage.getSingleton().getUnReadAlarnCount(m_handler, m_stEavsAlarmSearchInfoEx);
				isRequestAgain = true;
			}
		}

		// From here on, later resumes are treated as returns to an existing screen.
		if (isNewCreated) {
			isNewCreated = false;
		}

		super.onResume();
	}
	
	@Override
    protected void onStop() {
        // Closes both dialogs so neither stays shown after the activity leaves the screen.
        if(m_dialogWait != null) {
            m_dialogWait.dismiss();
        }
        
        if(m_winDialog != null)
        	m_winDialog.dismiss();
        
        super.onStop();
    }

	private void backToActivity() {
		this.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	void showSelectDateDialog() {
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(R.layout.dialog_time, null);

		m_wheelUtil = new WheelUtil(view);
		// Opens on the last searched day, or today before any search.
		m_wheelUtil.initDateTimePicker(year, month, day);

		Button btn = (Button) view.findViewById(R.id.btn_ok);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The dialog is closed before the search starts, so the wait dialog that
				// SearchTask shows is the one left visible.
				m_winDialog.dismiss();
				SearchTask();

			}
		});
		btn = (Button) view.findViewById(R.id.btn_no);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				m_winDialog.dismiss();
			}
		});

		m_winDialog = new Dialog(this, R.style.myDialogTheme);
		m_winDialog.setContentView(view);
		m_winDialog.show();
	}

	private void SearchTask() {
		m_dialogWait.show();
		year = m_wheelUtil.getYear();
		// The wheel month is reduced by one before it goes to Calendar.set, which takes zero-based
		// months, and the stored value is reused to open the picker next time.
		month = m_wheelUtil.getMonth() - 1;
		day = m_wheelUtil.getDay();

		// 开始时间和结束时间
		Calendar now = Calendar.getInstance();
		// Only the date is changed; the time of day does not matter because the formats below
		// write fixed start and end times.
		now.set(year, month, day);

		String endT = new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(now.getTime());
		String beginT = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(now.getTime());

		// 搜索参数
		m_stEavsAlarmSearchInfoEx = new StructEavsAlarmSearchInfoEx();
		m_stEavsAlarmSearchInfoEx.setCamId(m_strDeviceID);
		m_stEavsAlarmSearchInfoEx.setAlarmDateTimeS(beginT);
		m_stEavsAlarmSearchInfoEx.setAlarmDateTimeE(endT);

		// Same two-step fetch as onCreate, so the list is replaced when the 4486 reply for the
		// picked day arrives.
		NetManage.getSingleton().getUnReadAlarnCount(m_handler, m_stEavsAlarmSearchInfoEx);
	}
}
