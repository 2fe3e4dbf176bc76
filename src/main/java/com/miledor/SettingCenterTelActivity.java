/*
 * Fetches the host's centre telephone settings over NetManage, shows them as editable rows and
 * writes them back. onCreate wires the list, the row-edit paths and the Save button, then sends
 * the "GetTel" request. m_handler takes each reply: a GetTel reply builds rows from the fixed
 * labels and then appends one row per phone number, while SetTel replies drive a chain that sends
 * the phone entries one at a time. Edits made in MaEditParaActivity or through the adapter
 * callback update the row and, for labelled rows, m_mapLabel, which is the map Save sends.
 * changeState switches between the loading spinner and the Save button.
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
import android.widget.Toast;

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.struct.StructMuxData;
import com.tech.struct.StructMuxList;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类名:SettingCenterTelActivity
 *
 * 功能:设置中心电话号界面
 */
public class SettingCenterTelActivity extends MaBaseActivity {
    /**
     * Second-level label of every request and parse in this screen; the two below pick the read
     * and write commands.
     */
    private static String secondLabel = "Host";
    private static String thirdLabelGet = "GetTel";
    private static String thirdLabelSet = "SetTel";
    private List<StructEditItemXml> m_listStructEditItemXml;
    /**
     * Becomes true only once the phone list rows are built; it gates row clicks, and a later
     * GetTel reply clears the rows when it is set.
     */
    private boolean m_bIsRecvFinished;
    private AdapterSetting m_adapterSetting;
    private ListView m_lvSettingCenter;
    private Button m_btnSave;
    private ImageView m_ivLoadingView;
    private AnimationDrawable m_animLoad;
    /**
     * Label and option arrays are parallel by index: the label at i is looked up in the reply and
     * the option at i is its row title.
     */
    private String m_arrayFormatLabel[];
    private String m_arrayFormatOption[];
    private String m_arraySendFormatLabel[];
    private String m_arraySendListLabel[];
    private boolean m_bIsSaving;
    /**
     * Index of the next phone entry to send during a save chain; reset to 0 each time Save is
     * pressed.
     */
    private int m_s32ReqListPos;

    /**
     * Parsed GetTel reply, holding both the label map and the phone number list used again while
     * saving.
     */
    private StructMuxData m_stSettingCenterTel;

