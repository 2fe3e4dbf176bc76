/*
 * Shows the stored smart Wi-Fi devices as a list backed by a database cursor, and lets the user
 * open, add, rename or delete them. Tapping a row opens a gas or plug screen chosen by the stored
 * type. Long-pressing a row saves its MAC and name in fields and toggles a popup menu. The menu's
 * Edit and Delete entries open a dialog that acts on those saved fields and then rebuilds the
 * list. New devices come back from an add screen started for result, and a second back press
 * within two seconds tears down the network session and finishes.
 */
package com.pribedex;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.MaApplication;
import com.android.MaCustomDialog;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.server.NetworkService;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.PopupView;
import com.tech.util.ViewUtil;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list, popup, mask and database handle are all created in onCreate, so every later callback
 * assumes onCreate has already run.
 */
public class MaSmartWifiDeviceList extends Activity {

    private final String TAG = "Smart_" + getClass().getSimpleName();

    private ListView m_lvDevice;

    private List m_localList;
    private String[] m_ssidArray;
    private WifiManager m_WifiManager;
    private MaDataBase m_db;
    private Dialog m_dialog = null;
    private CallBackListener m_callBackListener;
    private MaCustomDialog.Builder m_dialogBuilder;
    private Dialog m_winDialog;
    private AdapterSmartWifiDevice m_adapter;
    /**
     * Time in milliseconds of the last back press that started an exit window. Its initial 0 makes
     * the first press always land in the toast branch.
     */
    private long m_backKeyPressedTime=0;
    /**
     * Dialog kinds passed to showUserDialog. m_itemListener maps popup position 0 to edit and
     * position 1 to delete.
     */
    private final int DIALOG_DEL_DEVICE = 0;
    private final int DIALOG_EDIT_DEVICE = 1;
    /**
     * Selection state written by the long-press listener and read later by the popup and dialog
     * callbacks. It keeps its last values until the next long press.
     */
    private int mSelectDeviceIndex;
    private String mSelectMac;
    private String mSelectName;
    private PopupView mPopupView;
    private View m_viewMask;
    private LinearLayout m_layoutPopup;
    private ListView mPopupListView;

    private Button mBtnMenu;
    private Button mBtnClose;
    private Button mBtnAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        setContentView(R.layout.fragment_device_list);
        mBtnAdd = (Button) this.findViewById(R.id.btn_add);
        mBtnAdd.setOnClickListener(listener);

        m_viewMask = this.findViewById(R.id.view_mask);
        m_layoutPopup = (LinearLayout)this.findViewById(R.id.layout_popup);

        // The list must be looked up before initView attaches listeners to it, and m_db must exist
        // before UpdateAdapter queries it.
        m_lvDevice = (ListView) this.findViewById(R.id.lv_setting_system);

        initView();
        m_db = new MaDataBase(this);
        UpdateAdapter();

        // The popup is added to the popup container before initPopupDeviceView looks up its inner
        // list view.
        mPopupView = new PopupView(this, R.layout.popup_listview);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupView.setLayoutParams(param);
        m_layoutPopup.addView(mPopupView);

