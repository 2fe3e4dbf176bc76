/*
 * Shows a device's relay-platform parameters, lets the user edit them, and can store them as a
 * login account. onCreate builds the list and requests the Host/GetPairServ values through
 * NetManage while a loading state is shown. Replies arrive on m_handler, which parses them into
 * m_mapLabel and fills m_listStructEditItem once the reply's Err result is "00". Edits from
 * MaEditParaActivity or from the adapter callback write into both the list and m_mapLabel, and
 * Save sends that map back with SetPairServ. The confirm dialog reads Id, Ip and Pwd from the same
 * map, so it relies on an earlier read reply.
 */
package com.miledor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.network.MaAccount;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.CustomDialog;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;
import com.util.SharedPreferencesUtil;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * TAG and m_bIsActivityFinished are not declared here and come from MaBaseActivity.
 */
public class SettingCenterNetRelayActivity extends MaBaseActivity {
    /**
     * Reads use GetPairServ and writes use SetPairServ, both under Host; the handler tells replies
     * apart by their third label.
     */
    private static String secondLabel = "Host";
    private static String thirdLabelGet = "GetPairServ";
    private static String thirdLabelSet = "SetPairServ";
    private ListView m_lvSettingCenter;
    private Button m_btnSave;
    private AdapterSetting m_adapterSetting;
    /**
     * The adapter holds this same list object, so the handler clears and refills it in place
     * instead of replacing it.
     */
    private List<StructEditItemXml> m_listStructEditItem;
    /**
     * Becomes true after the first successful read. It gates row clicks and stops later read
     * replies from rebuilding the list.
     */
    private boolean m_bIsEdit = false;
    /**
     * Parallel arrays from resources: index i of m_arrayOption is the display name for the label
     * at index i of m_arrayLabel.
     */
    private String[] m_arrayOption;
    private String[] m_arrayLabel;
    private ImageView m_ivLoadingView;
    private AnimationDrawable m_animLoad;
    /**
     * Label-to-value map parsed from the read reply, then edited in place and sent whole on save;
     * it stays null until a read reply arrives.
     */
    private HashMap<String, String> m_mapLabel;
    private CustomDialog.Builder m_dialogBuilder;
    private String m_strIp = null;
    private String m_strPort = null;
    private String m_strDeviceId;
    private String m_strPwd = null;
    private Dialog m_dialog = null;

    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
            // Replies can arrive after the back button has finished the activity; they are dropped
            // then so no views are touched.
            if (m_bIsActivityFinished)
                return false;

