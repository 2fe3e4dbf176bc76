/*
 * Shows the event log for one day picked in a wheel date dialog. onCreate builds that dialog and
 * opens it at once. Confirming closes it, checks that the app is online and has the needed
 * permission, then SearchTask sends a query on a background thread with the picked date, the log
 * type from the intent and m_handler. The reply reaches m_handler, which hides the wait dialog and
 * binds the returned logs to the list.
 */
package com.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.AdapterLog;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.network.EavsGetLogResponse;
import com.network.EventLog;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.struct.StructFindUserLog;
import com.util.WheelUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日志
 * */
public class MaLogActivity extends MaBaseActivity {
	private final String TAG = "Smart_"+getClass().getSimpleName();

	private int m_channel = 0;
	/**
	 * Read from the "LOG_TYPE" intent extra (default 0) and sent unchanged with every query.
	 */
	private int m_nLogType = 0;//日志类型

	private LoadingDialog m_dialogWait = null;

	private ListView m_lvLog;//日志
	private List<EventLog> m_arrayEventLogs;

	private Dialog m_winDialog;
	private WheelUtil m_wheelUtil;
	private Date m_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_log);

		m_nLogType = getIntent().getIntExtra("LOG_TYPE", 0);

		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));

		m_lvLog = (ListView)findViewById(R.id.lv_log);

		m_arrayEventLogs = new ArrayList<>();

		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);

		m_date = new Date(System.currentTimeMillis());

		// Inflated without a parent because it becomes the content of m_winDialog; m_wheelUtil
		// keeps a reference so the query can read the picked date later.
		View dateLayout = getLayoutInflater().inflate(R.layout.dialog_time, null);
		m_wheelUtil = new WheelUtil(dateLayout);
		m_wheelUtil.initDateTimePicker();

		Button btnOk = (Button)dateLayout.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the checks, so a refused query (offline or no
				// permission) leaves only a toast on screen.
				m_winDialog.dismiss();
				if (MaSingleton.getSingleton().isOnline()) {
					if (NetManage.getSingleton().isPermiss(4)) {
						SearchTask();
						
					} else
						Toast.makeText(MaLogActivity.this, getString(R.string.all_no_permiss),Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MaLogActivity.this, getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button btnNo = (Button)dateLayout.findViewById(R.id.btn_no);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_winDialog.dismiss();
			}
		});

		// Created after both listeners are set; they dereference m_winDialog only on click, by
		// which time it is assigned.
		m_winDialog = new Dialog(this, R.style.myDialogTheme);
		m_winDialog.setContentView(dateLayout);
		m_winDialog.show();
	}

	/**
	 * 获取日志事件
	 * */
	private void SearchTask() {
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// The wait dialog stays up until m_handler gets the reply, back is pressed or the
				// screen stops.
				m_dialogWait.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				try {
					StructFindUserLog struct = new StructFindUserLog();
					// Year is sent as an offset from 2000, for example 2024 becomes 24; month and
					// day go as the wheel reports them.
					struct.setYear(m_wheelUtil.getYear()-2000);
					struct.setMonth(m_wheelUtil.getMonth());
					struct.setDay(m_wheelUtil.getDay());
					struct.setLogType(m_nLogType);

					// Results come back asynchronously through m_handler, not through this task's
					// return value.
					NetManage.getSingleton().getEventLog(m_handler, struct);

				} catch (Exception e) {
					e.printStackTrace();
					return 1;
				}

				return false;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
			}
		};

		task.execute();
	}


	/**
	 * 事件响应
	 * */
	View.OnClickListener m_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_back) {
				if (null != m_dialogWait)
					m_dialogWait.dismiss();

				// Set before finish() so m_handler drops any reply that arrives after leaving.
				m_bIsActivityFinished=true;
				finish();

				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		}
	};

	@Override
	protected void onStop() {
		// Dismisses both dialogs as the screen leaves view so neither window outlives it.
		if (null != m_dialogWait)
			m_dialogWait.dismiss();

		if(null!= m_winDialog && m_winDialog.isShowing())
			m_winDialog.dismiss();

		super.onStop();
	}

	/**
	 * 消息处理器
	 * */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (m_bIsActivityFinished)
				return;
			
			msg.getData();
			
			// 日志查询回复
			if (msg.what == 38656) {
				//获得搜索结果
				if (null != m_dialogWait)
					m_dialogWait.dismiss();

				EavsGetLogResponse response = (EavsGetLogResponse)msg.obj;

				// The list is replaced, not appended, so each query shows only its own day's logs.
				m_arrayEventLogs = response.getEventLogs();

				AdapterLog adapterLog = new AdapterLog(MaLogActivity.this, m_arrayEventLogs);
				m_lvLog.setAdapter(adapterLog);
			}
		}

	};

	
}
