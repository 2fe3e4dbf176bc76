/*
 * Lists the WiFi devices found by a local-network search in one area and lets the user add one by
 * giving it a name. On start, and on each refresh, a DevSearch request is sent through NetManage.
 * Replies reach m_handler: each NewDev reply becomes a row in mListData, with duplicate MACs
 * dropped. Tapping a row opens a naming dialog that sends AddDev. A successful AddDev reply marks
 * the row as added and registers the device with SmartDeviceManage. mListData is shared with the
 * adapter, so every change is followed by notifyDataSetChanged. The back button and back key send
 * a stop request using the same label map.
 */
package com.control;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.adapter.AdapterAddSmartDevice;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDocument;
import com.tech.struct.StructSmartDevice;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：局域网扫描添加WiFi设备
 */
public class MaSearchWifiDevActivity extends MaBaseActivity {

    private ListView mListDataView;

    /**
     * The adapter holds this same list object, so it is changed in place and never replaced; each
     * change must be followed by m_adapter.notifyDataSetChanged().
     */
    private List<StructSmartDevice> mListData;  //模块数据列表
    /**
     * Holds the MACs confirmed by successful AddDev replies. Refresh does not clear it, so a
     * device added earlier is still shown as added when it is reported again.
     */
    private List<String> mListAddedDevMac;      // 已经添加设备列表

    private AdapterAddSmartDevice m_adapter;
    private Button mBtnRefresh;          // 刷新
    private LoadingDialog m_dialogWait;         //等待对话框

    private int mAreaNum;                       // 区域号
    private boolean mIsDestroy = false;
    /**
     * Label map reused by every DevSearch request. AreaNo and WlType are set once in onCreate, and
     * only Status changes between start and stop. It is null until onCreate builds it, which is
     * why the refresh click and exitMode check it first.
     */
    private HashMap<String, String> mMapLabel;
    /**
     * Set to true once the search start request is sent and to false by exitMode; it is read only
     * by the guard in onCreate.
     */
    private boolean mIsAdding = false;
    private String[] mDevSearchLabel, mAddDeviceLabel;
    /**
     * Indexed by the numeric device type to choose the default name offered in the naming dialog.
     */
    private String[] strDeviceName; //设备类型名称

