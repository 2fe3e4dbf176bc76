/*
 * Shows one entry's labelled values as a list and sends them to the host in a single
 * SetOverlapZone set request. onCreate reads the title, position and label map from the launching
 * Intent. It builds one row for each label the map holds with a non-null value. A tapped row opens
 * MaEditParaActivity, and the edited value is written back to both the row and the map, so the map
 * is what Save sends. The handler turns the reply into a toast; on success it returns the position
 * and updated map to the caller and closes.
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
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置关联防区地址和组网地址设置页面
 *
 */
public class SettingSingleZoneGroupActivity extends MaBaseActivity {

    private ListView m_lvSetSingleZoneGroup;
    private Button m_btnSave;
    private AnimationDrawable m_animLoad;
    private ImageView m_ivLoadingView;

    /**
     * Rows shown by the list; a row's index is also the request code used when its editor returns.
     */
    private List<StructEditItemXml> m_list;
    private AdapterSetting m_adapterSetting;
    /**
     * True from Save until a reply or timeout arrives, so repeated taps do not send duplicate
     * requests.
     */
    private boolean m_bIsSaving;

    private String m_tile;
    private int m_position;
    /**
     * secondLabel and thirdLabelSet name the request and are also used to check which reply is
     * being handled.
     */
    private static String secondLabel = "Host";
    private static String thirdLabelSet = "SetOverlapZone";
    private String m_strZone1;
    private String m_strZone2;
    private String m_strTime;
    private String[] m_arrayLabel;
    private String[] m_arraySendLabel;
    private String[] m_arrayOption;

    /**
     * Label-to-value map shared by the rows, the Save request and the result handed back to the
     * caller.
     */
    private HashMap<String, String> m_mapLabel;

    /**
     * 异步消息处理
     */
    private Handler m_handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
            // Once the back button has set this flag, late replies are dropped instead of touching
            // a finishing activity.
            if (m_bIsActivityFinished) {
                return false;
            }

            switch (msg.what) {
                case 41222: // 设置关联防区地址
                    changeState(0);
                    StructDocument stDocument = (StructDocument) msg.obj;
                    Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
                    // Replies with other labels only stop the loading state and are otherwise
                    // ignored.
                    if (stDocument.getLabel() != null) {
                        // 是关联防区成功
                        if (stDocument.getLabel().equals(thirdLabelSet)) {
                            // Cleared before the result is parsed, so Save works again after
                            // either success or failure.
                            m_bIsSaving = false;

                            if (XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, thirdLabelSet)) {
                                UiUtil.showToastTips(R.string.all_ctrl_success);
                                Intent intent = new Intent();
                                intent.putExtra("POSITION", m_position);
                                // The map goes back without Pos, because Save removes that key
                                // right after sending.
                                intent.putExtra("HM_DATA", m_mapLabel);
                                setResult(RESULT_OK, intent);
                                finish();
                                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                            } else {
                                UiUtil.showToastTips(R.string.all_ctrl_fail);
                            }
                        }
                    }
                    break;
                case 12287: // 通讯超时
                    // Resetting the flag and the button lets the user retry after a timeout.
                    m_bIsSaving = false;
                    changeState(0);
                    UiUtil.showToastTips(R.string.all_network_timeout);
                    break;
                default:
                    // 其他消息类型消息
                    Log.e(TAG, "CMD = " + msg.what);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取得当前Intent接受到的传递的参数
        Intent intent = this.getIntent();
        m_tile = intent.getStringExtra("TITLE");
        m_position = intent.getIntExtra("POSITION", 0);
        // Without this map there is nothing to show or save, so the activity closes before any
        // layout is set.
        m_mapLabel = (HashMap<String, String>) intent.getSerializableExtra("HM_DATA");
        if (m_mapLabel == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_module_list_para);
        TextView tvModuleName = (TextView) findViewById(R.id.tv_title);
        tvModuleName.setText(m_tile);

        m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
        m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
        // 取得加载进度条动画
        m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();