            switch (msg.what) {
                case 12287: // network timeout
                    // A timeout only ends the loading state, and the list keeps whatever it
                    // already held.
                    changeState(0);
                    UiUtil.showToastTips(R.string.all_network_timeout);
                    break;
                case 41222: // response document
                    changeState(0);
                    StructDocument doc = (StructDocument) msg.obj;
                    if (doc == null || doc.getLabel() == null)
                        return false;

                    if (doc.getLabel().equals(thirdLabelGet)) {
                        m_mapLabel = XmlDevice.parseThird(doc.getDocument());

                        // m_mapLabel is already replaced here, but the rows are rebuilt only when
                        // Err is present and its result is exactly "00"; any other result leaves
                        // the list and m_bIsEdit unchanged.
                        if (m_mapLabel.get("Err") != null) {

                            if (XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null
                                    && XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00")) {
                                if (!m_bIsEdit) {
                                    m_listStructEditItem.clear();
                                    // Err is taken out so it is not sent back to the device on
                                    // save.
                                    m_mapLabel.remove("Err");
                                    // Rows follow resource order, not map order, and a label
                                    // missing from the reply or mapped to null is skipped. For
                                    // example, if the second of three labels is absent, the third
                                    // label becomes row 1 while still using option name 2.
                                    for (int i = 0; i < m_arrayLabel.length; i++) {
                                        if (m_mapLabel.containsKey(m_arrayLabel[i]) && m_mapLabel.get(m_arrayLabel[i]) != null) {
                                            StructEditItemXml pputItem = new StructEditItemXml();
                                            pputItem.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
                                            pputItem.setXmlOptionName(m_arrayOption[i]);
                                            pputItem.setXmlLabel(m_arrayLabel[i]);
                                            m_listStructEditItem.add(pputItem);
                                        }
                                    }
                                    m_adapterSetting.notifyDataSetChanged();
                                    m_bIsEdit = true;
                                    if (m_listStructEditItem.size() < 1) {
                                        m_btnSave.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }


                        m_btnSave.setVisibility(View.VISIBLE);
                    } else if (doc.getLabel().equals(thirdLabelSet)) {
                        // Success is judged by parsing the set reply against the Host/SetPairServ
                        // labels; the values are not read again afterwards.
                        if (XmlDevice.parseSetIsSuccess(doc.getDocument(), secondLabel, thirdLabelSet)) {
                            UiUtil.showToastTips(R.string.all_ctrl_success);
                        } else {
                            UiUtil.showToastTips(R.string.all_ctrl_fail);
                        }
                    }
                    break;
                default:
                    Log.e(TAG, "CMD = "+msg.what);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_list_para);
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.center_net_relay_platform));
        m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
        m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
        // The frames come from the background set on the line above, so those two steps must stay
        // in this order.
        m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();
        m_arrayOption = getResources().getStringArray(R.array.GetCenterNetRelayOption);
        m_arrayLabel = getResources().getStringArray(R.array.GetCenterNetRelayLabel);

        m_listStructEditItem = new ArrayList<StructEditItemXml>();

        m_lvSettingCenter = (ListView) this.findViewById(R.id.lv_setting_system);

        m_adapterSetting = new AdapterSetting(SettingCenterNetRelayActivity.this, m_listStructEditItem);
        m_lvSettingCenter.setAdapter(m_adapterSetting);
        // Rows open the editor only after a read has filled the list, and only for items of type
        // 1. The row position is the request code, which onActivityResult uses to find the row
        // again.
        m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> nParent, View nView, int nPosition, long lId) {
                if (m_bIsEdit) {
                    if (m_listStructEditItem.get(nPosition).getType() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra(
                                "TITLE",
                                m_listStructEditItem.get(nPosition)
                                        .getXmlOptionName());
                        intent.putExtra(
                                "PARA",
                                m_listStructEditItem.get(nPosition)
                                        .getXmlVal());
                        intent.setClass(SettingCenterNetRelayActivity.this,
                                MaEditParaActivity.class);
                        startActivityForResult(intent, nPosition);
                    }

                }
            }
        });

        // Type 0 copies a value edited inside the adapter straight into m_mapLabel under that
        // row's label; type 1 opens the save-as-account dialog. Both act on the map filled by a
        // read.
        m_adapterSetting.setCallBackListener(new CallBackListener() {

            @Override
            public void onVideoCallBack(int type, int position, String arg) {
                switch (type) {
                    case 0:
                        m_mapLabel.put(m_listStructEditItem.get(position).getXmlLabel(), arg);
                        break;
                    case 1:
                        showUserDialog();
                        break;
                    default:
                        break;
                }
            }
        });

        m_btnSave = (Button) this.findViewById(R.id.btn_save);
        // Save stays hidden until a reply or a timeout ends the first loading state.
        m_btnSave.setVisibility(View.INVISIBLE);
        m_btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no read reply yet there is nothing to send, so the click does nothing. The
                // label array goes with the map in the request.
                if (m_mapLabel != null) {
                    NetManage.getSingleton().ReqSimpleSetOrderly(m_handler, secondLabel, thirdLabelSet, m_mapLabel, m_arrayLabel);
                    changeState(1);
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before finishing so any reply still on its way returns early in
                // m_handler.
                m_bIsActivityFinished = true;
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        // The read is sent last, after every view and listener exists, because its reply touches
        // the list and the Save button.
        NetManage.getSingleton().reqSimpleGetParam(m_handler, secondLabel, thirdLabelGet, R.array.GetCenterNetRelayLabel);
        changeState(1);
        m_bIsEdit = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult = " + requestCode);
        // Only an accepted edit is applied. requestCode is the row position chosen at click time,
        // and the new value goes into both the row and m_mapLabel so a later save sends it.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // 当用户修改某项参数，获取修改的参数值
            String strPara = bundle.getString("PARA");
            Log.d(TAG, "strPara = " + strPara);
            m_listStructEditItem.get(requestCode).setXmlVal(strPara);
            m_mapLabel.put(m_listStructEditItem.get(requestCode).getXmlLabel(), strPara);
            m_adapterSetting.notifyDataSetChanged();
        }
    }

    /**
     * State 0 stops the animation, hides the spinner and shows Save; state 1 does the reverse,
     * hiding Save so no second request is started while one is pending. Other values do nothing.
     */
    private void changeState(int nState) {
        switch (nState) {
            case 0:
                m_animLoad.stop();
                m_ivLoadingView.setVisibility(View.INVISIBLE);
                m_btnSave.setVisibility(View.VISIBLE);
                break;
            case 1:
                m_btnSave.setVisibility(View.INVISIBLE);
                m_ivLoadingView.setVisibility(View.VISIBLE);
                m_animLoad.start();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on each call, replacing m_dialogBuilder and m_dialog.
     */
    public void showUserDialog() {

        m_dialogBuilder = new CustomDialog.Builder(this);
        m_dialogBuilder.setTitle(R.string.all_tips);
        m_dialogBuilder.setTitle(R.string.title_platform);
        m_dialogBuilder.setMessage(getString(R.string.center_net_save_as_account));
        m_dialogBuilder.setPositiveButton(R.string.all_decided, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                MaAccount account = new MaAccount();
                // Each value is taken from the map through XmlDevice.getLabelResult. A missing or
                // null entry leaves the field with what an earlier confirm stored, or null the
                // first time.
                if (m_mapLabel.containsKey("Id") && m_mapLabel.get("Id") != null) {
                    m_strDeviceId = XmlDevice.getLabelResult(m_mapLabel.get("Id"));
                }
                if (m_mapLabel.containsKey("Ip") && m_mapLabel.get("Ip") != null) {
                    m_strIp = XmlDevice.getLabelResult(m_mapLabel.get("Ip"));
                }
                if (m_mapLabel.containsKey("Port") && m_mapLabel.get("Port") != null) {
                    m_strPort = XmlDevice.getLabelResult(m_mapLabel.get("Port"));
                }
                if (m_mapLabel.containsKey("Pwd") && m_mapLabel.get("Pwd") != null) {
                    m_strPwd = XmlDevice.getLabelResult(m_mapLabel.get("Pwd"));
                }
                // The account name is the login_account string followed by the device id in
                // parentheses.
                account.setAccount(getString(R.string.login_account) + "(" + m_strDeviceId + ")");
                account.setId(m_strDeviceId);
                account.setPsw(m_strPwd);
                account.setRemember(1);
                account.setType(1L);
                // A null or empty Ip falls back to the CMS address kept in SharedPreferencesUtil.
                if (null == m_strIp || m_strIp.equals("")) {
                    account.setIp(SharedPreferencesUtil.getCmsIp());
                } else {
                    account.setIp(m_strIp);
                }
                // The port is always 18034 here; the Port value read above is not used for it.
                account.setPort(Integer.valueOf("18034"));
                MaDataBase database = new MaDataBase(SettingCenterNetRelayActivity.this);
                // The account table is created on first use so the insert below has somewhere to
                // go.
                if (!database.isTableExist(MaDataBase.TABLE_ACCOUNT)) {
                    database.createTable();
                }
                database.insertAccountData(account);
                UiUtil.showToastTips(R.string.all_ctrl_success);
            }
        });

        m_dialogBuilder.setNegativeButton(
                R.string.all_cancel,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        m_dialog = m_dialogBuilder.create();
        m_dialog.show();
    }
}