    /**
     * Overwritten each time the naming dialog opens with the MAC of the selected row; it may be
     * null.
     */
    private String mStrDevAddr;     //当前添加的设备的物理地址
    /**
     * The adapter's first callback argument is used as a row index into mListData. The size check
     * skips indexes that are no longer valid, for example after a refresh has emptied the list.
     */
    CallBackListener m_adapterSmartListener = new CallBackListener() {
        @Override
        public void onVideoCallBack(int areaNum, int color, String name) {
            if (areaNum < mListData.size()) {
                dialogAddDevice(areaNum);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(R.layout.activity_module_list_para);
        mListDataView = (ListView) findViewById(R.id.lv_setting_system);
        mListData = new ArrayList<StructSmartDevice>();
        mListAddedDevMac = new ArrayList<String>();

        m_adapter = new AdapterAddSmartDevice(MaSearchWifiDevActivity.this, mListData, m_adapterSmartListener, R.array.DeviceIcon);
        mListDataView.setAdapter(m_adapter);

        strDeviceName = this.getResources().getStringArray(R.array.DeviceText);

        mBtnRefresh = (Button) findViewById(R.id.btn_save);
        mBtnRefresh.setBackgroundResource(0);
        mBtnRefresh.setText(R.string.all_refresh);
        mBtnRefresh.setBackgroundResource(R.drawable.area_refresh);
        mBtnRefresh.setVisibility(View.VISIBLE);

        mBtnRefresh.setOnClickListener(new View.OnClickListener() {
            // 刷新
            @Override
            public void onClick(View v) {
                // Refresh sends the start status again and empties the rows so that new NewDev
                // replies can fill them. mListAddedDevMac is kept, so earlier additions are still
                // marked.
                if(mMapLabel != null){
                    mMapLabel.put("Status","TYP,START|0");
                    NetManage.getSingleton().ReqSimpleSet(m_handler,"Home",
                            "DevSearch",mMapLabel,mDevSearchLabel);
                    // The wait dialog closes on the next network result message or is cancelled on
                    // a timeout.
                    m_dialogWait.show();
                    mListData.clear();
                    m_adapter.notifyDataSetChanged();
                }
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.device_scan_wifi_device));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search is stopped before the screen closes so that it does not keep running.
                if (m_dialogWait != null)
                    m_dialogWait.dismiss();
                exitMode();
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        // 获取区域号
        mAreaNum = getIntent().getIntExtra("AREA_NUM", -1);
        // When the caller passes no AREA_NUM extra, the default -1 is returned and the activity
        // finishes.
        if (mAreaNum == -1) {
            this.finish();
        }
        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(getString(R.string.all_please_wait));

        mMapLabel = new HashMap<String, String> ();
        // Each label value is a descriptor, then "|", then the value; for example, area 3 gives
        // "S32,0,0|3". These two entries stay the same for start, refresh and stop.
        mMapLabel.put("AreaNo","S32,0,0|" + mAreaNum);
        mMapLabel.put("WlType","TYP,WIFI|2");
        mDevSearchLabel = this.getResources().getStringArray(R.array.DevSearchLabel);
        mAddDeviceLabel = this.getResources().getStringArray(R.array.AddDevLabel);
        mIsAdding = false;
        // Starts the search as soon as the screen opens, using the same steps as the refresh
        // button.
        if(!mIsAdding && mMapLabel != null){
            mMapLabel.put("Status", "TYP,START|0");
            NetManage.getSingleton().ReqSimpleSet(m_handler, "Home",
                    "DevSearch", mMapLabel, mDevSearchLabel);
            m_dialogWait.show();
            mListData.clear();
            mIsAdding = true;
        }
        mIsDestroy = false;

    }


    /**
     * Every reply to this screen's requests arrives here, on the thread that created the activity.
     * After onDestroy, mIsDestroy makes the handler ignore late replies so they do not touch
     * dialogs or the list.
     */
    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
            if(!mIsDestroy){
                switch (msg.what) {
                    case 12287: // 网络超时
                        if (m_dialogWait != null)
                            m_dialogWait.cancel();
                        UiUtil.showToastTips(R.string.all_network_timeout);
                        break;
                    case 41222: // 网络请求返回结果
                        if (m_dialogWait != null)
                            m_dialogWait.dismiss();
                        // The document label tells which request or event the reply belongs to. A
                        // reply without a label is dropped.
                        StructDocument document = (StructDocument) msg.obj;
                        if(document.getLabel() == null)
                            return false;
                        // NewDev replies come one by one while the search runs, one device per
                        // message.
                        if(document.getLabel().equals("NewDev")){
                            processNewDevMsg(document);
                        }
                        else if (document.getLabel().equals("DevSearch")) {
                            // Both start and stop requests are answered under DevSearch. Only an
                            // Err value of "00" counts as success; a missing or different value
                            // shows the failure toast.
                            HashMap<String, String> mapResults = XmlDevice.parseThird(document.getDocument());
                            if(XmlDevice.getLabelResult(mapResults.get("Err")) == null ||
                                    !XmlDevice.getLabelResult(mapResults.get("Err")).equals("00"))
                                UiUtil.showToastTips(R.string.all_ctrl_fail);
                        }else if (document.getLabel().equals("AddDev")) {
                            HashMap<String, String> mapResults = XmlDevice.parseThird(document.getDocument());
                            //解析返回结果
                            if(XmlDevice.getLabelResult(mapResults.get("Err")) != null
                                    && XmlDevice.getLabelResult(mapResults.get("Err")).equals("00") ){
                                // The MAC is recorded before the device is registered, so the row
                                // is marked added even if processAddWifiDev later stops on a field
                                // it cannot parse.
                                if(mapResults.containsKey("Mac") && XmlDevice.getLabelResult(mapResults.get("Mac")) != null){
                                    String mac = XmlDevice.getLabelResult(mapResults.get("Mac"));
                                    markDeviceAdded(mac);
                                    if(!mListAddedDevMac.contains(mac))
                                        mListAddedDevMac.add(mac);
                                }
                                processAddWifiDev(mapResults);
                            }else{
                                UiUtil.showToastTips(R.string.all_ctrl_fail);
                            }
                        }
                        break;
                    default:
                        Log.e(TAG, "CMD = " + msg.what);
                        break;
                }
            }
            return false;
        }
    });
    /**
    处理新设备发现消息
     */
    private void processNewDevMsg(StructDocument document) {
        // The map keys are label names. For DevType, the raw labelled string is kept unchanged so
        // that the AddDev request can send it back as received.
        HashMap<String, String> map = XmlDevice.parseThird(document.getDocument());
        if (map != null) {
            StructSmartDevice dev = new StructSmartDevice();

            if(map.containsKey("DevType")){
                int devType = 0;
                // A DevType that cannot be parsed drops the whole report, so no row is added.
                try {
                    devType = Integer.parseInt(XmlDevice.getLabelResult(map
                            .get("DevType")));
                } catch (NumberFormatException e) {
                    return;
                }
                dev.setS32DevType(devType);
                dev.setXmlDevType(map.get("DevType")); //保存xml字符串
            }
            if (map.containsKey("Mac"))
                dev.setStrMacAddr(XmlDevice.getLabelResult(map.get("Mac")));

            // A device whose MAC was added earlier in this screen's life is shown as already
            // added.
            if(dev.getStrMacAddr() != null && mListAddedDevMac.contains(dev.getStrMacAddr()))
                dev.setIsAdded(true);

            addListViewDev(dev);
            return;
        }
    }

