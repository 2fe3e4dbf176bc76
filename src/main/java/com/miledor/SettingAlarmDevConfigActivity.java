/*
 * Lists the alarm host's wireless remotes, sensors and switches, and lets the user learn and save
 * a new device or delete an existing one. On creation it requests "GetRemote", then "GetSensor",
 * then "GetSwitch" through NetManage. Each list may come back in pages by offset, and every reply
 * arrives as a document in m_handler, which merges the rows into one list for the adapter. Adding
 * is only enabled once the switch fetch completes: the add button asks the host to learn a code,
 * the learned code is shown for confirmation, and a confirmed save clears everything and reloads
 * from remotes. Deletion starts on a long-press and finishes when a reply with the matching Set
 * label arrives.
 */
package com.miledor;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.activity.MaBaseActivity;
import com.miledor.adapter.MaDeviceConfigAdapter;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CustomDialog;
import com.tech.struct.StructDocument;
import com.tech.struct.StructMainPanelParaMux;
import com.tech.struct.StructSettingWireless;
import com.tech.struct.StructSettingWirelessAutoCode;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;

/**
 * 主机无线设备配置（遥控、探测器、开关）
 * 
 */
public class SettingAlarmDevConfigActivity extends MaBaseActivity
{
	private MaDeviceConfigAdapter m_adapter;
	private ListView m_lvList;
	private Button m_btnAdd;
	/**
	 * Stays false until the whole remote, sensor and switch fetch chain has finished, so the add
	 * button does nothing before then.
	 */
	private boolean m_bIsAdd = false;
	/**
	 * Holds the most recent learned code from a "WlsStudy" reply; the confirm button of the check
	 * dialog sends this object to be saved.
	 */
	private StructSettingWirelessAutoCode m_stWirelessAutoCode;
	/**
	 * Only the latest dialog built by showCodeDialog is kept here, so that onStop, a timeout or a
	 * new learn reply can cancel it; the delete dialog is never stored here.
	 */
	Dialog m_dialog = null;
	private CustomDialog.Builder m_dialogBuilder;
	private int m_delPos;//item长按删除位置
	private int m_devPosition;//提交删除时使用的Position
	/**
	 * Merged rows of all three device types in fetch order (remotes, then sensors, then switches),
	 * which is what the adapter displays and what long-press positions index into.
	 */
	private ArrayList<StructMainPanelParaMux> m_listStructMainPanelParaMux;
	/**
	 * Every raw ID the host returned per type, including null and all-zero placeholder entries, so
	 * that a list's size equals the host slot count fetched so far and can offset numbering on
	 * later pages.
	 */
	private StructSettingWireless m_stRemote;
	private StructSettingWireless m_stSensor;
	private StructSettingWireless m_stSwitch;
	/**
	 * Display names indexed by the learned device type number; a learned type outside this array's
	 * range is ignored.
	 */
	private String[] m_devTypes;
	private ImageView m_ivLoadingView;
	private AnimationDrawable m_animLoad;
	/**
	 * The first two constants double as the busy/idle states for changeState: WAIT means idle and
	 * CHECK means busy.
	 */
	private final int DIALOG_TYPE_WAIT = 0;
	private final int DIALOG_TYPE_CHECK = 1;
	private final int DIALOG_TYPE_WRONG = 2;
	private final int DIALOG_TYPE_TIMEOUT = 3;
	private final int DIALOG_TYPE_REMOTE = 4;
	/**
	 * Set while a delete request is pending, so further long-presses are ignored until a reply or
	 * a timeout clears it.
	 */
	private boolean isDeleting;
	/**
	 * Label of the pending delete request, which is also the label the handler matches to
	 * recognise its reply.
	 */
	private String m_settingName = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ma_device_config);

		m_btnAdd = (Button) findViewById(R.id.btn_add);
		m_lvList = (ListView) findViewById(R.id.lv_list);
		m_adapter = new MaDeviceConfigAdapter(this, null);
		m_lvList.setAdapter(m_adapter);
		m_lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// A delete already in flight blocks a second one, because m_delPos and
				// m_settingName would otherwise be overwritten before the first reply arrives.
				if (!isDeleting)
				{
					m_delPos = position;
					StructMainPanelParaMux obj =  m_listStructMainPanelParaMux.get(position);
					int devType = obj.getDevType(); 
					// The stored host slot index, not the list index: the host needs the slot,
					// while the list index is kept in m_delPos for removing the row later.
					m_devPosition = obj.getPosition();
					// Types 2, 1 and 3 are remote, sensor and switch, matching the devType values
					// set when rows are built; any other type leaves m_settingName at its previous
					// value.
					if (devType == 2) {
						m_settingName = "SetRemote";
					}else if (devType == 1) {
						m_settingName = "SetSensor";
					}else if (devType == 3) {
						m_settingName = "SetSwitch";
					}
					showDelDialog();
				}
				return false;
			}
		});
		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_sure, m_clickListener);
		ViewUtil.setViewListener(this, R.id.btn_add, m_clickListener);

		m_listStructMainPanelParaMux = new ArrayList<StructMainPanelParaMux>();
		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();
		m_devTypes = getResources().getStringArray(R.array.WirelessType);
		m_stRemote = new StructSettingWireless();
		m_stSensor = new StructSettingWireless();
		m_stSwitch = new StructSettingWireless();
		
		

		// ---->请求获取遥控列表
		NetManage.getSingleton().reqListbyName(m_handler,0, "GetRemote");
		// Busy state hides the add button while the lists load.
		changeState(DIALOG_TYPE_CHECK);
		isDeleting =false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Cancels only a code dialog that is still showing, so it does not outlive the stopped
		// activity.
		if (null != m_dialog)
		{
			if (m_dialog.isShowing())
			{
				m_dialog.cancel();
			}
		}
	}

	/**
	 * Values other than WAIT and CHECK fall through and change nothing.
	 */
	private void changeState(int dialogType)
	{
		switch (dialogType)
		{
		case DIALOG_TYPE_WAIT:
			m_animLoad.stop();
			 m_ivLoadingView.setVisibility(View.INVISIBLE);
			m_btnAdd.setVisibility(View.VISIBLE);
			break;
		case DIALOG_TYPE_CHECK:
			m_btnAdd.setVisibility(View.INVISIBLE);
			m_ivLoadingView.setVisibility(View.VISIBLE);
			 m_animLoad.start();
			break;
		}
	}

	/**
	 * 根据类型弹出取码相关提示框(0:等待取码;1:确认添加;2:错误;3:超时;4:遥控提示)
	 * */
	public void showCodeDialog(int dialogType, String id, String devType,int value)
	{
		// A fresh builder is made on every call, so each call creates a new dialog and replaces
		// m_dialog.
		m_dialogBuilder = new CustomDialog.Builder(this);
		m_dialogBuilder.setTitle(R.string.all_tips);

		if (DIALOG_TYPE_WAIT == dialogType)
		{
			m_dialogBuilder
					.setMessage(getString(R.string.device_config_dialog_tips));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});
		}
		else if (DIALOG_TYPE_CHECK == dialogType)
		{
			// Only this branch uses the id and devType arguments, showing the learned code and its
			// type name.
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_sure_add)+" "+ devType+"\nID: "
					+ id);
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();

							// The reply comes back labelled "WlsSave"; the spinner stays on until
							// that reply or a timeout.
							NetManage.getSingleton().reqWirelessSave(m_handler, m_stWirelessAutoCode);
							changeState(DIALOG_TYPE_CHECK);
						}
					});
			m_dialogBuilder.setNegativeButton(R.string.device_retry,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();

							// 重新取码
							showCodeDialog(DIALOG_TYPE_WAIT, null, null,0);
							NetManage.getSingleton().reqWirelessStudy(m_handler);
						}
					});
		}
		else if (DIALOG_TYPE_WRONG == dialogType)
		{
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_worng));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});
		}
		else if (DIALOG_TYPE_REMOTE == dialogType)
		{
			m_dialogBuilder
					.setMessage(getString(R.string.device_config_dialog_remote));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});
		}
		else if (DIALOG_TYPE_TIMEOUT == dialogType)
		{
			m_dialogBuilder
					.setMessage(getString(R.string.device_config_dialog_timeout));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});
		}
		m_dialog = m_dialogBuilder.create();
		m_dialog.show();
	}

	

	/**
	 * 返回、确定、添加按钮点击处理
	 * */

	public final View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			new Intent();
			switch (v.getId())
			{
			case R.id.btn_back:
				// Makes the handler drop any replies that arrive after leaving.
				m_bIsActivityFinished = true;
				SettingAlarmDevConfigActivity.this.finish();
				SettingAlarmDevConfigActivity.this.overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_add:
				// Ignored until the initial list fetch has completed.
				if (m_bIsAdd)
				{
					NetManage.getSingleton().reqWirelessStudy(m_handler);
					showCodeDialog(DIALOG_TYPE_WAIT, null, null,0);
				}
				break;

			case R.id.btn_sure:
				
				SettingAlarmDevConfigActivity.this.finish();
				SettingAlarmDevConfigActivity.this.overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_right_out);
				break;

			}

		}

	};

	private Handler m_handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			// Once the back button has set the flag, every reply is dropped so the closing
			// activity is not updated.
			if(m_bIsActivityFinished)
			{
				return false;
			}
			switch (msg.what)
			{
			// All host document replies share this code and are told apart by their label.
			case 41222: // 主机返回文档
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument == null || stDocument.getLabel() == null)
				{
					return false;
				}
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());

				// 获取遥控列表
				if (stDocument.getLabel().equals("GetRemote"))
				{
					StructSettingWireless stTmp = XmlDevice
							.parseWireless(stDocument.getDocument(),
									"GetRemote", false);
					if (stTmp != null)
					{
						for (int i = 0; i < stTmp.getList().size(); i++) {
							// Null or all-zero entries are empty slots and get no row, but i still
							// advances, so later rows keep their true slot numbers.
							if (stTmp.getList().get(i)==null||stTmp.getList().get(i).equals("000000000")) {
								continue;
							}
							StructMainPanelParaMux smpParaMux = new StructMainPanelParaMux();
							smpParaMux.setDevType(2);
							// Name number and position both come from the slots already fetched
							// plus i; for example a first page [A, all-zero, B] gives A "…1" at
							// position 0 and B "…3" at position 2, and a second page's first entry
							// becomes position 3.
							smpParaMux.setRemoteName(getString(R.string.wireless_remote)+ String.valueOf(m_stRemote.getList().size()+1+i));
							smpParaMux.setRemoteID(stTmp.getList().get(i));
							smpParaMux.setPosition(m_stRemote.getList().size()+i);
							m_listStructMainPanelParaMux.add(smpParaMux);
						}
						
						// All entries, placeholders included, are appended so that the size is the
						// offset for the next page's numbering.
						m_stRemote.getList().addAll(stTmp.getList());
						// ---->后续请求
						if (stTmp.isReqContinue() == true)
						{
							// The host signals more pages; the same label is requested again from
							// the offset it returned.
							NetManage.getSingleton().reqListbyName(m_handler, stTmp.getOffset(), "GetRemote");
						}
						else
						{
							if(m_stRemote.getList().size() >0)
							{
								// Duplicates are removed only when the type has entries; both
								// branches then move on to sensors.
								filtedByRepeatCode();
								m_adapter.updateData( m_listStructMainPanelParaMux);
								m_adapter.notifyDataSetChanged();
								NetManage.getSingleton().reqListbyName(m_handler,0, "GetSensor");
							}
							else
							{
								m_adapter.updateData( m_listStructMainPanelParaMux);
								m_adapter.notifyDataSetChanged();
								NetManage.getSingleton().reqListbyName(m_handler,0, "GetSensor");
							}
							
						}
					}
				}
				else if (stDocument.getLabel().equals("GetSensor"))
				{
					StructSettingWireless stSensor = XmlDevice.parseWireless(stDocument.getDocument(), "GetSensor", false);
					if (stSensor != null)
					{
						
						for (int i = 0; i < stSensor.getList().size(); i++){
							if (stSensor.getList().get(i)==null||stSensor.getList().get(i).equals("000000000")) {
								continue;
							}
							StructMainPanelParaMux smpParaMux = new StructMainPanelParaMux();
							smpParaMux.setDevType(1);
							smpParaMux.setZoneName(getString(R.string.wireless_sensor)+ String.valueOf(m_stSensor.getList().size()+1+i));
							smpParaMux.setZoneID(stSensor.getList().get(i));
							// Same slot numbering as remotes, counted separately per type.
							smpParaMux.setPosition(m_stSensor.getList().size()+i);
							m_listStructMainPanelParaMux.add(smpParaMux);
						}
						
						m_stSensor.getList().addAll(stSensor.getList());
						if (stSensor.isReqContinue() == true)
						{
							NetManage.getSingleton().reqListbyName(m_handler, stSensor.getOffset(), "GetSensor");
						}
						else
						{
							if(m_stSensor.getList().size() >0)
							{
								filtedByRepeatCode();
								m_adapter.notifyDataSetChanged();
								// Sensors done, so switches are requested next.
								NetManage.getSingleton().reqListbyName(m_handler,0, "GetSwitch");
							}
							else
							{
								m_adapter.notifyDataSetChanged();
								NetManage.getSingleton().reqListbyName(m_handler,0, "GetSwitch");
							}
						}
					}
				}
				else if (stDocument.getLabel().equals("GetSwitch"))
				{
					StructSettingWireless stSwitch = XmlDevice.parseWireless(
							stDocument.getDocument(), "GetSwitch",
							false);
					if (stSwitch != null)
					{
						for (int i = 0; i < stSwitch.getList().size(); i++)
						{
							
							if (stSwitch.getList().get(i)==null||stSwitch.getList().get(i).equals("000000000")) {
								continue;
							}
							StructMainPanelParaMux smpParaMux = new StructMainPanelParaMux();
							smpParaMux.setDevType(3);
							smpParaMux.setSwitchName(getString(R.string.wireless_switch)+ String.valueOf(m_stSwitch.getList().size()+1+i));
							smpParaMux.setSwitchID(stSwitch.getList().get(i));
							smpParaMux.setPosition(m_stSwitch.getList().size()+i);
							m_listStructMainPanelParaMux.add(smpParaMux);
						}
						
						m_stSwitch.getList().addAll(stSwitch.getList());

						if (stSwitch.isReqContinue() == true)
						{
							NetManage.getSingleton().reqListbyName(m_handler, stSwitch.getOffset(), "GetSwitch");
						}
						else
						{
							if(m_stSwitch.getList().size() >0)
							{
								filtedByRepeatCode();
								m_adapter.notifyDataSetChanged();
								// The switch list is the last stage, so the spinner stops and
								// adding is allowed.
								changeState(DIALOG_TYPE_WAIT);
								m_bIsAdd = true;
							}
							else
							{
								m_adapter.notifyDataSetChanged();
								changeState(DIALOG_TYPE_WAIT);
								m_bIsAdd = true;
							}
						}
					}
				}
				// 开始取码
				else if (stDocument.getLabel().equals(
						"WlsStudy"))
				{
					// Closes the waiting dialog before showing the result.
					if (m_dialog != null)
					{
						m_dialog.cancel();
					}
					 m_stWirelessAutoCode = XmlDevice.parseWlsStudy(stDocument.getDocument());
					// A null parse, a host error, an empty or all-zero code, or a type index
					// beyond m_devTypes shows no confirmation dialog.
					if (m_stWirelessAutoCode != null
							&& !checkAnswerErr(m_stWirelessAutoCode)
							&& m_stWirelessAutoCode.getType() < m_devTypes.length)
					{
						showCodeDialog(DIALOG_TYPE_CHECK,
								m_stWirelessAutoCode.getCode(),
								m_devTypes[m_stWirelessAutoCode.getType()],0);
					}
				}
				// 保存无线设备回应
				else if (stDocument.getLabel().equals(
						"WlsSave"))
				{
					
					int errNo = XmlDevice.parseErrNo(stDocument.getDocument(),
							"Host", "WlsSave");
					// 写入失败时提示
					if (errNo != 0){
						errTips(errNo);
					}
					else
					{
						//清空 更新列表
						m_listStructMainPanelParaMux.clear();
						m_adapter.notifyDataSetChanged();
						
						m_stRemote.getList().clear();
						m_stSensor.getList().clear();
						m_stSwitch.getList().clear();
						NetManage.getSingleton().reqListbyName(m_handler,0,  "GetRemote");
						changeState(DIALOG_TYPE_CHECK);
					}
				}else if (stDocument.getLabel().equals(m_settingName))
				{
					changeState(DIALOG_TYPE_WAIT);
					isDeleting = false;
					boolean isSuccess = XmlDevice.parseSetSuccess(stDocument.getDocument() ,m_settingName);
					if (isSuccess) {
						UiUtil.showToastTips(R.string.all_ctrl_success);
						// 更新列表
						m_listStructMainPanelParaMux.remove(m_delPos);
						m_adapter.updateData(m_listStructMainPanelParaMux);
						m_adapter.notifyDataSetChanged();
					} else {
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}

				break;
			// Clears the busy state and any pending delete flag, so the user can retry.
			case 12287: // 请求超时
				changeState(DIALOG_TYPE_WAIT);
				isDeleting = false;
				if (null != m_dialog)
				{
					m_dialog.cancel();
				}
				UiUtil.showToastTips(R.string.all_network_timeout);
				break;
			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			return false;
		}
	});

	/**
	 * 检查取码应答是否有错误
	 *
	 * @param stWirelessAutoCode
	 * @return 有错误或无有效码时返回true
	 */
	private boolean checkAnswerErr(StructSettingWirelessAutoCode stWirelessAutoCode)
	{
		// Returns true and shows a toast for a non-zero host error, and returns true silently when
		// the code is missing or all zeros.
		boolean bError = false;
		if (stWirelessAutoCode.getErrNo() != 0)
		{
			bError = true;
			errTips(stWirelessAutoCode.getErrNo());
			return bError;
		}
		else if (stWirelessAutoCode.getCode() == null || stWirelessAutoCode.getCode().equals("000000000"))
		{
			bError = true;
			return bError;
		}
		return bError;
	}

	/**
	 * AutoCode信息错误提示
	 *
	 * @param errNo
	 */
	private void errTips(int errNo)
	{
		// Only error numbers 1, 2 and 3 have a toast; any other value shows nothing.
		switch (errNo)
		{
		case 1:
			Toast.makeText(SettingAlarmDevConfigActivity.this,
					getString(R.string.wireless_code_rename), Toast.LENGTH_SHORT)
					.show();
			return;
		case 2:
			Toast.makeText(SettingAlarmDevConfigActivity.this,
					getString(R.string.wireless_cannot_save),
					Toast.LENGTH_SHORT).show();
			return;

		case 3:
			Toast.makeText(SettingAlarmDevConfigActivity.this,
					getString(R.string.wireless_unknown_dev), Toast.LENGTH_SHORT)
					.show();
			return;
		}
	}
	/**
	 * 弹出删除提示框
	 */
	public void showDelDialog()
	{
		// This dialog is not kept in m_dialog, so onStop and timeouts do not cancel it.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				SettingAlarmDevConfigActivity.this);
		customBuilder.setTitle(R.string.device_del);
		customBuilder
				.setMessage(getString(R.string.index_del_dialog_message));
		customBuilder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The empty value goes to the slot recorded in m_devPosition under the
						// type's Set label.
						NetManage.getSingleton().reqSetWirelessByName(
								m_handler, m_settingName,
								m_devPosition, "");
						changeState(DIALOG_TYPE_CHECK);
						isDeleting = true;
						dialog.cancel();
					}
				});
		customBuilder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
		customBuilder.create().show();
	}


	/**
	 * 对遥控，无线，开关的数据按ID去重
	 */
	private void filtedByRepeatCode()
	{
		// The outer loop walks a snapshot copy so that removals from the live list do not shift
		// the items being compared against.
		ArrayList<StructMainPanelParaMux>  listStructMainPanel = new ArrayList<StructMainPanelParaMux>();
		listStructMainPanel.clear();
		listStructMainPanel.addAll(m_listStructMainPanelParaMux);
		
		for (int i =0;i<listStructMainPanel.size();i++) {
			StructMainPanelParaMux stMainParamux =  listStructMainPanel.get(i);
			// Counts matches of the current item in the live list; the first match is kept,
			// normally the item itself or an earlier copy.
			int repeatNum = 0;
			for (int j = 0; j < m_listStructMainPanelParaMux.size(); j++) {
				StructMainPanelParaMux stTempMainParamux = m_listStructMainPanelParaMux.get(j);
				if (stMainParamux==null || stTempMainParamux ==null) {
					continue;
				}
				if (stTempMainParamux.getDevType() !=stMainParamux.getDevType() ) {
					continue;
				}
				// Rows whose IDs are null on either side are never compared, so they are never
				// removed.
				if (stTempMainParamux.getDevType() ==2 && stTempMainParamux.getRemoteID() !=null&& stMainParamux.getRemoteID() !=null) {
					if (stMainParamux.getRemoteID().equals(stTempMainParamux.getRemoteID())) {
						repeatNum++;
						if (repeatNum>1) {
							// Stepping j back rechecks the row that moved into this index; for
							// example [A(X), B(X), C(sensor X)] becomes [A, C], because C has a
							// different type.
							m_listStructMainPanelParaMux.remove(j);
							j--;
						}
					}
				}else if (stTempMainParamux.getDevType() ==1 && stTempMainParamux.getZoneID() !=null&& stMainParamux.getZoneID() !=null) {
					if (stMainParamux.getZoneID().equals(stTempMainParamux.getZoneID())) {
						repeatNum++;
						if (repeatNum>1) {
							m_listStructMainPanelParaMux.remove(j);
							j--;
						}
					}
					
				}else if (stTempMainParamux.getDevType() ==3 && stTempMainParamux.getSwitchID() !=null&& stMainParamux.getSwitchID() !=null) {
					if (stMainParamux.getSwitchID().equals(stTempMainParamux.getSwitchID())) {
						repeatNum++;
						if (repeatNum>1) {
							m_listStructMainPanelParaMux.remove(j);
							j--;
						}
					}
					
				}
			}
		}
	}
}
