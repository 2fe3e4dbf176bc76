/*
 * Shows the wireless zone and remote-control slots of the current user's alarm panel and lets the
 * user add or delete them. On resume it registers m_handler with NetManage and requests the panel
 * parameters; every reply comes back to m_handler, and m_stauts decides what a read reply does.
 * Rows are built by copying each zone and remote slot whose ID is not "000000000" into a
 * StructMainPanelParaMux tagged with a device type and its slot index. Adding learns a wireless
 * code, confirms it, fills the first free slot of the cached StructMainPanelPara and sends the
 * whole structure back; deleting re-reads the parameters, clears the chosen slot and sends them
 * back.
 */
package com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.miledor.adapter.MaDeviceConfigAdapter;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.custom.CustomDialog;
import com.tech.struct.StructMainPanelPara;
import com.tech.struct.StructMainPanelParaMux;
import com.tech.struct.StructMappComplex;
import com.tech.util.ViewUtil;

import java.util.ArrayList;

public class MaDeviceConfigActivity extends Activity{

	/**
	 * 系统信息
	 */
	private final String TAG = "Activity_" + getClass().getSimpleName();
	
	ListView m_lvList;
	CustomDialog.Builder m_dialogBuilder;

	private LoadingDialog m_dialogWait;
	
	/**
	 * Rows shown in the list. Each item's position is its index in the zone or remote array of
	 * m_stMainPanelPara, so a row index and a slot index usually differ.
	 */
	private ArrayList<StructMainPanelParaMux> m_listStructMainPanelParaMux;

	/**
	 * Cached panel parameters. Each successful read reply replaces the cache, and the add and
	 * delete paths change it in place before sending it back.
	 */
	StructMainPanelPara m_stMainPanelPara;

	/**
	 * List row picked by the last long press. It is read only when the re-read reply arrives in
	 * the delete state.
	 */
	private int m_deletePos;

	String m_strDeviceID;
	String m_strAlarmDeviceID;
	
	/**
	 * Choose the message and buttons that showCodeDialog builds.
	 */
	private final int DIALOG_TYPE_WAIT = 0;
	private final int DIALOG_TYPE_CHECK = 1;
	private final int DIALOG_TYPE_WRONG = 2;
	private final int DIALOG_TYPE_TIMEOUT = 3;
	private final int DIALOG_TYPE_REMOTE = 4;
	
	private int m_savingDevType; //0.未定义 1.Zone  2.remote
	

	/**
	 * Stays false until the first successful read, so the add button does nothing before the slot
	 * arrays are loaded.
	 */
	boolean m_bIsAdd = false;
	/**
	 * Most recent dialog from showCodeDialog. The learn and timeout replies close it.
	 */
	Dialog m_dialog = null;
	/**
	 * Slot index filled by the last add. A failed save reply puts the empty ID back into this
	 * slot.
	 */
	int m_nCurrentChange = 0;
	
	private MaDeviceConfigAdapter m_adapter;
	
	private final int ACTION_STATE_NORMAL = 0;
	private final int ACTION_STATE_QUERY  = 1;
	private final int ACTION_STATE_DELETE_SUB  = 2;
	
