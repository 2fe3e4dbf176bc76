/*
 * Gas detector screen for one device: it shows the detector's system state and gas alarm state and
 * lets the user send reset, test and close commands. On start it reads the device number from the
 * intent and the control type from SmartDeviceManage, then requests both the action list and the
 * current status. All replies reach m_handler, which routes them by document label. The
 * action-list reply supplies the three command codes and enables the buttons through
 * mCanOperateNow. Status replies update the coloured circle and texts, and CtrlDev replies are
 * checked in processCtrlOperation.
 */
package com.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDocument;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.HashMap;
import java.util.List;

public class MaDevGasActivity extends MaBaseActivity {

    private int mDevNo;
    /**
     * Command codes taken from the gas_test, gas_close and gas_reset actions; they stay 0 until
     * the action list arrives.
     */
    private int mCmdMonitorOn, mCmdMonitorOff, mCmdInit;
    private TextView mTemp;
    private LoadingDialog m_dialogWait;
    /**
     * False until a successful action-list reply; the test, close and reset buttons do nothing
     * while it is false.
     */
    private boolean mCanOperateNow;
    TextView m_tvGasStatus;
    TextView mCurrentStatusTips;
    private View mCircle;
    /**
     * Control type of the device as stored in SmartDeviceManage; stays 0 when the device is not
     * found there.
     */
    private int mControlType;
    /**
     * Texts for the system state, indexed by the reported state value minus one.
     */
    private String[] mGasStatusArray;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_dev_wifi_gas);

        // 初始化页面相关变量及资源
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.device_wifi_gas));
        ButtonUtil.setButtonListener( this, R.id.btn_refresh, m_listener).setVisibility(View.VISIBLE);
        mCurrentStatusTips = (TextView) findViewById(R.id.tv_current_status);
        // Hidden until a status reply carries a valid system state.
        mCurrentStatusTips.setVisibility(View.INVISIBLE);
        m_tvGasStatus = (TextView) findViewById(R.id.tv_gas_status);
        mGasStatusArray = getResources().getStringArray(R.array.WifiGasStatusOption);
        ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_on, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_off, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_init, m_listener);

        mCircle =  ViewUtil.setViewListener(this, R.id.view_circle, m_listener);
        Intent intent = getIntent();
        mDevNo = intent.getIntExtra("DEVICE_NUMBER", -1);

        // -1 means the caller passed no device number, so the screen closes.
        if (mDevNo == -1)
        {
            finish();
            return;
        }

        StructDevice stDevice = SmartDeviceManage.getSingleton().getDeviceByNo( mDevNo );
        if ( stDevice != null )
        {
            mControlType = stDevice.getCtrlType();
        }

        // Both requests are sent at once; the first reply of either kind dismisses the wait
        // dialog.
        NetManage.getSingleton().getDevActList( m_handler, mDevNo );
        NetManage.getSingleton().getDevStatus( m_handler, mDevNo );

        m_dialogWait = new LoadingDialog( this ); //加载loading对话框
        m_dialogWait.setText(getString(R.string.all_please_wait));
        m_dialogWait.show();

        mCanOperateNow = false;
    }

    View.OnClickListener m_listener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            int nViewId = v.getId();

            switch ( nViewId )
            {
            // Sets m_bIsActivityFinished before finishing so that replies still in flight are
            // ignored by m_handler.
            case R.id.btn_back:
            {
                if (null != m_dialogWait)
                {
                    m_dialogWait.dismiss();
                }
                m_bIsActivityFinished = true;
                finish();
                MaDevGasActivity.this.overridePendingTransition( R.anim.slide_left_in, R.anim.slide_right_out );
            }
            break;
            // The control buttons are silently ignored until the command codes are known.
            case R.id.btn_init:
            {
                if (mCanOperateNow)
                {
                    NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, mCmdInit );
                }
            }
            break;
            case R.id.btn_on:
                if (mCanOperateNow)
                {
                    NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, mCmdMonitorOn );
                }
                break;
            case R.id.btn_off:
                if (mCanOperateNow)
                {
                    NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, mCmdMonitorOff );
                }
                break;
            // Refresh shows the wait dialog again until the next reply, whereas tapping the circle
            // requests status without it.
            case R.id.btn_refresh:
                NetManage.getSingleton().getDevStatus(m_handler, mDevNo);
                m_dialogWait.show();
                break;
            case R.id.view_circle:
                NetManage.getSingleton().getDevStatus(m_handler, mDevNo);
                break;
            }
        }
    };

    // 消息处理
    Handler m_handler = new Handler()
    {
        public void handleMessage( Message msg )
        {
            super.handleMessage(msg);

            // Replies arriving after the back button was pressed are dropped, so the closing
            // screen is not updated.
            if ( m_bIsActivityFinished )
            {
                return;
            }
            Bundle bundle = msg.getData();
            int nWhat = msg.what;

            switch ( nWhat )
            {
            // Any reply with this what value, whatever its label, closes the wait dialog.
            case 41222:
                if ( m_dialogWait != null)
                {
                    m_dialogWait.dismiss();
                }

                StructDocument stDocument = (StructDocument)msg.obj;
                if ( stDocument.getLabel() == null )
                {
                    return;
                }
                Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());

                if ( stDocument.getLabel().equals( "GetDevActList" ))
                {
                    StructDeviceAction stOperateResult = XmlDevice.parseDeviceInfoList( stDocument.getDocument(), "GetDevActList" );
                    if ( stOperateResult == null || stOperateResult.getmErrNo() == null ||
                            !stOperateResult.getmErrNo().equals("00") )
                    {
                        UiUtil.showToastTips( R.string.all_refresh_data_fail);
                    }
                    else
                    {
                        List<StructDeviceAction.DeviceAction> listAction = stOperateResult.getmActionList();
                        // Maps each known action name to its command code; a later entry with the
                        // same name overwrites an earlier one.
                        for ( int i = 0; i < listAction.size(); ++i )
                        {
                            StructDeviceAction.DeviceAction deviceAction = listAction.get( i );
                            if ( deviceAction.getActionName() != null && deviceAction.getActionName().equals("gas_reset") )
                            {
                                mCmdInit = deviceAction.getmActionCmd();
                            }
                            if ( deviceAction.getActionName() != null && deviceAction.getActionName().equals( "gas_test" ))
                            {
                                mCmdMonitorOn = deviceAction.getmActionCmd();
                            }
                            if ( deviceAction.getActionName() != null && deviceAction.getActionName().equals( "gas_close" ))
                            {
                                mCmdMonitorOff = deviceAction.getmActionCmd();
                            }
                        }

                        mCanOperateNow = true;
                    }
                }
                else if ( stDocument.getLabel().equals("GetDevStatus") )
                {
                    StructDeviceAction stOperateResult = XmlDevice.parseDeviceInfoList(stDocument.getDocument(), "GetDevStatus");
                    if (stOperateResult == null || stOperateResult.getmErrNo() == null ||
                            !stOperateResult.getmErrNo().equals("00"))
                    {
                        UiUtil.showToastTips(R.string.all_refresh_data_fail);
                    }
                    else
                    {
                        List<StructDeviceAction.DeviceAction> listAction = stOperateResult.getmActionList();
                        // Holds the text last chosen in this loop and is shared between the system
                        // and gasStatus entries.
                        String strTemp =  null;
                        for ( int i = 0; i < listAction.size(); ++i )
                        {
                            StructDeviceAction.DeviceAction deviceAction = listAction.get( i );
                            if ( deviceAction.getActionName() != null && deviceAction.getActionName().equals( "temp" ))
                            {
                                int temp = deviceAction.getIntStatus();
                            }
                            else if ( deviceAction.getActionName() != null && deviceAction.getActionName().equals( "system" ))
                            {
                                int index = deviceAction.getIntStatus();
                                // The state value is 1-based: value 1 shows the first array entry,
                                // and values of 0 or past the array end are ignored. Values 4 and
                                // 5 switch the circle to the alarm drawable, and any other valid
                                // value switches it to the safe one.
                                if(index-1>=0&&index-1<mGasStatusArray.length){
                                    strTemp = mGasStatusArray[index-1];
                                     if (index == 4 || index == 5) {
                                        mCircle.setBackgroundResource(R.drawable.status_alarm);
                                    }else{
                                         mCircle.setBackgroundResource(R.drawable.status_safe);
                                     }
                                    mCurrentStatusTips.setText(strTemp);
                                    mCurrentStatusTips.setVisibility(View.VISIBLE);
                                }
                            }else if ( deviceAction.getActionName() != null && deviceAction.getActionName().equals( "gasStatus" )) {
                                int alarm = deviceAction.getIntStatus();
                                // 0 shows the normal text and 1 the alarm text. Any other value
                                // leaves strTemp as it was, so the label shows the system text
                                // from an earlier entry, or null.
                                if (alarm == 0) { //正常
                                    strTemp = getString(R.string.dev_status_normal);
                                } else if (alarm == 1) {
                                    strTemp = getString(R.string.dev_status_alarm);
                                }
                                m_tvGasStatus.setText(getString(R.string.gas_device_state) + strTemp);
                            }
                        }
                    }

                }
                else if ( stDocument.getLabel().equals( "CtrlDev") )
                {
                    HashMap<String,String> hashMap = XmlDevice.parseThird( stDocument.getDocument() );

                    processCtrlOperation(hashMap);
                }
                break;
            }
        }
    };

    /**
     * Handles the CtrlDev reply, where an error code other than "00" shows the failure toast. On
     * success the toast appears only when the reply names this screen's device. A reply without
     * DevNo, with a non-numeric DevNo or for another device shows nothing.
     */
    private void processCtrlOperation( HashMap<String,String> hashMap )
    {
        String strErr = XmlDevice.getLabelResult( hashMap.get( "Err" ));
        if ( strErr == null || !strErr.equals("00") )
        {
            UiUtil.showToastTips( R.string.all_ctrl_fail);
        }
        else
        {
            if ( hashMap.containsKey( "DevNo" ) )
            {
                int nDevNo = 0;
                try
                {
                    nDevNo = Integer.parseInt( XmlDevice.getLabelResult(hashMap.get( "DevNo" )));
                }
                catch ( NumberFormatException e )
                {
                    return;
                }

                if ( nDevNo == mDevNo )
                {
                    UiUtil.showToastTips( R.string.all_ctrl_success);
                }
            }
        }
    }

    /**
     * Closes the wait dialog when the screen stops, so it is not left showing over a stopped
     * activity.
     */
    @Override
    protected void onStop()
    {
        if (null != m_dialogWait)
        {
            m_dialogWait.dismiss();
        }

        super.onStop();
    }
}
