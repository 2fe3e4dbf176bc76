/*
 * Lets the user build or change a scene: its icon type, its name, and an ordered list of device
 * actions, each with a delay. onCreate reads the request type and scene fields from the intent and
 * builds the views. In edit mode it asks the network layer for the scene's actions, and m_handler
 * turns the reply into StructDevAction entries in mListAction. Actions are added or replaced
 * through results from MaSceneSelectActionActivity and removed through the long-press popup.
 * mSelectOpPosition is the shared cursor that links the popup, the delete dialog, the delay dialog
 * and those results. saveScene serialises the list into an XML request, and a success reply closes
 * the screen with RESULT_OK.
 */
package com.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.adapter.AdapterSceneEdit;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.PopupView;
import com.tech.struct.StructDevAction;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDocument;
import com.tech.struct.StructMutilList;
import com.tech.util.StringUtil;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;
import com.util.WheelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * 场景动作编辑类
 */
public class MaSceneSetActionActivity extends MaBaseActivity {
    /**
     * Each of the first two values does two jobs: it is the ACTIVITY_TYPE extra read in onCreate,
     * and it is the request code passed to startActivityForResult. onActivityResult then switches
     * on it to decide between appending and replacing.
     */
    public static final int ACTIVITY_NEW_ADD = 0;     //新建场景的请求activty操作类型
    public static final int ACTIVITY_EDIT_ACTION = 1;   //编辑场景的请求activty操作类型
    public static final int ACTIVITY_EDIT_TRIGGER = 2;   //编辑触发器的请求activty操作类型

    private LoadingDialog m_dialogWait = null;

    private Spinner mSpScene, mSpSceneMode;      //场景图标和模式的spinner
    private EditText mEditSceneName;               //场景名字
    private ListView mActionListView , mPopupListView;             //添加的动作

    private PopupView mPopupView;
    private LinearLayout m_layoutPopup;						// 弹出操作菜单的容器

    private TextView mTextTimer;
    private TextView mTextHour;

    /**
     * Only ACTIVITY_EDIT_ACTION loads existing actions and keeps the original name. In saveScene
     * only ACTIVITY_NEW_ADD sends an add request, and any other value sends an edit request that
     * carries mSceneNum.
     */
    private int mActivityType;          //活动activty的请求类型.0新增，1编辑
    private int mSceneType;             //场景类别
    private int mSceneNum;              //场景编号
    private String mSceneName;          //场景名字
    /**
     * Written by a long press on the action list and by the adapter callback. The popup's edit and
     * delete entries, the delete dialog and the edit result read it later, so it must still point
     * at the same row when they run.
     */
    private int mSelectOpPosition;   // 编辑列表项

    /**
     * A single map reused for every request: the GetScenceAct query in onCreate and the add or
     * edit header in saveScene. Each use clears it first so keys from the earlier request are not
     * sent again.
     */
    private HashMap<String, String> mEditMapLabel;    //新建场景的三重结构标签

    /**
     * Rebuilt from mListAction on every save, one map per action, in list order.
     */
    private List<HashMap<String, String>> listHmAction;
    private List<StructDevAction> mListAction;              //设备动作list
    private String[] mAddSceneArrayLabel;                   //三重结构标签
    private String[] mEditScenceTimerLabel;

    private AdapterSceneEdit mActionAdapter;
    private Dialog m_winDialog;					// 对话框

    private String[] mSceneModeText;

    private int[] mSceneTypeIcons;
    private LinearLayout mLayoutEditTimer, mLayoutEditTrigger;
    private  View divider_add;

    private String[] mSceneNameText;

    /**
     * Index of the icon type chosen in mSceneType's spinner. It stays 0 until the selection
     * listener fires, and saveScene sends it as the scene Type.
     */
    private int s32SelectPos;      //选择的id

    private LinearLayout mLayoutScenePic;        //显示场景信息

    private TextView mAddTips; //添加场景提示
    private View m_viewMask; // 遮盖层

    private final int DIALOG_DEL_ACTION = 1;

    /**
     * One listener serves the page buttons and the seven day toggles inside the timer dialog. The
     * toggles change only the working mask m_loopVal; nothing is committed until the dialog's OK
     * button is pressed.
     */
    View.OnClickListener m_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_back:
                    m_bIsActivityFinished = true;
                    finish();
                    overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
                    break;
                case R.id.btn_add_scene_content:
                    intent.putExtra("ACTIVITY_TYPE", 0);
                    intent.setClass(MaSceneSetActionActivity.this, MaSceneSelectActionActivity.class);
                    startActivityForResult(intent, ACTIVITY_NEW_ADD);
                    break;
                case R.id.btn_save:
                    saveScene();
                    break;