    /**
     * Marks only the first row with a matching MAC. The adapter is refreshed even when no row
     * matches.
     */
    private void markDeviceAdded(String strMac) {
        for(int i = 0; i < mListData.size(); i++){
            if(strMac.equals(mListData.get(i).getStrMacAddr())){
                mListData.get(i).setIsAdded(true);
                break;
            }
        }
        m_adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Set before the base class tears down, so messages that arrive afterwards are ignored by
        // m_handler.
        mIsDestroy = true;
        super.onDestroy();

    }


    /**
     * 返回键：关闭等待框并退出扫描模式
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base class handles the key first. For the first back press, not for repeats, the
        // wait dialog is closed and the stop request is sent.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (m_dialogWait != null)
                m_dialogWait.dismiss();
            exitMode();
            return false;
        }
        return false;
    }

    private void exitMode() {
        if (mMapLabel != null) {
            // The stop request reuses mMapLabel with only Status changed, so its area and type
            // match the earlier start request.
            mMapLabel.put("Status", "TYP,STOP|1");
            NetManage.getSingleton().ReqSimpleSet(m_handler, "Home",
                    "DevSearch", mMapLabel, mDevSearchLabel);
            mIsAdding = false;
        }
    }

    // 处理添加WiFi设备返回
    private void processAddWifiDev(HashMap<String, String> map) {
        // Registers the added device. Every numeric field present in the reply must parse.
        // Integer.parseInt throws NumberFormatException for a non-numeric value and also for a
        // null value, and either case ends the method without registering. Only DevNo is checked
        // for null first, so a null DevNo is skipped rather than ending the method.
        if (m_dialogWait != null)
            m_dialogWait.dismiss();
        //解析返回结果
        if(XmlDevice.getLabelResult(map.get("Err")) == null ||
                !XmlDevice.getLabelResult(map.get("Err")).equals("00"))
            return;
        StructDevice dev = new StructDevice();
        if (map.containsKey("DevNo")) {
            if(XmlDevice.getLabelResult(map.get("DevNo")) != null) {
                int devNo = 0;
                try {
                    devNo = Integer.parseInt(XmlDevice.getLabelResult(map
                            .get("DevNo")));
                } catch (NumberFormatException e) {
                    return;
                }
                dev.setDevNo(devNo);
            }
        }
        if (map.containsKey("Type")) {
            int type = 0;
            try {
                type = Integer.parseInt(XmlDevice.getLabelResult(map
                        .get("Type")));
            } catch (NumberFormatException e) {
                return;
            }
            dev.setType(type);
        }
        if (map.containsKey("Name")) {
            if(XmlDevice.getLabelResult(map.get("Name")) != null)
                dev.setName(XmlDevice.getLabelResult(map.get("Name")));
        }
        if (map.containsKey("Status")) {
            int status = 0;
            try {
                status = Integer.parseInt(XmlDevice.getLabelResult(map
                        .get("Status")));
            } catch (NumberFormatException e) {
                return;
            }
            dev.setStatus(status);
        }
        if (map.containsKey("AreaNo")) {
            int AreaNo = 0;
            try {
                AreaNo = Integer.parseInt(XmlDevice.getLabelResult(map
                                .get("AreaNo")));
            } catch (NumberFormatException e) {
                return;
            }
            dev.setAreaNo(AreaNo);
        }
        // This runs only after every field that is present has parsed.
        SmartDeviceManage.getSingleton().addDev(dev);
    }


    /**
     * Rows are matched by MAC with a linear scan. A report with a null MAC never matches an
     * existing row, so each such report is added as a new row.
     */
    public void addListViewDev(StructSmartDevice dev){
        boolean isFound = false;
        for(int i= 0; i< mListData.size(); i++){
            String strMac = mListData.get(i).getStrMacAddr();
            if(strMac != null && strMac.equals(dev.getStrMacAddr())) {
                isFound = true;
                break;
            }
        }
        if(!isFound)
            mListData.add(dev);
        m_adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        // The wait dialog is closed whenever the screen stops, so it is not left showing over
        // another activity.
        if (m_dialogWait != null)
            m_dialogWait.dismiss();
        super.onStop();
    }


