/*
 * Lists device timers from the local database and lets the user change a timer's on/off times in a
 * dialog or toggle it with the adapter's per-row switch. Both paths copy the device's stored
 * fields plus the new timer values into the shared m_DeviceInfo and call SendToServer. When the
 * handler receives message 32913 it writes m_DeviceInfo to the database and reloads the list, so
 * m_DeviceInfo holds the last edited device from the edit until that message.
 */
package com.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.adapter.AdapterListener;
import com.adapter.AdapterTimer;
import com.android.ButtonUtil;
import com.android.MaCustomDialog;
import com.database.MaDataBase;
import com.network.DeviceInfo;
import com.network.SwitchInfo;
import com.network.SwitchTimer;
import com.bratato.R;

public class MaTimerActivity extends MaBaseActivity {

    private final String TAG = "Smart_" + this.getClass().getSimpleName();
    AdapterTimer m_AdapterTimer;
    MaDataBase m_DataBase;
    ListView m_lvTimer;
    DeviceInfo m_DeviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ma_timer);
        
        ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
        
        m_lvTimer = (ListView) this.findViewById(R.id.lv_timer);
        m_lvTimer.setOnItemClickListener(m_itemListenerDevice);

        // The database has to exist before UpdataDeviceAdapter, which queries it to build the
        // list.
        m_DataBase = new MaDataBase(this);
        UpdataDeviceAdapter();

        // Created after the adapter is built; the adapter and dialog listeners only run on later
        // user actions, by which time this field is set.
        m_DeviceInfo = new DeviceInfo();
    }
    
    /**
     * The handler is created on the activity's thread, so it can touch the adapter and list
     * directly.
     */
    Handler m_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            switch (msg.what) {

                case 32913:
                	// Saves the device last filled in by a dialog or switch callback, then gives
                	// the adapter a fresh timer query so the rows show the saved values.
                	m_DataBase.updateDeviceData(m_DeviceInfo);
                	Cursor c = m_DataBase.fetchTimer();
                	m_AdapterTimer.changeCursor(c);
                	m_AdapterTimer.notifyDataSetChanged();
                break;
            }
        }
    };

    View.OnClickListener m_clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    MaTimerActivity.this.finish();
                    // Plays the slide-back transition instead of the default one for this finish.
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    break;
                    
                default:
                    break;
            }
        }
    };
    
    AdapterView.OnItemClickListener m_itemListenerDevice = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list is backed by a cursor, so the clicked item is that cursor moved to the
            // clicked row.
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            CreatDialog(cursor);
        }
    };

    /**
     * Makes sure the device table exists, then binds the timer query to the list through
     * AdapterTimer and registers the callback for each row's enable switch.
     */
    private void UpdataDeviceAdapter() {
        Log.d(TAG, "UpdataDeviceAdapter()");

        // 查询数据表是否存在 不存在创建
        m_DataBase.selectDeviceTable(MaDataBase.TABLE_DEVICE);
        // Creates the table when it is missing, so the timer query that follows has a table to
        // read.
        if (!m_DataBase.isTableExist(MaDataBase.TABLE_DEVICE)) {
            Log.d(TAG, "createTable()");
            m_DataBase.createTable();
        }

        Cursor cursorDevice = m_DataBase.fetchTimer();

        Log.d(TAG, "Device count = " + cursorDevice.getCount());
        if (null == cursorDevice || cursorDevice.getCount() < 0) {
        } else {
            // 第一个参数 建立联系的上下文
            // 第二个参数 条目的布局文件 对应的id
            // 第三个参数 cursor数据里边的数据
            // 第四个参数 from 填充的数据所在的数据库的表名的一列
            // 第五个参数 to 放入布局控件的id
            String[] from = new String[]{
                    MaDataBase.KEY_DEVICE_TYPE, MaDataBase.KEY_DEVICE_AREA_NAME, MaDataBase.KEY_DEVICE_NAME,
                    MaDataBase.KEY_DEVICE_TIME_ENABLE, MaDataBase.KEY_ID
            };
            int[] to = new int[]{R.id.tv_area, R.id.tv_device, R.id.iv_icon, R.id.sbtn_enable};
            m_AdapterTimer = new AdapterTimer(this, R.layout.item_timer, cursorDevice, from, to);
            // Called with the new enable value and the device's row id when a row's switch
            // changes.
            m_AdapterTimer.setListener(new AdapterListener() {
				
				@Override
				public void onAdapterCallBack(int enable, int deviceID) {
					// Reads the device's full stored record by id; only the enable flag comes from
					// the switch, and every other field, including the on/off times, comes from
					// the database.
					Cursor cursor = m_DataBase.fetchTimerData(deviceID);
	                int areaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_AREA_NUM));
	                String deviceName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
	                String nSwitchID = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ID));
	                int nIsEnable = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ENABLE));
	                int nElecType = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
	                int nSwitchReserved = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_RESERVED));
	                int nStatus = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_STATUS));
	                int hourStart = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_HOUR_S));
	                int minuteStart = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_MIN_S));
	                int hourEnd = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_HOUR_E));
	                int minuteEnd = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_MIN_E));
					// The switch record is rebuilt from the stored values, so only the timer
					// enable differs from what is saved.
					SwitchInfo switchInfo  = new SwitchInfo();
					switchInfo.setElecType(nElecType);
					switchInfo.setIsEnable(nIsEnable);
					switchInfo.setStatus(nStatus);
					switchInfo.setSwitchID(nSwitchID);
					switchInfo.setReserved(nSwitchReserved);
					
					SwitchTimer switchTimer = new SwitchTimer();
					// For example, turning a row's switch on passes the new enable value, while
					// on/off times of 08:00 and 18:30 stored for that device are passed on
					// unchanged.
					switchTimer.setTimerEnable(enable);
					switchTimer.setSwitchOnHour(hourStart);
					switchTimer.setSwitchOnMinute(minuteStart);
					switchTimer.setSwitchOffHour(hourEnd);
					switchTimer.setSwitchOffMinute(minuteEnd);
					// Overwrites the shared record; the handler's save uses whatever was written
					// here last.
					m_DeviceInfo.setSwitchInfo(switchInfo);
					m_DeviceInfo.setSwitchTimer(switchTimer);
					m_DeviceInfo.setDeviceName(deviceName);
					m_DeviceInfo.setAreaNum(areaNum);
					SendToServer();
				}
			});
            m_lvTimer.setAdapter(m_AdapterTimer);
        }
    }

    /**
     * Opens a 24-hour dialog filled with the row's stored start and end times; confirming passes
     * the edited times to SendToServer, and cancelling changes nothing.
     */
    public void CreatDialog(final Cursor cursor) {

        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(MaTimerActivity.this);
        LayoutInflater inflater = LayoutInflater.from(MaTimerActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_dev_timer, null);
        final TimePicker tpStart = (TimePicker) dialogView.findViewById(R.id.tp_start);
        final TimePicker tpEnd = (TimePicker) dialogView.findViewById(R.id.tp_end);
        tpStart.setIs24HourView(true);
        tpEnd.setIs24HourView(true);

        // The cursor is shared with the list and may have moved by the time OK is pressed, so its
        // row is remembered here.
        final int position = cursor.getPosition();
        // 填充控件的数值
        int hourStart = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_HOUR_S));
        int minuteStart = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_MIN_S));
        int hourEnd = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_HOUR_E));
        int minuteEnd = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_MIN_E));

        // Stored hours and minutes go straight into the pickers; for example hour 7 and minute 5
        // show as 07:05 in the 24-hour view.
        tpStart.setCurrentHour(hourStart);
        tpStart.setCurrentMinute(minuteStart);
        tpEnd.setCurrentHour(hourEnd);
        tpEnd.setCurrentMinute(minuteEnd);

        builder.setTitle(R.string.all_input);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Moves the shared cursor back to the row this dialog was opened for before
            	// reading from it.
            	cursor.moveToPosition(position);
            	int areaNum = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_AREA_NUM));
            	String deviceName = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_NAME));
                String nSwitchID = cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ID));
                int nIsEnable = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_ENABLE));
                int nElecType = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TYPE));
                int nSwitchReserved = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_RESERVED));
                int nStatus = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_STATUS));
                // The timer's enable flag is kept as stored; only the times come from the pickers.
                int nEnable = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_DEVICE_TIME_ENABLE));
            	// getCurrentHour gives 0–23, so a picker showing 18:30 yields hour 18 and minute
            	// 30.
            	int hourStart = tpStart.getCurrentHour();
            	int minuteStart = tpStart.getCurrentMinute();
            	int hourEnd = tpEnd.getCurrentHour();
            	int minuteEnd = tpEnd.getCurrentMinute();
            	SwitchInfo switchInfo  = new SwitchInfo();
            	switchInfo.setElecType(nElecType);
            	switchInfo.setIsEnable(nIsEnable);
            	switchInfo.setStatus(nStatus);
            	switchInfo.setSwitchID(nSwitchID);
            	switchInfo.setReserved(nSwitchReserved);
            	
            	SwitchTimer switchTimer = new SwitchTimer();
            	switchTimer.setTimerEnable(nEnable);
            	switchTimer.setSwitchOnHour(hourStart);
            	switchTimer.setSwitchOnMinute(minuteStart);
            	switchTimer.setSwitchOffHour(hourEnd);
            	switchTimer.setSwitchOffMinute(minuteEnd);
            	m_DeviceInfo.setSwitchInfo(switchInfo);
            	m_DeviceInfo.setSwitchTimer(switchTimer);
            	m_DeviceInfo.setDeviceName(deviceName);
            	m_DeviceInfo.setAreaNum(areaNum);
            	// SendToServer is called before the dialog closes; the list itself only refreshes
            	// when the handler's message arrives.
            	SendToServer();
                dialog.cancel();
            }
        });
        // 设置取消按钮
        builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    private void SendToServer() {
    	@SuppressWarnings("unused")
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... arg0) {
				return null;
			}
		}.execute();
	}
}
