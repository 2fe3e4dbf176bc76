/*
 * Loads a list of phone numbers and related settings from the device, lets the user edit each
 * entry in MaEditParaActivity, and sends each edit back at once. onCreate issues reqPhone and
 * starts the loading animation, and m_handler then turns the GetPhone reply into rows of
 * m_listStructEditItemXml and shows a toast with the outcome of SetPhone replies. changeState(1)
 * shows the spinner and arms a 15-second timer that posts the timeout code to m_handler, and
 * changeState(0) stops both, so each request is paired with a later changeState(0). The list
 * position doubles as the activity request code, which ties each edit result back to its row.
 */
package com.miledor;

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
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.struct.StructMuxData;
import com.tech.struct.StructMuxList;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SettingPhoneActivity extends MaBaseActivity {

    /**
     * Labels matched against reply documents and passed to the XmlDevice parsers and to the set
     * request.
     */
    private static String secondLabel = "Host";
    private static String thirdLabelGet = "GetPhone";
    private static String thirdLabelSet = "SetPhone";

    private List<StructEditItemXml> m_listStructEditItemXml;

    private ListView m_lvSettingPhone;
    private AdapterSetting m_simpleTextAdapter;

    private Button m_btnSave;

    private StructMuxData m_stMuxData;

    /**
     * Label-to-value map from the last GetPhone reply; it is replaced on each reply that carries
     * labels and updated per edit in onActivityResult.
     */
    private HashMap<String, String> m_mapLabel;

    /**
     * Parallel arrays: m_arrayLabel[i] is the reply key and m_arrayOption[i] the text shown for
     * it, so m_arrayOption needs at least as many entries as m_arrayLabel.
     */
    private String[] m_arrayLabel;
    private String[] m_arrayOption;

    /**
     * Field orders handed to ReqSimpleSetOrderly: the format order for a RepeatCnt edit and the
     * list order for a phone number edit.
     */
    private String[] m_arraySendFormatLabel;
    private String[] m_arraySendListLabel;

    /**
     * False until the first list has been built; after that, each new GetPhone reply clears the
     * rows before rebuilding them.
     */
    private boolean m_bIsRecvFinished;

    //加载动画
    private ImageView m_ivLoadingView;
    private AnimationDrawable m_animLoad;

    //定时关闭动画
    private Timer m_timer;
    /**
     * The task reads m_s32State from the timer thread and posts the timeout only if the state is
     * still 1 when it fires.
     */
    private TimerTask m_task;

    //状态值
    private int m_s32State = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置整体布局的框架
        setContentView(R.layout.activity_module_list_para);

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.setting_phone));

        m_lvSettingPhone = (ListView) findViewById(R.id.lv_setting_system);

        //动画
        m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
        // The animation is taken from the view background, so the background must be set first for
        // the cast to AnimationDrawable to hold.
        m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
        m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();

        m_arraySendFormatLabel = getResources().getStringArray(R.array.SetPhoneFormatLabel);
        m_arraySendListLabel = getResources().getStringArray(R.array.SetPhoneListLabel);
        m_arrayLabel = getResources().getStringArray(R.array.DisplayGetPhoneLabel);
        m_arrayOption = getResources().getStringArray(R.array.GetPhoneOption);

        m_stMuxData = new StructMuxData();
        m_listStructEditItemXml = new ArrayList<StructEditItemXml>();
        m_mapLabel = new HashMap<String, String>();

        m_simpleTextAdapter = new AdapterSetting(this, m_listStructEditItemXml);
        m_simpleTextAdapter.setIsNumberPage(true);

        m_lvSettingPhone.setAdapter(m_simpleTextAdapter);

        m_lvSettingPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows of type 1 open the editor, and the row position becomes the request
                // code handed back to onActivityResult.
                if (m_listStructEditItemXml.get(position).getType() == 1) {
                    Intent goToWhere = new Intent();
                    goToWhere.putExtra("TITLE", m_listStructEditItemXml.get(position).getXmlOptionName());
                    goToWhere.putExtra("PARA", m_listStructEditItemXml.get(position).getXmlVal());
                    goToWhere.setClass(SettingPhoneActivity.this, MaEditParaActivity.class);
                    startActivityForResult(goToWhere, position);
                }
            }
        });

        m_btnSave = ((Button) findViewById(R.id.btn_save));

        // The save button stays hidden because edits are sent one at a time from onActivityResult.
        m_btnSave.setVisibility(View.INVISIBLE);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_bIsActivityFinished = true;
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        // The reply comes back to m_handler, which picks it out by its GetPhone label; the spinner
        // and timeout start right after the request.
        NetManage.getSingleton().reqPhone(m_handler, 0);
        changeState(1);

        // Cleared here so the first reply appends to the empty list instead of clearing it.
        m_bIsRecvFinished = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理返回
        if (resultCode == -1) {
            // A resultCode of -1 is Activity.RESULT_OK, and the editor returns the new value under
            // PARA.
            String strPara = data.getExtras().getString("PARA");
            Log.d(TAG, "strPara = " + strPara);

            // requestCode is the row position from the click listener, so it indexes the same row
            // that was edited.
            m_listStructEditItemXml.get(requestCode).setXmlVal(strPara);

            m_mapLabel.put(m_listStructEditItemXml.get(requestCode).getXmlLabel(), strPara);

            m_simpleTextAdapter.notifyDataSetChanged();

            //发送数据
            if (m_listStructEditItemXml.get(requestCode).getXmlLabel().equals("RepeatCnt")) {
                // A RepeatCnt edit sends the new count with a fixed Type value in the format field
                // order.
                HashMap<String, String> mapData = new HashMap<String,String>();
                mapData.put("RepeatCnt", strPara);
                mapData.put("Type", "TYP,F|0");
                NetManage.getSingleton().ReqSimpleSetOrderly(m_handler, secondLabel, thirdLabelSet, mapData, m_arraySendFormatLabel);
                // Each set request restarts the spinner and the timeout; the reply or the timeout
                // later calls changeState(0).
                changeState(1);
            } else {
                // Any other row is sent as a phone number, with requestCode as its position; for
                // example, the third row sends a Pos value ending in |2, using the list field
                // order.
                HashMap<String, String> mapData = new HashMap<String,String>();
                mapData.put("Num", strPara);
                mapData.put("Pos", "S32,0,255|" + requestCode);
                mapData.put("Type", "TYP,L|1");
                NetManage.getSingleton().ReqSimpleSetOrderly(m_handler, secondLabel, thirdLabelSet, mapData, m_arraySendListLabel);
                changeState(1);
            }
        }
    }

    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));

            StructDocument stDocument;
            StructEditItemXml stEditItem;

            if (!m_bIsActivityFinished) {
                switch (msg.what) {
                    // Every document reply stops the spinner and cancels the timer first, whatever
                    // its label.
                    case 41222:
                        //先把状态置0然后取消定时器
                        changeState(0);

                        stDocument = (StructDocument) msg.obj;
                        if (stDocument.getLabel() != null && stDocument.getLabel().equals(thirdLabelGet)) {
                            m_stMuxData = XmlDevice.parseMuxData(stDocument.getDocument(), secondLabel, thirdLabelGet);
                            // On a repeat reply the rows are cleared, so the list is rebuilt
                            // rather than appended to.
                            if (m_bIsRecvFinished) {
                                m_listStructEditItemXml.clear();
                            }
                            if (m_stMuxData.getmListData() != null) {
                                //解析mux数据
                                StructMuxList stMuxList = m_stMuxData.getmListData();

                                //解析list列表数据
                                for (int i = 0; i < stMuxList.getmListStringData().size(); i++) {
                                    // Each list string becomes one editable Num row named with a
                                    // 1-based index, so the first row reads as the phone_telnum
                                    // text followed by 1:.
                                    stEditItem = new StructEditItemXml();
                                    stEditItem.setXmlVal(stMuxList.getmListStringData().get(i));
                                    stEditItem.setXmlOptionName(getString(R.string.phone_telnum) + (i + 1) + ":");
                                    stEditItem.setSelPosition(i);
                                    stEditItem.setXmlLabel("Num");
                                    m_listStructEditItemXml.add(stEditItem);
                                }

                                //解析普通数据
                                if (m_stMuxData.getMapLabel() != null) {
                                    m_mapLabel = m_stMuxData.getMapLabel();

                                    // The other settings are added only when the Err result reads
                                    // 00, and Err is removed so it cannot become a row.
                                    if (XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null && XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00")) {
                                        //去掉返回值
                                        m_mapLabel.remove("Err");

                                        // Rows follow m_arrayLabel order and skip labels that are
                                        // missing from the reply or mapped to null.
                                        for (int i = 0; i < m_arrayLabel.length; i++) {
                                            if (m_mapLabel.containsKey(m_arrayLabel[i])) {
                                                if (m_mapLabel.get(m_arrayLabel[i]) != null) {
                                                    stEditItem = new StructEditItemXml();
                                                    stEditItem.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
                                                    stEditItem.setXmlOptionName(m_arrayOption[i]);
                                                    stEditItem.setXmlLabel(m_arrayLabel[i]);
                                                    m_listStructEditItemXml.add(stEditItem);
                                                }
                                            }
                                        }
                                    }
                                }

                                // The view is refreshed once both parts are built, and only then
                                // is the list marked as received.
                                m_simpleTextAdapter.notifyDataSetChanged();

                                m_bIsRecvFinished = true;
                            } else {
                                // A reply without list data leaves the existing rows untouched and
                                // keeps the save button hidden.
                                m_btnSave.setVisibility(View.INVISIBLE);
                            }
                        } else if (stDocument.getLabel() != null && stDocument.getLabel().equals(thirdLabelSet)) {
                            // A set reply only shows the outcome as a toast; the list is not
                            // reloaded.
                            if (XmlDevice.parseSetSuccess(stDocument.getDocument(), thirdLabelSet)) {
                                UiUtil.showToastTips(R.string.all_ctrl_success);
                            } else {
                                UiUtil.showToastTips(R.string.all_ctrl_fail);
                            }
                        }

                        break;
                    // Posted by the timer task in changeState; it stops the spinner and shows a
                    // timeout toast.
                    case 12287:
                        changeState(0);

                        UiUtil.showToastTips(R.string.all_network_timeout);
                        break;
                    default:
                        Log.e(TAG, "CMD = " + msg.what);
                        break;
                }
            }

            return false;
        }
    });

    //动画状态值改变
    private void changeState(int state) {
        // State 0 means idle and 1 means waiting; any other value does nothing.
        switch (state) {
            case 0:
                m_s32State = 0;
                if (m_timer != null) {
                    m_timer.cancel();
                }
                if (m_timer != null) {
                    m_timer.cancel();
                }
                m_animLoad.stop();
                m_ivLoadingView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // A second start while waiting keeps the running timer, so overlapping requests
                // share one timeout measured from the first request.
                if (m_s32State == 1) {
                    break;
                }
                m_s32State = 1;
                m_ivLoadingView.setVisibility(View.VISIBLE);
                m_animLoad.start();
                // A new Timer is created for each wait because a cancelled java.util.Timer cannot
                // schedule tasks again.
                m_timer = new Timer();
                m_task = new TimerTask() {
                    @Override
                    public void run() {
                        //超时发送消息
                        if (m_s32State == 1) {
                            // Sending through m_handler moves the timeout handling from the timer
                            // thread to the thread the handler belongs to.
                            m_handler.sendEmptyMessage(12287);
                        }
                    }
                };
                // 30 * 500 = 15000 ms, so the timeout fires 15 seconds after the wait started
                // unless changeState(0) runs first.
                m_timer.schedule(m_task, 30 * 500);
                break;
        }
    }

}