    /**
     * Label-to-value map taken from the GetTel reply; it stays null until the first reply arrives,
     * edits write into it, and Save sends it.
     */
    private HashMap<String, String> m_mapLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(R.layout.activity_module_list_para);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.center_tel_platform));

        m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
        m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
        m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();

        m_arrayFormatLabel = getResources().getStringArray(R.array.GetCenterTelFormatLabel);
        m_arrayFormatOption = getResources().getStringArray(R.array.GetCenterTelFormatOption);
        m_arraySendFormatLabel = getResources().getStringArray(R.array.SetTelFormatLabel);
        m_arraySendListLabel = getResources().getStringArray(R.array.SetTelListLabel);

        m_lvSettingCenter = (ListView) findViewById(R.id.lv_setting_system);
        m_listStructEditItemXml = new ArrayList<StructEditItemXml>();
        m_adapterSetting = new AdapterSetting(this, m_listStructEditItemXml);
        m_adapterSetting.setIsNumberPage(true);
        m_lvSettingCenter.setAdapter(m_adapterSetting);
        m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows of type 1 open the editor, and only after the phone list has loaded;
                // the row position is the request code so onActivityResult can find the row again.
                if (m_bIsRecvFinished && m_listStructEditItemXml.get(position).getType() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("TITLE", m_listStructEditItemXml.get(position).getXmlOptionName());
                    intent.putExtra("PARA", m_listStructEditItemXml.get(position).getXmlVal());
                    intent.setClass(SettingCenterTelActivity.this, MaEditParaActivity.class);
                    startActivityForResult(intent, position);
                }
            }
        });

        m_adapterSetting.setCallBackListener(new CallBackListener() {
            @Override
            public void onVideoCallBack(int command, int pos, String str) {
                if (command == 0) {
                    // For command 0 the new text goes into both the map and the row, so Save sends
                    // what the user typed.
                    m_mapLabel.put(m_listStructEditItemXml.get(pos).getXmlLabel(), str);
                    m_listStructEditItemXml.get(pos).setXmlVal(str);
                }
                m_adapterSetting.notifyDataSetChanged();
            }
        });

        m_btnSave = (Button) findViewById(R.id.btn_save);
        m_btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!m_bIsSaving && m_mapLabel != null) {
                    // Adds the Type entry to the fixed-field map before sending; phone entries
                    // later carry their own Type, Pos and Num entries.
                    m_mapLabel.put("Type", "TYP,F|0");

                    NetManage.getSingleton().ReqSimpleSetOrderly(m_handler, secondLabel, thirdLabelSet, m_mapLabel, m_arraySendFormatLabel);
                    changeState(1);
                    // The first SetTel reply, answering this fixed-field set, will start sending
                    // phone entry 0.
                    m_s32ReqListPos = 0;
                }
            }
        });

        View view = findViewById(R.id.btn_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish so m_handler ignores replies that arrive after leaving.
                m_bIsActivityFinished = true;
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        m_stSettingCenterTel = new StructMuxData();
        // Asks for the GetTel list; the reply comes back to m_handler as a document message.
        NetManage.getSingleton().reqListbyName(m_handler, 0, secondLabel, thirdLabelGet, R.array.GetCenterTelFormatLabel);
        changeState(1);
        m_bIsRecvFinished = false;
        m_bIsSaving = false;
    }

    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
            // Once the back button has set the finished flag, every reply is dropped.
            if (!m_bIsActivityFinished) {
                switch (msg.what) {
                    case 41222: {
                        StructDocument stDocument = (StructDocument) msg.obj;
                        Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
                        if (stDocument.getLabel() != null && stDocument.getLabel().equals(thirdLabelGet)) {
                            changeState(0);
                            m_stSettingCenterTel = XmlDevice.parseMuxData(stDocument.getDocument(), secondLabel, thirdLabelGet);

                            // On a repeat GetTel reply the old rows are removed before they are
                            // rebuilt.
                            if (m_bIsRecvFinished) {
                                m_listStructEditItemXml.clear();
                            }

                            if (m_stSettingCenterTel.getMapLabel() != null) {
                                m_mapLabel = m_stSettingCenterTel.getMapLabel();
                                // Fixed rows are built only when the Err result is "00"; Err is
                                // then removed from the map so it is neither shown nor sent back
                                // on Save.
                                if (XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null && XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00")) {
                                    m_mapLabel.remove("Err");
                                    if (m_listStructEditItemXml.size() > 0) {
                                        m_listStructEditItemXml.clear();
                                    }

                                    // Rows keep the label array's order and skip labels that are
                                    // absent or null, e.g. labels A, B, C with only A and C in the
                                    // map give two rows, titled by options 0 and 2.
                                    for (int i = 0; i < m_arrayFormatLabel.length; i++) {
                                        if (m_mapLabel.containsKey(m_arrayFormatLabel[i]) && m_mapLabel.get(m_arrayFormatLabel[i]) != null) {
                                            StructEditItemXml structEditItemXml = new StructEditItemXml();
                                            structEditItemXml.setXmlVal(m_mapLabel.get(m_arrayFormatLabel[i]));
                                            structEditItemXml.setXmlOptionName(m_arrayFormatOption[i]);
                                            structEditItemXml.setXmlLabel(m_arrayFormatLabel[i]);
                                            m_listStructEditItemXml.add(structEditItemXml);
                                        }
                                    }
                                }
                            }

                            if (m_stSettingCenterTel.getmListData() != null) {
                                StructMuxList structMuxList = m_stSettingCenterTel.getmListData();

                                // Phone rows go after the fixed rows, titled with phone_telnum
                                // plus a 1-based number (the third entry ends in "3:"); they get
                                // no label, so their edits live only in the row value.
                                for (int i = 0; i < structMuxList.getmListStringData().size(); i++) {
                                    StructEditItemXml structEditItemXml = new StructEditItemXml();
                                    structEditItemXml.setXmlVal(structMuxList.getmListStringData().get(i));
                                    structEditItemXml.setXmlOptionName(getString(R.string.phone_telnum) + (i + 1) + ":");
                                    structEditItemXml.setSelPosition(i);
                                    m_listStructEditItemXml.add(structEditItemXml);
                                }

                                m_adapterSetting.notifyDataSetChanged();
                                m_bIsRecvFinished = true;
                            } else {
                                // With no phone list, Save is hidden and m_bIsRecvFinished stays
                                // false, so rows cannot be clicked.
                                m_btnSave.setVisibility(View.INVISIBLE);
                            }

                        } else if (stDocument.getLabel() != null && stDocument.getLabel().equals(thirdLabelSet)) {
                            changeState(0);

                            if (XmlDevice.parseSetSuccess(stDocument.getDocument(), thirdLabelSet)) {
                                UiUtil.showToastTips(R.string.all_ctrl_success);
                            } else {
                                UiUtil.showToastTips(R.string.all_ctrl_fail);
                            }

                            // Each SetTel reply sends the next phone entry until getTotal()
                            // entries have been handled; one reply therefore arrives per step of
                            // the chain.
                            if (m_s32ReqListPos < m_stSettingCenterTel.getmListData().getTotal()) {
                                // Phone rows are read from the end of the row list, e.g. 5 rows
                                // with a total of 2 gives index 5 - 2 + 0 = 3 for the first entry;
                                // this relies on the phone rows being the last getTotal() rows.
                                String strVal = m_listStructEditItemXml.get(m_listStructEditItemXml.size() - m_stSettingCenterTel.getmListData().getTotal() + m_s32ReqListPos).getXmlVal();
                                // An entry with a null value is not sent, but the position still
                                // advances past it.
                                if (strVal != null) {
                                    HashMap<String, String> mapLabel = new HashMap<String, String>();
                                    mapLabel.put("Type", "TYP,L|1");
                                    // Pos carries the entry's index within the phone list; Num
                                    // carries its number.
                                    mapLabel.put("Pos", "S32,0,255|" + m_s32ReqListPos);
                                    mapLabel.put("Num", strVal);
                                    NetManage.getSingleton().ReqSimpleSetOrderly(m_handler, secondLabel, thirdLabelSet, mapLabel, m_arraySendListLabel);
                                }
                                m_s32ReqListPos++;
                            } else {
                                m_bIsSaving = false;
                            }
                        }
                        break;
                    }

                    // The network timeout hides the spinner and shows Save again so the user can
                    // retry.
                    case 12287: {
                        changeState(0);
                        Toast.makeText(SettingCenterTelActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default: {
                        Log.e(TAG, "CMD = " + msg.what);
                        break;
                    }
                }
            }
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult = " + requestCode);
        // Only an OK result changes data; requestCode is the row position passed in onItemClick.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String strPara = bundle.getString("PARA");
            Log.d(TAG, "strPara = " + strPara);
            m_listStructEditItemXml.get(requestCode).setXmlVal(strPara);

            // Phone rows have no label, so only the row is updated; their value is read from the
            // row when the save chain reaches them.
            if (m_listStructEditItemXml.get(requestCode).getXmlLabel() != null) {
                m_mapLabel.put(m_listStructEditItemXml.get(requestCode).getXmlLabel(), strPara);
            }

            m_adapterSetting.notifyDataSetChanged();
        }
    }

    /**
     * 修改状态
     *
     * @param state 要修改的状态
     */
    private void changeState(int state) {
        // State 0 stops the spinner and shows Save; state 1 hides Save and runs the spinner; other
        // values do nothing.
        switch (state) {
            case 0: //获取状态完成
                m_animLoad.stop();
                m_ivLoadingView.setVisibility(View.INVISIBLE);
                m_btnSave.setVisibility(View.VISIBLE);
                break;
            case 1: //获取状态中
                m_btnSave.setVisibility(View.INVISIBLE);
                m_ivLoadingView.setVisibility(View.VISIBLE);
                m_animLoad.start();
                break;
            default:
                break;
        }
    }
}
