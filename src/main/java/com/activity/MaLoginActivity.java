/*
 * Login screen. It loads the remembered or most recent account from the local account database
 * into the user-id label and password field, and lets the user pick another stored account from a
 * drop-down popup. Login runs in a background task, which resolves the account's host to an IP
 * when needed and builds a StructNetInfo for NetManage together with m_handler. Results arrive as
 * messages to m_handler, which shows a failure toast, starts further requests, or calls
 * LoginSucess. A one-shot 15-second timer posts UPDATE_UI to the same handler to retry while
 * m_bIsLoginSuccess is false, and m_account is the shared state filled by initAccount, the popup
 * listener and the login task.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.MaApplication;
import com.adapter.AdapterAccount;
import com.android.LoadingDialog;
import com.database.MaDataBase;
import com.database.UserDataBase;
import com.seldeto.api.NetCore;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.network.NetSingleton;
import com.bratato.R;
import com.tech.struct.StructNetInfo;
import com.tech.util.StringUtil;
import com.util.PermissionUtil;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页面
 * Login Page
 */
public class MaLoginActivity extends Activity {

    /**
     * Posted by Task into the same switch in m_handler that handles network result codes, so it
     * must differ from 4096, 4129, 39424, 4660, 49671 and 36873.
     */
    private final static int UPDATE_UI = 0x3333;

    /**
     * Created in initDb, which onCreate calls before initAccount; initAccount and updataAdapter
     * both read from it, so that order must hold.
     */
    private MaDataBase m_dataBase;

    /**
     * Both are created anew for each login attempt in doInBackground and cancelled by
     * stopTimeTask; a cancelled java.util.Timer cannot schedule again, which is why they are not
     * reused.
     */
    private Timer m_timer;
    private Task m_task;

    /**
     * Set by the login task before NetManage.login is called; the handler later reads its id for
     * the platform user-info request.
     */
    private StructNetInfo m_stNetInfo;

    private LinearLayout m_layoutUserId;
    private Button m_btnLogin, m_btnAccount;
    private TextView m_tvUserId;
    private EditText m_edtPsw;

    /**
     * Database row id of the account on screen, with 0 meaning no stored row; rememberAccount
     * writes back only when it is nonzero.
     */
    private int m_s32AccounDbId;
    /**
     * Filled from a database row by initAccount or the popup listener, then given the typed
     * password by the login task; it is passed to MaSingleton before login and to NetSingleton
     * after success.
     */
    private MaAccount m_account;

    private ListView m_lvAccout;

    /**
     * 记住密码标志
     */
    private boolean m_bIsNeedRemeberPwd;
    /**
     * 登陆标志
     */
    private boolean m_bIsLoginSuccess;

