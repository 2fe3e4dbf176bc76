/*
 * Shows a two-row settings list: the first row opens SettingAboutVersionActivity, and the second
 * asks for confirmation and then sends a reboot request through the NetManage singleton. The reply
 * arrives on m_handler, which closes the wait dialog and shows a success, failure or timeout
 * toast. Replies are ignored once the back button has set m_bIsActivityFinished, and onDestroy
 * unregisters the handler from NetManage before the base teardown.
 */
package com.miledor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.MaSimpleEditAdapter;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CustomDialog;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统设置
 */
public class SettingOthersActivity extends MaBaseActivity {

    /**
     * Labels used to recognise the reboot reply: the document label must equal thirdLabelSet, and
     * both labels are passed to XmlDevice.parseSetIsSuccess.
     */
    private static String secondLabel = "Host";
    private static String thirdLabelSet = "Reset";

    private List<StructEditItem> m_listStructEditItem;
    private ListView m_lvSettingCenter;
    private MaSimpleEditAdapter m_simpleTextAdapter;

    /**
     * Maps a list position, written as a string, to the activity it opens; only key "0" is filled,
     * so only row 0 may be looked up here.
     */
    private HashMap<String, Class<?>> m_hmGoToClass;

    //加载进度条
    private LoadingDialog m_dialogWait = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置整体布局的框架
        setContentView(R.layout.activity_module_list_para);

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.setting_network));

        m_lvSettingCenter = (ListView) findViewById(R.id.lv_setting_system);

        //跳转类
        m_hmGoToClass = new HashMap<String, Class<?>>();

        m_listStructEditItem = new ArrayList<StructEditItem>();

        // Row order matters: index 0 is both the key stored in m_hmGoToClass and the position
        // tested in the click listener, and the reboot row must stay at index 1.
        m_listStructEditItem.add(new StructEditItem(getString(R.string.all_know), null, 7));
        m_hmGoToClass.put(String.valueOf(0), SettingAboutVersionActivity.class);

        m_listStructEditItem.add(new StructEditItem(getString(R.string.setting_reboot), null, 7));

        m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_listStructEditItem);

        m_lvSettingCenter.setAdapter(m_simpleTextAdapter);

        m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are compared directly with list indexes, so inserting a row before
                // these two would shift both actions.
                if (position == 0) {
                    Intent goToWhere = new Intent();
                    goToWhere.setClass(SettingOthersActivity.this, m_hmGoToClass.get(String.valueOf(position)));
                    startActivity(goToWhere);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else if (position == 1) {
                    //提示是否重启设备
                    showUserDialog();
                }
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before finishing makes m_handler drop any reply that arrives
                // while the activity is closing.
                m_bIsActivityFinished = true;
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        // Created once so that showUserDialog, onStop and m_handler all work on the same dialog.
        m_dialogWait = new LoadingDialog(this);
    }

    public void showUserDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.all_tips);
        builder.setMessage(getString(R.string.setting_reboot_check));
        // The positive slot is labelled cancel and only closes the dialog; the reboot is wired to
        // the negative button below.
        builder.setPositiveButton(R.string.all_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(R.string.all_decided,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        //重启
                        NetManage.getSingleton().reqReboot(m_handler);

                        // Shown after the request goes out; it is closed by m_handler on a timeout
                        // or a reply labelled Reset, and by onStop.
                        m_dialogWait.setText(getString(R.string.all_please_wait));
                        m_dialogWait.show();
                    }
                });

        builder.create().show();
    }

    /**
     * Unregistering before the base teardown stops NetManage from posting to m_handler while the
     * activity is being destroyed.
     */
    @Override
    protected void onDestroy() {
        //先注销handler
        NetManage.getSingleton().unRegisterHandler();

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // A wait dialog still open when the screen stops is closed here, so a later reply finds it
        // not showing and only shows its toast.
        if (m_dialogWait != null) {
            m_dialogWait.dismiss();
        }
        super.onStop();
    }

    private Handler m_handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));

            // Messages that arrive after the back button are logged but otherwise ignored.
            if (!m_bIsActivityFinished) {
                switch (msg.what) {
                    // 12287 is treated as a network timeout: close the wait dialog if it is open
                    // and show the timeout toast.
                    case 12287:
                        if (m_dialogWait != null && m_dialogWait.isShowing()) {
                            m_dialogWait.dismiss();
                        }
                        UiUtil.showToastTips(R.string.all_network_timeout);
                        break;
                    case 41222:
                        StructDocument stDocument = (StructDocument) msg.obj;
                        // Only replies labelled Reset are acted on; any other document with this
                        // message code leaves the wait dialog open.
                        if (stDocument.getLabel() != null && stDocument.getLabel().equals(thirdLabelSet)) {
                            if (m_dialogWait != null && m_dialogWait.isShowing()) {
                                m_dialogWait.dismiss();
                            }

                            if (XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, thirdLabelSet)) {
                                UiUtil.showToastTips(R.string.setting_reboot_success);
                            } else {
                                UiUtil.showToastTips(R.string.all_ctrl_fail);
                            }
                        }

                    default:
                        break;
                }
            }

            // Returning false lets the Handler also run its own handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    });


}
