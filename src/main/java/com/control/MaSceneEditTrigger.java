/*
 * Lets the user attach a triggering device to a scene. It loads the scene list and the device list
 * from SmartDeviceManage, and when ACTIVITY_TYPE is 1 it also asks for the scene's current trigger
 * so that device can be preselected. All server replies arrive in m_handler, which switches on the
 * reply's label to rebuild the scene list, preselect the trigger device, or finish after an
 * EditScenceTrigger save. The chosen scene is held in mSceneNum, which starts from SCENE_NUM and
 * changes on scene clicks. The chosen device is held in mSelectDev, set by a click or by the
 * trigger reply, and saveSceneTrigger sends both together.
 */
package com.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.activity.MaBaseActivity;
import com.adapter.AdapterScene;
import com.adapter.AdapterSmartArea;
import com.adapter.AdapterSmartDeviceList;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceClassify;
import com.tech.struct.StructDocument;
import com.tech.struct.StructScene;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaSceneEditTrigger extends MaBaseActivity {

    private GridView m_gvArea; //设备区域
    private ListView lvDevice;
    private AdapterSmartDeviceList m_adapterSmartDevice;//列表设备
    private AdapterSmartArea m_adapterSmartArea; //设备区域列表

    private ListView lvScene;
    private AdapterScene mSceneAdapter;

    /**
     * Last parsed ScenceList reply. The scene adapter is built from this same list, so a row
     * position indexes straight into it.
     */
    private List<StructScene> mListDataScene;

    private Context m_context;
    /**
     * Label map shared by every request method. Each method clears it before filling it, so keys
     * from an earlier request are never sent again. Each value is a type descriptor, then '|',
     * then the value.
     */
    private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
    private LoadingDialog m_dialogWait = null;

    private int m_s32AreaPos = 0;

    /**
     * Device chosen as the trigger. It stays null until a device row is clicked or a trigger reply
     * names a device found in the list; while it is null, a save sends no device labels.
     */
    private StructDevice mSelectDev = null;

    /**
     * A value of 1 means an existing trigger is being edited, so its current device is fetched in
     * onCreate. When the extra is absent it defaults to 0.
     */
    private int mActivityType;
    /**
     * A value of -1 means no scene is chosen, and saveSceneTrigger then sends nothing. It is
     * replaced whenever a scene row is clicked.
     */
    private int mSceneNum;

    View.OnClickListener m_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // Going back calls finish without setResult, so the caller receives
                    // RESULT_CANCELED. The flag is set first so that m_handler drops any replies
                    // still in flight.
                    m_bIsActivityFinished = true;
                    finish();
                    overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
                    break;
                case R.id.btn_save:

                    saveSceneTrigger();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_context = this;
        setContentView(R.layout.activity_ma_scene_edit_trigger);
        lvScene = (ListView)findViewById(R.id.lv_scene);
        lvDevice = (ListView)findViewById(R.id.lv_dev);

        ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
        ButtonUtil.setButtonListener(this, R.id.btn_save, m_listener);

        m_gvArea = (GridView)findViewById(R.id.gv_area);
        m_gvArea.setSelector(new ColorDrawable(0));
        m_gvArea.setOnItemClickListener(m_itemListener);

        lvDevice.setOnItemClickListener(m_itemListener);

        // The device adapter is built before any request goes out, so processEditTrigger can
        // select a row as soon as the trigger reply lands.
        UpdataDeviceAdapter();

        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));

        Intent intent = getIntent();
        mActivityType = intent.getIntExtra("ACTIVITY_TYPE", 0);
        mSceneNum = intent.getIntExtra("SCENE_NUM", -1);

        // The scene list is requested in every mode. The trigger request that follows refills
        // mEditMapLabel after clearing it.
        reqSceneList();

        if(mActivityType == 1) {
            reqSceneTrigger();

            // The wait dialog is shown only in edit mode. m_handler dismisses it when a labelled
            // reply arrives.
            m_dialogWait.show();
        }
    }

    /**
     * Asks for the trigger of mSceneNum. The reply returns through m_handler under the label
     * GetScenceTrigger and is applied by processEditTrigger.
     */
    public void reqSceneTrigger() {
        if(mEditMapLabel == null) {
            return;
        }

        mEditMapLabel.clear();
        mEditMapLabel.put("ScenceNo", "S32,0,65535|"+mSceneNum);

        NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetScenceTrigger", mEditMapLabel, new String[]{"ScenceNo"});
    }

    /**
     * Requests the scene list with an empty label map. The reply is parsed in m_handler's
     * ScenceList branch.
     */
    public void reqSceneList() {
        if(mEditMapLabel == null) {
            return;
        }

        mEditMapLabel.clear();

        NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "ScenceList", mEditMapLabel, new String[]{"Ln"});
    }

    /**
     * Returns RESULT_OK with an empty intent, so the caller learns only that the save succeeded.
     * It runs after an EditScenceTrigger reply with Err '00'.
     */
    private void backToPreActivity(){
        m_bIsActivityFinished = true;
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    GridView.OnItemClickListener m_itemListener = new GridView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
            switch(arg0.getId())
            {
                case R.id.gv_area:
                    // Stores the clicked area and rebuilds the device list. The rebuild passes no
                    // area number to SmartDeviceManage.
                    m_s32AreaPos = position;

                    m_adapterSmartArea.setPos(m_s32AreaPos);
                    m_adapterSmartArea.notifyDataSetChanged();

                    UpdataDeviceAdapter();
                    break;
                case R.id.lv_dev:
                    if(null == m_adapterSmartDevice)
                    {
                        break;
                    }

                    // Highlights the row and makes its device the trigger candidate. Nothing is
                    // sent until Save is pressed.
                    m_adapterSmartDevice.setSelectedDataChange(position);
                    mSelectDev = m_adapterSmartDevice.getDev(position);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Replaces the adapter on every call, which drops any row highlight held by the old adapter.
     * mSelectDev itself is left as it was.
     */
    private void UpdataDeviceAdapter() {
        m_adapterSmartDevice = new AdapterSmartDeviceList(this, classifyDeviceByType(SmartDeviceManage.getSingleton().getDeviceList()), null);
        m_adapterSmartDevice.setIsEditTriggerMode(true);
        lvDevice.setAdapter(m_adapterSmartDevice);
    }

    /**
     * Turns a flat device list into header rows and device rows grouped by type. For each device
     * it looks for the first non-header row of the same type. If one is found, the new row is
     * inserted at that spot, just below the group's header; otherwise a header row and a device
     * row are appended. Each device row also stores the device's index in listDate. Example:
     * devices A, B, C with types 1, 2, 1 give H1,A, then H1,A,H2,B, and then C goes in at index 1,
     * giving H1,C,A,H2,B. Each group therefore lists its devices in reverse input order.
     */
    private List<StructDeviceClassify> classifyDeviceByType(List<StructDevice> listDate) {
        List<StructDeviceClassify> listAdapterDate = new ArrayList<StructDeviceClassify>();

        for(int i=0; i<listDate.size(); i++)
        {
            int j=0;
            StructDevice dev = listDate.get(i);
            for(j=0; j<listAdapterDate.size(); j++)
            {
                StructDeviceClassify su = listAdapterDate.get(j);
                if(su.isHeadName()) {
                    continue;
                }
                if(su.getDeviceInfo().getType() == dev.getType())
                {
                    break;
                }
            }
            // j stops short of the list size only when a type matches. Both else branches append
            // the same header-and-device pair, so the first device always opens a new group.
            if(j != listAdapterDate.size())
            {
                StructDeviceClassify suc = new StructDeviceClassify();
                suc.setIsHeadName(false);
                suc.setDeviceInfo(dev);
                suc.setDeviceInfo(i);
                listAdapterDate.add(j, suc);
            }
            else
            {
                if(listAdapterDate.size() == 0)
                {
                    StructDeviceClassify suc1 = new StructDeviceClassify();
                    suc1.setIsHeadName(true);
                    suc1.setDeviceInfo(dev);
                    listAdapterDate.add(suc1);
                    StructDeviceClassify suc2 = new StructDeviceClassify();
                    suc2.setIsHeadName(false);
                    suc2.setDeviceInfo(dev);
                    suc2.setDeviceInfo(i);
                    listAdapterDate.add(suc2);
                }
                else
                {
                    StructDeviceClassify suc1 = new StructDeviceClassify();
                    suc1.setIsHeadName(true);
                    suc1.setDeviceInfo(dev);
                    listAdapterDate.add(suc1);
                    StructDeviceClassify suc2 = new StructDeviceClassify();
                    suc2.setIsHeadName(false);
                    suc2.setDeviceInfo(dev);
                    suc2.setDeviceInfo(i);
                    listAdapterDate.add(suc2);
                }
            }
        }
        return listAdapterDate;
    }

    /**
     * Attaches a new scene adapter over the parsed list and restores the highlight for mSceneNum.
     * A row click updates mSceneNum, and that is the number saveSceneTrigger sends.
     */
    private void setListView(List<StructScene> listDataScene) {
        mSceneAdapter = new AdapterScene(this, listDataScene);
        lvScene.setAdapter(mSceneAdapter);
        lvScene.setSelector(new ColorDrawable(0));
        lvScene.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                AdapterScene mAdapter = (AdapterScene)arg0.getAdapter();
                mAdapter.setSelectedDataChange(arg2);

                if(mListDataScene != null && mListDataScene.size() > 0) {
                    // arg2 can index mListDataScene because the adapter was built from that same
                    // list.
                    mSceneNum = mListDataScene.get(arg2).getScenceNo();
                }
            }
        });

        // Highlights the scene passed in through SCENE_NUM, or the one last clicked if the list is
        // reloaded.
        setSelectScene(mSceneNum);
    }

    // 注册网络接口返回的消息
    private Handler m_handler = new Handler(new Handler.Callback() {
        // Only messages whose what is 41222 are handled. Every reply that carries a label
        // dismisses the wait dialog before the code switches on that label. Returning false lets
        // the Handler run its own handleMessage, which adds nothing here.
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
            // Replies that arrive after going back, or after a successful save, are dropped, so no
            // UI is touched while the activity is finishing.
            if(m_bIsActivityFinished){
                return false;
            }
            switch (msg.what) {
                case 41222:
                {
                    StructDocument stDocument = (StructDocument) msg.obj;
                    if (stDocument.getLabel() == null) {
                        break;
                    }
                    if(m_dialogWait != null && m_dialogWait.isShowing())
                    {
                        m_dialogWait.dismiss();
                    }

                    Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
                    if (stDocument.getLabel().equals("GetScenceTrigger")) {
//                        <Label Name="ScenceNo" Type="S32" Min="0" Max="65535"/>
//                        <Label Name="DevNo" Type="S32" Min="0" Max="255"/>
                        processEditTrigger(stDocument);
                    }else if (stDocument.getLabel().equals("ScenceList")) {
                        if(m_dialogWait != null && m_dialogWait.isShowing())
                        {
                            m_dialogWait.dismiss();
                        }

                        mListDataScene = XmlDevice.parseSceneList(stDocument.getDocument());

                        // An empty or unparsable list clears the existing adapter instead of
                        // replacing it. It also leaves mListDataScene empty or null, so later row
                        // clicks do not change mSceneNum.
                        if(mListDataScene != null && mListDataScene.size() > 0)
                        {
                            setListView(mListDataScene);
                        }
                        else
                        {
                            if(null != mSceneAdapter)
                            {
                                mSceneAdapter.clearData();
                            }
                        }
                    } else if (stDocument.getLabel().equals("EditScenceTrigger")) {
                        HashMap<String, String> rxHashMap = new HashMap<String, String>();
                        rxHashMap = XmlDevice.parseThird(stDocument.getDocument());
                        // Err '00' marks success. Anything else, including a missing Err, shows
                        // the failure toast and keeps the screen open for another attempt.
                        if (XmlDevice.getLabelResult(rxHashMap.get("Err")) != null
                                && XmlDevice.getLabelResult(rxHashMap.get("Err")).equals("00")) {

                            UiUtil.showToastTips(R.string.all_ctrl_success);

                            backToPreActivity();
                        }
                        else
                        {
                            UiUtil.showToastTips(R.string.all_ctrl_fail);
                        }
                    } else {
                        break;
                    }

                }
                break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Applies a GetScenceTrigger reply, but only when Err is '00'. It drops a reply whose ScenceNo
     * differs from mSceneNum, for example one for a scene the user clicked away from before the
     * reply arrived. It then highlights the device named by DevNo. A reply without ScenceNo is
     * applied without that check.
     */
    private void processEditTrigger(StructDocument stDocument) {
        HashMap<String, String> rxHashMap = new HashMap<String, String>();
        rxHashMap = XmlDevice.parseThird(stDocument.getDocument());
        if (XmlDevice.getLabelResult(rxHashMap.get("Err")) != null
                && XmlDevice.getLabelResult(rxHashMap.get("Err")).equals("00")) {

            if(rxHashMap.containsKey("ScenceNo") && rxHashMap.get("ScenceNo") != null) {
                int sceneNo = XmlDevice.getStringIntValue(rxHashMap.get("ScenceNo"));
                if(sceneNo != mSceneNum) {
                    return;
                }
            }

            if(rxHashMap.containsKey("DevNo") && rxHashMap.get("DevNo") != null) {
                int devNum = XmlDevice.getStringIntValue(rxHashMap.get("DevNo"));
                setSelectDev(devNum);
            }
        }
    }

    /**
     * Scans the whole list with no break, so every row whose scene number equals sceneNo is passed
     * to the adapter for highlighting.
     */
    private void setSelectScene(int sceneNo) {
        if(mListDataScene != null && mListDataScene.size() > 0) {
            for(int i=0; i<mListDataScene.size(); i++) {
                if(mListDataScene.get(i) != null) {
                    if(mListDataScene.get(i).getScenceNo() == sceneNo) {
                        if(mSceneAdapter != null) {
                            mSceneAdapter.setSelectedDataChange(i);
                        }

                    }
                }
            }
        }
    }

    /**
     * Maps a device number to its row through the adapter. A result of -1 means the device is not
     * listed, and the current selection is then left unchanged.
     */
    private void setSelectDev(int devNum) {
        if(m_adapterSmartDevice != null) {
            int devPos = m_adapterSmartDevice.getListPosition(devNum);
            if(devPos != -1) {
                m_adapterSmartDevice.setSelectedDataChange(devPos);
                mSelectDev = m_adapterSmartDevice.getDev(devPos);
            }
        }
    }

    /**
     * Sends EditScenceTrigger for mSceneNum and returns without a request when no scene is chosen.
     * Device labels are added only when a device is selected, while the remaining trigger settings
     * are fixed and sent with every save. The reply is handled in m_handler, which dismisses the
     * dialog shown here.
     */
    private void saveSceneTrigger() {
        if(mEditMapLabel == null) {
            return;
        }

        if(mSceneNum == -1) {
            return;
        }

        mEditMapLabel.clear();

        if(mSelectDev != null) {
            mEditMapLabel.put("DevNo", "S32,0,255|"+mSelectDev.getDevNo());
            mEditMapLabel.put("DevType", "TYP,DEV|"+mSelectDev.getType());
            String devName = mSelectDev.getName();
            if(devName != null) {
                // The STR length counts bytes in Android's default UTF-8 charset, not characters.
                // For example, a 3-character name made of 3-byte characters gives 'STR,9|'
                // followed by the name.
                mEditMapLabel.put("Name", "STR,"+devName.getBytes().length +"|"+devName);
            } else {
                mEditMapLabel.put("Name", "STR,0|");
            }
        }

        mEditMapLabel.put("ScenceNo", "S32,0,255|"+mSceneNum);
        mEditMapLabel.put("EnTrigger", "BOL|T");
        mEditMapLabel.put("TriggerMode", "TYP,DETECTOR|1");
        mEditMapLabel.put("CompareMode", "TYP,DEFAULT|3");
        mEditMapLabel.put("BasicValue", "S32,5,0|0");

        NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "EditScenceTrigger", mEditMapLabel,
                R.array.EditScenceTriggerLabel);

        m_dialogWait.show();
    }
}