        m_arrayLabel = getResources().getStringArray(R.array.RelatedZoneGroupLabel);
        m_arrayOption = getResources().getStringArray(R.array.RelatedGroupOption);
        m_arraySendLabel = getResources().getStringArray(R.array.SingleZoneGroupSendLabel);
        m_lvSetSingleZoneGroup = (ListView) findViewById(R.id.lv_setting_system);

        m_list = new ArrayList<StructEditItemXml>();
        // Labels and option names are read from parallel arrays at the same index, so the option
        // array must be at least as long as the label array. For example, with three labels of
        // which the map holds two with values, the list gets two rows. Each row keeps its own
        // label, so later lookups do not depend on the label index.
        for (int i = 0; i < m_arrayLabel.length; i++) {
            if (m_mapLabel.containsKey(m_arrayLabel[i])) {
                if (m_mapLabel.get(m_arrayLabel[i]) != null) {
                    // 设置block中的数据
                    StructEditItemXml stZoneMsg = new StructEditItemXml();
                    stZoneMsg.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
                    stZoneMsg.setXmlOptionName(m_arrayOption[i]);
                    stZoneMsg.setXmlLabel(m_arrayLabel[i]);
                    m_list.add(stZoneMsg);
                }
            }
        }
        m_adapterSetting = new AdapterSetting(this, m_list);
        m_adapterSetting.setIsNumberPage(true);
        m_lvSetSingleZoneGroup.setAdapter(m_adapterSetting);

        m_lvSetSingleZoneGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 判断点击字段是拨号方式还是普通字段
                if (m_list.get(position).getType() == 1) // 普通字段
                {
                    Intent intent = new Intent();
                    intent.putExtra("TITLE", m_list.get(position).getXmlOptionName());
                    intent.putExtra("PARA", m_list.get(position).getXmlVal());
                    intent.setClass(SettingSingleZoneGroupActivity.this, MaEditParaActivity.class);
                    // The row position is the request code, which is how onActivityResult finds
                    // the row to update.
                    startActivityForResult(intent, position);
                }
            }
        });
        m_adapterSetting.notifyDataSetChanged();
        // 保存按钮监听事件
        m_btnSave = (Button) findViewById(R.id.btn_save);
        m_btnSave.setVisibility(View.VISIBLE);
        m_btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (m_bIsSaving) {
                    return;
                }
                if (m_mapLabel != null) {
                    // Pos is added only for this request, for example position 3 gives
                    // "S32,0,255|3". It is removed again afterwards so later edits and the map
                    // returned to the caller do not carry it.
                    m_mapLabel.put("Pos", "S32,0,255|" + m_position);
                    NetManage.getSingleton().ReqSimpleSet(m_handler, secondLabel, thirdLabelSet, m_mapLabel,
                            m_arraySendLabel);
                    m_mapLabel.remove("Pos");
                    m_bIsSaving = true;
                    // Hiding the save button while the loading icon runs backs up the m_bIsSaving
                    // guard.
                    changeState(1);
                }
            }
        });
        // 返回按钮监听事件
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结束该activity
                m_bIsActivityFinished = true;
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        m_bIsSaving = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从MaEditParaActivity编辑界面返回时返回数据
        if (resultCode == RESULT_OK) {
            // The request code is the row index. The new value goes to both the row and the map
            // under that row's label, so the next Save sends it.
            String strPara = data.getExtras().getString("PARA");
            Log.d(TAG, "strPara = " + strPara);
            m_list.get(requestCode).setXmlVal(strPara);
            m_mapLabel.put(m_list.get(requestCode).getXmlLabel(), strPara);
            m_adapterSetting.notifyDataSetChanged();
        }
    }

    /**
     * 切换加载状态
     *
     * @param mode 0 停止加载，1 开始加载
     */
    private void changeState(int mode) {
        // Mode 0 ends loading and shows Save again; mode 1 hides Save and starts the animation.
        // Any other value changes nothing.
        switch (mode) {
            case 0:
                // 清除动画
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
}
