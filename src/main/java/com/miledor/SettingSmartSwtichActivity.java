/*
 * Lists the host's smart switches, lets each one be toggled in place and opens a detail page for a
 * tapped switch. Pull-to-load calls onLoad, which requests GetSwitchInfo starting at the number of
 * nodes already held. processGetSwitchInfo appends each page and chains up to five further
 * requests while the reply's offset plus count is below its total. Raw node maps are kept in
 * mMutlHashMapList and display rows in m_list, and the handler and result code index both with the
 * same position. A toggle from the adapter callback sends OpSwitch, and the reply's Status is
 * written into both lists.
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
import android.widget.TextView;

import com.MaApplication;
import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.struct.StructMutilHashMapList;
import com.tech.struct.StructMutilList;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 系统设置智能开关列表
 *
 */
public class SettingSmartSwtichActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener {

    private PullableLoadMoreListView m_lvSettingSmart;
    private ImageView m_ivLoadingView;
    private AnimationDrawable m_animLoad;
    /**
     * Blocks a new toggle until the reply arrives, the 2-second timer clears it, or a row is
     * opened.
     */
    private boolean m_isSetting;

    private List<StructEditItemXml> m_list;
    private AdapterSetting m_simpleTextAdapter;
    /**
     * Every node map received, including ones that got no display row, plus the last total and
     * offset.
     */
    private StructMutilHashMapList mMutlHashMapList;
    /**
     * Position last sent in an OpSwitch request; it keeps its old value when a switch number
     * cannot be parsed.
     */
    private int m_position;
    private String[] m_arrayOpSendLabel;
    private boolean m_bIsLoading;
    /**
     * False until the first onLoad request, which is sent without the usual loading and total
     * checks.
     */
    private boolean m_isFirstLoad;
    /**
     * Used both as the list name requested and as the label that marks a list page in replies.
     */
    private static final String GET_NAME = "GetSwitchInfo";
    /**
     * Counts the follow-up page requests chained since the last pull; capped at five.
     */
    private int m_s32ReqCnt;
    private boolean m_isRecvFinished;
    private static String secondLabel = "Host";
    private static String thirdLabelSet = "SetSwitchInfo";
    private static String thirdLabelOp = "OpSwitch";
    private Button m_btnSave;
    /**
     * Created at the end of onCreate, which is why every use checks for null.
     */
    private LoadingDialog m_dialogWait = null;

    /**
     * 异步消息处理
     */
    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
            if (m_bIsActivityFinished) {
                return false;
            }

            switch (msg.what) {
                case 41222:
                    // Any reply ends the wait dialog, whatever its label.
                    if (m_dialogWait != null) {
                        m_dialogWait.dismiss();
                    }
                    StructDocument stDocument = (StructDocument) msg.obj;
                    // Replies without a document or label are dropped without refreshing the list.
                    if (stDocument == null || stDocument.getLabel() == null) {
                        return false;
                    }
                    Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
                    if (stDocument.getLabel().equals(GET_NAME)) {
                        processGetSwitchInfo(stDocument);
                    } else if (stDocument.getLabel().equals(thirdLabelOp)) {
                        m_isSetting = false;
                        HashMap<String, String> resultMap = XmlDevice.parseThird(stDocument.getDocument());
                        // An Err value of "00" counts as success; anything else shows the failure
                        // toast.
                        if (XmlDevice.getLabelResult(resultMap.get("Err")) != null
                                && XmlDevice.getLabelResult(resultMap.get("Err")).equals("00")) {
                            if (XmlDevice.getLabelResult(resultMap.get("Pos")) != null) {
                                int position = 0;
                                try {
                                    // A Pos that does not parse as a number ends handling without
                                    // refreshing.
                                    position = Integer.parseInt(XmlDevice.getLabelResult(resultMap.get("Pos")));
                                } catch (Exception exception) {
                                    return false;
                                }
                                // For this host type Pos is a switch number, not a row. The loop
                                // finds the node whose Num matches. For example, Pos 7 with nodes
                                // numbered 5, 7 and 9 gives row 1. If no node matches, the list is
                                // only redrawn.
                                if (MaApplication.getMileDorDevType() == 1) { // 该主机类型回复的是开关编号
                                    int index = -1;
                                    for (int j = 0; j < mMutlHashMapList.getList().size(); j++) {
                                        if (String.valueOf(position).equals(XmlDevice.getLabelResult(
                                                mMutlHashMapList.getList().get(j).get("Num")))) {
                                            index = j;
                                            break;
                                        }
                                    }
                                    if (index < 0) {
                                        m_simpleTextAdapter.notifyDataSetChanged();
                                        return false;
                                    }
                                    position = index;
                                }
                                // Status is copied into both the node map and the row only when
                                // the reply includes it.
                                if (resultMap.get("Status") != null) {
                                    mMutlHashMapList.getList().get(position).put("Status", resultMap.get("Status"));
                                    m_list.get(position).setSwitchStatusXmlVal(resultMap.get("Status"));
                                }
                            }
                        } else {
                            UiUtil.showToastTips(R.string.all_ctrl_fail);
                        }
                        // Redrawing on success and on failure puts the toggle views back in line
                        // with the stored status.
                        m_simpleTextAdapter.notifyDataSetChanged();
                    }
                    break;

                case 12287: // 通讯超时
                    if (m_dialogWait != null) {
                        m_dialogWait.dismiss();
                    }
                    UiUtil.showToastTips(R.string.all_network_timeout);
                    // Besides the toast, a timeout ends the pull-loading state and clears
                    // m_bIsLoading so the next pull can request again.
                    m_lvSettingSmart.finishLoading();
                    m_bIsLoading = false;
                    break;

                default:
                    Log.e(TAG, "CMD = " + msg.what);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_pullable_list);