                case R.id.layout_edit_timer:
                    showTimerDialog();
                    break;
                case R.id.iv_num1:
                    // Each toggle flips one bit of a 7-bit mask and swaps its icon. Clearing uses
                    // 0x7F with that bit removed. For example, with m_loopVal 0x05, tapping the
                    // first toggle gives 0x05 & 0x7E = 0x04; tapping it again gives 0x04 | 0x01 =
                    // 0x05.
                    if ((m_loopVal & 0x01) == 1) {
                        ((ImageView) m_ivNum1).setImageResource(R.drawable.num1);
                        m_loopVal &= 0x7E;
                    } else {
                        ((ImageView) m_ivNum1).setImageResource(R.drawable.num1_sel);
                        m_loopVal |= 0x01;
                    }
                    break;

                case R.id.iv_num2:
                    if ((m_loopVal & 0x02) == 0x02) {
                        ((ImageView) m_ivNum2).setImageResource(R.drawable.num2);
                        m_loopVal &= 0x7D;
                    } else {
                        ((ImageView) m_ivNum2).setImageResource(R.drawable.num2_sel);
                        m_loopVal |= 0x02;
                    }
                    break;

                case R.id.iv_num3:
                    if ((m_loopVal & 0x04) == 0x04) {
                        ((ImageView) m_ivNum3).setImageResource(R.drawable.num3);
                        m_loopVal &= 0x7B;
                    } else {
                        ((ImageView) m_ivNum3).setImageResource(R.drawable.num3_sel);
                        m_loopVal |= 0x04;
                    }
                    break;

                case R.id.iv_num4:
                    if ((m_loopVal & 0x08) == 0x08) {
                        ((ImageView) m_ivNum4).setImageResource(R.drawable.num4);
                        m_loopVal &= 0x77;
                    } else {
                        ((ImageView) m_ivNum4).setImageResource(R.drawable.num4_sel);
                        m_loopVal |= 0x08;
                    }
                    break;

                case R.id.iv_num5:
                    if ((m_loopVal & 0x10) == 0x10) {
                        ((ImageView) m_ivNum5).setImageResource(R.drawable.num5);
                        m_loopVal &= 0x6F;
                    } else {
                        ((ImageView) m_ivNum5).setImageResource(R.drawable.num5_sel);
                        m_loopVal |= 0x10;
                    }
                    break;

                case R.id.iv_num6:
                    if ((m_loopVal & 0x20) == 0x20) {
                        ((ImageView) m_ivNum6).setImageResource(R.drawable.num6);
                        m_loopVal &= 0x5F;
                    } else {
                        ((ImageView) m_ivNum6).setImageResource(R.drawable.num6_sel);
                        m_loopVal |= 0x20;
                    }
                    break;

