/*
 * Lists the stored devices from the database's online table and lets the user make one of them the
 * current device. The choice can come from a tap in the list, a search by user id, or the first
 * row of the online-only or full list. setCurrentItemInfo copies the chosen row into the shared
 * CmsDevOnlineInfo and moves the database select flag. It also hands the device to NetManage and
 * MaSingleton. When the activity pauses, processFinish compares the network layer's current DID
 * with the chosen device. If they differ, it removes the device recorded at the last resume and
 * adds the new one, or resets.
 */
package com.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.AdapterSelectDevice;
import com.android.MaCustomDialog;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.CmsDevOnlineInfo;
import com.network.MaSingleton;
import com.control.MaAlarmListActivity;
import com.bratato.R;

public class MaSelectAccountActivity extends MaBaseActivity {

    private final String TAG = "Smart_" + getClass().getSimpleName();

    private ListView  m_lvList = null;
    private AdapterSelectDevice m_adapterSelectDevice = null;
    private TextView m_tvName = null;
    private TextView m_tvChannel = null;
    private TextView m_tvArea = null;

    private Button m_btnCtrl = null;
    private PopupWindow m_popupOnline = null;

    private MaDataBase m_dataBase = null;
    /**
     * KEY_ID of the row that currently carries the select flag. It is cleared on that row before
     * the flag moves to a new row.
     */
    private int m_s32Select = 0;

    /**
     * True when the list shows only online devices (fetchDeviceOnlineAllData), and false when it
     * shows every row (fetchOnlineAllData). It decides which cursor the list reloads after a
     * selection.
     */
    private boolean m_bIsSearchOnline;

    private CmsDevOnlineInfo m_cmsDevOnlineInfo = null;

