/*
 * Drives one wireless alarm device: onCreate reads the device number from the intent, then sends a
 * GetDevActList request and a GetDevStatus request through NetManage, and each reply comes back to
 * m_handler. The action-list reply fills the three command codes and enables the buttons. The
 * status reply updates the tip text, and a CtrlDev reply goes to processCtrlOperation. Every
 * request reuses mEditMapLabel, clearing it and refilling it before sending, so requests must be
 * built one at a time on the UI thread.
 */
package com.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDocument;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 无线液化气报警器
 */
public class MaDevWirelessAlarmActivity extends MaBaseActivity
{

	/**
	 * Created in onCreate only after the first two requests are sent; each later use checks for
	 * null except the refresh button.
	 */
	private LoadingDialog m_dialogWait;

	/** 当前设备号 */
	private int mDevNo;
	/**
	 * Shared parameter map, cleared and refilled by getStatus, reqCtrlDev and onCreate before each
	 * request.
	 */
	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
	/** 获取设备方法标签 */
	private String[] mGetDevActLabel;
	/** 控制下发标签 */
	private String[] mCtrlSendLabel;
	/** 当前控制操作命令 */
	private int mCmdAlarm, mCmdSilence, mCmdWilCode;
	/** 是否可以操作 */
	private boolean mCanOperateNow;
	TextView mCurrentStatusTips;
	TextView m_tvGasStatus;
	/** 气体检测状态 */
	private String[] mGasStatusArray;

	private TextView mTemp;
	private View mCircle;

	private Context m_context;

