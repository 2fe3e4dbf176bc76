/*
 * Shows and edits the timer of one scene held on a device. On create it reads the scene number
 * from the intent and sends a GetScenceTimer request through NetManage. The reply comes back on
 * m_handler and fills in the time, the weekday mask and the enable switch. The time dialog edits a
 * working weekday mask and wheel values, and only its OK button copies them into the committed
 * fields. Save sends those committed fields as EditScenceTimer, and a success reply closes the
 * activity with RESULT_OK.
 */
package com.control;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.LoadingDialog;
import com.view.SlipButton;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.util.StringUtil;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;
import com.util.WheelUtil;

import java.util.Calendar;
import java.util.HashMap;

public class MaControlEditSceneTimerActivity extends MaBaseActivity {

    private TextView mTextHour, mTextTimer;
    private SlipButton mEnableTimer;
    private int mActivityType;
    private int mSceneNum;// 编辑对象
    private String mSceneName;
    private int mSceneType;
    private int mSceneCtrlType;
    /**
     * Both start at 0, so the screen shows 00:00 until a GetScenceTimer reply supplies the
     * device's time.
     */
    private int mHour = 0;
    private int mMin = 0;
    /**
     * Holds the whole typed label "S32,0,2147483647|minutes" and is sent as Time without change;
     * after a reply it holds the device's raw Time string.
     */
    private String mTimerHourMin;// 时间离零点的分钟
    /**
     * Label names passed with EditScenceTimer, loaded from resources in initData.
     */
    private String[] mEditScenceTimerLabel;
    /**
     * One map is reused for both requests and cleared before each, so Get labels never leak into
     * an Edit request.
     */
    private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();

    private LoadingDialog m_dialogWait = null;

    private Dialog m_winDialog;
    private View m_ivNum1, m_ivNum2, m_ivNum3, m_ivNum4, m_ivNum5, m_ivNum6, m_ivNum7;
    private WheelUtil m_wheelUtil;