        TextView tvModuleName = (TextView) findViewById(R.id.tv_title);
        tvModuleName.setText(getString(R.string.setting_smart));
        m_lvSettingSmart = (PullableLoadMoreListView) findViewById(R.id.lv_list);
        m_lvSettingSmart.setOnLoadListener(this);
        m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
        m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
        // 取得加载进度条动画
        m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();
        m_arrayOpSendLabel = getResources().getStringArray(R.array.SingleSwitchOperateLabel);

        mMutlHashMapList = new StructMutilHashMapList();
        m_list = new ArrayList<StructEditItemXml>();
        m_simpleTextAdapter = new AdapterSetting(this, m_list);
        m_lvSettingSmart.setAdapter(m_simpleTextAdapter);

        m_lvSettingSmart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 关闭等待对话框
                if (m_dialogWait != null && m_dialogWait.isShowing()) {
                    m_dialogWait.dismiss();
                }
                m_isSetting = false;
                Intent intent = new Intent();
                intent.putExtra("TITLE", m_list.get(position).getXmlOptionName());
                intent.putExtra("POSITION", position);
                // The row position is both the request code and the index of the node map passed
                // on.
                intent.putExtra("HM_DATA", (Serializable) mMutlHashMapList.getList().get(position));// 节点数据
                intent.setClass(SettingSmartSwtichActivity.this, SettingsingleSwitchActivity.class);
                startActivityForResult(intent, position);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });

        // The adapter reports a toggle through this callback: chID is the row index and the third
        // argument is sent as the En value.
        m_simpleTextAdapter.setCallBackListener(new CallBackListener() {
            @Override
            public void onVideoCallBack(int cameraIndex, int chID, String strCameraID) {
                // While an earlier toggle is pending, the list is redrawn to undo the new one and
                // the user is asked to retry.
                if (m_isSetting) {
                    m_simpleTextAdapter.notifyDataSetChanged();
                    UiUtil.showToastTips(R.string.all_ctrl_retry_later);
                    return;
                }
                // The daemon timer clears the flag after 2000 ms even if no reply came, so
                // toggling cannot stay blocked.
                Timer timer = new Timer(true);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        m_isSetting = false;
                    }
                }, 2000);
                // Host type 1 is addressed by the switch's Num field; other types by the row
                // index.
                if (MaApplication.getMileDorDevType() == 1) { // 该主机类型按开关编号下发
                    try {
                        m_position = Integer.parseInt(XmlDevice.getLabelResult(mMutlHashMapList.getList().get(chID).get("Num")));
                    } catch (Exception e) {
                        // 编号无效时沿用上次的位置
                    }
                } else {
                    m_position = chID;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                // For example, row 4 on a non-type-1 host gives Pos "S32,0,255|4".
                map.put("Pos", "S32,0,255|" + m_position);
                map.put("En", "BOL|" + strCameraID);
                NetManage.getSingleton()
                        .ReqSimpleSet(m_handler, secondLabel, thirdLabelOp, map, m_arrayOpSendLabel);
                m_isSetting = true;
                if (m_dialogWait != null) {
                    m_dialogWait.show();
                }
            }
        });

        m_btnSave = (Button) findViewById(R.id.btn_save);
        // No save button here; each toggle is sent on its own.
        m_btnSave.setVisibility(View.INVISIBLE);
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

        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));
        // Loading starts as true, but the first onLoad still requests because m_isFirstLoad is
        // false.
        m_bIsLoading = true;
        m_s32ReqCnt = 0;
        m_isFirstLoad = false;
        m_isSetting = false;
        m_isRecvFinished = false;
    }

    /**
     * 解析返回的数据
     *
     * @param document 开关信息文档
     */
    private void processGetSwitchInfo(StructDocument document) {
        // A null result means the page could not be parsed, and loading is marked complete.
        StructMutilList size = XmlDevice.parseMultilList(document.getDocument(), GET_NAME);
        if (size != null) {
            for (int i = 0; i < size.getList().size(); i++) {
                HashMap<String, String> map = size.getList().get(i);
                // Only entries with a Status get a display row, yet every entry is appended to
                // mMutlHashMapList below.
                if (map.containsKey("Status") && map.get("Status") != null) {
                    String name = XmlDevice.getStrLabelWithCode(map.get("Name"));
                    if (name == null || name.equals("")) {
                        // A missing name falls back to a numbered label that counts on from nodes
                        // already held. With 10 stored nodes, entry 2 of this page becomes number
                        // 13.
                        name = getString(R.string.smart_switch)
                                + String.valueOf(mMutlHashMapList.getList().size() + 1 + i);
                    }
                    StructEditItemXml itemXml = new StructEditItemXml();
                    itemXml.setType(14);
                    itemXml.setSwitchStatusXmlVal(map.get("Status"));
                    itemXml.setXmlOptionName(name);
                    m_list.add(itemXml);
                }
            }
            mMutlHashMapList.getList().addAll(size.getList());
            mMutlHashMapList.setTotal(size.getTotal());
            mMutlHashMapList.setOffset(size.getOffset());
            // 继续获取下一帧信息
            int subNum = size.getOffset() + size.getList().size();
            // After five chained requests the rows are shown and loading stops; a further pull
            // continues from the current count.
            if (m_s32ReqCnt < 5 && subNum < size.getTotal()) {
                NetManage.getSingleton().reqListbyName(m_handler, subNum, GET_NAME);
                m_s32ReqCnt++;
                m_bIsLoading = true;
            } else {
                m_simpleTextAdapter.updateData(m_list);
                m_lvSettingSmart.finishLoading();
                m_bIsLoading = false;
                // 信息全部获取结束
                if (mMutlHashMapList.getTotal() == mMutlHashMapList.getList().size()) {
                    m_lvSettingSmart.finishAllLoading();
                }
            }
        } else {
            m_lvSettingSmart.finishAllLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The request code is the row index, so the returned node map replaces the one at that
            // index. The row takes its status and name from it.
            int position = requestCode;
            HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("HM_DATA");
            if (map == null) {
                return;
            }
            mMutlHashMapList.getList().set(position, map);
            m_list.get(position).setSwitchStatusXmlVal(map.get("Status"));
            m_list.get(position).setXmlOptionName(XmlDevice.getStrLabelWithCode(map.get("Name")));
            m_simpleTextAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoad(PullableLoadMoreListView pullableListView) {
        // The work runs one millisecond later as a message on this thread's looper, not inside the
        // list's callback.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int subNum = mMutlHashMapList.getList().size(); // 已获取的开关数量
                // The first pull always requests. Later pulls request only when idle and fewer
                // nodes are held than the total.
                if (!m_isFirstLoad || (!m_bIsLoading && (subNum < mMutlHashMapList.getTotal()))) {
                    NetManage.getSingleton().reqListbyName(m_handler, subNum, GET_NAME);
                    m_bIsLoading = true;
                    // Resetting the counter gives each pull its own five follow-up requests.
                    m_s32ReqCnt = 0;
                    m_isFirstLoad = true;
                } else {
                    if (m_bIsLoading) {
                        // A pull during a load keeps the list showing its loading state; an idle
                        // pull with nothing left ends it.
                        m_lvSettingSmart.changeState(1);
                    } else {
                        m_lvSettingSmart.finishLoading();
                        m_bIsLoading = false;
                    }
                }
            }
        }.sendEmptyMessageDelayed(0, 1);
    }

    /**
     * 切换加载状态
     *
     * @param mode 0 停止加载，1 开始加载
     */
    private void changeState(int mode) {
        // Mode 0 stops the animation and hides the icon; mode 1 shows it and starts it. Other
        // values do nothing, and no button is touched.
        switch (mode) {
            case 0:
                // 清除动画
                m_animLoad.stop();
                m_ivLoadingView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                m_ivLoadingView.setVisibility(View.VISIBLE);
                m_animLoad.start();
                break;
            default:
                break;
        }
    }
}