	// View点击事件监听处理
	View.OnClickListener m_listener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
			// 触发报警
			case R.id.btn_alarm:
				// The three control buttons do nothing until the action-list reply has set
				// mCanOperateNow, so a command code is never sent before it is known.
				if (mCanOperateNow)
				{
					reqCtrlDev(mDevNo, mCmdAlarm, 0);
				}
				break;
			// 解除报警
			case R.id.btn_silence:
				if (mCanOperateNow)
				{
					reqCtrlDev(mDevNo, mCmdSilence, 0);
				}
				break;
			case R.id.btn_code:
				if (mCanOperateNow)
				{
					reqCtrlDev(mDevNo, mCmdWilCode, 0);
				}
				break;
			// 刷新
			case R.id.btn_refresh:
				// Unlike the circle tap, refresh shows the wait dialog, which the next reply
				// dismisses.
				getStatus();
				m_dialogWait.show();
				break;
			case R.id.btn_back:
				if (m_dialogWait != null)
				{
					m_dialogWait.dismiss();
				}
				// Set before finish so that replies arriving afterwards are ignored by m_handler.
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.view_circle:
				// 更新现有状态
				mCurrentStatusTips.setText(getString(R.string.all_update_data));
				getStatus();
				break;
			default:
				break;
			}
		}
	};

	// 处理页面消息循环
	Handler m_handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Replies can still arrive after the back button finishes the screen; this stops them
			// touching views.
			if (m_bIsActivityFinished)
			{
				return; // 已经finish
			}
			msg.getData();
			switch (msg.what)
			{

			case 41222:// UDP 设置响应
				if (m_dialogWait != null)
				{
					m_dialogWait.dismiss();
				}
				StructDocument stDocument = (StructDocument) msg.obj;
				// The wait dialog is already dismissed, so an unlabelled reply only ends the
				// spinner.
				if (stDocument.getLabel() == null)
				{
					return;
				}
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
				if (stDocument.getLabel().equals("GetDevActList"))
				{
					StructDeviceAction stDeviceAction = XmlDevice.parseDeviceInfoList(stDocument.getDocument(),
							"GetDevActList");
					// Any reply without error code "00", or one that cannot be parsed, leaves the
					// buttons disabled.
					if (stDeviceAction == null || stDeviceAction.getmErrNo() == null
							|| !stDeviceAction.getmErrNo().equals("00"))
					{
						return;
					}
					List<StructDeviceAction.DeviceAction> deviceActionList = stDeviceAction.getmActionList();
					for (int i = 0; i < deviceActionList.size(); i++)
					{
						StructDeviceAction.DeviceAction deviceaction = deviceActionList.get(i);
						if (deviceaction.getActionName() != null)
						{
							// Actions are matched by exact name, and names other than these three
							// are skipped.
							if (deviceaction.getActionName().equals("warm_test"))
							{
								mCmdAlarm = deviceaction.getmActionCmd();
							}
							else if (deviceaction.getActionName().equals("warm_clear"))
							{
								mCmdSilence = deviceaction.getmActionCmd();
							}
							else if (deviceaction.getActionName().equals("warm_wls"))
							{
								mCmdWilCode = deviceaction.getmActionCmd();
							}
						}
					}
					mCanOperateNow = true;
				}
				else if (stDocument.getLabel().equals("GetDevStatus"))
				{
					StructDeviceAction stDeviceStatus = XmlDevice.parseDeviceInfoList(stDocument.getDocument(),
							"GetDevStatus");
					if (stDeviceStatus == null || stDeviceStatus.getmErrNo() == null
							|| !stDeviceStatus.getmErrNo().equals("00"))
					{
						return;
					}
					// Only the tip text changes; the gas status view and mGasStatusArray are not
					// filled from this reply.
					mCurrentStatusTips.setText(getString(R.string.all_update_scuess));
				}
				else if (stDocument.getLabel().equals("CtrlDev"))
				{
					HashMap<String, String> mapAll = XmlDevice.parseThird(stDocument.getDocument());
					processCtrlOperation(mapAll);
				}

				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_context = this;
		setContentView(R.layout.activity_dev_wl_alarm);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.dev_title_wlalarm));
		ButtonUtil.setButtonListener(this, R.id.btn_refresh, m_listener).setVisibility(View.INVISIBLE);
		findViewById(R.id.layout_status).setVisibility(View.INVISIBLE);
		/** 校验码布局 */
		LinearLayout mLayoutCode = (LinearLayout) findViewById(R.id.layout_code);
		mCurrentStatusTips = (TextView) findViewById(R.id.tv_current_status);
		mCurrentStatusTips.setVisibility(View.VISIBLE);
		mCurrentStatusTips.setText(getString(R.string.all_update_data));
		m_tvGasStatus = (TextView) findViewById(R.id.tv_gas_status);
		mGasStatusArray = getResources().getStringArray(R.array.WifiGasStatusOption);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_alarm, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_silence, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_code, m_listener);
		mCircle = ViewUtil.setViewListener(this, R.id.view_circle, m_listener);
		mDevNo = getIntent().getIntExtra("DEVICE_NUMBER", -1);
		if (mDevNo == -1)
		{
			finish();
			return;
		}
		// 查看是否面板产品
		StructDevice deviceSingle = SmartDeviceManage.getSingleton().getDeviceByNo(mDevNo);
		// Only subtype 1 makes the code layout visible here; an unknown device number keeps its
		// layout setting unchanged.
		if (deviceSingle != null && deviceSingle.getSubType() == 1)
		{
			mLayoutCode.setVisibility(View.VISIBLE);
		}

		mGetDevActLabel = getResources().getStringArray(R.array.GetDevActionLabel);
		mCtrlSendLabel = getResources().getStringArray(R.array.SmartDeviceCtrlLabel);
		if (mEditMapLabel != null)
		{
			mEditMapLabel.clear();
			// The value follows the bar, so device 5 gives "S32,0,255|5".
			mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
			NetManage.getSingleton()
					.ReqSimpleSet(m_handler, "Home", "GetDevActList", mEditMapLabel, mGetDevActLabel);
		}
		getStatus();
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		m_dialogWait.show();
		// Replies reach m_handler through the main thread only after onCreate returns, so this
		// cannot undo an action-list reply.
		mCanOperateNow = false;

	}

	// 获取设备状态
	private void getStatus()
	{
		if (mEditMapLabel != null)
		{
			mEditMapLabel.clear();
			mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
			// Sends the action label array rather than a status-specific one, and shows no dialog;
			// callers show it when needed.
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetDevStatus", mEditMapLabel, mGetDevActLabel);
		}
	}

	/**
	 * 控制下发
	 * 
	 * @param devNo
	 *            当前设备号
	 * @param ctrlCmd
	 *            控制命令
	 * @param index
	 *            通道号
	 */
	public void reqCtrlDev(int devNo, int ctrlCmd, int index)
	{
		if (mEditMapLabel != null)
		{
			mEditMapLabel.clear();
			mEditMapLabel.put("Index", "S32,0,2147483648|" + index);
			// Lower and upper bounds both equal the device number, so device 5 gives "S32,5,5|5".
			mEditMapLabel.put("DevNo", "S32," + devNo + "," + devNo + "|" + devNo);
			mEditMapLabel.put("Ctrl", "S32,0,2147483648|" + ctrlCmd);
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "CtrlDev", mEditMapLabel, mCtrlSendLabel);
		}
	}

	/**
	 * 处理控制结果
	 * 
	 * @param mapAll
	 *            解析CtrlDev返回的数据
	 */
	private void processCtrlOperation(HashMap<String, String> mapAll)
	{

		// Any error code other than "00", including a missing Err entry, shows the failure toast.
		if (XmlDevice.getLabelResult(mapAll.get("Err")) == null
				|| !XmlDevice.getLabelResult(mapAll.get("Err")).equals("00"))
		{
			UiUtil.showToastTips(R.string.all_ctrl_fail);
			return;
		}

		// Success is announced only when the reply names this screen's device; a reply without
		// DevNo, or with another number, shows nothing, and an unparsable number returns silently.
		int devNo = 0;
		if (mapAll.containsKey("DevNo"))
		{
			try
			{
				devNo = Integer.parseInt(XmlDevice.getLabelResult(mapAll.get("DevNo")));
			}
			catch (NumberFormatException e)
			{
				return;
			}
			if (devNo == mDevNo)
			{
				// 提示
				UiUtil.showToastTips(R.string.all_ctrl_success);
			}
		}
	}

	/**
	 * Dismisses the dialog so it does not stay attached while the screen is hidden.
	 */
	@Override
	protected void onStop()
	{
		if (m_dialogWait != null)
		{
			m_dialogWait.dismiss();
		}
		super.onStop();
	}

}