    /**
     * Working weekday mask that the dialog icons change; bit 0x01 is icon 1 up to bit 0x40 for
     * icon 7.
     */
    private int m_loopVal;
    /**
     * Committed mask that is shown and saved; 0 means no weekday is selected.
     */
    private int m_loopValOk;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_timer);

        m_loopValOk = 0;

        Intent intent = getIntent();
        mActivityType = intent.getIntExtra("ACTIVITY_TYPE", 0);
        mSceneNum = intent.getIntExtra("SCENE_NUM", 0);
        mSceneName = intent.getStringExtra("SCENE_NAME");
        mSceneType = intent.getIntExtra("SCENE_TYPE", 0);
        mSceneCtrlType = intent.getIntExtra("SCENE_CONTROL_TYPE", 0);
        // initView must run first because initData writes to mTextHour, and getSceneTimer shows
        // m_dialogWait, which initView creates.
        initView();
        initData();

        getSceneTimer();
    }

    private void initView() {
        ViewUtil.setViewListener(this, R.id.btn_save, m_listener);
        ViewUtil.setViewListener(this, R.id.btn_back, m_listener);
        ViewUtil.setViewListener(this, R.id.layout_edit_timer, m_listener);

        mTextHour = (TextView) findViewById(R.id.tv_hour);
        mTextTimer = (TextView) findViewById(R.id.tv_timer);
        mEnableTimer = (SlipButton) findViewById(R.id.sbtn_enable);
        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));
    }

    private void initData() {

        m_loopValOk = 0;

        mEditScenceTimerLabel = getResources().getStringArray(R.array.EditScenceTimerLabel);

        // With the initial 0:00 this gives "S32,0,2147483647|0"; 7:30 would give 450.
        mTimerHourMin = String.format("S32,0,2147483647|%s", mHour * 60 + mMin);

        mTextHour.setText(String.format("%02d:%02d", mHour, mMin));
    }

    // 获取情景定时器
    private void getSceneTimer() {
        if (mEditMapLabel != null) {
            mEditMapLabel.clear();
            // The scene number goes out as a typed label; the last argument names ScenceNo as the
            // only label of the request.
            mEditMapLabel.put("ScenceNo", "S32,0,255|" + mSceneNum);
            NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetScenceTimer", mEditMapLabel,
                    new String[] { "ScenceNo" });
            // The handler dismisses this once any reply with a label arrives.
            m_dialogWait.show();
        }
    }

    /**
     * Returns silently unless Err gives "00" and ScenceNo equals mSceneNum, so a reply for another
     * scene changes nothing. Time, WorkDay and EnTimer are each applied only if present.
     */
    private void processGetSceneTimer(StructDocument structDocument) {
        HashMap<String, String> mapLabel = XmlDevice.parseThird(structDocument.getDocument());

        if (XmlDevice.getLabelResult((mapLabel.get("Err"))) == null) {
            return;
        }
        if (!(XmlDevice.getLabelResult((mapLabel.get("Err"))).equals("00"))) {
            return;
        }
        if ((mapLabel.containsKey("ScenceNo"))
                && (!(mapLabel.get("ScenceNo") == null))) {

            if (XmlDevice.getStringIntValue(mapLabel.get("ScenceNo")) != mSceneNum)
                return;

            if ((mapLabel.containsKey("Time")) && (!(mapLabel.get("Time") == null))) {
                // 得到离零点的分钟数
                int hourMin = 0;
                String strTime = XmlDevice.getStrResult(mapLabel.get("Time"));
                try {
                    // A non-numeric time returns at once, so WorkDay and EnTimer from the same
                    // reply are not applied either.
                    hourMin = Integer.parseInt(strTime);
                } catch (Exception e) {
                    return;
                }
                // For example 450 gives mHour 7 and mMin 30, shown as "07:30".
                mHour = hourMin / 60;
                mMin = hourMin - mHour * 60;
                // Keeps the device's raw typed string, so Save resends it unless the dialog
                // commits a new time.
                mTimerHourMin = mapLabel.get("Time");
                mTextHour.setText(String.format("%02d:%02d", mHour, mMin));
            }

            if ((mapLabel.containsKey("WorkDay")) && (!(mapLabel.get("WorkDay") == null))) {
                // Both masks are set, so the dialog opens with the device's days.
                m_loopValOk = StringUtil.putXmlToInteger(mapLabel.get("WorkDay"));
                m_loopVal = m_loopValOk;
                mTextTimer.setText(StringUtil.getWeekDaysString(m_loopValOk));
            }

            if ((mapLabel.containsKey("EnTimer")) && (!(mapLabel.get("EnTimer") == null))) {
                String enTimer = XmlDevice.getStrResult(mapLabel.get("EnTimer"));
                // Any value other than "T", null included, turns the switch off.
                if (enTimer != null && enTimer.equals("T")) {
                    mEnableTimer.setCheck(true);
                } else {
                    mEnableTimer.setCheck(false);
                }
            }

        } else {
            return;
        }
    }

    // 保存
    private void saveEditTimer() {
        if (mEditMapLabel != null) {
            mEditMapLabel.clear();

            mEditMapLabel.put("ScenceNo", "S32,0,255|" + mSceneNum);
            // The switch is read when Save is pressed, not when it is toggled.
            mEditMapLabel.put("EnTimer", mEnableTimer.isSelect() ? "BOL|T" : "BOL|F");
            mEditMapLabel.put("Time", mTimerHourMin);
            // StringUtil writes the committed mask as 7 bits.
            mEditMapLabel.put("WorkDay", StringUtil.putXmlBitData(m_loopValOk, 7));

            String strWorkMode = null;
            // WorkMode is 1 whenever any day bit is set and 0 otherwise; a mask of 0x05 gives 1.
            if (m_loopValOk > 0) {
                strWorkMode = "S32,0,1|1";
            } else {
                strWorkMode = "S32,0,1|0";
            }
            mEditMapLabel.put("WorkMode", strWorkMode);

            // DateTime is the current local time as year.month.day.hour.minute with seconds forced
            // to 00. Date.getMonth is zero-based, hence the +1.
            Calendar c = Calendar.getInstance();
            String strDate = String.format("DTA,19|%04d.%02d.%02d.%02d.%02d.%02d", c.get(Calendar.YEAR),
                    c.getTime().getMonth() + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                    c.getTime().getMinutes(), 0);

            mEditMapLabel.put("DateTime", strDate);
            NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "EditScenceTimer", mEditMapLabel,
                    mEditScenceTimerLabel);
            m_dialogWait.show();
        }
    }

    // 设置定时信息
    private void showTimerDialog() {

        // The layout is inflated again on each call, and the icon fields are rebound to the new
        // views so the listener and initWeekdayLoop act on the open dialog.
        View layout = getLayoutInflater().inflate(R.layout.dialog_select_timer, null);
        m_ivNum1 = ViewUtil.setViewListener(layout, R.id.iv_num1, m_listener);
        m_ivNum2 = ViewUtil.setViewListener(layout, R.id.iv_num2, m_listener);
        m_ivNum3 = ViewUtil.setViewListener(layout, R.id.iv_num3, m_listener);
        m_ivNum4 = ViewUtil.setViewListener(layout, R.id.iv_num4, m_listener);
        m_ivNum5 = ViewUtil.setViewListener(layout, R.id.iv_num5, m_listener);
        m_ivNum6 = ViewUtil.setViewListener(layout, R.id.iv_num6, m_listener);
        m_ivNum7 = ViewUtil.setViewListener(layout, R.id.iv_num7, m_listener);
        // The working mask is reset from the committed one, so edits from a cancelled dialog are
        // dropped here.
        m_loopVal = m_loopValOk;
        initWeekdayLoop(m_loopValOk);

        m_wheelUtil = new WheelUtil(layout);
        m_wheelUtil.setCurrentHour(mHour);
        m_wheelUtil.setCurrentMinute(mMin);
        // The current hour and minute are set before initHourMinute, so the wheels open on the
        // shown time.
        m_wheelUtil.initHourMinute();
        m_wheelUtil.setMode(1);
        m_wheelUtil.setVisibleItems(3);
        m_wheelUtil.setTimeLabel(getString(R.string.all_hour), getString(R.string.all_miniture),
                getString(R.string.all_second));

        Button rebootOK = (Button) layout.findViewById(R.id.btn_ok);
        rebootOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK commits the wheel time, rebuilds the Time label and copies the working mask
                // into the committed one. Nothing is sent until Save.
                m_winDialog.dismiss();

                mHour = m_wheelUtil.gethours();
                mMin = m_wheelUtil.getmins();
                mTimerHourMin = String.format("S32,0,2147483647|%s", mHour * 60 + mMin);

                m_loopValOk = m_loopVal;

                mTextHour.setText(String.format("%02d:%02d", mHour, mMin));
                mTextTimer.setText(StringUtil.getWeekDaysString(m_loopValOk));
            }
        });

        Button rebootCancel = (Button) layout.findViewById(R.id.btn_no);
        rebootCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves mHour, mMin and m_loopValOk as they were.
                m_winDialog.dismiss();
            }
        });

        m_winDialog = new Dialog(this, R.style.myDialogTheme);
        m_winDialog.setContentView(layout);
        m_winDialog.show();
    }

    /**
     * Sets each of the seven icons from one bit, 0x01 for icon 1 up to 0x40 for icon 7; 0x41
     * selects icons 1 and 7. The m_ivNum fields must already be bound, as done in showTimerDialog.
     */
    private void initWeekdayLoop(int loopVal) {

        if ((loopVal & 0x01) == 0x01) {
            ((ImageView) m_ivNum1).setImageResource(R.drawable.num1_sel);
        } else {
            ((ImageView) m_ivNum1).setImageResource(R.drawable.num1);
        }

        if ((loopVal & 0x02) == 0x02) {
            ((ImageView) m_ivNum2).setImageResource(R.drawable.num2_sel);
        } else {
            ((ImageView) m_ivNum2).setImageResource(R.drawable.num2);
        }

        if ((loopVal & 0x04) == 0x04) {
            ((ImageView) m_ivNum3).setImageResource(R.drawable.num3_sel);
        } else {
            ((ImageView) m_ivNum3).setImageResource(R.drawable.num3);
        }

        if ((loopVal & 0x08) == 0x08) {
            ((ImageView) m_ivNum4).setImageResource(R.drawable.num4_sel);
        } else {
            ((ImageView) m_ivNum4).setImageResource(R.drawable.num4);
        }

        if ((loopVal & 0x10) == 0x10) {
            ((ImageView) m_ivNum5).setImageResource(R.drawable.num5_sel);
        } else {
            ((ImageView) m_ivNum5).setImageResource(R.drawable.num5);
        }

        if ((loopVal & 0x20) == 0x20) {
            ((ImageView) m_ivNum6).setImageResource(R.drawable.num6_sel);
        } else {
            ((ImageView) m_ivNum6).setImageResource(R.drawable.num6);
        }

        if ((loopVal & 0x40) == 0x40) {
            ((ImageView) m_ivNum7).setImageResource(R.drawable.num7_sel);
        } else {
            ((ImageView) m_ivNum7).setImageResource(R.drawable.num7);
        }
    }

    private void backToPreActivity() {
        // Marked first so replies that arrive late are ignored by m_handler.
        m_bIsActivityFinished = true;
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * One listener serves the screen buttons and the dialog's day icons and dispatches on the view
     * id.
     */
    View.OnClickListener m_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_back:
                    // Back closes without a result and without saving.
                    m_bIsActivityFinished = true;
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    break;

                case R.id.btn_save:
                    saveEditTimer();
                    break;

                case R.id.layout_edit_timer:
                    showTimerDialog();
                    break;

                case R.id.iv_num1:
                    // Each icon case toggles one bit: an AND mask with the other six of seven bits
                    // set clears it, and OR sets it. With m_loopVal 0x03, a tap on icon 1 gives
                    // 0x02. The AND masks also drop any bit above 0x40.
                    if ((m_loopVal & 0x01) == 0x01) {
                        ((ImageView) m_ivNum1).setImageResource(R.drawable.num1);
                        m_loopVal = m_loopVal & 0x7e;
                    } else {
                        ((ImageView) m_ivNum1).setImageResource(R.drawable.num1_sel);
                        m_loopVal = m_loopVal | 0x01;
                    }
                    break;

                case R.id.iv_num2:
                    if ((m_loopVal & 0x02) == 0x02) {
                        ((ImageView) m_ivNum2).setImageResource(R.drawable.num2);
                        m_loopVal = m_loopVal & 0x7d;
                    } else {
                        ((ImageView) m_ivNum2).setImageResource(R.drawable.num2_sel);
                        m_loopVal = m_loopVal | 0x02;
                    }
                    break;

                case R.id.iv_num3:
                    if ((m_loopVal & 0x04) == 0x04) {
                        ((ImageView) m_ivNum3).setImageResource(R.drawable.num3);
                        m_loopVal = m_loopVal & 0x7b;
                    } else {
                        ((ImageView) m_ivNum3).setImageResource(R.drawable.num3_sel);
                        m_loopVal = m_loopVal | 0x04;
                    }
                    break;

                case R.id.iv_num4:
                    if ((m_loopVal & 0x08) == 0x08) {
                        ((ImageView) m_ivNum4).setImageResource(R.drawable.num4);
                        m_loopVal = m_loopVal & 0x77;
                    } else {
                        ((ImageView) m_ivNum4).setImageResource(R.drawable.num4_sel);
                        m_loopVal = m_loopVal | 0x08;
                    }
                    break;

                case R.id.iv_num5:
                    if ((m_loopVal & 0x10) == 0x10) {
                        ((ImageView) m_ivNum5).setImageResource(R.drawable.num5);
                        m_loopVal = m_loopVal & 0x6f;
                    } else {
                        ((ImageView) m_ivNum5).setImageResource(R.drawable.num5_sel);
                        m_loopVal = m_loopVal | 0x10;
                    }
                    break;

                case R.id.iv_num6:
                    if ((m_loopVal & 0x20) == 0x20) {
                        ((ImageView) m_ivNum6).setImageResource(R.drawable.num6);
                        m_loopVal = m_loopVal & 0x5f;
                    } else {
                        ((ImageView) m_ivNum6).setImageResource(R.drawable.num6_sel);
                        m_loopVal = m_loopVal | 0x20;
                    }
                    break;

                case R.id.iv_num7:
                    if ((m_loopVal & 0x40) == 0x40) {
                        ((ImageView) m_ivNum7).setImageResource(R.drawable.num7);
                        m_loopVal = m_loopVal & 0x3f;
                    } else {
                        ((ImageView) m_ivNum7).setImageResource(R.drawable.num7_sel);
                        m_loopVal = m_loopVal | 0x40;
                    }
                    break;

            }
        }

    };

    /**
     * Receives NetManage replies for both requests; the label of the StructDocument tells them
     * apart.
     */
    private Handler m_handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
            // Once the activity is finishing, every message is dropped.
            if (m_bIsActivityFinished == true) {
                return false;
            }
            switch (msg.what) {
                // Only message code 41222 is handled; other codes fall to default and do nothing.
                case 41222:
                    StructDocument obj = (StructDocument) (msg.obj);
                    String strLabel = obj.getLabel();
                    // A reply without a label returns before the wait dialog is dismissed.
                    if (obj.getLabel() == null) {
                        return false;
                    }

                    if(m_dialogWait != null) {
                        m_dialogWait.dismiss();
                    }

                    // 获取情景定时器
                    if (strLabel.equals("GetScenceTimer")) {
                        processGetSceneTimer(obj);
                    }
                    // 编辑情景定时器
                    else if (strLabel.equals("EditScenceTimer")) {
                        HashMap<String, String> mapLabel = XmlDevice.parseThird(obj.getDocument());

                        // On success it shows a toast and closes with RESULT_OK; on failure it
                        // shows a toast and stays, so the user can save again.
                        if (XmlDevice.getLabelResult((mapLabel.get("Err"))) != null
                                && XmlDevice.getLabelResult((mapLabel.get("Err"))).equals("00")) {
                            UiUtil.showToastTips(R.string.all_ctrl_success);
                            backToPreActivity();
                        } else {
                            UiUtil.showToastTips(R.string.all_ctrl_fail);
                        }

                    }

                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

}
