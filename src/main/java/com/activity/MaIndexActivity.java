/*
 * Drives the home screen of an alarm-panel client. It shows whether the panel is armed, stay-armed
 * or disarmed, lets the user change that with three buttons, and lists the feature screens
 * available for the current device. onResume splits the device type word held by MaSingleton into
 * a family code, a channel count and a sensor bit, asks for the current status, and rebuilds the
 * module list from the same values the item-click listener later switches on. Status requests run
 * in AsyncTasks through NetManage, replies arrive as messages on m_handler from NetManage and
 * NetManageAll, and most paths end in showStatus. The exit and logout paths tear down the network
 * singletons on a background thread before finishing.
 */
package com.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.MaApplication;
import com.adapter.AdapterIndexModule;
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
import com.tech.struct.StructDeviceHostStatus;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;
import com.util.SharedPreferencesUtil;
import com.util.UiUtil;
import com.view.RadiationView;

import java.lang.reflect.Method;
import java.util.HashMap;

public class MaIndexActivity extends MaBaseActivity {
	// 3种状态的切换按钮、状态文本和加载进度条
	private Button m_btnLeaveDefense, m_btnStayDefense, m_btnCancelDefense;
	private TextView m_tvStatus, m_tvMode;
	private ProgressBar m_pbWait;
	private ListView m_lvIndexList;
	/**
	 * Built from the runtime class name, so a subclass would log under its own name.
	 */
	private final String TAG = "Smart_" + getClass().getSimpleName();

	/**
	 * Holds the last button pressed as one of the STUTAS_ values. The same number is passed to
	 * setAlarmStatus, and case 43008 reads it back to decide which state to show, so it must still
	 * hold the pressed value when the reply arrives.
	 */
	private int m_s32SetStatus = 0; // 设置状态标志
	/**
	 * Family code taken from bits 24 to 31 of the device type word in onResume. The values 96, 92
	 * and 93 select different request paths and module lists.
	 */
	private long m_s32DevType = 0; // 设备类型
	private long m_s32LoginType = 0; // 登录方式
	/**
	 * Channel count taken from the low 8 bits of the device type word. For families other than 92,
	 * 93 and 96, a value of 0 shrinks the module list to two entries.
	 */
	private int m_s32Ch = 0;

	/**
	 * These values double as the numbers sent by SendToServer: the leave button sends 0, the stay
	 * button 1, the cancel button 2 and clear alarm 3. Renumbering them changes what is sent to
	 * the panel.
	 */
	private static final int STUTAS_ARM = 0; // 一键全局布防
	private static final int STUTAS_DISARM = 1; // 一键全局撤防
	private static final int STUTAS_STAY_ARM = 2; // 一键留守布防
	private static final int STUTAS_CLEAR_ALARM = 3; // 一键清除报警

	/**
	 * Selects the branch in doInBackground of SendToServer; any other value sends nothing and
	 * yields 0.
	 */
	private static final int CMD_GET_STATUS = 0; // 获取状态的命令标志
	private static final int CMD_SET_STATUS = 1; // 设置状态的命令标志

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");

		setContentView(R.layout.activity_ma_index);

		// 显示菜单键
		try {
			// The flag is looked up by name through reflection. Where the field does not exist,
			// the exception is printed and the window keeps its default flags.
			getWindow().addFlags(
					WindowManager.LayoutParams.class.getField(
							"FLAG_NEEDS_MENU_KEY").getInt(null));

		} catch (Exception e) {
			e.printStackTrace();
		}

		m_tvMode = (TextView) findViewById(R.id.tv_mode);
		m_pbWait = (ProgressBar) findViewById(R.id.pb_wait);
		m_tvStatus = (TextView) findViewById(R.id.tv_status);
		
		// Must run before onResume, because onResume starts the animation on m_rv.
		loadAnim();