    /**
     * Rebuilt on every click of the user-id row, so it is null until the first click.
     */
    private PopupWindow m_popupAccount;
    /**
     * Its dismiss listener ends the network session whenever it closes before a successful login.
     */
    private LoadingDialog m_dialogWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initAccount, because initAccount writes into m_tvUserId and
        // m_edtPsw, and initDb must run before initAccount, which queries m_dataBase.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        m_account = new MaAccount();
        initView();
        initDb();
        initAccount();
        findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.showUserDialog(MaLoginActivity.this);
            }
        });
        findViewById(R.id.btn_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCam = new Intent(MaLoginActivity.this, MaCreateActivity.class);
                // Both extras are 0 here; what they select is decided by MaCreateActivity.
                intentCam.putExtra("ACCOUNT_EDIT", 0);
                intentCam.putExtra("ACCOUNT_TYPE", 0);
                startActivity(intentCam);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });
        // The flag is cleared before the dialog is shown, so the dialog appears automatically only
        // on the first start while the preferences are kept.
        if (SharedPreferencesUtil.isFirstStartApp()) {
            SharedPreferencesUtil.saveFirstStartApp(false);
            PermissionUtil.showUserDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result reloads the account, because entries may have been added,
        // edited or deleted in MaAccountActivity.
        initAccount();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        m_layoutUserId = (LinearLayout) findViewById(R.id.layout_userId);
        m_btnLogin = (Button) findViewById(R.id.btn_login);
        m_btnAccount = (Button) findViewById(R.id.btn_account);
        m_tvUserId = (TextView) findViewById(R.id.tv_userId);
        m_edtPsw = (EditText) findViewById(R.id.edv_psw);
        m_dialogWait = new LoadingDialog(MaLoginActivity.this);
        m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If the dialog closes without a successful login, whether by a failure result,
                // onStop or the user, the session is logged out and closed; in every case the
                // retry timer is stopped so no further attempt starts.
                if (!m_bIsLoginSuccess) {
                    NetManage.getSingleton().unLogin();
                    NetManage.getSingleton().finalClose();
                }
                stopTimeTask();
            }
        });
        /*
         * 登陆按钮监听事件
         * Login button listening event
         */
        m_btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login starts only when checkHandle returns true; otherwise the click has no
                // visible effect.
                if (NetManage.getSingleton().checkHandle()) {
                    LoginTask();
                }
            }
        });
        m_btnAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MaLoginActivity.this, MaAccountActivity.class);
                startActivityForResult(intent, 0);
                MaLoginActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                // The timer is stopped so that a pending retry does not fire while the account
                // screen is open.
                stopTimeTask();
            }
        });
        m_layoutUserId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the popup each time keeps its width equal to the row's current width
                // and refills the list from the database.
                initPopuWindow();
                updataAdapter();
                m_popupAccount.showAsDropDown(m_layoutUserId, 0, 0);
            }
        });
    }

    /**
     * 初始化ListWindow
     * Initialize the ListWindow
     */
    private void initPopuWindow() {
        View v = getLayoutInflater().inflate(R.layout.popup_account, null);
        m_lvAccout = (ListView) v.findViewById(R.id.lv_account);
        // The last argument makes the popup focusable, so it takes touches while shown; the empty
        // background drawable goes with setOutsideTouchable, because on older platform versions a
        // PopupWindow without a background does not close on outside touches.
        m_popupAccount = new PopupWindow(v, m_layoutUserId.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        m_popupAccount.setOutsideTouchable(true);
        m_popupAccount.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 更新ListWindow
     * Update ListWindow
     */
    public void updataAdapter() {
        Cursor cursor = m_dataBase.fetchAllAccountData();
        if (cursor == null || cursor.getCount() < 0) {
            return;
        }
        // The columns pair with the views by position: KEY_USER_TYPE binds to the icon and
        // KEY_USER_ACCOUNT to the name.
        String[] StrFrom = new String[]{MaDataBase.KEY_USER_TYPE, MaDataBase.KEY_USER_ACCOUNT};
        int[] nFrom = new int[]{R.id.iv_icon, R.id.tv_name};
        AdapterAccount adapter = new AdapterAccount(this, R.layout.item_common_h, cursor, StrFrom, nFrom);
        m_lvAccout.setAdapter(adapter);
        m_lvAccout.setOnItemClickListener(m_onItemListener);
    }

    /**
     * ListAdapter监听事件，点击item改变帐号
     * ListAdapter listening event, click item to change account
     */
    AdapterView.OnItemClickListener m_onItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicking a row copies every stored column of that row into m_account, shows its
            // account name and password, and records its row id so that a later rememberAccount
            // updates that row.
            m_popupAccount.dismiss();
            ListView lv = (ListView) parent;
            Cursor cursor = (Cursor) lv.getItemAtPosition(position);
            int nAccountId = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
            m_account.setAccount(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT)));
            m_account.setId(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ID)));
            m_account.setPsw(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_PASSWORD)));
            m_account.setRemember(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_REMEMBER)));
            m_account.setType(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_TYPE)));
            m_account.setIp(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_IP)));
            m_account.setPort(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_PORT)));
            m_account.setUid(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_UID)));
            m_tvUserId.setText(m_account.getAccount());
            m_edtPsw.setText(m_account.getPsw());
            m_s32AccounDbId = nAccountId;
        }
    };

    /**
     * 初始化数据库
     * Initialize the database
     */
    public void initDb() {
        m_dataBase = new MaDataBase(this);
        // Any stored version other than 1 drops the whole account table, so all saved accounts are
        // lost on such a mismatch.
        if (m_dataBase.getVersion() != 1) {
            m_dataBase.deleteTable(UserDataBase.TABLE_ACCOUNT);
        }
    }

    /**
     * 登陆任务
     * Login task
     * 在onPreExecute()显示登陆前端，在 doInBackground() 根据IP和端口登陆。
     */
    @SuppressLint("StaticFieldLeak")
    private void LoginTask() {
        // A new task is built for every attempt, including timer retries. onPreExecute shows the
        // wait dialog on the UI thread, and doInBackground does the host resolution and the login
        // call.
        AsyncTask<Object, Object, Object> serchTask = new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialogWait.setText(MaLoginActivity.this.getString(R.string.all_please_wait));
                m_dialogWait.show();
            }

            /**
             * 登陆任务
             * Login task
             */
            @SuppressWarnings("ResultOfMethodCallIgnored")
            @SuppressLint("WrongThread")
            @Override
            protected Object doInBackground(Object... objects) {
                byte[] bTemp;
                boolean bDtInfo = false;
                String strDt = "";

                // The account's ip field may hold either a dotted IP, which is used directly, or a
                // host name, which NetCore.SIDomainToIp resolves into a 128-byte buffer.
                if (StringUtil.isIp(m_account.getIp())) {
                    bDtInfo = true;
                    strDt = m_account.getIp();
                }

                if (!bDtInfo) {
                    bTemp = new byte[128];
                    NetCore.SIDomainToIp(bTemp, m_account.getIp());

                    // 解析结果以0结尾，最多取16字节
                    int i = 0;
                    for (; i < 16 && bTemp[i] != 0; i++)
                        ;

                    byte[] byAddress = new byte[i];
                    System.arraycopy(bTemp, 0, byAddress, 0, i);

                    try {
                        // ISO-8859-1 maps each byte to one character, so ASCII dotted text passes
                        // through unchanged; the checked exception still has to be caught.
                        strDt = new String(byAddress, "ISO-8859-1");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A valid resolved IP is cached against the host name; if resolution fails,
                    // the original host string is passed on unchanged as the domain.
                    if (StringUtil.isIp(strDt)) {
                        m_dataBase.insertDomainData(strDt, m_account.getIp());
                    } else {
                        strDt = m_account.getIp();
                    }
                }

                // Must run before the next line, because it compares the typed password with the
                // stored one, and once setPsw copies the typed text they always match.
                getIsNeedSetPwd();
                m_account.setPsw(m_edtPsw.getText().toString());

                MaSingleton.getSingleton().setAccount(m_account);

                // 设置登录信息
                m_stNetInfo = new StructNetInfo();
                m_stNetInfo.setDomain(strDt);
                m_stNetInfo.setPort(m_account.getPort());
                m_stNetInfo.setId(m_account.getId());
                m_stNetInfo.setPsw(m_account.getPsw());
                m_stNetInfo.setType(m_account.getType());
                m_stNetInfo.setDid(m_account.getUid());
                // The network info must be set before login, since login connects with it; every
                // result is delivered to m_handler.
                NetManage.getSingleton().setNetInfo(m_stNetInfo);
                NetManage.getSingleton().login(m_handler);

                m_timer = new Timer();
                m_task = new Task();
                // One-shot delay of 15000 ms; if login has not succeeded by then, Task posts
                // UPDATE_UI and the handler starts a new attempt, so retries repeat about every 15
                // seconds.
                m_timer.schedule(m_task, 1000 * 15);
                return null;
            }
        };
        serchTask.execute();
    }

    @SuppressLint("HandlerLeak")
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A zero arg1 here does not finish the login by itself. It either asks for an XML
                // P2P address, which comes back as 49671, or optionally opens NetManageAll with
                // handle 2 and then asks for online devices and platform user info, with
                // completion reported by later messages.
                case 4096:
                    if (msg.arg1 == 0) {
                        StructNetInfo stNetInfo = new StructNetInfo();
                        // Only the unresolved host string from the account is set here, not the
                        // resolved IP used for the login.
                        stNetInfo.setDomain(m_account.getIp());
                        if (NetManage.getSingleton().isHadXmlP2p()) {
                            NetManage.getSingleton().getXmlP2pAddress();
                        } else {
                            if (NetManage.getSingleton().isHadP2p()) {
                                NetManageAll.getSingleton().openHandle(2);
                                NetManageAll.getSingleton().setNetInfo(stNetInfo);
                                NetManageAll.getSingleton().startRun();
                            }
                            NetManage.getSingleton().getOnlineDev();
                            // 启动用户信息
                            NetManage.getSingleton().getPlatformUserInfo(m_handler, m_stNetInfo.getId());
                        }
                    } else {
                        if (msg.arg1 == 117) {//账号不存在
                            dismissDialog();
                            Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_user), Toast.LENGTH_SHORT).show();
                        } else if (msg.arg1 == 112) {//密码错误
                            dismissDialog();
                            Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_password), Toast.LENGTH_SHORT).show();
                        } else if (msg.arg1 == -10) {//网络错误
                            dismissDialog();
                            Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_net), Toast.LENGTH_SHORT).show();
                        } else if (msg.arg1 == -3) {//日起不对
                            dismissDialog();
                            Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_date), Toast.LENGTH_SHORT).show();
                        } else {
                            dismissDialog();
                            Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;

                case 4129:
                    if (msg.arg1 == 0) {//成功
                        dismissDialog();
                        LoginSucess();
                    } else if (msg.arg1 == 117) {//账号不存在
                        dismissDialog();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_user), Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == 112) {//密码错误
                        dismissDialog();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_password), Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == -10) {//网络错误
                        dismissDialog();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_net), Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == -3) {//日起不对
                        dismissDialog();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_date), Toast.LENGTH_SHORT).show();
                    } else {
                        dismissDialog();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Same result mapping as the cases above, but this code carries its result in
                // arg2, not arg1.
                case 39424:
                    if (msg.arg2 == 0) {
                        //  成功
                        dismissDialog();
                        LoginSucess();
                    } else if (msg.arg2 == 117) {//账号不存在
                        dismissDialog();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_user), Toast.LENGTH_SHORT).show();
                    } else if (msg.arg2 == 112) {//密码错误
                        dismissDialog();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_password), Toast.LENGTH_SHORT).show();
                    } else if (msg.arg2 == -10) {//网络错误
                        dismissDialog();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_net), Toast.LENGTH_SHORT).show();
                    } else if (msg.arg2 == -3) {//日起不对
                        dismissDialog();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail_date), Toast.LENGTH_SHORT).show();
                    } else {
                        dismissDialog();
                        Toast.makeText(MaLoginActivity.this, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
                    }

                    break;
                // Treated as success with no result check.
                case 4660:
                    dismissDialog();
                    LoginSucess();
                    break;
                // obj carries the P2P address string. It is saved, NetManageAll is opened with
                // handle 4 and pointed at it, and the online-device request follows, while the
                // wait dialog stays open until a success or failure message.
                case 49671:
                    String p2pAddr = (String) msg.obj;
                    SharedPreferencesUtil.saveP2pAddress(p2pAddr);
                    NetManageAll.getSingleton().openHandle(4);
                    NetManageAll.getSingleton().setServer(p2pAddr);
                    NetManageAll.getSingleton().startRun();
                    NetManage.getSingleton().getOnlineDevChGpsP2p();
                    break;
                // Treated as success, with its own null check on the dialog before dismissing it.
                case 36873:
                    if (m_dialogWait != null) {
                        m_dialogWait.dismiss();
                    }

                    LoginSucess();
                    break;
                case UPDATE_UI: {
                    // A retry is made only while not logged in; the old timer is cancelled first,
                    // because LoginTask schedules a new one.
                    if (!m_bIsLoginSuccess) {
                        stopTimeTask();
                        LoginTask();
                    }
                }
                break;
            }
        }
    };

    /**
     * 登陆成功，存储数据
     * Login success, store data
     */
    private void LoginSucess() {
        // Called for several success codes, so it may run more than once; rememberAccount runs
        // every time, but the block below runs only on the first call.
        rememberAccount();
        //停止计时器
        stopTimeTask();

        if (!m_bIsLoginSuccess) {
            SharedPreferencesUtil.saveUserId(m_account.getId());
            SharedPreferencesUtil.savePassword(m_account.getPsw());
            SharedPreferencesUtil.saveUserType(m_account.getType());
            SharedPreferencesUtil.saveUid(m_account.getUid());
            SharedPreferencesUtil.saveRegAddress(m_account.getIp());
            SharedPreferencesUtil.saveRegPort(m_account.getPort());
            NetCore.NCSdkInit();
            NetSingleton.getSingleton().setAccount(m_account);
            // The flag must be set here, because the dismiss listener and UPDATE_UI handling both
            // check it to decide whether to end the session or retry.
            m_bIsLoginSuccess = true;
            MaApplication.setIsAppForeground(true);

            // Only accounts that are not of type TYPE_LOCAL turn on auto-login and register for
            // push messages.
            if (m_account.getType() != MaAccount.TYPE_LOCAL) {
                SharedPreferencesUtil.saveAutoLogin(true);
                //设置注册服务器，用来接收推送消息
                PushUtil.setupPushService(this);
            }
            startActivity(new Intent(this, MaMainActivity.class));
            this.finish();
        }
    }

    /**
     * 在初始化登陆时，获取存储的账号数据
     * Obtain stored account data
     */
    private void initAccount() {
        // The stored row id is preferred, but if that row no longer exists the id drops to 0 and
        // the last row of the table is used and saved instead. Example: saved id 5 was deleted, so
        // the count is 0, the id becomes 0, and the last row, say id 3, is loaded and 3 is saved.
        int accounDbId = SharedPreferencesUtil.getAccounDbId();
        if (accounDbId > 0) {
            Cursor cursor = m_dataBase.fetchAccountData(accounDbId);
            if (cursor.getCount() > 0) {
                m_account.setAccount(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT)));
                m_account.setId(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ID)));
                m_account.setPsw(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_PASSWORD)));
                m_account.setRemember(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_REMEMBER)));
                m_account.setType(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_TYPE)));
                m_account.setIp(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_IP)));
                m_account.setPort(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_PORT)));
                m_account.setUid(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_UID)));
                m_tvUserId.setText(m_account.getAccount());
                m_edtPsw.setText(m_account.getPsw());
            } else {
                accounDbId = 0;
            }

        }
        if (accounDbId == 0) {
            Cursor cursor = m_dataBase.fetchAllAccountData();
            // moveToLast returns false on an empty cursor, and the count check below then skips
            // reading, leaving the fields as they were.
            cursor.moveToLast();
            if (cursor.getCount() > 0) {
                accounDbId = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
                SharedPreferencesUtil.saveAccounDbId(accounDbId);
                m_account.setAccount(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT)));
                m_account.setId(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ID)));
                m_account.setPsw(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_PASSWORD)));
                m_account.setRemember(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_REMEMBER)));
                m_account.setType(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_TYPE)));
                m_account.setIp(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_IP)));
                m_account.setPort(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_PORT)));
                m_account.setUid(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_UID)));
                m_tvUserId.setText(m_account.getAccount());
                m_edtPsw.setText(m_account.getPsw());
            }
        }
        // Stays 0 when no account is stored, which disables rememberAccount.
        m_s32AccounDbId = accounDbId;
    }

    /**
     * 登陆成功后，更新数据库
     * After successful login, update the database
     */
    private void rememberAccount() {
        // The stored row is overwritten only when a row is selected and getIsNeedSetPwd found a
        // changed password during this attempt.
        if (m_s32AccounDbId != 0 && m_bIsNeedRemeberPwd) {
            m_dataBase.updateAccountData(m_s32AccounDbId, m_account);
            SharedPreferencesUtil.saveAccounDbId(m_s32AccounDbId);
        }
    }

    /**
     * 判断是否修改了密码
     * Determine whether the password has been changed
     *
     * @return 是否修改了密码
     */
    private boolean getIsNeedSetPwd() {
        // The trimmed typed text is compared with the stored password, and a null stored password
        // counts as unchanged. Example: stored "abc" with typed "abcd" gives true, and typed " abc
        // " gives false.
        String strPswCurrent = m_edtPsw.getText().toString().trim();

        if (m_account.getPsw() != null && !strPswCurrent.equals(m_account.getPsw())) {
            m_bIsNeedRemeberPwd = true;
        } else {
            m_bIsNeedRemeberPwd = false;
        }
        return m_bIsNeedRemeberPwd;
    }

    /**
     * 停止计时器
     * Stop timer
     */
    private void stopTimeTask() {
        // The null checks let this run before any login attempt has created the timer and task.
        if (m_task != null) {
            m_task.cancel();
        }
        if (m_timer != null) {
            m_timer.cancel();
        }
    }

    /**
     * run executes on the Timer's own background thread, so it only posts UPDATE_UI and leaves
     * LoginTask to the main-thread handler.
     */
    class Task extends TimerTask {
        public void run() {
            Message message = new Message();
            message.what = UPDATE_UI;
            m_handler.sendMessage(message);
        }
    }

    /*
     * Dismiss wait dialog
     * 隐藏登陆等待框
     */
    private void dismissDialog() {
        // The null check lets this be called from onStop and from every result branch without
        // further checks.
        if (null != m_dialogWait) {
            m_dialogWait.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen closes the wait dialog; if it was showing and login had not
        // succeeded, its dismiss listener logs out, closes the session and stops the timer,
        // abandoning the attempt.
        dismissDialog();
        super.onStop();
    }

}