                case R.id.iv_num7:
                    if ((m_loopVal & 0x40) == 0x40) {
                        ((ImageView) m_ivNum7).setImageResource(R.drawable.num7);
                        m_loopVal &= 0x3F;
                    } else {
                        ((ImageView) m_ivNum7).setImageResource(R.drawable.num7_sel);
                        m_loopVal |= 0x40;
                    }
                    break;
            }
        }
    };

    /**
     * Shows the divider only while at least one action exists. Call it after every add, delete or
     * reload of mListAction.
     */
    private void showDivider(){
        if (mListAction != null && mListAction.size() > 0) {
            divider_add.setVisibility(View.VISIBLE);
        } else {
            divider_add.setVisibility(View.GONE);
        }
    }

    /**
     * Receives network replies on the main thread. Only message code 41222 is handled; the
     * StructDocument label tells which request the reply belongs to. The callback returns false in
     * every case.
     */
    private Handler m_handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));

            // After finish() has been requested, late replies are dropped so they cannot touch
            // views or start a second finish.
            if (m_bIsActivityFinished)
                return false;

            switch (msg.what) {
                case 41222: {
                    StructDocument structDocument = (StructDocument) msg.obj;

                    if (structDocument.getLabel() == null)
                        return false;

                    if (structDocument.getLabel().equals("AddScenceAct") || structDocument.getLabel().equals("EditScenceAct")) {
                        // Add and edit replies count as success only when the Err field resolves
                        // to "00". Any other result is ignored silently here, so the screen stays
                        // open for another try.
                        HashMap<String,String> hashMap = XmlDevice.parseThird(structDocument.getDocument());
                        if(XmlDevice.getLabelResult(hashMap.get("Err")) != null &&
                                XmlDevice.getLabelResult(hashMap.get("Err")).equals("00")) {
                            hashMap.get("ScenceNo");
                            UiUtil.showToastTips(R.string.all_ctrl_success);
                            // Success sets RESULT_OK and finishes. m_bIsActivityFinished is set
                            // first, so any later reply is dropped by the guard above.
                            backToPreActivity();
                        }
                    } else if (structDocument.getLabel().equals("EditScenceTimer")){
                        HashMap<String,String> mapResultXml = XmlDevice.parseThird(structDocument.getDocument());
                        if (XmlDevice.getLabelResult(mapResultXml.get("Err")) != null
                                && XmlDevice.getLabelResult(mapResultXml.get("Err")).equals("00")){
                            UiUtil.showToastTips(R.string.all_ctrl_success);
                            backToPreActivity();
                        }else
                            UiUtil.showToastTips(R.string.all_ctrl_fail);
                    } else if (structDocument.getLabel().equals("GetScenceAct")) {
                        processGetSceneAction(structDocument);
                    }

                    // Runs for every labelled reply, whatever the outcome. The wait dialog opened
                    // by onCreate or saveScene is therefore closed even when the result was not
                    // "00".
                    if (m_dialogWait != null)
                        m_dialogWait.dismiss();

                    break;
                }
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_edit_scene);

        // No day bits are set until the user confirms a selection in the timer dialog.
        m_loopValOk = 0;

        //初始化控件和数据
        Intent intent = getIntent();
        mActivityType = intent.getIntExtra("ACTIVITY_TYPE",0);
        mSceneNum = intent.getIntExtra("SCENE_NUM", 0);
        mSceneName = intent.getStringExtra("SCENE_NAME");
        mSceneType = intent.getIntExtra("SCENE_TYPE",0);
        // The order matters. initView finds the widgets, initData loads the icon and label arrays
        // and creates mListAction, updateSpinner needs both of those, and the adapter below needs
        // the list to exist.
        initView();
        initData();
        updateSpinner();
        initPopupOperateView();

        mEditMapLabel = new HashMap<String, String>();
        listHmAction  = new ArrayList<>();
        // The adapter receives the same list object that this class edits. Every change to
        // mListAction must therefore be followed by notifyDataSetChanged so the rows match.
        mActionAdapter = new AdapterSceneEdit(this, mListAction, m_adapterSmartListener);
        mActionListView.setAdapter(mActionAdapter);
        mActionListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press toggles the popup and records the row. Pressing a second row while
                // the popup is open closes it but still moves mSelectOpPosition.
                if(mPopupView.isShow()){
                    mPopupView.dismiss();
                }else{
                    mPopupView.show();
                }
                mSelectOpPosition = position;
                return true;
            }
        });

        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));

        //编辑已有场景时，获取场景的动作列表
        if (mActivityType == ACTIVITY_EDIT_ACTION && mEditMapLabel != null) {
            mEditMapLabel.clear();
            // Values use the same encoding as saveScene: a descriptor, then "|", then the number.
            // For scene 3 this gives "S32,0,255|3".
            mEditMapLabel.put("ScenceNo", "S32,0,255|" + mSceneNum);
            NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetScenceAct", mEditMapLabel, new String[]{"ScenceNo"});
            m_dialogWait.show();
        }
    }

    @Override
    protected void onResume() {
        // Keeps the soft keyboard from popping up over the name field each time the screen returns
        // to the foreground.
        hideEditText();
        super.onResume();
    }

    private void hideEditText(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditSceneName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onStop() {
        // Both dialogs are closed when the activity stops, so none stays showing while the screen
        // is off and no stale dialog is left behind.
        if (m_dialogWait != null && m_dialogWait.isShowing())
            m_dialogWait.dismiss();

        if (m_winDialog != null && m_winDialog.isShowing())
            m_winDialog.dismiss();
        super.onStop();
    }

    private void initPopupOperateView(){
        m_viewMask = findViewById(R.id.view_mask);
        m_layoutPopup = (LinearLayout)findViewById(R.id.layout_popup);
        // The popup lives inside layout_popup, and the mask view is shown and hidden through its
        // status listener.
        mPopupView = new PopupView(this, R.layout.popup_listview);
        LinearLayout.LayoutParams paramsPopup = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupView.setLayoutParams(paramsPopup);
        m_layoutPopup.addView(mPopupView);

        ViewUtil.setViewListener(this, R.id.view_mask, m_listener);

        mPopupListView = (ListView)mPopupView.getView().findViewById(R.id.lv_list);
        List<HashMap<String,String>> hashMapList = new ArrayList<>();
        HashMap<String,String> hashMap0 = new HashMap<>();
        hashMap0.put("name",getString(R.string.all_edit));
        hashMapList.add(hashMap0);

        HashMap<String,String> hashMap1 = new HashMap<>();
        hashMap1.put("name",getString(R.string.all_del));
        hashMapList.add(hashMap1);

        HashMap<String,String> hashMap2 = new HashMap<>();
        hashMap2.put("name",getString(R.string.all_cancel));
        hashMapList.add(hashMap2);

        // The three rows are edit, delete and cancel, in that order, and the switch below relies
        // on these positions. Position 2 falls through the switch, so cancel only closes the
        // popup.
        SimpleAdapter adapter = new SimpleAdapter(this,hashMapList,R.layout.item_simple_text,new String[]{"name"},new int[]{R.id.tv_name});
        mPopupListView.setAdapter(adapter);
        mPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupView.dismiss();

                switch (position){
                    case 0:
                        // 编辑项
                        Intent intent = new Intent();
                        // The result comes back under ACTIVITY_EDIT_ACTION and replaces the row at
                        // mSelectOpPosition.
                        intent.putExtra("ACTIVITY_TYPE",ACTIVITY_EDIT_ACTION);
                        intent.setClass(MaSceneSetActionActivity.this,MaSceneSelectActionActivity.class);
                        startActivityForResult(intent,ACTIVITY_EDIT_ACTION);
                        break;
                    case 1:
                        // 删除项
                        CreatDialog(DIALOG_DEL_ACTION,mSelectOpPosition);
                        break;
                }
            }
        });

        mPopupView.setOnStatusListener(new PopupView.onStatusListener() {
            @Override
            public void onShow() {
                m_viewMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss() {
                m_viewMask.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        ViewUtil.setViewListener(this, R.id.btn_save, m_listener);
        ViewUtil.setViewListener(this, R.id.btn_back, m_listener);
        // setViewListener hands back the view it wired, which is kept here so the layout can be
        // referenced later.
        mLayoutEditTimer = (LinearLayout) ViewUtil.setViewListener(this,R.id.layout_edit_timer,m_listener);

        mLayoutEditTrigger = (LinearLayout) ViewUtil.setViewListener(this,R.id.layout_edit_trigger,m_listener);
        divider_add = findViewById(R.id.divider_add);
        divider_add.setVisibility(View.GONE);
        ViewUtil.setViewListener(this,R.id.btn_add_scene_content,m_listener);
        mAddTips  = (TextView) findViewById(R.id.add_scene_hint);

        mTextTimer = (TextView) findViewById(R.id.tv_timer);
        mTextHour = (TextView) findViewById(R.id.tv_hour);

        mSpScene = (Spinner) findViewById(R.id.add_scene_spinner);
        mSpSceneMode = (Spinner)findViewById(R.id.sp_scene_mode);

        mEditSceneName = (EditText)findViewById(R.id.edit_sence_name);
        mActionListView = (ListView) findViewById(R.id.scene_listview);
        mLayoutScenePic = (LinearLayout) findViewById(R.id.layout_scene_edit);

        //初始化时默认时间为00:00
        mTimerHourMin = String.format("S32,0,2147483647|%s", mHour * 60 + mMin);
        mTextHour.setText(String.format("%02d:%02d", mHour, mMin));
    }

    private void initData() {
        //初始化信息
        TypedArray typedArray = getResources().obtainTypedArray(R.array.SceneIcon);
        // Resource ids are copied out before recycle(). Their count decides how many entries the
        // icon spinner shows.
        mSceneTypeIcons = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            mSceneTypeIcons[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();

        mSceneModeText = getResources().getStringArray(R.array.SceneModeText);  //场景模式
        mSceneNameText = getResources().getStringArray(R.array.SceneTypeName);  //场景名字
        mAddSceneArrayLabel = getResources().getStringArray(R.array.AddSceneThreeLabel);  //三重结构标签
        mEditScenceTimerLabel = getResources().getStringArray(R.array.EditScenceTimerLabel);
        mListAction = new ArrayList<>();                              //设备动作list
    }

    private void updateSpinner() {
        SpinnerAdapter adapter = new SpinnerAdapter();

        mSpScene.setAdapter(adapter);

        if (mActivityType == ACTIVITY_EDIT_ACTION) {  //编辑场景
            // A stored type beyond the list of type names leaves the spinner at its default
            // position.
            if (mSceneType < mSceneNameText.length){
                mSpScene.setSelection(mSceneType);
            }

            mEditSceneName.setText(mSceneName);
        } else {   //添加新场景
            mSpScene.setSelection(0);
        }

        mSpScene.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
                /*场景图标和模式相匹配*/
                if (position < mSceneNameText.length) {
                    // When the selection equals the scene's original type in edit mode, the loaded
                    // name is kept. Any other pick replaces the name with that type's default
                    // name.
                    if (mActivityType == ACTIVITY_EDIT_ACTION && position == mSceneType) {

                    } else {
                        mEditSceneName.setText(mSceneNameText[position]);
                    }

                    // Recorded only for positions that have a default name.
                    s32SelectPos = position;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Convenience overload with no extra text. The str argument is not read by the shown branch.
     */
    public void CreatDialog(int nType, int nPos) {
        CreatDialog(nType, nPos, null);
    }

    @SuppressWarnings("deprecation")
    public void CreatDialog(int nType, int nPos,String str) {
        Dialog dialog = null;

        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        if (nType == DIALOG_DEL_ACTION) { // 删除选择的项目
            // An index past the end of the list returns before any dialog is built or shown.
            if(nPos >= mListAction.size()) return;
            dialogDeleteAction(builder,inflater,nPos);
        }

        dialog = builder.create();
        // The last dialog built is kept in m_dialog.
        m_dialog = dialog;
        dialog.show();
    }

    private Dialog m_dialog = null;

    private void dialogDeleteAction(MaCustomDialog.Builder builder, LayoutInflater inflater, int pos){
        String deviceName = "";

        // Uses mSelectOpPosition rather than pos. The two are equal when this is reached from the
        // popup's delete row.
        if(mSelectOpPosition < mListAction.size()){
            StructDevice structDevice = SmartDeviceManage.getSingleton().getDeviceByNo(mListAction.get(mSelectOpPosition).getDevNo());

            if (structDevice != null)
                deviceName = structDevice.getName(); // 设备名

            builder.setTitle(R.string.all_tips);
            builder.setMessage(getString(R.string.scene_del_action) + " " + deviceName + "?");

            // The positive button carries the cancel label and only closes the dialog. The
            // negative button, labelled as confirm, performs the delete.
            builder.setPositiveButton(R.string.all_cancel,new DialogInterface.OnClickListener() {// 取消

                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener() {// 确定

                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // The index is checked again because the list may have changed between showing
                    // the dialog and the tap.
                    if (mSelectOpPosition >= 0 && mSelectOpPosition < mListAction.size()) { // 删除选择的项目
                        mListAction.remove(mSelectOpPosition);
                    }

                    mActionAdapter.notifyDataSetChanged();
                    showDivider();
                }
            });
        }
    }

    private int mHour, mMin;

    private WheelUtil m_wheelUtil;				// 时间选择器工具
    private String mTimerHourMin;
    /**
     * m_loopVal is the mask being edited in an open timer dialog, and m_loopValOk is the confirmed
     * mask. Cancel leaves the confirmed value untouched.
     */
    private int m_loopVal;						// 时间对话框的循环
    private int m_loopValOk;					// 循环保存值
    private View m_ivNum1, m_ivNum2, m_ivNum3, m_ivNum4, m_ivNum5, m_ivNum6, m_ivNum7;

    private void showTimerDialog(){
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_select_timer, null);

        m_ivNum1 = ViewUtil.setViewListener(dialogView, R.id.iv_num1, m_listener);
        m_ivNum2 = ViewUtil.setViewListener(dialogView, R.id.iv_num2, m_listener);
        m_ivNum3 = ViewUtil.setViewListener(dialogView, R.id.iv_num3, m_listener);
        m_ivNum4 = ViewUtil.setViewListener(dialogView, R.id.iv_num4, m_listener);
        m_ivNum5 = ViewUtil.setViewListener(dialogView, R.id.iv_num5, m_listener);
        m_ivNum6 = ViewUtil.setViewListener(dialogView, R.id.iv_num6, m_listener);
        m_ivNum7 = ViewUtil.setViewListener(dialogView, R.id.iv_num7, m_listener);

        // Each opening starts from the confirmed mask, so toggles made before a cancel are
        // dropped.
        m_loopVal = m_loopValOk;
        initWeekdayLoop(m_loopValOk);

        // The wheel opens at the last confirmed time, or 00:00 the first time.
        m_wheelUtil = new WheelUtil(dialogView);
        m_wheelUtil.setCurrentHour(mHour);
        m_wheelUtil.setCurrentMinute(mMin);
        m_wheelUtil.initHourMinute();
        m_wheelUtil.setMode(1);
        m_wheelUtil.setVisibleItems(3);
        m_wheelUtil.setTimeLabel(getString(R.string.all_hour), getString(R.string.all_miniture),getString(R.string.all_second));

        Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_winDialog.dismiss();

                // Confirming copies hour, minute and mask into the committed fields, then
                // refreshes the time and day labels.
                mHour = m_wheelUtil.gethours();
                mMin = m_wheelUtil.getmins();
                // The time is stored as minutes since midnight. For 07:30 the value is 7 * 60 + 30
                // = 450, giving "S32,0,2147483647|450".
                mTimerHourMin = String.format("S32,0,2147483647|%s",mHour * 60 + mMin);
                m_loopValOk = m_loopVal;
                mTextHour.setText(String.format("%02d:%02d", mHour, mMin));
                mTextTimer.setText(StringUtil.getWeekDaysString(m_loopValOk));
                hideEditText();
            }
        });

        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_no);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog. mHour, mMin and m_loopValOk keep their earlier
                // values.
                m_winDialog.dismiss();
                hideEditText();
            }
        });

        // This field is shared by the timer and delay dialogs, and its button handlers dismiss
        // whichever dialog was created last.
        m_winDialog = new Dialog(this, R.style.myDialogTheme) ;
        m_winDialog.setContentView(dialogView);
        m_winDialog.show();
    }

    /**
     * 设置动作执行的延时
     */
    private void showDelayTimeDialog(String strTitle,int position){
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_hour_minute, null);

        TextView tv_channel = (TextView) dialogView.findViewById(R.id.tv_channel);
        tv_channel.setText(strTitle);
        dialogView.findViewById(R.id.second).setVisibility(View.VISIBLE);
        // The delay is kept in seconds and split to prefill the wheels. For 3725 this gives hour
        // 3725 / 3600 = 1 and minute (3725 - 3600) / 60 = 2; the remaining 5 seconds are not
        // passed to the wheel.
        int time = mListAction.get(position).getDelayTime();
        int nDelayHour = time / 3600;
        int nDelayMin = (time -nDelayHour * 60 *60) / 60;

        m_wheelUtil = new WheelUtil(dialogView);
        m_wheelUtil.setCurrentHour(nDelayHour);
        m_wheelUtil.setCurrentMinute(nDelayMin);
        m_wheelUtil.initHourMinute();
        m_wheelUtil.setMode(1);
        m_wheelUtil.setVisibleItems(3);
        m_wheelUtil.setTimeLabel(getString(R.string.all_hour), getString(R.string.all_miniture), getString(R.string.all_second));

        Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_winDialog.dismiss();
                int m_hour = 0, m_mins = 0, m_seconds=0;
                m_hour = m_wheelUtil.gethours();
                m_mins = m_wheelUtil.getmins();
                m_seconds = m_wheelUtil.getSeconds();
                // The three wheels are folded back into seconds. For 1 h 2 min 5 s the result is
                // 3600 + 120 + 5 = 3725.
                int result = m_hour * 3600 + m_mins * 60 + m_seconds;
                String strTimer = String.format("%02d:%02d", m_hour, m_mins);
                // Skips the update if the row was removed while the dialog was open.
                if(position < mListAction.size()){
                    mListAction.get(position).setDelayTime(result);
                    mActionAdapter.notifyDataSetChanged();
                }

                hideEditText();
            }
        });

        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_no);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_winDialog.dismiss();
                hideEditText();
            }
        });

        m_winDialog = new Dialog(this, R.style.myDialogTheme) ;
        m_winDialog.setContentView(dialogView);
        m_winDialog.show();
    }

    /**
     * Switches between the empty-list hint and the scene layout, depending on whether any action
     * exists.
     */
    private void showTips() {
        if (mListAction.size() == 0) {
            mAddTips.setVisibility(View.VISIBLE);
            mLayoutScenePic.setVisibility(View.GONE);
        } else {
            mAddTips.setVisibility(View.GONE);
            mLayoutScenePic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets each of the seven day icons from one bit of loopVal, from 0x01 up to 0x40. It must run
     * after showTimerDialog has assigned m_ivNum1 to m_ivNum7.
     */
    private void initWeekdayLoop(int loopVal) {
        if ((loopVal & 0x01) == 1)
            ((ImageView) m_ivNum1).setImageResource(R.drawable.num1_sel);
        else
            ((ImageView) m_ivNum1).setImageResource(R.drawable.num1);

        if ((loopVal & 0x02) == 0x02)
            ((ImageView) m_ivNum2).setImageResource(R.drawable.num2_sel);
        else
            ((ImageView) m_ivNum2).setImageResource(R.drawable.num2);

        if ((loopVal & 0x04) == 0x04)
            ((ImageView) m_ivNum3).setImageResource(R.drawable.num3_sel);
        else
            ((ImageView) m_ivNum3).setImageResource(R.drawable.num3);

        if ((loopVal & 0x08) == 0x08)
            ((ImageView) m_ivNum4).setImageResource(R.drawable.num4_sel);
        else
            ((ImageView) m_ivNum4).setImageResource(R.drawable.num4);

        if ((loopVal & 0x10) == 0x10)
            ((ImageView) m_ivNum5).setImageResource(R.drawable.num5_sel);
        else
            ((ImageView) m_ivNum5).setImageResource(R.drawable.num5);

        if ((loopVal & 0x20) == 0x20)
            ((ImageView) m_ivNum6).setImageResource(R.drawable.num6_sel);
        else
            ((ImageView) m_ivNum6).setImageResource(R.drawable.num6);

        if ((loopVal & 0x40) == 0x40)
            ((ImageView) m_ivNum7).setImageResource(R.drawable.num7_sel);
        else
            ((ImageView) m_ivNum7).setImageResource(R.drawable.num7);
    }

    /**
     * Text-only spinner adapter over a string array. Item and id are both the position, and each
     * call builds a new padded grey label.
     */
    class SpinnerModeAdapter extends BaseAdapter {
        private String[] mModeText;

        SpinnerModeAdapter(String[] strings) {
            mModeText = strings;
        }

        public int getCount() {
            return mModeText.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout items = new LinearLayout(MaSceneSetActionActivity.this);
            items.setOrientation(LinearLayout.VERTICAL);
            items.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView tv = new TextView(MaSceneSetActionActivity.this);
            tv.setText(mModeText[position]);
            tv.setPadding(30, 30, 0, 30);
            tv.setTextSize(18);
            tv.setTextColor(Color.parseColor("#999999"));
            items.addView(tv);
            return items;
        }
    }

    /**
     * Spinner adapter for the scene type icons. Its count comes from mSceneTypeIcons, so that
     * array must be loaded before setAdapter. Each row is built new and holds only the icon.
     */
    class SpinnerAdapter extends BaseAdapter {
        public int getCount() {
            return mSceneTypeIcons.length;
        }
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout items = new LinearLayout(MaSceneSetActionActivity.this);
            items.setOrientation(LinearLayout.HORIZONTAL);
            items.setGravity(Gravity.CENTER_VERTICAL);
            ImageView iv = new ImageView(MaSceneSetActionActivity.this);
            iv.setImageResource(mSceneTypeIcons[position]);
            items.addView(iv);
            return items;
        }
    }

    /**
     * Turns every StructDevAction into a map of encoded fields. It then builds an AddScenceAct or
     * EditScenceAct document with the scene header and one child node per action, sends it, and
     * waits for the reply in m_handler.
     */
    private void saveScene() {
        //构造 ArrayList<HashMap<String, String>> 格式数据供XmlDevice调用
        listHmAction.clear();
        for (int i = 0; i < mListAction.size(); i++) {
            StructDevAction hmActionListItem = mListAction.get(i);
            HashMap<String, String> hmAddSceneAction = new HashMap<>();
            // Each value is a type descriptor, "|", then the value, which is the encoding
            // XmlDevice consumes.
            hmAddSceneAction.put("DevNo", "S32,0,255|" + hmActionListItem.getDevNo());

            if(hmActionListItem.getActionFun() != null)
            {
                // The STR length is the byte count of the string in the platform's default
                // charset, not its char count. For example "on" becomes "STR,2|on". Actions with a
                // null Fun send no Fun field.
                hmAddSceneAction.put("Fun", "STR,"+ hmActionListItem.getActionFun().getBytes().length + "|" + hmActionListItem.getActionFun());
            }

            hmAddSceneAction.put("DevActionNo", "S32,0,255|" + hmActionListItem.getActCmd());
            // The delay is sent in seconds, so a delay of 3725 is written as "S32,0,255|3725".
            hmAddSceneAction.put("ActDelay", "S32,0,255|" + hmActionListItem.getDelayTime());

            listHmAction.add(hmAddSceneAction);
        }

        Document document;
        // mEditMapLabel is created in onCreate, so this check only skips the send when that has
        // not run.
        if (mEditMapLabel != null) {
            mEditMapLabel.clear();

            // A new scene sends Type and Name. Any other request type adds ScenceNo so the
            // existing scene is changed.
            if (mActivityType == ACTIVITY_NEW_ADD) {
                /*添加场景动作*/
                mEditMapLabel.put("Type", "S32,0,255|" + s32SelectPos);
                mEditMapLabel.put("Name", "STR,16|" + mEditSceneName.getText().toString());

                document = XmlDevice.createThreeNodeWithPara("Home", "AddScenceAct", mEditMapLabel, mAddSceneArrayLabel);
                XmlDevice.addXmlNodeWithList(document, "AddScenceAct", listHmAction, R.array.DevActionLabel);
                NetManage.getSingleton().sendDocXmlRequest(m_handler, document);

            } else {//operate == EDIT_ACTION
                /*编辑场景动作,需要带有编号*/
                mEditMapLabel.put("ScenceNo", "S32,0,255|" + mSceneNum);
                mEditMapLabel.put("Type", "S32,0,255|" + s32SelectPos);
                mEditMapLabel.put("Name", "STR,16|"+ mEditSceneName.getText().toString());

                document = XmlDevice.createThreeNodeWithPara("Home", "EditScenceAct", mEditMapLabel, mAddSceneArrayLabel);
                XmlDevice.addXmlNodeWithList(document, "EditScenceAct", listHmAction, R.array.DevActionLabel);
                NetManage.getSingleton().sendDocXmlRequest(m_handler, document);
            }

            // The wait dialog is closed in m_handler when any labelled reply arrives.
            m_dialogWait.show();
        }
    }

    /**
     * Parses the GetScenceAct reply into one StructDevAction per entry. Missing or null fields are
     * left at the object's defaults.
     */
    private void processGetSceneAction(StructDocument structDocument) {
        StructMutilList structMutilList = XmlDevice.parseMultilList(structDocument.getDocument(), "Home", "GetScenceAct");

        // An unparsable reply leaves the list as it was.
        if (structMutilList == null) {
            return;
        } else {
            for (int i = 0; i < structMutilList.getList().size(); i++) {
                HashMap<String, String> hashMap = structMutilList.getList().get(i);
                StructDevAction structDevAction = new StructDevAction();

                // Each field is decoded from the same "descriptor|value" form that saveScene
                // writes.
                if (hashMap.containsKey("DevNo") && hashMap.get("DevNo") != null)
                    structDevAction.setDevNo(XmlDevice.getStringIntValue(hashMap.get("DevNo"))); //实际的设备号

                if (hashMap.containsKey("DevActionNo") && hashMap.get("DevActionNo") != null)
                    structDevAction.setActCmd(XmlDevice.getStringIntValue(hashMap.get("DevActionNo")));  //执行命令

                if (hashMap.containsKey("ActDelay") && hashMap.get("ActDelay") != null)
                    structDevAction.setDelayTime(XmlDevice.getStringIntValue(hashMap.get("ActDelay")));  //延时

                if (hashMap.containsKey("DevType") && hashMap.get("DevType") != null)
                    structDevAction.setDevType(XmlDevice.getStringIntValue(hashMap.get("DevType")));

                if (hashMap.containsKey("Fun") && hashMap.get("Fun") != null )
                    structDevAction.setActionFun(XmlDevice.getStrResult(hashMap.get("Fun"))); //功能

                // Entries are appended, not replaced, so the list is expected to be empty when
                // this reply arrives.
                mListAction.add(structDevAction);
            }

            mActionAdapter.notifyDataSetChanged();
            mActionAdapter.notifyDataSetChanged();

            showDivider();
        }
    }

    /**
     * Adapter rows report taps through this callback. It records the row, and type 0 opens the
     * delay editor for that row; other types are ignored.
     */
    CallBackListener m_adapterSmartListener = new CallBackListener() {
        @Override
        public void onVideoCallBack(int position, int type, String action) {
            mSelectOpPosition = position;

            // 类型0为设置延时
            if(type == 0)
                showDelayTimeDialog(getString(R.string.scene_select_delay),position);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode == RESULT_OK) {
            // A default of -1 marks a missing extra, and the action is only applied when both the
            // device and the command are present.
            int deviceNum = data.getIntExtra("DEVIVE_NUM", -1);
            int cmdNum = data.getIntExtra("ACT_CMD", -1);
            String actFun = data.getStringExtra("ACT_FUN");

            switch (requestCode) {
                case ACTIVITY_NEW_ADD:
                    // A new action is appended with only its command, device and function set.
                    if (deviceNum != -1 && cmdNum != -1) {
                        StructDevAction hmActionListItem = new StructDevAction();
                        hmActionListItem.setActCmd(cmdNum);
                        hmActionListItem.setDevNo(deviceNum);
                        hmActionListItem.setActionFun(actFun);

                        mListAction.add(hmActionListItem);
                        mActionAdapter.notifyDataSetChanged();

                        showDivider();
                    }
                    break;
                case ACTIVITY_EDIT_ACTION:
                    if (deviceNum != -1 && cmdNum != -1) {
                        StructDevAction hmActionList = new StructDevAction();
                        hmActionList.setActCmd(cmdNum);
                        hmActionList.setDevNo(deviceNum);
                        hmActionList.setActionFun(actFun);

                        // The replacement is a new object, so fields not set here, such as delay
                        // and device type, are not copied over from the entry it replaces. An
                        // index that is no longer valid leaves the list unchanged.
                        if(mSelectOpPosition < mListAction.size())
                            mListAction.set(mSelectOpPosition, hmActionList);
                        mActionAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }

    /**
     * Marks the activity finished before finish() so m_handler ignores any later replies, then
     * returns RESULT_OK with an empty intent.
     */
    private void backToPreActivity() {
        m_bIsActivityFinished = true;
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