		// The three mode buttons are kept in fields because showStatus swaps their backgrounds.
		// The clear-alarm button shares the same listener but needs no field.
		m_btnLeaveDefense = ButtonUtil.setButtonListenerEx(this,
				R.id.btn_leaveDefense, m_onClickListener);
		m_btnStayDefense = ButtonUtil.setButtonListenerEx(this,
				R.id.btn_stayDefense, m_onClickListener);
		m_btnCancelDefense = ButtonUtil.setButtonListenerEx(this,
				R.id.btn_cancelDefense, m_onClickListener);
		ButtonUtil.setButtonListenerEx(this, R.id.bt_video_positioning_mode, new  View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{

			}
		});
		ButtonUtil.setButtonListenerEx(this, R.id.btn_clearAlarm,
				m_onClickListener);
 
 
		m_lvIndexList = (ListView) findViewById(R.id.lv_module);

		// Both managers deliver to the same handler, so server and P2P replies reach one switch.
		NetManage.getSingleton().registerHandler(m_handler);
 
		NetManageAll.getSingleton().registerHandler(m_handler);

		// The background service is started only when the stored back-run preference is on.
		if (SharedPreferencesUtil.getBackRun()) {
			Intent intent = new Intent("com.server.NetworkService.START");
			intent.setClass(MaIndexActivity.this, NetworkService.class);
			startService(intent);
		}

		// The mode label is shown when either kind of P2P support is present. Its text is set
		// later, in onResume and by messages 4660 and 12288.
		if (NetManage.getSingleton().isHadXmlP2p()) {
			m_tvMode.setVisibility(View.VISIBLE);
		} else if (NetManage.getSingleton().isHadP2p()) {
			m_tvMode.setVisibility(View.VISIBLE);
		} else {
			m_tvMode.setVisibility(View.GONE);
		}

		Log.d(TAG, "onCreate() finish");
	}

	/**
	 * 
	 * @category 载入动画
	 */
	private RadiationView m_rv=null;
 
	/**
	 * Only configures radius and speed; starting and stopping are left to onResume and onPause.
	 */
	private void loadAnim() {
 
		m_rv = (RadiationView) findViewById(R.id.rv);
		m_rv.setMinRadius(10);
		m_rv.setSpeed(20);

 
	}
 
	
 

	/**
	 * The status argument is ignored for CMD_GET_STATUS.
	 */
	private void GetCurrentStatus() {
		SendToServer(CMD_GET_STATUS, 0);
	}

	
	/**
	 * Runs a status get or set off the UI thread. A get under a CMS login reads the cached status
	 * from MaSingleton and displays it in onPostExecute. Every other path passes m_handler to
	 * NetManage and shows its result only when a reply message reaches the handler, which is also
	 * where the progress bar is hidden.
	 */
	private void SendToServer(final int s32Type, final int s32Status) {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Family 96 never shows the spinner here, and the 41222 branch that handles that
				// family's XML replies never hides it.
				if (m_s32DevType != 96) {
					m_pbWait.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected Object doInBackground(Object... params) {
				int s32Ret = 0;
				switch (s32Type) {
				case CMD_GET_STATUS:
					// This branch makes no network call. It returns the status cached in the
					// online info, which case 38928 keeps up to date.
					if (MaSingleton.getSingleton().getLoginType() == MaAccount.TYPE_CMS) {
						s32Ret = MaSingleton.getSingleton()
								.getCmsDevOnlineInfo().getDevStatus();
					} else {
						s32Ret = NetManage.getSingleton().getAlarmStatus(
								m_handler);
					}
					break;
				case CMD_SET_STATUS:
					s32Ret = NetManage.getSingleton().setAlarmStatus(m_handler,
							s32Status);
					break;
				default:
					break;
				}
				return s32Ret;
			}

			@Override
			protected void onPostExecute(Object result) {
				// doInBackground always returns a boxed int, so the cast holds. Cached values map
				// as -1 unknown, 0 disarmed, 1 stay-armed and 2 armed; any other value leaves the
				// display as it was. Non-CMS results and set results are not shown here.
				int s32Ret = (Integer) result;
				if (MaSingleton.getSingleton().getLoginType() == MaAccount.TYPE_CMS
						&& s32Type == CMD_GET_STATUS) {
					m_pbWait.setVisibility(View.INVISIBLE);
					if (s32Ret == -1) {
						m_tvStatus.setText(getString(R.string.index_status)
								+ getString(R.string.all_system_unknow));
					} else if (s32Ret == 0) {
						showStatus(STUTAS_DISARM);
					} else if (s32Ret == 1) {
						showStatus(STUTAS_STAY_ARM);
					} else if (s32Ret == 2) {
						showStatus(STUTAS_ARM);
					}
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * Created in a field initializer on the main thread, so its callback runs on the UI thread and
	 * can touch views directly. Returning false lets the Handler's own handleMessage run
	 * afterwards, which does nothing for a plain Handler.
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 43008:
				// 设置布撤防状态的结果
				m_pbWait.setVisibility(View.INVISIBLE);
				// A negative arg1 means the set failed. The in-progress text written at click time
				// stays in the status line.
				if (msg.arg1 < 0) {
					Toast.makeText(MaIndexActivity.this,
							getString(R.string.all_ctrl_fail),
							Toast.LENGTH_SHORT).show();
				} else {
					// 设置值1对应留守，2对应撤防
					if (m_s32SetStatus == STUTAS_ARM) {
						// On success the shown state comes from the remembered button, not from
						// the reply. STUTAS_DISARM (stay button) shows stay-armed, STUTAS_STAY_ARM
						// (cancel button) shows disarmed, and a clear-alarm success changes
						// nothing.
						showStatus(STUTAS_ARM);
					} else if (m_s32SetStatus == STUTAS_DISARM) {
						showStatus(STUTAS_STAY_ARM);
					} else if (m_s32SetStatus == STUTAS_STAY_ARM) {
						showStatus(STUTAS_DISARM);
					}
				}
				break;
			case 38928:
				// 获取布撤防状态的结果
				m_pbWait.setVisibility(View.INVISIBLE);
				// On failure the cached CMS status becomes -1, so later reads through SendToServer
				// or case 4099 show unknown.
				if (msg.arg1 < 0) {
					Toast.makeText(MaIndexActivity.this,
							getString(R.string.all_ctrl_fail),
							Toast.LENGTH_SHORT).show();
					m_tvStatus.setText(getString(R.string.index_status)
							+ getString(R.string.all_system_unknow));
					MaSingleton.getSingleton().getCmsDevOnlineInfo()
							.setDevStatus(-1);
				} else {
					// Only the low two bits of arg1 carry the mode. For example, arg1 = 6 gives 6
					// & 3 = 2, which is shown as stay-armed and cached as 1. The cache uses the
					// numbering read by onPostExecute and case 4099 (0 disarmed, 1 stay, 2 armed),
					// and a 0 in the low bits shows the clear-arm text without touching the cache.
					if ((msg.arg1 & 0x03) == 2) {
						showStatus(STUTAS_STAY_ARM);
						MaSingleton.getSingleton().getCmsDevOnlineInfo()
								.setDevStatus(1);
					} else if ((msg.arg1 & 0x03) == 3) {
						showStatus(STUTAS_ARM);
						MaSingleton.getSingleton().getCmsDevOnlineInfo()
								.setDevStatus(2);
					} else if ((msg.arg1 & 0x03) == 1) {
						showStatus(STUTAS_DISARM);
						MaSingleton.getSingleton().getCmsDevOnlineInfo()
								.setDevStatus(0);
					} else {
						m_tvStatus.setText(getString(R.string.index_status)
								+ getString(R.string.all_clear_arm));
					}

				}

				break;
			// Uses the live P2P connection, unlike case 12288, which reads the stored switch.
			case 4660:
				// P2P连接状态
				if (NetManageAll.getSingleton().isConnected()) {
					m_tvMode.setText(getString(R.string.index_p2p_mode));
				} else {
					m_tvMode.setText(getString(R.string.index_server_mode));
				}
				break;
			case 4099:
				// CMS设备状态
				int s32Status = MaSingleton.getSingleton()
						.getCmsDevOnlineInfo().getDevStatus();
				// Acted on only for CMS logins, with the same mapping as the CMS branch of
				// onPostExecute.
				if (MaSingleton.getSingleton().getLoginType() == MaAccount.TYPE_CMS) {
					if (s32Status == -1) {
						m_tvStatus.setText(getString(R.string.index_status)
								+ getString(R.string.all_system_unknow));
					} else if (s32Status == 0) {
						showStatus(STUTAS_DISARM);
					} else if (s32Status == 1) {
						showStatus(STUTAS_STAY_ARM);
					} else if (s32Status == 2) {
						showStatus(STUTAS_ARM);
					}
				}
				break;
			case 11:
				// 主机用户状态
				StructDeviceHostStatus pHostByPassStatus = (StructDeviceHostStatus) msg.obj;
				// The update is ignored unless the user id in the message equals the logged-in
				// account id. msg.obj must be a StructDeviceHostStatus, or the cast throws.
				if (MaSingleton.getSingleton().getAccount().getId()
						.equals(pHostByPassStatus.getUserId())) {
					if (pHostByPassStatus.getUserStatus() == 0) {
						showStatus(STUTAS_DISARM);
					} else if (pHostByPassStatus.getUserStatus() == 1) {
						showStatus(STUTAS_STAY_ARM);
					} else if (pHostByPassStatus.getUserStatus() == 2) {
						showStatus(STUTAS_ARM);
					}
				}
				break;
			// Only family 96 handles these documents; for other families the message falls through
			// to break.
			case 41222:
				// XML参数数据
				if (m_s32DevType == 96) {
					StructDocument doc = (StructDocument) msg.obj;

					// A GetVersion reply with Err equal to 00 stores the variant in MaApplication:
					// 0 for DEFAULT, 1 for WIFI. Any other DevType string stores nothing.
					if (doc.getLabel() != null
							&& doc.getLabel().equals("GetVersion")) {
						HashMap<String, String> map = XmlDevice.parseThird(doc
								.getDocument());
						if (XmlDevice.getLabelResult(map.get("Err")) != null
								&& XmlDevice.getLabelResult(map.get("Err"))
										.equals("00")) {

							if (map.containsKey("DevType")) {
								String result = XmlDevice
										.getStringTypeValue(map.get("DevType"));
								if (result != null) {
									if (result.equals("DEFAULT")) {
										MaApplication.setMileDorDevType(0);

									} else if (result.equals("WIFI")) {

										MaApplication.setMileDorDevType(1);
									}

								}
							}
						}
					} else if (doc.getLabel() != null
							&& doc.getLabel().equals("GetAlarmStatus")) {
						HashMap<String, String> map = XmlDevice.parseThird(doc
								.getDocument());
						if (XmlDevice.getLabelResult(map.get("Err")) != null
								&& XmlDevice.getLabelResult(map.get("Err"))
										.equals("00")) {

							if (map.containsKey("DevStatus")) {
								String result = XmlDevice
										.getLabelResult(map.get("DevStatus"));

								// Starts at 5, so a missing or non-numeric DevStatus matches no
								// case below and leaves the display alone. This numbering differs
								// from the CMS one: here 0 is armed, 1 disarmed and 2 stay-armed.
								int status = 5;
								try {
									status = Integer.parseInt(result);
								} catch (NumberFormatException e) {

								}
								if (status == 0) {
									showStatus(STUTAS_ARM);
								} else if (status == 2) {
									showStatus(STUTAS_STAY_ARM);
								} else if (status == 1) {
									showStatus(STUTAS_DISARM);
								}

								
							}
						}

					}
				}
				break;
			// Any status string other than the two checked below is shown as armed, and a null
			// status would throw on equals.
			case 36880:
				// 报警状态
				EavsAlarmStatus eavsAlarmStatus = (EavsAlarmStatus) msg.obj;
				if (eavsAlarmStatus.getAlarmStatus().equals("1401")) {
					// 撤防
					showStatus(STUTAS_DISARM);
				} else if (eavsAlarmStatus.getAlarmStatus().equals("3441")) {
					// 留守
					showStatus(STUTAS_STAY_ARM);
				} else {
					// 布防
					showStatus(STUTAS_ARM);
				}
				break;
			// Reads the stored P2P switch, not the live connection that case 4660 checks.
			case 12288:
				// 切换服务器/P2P模式
                if (SharedPreferencesUtil.getP2pSwitch()) {
                    m_tvMode.setText(getString(R.string.index_p2p_mode));
                } else {
                    m_tvMode.setText(getString(R.string.index_server_mode));
                }
                break;
			// Unhandled codes are only logged, with no state change.
			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			return false;
		}
	});

	/**
	 * 监听返回--是否退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 弹出对话框
			dialog();
			// Returns false for every key without calling super.onKeyDown, so the back key opens
			// the exit dialog from here. Only the first event of a held key (repeat count 0) opens
			// a dialog, so holding back does not stack dialogs.
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Calls the hidden setOptionalIconsVisible on the menu object through reflection so items can
	 * show icons. If the class or method is missing, the trace is printed and the menu still
	 * inflates, just without icons.
	 */
	private void setIconEnable(Menu menu, boolean enable) {
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Method m = clazz.getDeclaredMethod("setOptionalIconsVisible",
					boolean.class);
			m.setAccessible(true);

			// MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征)
			m.invoke(menu, enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加右上角菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setIconEnable(menu, true);
		// 设置menu.xml对应的菜单
		getMenuInflater().inflate(R.menu.ma_index, menu);
		return true;
	}

	/**
	 * 处理右上角菜单点击事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 获取通知栏manager对象
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Exit and logout share the teardown and the notification cancel. Exit adds the EXIT extra
		// to the stop intent, while logout omits it and opens the login screen. Both finish this
		// activity right after starting processThread, which keeps running on its own thread.
		switch (item.getItemId()) {
		// 如果是退出应用
		case R.id.action_exit:
			processThread();
			// 取消通知图标
			mNotificationManager.cancel(65296);
			Intent intent_exit = new Intent("com.server.NetworkService.STOP");
			intent_exit.setClass(MaIndexActivity.this, NetworkService.class);
			intent_exit.putExtra("EXIT", true);
			startService(intent_exit);
			Log.d(TAG, "Exit");
			MaIndexActivity.this.finish();
			break;
		case R.id.action_unlogin:
			processThread();
			// 取消通知图标
			mNotificationManager.cancel(65296);
			Intent intent_login = new Intent("com.server.NetworkService.STOP");
			intent_login.setClass(MaIndexActivity.this, NetworkService.class);
			MaIndexActivity.this.startService(intent_login);
			startActivity(new Intent(MaIndexActivity.this,
					MaLoginActivity.class));
			MaIndexActivity.this.finish();
			break;
		}
		return true;
	}

	/**
	 * @category 弹出退出程序对话框
	 */
	protected void dialog() {
		// 创建建造者，在当前View中创建
		AlertDialog.Builder builder = new AlertDialog.Builder(MaIndexActivity.this);
		builder.setMessage(getString(R.string.all_decided_to_quit));
		builder.setTitle(getString(R.string.all_prompt));
		// Confirming repeats the steps of the exit menu item: teardown, notification cancel, the
		// stop intent with EXIT, then finish.
		builder.setPositiveButton(getString(R.string.all_decided),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						processThread();
						// 取消通知图标
						((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
								.cancel(65296);
						Intent intent_exit = new Intent(
								"com.server.NetworkService.STOP");
						intent_exit.setClass(MaIndexActivity.this,
								NetworkService.class);
						intent_exit.putExtra("EXIT", true);
						startService(intent_exit);
						// 退出app
						MaIndexActivity.this.finish();
					}
				});
		// Cancel按钮
		builder.setNegativeButton(getString(R.string.all_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 关闭线程
	 */
	public void processThread() {
		// Tears down the P2P manager first, and only when NetManage reports P2P support. NetManage
		// then logs out and closes. This runs in the background because callers finish the
		// activity immediately afterwards.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... arg0) {
				
				
				if (NetManage.getSingleton().isHadP2p()) {
					NetManageAll.getSingleton().delDevice(
							NetManageAll.getSingleton().getDid());
					NetManageAll.getSingleton().unInit();
					NetManageAll.getSingleton().finalClose();
				}
				NetManage.getSingleton().unLogin();
				NetManage.getSingleton().finalClose();
				return null;
			}
		}.execute();

	}

	/**
	 * Positions map to screens by the same family code, login type and channel count that onResume
	 * passes to AdapterIndexModule, so the adapter's order and these switches must change
	 * together. m_b is set only for the last entry of most lists. In that case this activity
	 * finishes after opening the settings grid; otherwise it stays on the back stack.
	 */
	private AdapterView.OnItemClickListener m_onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// 打开设置页面时关闭当前页面
			boolean m_b = false;
			if (m_s32DevType == 96) {
				switch (position) {
				case 0:// 旁路
					intent.setClass(MaIndexActivity.this,
							SettingBypassActivity.class);
					break;
				case 1:// 智能开关
					intent.setClass(MaIndexActivity.this,
							SettingSmartSwtichActivity.class);
					break;
				case 2:
					intent.setClass(MaIndexActivity.this,
							SettingLogActivity.class);
					break;
				case 3:
					// When a lock is set, entry 3 opens the gesture password screen instead of the
					// settings grid.
					if (MaApplication.isHadLock()) {
						intent.setClass(MaIndexActivity.this,
								SettingGesturePasswordActivity.class);
					} else {
						intent.setClass(MaIndexActivity.this,
								MainGridViewSettingActivity.class);
					}
					break;
				case 4:
					intent.setClass(MaIndexActivity.this,
							MaSelectDeviceActivity.class);
					break;
				case 5:
					m_b = true;
					intent.setClass(MaIndexActivity.this,
							MainGridViewSettingActivity.class);
					break;
				}
			} else if (m_s32DevType == 92) {
				// Login type 0 drops the alarm list entry, so each later position is one lower
				// than in the other branch.
				if (m_s32LoginType == 0) {
					switch (position) {
					case 0:
						intent.setClass(MaIndexActivity.this,
								MaRealActivity.class);
						break;
					case 1:
						intent.setClass(MaIndexActivity.this,
								MaVideoReplayActivity.class);
						break;
					case 2:
						intent.setClass(MaIndexActivity.this,
								MaImageGridViewActivity.class);
						break;
					case 3:
						// Bit 18 of the device type word chooses between the smart-home and hall
						// screens. For example, 0x5C040004 has bit 18 set, so it opens
						// MaSmartHomeActivity.
						int s32Sensors = (int) ((MaSingleton.getSingleton()
								.getDevType() >> 18) & 0x01);
						if (s32Sensors == 1) {
							intent.setClass(MaIndexActivity.this,
									MaSmartHomeActivity.class);
						} else {
							intent.setClass(MaIndexActivity.this,
									MaHallEavsActivity.class);
						}
						break;
					case 4:
						intent.setClass(MaIndexActivity.this,
								MaDeviceConfigActivity.class);
						break;
					case 5:

						intent.setClass(MaIndexActivity.this,
								MaSelectDeviceActivity.class);

						break;
					case 6:
						m_b = true;
						intent.setClass(MaIndexActivity.this,
								MainGridViewSettingActivity.class);
						break;
					}

				} else {
					switch (position) {
					case 0:
						intent.setClass(MaIndexActivity.this,
								MaRealActivity.class);
						break;
					case 1:
						intent.setClass(MaIndexActivity.this,
								MaVideoReplayActivity.class);
						break;
					case 2:
						intent.setClass(MaIndexActivity.this,
								MaImageGridViewActivity.class);
						break;
					case 3:
						int s32Sensors = (int) ((MaSingleton.getSingleton()
								.getDevType() >> 18) & 0x01);
						if (s32Sensors == 1) {
							intent.setClass(MaIndexActivity.this,
									MaSmartHomeActivity.class);
						} else {
							intent.setClass(MaIndexActivity.this,
									MaHallEavsActivity.class);
						}
						break;
					case 4:
						intent.setClass(MaIndexActivity.this,
								MaDeviceConfigActivity.class);
						break;
					case 5:
						intent.setClass(MaIndexActivity.this,
								MaAlarmListActivity.class);
						break;
					case 6:
						intent.setClass(MaIndexActivity.this,
								MaSelectDeviceActivity.class);
						break;
					case 7:
						m_b = true;
						intent.setClass(MaIndexActivity.this,
								MainGridViewSettingActivity.class);
						break;
					}
				}
			} else if (m_s32DevType == 93) {
				if (m_s32LoginType == 0) {
					switch (position) {
					case 0:
						intent.setClass(MaIndexActivity.this,
								MaRealActivity.class);
						break;
					case 1:
						intent.setClass(MaIndexActivity.this,
								MaImageGridViewActivity.class);
						break;
					case 2:
						intent.setClass(MaIndexActivity.this,
								MaSelectDeviceActivity.class);
						break;
					case 3:
						m_b = true;
						intent.setClass(MaIndexActivity.this,
								MainGridViewSettingActivity.class);
						break;

					}
				} else {
					switch (position) {
					case 0:
						intent.setClass(MaIndexActivity.this,
								MaRealActivity.class);
						break;
					case 1:
						intent.setClass(MaIndexActivity.this,
								MaImageGridViewActivity.class);
						break;
					case 2:
						intent.setClass(MaIndexActivity.this,
								MaAlarmListActivity.class);
						break;
					case 3:
						intent.setClass(MaIndexActivity.this,
								MaSelectDeviceActivity.class);
						break;
					case 4:
						m_b = true;
						intent.setClass(MaIndexActivity.this,
								MainGridViewSettingActivity.class);
						break;
					}
				}
			} else {
				// With no channels, the list offers only device selection and the settings grid,
				// and neither entry finishes this activity.
				if (m_s32Ch > 0) {
					if (m_s32LoginType == 0) {
						switch (position) {
						case 0:
							intent.setClass(MaIndexActivity.this,
									MaRealActivity.class);
							break;
						case 1:
							intent.setClass(MaIndexActivity.this,
									MaVideoReplayActivity.class);
							break;
						case 2:
							intent.setClass(MaIndexActivity.this,
									MaImageGridViewActivity.class);
							break;

						case 3:
							int s32Sensors = (int) ((MaSingleton.getSingleton()
									.getDevType() >> 18) & 0x01);
							if (s32Sensors == 1) {
								intent.setClass(MaIndexActivity.this,
										MaSmartHomeActivity.class);
							} else {
								intent.setClass(MaIndexActivity.this,
										MaHallEavsActivity.class);
							}
							break;
						case 4:
							intent.setClass(MaIndexActivity.this,
									MaSelectDeviceActivity.class);
							break;
						case 5:
							m_b = true;
							intent.setClass(MaIndexActivity.this,
									MainGridViewSettingActivity.class);
							break;

						}
					} else {
						switch (position) {
						case 0:
							intent.setClass(MaIndexActivity.this,
									MaRealActivity.class);
							break;
						case 1:
							intent.setClass(MaIndexActivity.this,
									MaVideoReplayActivity.class);
							break;
						case 2:
							intent.setClass(MaIndexActivity.this,
									MaImageGridViewActivity.class);
							break;
						case 3:
							int s32Sensors = (int) ((MaSingleton.getSingleton()
									.getDevType() >> 18) & 0x01);
							if (s32Sensors == 1) {
								intent.setClass(MaIndexActivity.this,
										MaSmartHomeActivity.class);
							} else {
								intent.setClass(MaIndexActivity.this,
										MaHallEavsActivity.class);
							}
							break;
						case 4:
							intent.setClass(MaIndexActivity.this,
									MaAlarmListActivity.class);
							break;
						case 5:
							intent.setClass(MaIndexActivity.this,
									MaSelectDeviceActivity.class);
							break;
						case 6:
							m_b = true;
							intent.setClass(MaIndexActivity.this,
									MainGridViewSettingActivity.class);
							break;
						}

					}

				} else {
					switch (position) {
					case 0:
						intent.setClass(MaIndexActivity.this,
								MaSelectDeviceActivity.class);
						break;
					case 1:
						intent.setClass(MaIndexActivity.this,
								MainGridViewSettingActivity.class);
						break;
					}
				}
			}

			// overridePendingTransition must follow startActivity directly to apply to this
			// transition.
			startActivity(intent); // 打开新的Activity
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);

			if (m_b) {
				MaIndexActivity.this.finish();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		m_rv.startRadiate();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(0x8000);
		
		// Registered again on each resume, so replies keep reaching this handler after the user
		// returns from other screens.
		NetManage.getSingleton().registerHandler(m_handler);
		NetManageAll.getSingleton().registerHandler(m_handler);
		if (NetManageAll.getSingleton().isConnected()) {
			m_tvMode.setText(getString(R.string.index_p2p_mode));
		} else {
			m_tvMode.setText(getString(R.string.index_server_mode));
		}

		m_s32LoginType = MaSingleton.getSingleton().getLoginType();
		// Bits 24 to 31 give the family and bits 0 to 7 the channel count. For example, 0x5C000004
		// gives family 92 with 4 channels. These fields must be set before the status request and
		// the adapter below, which both read them.
		m_s32DevType = (MaSingleton.getSingleton().getDevType() >> 24) & 0xFF;
		m_s32Ch = (int) (MaSingleton.getSingleton().getDevType() & 0xFF);

		// Family 96 with login type 0 asks for status over XML, answered in case 41222; its other
		// login types use GetCurrentStatus. Every family-96 resume also asks for the version, so
		// the variant stored in MaApplication is refreshed.
		if (m_s32DevType == 96) {
			if (m_s32LoginType == 0) {
				NetManage.getSingleton().reqSimpleGetParam(m_handler, "Host",
						"GetAlarmStatus", R.array.GetAlarmStatusLabel);
			} else {
				GetCurrentStatus();
			}
			NetManage.getSingleton().reqSimpleGetParam(m_handler, "Host",
					"GetVersion", R.array.GetVersionLabel);
		} else {
			GetCurrentStatus();
		}
		// A new adapter is built on each resume, so the list always follows the current device
		// type word.
		AdapterIndexModule module = new AdapterIndexModule(MaIndexActivity.this, m_s32DevType, m_s32LoginType, m_s32Ch);
		m_lvIndexList.setAdapter(module);
		m_lvIndexList.setOnItemClickListener(m_onItemClickListener);
	}

	@Override
	protected void onStart() {

		super.onStart();
	}
 

	@Override
	protected void onPause() {
		// Stops the animation that onResume starts.
		m_rv.stopRadiate();

		super.onPause();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Gives the active mode's button its big drawable. In the armed state the stay button is
	 * grayed with a multiply filter, and in stay-armed the leave button is. In the disarmed state
	 * filters are cleared so both small buttons show untinted, and any other type, including
	 * STUTAS_CLEAR_ALARM, changes nothing.
	 */
	private void showStatus(int type) {
		if (type == STUTAS_ARM) {
			m_tvStatus.setText(getString(R.string.index_status)
					+ getString(R.string.all_system_arm));
			m_btnLeaveDefense.setBackgroundResource(R.drawable.index_safety_defense_big);

			m_btnStayDefense.setBackgroundResource(R.drawable.index_safety_stay);
			m_btnStayDefense.getBackground().setColorFilter(Color.GRAY,
					PorterDuff.Mode.MULTIPLY);
			m_btnStayDefense.setBackgroundDrawable(m_btnStayDefense
					.getBackground());

			m_btnCancelDefense.setBackgroundResource(R.drawable.index_safety_cancel);
		} else if (type == STUTAS_DISARM) {
			m_tvStatus.setText(getString(R.string.index_status)
					+ getString(R.string.all_system_disarm));
			m_btnLeaveDefense.setBackgroundResource(R.drawable.index_safety_defense);
			m_btnLeaveDefense.getBackground().clearColorFilter();
			m_btnStayDefense.setBackgroundResource(R.drawable.index_safety_stay);
			m_btnStayDefense.getBackground().clearColorFilter();
			m_btnCancelDefense.setBackgroundResource(R.drawable.index_safety_cancel_big);

		} else if (type == STUTAS_STAY_ARM) {
			m_tvStatus.setText(getString(R.string.index_status)
					+ getString(R.string.all_system_stay));
			m_btnLeaveDefense.setBackgroundResource(R.drawable.index_safety_defense);
			m_btnLeaveDefense.getBackground().setColorFilter(Color.GRAY,
					PorterDuff.Mode.MULTIPLY);
			m_btnLeaveDefense.setBackgroundDrawable(m_btnLeaveDefense
					.getBackground());

			m_btnStayDefense.setBackgroundResource(R.drawable.index_safety_stay_big);

			m_btnCancelDefense.setBackgroundResource(R.drawable.index_safety_cancel);
		}

	}

	/**
	 * Each button stores its STUTAS_ value before any check, so even a refused click changes what
	 * case 43008 shows for a later reply. Sending requires the account to be online and NetManage
	 * permission 17, and clear alarm leaves the status text untouched.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_leaveDefense:
				m_s32SetStatus = STUTAS_ARM;
				break;
			case R.id.btn_stayDefense:
				m_s32SetStatus = STUTAS_DISARM;
				break;
			case R.id.btn_cancelDefense:
				m_s32SetStatus = STUTAS_STAY_ARM;
				break;
			case R.id.btn_clearAlarm:
				m_s32SetStatus = STUTAS_CLEAR_ALARM;
				break;
			default:
				break;
			}

			if (MaSingleton.getSingleton().isOnline()) {
				if (NetManage.getSingleton().isPermiss(17)) {
					if (m_s32SetStatus != STUTAS_CLEAR_ALARM) {
						m_tvStatus.setText(getString(R.string.index_status)
								+ getString(R.string.all_status_change));
					}
					SendToServer(CMD_SET_STATUS, m_s32SetStatus);
				} else {
					UiUtil.showToastTips(R.string.all_no_permiss);
				}
			} else {
				UiUtil.showToastTips(R.string.all_offline);
			}

		}
	};

}