    /**
     * DID of the device that was current at the last onCreate or onResume. Selections made in
     * between do not change it, so processThread removes the device that was active before the
     * user's change.
     */
    private String m_strDid = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "OnCreate()");
        setContentView(R.layout.activity_ma_select_account);
        m_lvList = (ListView) findViewById(R.id.lv_list);
        m_tvName = (TextView) findViewById(R.id.tv_name);
        m_tvChannel = (TextView) findViewById(R.id.tv_ch);
        m_tvArea = (TextView) findViewById(R.id.tv_area);

        m_bIsSearchOnline = false;

        // Uses the xml-P2p id when that mode is present, otherwise the user id in plain P2p mode.
        // With neither mode, the field keeps its earlier value.
        m_cmsDevOnlineInfo = MaSingleton.getSingleton().getCmsDevOnlineInfo();
        if(NetManage.getSingleton().isHadXmlP2p()) {
            m_strDid = m_cmsDevOnlineInfo.getXmlP2pId();
        }
        else if(NetManage.getSingleton().isHadP2p()) {
            m_strDid = m_cmsDevOnlineInfo.getUserId();
        }

        m_dataBase = new MaDataBase(this);

        m_tvName.setText(m_cmsDevOnlineInfo.getUserName() + "(" + m_cmsDevOnlineInfo.getUserId() + ")");
        // Only the low byte of the device type is shown; for example, 0x0104 displays as "4".
        m_tvChannel.setText("" + (m_cmsDevOnlineInfo.getDevType() & 0xFF));
        m_tvArea.setText(m_cmsDevOnlineInfo.getAreaName());

        m_lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each list item is a Cursor row, so the tapped row is passed on directly. The
                // list is not scrolled because isShowAndExit is false.
                Cursor clickCursor = (Cursor) ((ListView) parent).getItemAtPosition(position);
                setCurrentItemInfo(clickCursor, false);
            }
        });
        updataAdapter();
        findViewById(R.id.btn_searchId).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CreatSearchIdDialog();
            }
        });

        m_btnCtrl = (Button) findViewById(R.id.btn_ctrl);
        m_btnCtrl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is built once in initPopupCtrlWindow, which runs in onCreate before
                // any click can reach this handler.
                m_popupOnline.showAsDropDown(m_btnCtrl, 0, 0);
            }
        });
        initPopupCtrlWindow();

        ((Button) findViewById(R.id.btn_alarm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MaSelectAccountActivity.this, MaAlarmListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    public void updataAdapter(){
        m_dataBase.selectOnlineTable(MaDataBase.TABLE_ONLINE);
        Cursor cursor = m_dataBase.fetchOnlineAllData();
        // Walks the rows until one has KEY_DEV_SELECT equal to 1, recording each row's id on the
        // way. If no row is flagged, m_s32Select ends on the last row's id. An empty table leaves
        // it unchanged.
        while (cursor.moveToNext()) {
            m_s32Select = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
            if (1 == cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEV_SELECT))) {
                break;
            }
        }
        if(null != cursor && cursor.getCount() >= 0){
            String[] strTitleKey = new String[] {MaDataBase.KEY_DEV_USER_NAME, MaDataBase.KEY_DEV_IS_ONLINE, MaDataBase.KEY_DEV_SELECT,
                    MaDataBase.KEY_DEV_DEV_STATUS, MaDataBase.KEY_DEV_USER_ID};
            // The adapter is built over the same cursor that was just walked. Its five column keys
            // feed the item layout's views.
            m_adapterSelectDevice = new AdapterSelectDevice(this, R.layout.item_select_device, cursor, strTitleKey, new int[]{R.id.iv_user,
                    R.id.tv_name, R.id.iv_select, R.id.tv_id });
            m_lvList.setAdapter(m_adapterSelectDevice);
        }
    }

    /**
     * Called from onPause. Nothing happens when the network layer already holds the chosen
     * device's DID. Otherwise, removal of m_strDid is queued in the background. Then either the
     * network layer is reset or the new device is added. The removal runs asynchronously, so it
     * has no fixed order against the add or reset that follows.
     */
    public void processFinish()
    {
        if(NetManage.getSingleton().isHadXmlP2p())
        {
            String strDidNow = NetManageAll.getSingleton().getDid();
            Log.d(TAG, "processFinish() Old" + ":" + strDidNow + ", New" + ":" + m_cmsDevOnlineInfo.getXmlP2pId());
            if(!strDidNow.equals(m_cmsDevOnlineInfo.getXmlP2pId())) {
                processThread();
                // The top byte of the singleton's device type selects a reset instead of an add;
                // for example, 0x60000012 >> 24 & 0xFF is 0x60, which resets. The mask keeps the
                // test correct when the shift of a negative value fills with ones.
                if(0x60L == (0xFF & (MaSingleton.getSingleton().getDevType() >> 24))) {
                    NetManageAll.getSingleton().reset();
                }
                else {
                    // An empty xml-P2p id cannot be added, so the network layer is reset instead.
                    if(m_cmsDevOnlineInfo.getXmlP2pId().length() > 0) {
                        NetManageAll.getSingleton().addDevice(m_cmsDevOnlineInfo.getXmlP2pId(), m_cmsDevOnlineInfo.getXmlP2pPwd());
                    }
                    else {
                        NetManageAll.getSingleton().reset();
                    }
                }
            }
        }
        else if(NetManage.getSingleton().isHadP2p())
        {
            String strDidNow = NetManageAll.getSingleton().getDid();
            if(!strDidNow.equals(m_cmsDevOnlineInfo.getUserId())) {
                processThread();
                if(0x60L == (0xFF & (MaSingleton.getSingleton().getDevType() >> 24))) {
                    NetManageAll.getSingleton().reset();
                }
                else {
                    NetManageAll.getSingleton().addDevice(m_cmsDevOnlineInfo.getUserId());
                }
            }
        }
    }

    public void processThread()
    {
        AsyncTask <Object, Object, Object> task = new AsyncTask <Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // Reads m_strDid when the task runs, not when it is queued.
                NetManageAll.getSingleton().delDevice(m_strDid);
                return null;
            }
        };
        task.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // A first press of Back sends the whole task to the background instead of finishing
            // this activity. Repeated key events go to the default handling.
            moveTaskToBack(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies every device column of the cursor's current row into the shared info object and
     * refreshes the header text. It then publishes the info to NetManage and MaSingleton and
     * reloads the list from the source that m_bIsSearchOnline picks. When isShowAndExit is true,
     * it also focuses and scrolls the list.
     */
    private void setCurrentItemInfo(Cursor clickCursor, boolean isShowAndExit){
        m_cmsDevOnlineInfo.setUserId((clickCursor.getString(clickCursor.getColumnIndex(MaDataBase.KEY_DEV_USER_ID))));
        m_cmsDevOnlineInfo.setPassword((clickCursor.getString(clickCursor.getColumnIndex(MaDataBase.KEY_DEV_PSW))));
        m_cmsDevOnlineInfo.setUserName((clickCursor.getString(clickCursor.getColumnIndex(MaDataBase.KEY_DEV_USER_NAME))));
        m_cmsDevOnlineInfo.setDevType(clickCursor.getInt(clickCursor.getColumnIndex(MaDataBase.KEY_DEV_DEV_TYPE)));
        m_cmsDevOnlineInfo.setIsOnline(clickCursor.getInt(clickCursor.getColumnIndex(MaDataBase.KEY_DEV_IS_ONLINE)));
        m_cmsDevOnlineInfo.setDevStatus(clickCursor.getInt(clickCursor.getColumnIndex(MaDataBase.KEY_DEV_DEV_STATUS)));
        m_cmsDevOnlineInfo.setAreaName((clickCursor.getString(clickCursor.getColumnIndex(MaDataBase.KEY_DEV_AREA_NAME))));
        m_cmsDevOnlineInfo.setAreaIndex(clickCursor.getInt(clickCursor.getColumnIndex(MaDataBase.KEY_DEV_AREA_INDEX)));
        m_cmsDevOnlineInfo.setXmlP2pId(clickCursor.getString(clickCursor.getColumnIndex(MaDataBase.KEY_DEV_P2P_DID)));
        m_cmsDevOnlineInfo.setXmlP2pPwd(clickCursor.getString(clickCursor.getColumnIndex(MaDataBase.KEY_DEV_P2P_PSW)));

        m_tvName.setText(m_cmsDevOnlineInfo.getUserName() + "(" + m_cmsDevOnlineInfo.getUserId() + ")");
        m_tvChannel.setText("" + (m_cmsDevOnlineInfo.getDevType() & 0xFF));
        m_tvArea.setText(m_cmsDevOnlineInfo.getAreaName());

        // update data base
        m_dataBase.updateOnliveData(m_s32Select, 0);
        // The flag is cleared on the old id before m_s32Select takes the new row's id, so only one
        // row stays flagged. Tapping the already-selected row clears and then sets the same flag.
        m_s32Select = clickCursor.getInt(clickCursor.getColumnIndex(MaDataBase.KEY_ID));
        m_dataBase.updateOnliveData(m_s32Select, 1);

        NetManage.getSingleton().setDeviceInfo(m_cmsDevOnlineInfo.getUserId());
        MaSingleton.getSingleton().setCmsDevOnlineInfo(m_cmsDevOnlineInfo);
        NetManage.getSingleton().setStuctSingleDevList(m_cmsDevOnlineInfo);

        if (m_bIsSearchOnline) {
            Cursor cursor1 = m_dataBase.fetchDeviceOnlineAllData();
            m_adapterSelectDevice.changeCursor(cursor1);
            m_adapterSelectDevice.notifyDataSetChanged();
        }
        else{
            Cursor cursor = m_dataBase.fetchOnlineAllData();
            m_adapterSelectDevice.changeCursor(cursor);
            m_adapterSelectDevice.notifyDataSetChanged();
        }

        // The scroll assumes list positions follow KEY_ID starting at 1, so id 5 scrolls to
        // position 4. An id of 0 or less does not scroll.
        if(isShowAndExit && m_s32Select > 0) {
            m_lvList.requestFocus();
            m_lvList.setSelection(m_s32Select - 1);
        }
    }

    /**
     * Opens a dialog prefilled with the current user id. The button labelled all_decided runs the
     * search, and the one labelled all_cancel only closes the dialog.
     */
    public void CreatSearchIdDialog() {
        MaCustomDialog.Builder dialog = new MaCustomDialog.Builder(this);
        final View dialogSearchId = LayoutInflater.from(this).inflate( R.layout.dialog_ma_search, null);
        EditText edtSearch = (EditText) dialogSearchId.findViewById(R.id.edt_userID);
        edtSearch.setText(m_cmsDevOnlineInfo.getUserId());
        dialog.setTitle( R.string.all_input );
        dialog.setView(dialogSearchId);
        dialog.setNegativeButton( R.string.all_decided, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Surrounding spaces are trimmed, and input that is empty after trimming shows the
                // not-found toast without searching.
                String userId = ((EditText) dialogSearchId.findViewById(R.id.edt_userID)).getText().toString().trim();
                boolean havUser = false;
                if (userId == null || userId.equals("")) {
                    Toast.makeText(MaSelectAccountActivity.this, getString( R.string.select_account_search_unknow ), Toast.LENGTH_SHORT).show();
                } else {
                    // The search always covers the full table, so the flag is reset first so that
                    // the list reloads with every row. Only the first row whose user id matches
                    // exactly is selected, and the list scrolls to it.
                    m_bIsSearchOnline = false;
                    Cursor cursor = m_dataBase.fetchOnlineAllData();
                    while (cursor.moveToNext()) {
                        String userName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEV_USER_ID));
                        if (userName != null && userName.equals(userId)) {
                            setCurrentItemInfo(cursor, true);
                            havUser = true;
                            break;
                        }
                    }
                    if (!havUser) {
                        Toast.makeText(MaSelectAccountActivity.this, getString( R.string.select_account_search_unknow ), Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.cancel();
            }
        });
        dialog.setPositiveButton( R.string.all_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.create().show();
    }

    private void initPopupCtrlWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.popup_select_account_online, null);
        ((LinearLayout) contentView.findViewById(R.id.ll_online)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_popupOnline.dismiss();
                Cursor cursor = m_dataBase.fetchDeviceOnlineAllData();
                // Selects the first online row and switches the list to online-only. The list is
                // not scrolled. With no online rows, only the toast appears.
                if(cursor.moveToNext()){
                    m_bIsSearchOnline = true;
                    setCurrentItemInfo(cursor, false);
                }else{
                    Toast.makeText(MaSelectAccountActivity.this, getString( R.string.select_account_search_unknow ), Toast.LENGTH_SHORT).show();
                }

            }
        });
        ((LinearLayout) contentView.findViewById(R.id.ll_all)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_popupOnline.dismiss();
                Cursor cursor = m_dataBase.fetchOnlineAllData();
                // Selects the first row of the full table and switches the list back to all rows,
                // then scrolls to it.
                if(cursor.moveToNext()){
                    m_bIsSearchOnline = false;
                    setCurrentItemInfo(cursor, true);
                }else{
                    Toast.makeText(MaSelectAccountActivity.this, getString( R.string.select_account_search_unknow ), Toast.LENGTH_SHORT).show();
                }
            }
        });

        m_popupOnline = new PopupWindow(contentView);
        m_popupOnline.setFocusable(true);
        // Measuring with unspecified size gives the menu its natural width, which is needed before
        // the popup has been shown.
        m_popupOnline.getContentView().measure(0, 0);
        LinearLayout ll_menu = (LinearLayout) contentView.findViewById(R.id.layout_menu);
        m_popupOnline.setWidth(ll_menu.getMeasuredWidth());
        m_popupOnline.setHeight(LayoutParams.WRAP_CONTENT);
        // The background drawable, together with outside-touchable and focusable, lets a tap
        // outside the popup or Back dismiss it.
        m_popupOnline.setOutsideTouchable(true);
        m_popupOnline.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // m_strDid is refreshed here and not in setCurrentItemInfo. This keeps it as the device
        // that was current when the user arrived, which is the one processFinish removes on pause.
        if(NetManage.getSingleton().isHadXmlP2p()){
            m_strDid = m_cmsDevOnlineInfo.getXmlP2pId();
        }
        else if(NetManage.getSingleton().isHadP2p()) {
            m_strDid = m_cmsDevOnlineInfo.getUserId();
        }
        m_dataBase.selectOnlineTable(MaDataBase.TABLE_ONLINE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        // Leaving the screen is the point where a changed selection is applied to the network
        // layer.
        processFinish();
    }
}