    /**
     * 功能：输入对话框,为新发现的设备命名
     * @param devNum 设备在列表中的位置
     */
    private void dialogAddDevice(final int devNum){
        MaCustomDialog.Builder customBuilder = new
                MaCustomDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.
                dialog_device, (ViewGroup) null);
        final EditText editDevice = (EditText) layout.findViewById(R.id.edt_deviceName);
        final EditText editAddr = (EditText) layout.findViewById(R.id.edt_deviceAddr);
        LinearLayout autoCode = (LinearLayout) layout.findViewById(R.id.layout_autocode);
        //  隐藏自动验证码行
        autoCode.setVisibility(View.GONE);

        // A known MAC is shown in a field the user cannot change. With a null MAC the field stays
        // editable, but its text is never read.
        mStrDevAddr = mListData.get(devNum).getStrMacAddr();
        if(mStrDevAddr != null){
            editAddr.setText(mStrDevAddr);
            editAddr.setFocusable(false);
            editAddr.setFocusableInTouchMode(false);
            editAddr.setEnabled(false);
        }

        // The default name is chosen in order: "WifiDev", then the device's own default name, then
        // the type table. The type table wins when the type is within range; for example, type 2
        // with a table of length 5 gives strDeviceName[2].
        String strName = "WifiDev";
        String strDefaultName = mListData.get(devNum).getStrDefName();
        if(strDefaultName != null)
            strName = strDefaultName;

        if(mListData.get(devNum).getS32DevType() < strDeviceName.length)
            strName = strDeviceName[mListData.get(devNum).getS32DevType()];

        editDevice.setText(strName);

        customBuilder.setTitle(R.string.all_input);
        customBuilder.setView(layout);
        customBuilder.setPositiveButton(R.string.all_decided,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // A name that is empty after trimming closes the dialog without sending a
                        // request.
                        dialog.cancel();
                        String strDeviceName = editDevice.getText().toString().trim();
                        if(strDeviceName == null || strDeviceName.equals(""))
                            return;

                        //  发送添加设备消息
                        HashMap<String,String> hashMapLabel = new HashMap<String, String> ();
                        hashMapLabel.put("WlType","TYP,WIFI|2");
                        hashMapLabel.put("DevType",mListData.get(devNum).getXmlDevType());
                        // The length is counted in bytes of the platform default encoding, not in
                        // characters; for example, "Lamp" gives "STR,4|Lamp", and non-ASCII names
                        // count more bytes than characters.
                        hashMapLabel.put("Name","STR," + strDeviceName.getBytes().length + "|"+strDeviceName);
                        if(mListData.get(devNum).getStrMacAddr() != null)
                            hashMapLabel.put("Mac", "MAC,17|" + mListData.get(devNum).getStrMacAddr());
                        // AreaNo here uses a different descriptor from the search map, "S32,0,255"
                        // instead of "S32,0,0".
                        hashMapLabel.put("AreaNo","S32,0,255|"+mAreaNum);
                        // The reply comes back labelled AddDev and is handled in m_handler, which
                        // dismisses the wait dialog shown below.
                        NetManage.getSingleton().ReqSimpleSet(m_handler, "Home",
                                "AddDev", hashMapLabel, mAddDeviceLabel);
                        if(m_dialogWait != null)
                            m_dialogWait.show();
                    }
                });
        customBuilder.setNegativeButton(R.string.all_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        customBuilder.create().show();
    }
}
