/*
 * Shows and controls one smart plug: it logs in to the device at the IP passed in the intent, or
 * reuses the existing NetManage connection when that IP is missing or invalid, then reads the
 * device's on/off state and clock. Every network call reports back through m_handler, which
 * updates the status icon, keeps m_bSwitchStatus in step with the device, and re-requests the
 * clock after each state read or clock write. When the device clock is more than three minutes off
 * the phone's, a dialog offers to push the phone time to the plug. On leaving, processThread tears
 * the connection down on a background thread, but only when this screen started its own login.
 */
package com.pribedex;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.bratato.R;
import com.tech.custom.CustomDialog;
import com.tech.struct.StructDocument;
import com.tech.struct.StructNetInfo;
import com.tech.util.StringUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MaSmartPlugIndexOctActivity extends Activity {
    private final String TAG = "Smart_" + this.getClass().getSimpleName();
    private ImageView m_ivLoadingView;
    private AnimationDrawable m_animLoad;
    /**
     * Static, so the IP and MAC are shared by every instance of this activity, and each onCreate
     * overwrites the values of the previous one.
     */
    private static String m_deviceIp;
    private static String m_deviceMac;
    private ImageView m_ivStatus;
    private Button m_switchButton;
    /**
     * Last switch state reported by the device; the switch button sends the opposite value, so
     * this must track the device and not the button's own presses.
     */
    private boolean m_bSwitchStatus;
    private Dialog m_dialog = null;
    private CustomDialog.Builder m_dialogBuilder;
    /**
     * True while the clock-update dialog is showing, so repeated GetSysTime replies do not stack
     * several dialogs.
     */
    private boolean m_isDialog = false;
    /**
     * Set only by the login-success message; it gates the switch button and the resume-time
     * refresh.
     */
    private boolean m_bIsLoginSuccess = false;
    private final static int DIALOG_TYPE_EXIT_ACTIVITY = 0; // 退出Activity dialog
    private final static int DIALOG_TYPE_UPDATE_TIME = 1; // 时间上传dialog
    private Button m_btnSettingPlug;
    /**
     * Cleared when the user declines the clock update, which stops any further prompts for the
     * life of this activity instance.
     */
    private boolean m_isTimeUpdate = true;
    /**
     * Device clock fields from the last GetSysTime reply; they persist between replies, so a reply
     * with a bad number keeps the earlier values.
     */
    private int m_year;
    private int m_month;
    private int m_day;
    private int m_hour;
    private int m_min;
    private int m_sec;
    /**
     * Reused for every set request: each sender clears it and refills it with "type|value" strings
     * keyed by label name.
     */
    private HashMap<String, String> mOperateLabel; // 设置参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_plug);

        // The loading view and its animation must be set up before changeState(1) is called below,
        // because changeState starts m_animLoad.
        m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
        m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
        m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();

        Intent intent = getIntent();
        m_deviceIp = intent.getStringExtra("IP");
        m_deviceMac = intent.getStringExtra("MAC");
        // A missing MAC is replaced by the fixed all-zero string, so SetSwSta requests always
        // carry a MacAddr value.
        if (m_deviceMac == null || m_deviceMac.equals("")) {
            m_deviceMac = "00:00:00:00:00:00";
        }
        // With no usable IP, or when NetManage reports no valid handle, the activity does not log
        // in itself; it nulls the IP and asks for the clock over whatever connection NetManage
        // already holds. A null m_deviceIp later marks this case for onResume and for the back
        // handling.
        if (m_deviceIp == null || !StringUtil.isIp(m_deviceIp)
                || (NetManage.getSingleton().checkHandle() == false)) {
            m_deviceIp = null;
            NetManage.getSingleton().reqSimpleGetParam(m_handler, "Plug", "GetSysTime", R.array.WifiPlugGetSysTimeLabel);
        }
        else {
            // Login runs off the UI thread; its result arrives as message 0x9009 on m_handler. The
            // handler runs on the main looper, so no reply can be handled before this method
            // returns and m_ivStatus is assigned.
            LoginTask();
            changeState(1);
        }
        m_ivStatus = (ImageView) findViewById(R.id.iv_status);
        m_switchButton = (Button) findViewById(R.id.btn_switch);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the posted notification with this fixed id before leaving.
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(65296);

                // Only a connection opened by this activity's own login is torn down; the reused
                // connection in the null-IP case is left open.
                if (m_deviceIp != null) {
                    processThread();
                }

                MaSmartPlugIndexOctActivity.this.finish();
            }
        });
        m_switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the login reply arrives, presses only show a toast and send nothing.
                if (m_bIsLoginSuccess) {
                    // Sends the inverse of the last reported state: "T" when off, "F" when on. The
                    // new state is applied only when the SetSwSta reply comes back.
                    if (!m_bSwitchStatus) {
                        if (mOperateLabel != null) {
                            mOperateLabel.clear();
                            mOperateLabel.put("Stat", "BOL|" + "T");
                            mOperateLabel.put("MacAddr", "MAC,17|" + m_deviceMac);
                            String[] mMissLabels = { "Stat", "MacAddr" };
                            NetManage.getSingleton().ReqSimpleSet(m_handler, "Plug", "SetSwSta", mOperateLabel, mMissLabels);
                        }
                    }
                    else if (mOperateLabel != null) {
                        mOperateLabel.clear();
                        mOperateLabel.put("Stat", "BOL|" + "F");
                        mOperateLabel.put("MacAddr", "MAC,17|" + m_deviceMac);
                        String[] mMissLabels = { "Stat", "MacAddr" };
                        NetManage.getSingleton().ReqSimpleSet(m_handler, "Plug", "SetSwSta", mOperateLabel, mMissLabels);
                    }
                    // Shows the spinner until the reply to this request hides it through
                    // changeState(0) in the handler.
                    changeState(1);
                }
                else {
                    UiUtil.showToastTips(R.string.all_not_login_success);
                }
            }
        });
        // The label map is created last in onCreate, so the null checks in the click handlers
        // guard against a press before this point.
        m_bSwitchStatus = false;
        mOperateLabel = new HashMap<String, String>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes both the clock and the switch state each time the screen returns to the
        // foreground, but only when a connection is expected to exist: after a successful login,
        // or in the reused-connection case.
        if (m_bIsLoginSuccess == true || m_deviceIp == null) {// 有线直接连接不成功，但应该读取时间，同时读取时间和开关状态状态
            NetManage.getSingleton().reqSimpleGetParam(m_handler, "Plug", "GetSysTime", R.array.WifiPlugGetSysTimeLabel);
            NetManage.getSingleton().reqSimpleGetParam(m_handler, "Plug", "GetSwSta", R.array.WifiPlugGetSwStaLabel);
        }
    }

    /**
     * Closes the network session on a pool thread so the blocking calls do not run on the UI
     * thread; the caller finishes the activity without waiting for it.
     */
    public void processThread() {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // When a P2P session exists, the device is removed from NetManageAll and that
                // layer is shut down before NetManage itself is stopped, logged out and closed.
                if (NetManage.getSingleton().isHadP2p() == true) {
                    NetManageAll.getSingleton().delDevice(NetManageAll.getSingleton().getDid());
                    NetManageAll.getSingleton().unInit();
                    NetManageAll.getSingleton().finalClose();
                }

                NetManage.getSingleton().stopRun();

                NetManage.getSingleton().unLogin();
                NetManage.getSingleton().finalClose();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Acts only on the first key-down event, so holding the back key does not run the
                // teardown more than once.
                if (event.getRepeatCount() == 0) {
                    if (m_deviceIp != null) {
                        processThread();

                    }
                    finish();
                }

                break;

        }
        return false;
    }

    @SuppressWarnings("deprecation")
    protected void dialog(int dialogType) {
        m_dialogBuilder = new CustomDialog.Builder(this);
        m_dialogBuilder.setTitle(R.string.all_prompt);
        if (dialogType == DIALOG_TYPE_EXIT_ACTIVITY) {
            m_dialogBuilder.setMessage(getString(R.string.all_decided_to_quit));
            m_dialogBuilder.setPositiveButton(getString(R.string.all_decided), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Here the teardown is tied to a successful login rather than to a non-null IP
                    // as in the back handlers.
                    if (m_bIsLoginSuccess) {

                        processThread();
                    }

                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(65296);

                    MaSmartPlugIndexOctActivity.this.finish();

                }
            });
            m_dialogBuilder.setNegativeButton(getString(R.string.all_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        else if (DIALOG_TYPE_UPDATE_TIME == dialogType) {
            m_dialogBuilder.setMessage(getString(R.string.smart_plug_update_time_tips));
            m_dialogBuilder.setTitle(getString(R.string.all_prompt));
            // The button labelled "cancel" is placed in the positive slot; it dismisses the prompt
            // and turns further clock prompts off.
            m_dialogBuilder.setPositiveButton(getString(R.string.all_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    m_isDialog = false;
                    m_isTimeUpdate = false;
                }
            });
            // The button labelled "decided" sends the phone's current local time to the plug as a
            // SetSysTime request.
            m_dialogBuilder.setNegativeButton(getString(R.string.all_decided), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH) + 1;
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int min = c.get(Calendar.MINUTE);
                    int sec = c.get(Calendar.SECOND);
                    // Calendar numbers Sunday as 1 through Saturday as 7; this remaps to Monday 1
                    // through Sunday 7, so Sunday (1) becomes 7 and Monday (2) becomes 1.
                    int week = c.get(Calendar.DAY_OF_WEEK);
                    if (week == 1) {
                        week = 7;
                    }
                    else {
                        week = week - 1;
                    }

                    String timeString;
                    // Month is 1-based after the +1 above, and all fields after the year are
                    // zero-padded to two digits, so a four-digit year gives the 19 characters
                    // declared in the "DAT,19" prefix.
                    timeString = String.format("%d.%02d.%02d.%02d.%02d.%02d", year, month, day, hour, min, sec);
                    if (mOperateLabel != null) {
                        mOperateLabel.clear();
                        mOperateLabel.put("Date", "DAT,19|" + timeString);
                        mOperateLabel.put("Week", "S32,1,7|" + String.valueOf(week));
                        String[] mMissLabels = { "Date", "Week" };
                        NetManage.getSingleton().ReqSimpleSet(m_handler, "Plug", "SetSysTime", mOperateLabel, mMissLabels);
                    }
                    // The flag is reset, so the re-read of the clock that follows the SetSysTime
                    // reply can prompt again if the clock is still off.
                    m_isDialog = false;
                }
            });
        }

        // The builder is stored in a field and rebuilt on every call, so only the latest dialog is
        // referenced by m_dialog.
        m_dialog = m_dialogBuilder.create();
        m_dialog.show();
    }

    private void LoginTask() {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Object doInBackground(Object... params) {
                Log.d(TAG, "login ip:" + m_deviceIp);

                // The device is addressed only by the IP from the intent, on port 8000, with empty
                // id, password and did.
                StructNetInfo netInfo = new StructNetInfo();
                netInfo.setDomain(m_deviceIp);
                netInfo.setPort(8000);
                netInfo.setId("");
                netInfo.setPsw("");
                netInfo.setType((long) 0);
                netInfo.setDid("");
                NetManage.getSingleton().setNetInfo(netInfo);
                NetManage.getSingleton().login(m_handler);
                return null;
            }
        }.execute();
    }

    View.OnClickListener m_clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();

        }
    };

    /**
     * Created during construction on the main thread with no explicit Looper, so every callback
     * below runs on the UI thread and may touch views directly.
     */
    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
            switch (msg.what) {
                case 0x2FFF: // 网络超时
                    // Any timeout or command reply hides the spinner, whichever request it belongs
                    // to.
                    changeState(0);
                    UiUtil.showToastTips(R.string.all_network_timeout);
                    break;
                case 0xA106: // 设备命令应答
                    changeState(0);
                    // Replies are routed by their command label; a label not matched below is
                    // ignored apart from hiding the spinner.
                    StructDocument mStructDocument = (StructDocument) msg.obj;
                    if (mStructDocument.getLabel().equals("GetSwSta")) {
                        boolean bIsStatus = XmlDevice.parseBoolVal(mStructDocument.getDocument(), "Plug/GetSwSta/Stat");
                        if (bIsStatus) {// 网络线开启状态
                            m_ivStatus.setImageResource(R.drawable.device_colorlight_on);
                            m_bSwitchStatus = true;
                        }
                        else {
                            m_ivStatus.setImageResource(R.drawable.device_colorlight_off);
                            m_bSwitchStatus = false;
                        }

                        // After reading the switch state the clock is requested again, so every
                        // state read is followed by a clock check.
                        NetManage.getSingleton().reqSimpleGetParam(m_handler, "Plug", "GetSysTime", R.array.WifiPlugGetSysTimeLabel);
                    }
                    else if (mStructDocument.getLabel().equals("SetSwSta")) {
                        // The icon and flag follow the Stat value echoed by the device in its
                        // reply, not the value that was sent.
                        m_bSwitchStatus = XmlDevice.parseBoolVal(mStructDocument.getDocument(), "Plug/SetSwSta/Stat");
                        if (m_bSwitchStatus) {
                            m_ivStatus.setImageResource(R.drawable.device_colorlight_on);
                        }
                        else {
                            m_ivStatus.setImageResource(R.drawable.device_colorlight_off);
                        }
                    }
                    else if (mStructDocument.getLabel().equals("SetSysTime")) {
                        // An Err result other than "00" only shows a toast; the clock is re-read
                        // either way to refresh the comparison.
                        HashMap<String, String> map = XmlDevice.parseThird(mStructDocument.getDocument());
                        String ret = XmlDevice.getLabelResult(map.get("Err"));
                        if (!ret.equals("00")) {
                            UiUtil.showToastTips(R.string.all_ctrl_fail);
                        }
                        NetManage.getSingleton().reqSimpleGetParam(m_handler, "Plug", "GetSysTime", R.array.WifiPlugGetSysTimeLabel);

                    }
                    else if (mStructDocument.getLabel().equals("GetSysTime")) {
                        HashMap<String, String> map = XmlDevice.parseThird(mStructDocument.getDocument());
                        String ret = XmlDevice.getLabelResult(map.get("Err"));
                        if (ret.equals("00")) {
                            if (map.containsKey("Date")) {
                                ret = XmlDevice.getLabelResult(map.get("Date"));
                                // The date is dot-separated in the same layout that SetSysTime
                                // sends, so exactly six parts are required; any other count skips
                                // the comparison.
                                String[] timeStrings = ret.split("\\.");
                                if (6 == timeStrings.length) {
                                    try {
                                        m_year = Integer.parseInt(timeStrings[0]);
                                        m_month = Integer.parseInt(timeStrings[1]);
                                        m_day = Integer.parseInt(timeStrings[2]);
                                        m_hour = Integer.parseInt(timeStrings[3]);
                                        m_min = Integer.parseInt(timeStrings[4]);
                                        m_sec = Integer.parseInt(timeStrings[5]);
                                    }
                                    catch (NumberFormatException e) {
                                        // 格式错误时沿用已有的值
                                    }
                                    Calendar cal = Calendar.getInstance();
                                    cal.set(m_year, m_month - 1, 1); // Calendar 的月份从0开始，所以减1

                                    // Adding days from the 1st lets an overflowing day roll into
                                    // the next month instead of failing: month 2 with day 30
                                    // starts at the 1st of month index 1 and adds 29 days.
                                    cal.add(Calendar.DATE, m_day - 1); // 从当月1日起加上 m_day - 1 天
                                    Date date = cal.getTime(); // 得到上面的时间
                                    // The deprecated Date setters write hour, minute and second in
                                    // the default time zone, replacing the phone's current time of
                                    // day left in the Calendar by getInstance.
                                    date.setHours(m_hour);
                                    date.setMinutes(m_min);
                                    date.setSeconds(m_sec);

                                    cal.setTime(date);
                                    long start = cal.getTimeInMillis(); // 上面日期的时间戳（毫秒）

                                    Calendar calendar = Calendar.getInstance();
                                    long curr = calendar.getTimeInMillis(); // 当前时间的时间戳

                                    // Positive when the device runs ahead of the phone; only the
                                    // size of the gap matters below.
                                    long diff = start - curr;
                                    // 180000 ms is three minutes; a larger gap prompts once, and
                                    // only while prompting is enabled and no prompt is already
                                    // open.
                                    if (m_isTimeUpdate && m_isDialog == false && Math.abs(diff) > 180000) {
                                        dialog(DIALOG_TYPE_UPDATE_TIME);
                                        m_isDialog = true;
                                    }
                                }
                            }
                        }
                        else {
                            UiUtil.showToastTips(R.string.all_ctrl_fail);
                        }
                    }
                    break;
                case 0x9009: // 登录成功
                    // Login success marks the session usable for the switch button and onResume,
                    // then requests the clock and the switch state together.
                    m_bIsLoginSuccess = true;
                    changeState(0);
                    NetManage.getSingleton().reqSimpleGetParam(m_handler, "Plug", "GetSysTime", R.array.WifiPlugGetSysTimeLabel);
                    NetManage.getSingleton().reqSimpleGetParam(m_handler, "Plug", "GetSwSta", R.array.WifiPlugGetSwStaLabel);
                    break;
                default:
                    Log.e(TAG, "CMD = " + msg.what);
                    break;
            }
            return false;
        }
    });

    /**
     * State 0 stops and hides the loading animation, state 1 shows and starts it; any other value
     * leaves it unchanged.
     */
    private void changeState(int state) {
        switch (state) {
            case 0:
                m_animLoad.stop();
                m_ivLoadingView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                m_ivLoadingView.setVisibility(View.VISIBLE);
                m_animLoad.start();
                break;
        }
    }

}
