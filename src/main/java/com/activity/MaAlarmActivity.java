/*
 * Shows one alarm from the application-wide pending alarm list, plays a looping alarm sound with
 * vibration for a bounded time, and, when the alarm has a video channel, shows a live view of it.
 * On the first onResume the first pending entry is removed and passed to createActivityView, which
 * fills the info list and builds the video view; startPlayAlarmSound then starts the sound and a
 * timeout timer. Any remaining alarms appear as a count banner, and picking one from its list
 * dialog replaces the alarm on screen. Acknowledging stops the sound, asks for confirmation and
 * sends a network request whose reply, message 4120 on m_handler, closes the screen. The player,
 * vibrator, timer and its flags are static, so they are shared by every instance, and
 * initAlarmResource must run before playSoundLocal because it supplies the vibrator.
 */
package com.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MaApplication;
import com.adapter.AdapterAlarmInfo;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.database.AlarmDefined;
import com.seldeto.manage.NetManage;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.struct.StructAlarmInfo;
import com.tech.struct.StructNetInfo;
import com.tech.util.ViewUtil;
import com.util.UiUtil;
import com.view.RealView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaAlarmActivity extends MaBaseActivity {

    private final String TAG = "Smart_" + getClass().getSimpleName();

    /**
     * Set to the most recently created instance in onCreate.
     */
    private static Context m_context;
    private TextView m_tvNewAlarmTips;
    private LinearLayout m_layoutNewAlarmTips;
    /**
     * True once the alarm has been silenced; the timeout task reads it so a silenced alarm is not
     * stopped a second time.
     */
    private boolean m_bIsStopped = false;
    /**
     * Static, so only one alarm timeout is pending at a time across instances; startAlarmTimer
     * cancels the previous one before scheduling.
     */
    private static TimerTask m_task;
    private static Timer m_timer;
    private RealView m_realView;
    /**
     * Shared with the static methods initAlarmResource and playSoundLocal.
     */
    private static MediaPlayer m_mediaPlay;
    private static Vibrator m_vibrator;
    /**
     * False while a timeout is pending; startPlayAlarmSound starts the sound only when this is
     * true, so an alarm arriving mid-timeout restarts the timer without starting a second sound.
     */
    private static boolean m_bIsTaskFinished = true;
    /**
     * Used as the timer delay in milliseconds after multiplying by 1000, so 100 gives 100000 ms.
     */
    private static int ALARM_TIME_SECOND = 100; // 报警持续时间（秒）

    private ArrayList<String> m_arrayInfos;
    private AdapterAlarmInfo m_adapterAlarm;
    private String m_strDefenseArea;
    private Dialog m_winDialog;
    private MaCustomDialog.Builder m_dialogBuilder;
    private Dialog m_dialog;
    private Button m_btnAlarm, m_btnAlarmTwo;
    private ListView m_lvAlarm;
    /**
     * A value of -1 means the alarm has no video; this drives button, row and video-layout
     * visibility.
     */
    private int m_s32Ch = 0;
    private String m_strs32AlarmInformation = "";
    private String m_strUserName = "";
    private String m_strZoneName = "";
    private String m_strAlarmId = "";
    private String m_strUserId = "";
    private Button m_btnRecord;
    private boolean m_bIsBackgroundRunning;
    private LinearLayout m_layoutVideo, m_layoutBottom;
    private LoadingDialog m_dialogWait = null;
    private ListView m_lvInfo;
    private boolean m_bIsVideoViewCreated;
    private boolean m_bIsFirstCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        m_context = this;
        setContentView(R.layout.activity_ma_alarm);

        m_layoutNewAlarmTips = (LinearLayout) findViewById(R.id.layout_tips);
        m_tvNewAlarmTips = (TextView) findViewById(R.id.tv_newAlarm);

        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));

        m_lvInfo = (ListView) findViewById(R.id.lv_info);
        m_layoutVideo = (LinearLayout) findViewById(R.id.layout_video);
        m_layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);

        ViewUtil.setViewListener(this, R.id.layout_tips, m_clickListener);

        ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
        ButtonUtil.setButtonListener(this, R.id.btn_ctrl, m_clickListener);
        ButtonUtil.setButtonListener(this, R.id.btn_arrow, m_clickListener);
        ButtonUtil.setButtonListener(this, R.id.btn_pic, m_clickListener);

        m_btnRecord = ButtonUtil.setButtonListener(this, R.id.btn_record, m_clickListener);
        m_btnAlarm = ButtonUtil.setButtonListener(this, R.id.btn_alarm, m_clickListener);
        m_btnAlarmTwo = ButtonUtil.setButtonListener(this, R.id.btn_alarmTwo, m_clickListener);

        // The first onResume loads an alarm from the list; later resumes only refresh sound and
        // video.
        m_bIsFirstCreated = true;
        m_bIsVideoViewCreated = false;
        m_bIsBackgroundRunning = false;

        // Creates or resets the shared player and fetches the vibrator, which playSoundLocal
        // needs.
        initAlarmResource();
        MaApplication.setAlarmActivityContext(this); // 设置报警上下文

    }


    /**
     * 弹出报警确认对话框
     */
    public void showUserDialog() {
        // On confirm, the wait dialog stays up until the reply reaches m_handler as message 4120.
        // Cancel only closes the dialog, and the sound stays off because every caller has already
        // stopped it.
        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        builder.setTitle(R.string.all_tips);
        builder.setMessage(R.string.alarm_sure);
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                m_dialogWait.show();
                NetManage.getSingleton().sendReceivingAlarm(m_handler, m_strAlarmId);
            }
        });
        builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 弹出新报警信息列表
     */
    private void popupNewAlarmList() {

        // The dialog lists the shared pending-alarm list directly, so edits made here change what
        // onResume and the banner see.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.dialog_new_alarm_list, null);

        Button btnClose = (Button) view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_winDialog.dismiss();
            }
        });
        View btnClear = view.findViewById(R.id.btn_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the shared list discards every pending alarm, and the banner is then
                // hidden.
                m_winDialog.dismiss();
                MaApplication.getAlarmInfoList().clear();
                refreshNewAlarmTips();
            }
        });

        m_lvAlarm = (ListView) view.findViewById(R.id.lv_list);
        // The adapter wraps the shared list itself, not a copy made here.
        m_adapterAlarm = new AdapterAlarmInfo(this, MaApplication.getAlarmInfoList());
        m_lvAlarm.setAdapter(m_adapterAlarm);
        m_lvAlarm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (m_winDialog != null && m_winDialog.isShowing()) {
                    m_winDialog.dismiss();
                }

                // Removing the entry keeps the same alarm from being shown twice. For example,
                // with 3 pending, tapping position 1 displays that alarm and the banner then shows
                // 2.
                StructAlarmInfo alarmInfo = MaApplication.getAlarmInfoList().remove(position);
                createActivityView(alarmInfo);
                refreshNewAlarmTips(); // 刷新新报警提示

            }

        });

        m_winDialog = new Dialog(this, R.style.DialogBase);
        m_winDialog.setContentView(view);
        m_winDialog.show();
    }


    /**
     * Connects the view to the account's server address, port and type, using the alarm's user id
     * both as id and as did, on channel m_s32Ch.
     */
    private void createVideoView() {

        m_realView = new RealView(this);
        StructNetInfo netInfo = new StructNetInfo();
        netInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
        netInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
        netInfo.setId(m_strUserId);
        netInfo.setType(MaSingleton.getSingleton().getAccount().getType());
        netInfo.setDid(m_strUserId);
        netInfo.setCh(m_s32Ch);
        m_realView.setNetInfo(netInfo);
        m_realView.setShowBorder(false);
        m_realView.setOnViewCallBackListener(new RealView.OnViewCallBackListener() {
            @Override
            public void onCallBack(View view) {

                // Tapping the view toggles live play, but only when the alarm has a channel.
                if (m_s32Ch != -1) {

                    if (m_realView.isPlay()) {
                        m_realView.stopPlayReal();
                    } else {
                        m_realView.startRealPlay();
                    }
                }

            }
        });

        // Any earlier view is removed so the layout holds only the new one.
        if (m_layoutVideo.getChildCount() > 0) {
            m_layoutVideo.removeAllViewsInLayout();
        }

        m_layoutVideo.addView(this.m_realView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if (m_s32Ch != -1) { // 有视频
            // With the screen locked, playback is not started automatically; the user can start it
            // by tapping the view.
            if (!MaApplication.isScreenLocked()) {
                m_realView.startRealPlay();
            }
            m_layoutVideo.setVisibility(View.VISIBLE);
            m_layoutBottom.setVisibility(View.VISIBLE);
        } else {// 无视频
            m_layoutVideo.setVisibility(View.GONE);
            m_layoutBottom.setVisibility(View.GONE);
        }

        // Tells onResume that the video does not need rebuilding; onStop clears it.
        m_bIsVideoViewCreated = true;
    }

    private void createActivityView(StructAlarmInfo alarmInfo) {
        // The old view must be stopped and destroyed first, because createVideoView replaces
        // m_realView and the old stream would otherwise be left running.
        stopPlayVideo();
        m_s32Ch = alarmInfo.getCh(); // 获取报警通道标号
        m_strDefenseArea = getString(R.string.alarm_zone) + " " + alarmInfo.getZone(); // 防区
        m_strUserId = alarmInfo.getUserId();
        // The user id is appended in parentheses only when it is non-empty.
        if (m_strUserId.length() > 0) {
            m_strUserName = getString(R.string.alarm_name) + " " + alarmInfo.getAlarmName() + "(" + m_strUserId + ")"; // 名称
        } else {
            m_strUserName = getString(R.string.alarm_name) + " " + alarmInfo.getAlarmName(); // 名称
        }
        String strAlarmNum = alarmInfo.getCid();
        m_strZoneName = getString(R.string.alarm_zone_name) + " " + alarmInfo.getZoneName(); // 防区名称

        m_strAlarmId = alarmInfo.getAlarmId();

        // If the lookup throws, alarmId keeps this value, so the type row shows the alarm_wrong
        // text.
        int alarmId = R.string.alarm_wrong;

        try {
            alarmId = AlarmDefined.ALARM.get(strAlarmNum);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "No this type strAlarmNum = " + strAlarmNum);
        }

        m_strs32AlarmInformation = getString(R.string.alarm_status) + getString(alarmId); // 报警类型

        // Five rows in fixed order: name, zone, alarm type, zone name, and whether video is
        // available.
        m_arrayInfos = new ArrayList<String>();
        m_arrayInfos.add(m_strUserName);
        m_arrayInfos.add(m_strDefenseArea);
        m_arrayInfos.add(m_strs32AlarmInformation);
        m_arrayInfos.add(m_strZoneName);
        if (m_s32Ch != -1) {// 有视频
            m_btnAlarm.setVisibility(View.VISIBLE);
            m_arrayInfos.add(getString(R.string.alarm_video_on));
        } else {// 不支持视频
            m_btnAlarmTwo.setVisibility(View.VISIBLE);
            m_arrayInfos.add(getString(R.string.alarm_video_off));
        }

        // The default item view is reused, with only its text colour forced to black.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                m_arrayInfos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // 获取默认的样式视图
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // 设置文本颜色；
                textView.setTextColor(Color.BLACK);
                return textView;
            }
        };

        m_lvInfo.setAdapter(arrayAdapter);

        createVideoView();

        // This runs after the channel-based visibility above and takes precedence. When no
        // response is needed, both acknowledge buttons are hidden whatever the channel.
        if (!NetManage.getSingleton().isNeedResponseAlarm()) { // 不需要回应报警
            m_btnAlarm.setVisibility(View.GONE);
            m_btnAlarmTwo.setVisibility(View.GONE);
        } else {
            m_btnAlarmTwo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The banner is refreshed both before and after the branch below, because the
        // first-creation path removes an entry from the list.
        refreshNewAlarmTips();

        if (!m_bIsFirstCreated) {

            // The new-alarm flag is consumed here, and the sound restarts only if alarms are still
            // pending.
            if (MaApplication.getIsNewAlarm()) {
                MaApplication.setIsNewAlarm(false);
                if (MaApplication.getAlarmInfoList() != null && MaApplication.getAlarmInfoList().size() > 0) {
                    startPlayAlarmSound(); // 开始震动和声音
                }
            }

            // After onStop the video view has been destroyed, so it is rebuilt on return from the
            // background.
            if (m_bIsBackgroundRunning) {
                m_bIsBackgroundRunning = false;
                if (!m_bIsVideoViewCreated) {
                    createVideoView();
                }
            }

        } else {//新创建的
            m_bIsFirstCreated = false; // 已不是第一次创建了
            // Each launch takes the head of the list; the rest stay pending for the banner.
            List<StructAlarmInfo> list = MaApplication.getAlarmInfoList(); // 获取报警信息列表，每次处理第一条
            if (list != null && list.size() > 0) {
                StructAlarmInfo alarmInfo = list.remove(0); // 获取并移除
                createActivityView(alarmInfo);
                startPlayAlarmSound(); // 开始震动和声音
            } else {
                // With nothing pending there is nothing to show, so the screen closes immediately.
                finish();
                return;
            }
        }
        refreshNewAlarmTips();
    }

    /**
     * The banner text is a format string filled with the pending count. For example, 2 pending
     * inserts 2 and makes the banner visible; an empty or null list hides it.
     */
    private void refreshNewAlarmTips() {
        if (MaApplication.getAlarmInfoList() != null && MaApplication.getAlarmInfoList().size() > 0) {
            String strInfo = getString(R.string.alarm_new_info_count);
            m_tvNewAlarmTips.setText(String.format(strInfo, MaApplication.getAlarmInfoList().size()));
            m_layoutNewAlarmTips.setVisibility(View.VISIBLE);
        } else {
            m_layoutNewAlarmTips.setVisibility(View.GONE);
        }
    }

    /**
     * Leaving the foreground dismisses both dialogs and stops video, sound and the timer;
     * stopPlaySoundLocal also cancels the timer. The flags make the next onResume rebuild the
     * video.
     */
    @Override
    protected void onStop() {

        if (m_winDialog != null && m_winDialog.isShowing()) {
            m_winDialog.dismiss();
        }

        if (m_dialogWait != null) {
            m_dialogWait.dismiss();
        }

        stopPlayVideo();
        stopPlaySoundLocal();

        m_bIsVideoViewCreated = false;
        m_bIsBackgroundRunning = true;

        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Stops video and sound again in case onStop did not run first, then releases the screen
        // and lock held for the alarm.
        stopPlayVideo();
        stopPlaySoundLocal();
        MaApplication.releaseScreenAndLock();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on its first press goes through backToActivity; every key event returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backToActivity();
            return false;
        }
        return false;
    }

    View.OnClickListener m_clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick");

            switch (v.getId()) {

                case R.id.btn_back:
                    backToActivity();
                    break;

                case R.id.layout_tips:
                    if (MaApplication.getAlarmInfoList() != null && MaApplication.getAlarmInfoList().size() > 0) {
                        popupNewAlarmList();
                    } else {
                        m_layoutNewAlarmTips.setVisibility(View.GONE);
                    }
                    break;

                case R.id.btn_alarm:
                    // Both acknowledge buttons silence the alarm before asking for confirmation,
                    // so cancelling the dialog does not bring the sound back.
                    m_bIsStopped = true; // 取消震动和声音
                    stopPlaySoundLocal(); // 停止本地的震动和声音
                    showUserDialog();
                    break;

                case R.id.btn_alarmTwo:
                    m_bIsStopped = true; // 取消震动和声音
                    stopPlaySoundLocal(); // 停止本地的震动和声音
                    showUserDialog();
                    break;

                case R.id.btn_ctrl:
                    // This button only silences the alarm, without acknowledging it.
                    m_bIsStopped = true; // 取消震动和声音
                    stopPlaySoundLocal(); // 停止本地的震动和声音
                    break;

                case R.id.btn_pic:
                    Log.d(TAG, "btn_shotScreen");
                    m_realView.shotScreen();
                    break;

                case R.id.btn_record:
                    // Recording toggles. The icon switches to the recording state only when
                    // startRecordVideo returns 0.
                    if (!m_realView.isRecord()) {

                        if (m_realView.startRecordVideo() == 0) {
                            m_btnRecord.setBackgroundResource(R.drawable.video_replay_close_sel);
                        }

                    } else {
                        m_realView.stopRecordVideo();
                        m_btnRecord.setBackgroundResource(R.drawable.video_replay_close);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "Message");
            switch (msg.what) {

                // Reply to the acknowledgement sent from showUserDialog; the wait dialog is
                // cancelled, the screen closes and a success toast is shown.
                case 4120: // 报警回应结果
                    if (m_dialogWait != null) {
                        m_dialogWait.cancel();
                    }
                    finish();
                    UiUtil.showToastTips(R.string.all_ctrl_success);
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Synchronized on the class together with playSoundLocal, so the shared player is not created
     * and reset at the same time. The vibrator comes from the application context, not from an
     * activity.
     */
    public static synchronized void initAlarmResource() {
        if (m_mediaPlay == null) {
            m_mediaPlay = new MediaPlayer(); // 声音
        } else {
            m_mediaPlay.reset();
        }
        m_vibrator = (Vibrator) MaApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE); // 震动
    }

    /**
     * 播放报警提示音
     */
    public static synchronized void playSoundLocal() {
        //震动
        m_vibrator.vibrate(new long[]{100, 10, 100, 1000}, 1);

        //声音
        try {
            // Vibration has already started at this point. Its pattern alternates off and on times
            // starting with off, and repeat index 1 loops from the 10 ms pulse, so after 100 ms it
            // pulses 10 ms on, 100 ms off and 1000 ms on until cancelled. Any exception below is
            // swallowed, so vibration continues even when the sound does not start.
            if (m_mediaPlay == null) {
                m_mediaPlay = new MediaPlayer(); // 声音
            } else {
                m_mediaPlay.reset();
            }
            // The player is replaced by one created for the alarm sound; it loops until
            // stopPlaySoundLocal releases it.
            m_mediaPlay = MediaPlayer.create(MaApplication.getContext(), R.raw.arm_sound);
            m_mediaPlay.setLooping(true);
            m_mediaPlay.start();
        } catch (Exception e) {
        }
    }

    /**
     * 播放报警提示音
     */
    public synchronized void startPlayAlarmSound() {

        // Sound and timer are handled only in the main process. m_bIsStopped is cleared first so
        // the new timeout can stop this alarm.
        if (MaApplication.isMainProcess()) { // 如果是主进程
            m_bIsStopped = false;
            if (m_bIsTaskFinished) {
                playSoundLocal();
            }
            startAlarmTimer();
        }

    }

    /**
     * A new timer thread is created on each call. When it fires after ALARM_TIME_SECOND, an alarm
     * that has not been silenced has its live view and sound stopped, and either way the task
     * marks itself finished.
     */
    private synchronized void startAlarmTimer() {
        stopTimer(); // 停止
        m_timer = new Timer();
        m_task = new TimerTask() {
            @Override
            public void run() {
                if (!m_bIsStopped) {
                    if (m_realView != null && m_realView.isPlay()) {
                        m_realView.stopPlayReal();
                    }
                    stopPlaySoundLocal();
                }

                m_bIsTaskFinished = true;
            }
        };

        m_timer.schedule(m_task, ALARM_TIME_SECOND * 1000);
        // Set after scheduling, so the pending state stays false until a task actually exists.
        m_bIsTaskFinished = false;
    }

    /**
     * Marking the task finished lets the next startPlayAlarmSound play the sound again.
     */
    public void stopTimer() {
        if (m_timer != null) {
            m_timer.cancel();
        }
        if (m_task != null) {
            m_task.cancel();
        }
        m_bIsTaskFinished = true;
    }

    /**
     * 停止播放声音
     */
    public synchronized void stopPlaySoundLocal() {

        // The player is released and nulled, so the next playSoundLocal creates a fresh one. This
        // also marks the alarm silenced and cancels the timer.
        if (m_mediaPlay != null) {
            try {
                if (m_mediaPlay.isPlaying()) {
                    m_mediaPlay.stop();
                }

                m_mediaPlay.reset();
                m_mediaPlay.release();
                m_mediaPlay = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (m_vibrator != null) {
            m_vibrator.cancel();
        }
        m_bIsStopped = true;

        stopTimer();


    }

    /**
     * Leaving this way discards all pending alarms, not just the one on screen, and clears the
     * alarm context registered in onCreate.
     */
    private void backToActivity() {
        if (m_dialogWait != null) {
            m_dialogWait.dismiss();
        }

        MaApplication.releaseScreenAndLock();
        stopPlaySoundLocal();

        stopTimer();

        MaApplication.getAlarmInfoList().clear();

        m_bIsActivityFinished = true;
        finish();

        MaApplication.setAlarmActivityContext(null);

        // Applies the slide animation to the finish above.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * The view is stopped, destroyed and nulled, so a second call does nothing.
     */
    private void stopPlayVideo() {
        if (this.m_realView != null) {
            m_realView.stopPlayReal();
            m_realView.destroy();
            m_realView = null;
        }
    }

}
