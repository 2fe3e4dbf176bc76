/*
 * Door-lock screen where the user types a numeric PIN of up to eight digits on an on-screen keypad
 * and sends it with an open command for one device. On start it reads the device number from the
 * intent and asks NetManage for the device's action list. Replies come back to m_handler, which
 * stores the lock open and close command codes and only then sets mCanOperateNow. Pressing OK
 * calls sendCtrl, which builds a CtrlDev request from the stored command and the typed PIN. The
 * CtrlDev reply is checked in processCtrlOperation, which updates m_bIsOpen and shows a success or
 * failure toast.
 */
package com.control;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaDevDoorInputPwdActivity extends MaBaseActivity {
    /**
     * Control kinds passed to sendCtrl; CTRL_ON selects mCmdOpen and any other value selects
     * mCmdClose.
     */
    private static final int CTRL_ON = 1;
    private static final int CTRL_OFF = 2;

    private TextView tv_pwd;
    int mCtrlType;
    /**
     * mCmdOpen and mCmdClose hold the device's command codes learned from the GetDevActList reply
     * and stay 0 until then; mDevNo is the target device and mStatus is the status passed in by
     * the caller.
     */
    private int mCmdOpen, mCmdClose, mDevNo, mStatus;

    private LoadingDialog m_dialogWait;
    private TimerTask m_task;
    private Timer m_timer;
    /**
     * Digits typed so far, at most eight, mirrored into tv_pwd after each key press.
     */
    private StringBuilder mInputPwd;
    /**
     * False until a successful GetDevActList reply has filled in the command codes; sendCtrl
     * refuses to send while it is false.
     */
    private boolean mCanOperateNow;
    /**
     * Lock state as last set by a GetDevStatus or CtrlDev reply.
     */
    private boolean m_bIsOpen = false;
    /**
     * Last PIN entered in the dialog from dialogEditDevice, used to prefill its field the next
     * time.
     */
    private String m_strPwd = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_door_input_password);

        // 初始化页面相关变量及资源
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.dev_door));
        tv_pwd = (TextView) findViewById(R.id.tv_pwd);
        ButtonUtil.setButtonListener(this, R.id.btn_back, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_1, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_2, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_3, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_4, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_5, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_6, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_7, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_8, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_9, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_0, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_del, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_ok, listener);

        Intent intent = getIntent();
        mDevNo = intent.getIntExtra("DEVICE_NUMBER", -1);

        // -1 is the default when the caller passed no device number, so there is nothing to
        // control and the screen closes.
        if (mDevNo == -1)
        {
            finish();
            return;
        }

        mStatus = intent.getIntExtra("DEVICE_STATUS", 0);

        // The reply arrives asynchronously on m_handler; the wait dialog shown below stays up
        // until a GetDevActList reply dismisses it.
        NetManage.getSingleton().getDevActList(m_handler, mDevNo);
        mCanOperateNow = false;

        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));
        m_dialogWait.show();

        mInputPwd = new StringBuilder();
    }

    View.OnClickListener listener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            int nViewId = v.getId();

            switch (nViewId)
            {
            case R.id.btn_back:
                m_bIsActivityFinished = true;
                finish();
                MaDevDoorInputPwdActivity.this.overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
                break;
            // Removes the last digit. Only ASCII digits are ever appended, so the byte length
            // equals the character count: for "123" the length is 3 and deleteCharAt(2) leaves
            // "12". Nothing happens when the field is empty.
            case R.id.btn_del:
                if (mInputPwd.toString() != null && mInputPwd.toString().getBytes() != null && mInputPwd.toString().getBytes().length > 0)
                {
                    mInputPwd.deleteCharAt(mInputPwd.toString().getBytes().length - 1);
                    tv_pwd.setText(mInputPwd.toString());
                }
                break;
            // OK always sends an open command with the typed PIN, even an empty one; sendCtrl
            // itself shows a failure toast if the command codes are not known yet.
            case R.id.btn_ok:
                sendCtrl(CTRL_ON, mInputPwd.toString());
                break;
            default:
                // A digit is appended only while fewer than eight are entered, so a ninth press is
                // ignored, though the label is still refreshed.
                if (mInputPwd.toString() != null
                        && mInputPwd.toString().getBytes() != null
                            && mInputPwd.toString().getBytes().length < 8)
                {
                    switch (nViewId)
                    {
                        case R.id.btn_0:
                            mInputPwd.append(0);
                            break;
                        case R.id.btn_1:
                            mInputPwd.append(1);
                            break;
                        case R.id.btn_2:
                            mInputPwd.append(2);
                            break;
                        case R.id.btn_3:
                            mInputPwd.append(3);
                            break;
                        case R.id.btn_4:
                            mInputPwd.append(4);
                            break;
                        case R.id.btn_5:
                            mInputPwd.append(5);
                            break;
                        case R.id.btn_6:
                            mInputPwd.append(6);
                            break;
                        case R.id.btn_7:
                            mInputPwd.append(7);
                            break;
                        case R.id.btn_8:
                            mInputPwd.append(8);
                            break;
                         case R.id.btn_9:
                             mInputPwd.append(9);
                            break;
                        default:
                            break;
                    }
                }
                tv_pwd.setText(mInputPwd.toString());
                break;
            }
        }
    };

    // 消息处理
    Handler m_handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            int nWhat = msg.what;
            switch (nWhat)
            {
            // Replies from NetManage arrive with this what value and are told apart by the
            // document label; any other message is ignored.
            case 41222:

                StructDocument stDocument = (StructDocument) msg.obj;
                // A reply without a label cannot be routed, so it is dropped.
                if (stDocument.getLabel() == null)
                {
                    return;
                }
                if (stDocument.getLabel().equals("GetDevActList"))
                {
                    // Only the action-list reply closes the wait dialog opened in onCreate.
                    if (null != m_dialogWait)
                    {
                        m_dialogWait.dismiss();
                    }

                    StructDeviceAction stOperateResult = XmlDevice.parseDeviceInfoList(stDocument.getDocument(),
                            "GetDevActList");

                    // An error number other than "00" counts as failure; mCanOperateNow then stays
                    // false, and later OK presses end in the control-failed toast.
                    if (stOperateResult == null || stOperateResult.getmErrNo() == null
                            || !stOperateResult.getmErrNo().equals("00"))
                    {
                        UiUtil.showToastTips(R.string.all_refresh_data_fail);
                    }
                    else
                    {
                        List<StructDeviceAction.DeviceAction> listAction = stOperateResult.getmActionList();

                        // Scans every action. If a name occurs more than once the last one wins,
                        // and a missing name leaves its command code at 0.
                        for (int i = 0; i < listAction.size(); ++i)
                        {
                            StructDeviceAction.DeviceAction deviceAction = listAction.get(i);
                            if (deviceAction.getActionName() != null &&
                                deviceAction.getActionName().equals("lock_open"))
                            {
                                mCmdOpen = deviceAction.getmActionCmd();
                            }

                            if (deviceAction.getActionName() != null &&
                                deviceAction.getActionName().equals("lock_close"))
                            {
                                mCmdClose = deviceAction.getmActionCmd();
                            }
                        }
                        mCanOperateNow = true;
                    }
                }
                else if (stDocument.getLabel().equals(
                        "GetDevStatus"))
                {
                    StructDeviceAction stOperateResult = XmlDevice.parseDeviceInfoList(stDocument.getDocument(), "GetDevStatus");

                    if (stOperateResult == null || stOperateResult.getmErrNo() == null
                            || !stOperateResult.getmErrNo().equals("00"))
                    {
                        UiUtil.showToastTips(R.string.all_refresh_data_fail);
                    }
                    else
                    {
                        List<StructDeviceAction.DeviceAction> listAction = stOperateResult.getmActionList();

                        // Maps the reported action name onto m_bIsOpen: an "open_lock" entry sets
                        // it false and a "close_lock" entry sets it true, and the last matching
                        // entry decides.
                        for (int i = 0; i < listAction.size(); ++i)
                        {
                            StructDeviceAction.DeviceAction deviceAction = listAction.get(i);
                            if (deviceAction.getActionName() != null &&
                                deviceAction.getActionName().equals("open_lock"))
                            {
                                m_bIsOpen = false;
                            }
                            else if (deviceAction.getActionName() != null  &&
                                      deviceAction.getActionName().equals("close_lock"))
                            {
                                m_bIsOpen = true;
                            }
                        }
                    }
                }
                else if ( stDocument.getLabel().equals( "CtrlDev") )
                {
                    // The control reply is parsed into a key-to-value map and checked against this
                    // screen's device.
                    HashMap<String,String> hashMap = XmlDevice.parseThird( stDocument.getDocument() );
                    processCtrlOperation(hashMap);
                }

                break;

            default:
                break;
            }
        }
    };

    /**
     * Sends a CtrlDev request for mDevNo, but only once the command codes are known; otherwise it
     * just shows the control-failed toast. Each value is written as a type prefix, a "|" and the
     * value, and the password prefix carries its length, so "1234" becomes "STR,4|1234". The key
     * array fixes the order of fields in the request. The reply comes back to m_handler under the
     * CtrlDev label.
     */
    private void sendCtrl(int nCtrlType,String strPwd)
    {
        if (mCanOperateNow)
        {
            HashMap<String, String> hmSend = new HashMap<String, String>();
            // Index is always sent as 0.
            hmSend.put("Index", "S32,0,2147483648|0");
            hmSend.put("DevNo", "S32,0,2147483648|" + mDevNo);

            if (nCtrlType == CTRL_ON)
            {
                hmSend.put("Ctrl", "S32,0,2147483648|" + mCmdOpen);
            }
            else
            {
                hmSend.put("Ctrl", "S32,0,2147483648|" + mCmdClose);
            }

            hmSend.put("Pwd", "STR" + "," + strPwd.length() + "|" + strPwd);

            NetManage.getSingleton().ReqSimpleSet(m_handler,
                "Home",
                "CtrlDev",
                hmSend,
                new String[]{"Index", "DevNo", "Ctrl", "Pwd"});
        }
        else
        {
            UiUtil.showToastTips( R.string.all_ctrl_fail );
        }
    }

    /**
     * Shows a dialog with a number-only field prefilled with the last PIN. Confirming trims the
     * text, stores it in m_strPwd and passes it to sendCtrl with the given control kind;
     * cancelling sends nothing.
     */
    private void dialogEditDevice(final int nCtrlType)
    {
        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(MaDevDoorInputPwdActivity.this);
        View layout = inflater.inflate(R.layout.dialog_area, null);
        builder.setTitle(R.string.input_pwd);

        final EditText editPwd = (EditText) layout.findViewById(R.id.edt_areaName);
        editPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        editPwd.setText(m_strPwd);

        TextView tv = (TextView)layout.findViewById(R.id.tv_name);
        tv.setText(this.getString(R.string.create_psw));

        builder.setView(layout);
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                m_strPwd = editPwd.getText().toString();
                if (m_strPwd != null)
                {
                    m_strPwd = m_strPwd.trim();
                    sendCtrl(nCtrlType,m_strPwd);
                }
            }
        });
        builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        MaCustomDialog customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Handles the CtrlDev reply, where an error code other than "00" shows the failure toast. On
     * success the reply must carry DevNo, Index and Ctrl, or nothing is shown; if any of them is
     * not a number, the failure toast is shown.
     */
    private void processCtrlOperation( HashMap<String,String> hashMap )
    {
        String strErr = XmlDevice.getLabelResult( hashMap.get( "Err" ) );
        if (strErr == null || !strErr.equals("00"))
        {
            UiUtil.showToastTips( R.string.all_ctrl_fail );
        }
        else
        {
            if (hashMap.containsKey("DevNo") && hashMap.containsKey("Index") && hashMap.containsKey("Ctrl"))
            {
                int nDevNo = 0;
                int nIndex = -1;
                int nCtrl = -1;
                try
                {
                    nDevNo = Integer.parseInt(XmlDevice.getLabelResult(hashMap.get("DevNo")));
                    nIndex = Integer.parseInt(XmlDevice.getLabelResult(hashMap.get("Index")));
                    nCtrl = Integer.parseInt(XmlDevice.getLabelResult(hashMap.get("Ctrl")));
                }
                catch (NumberFormatException e)
                {
                    UiUtil.showToastTips(R.string.all_ctrl_fail);
                    return;
                }

                // A reply for another device is reported as a failure.
                if (nDevNo == mDevNo)
                {
                    // With an index of 0 or more, the returned command sets the lock state: the
                    // close code gives false, the open code gives true, and any other code gives
                    // false. The close code is checked first, so while both codes are still 0 a
                    // command of 0 counts as closed.
                    if (nIndex >= 0)
                    {
                        if (nCtrl == mCmdClose)
                        {
                            m_bIsOpen = false;
                        }
                        else if (nCtrl == mCmdOpen)
                        {
                            m_bIsOpen = true;
                        }
                        else
                        {
                            m_bIsOpen = false;
                        }
                    }
                    UiUtil.showToastTips(R.string.all_ctrl_success);
                }
                else
                {
                    UiUtil.showToastTips(R.string.all_ctrl_fail);
                }
            }
        }
    }
}