        // A tap on the mask, shown only while the popup is open, goes to the shared listener and
        // dismisses the popup.
        ViewUtil.setViewListener(this, R.id.view_mask, listener);
        initPopupDeviceView();
    }

    @Override
    public void onResume() {
        // Reloads the device table each time the activity returns to the front, so rows added or
        // changed on another screen appear in the list.
        m_db.selectSmartWifiDeviceTable(MaDataBase.TABLE_SMART_WIFI_DEVICE);
        UpdateAdapter();
        super.onResume();
    }


    private void initView() {
        m_lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent;
                // The adapter's items are cast to Cursor, and the row's columns are read from that
                // cursor for the tapped position.
                Cursor cursor = (Cursor) ((ListView) parent).getItemAtPosition(position);
                String mIP = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_SMART_WIFI_DEVICE_IP));
                String mMac = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_SMART_WIFI_DEVICE_MAC));

                int devType = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_SMART_WIFI_DEVICE_TYPE));

                // type 2 is the gas device
                if (devType == 2) {
                    intent = new Intent(MaSmartWifiDeviceList.this, MaSmartGasActivity.class);
                } else {
                    intent = new Intent(MaSmartWifiDeviceList.this, MaSmartPlugIndexOctActivity.class);
                }
                // The detail screen receives the device under the extra keys "IP" and "MAC".
                intent.putExtra("IP", mIP);
                intent.putExtra("MAC", mMac);
                MaSmartWifiDeviceList.this.startActivity(intent);
                MaSmartWifiDeviceList.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });

        m_lvDevice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {

                Cursor cursor = (Cursor) ((ListView) parent).getItemAtPosition(position);
                String mIP = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_SMART_WIFI_DEVICE_IP));
                mSelectMac = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_SMART_WIFI_DEVICE_MAC));
                mSelectName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_SMART_WIFI_DEVICE_DEF_NAME));
                // Long-pressing while the popup is open closes it instead of showing it again.
                if (mPopupView.isShow()) {
                    mPopupView.dismiss();
                } else {
                    mPopupView.show();
                }
                mSelectDeviceIndex = position;
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire and open the detail screen.
                return true;
            }
        });

    }

    private void UpdateAdapter() {

        m_db.selectSmartWifiDeviceTable(MaDataBase.TABLE_SMART_WIFI_DEVICE);
        // Creates the table when it is missing, so the fetch below has a table to query on first
        // use.
        if (!m_db.isTableExist(MaDataBase.TABLE_SMART_WIFI_DEVICE))
            m_db.createTable();
        Cursor c = m_db.fetchSmartWifiDeviceAllData();
        if (c != null) {
            if (c.getCount() >= 0) {
                String[] from = new String[]{MaDataBase.KEY_SMART_WIFI_DEVICE_MAC, MaDataBase.KEY_SMART_WIFI_DEVICE_IP, MaDataBase.KEY_SMART_WIFI_DEVICE_TYPE,
                        MaDataBase.KEY_SMART_WIFI_DEVICE_DEF_NAME};
                int[] to = new int[]{R.id.tv_ip, R.id.iv_icon, R.id.tv_name};

                // Each call builds a new adapter over a new cursor and replaces the previous one
                // on the list.
                m_adapter = new AdapterSmartWifiDevice(this,
                        R.layout.item_smart_wifi_device,
                        c,
                        from,
                        to);

                m_lvDevice.setAdapter(m_adapter);

            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult = " + requestCode);

        // Only OK results carry device data. Any other result code leaves the table unchanged.
        if (resultCode == RESULT_OK) {

            String mMac = data.getExtras().getString("MAC");
            String mIP = data.getExtras().getString("IP");
            String mName = data.getExtras().getString("DEF_NAME");
            // DEV_TYPE falls back to 0 when the add screen does not send it.
            int mType = data.getIntExtra("DEV_TYPE", 0);
            Cursor c = null;

            // A result without both a MAC and an IP is dropped without a message.
            if (mMac == null || mIP == null)
                return;

            m_db.selectSmartWifiDeviceTable(MaDataBase.TABLE_SMART_WIFI_DEVICE);
            c = m_db.fetchSmartWifiDeviceByMac(mMac);

            if (c != null) {
                if (c.getCount() >= 1) {
                    // the first row with a stored IP decides: same IP is rejected, otherwise the IP is updated
                    while (c.moveToNext()) {
                        String _ip = c.getString(c
                                .getColumnIndex(MaDataBase.KEY_SMART_WIFI_DEVICE_IP));
                        if (_ip != null) {
                            if (_ip.equals(mIP)) {
                                UiUtil.showToastTips(R.string.device_config_dialog_worng);
                                return;
                            }
                            if (m_db.updateSmartWifiDeviceWithIp(mMac, mIP))
                                m_adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else {
                    // No row has this MAC yet, so the device is stored with the name and type from
                    // the result.
                    m_db.insertSmartWifiDeviceData(mMac, mIP, mName, mType);
                    m_adapter.notifyDataSetChanged();

                }
            } else {
                // A null cursor from the MAC lookup is reported with the same toast as a duplicate
                // IP.
                UiUtil.showToastTips(R.string.device_config_dialog_worng);
            }
        }
    }

    /**
     * Builds the dialog according to type. An unknown type returns before create(), so no dialog
     * is shown.
     */
    private void showUserDialog(final int type, final int pos) {

        m_dialogBuilder = new MaCustomDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        View view1;
        m_dialogBuilder.setTitle(R.string.all_tips);
        switch (type) {
            case DIALOG_DEL_DEVICE: {

                // The confirmation text names the device by its MAC, not by its name.
                m_dialogBuilder.setMessage(getString(R.string.device_del) + " " + mSelectMac);
                m_dialogBuilder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.cancel();
                    }
                });
                m_dialogBuilder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        // Deletes by the MAC saved at the last long press, then rebuilds the
                        // adapter so the row disappears.
                        m_db.deleteSmartWifiDevice(mSelectMac);
                        UpdateAdapter();
                    }
                });
            }
            break;
            case DIALOG_EDIT_DEVICE: {
                // The edit dialog reuses an area-name layout, relabels it as a device name and
                // fills it with the saved name.
                view1 = inflater.inflate(R.layout.dialog_area, null);
                m_dialogBuilder.setTitle(R.string.all_edit);
                final EditText editDevice = (EditText) view1.findViewById(R.id.edt_areaName);
                TextView tv = (TextView) view1.findViewById(R.id.tv_name);
                tv.setText(getString(R.string.device_name));
                editDevice.setText(mSelectName);
                m_dialogBuilder.setView(view1);
                m_dialogBuilder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The text is trimmed before saving. Example: "  Plug 1 " is stored as
                        // "Plug 1".
                        String deviceName = editDevice.getText().toString().trim();
                        dialog.cancel();
                        m_db.updateSmartWifiDeviceName(mSelectMac, deviceName);
                        UpdateAdapter();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. The keyboard is hidden
                        // after the dialog closes, on both the save and cancel paths.
                        imm.hideSoftInputFromWindow(editDevice.getWindowToken(), 2);
                    }
                });
                m_dialogBuilder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.cancel();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editDevice.getWindowToken(), 2);

                    }
                });
            }
            break;
            default:
                return;
        }
        m_dialog = m_dialogBuilder.create();
        m_dialog.show();
    }


    /**
     * Serves both the add button and the mask. Other view ids fall through with no effect.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_mask:
                    if (mPopupView.isShow())
                        mPopupView.dismiss();
                    break;
                case R.id.btn_add:
                    Intent intent = new Intent(MaSmartWifiDeviceList.this, MaSmartWifiAddDeviceActivity.class);
                    // Request code 0 is passed, but onActivityResult does not check request codes,
                    // so any OK result is treated as a new device.
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    break;
            }
        }
    };




    /**
     * The popup lists Edit, Delete and Cancel in that order. m_itemListener depends on these
     * positions, and Cancel at position 2 only dismisses the popup.
     */
    private void initPopupDeviceView() {
        mPopupListView = (ListView) mPopupView.getView().findViewById(R.id.lv_list);
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", getString(R.string.all_edit));
        data.add(map);

        map = new HashMap<String, Object>();
        map.put("name", getString(R.string.all_del));
        data.add(map);
        map = new HashMap<String, Object>();
        map.put("name", getString(R.string.all_cancel));
        data.add(map);

        SimpleAdapter adapter = new SimpleAdapter(this,
                data,
                R.layout.item_simple_text,
                new String[]{"name"},
                new int[]{R.id.tv_name});
        mPopupListView.setAdapter(adapter);
        mPopupListView.setOnItemClickListener(m_itemListener);
        // Mask visibility follows the popup, so a tap outside the open popup hits the mask and
        // closes it.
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

    AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The parent id is checked so that only clicks from the popup's list trigger the
            // actions.
            if (parent.getId() == R.id.lv_list) {
                mPopupView.dismiss();
                if (position == 0) {
                    showUserDialog(DIALOG_EDIT_DEVICE, mSelectDeviceIndex);
                } else if (position == 1) {
                    showUserDialog(DIALOG_DEL_DEVICE, mSelectDeviceIndex);

                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 handles only the initial key down, so holding Back does not count as
        // several presses.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms shows the toast. A second press at 11500 ms, which is
        // within 12000, exits. A press at 12500 ms would open a new window instead.
        if (System.currentTimeMillis() > m_backKeyPressedTime + 2000) {
            m_backKeyPressedTime = System.currentTimeMillis();
            UiUtil.showToastTips(R.string.exit_oneclick_more);
        } else if (System.currentTimeMillis() <= m_backKeyPressedTime + 2000) {

            exitAppLogin();
            ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(65296);
            // Asks NetworkService to stop by sending its STOP action with the EXIT flag set.
            Intent intentService = new Intent("com.server.NetworkService.STOP");
            intentService.setClass(this, NetworkService.class);
            intentService.putExtra("EXIT", true);
            this.startService(intentService);
            finish();
        }
    }


    /**
     * Runs the network teardown off the UI thread. It picks the peer-to-peer manager or the plain
     * login manager based on isHadP2p.
     */
    public class StopNMRunThread extends Thread {
        @Override
        public void run() {

            // When P2P is in use, the current device is removed by its id before the manager is
            // uninitialised and closed. Otherwise the session is logged out and then closed.
            if (NetManage.getSingleton().isHadP2p()) {
                NetManageAll.getSingleton().delDevice(NetManageAll.getSingleton().getDid());
                NetManageAll.getSingleton().unInit();
                NetManageAll.getSingleton().finalClose();
            } else {
                NetManage.getSingleton().unLogin();
                NetManage.getSingleton().finalClose();
            }
        }
    }

    public void exitAppLogin() {


        // The teardown thread is started and not joined, so the notifications below are cleared
        // while it may still be running.
        new StopNMRunThread().start();


        NotificationManager nm = (NotificationManager) MaApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // 从NotificationManager中删除NotificationId的Notification
        nm.cancel(32768);

        // Cancels five consecutive notification ids, 65296 through 65300, after the single id
        // above.
        for (int i = 0; i < 5; i++) {
            nm.cancel(65296 + i);
        }


    }

}