	/**
	 * Set to QUERY in onResume and to DELETE_SUB when a deletion is confirmed, then back to NORMAL
	 * once the reply is handled. A long press opens the delete dialog only in NORMAL.
	 */
	private int m_stauts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_device_config);
		m_lvList = (ListView) findViewById(R.id.lv_list);
		m_strDeviceID = MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId();
		
		m_listStructMainPanelParaMux = new ArrayList<StructMainPanelParaMux>();
		
		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_sure, m_clickListener);
		ViewUtil.setViewListener(this, R.id.btn_add, m_clickListener);
		findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
		
		// Shown at once and dismissed by the first read reply or by a timeout.
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		m_dialogWait.show();
		
		m_stMainPanelPara = new StructMainPanelPara();
		m_savingDevType = 0;
		
		
		// Created without data; it is attached to the list only when the first successful read
		// reply arrives.
		m_adapter = new MaDeviceConfigAdapter(this, null);
		
		m_lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if(m_stauts == ACTION_STATE_NORMAL){
					m_strAlarmDeviceID = m_listStructMainPanelParaMux.get(position).getZoneID();
					showDelDialog(position, m_strAlarmDeviceID);
					// Storing the row after showing the dialog is enough, because the row is used
					// only after the user confirms and the re-read reply returns.
					m_deletePos = position;
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		// The handler must be registered before the request is issued, or the reply has no
		// receiver.
		NetManage.getSingleton().registerHandler(m_handler);
		NetManage.getSingleton().setDeviceInfo(m_strDeviceID);
		NetManage.getSingleton().getMainPanelPara();
		// QUERY makes the coming read reply rebuild the list from scratch.
		m_stauts = ACTION_STATE_QUERY;
	}
	
	@Override
	protected void onPause() {
		Log.d(TAG, "onPause()");
		// After pausing, replies no longer reach m_handler, so a reply that comes back while the
		// activity is paused is not handled here.
		NetManage.getSingleton().unRegisterHandler();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()");
		if(m_dialogWait != null)m_dialogWait.dismiss();
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 建立按键点击事件监听，当点击手机上返回键时，返回系统操作页面
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(m_dialogWait != null)m_dialogWait.dismiss();
			Intent intent = new Intent();
			intent.setClass(this, MaIndexActivity.class);
			startActivity(intent);
			safeFinish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return false;
		}
		return false;
	}
	
	public final View.OnClickListener m_clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_back:
				if(m_dialogWait != null)m_dialogWait.dismiss();
				safeFinish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_sure:
				safeFinish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_add:
				//弹出提示框
				if(m_bIsAdd){
					StructMappComplex structMappComplex = new StructMappComplex();
				    structMappComplex.setCmd(3);
					NetManage.getSingleton().getAlarmCode(m_handler,structMappComplex);
					showCodeDialog(DIALOG_TYPE_WAIT,null,null,0);
				}
				break;
			default:
				break;
			}
		}
	};
	
	Handler m_handler = new Handler(){
		@Override
		public void handleMessage(Message msg_ex) {
			super.handleMessage(msg_ex);
			switch ((msg_ex.what)){
			// Read-parameters reply. arg1 0 means success and obj carries the new parameters.
			case 37121:
				//获取主机参数返回
				if(msg_ex.arg1 == 0){
					m_stMainPanelPara = (StructMainPanelPara) msg_ex.obj;
					if(m_stauts == ACTION_STATE_QUERY){
						//更新UI
						m_listStructMainPanelParaMux.clear();
						StructMainPanelPara.PanelZonePara[] lStructMainPanelPara = m_stMainPanelPara.getZone();
						// Example: zone IDs ["123456789", "000000000", "987654321"] give two rows
						// with positions 0 and 2. Remote slots are appended after all zones.
						for(int i = 0; i < lStructMainPanelPara.length; i++){
							if(!lStructMainPanelPara[i].getZoneID().equals("000000000")){
								StructMainPanelParaMux structMainPanelParaMux = new StructMainPanelParaMux();
								structMainPanelParaMux.setDevType(1);
								structMainPanelParaMux.setZoneName(lStructMainPanelPara[i].getZoneName());
								structMainPanelParaMux.setZoneID(lStructMainPanelPara[i].getZoneID());
								structMainPanelParaMux.setBuzzAndType(lStructMainPanelPara[i].getBuzzAndType());
								structMainPanelParaMux.setZoneEnable(lStructMainPanelPara[i].getZoneEnable());
								structMainPanelParaMux.setZoneType(lStructMainPanelPara[i].getZoneType());
								structMainPanelParaMux.setPosition(i);
								m_listStructMainPanelParaMux.add(structMainPanelParaMux);
							}
						}
						
						StructMainPanelPara.RemoteCtlPara[] lRemoteCtlPara = m_stMainPanelPara.getRemoteCtl();
						for(int i = 0; i < lRemoteCtlPara.length; i++){
							if(!lRemoteCtlPara[i].getRemoteID().equals("000000000")){
								StructMainPanelParaMux structMainPanelParaMux = new StructMainPanelParaMux();
								structMainPanelParaMux.setDevType(2);
								structMainPanelParaMux.setRemoteEnable(lRemoteCtlPara[i].getRemoteEnable());
								structMainPanelParaMux.setRemoteID(lRemoteCtlPara[i].getRemoteID());
								structMainPanelParaMux.setRemoteName(lRemoteCtlPara[i].getRemoteName());
								structMainPanelParaMux.setPosition(i);
								m_listStructMainPanelParaMux.add(structMainPanelParaMux);
							}
						}
						
						// The adapter is set on the list here on every query reply, so it shows
						// data only after the first read.
						m_adapter.updateData(m_listStructMainPanelParaMux);
						m_lvList.setAdapter(m_adapter);
						m_adapter.notifyDataSetChanged();
						// From now on the add button works and long presses can delete.
						m_bIsAdd = true;
						m_stauts = ACTION_STATE_NORMAL;
					}else if(m_stauts == ACTION_STATE_DELETE_SUB){
						//删除选中的设备
						int nDevType = m_listStructMainPanelParaMux.get(m_deletePos).getDevType();
						int nPosition = m_listStructMainPanelParaMux.get(m_deletePos).getPosition();
						if(nDevType == 1){
							m_stMainPanelPara.getZone()[nPosition].setZoneID("000000000");
						}else if(nDevType == 2){
							m_stMainPanelPara.getRemoteCtl()[nPosition].setRemoteID("000000000");
						}
						// The row is removed locally before the save is confirmed. A failed save
						// then re-reads the panel, because m_savingDevType is reset to 0 just
						// below.
						m_listStructMainPanelParaMux.remove(m_deletePos);
						m_adapter.updateData(m_listStructMainPanelParaMux);
						m_adapter.notifyDataSetChanged();
						//修改标志
						m_stMainPanelPara.setChangeinfo1(0xffff);
						m_stMainPanelPara.setChangeinfo2(0xffffffff);
						m_savingDevType = 0;
						NetManage.getSingleton().setMainPanelPara(m_stMainPanelPara);
						m_stauts = ACTION_STATE_NORMAL;
					}
				}else {
					// A failed read leaves this screen and returns to the index activity.
					Toast.makeText(MaDeviceConfigActivity.this, getString(R.string.all_net_slow), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(MaDeviceConfigActivity.this, MaIndexActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}
				m_dialogWait.dismiss();
				break;
			case 41217:
				//设置主机参数返回
				m_stauts = ACTION_STATE_NORMAL;
				m_dialogWait.dismiss();
				if(msg_ex.arg1 != 0){
					//设置失败，撤销刚添加的设备
					if(m_savingDevType == 1){
						m_stMainPanelPara.getZone()[m_nCurrentChange].setZoneID("000000000");
					}else if(m_savingDevType == 2){
						m_stMainPanelPara.getRemoteCtl()[m_nCurrentChange].setRemoteID("000000000");
					}else {
						m_stauts = ACTION_STATE_QUERY;
						NetManage.getSingleton().getMainPanelPara();
					}
					showCodeDialog(DIALOG_TYPE_WRONG,null,null,0);
				}else {
					// On success the rows are rebuilt from the local cache, which already holds
					// the change that was sent, not from data in the reply.
					m_listStructMainPanelParaMux.clear();
					StructMainPanelPara.PanelZonePara[] lStructMainPanelPara = m_stMainPanelPara.getZone();
					for(int i = 0; i < lStructMainPanelPara.length; i++){
						if(!lStructMainPanelPara[i].getZoneID().equals("000000000")){
							StructMainPanelParaMux structMainPanelParaMux = new StructMainPanelParaMux();
							structMainPanelParaMux.setDevType(1);
							structMainPanelParaMux.setZoneName(lStructMainPanelPara[i].getZoneName());
							structMainPanelParaMux.setZoneID(lStructMainPanelPara[i].getZoneID());
							structMainPanelParaMux.setBuzzAndType(lStructMainPanelPara[i].getBuzzAndType());
							structMainPanelParaMux.setZoneEnable(lStructMainPanelPara[i].getZoneEnable());
							structMainPanelParaMux.setZoneType(lStructMainPanelPara[i].getZoneType());
							structMainPanelParaMux.setPosition(i);
							m_listStructMainPanelParaMux.add(structMainPanelParaMux);
						}
					}
					
					StructMainPanelPara.RemoteCtlPara[] lRemoteCtlPara = m_stMainPanelPara.getRemoteCtl();
					for(int i = 0; i < lRemoteCtlPara.length; i++){
						if(!lRemoteCtlPara[i].getRemoteID().equals("000000000")){
							StructMainPanelParaMux structMainPanelParaMux = new StructMainPanelParaMux();
							structMainPanelParaMux.setDevType(2);
							structMainPanelParaMux.setRemoteEnable(lRemoteCtlPara[i].getRemoteEnable());
							structMainPanelParaMux.setRemoteID(lRemoteCtlPara[i].getRemoteID());
							structMainPanelParaMux.setRemoteName(lRemoteCtlPara[i].getRemoteName());
							structMainPanelParaMux.setPosition(i);
							m_listStructMainPanelParaMux.add(structMainPanelParaMux);
						}
					}
					
					m_adapter.notifyDataSetChanged();
				}
				break;
			case 32898:
				//学习无线码返回
				m_dialog.cancel();
				StructMappComplex structMappComplex = (StructMappComplex) msg_ex.obj;
				if(structMappComplex.getRet() != 0){
					showCodeDialog(DIALOG_TYPE_TIMEOUT,null,null,0);
				}else {
					String[] strr =  getResources().getStringArray(R.array.DeviceType);
					// The high nibble of the learned type picks the device type. For example, 0x45
					// >> 4 = 4, which the confirm path stores as a remote. 0x2A >> 4 = 2, which is
					// stored as a zone of type 2.
					int s32Type = (structMappComplex.getMappComplexLearnWirelessCode().getType()) >> 4;
					Log.d(TAG, "s32Type = "+s32Type);
					// Values of 16 and above are rejected with the error dialog instead of
					// indexing the DeviceType array.
					if(s32Type < 16){
						showCodeDialog(DIALOG_TYPE_CHECK,structMappComplex.getMappComplexLearnWirelessCode().getCode(),strr[s32Type],s32Type);
					}else showCodeDialog(DIALOG_TYPE_WRONG,null,null,0);
				}
				break;
			// Both timeout replies reset the state. The timeout dialog is shown only if some code
			// dialog was created before.
			case 12287:
			case 32896:
				//超时
				m_stauts = ACTION_STATE_NORMAL;
				if(m_dialog != null){
					m_dialog.dismiss();
					showCodeDialog(DIALOG_TYPE_TIMEOUT,null,null,0);
				}
				if(m_dialogWait != null)m_dialogWait.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds a new dialog for the given type and keeps it in m_dialog, replacing the previous
	 * reference. str1 is the learned code, str2 the type name and nDevType the type index. These
	 * are used only by the CHECK dialog.
	 */
	public void showCodeDialog(int nDialogType,String str1,String str2 ,int nDevType){
		m_dialogBuilder = new CustomDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		m_dialogBuilder.setTitle(R.string.all_tips);
		if(nDialogType == DIALOG_TYPE_WAIT){
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_tips));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new android.content.DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		
		}else if(nDialogType == DIALOG_TYPE_CHECK){
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_sure_add)+" "+str2+"\nID: "+str1);
			
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new android.content.DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// Arm report is cleared in the cache before every add, so this value is sent
					// along with the new slot.
					m_stMainPanelPara.getSysOption().setArmDisReport((byte) 0);
					//是否布防上报
					
					if(nDevType == 4){
						m_savingDevType = 2;
						StructMainPanelPara.RemoteCtlPara[] lRemoteCtlPara = m_stMainPanelPara.getRemoteCtl();
						int i = 0;
						// Finds the first slot whose ID is "000000000". For example, IDs
						// ["123456789", "000000000"] give m_nCurrentChange = 1.
						for( i = 0; i < lRemoteCtlPara.length; i++){
							if(lRemoteCtlPara[i].getRemoteID().equals("000000000")){
								m_nCurrentChange = i;
								break;
							}else {
								Log.d(TAG, "Search = "+lRemoteCtlPara[i].getRemoteID());
							}
						}
						
						// i reaches the length only when no free slot broke the loop. Nothing is
						// then sent and the cache is left unchanged.
						if(i >= lRemoteCtlPara.length){
							Toast.makeText(MaDeviceConfigActivity.this, getString(R.string.device_config_remote_full), Toast.LENGTH_SHORT).show();
							return;
						}else {
							// The learned code becomes the slot ID and the type name becomes its
							// label, so the list shows the type name until it is renamed.
							lRemoteCtlPara[m_nCurrentChange].setRemoteID(str1);
							lRemoteCtlPara[m_nCurrentChange].setRemoteEnable((byte) 1);
							lRemoteCtlPara[m_nCurrentChange].setRemoteName(str2);
						}
					}else {
						StructMainPanelPara.PanelZonePara[] lStructMainPanelPara = m_stMainPanelPara.getZone();
						int i = 0;
						for( i = 0; i < lStructMainPanelPara.length; i++){ 
							//寻找第一个空的ID号
							if(lStructMainPanelPara[i].getZoneID().equals("000000000")){
								m_nCurrentChange = i;
								break;
							}else {
								Log.d(TAG, "Search = "+lStructMainPanelPara[i].getZoneID());
							}
						}
						
						if(i >= lStructMainPanelPara.length){
							Toast.makeText(MaDeviceConfigActivity.this, getString(R.string.device_config_remote_full), Toast.LENGTH_SHORT).show();
							return;
						}else {
							lStructMainPanelPara[m_nCurrentChange].setZoneType(
									(byte) nDevType
									);
							
							lStructMainPanelPara[m_nCurrentChange].setZoneID(str1);
							lStructMainPanelPara[m_nCurrentChange].setZoneEnable((byte) 1);
							// The zone is enabled and its buzz/type byte is set to 3.
							lStructMainPanelPara[m_nCurrentChange].setBuzzAndType((byte) 3);
							lStructMainPanelPara[m_nCurrentChange].setZoneName(str2);
							m_savingDevType = 1;
						}
					}
					//修改标志
					m_stMainPanelPara.setChangeinfo1(0xffff);
					m_stMainPanelPara.setChangeinfo2(0xffffffff);
					NetManage.getSingleton().setMainPanelPara(m_stMainPanelPara);
					// Reuses the wait dialog; the save reply dismisses it.
					m_dialogWait.show();
				}
			});
			
			// Retry shows a new waiting dialog and asks the panel to learn again with the same
			// command.
			m_dialogBuilder.setNegativeButton(R.string.device_retry, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					showCodeDialog(DIALOG_TYPE_WAIT,null,null,0);
					StructMappComplex structMappComplex = new StructMappComplex();
				    structMappComplex.setCmd(3);
					NetManage.getSingleton().getAlarmCode(m_handler,structMappComplex);
					
				}
			});
		}else if(nDialogType == DIALOG_TYPE_WRONG){
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_worng));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new android.content.DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}else if(nDialogType == DIALOG_TYPE_REMOTE){
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_remote));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new android.content.DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}else if(nDialogType == DIALOG_TYPE_TIMEOUT){
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_timeout));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new android.content.DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}
		
		// Each call overwrites m_dialog, so the learn and timeout replies close only the newest
		// dialog.
		m_dialog = m_dialogBuilder.create();
		m_dialog.show();
	}
	
	void safeFinish(){
		finish();
	}
	
	/**
	 * Asks for confirmation before deleting. The row to delete has already been stored in
	 * m_deletePos by the long-press handler.
	 */
	public void showDelDialog(final int position,String strDelDeviceID) {
		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		dialogBuilder.setTitle(R.string.device_del);
		dialogBuilder.setMessage(getString(R.string.index_del_dialog_message));
		dialogBuilder.setPositiveButton(R.string.all_decided,new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								// Confirming reads the panel again instead of editing the cache.
								// DELETE_SUB makes that read reply clear the slot and send the
								// parameters back; the state is set before the reply can run on
								// the main thread.
								NetManage.getSingleton().getMainPanelPara();
								m_stauts = ACTION_STATE_DELETE_SUB;
								dialog.cancel();
							}
						});

		dialogBuilder.setNegativeButton(R.string.all_cancel,new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
							}
						});

		Dialog b = dialogBuilder.create();
		b.show();
	}
}
