/*
 * Shows an incoming alarm. onCreate reads the alarm details from the launching Intent and lists
 * them, then starts a looping alarm sound and vibration. For any channel other than -1 it also
 * opens a live RealView video of that channel. A 20-second Timer silences the sound, vibration and
 * video unless m_bIsStopFlag was already set by the user or by onStop. Confirming the response
 * sends it through NetManage with m_handler, and message 4120 on that handler closes the screen.
 * onResume and onStop pause and continue the video, onDestroy tears it down, and the base class
 * handles networking around them.
 */
package com.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.MaApplication;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.database.AlarmDefined;
import com.seldeto.manage.NetManage;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.struct.StructNetInfo;
import com.tech.util.ViewUtil;
import com.view.RealView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MaAlarmOrgActivity extends MaBaseActivity {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    private ListView m_lvInfo;
    /**
     * Video channel from the ALARM_CH extra. -1 means the alarm has no video: the video and bottom
     * areas are hidden, and m_btnAlarmTwo is shown instead of m_btnAlarm.
     */
    private int m_s32Ch = 0;
    private String m_strDefenseArea;
    /**
     * Set once the user silences the alarm, or when the activity stops with the screen unlocked.
     * The timer task then skips its stop calls.
     */
    private boolean m_bIsStopFlag = false;
    /**
     * True once live video has been started. onResume uses it to start the video that onCreate
     * skipped while the screen was locked.
     */
    private boolean m_bIsPlayed = false;
    private Vibrator m_vibrator;
    private MediaPlayer m_mediaPlay;
    private Timer m_timer;
    private TimerTask m_task;
    private String m_strs32AlarmInformation = "";
    private String m_strUserName = "";
    private String m_strZoneName = "";
    private String m_strAlarmId = "";
    String m_strUserId = "";
    private ArrayList<String> m_arrayInfos;
    RealView m_real;
    Button m_btnAlarm;
    Button m_btnAlarmTwo;
    Button m_btnRecord;
    Dialog m_dialog;
    MaCustomDialog.Builder m_dialogBuilder;

    private LoadingDialog m_dialogWait = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_alarm);
        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));
        m_lvInfo = (ListView) findViewById(R.id.lv_info);

        Intent BootBroadcastIntent = getIntent();
        m_s32Ch = BootBroadcastIntent.getIntExtra("ALARM_CH", 0);
        m_strDefenseArea = getString(R.string.alarm_zone) + BootBroadcastIntent.getIntExtra("ALARM_ZONE", 0);

        m_strUserId = BootBroadcastIntent.getStringExtra("ALARM_USER_ID");
        // A non-empty user id is appended in parentheses. For example, name "Home" with id "12"
        // gives the alarm_name text followed by "Home(12)".
        if (m_strUserId.length() > 0) {
            m_strUserName =
                    getString(R.string.alarm_name) + BootBroadcastIntent.getStringExtra("ALARM_NAME") + "(" + BootBroadcastIntent.getStringExtra("ALARM_USER_ID") + ")";
        } else {
            m_strUserName = getString(R.string.alarm_name) + BootBroadcastIntent.getStringExtra("ALARM_NAME");
        }

        String strAlarmNum = BootBroadcastIntent.getStringExtra("ALARM_STATUS");
        m_strZoneName = getString(R.string.alarm_zone_name) + BootBroadcastIntent.getStringExtra("ALARM_ZONE_NAME");
        m_strAlarmId = BootBroadcastIntent.getStringExtra("ALARM_ID");

        // Default text when the ALARM_STATUS code cannot be resolved. Any exception thrown by the
        // lookup keeps this value and only logs the code.
        int s32AlarmInformationResId = R.string.alarm_wrong;
        try {
            s32AlarmInformationResId = AlarmDefined.ALARM.get(strAlarmNum);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "No this type strAlarmNum = " + strAlarmNum);
        }

        m_strs32AlarmInformation = getString(R.string.alarm_status) + getString(s32AlarmInformationResId);

        ViewUtil.setViewListener(this, R.id.layout_tips, m_clickListener);

        ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);

        ButtonUtil.setButtonListener(this, R.id.btn_ctrl, m_clickListener);

        ButtonUtil.setButtonListener(this, R.id.btn_arrow, m_clickListener);

        ButtonUtil.setButtonListener(this, R.id.btn_pic, m_clickListener);
        m_btnRecord = ButtonUtil.setButtonListener(this, R.id.btn_record, m_clickListener);
        m_btnAlarm = ButtonUtil.setButtonListener(this, R.id.btn_alarm, m_clickListener);
        m_btnAlarmTwo = ButtonUtil.setButtonListener(this, R.id.btn_alarmTwo, m_clickListener);

        m_arrayInfos = new ArrayList<String>();
        m_arrayInfos.add(m_strUserName);
        m_arrayInfos.add(m_strDefenseArea);
        m_arrayInfos.add(m_strs32AlarmInformation);
        m_arrayInfos.add(m_strZoneName);
        // The channel decides which one response button is shown and whether the fifth list line
        // says video is on or off. The NetManage check at the end of onCreate can hide both
        // buttons again.
        if (m_s32Ch != -1) {
            m_btnAlarm.setVisibility(View.VISIBLE);
            m_arrayInfos.add(getString(R.string.alarm_video_on));
        } else {
            m_btnAlarmTwo.setVisibility(View.VISIBLE);
            m_arrayInfos.add(getString(R.string.alarm_video_off));
        }

        // Every row is drawn by the stock layout and then recoloured to black text.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, m_arrayInfos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(Color.BLACK);
                return view;
            }
        };
        m_lvInfo.setAdapter(arrayAdapter);

        m_vibrator = (Vibrator) getApplication().getSystemService("vibrator");
        m_mediaPlay = MediaPlayer.create(this, R.raw.arm_sound);
        m_mediaPlay.setLooping(true);
        m_mediaPlay.start();
        // The pattern alternates off and on times, starting with off. The phone waits 100 ms,
        // vibrates 10 ms, pauses 100 ms and vibrates 1000 ms. Repeat index 1 then loops from the
        // 10 ms buzz until cancel is called.
        m_vibrator.vibrate(new long[] { 100, 10, 100, 1000 }, 1);
        m_timer = new Timer();

        // 20 秒后无人处理则停止报警声、震动和视频
        m_task = new TimerTask() {
            // Runs on the Timer's own thread 20000 ms after scheduling. m_real is assigned further
            // down in onCreate, well before that.
            public void run() {
                if (!m_bIsStopFlag) {

                    if (m_real.isPlay()) {
                        m_real.stopPlayReal();
                    }

                    m_mediaPlay.stop();
                    m_vibrator.cancel();
                }
            }
        };

        m_timer.schedule(m_task, 20000);

        m_real = new RealView(this);

        // The server address, port and type come from the logged-in account in MaSingleton. The
        // alarm's user id serves as both the id and the did.
        StructNetInfo warnNeyInfo = new StructNetInfo();
        warnNeyInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
        warnNeyInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
        warnNeyInfo.setId(m_strUserId);
        warnNeyInfo.setType(MaSingleton.getSingleton().getAccount().getType());
        warnNeyInfo.setDid(m_strUserId);
        warnNeyInfo.setCh(m_s32Ch);
        m_real.setNetInfo(warnNeyInfo);
        m_real.setShowBorder(false);
        // Tapping the video toggles playback, but only when the alarm has a channel.
        m_real.setOnViewCallBackListener(new RealView.OnViewCallBackListener() {

            @Override
            public void onCallBack(View v) {
                if (m_s32Ch != -1) {
                    if (m_real.isPlay()) {
                        m_real.stopPlayReal();
                    } else {
                        m_real.startRealPlay();
                    }
                }
            }

        });

        LinearLayout layout_video = (LinearLayout) findViewById(R.id.layout_video);
        layout_video.addView(m_real, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        // With the screen locked the video is not started here. m_bIsPlayed stays false, so
        // onResume starts it later.
        if (m_s32Ch != -1) {
        	if (!MaApplication.isScreenLocked()) {
	            m_real.startRealPlay();
	            m_bIsPlayed = true;
        	}
        } else {
            layout_video.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
        }
        // An empty Message has what 0 and lands in the handler's default branch, so it only
        // produces the handler's log line.
        m_handler.sendMessage(new Message());
        
        if (!NetManage.getSingleton().isNeedResponseAlarm()) {
        	m_btnAlarm.setVisibility(View.GONE);
        	m_btnAlarmTwo.setVisibility(View.GONE);
        }
        
        Log.d(TAG, "onCreate() finish");
    }

    /**
     * btn_ctrl and both alarm buttons silence sound and vibration and set m_bIsStopFlag. Only the
     * alarm buttons go on to ask for confirmation.
     */
    OnClickListener m_clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick");
            switch (v.getId()) {
                case R.id.btn_back:
                    if (m_dialogWait != null) {
                        m_dialogWait.dismiss();
                    }

                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

                    break;
                case R.id.btn_ctrl:
                    m_bIsStopFlag = true;
                    m_mediaPlay.stop();
                    m_vibrator.cancel();

                    break;
                case R.id.btn_pic:
                    Log.d(TAG, "btn_shotScreen");
                    
                    m_real.shotScreen();

                    break;
                case R.id.btn_record:
                    // The record button shows its selected background only when startRecordVideo
                    // returns 0. Any other result leaves the button unchanged.
                    if (!m_real.isRecord()) {
                        if (m_real.startRecordVideo() == 0) {
                            m_btnRecord.setBackgroundResource(R.drawable.video_replay_close_sel);
                        }
                    } else {
                        m_real.stopRecordVideo();
                        m_btnRecord.setBackgroundResource(R.drawable.video_replay_close);
                    }
                    break;
                case R.id.btn_alarm:
                    m_bIsStopFlag = true;
                    m_mediaPlay.stop();
                    m_vibrator.cancel();

                    ShowSureDialog();
                    break;
                case R.id.btn_alarmTwo:
                    m_bIsStopFlag = true;
                    m_mediaPlay.stop();
                    m_vibrator.cancel();

                    ShowSureDialog();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the user to confirm the alarm response. The positive button shows the wait dialog and
     * sends m_strAlarmId along with m_handler. The negative button only closes the dialog.
     */
    public void ShowSureDialog() {
        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        builder.setTitle(R.string.all_tips);
        builder.setMessage(R.string.alarm_sure);
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                m_dialogWait.show();
                NetManage.getSingleton().sendReceivingAlarm(m_handler, m_strAlarmId);
            }
        });
        builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles messages there.
     * Case 4120 is the reply to the response sent from ShowSureDialog.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "Message");
            switch (msg.what) {
                // 接警回复
                case 4120:
                    if (m_dialogWait != null) {
                        m_dialogWait.cancel();
                    }

                    finish();
                    Toast.makeText(MaAlarmOrgActivity.this, getString(R.string.all_ctrl_success), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Continues the video if it was paused in onStop or never started, but not while the
        // screen is locked. The base onResume has already run through super.
        if ((m_real.isPause() || !m_bIsPlayed) && !MaApplication.isScreenLocked()) {
            m_real.continueSubVideo();
            m_bIsPlayed = true;
        }
    }

    @Override
    protected void onStop() {
    	if (m_dialogWait != null) {
            m_dialogWait.dismiss();
        }
    	
    	if (m_real.isPlay()) {
            m_real.pauseSubVideo();
        }
    	
    	   // With the screen locked, sound and vibration keep going so the alarm still rings.
    	   // Otherwise leaving the screen stops them, and onResume does not restart the sound.
    	   if (!MaApplication.isScreenLocked()) {
	            m_bIsStopFlag = true;
	            m_mediaPlay.stop();
	            m_vibrator.cancel();
    	   }
    	
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        
        // Tears down the RealView before the base activity is destroyed.
        m_real.destroy();
        
        super.onDestroy();
    }


}
