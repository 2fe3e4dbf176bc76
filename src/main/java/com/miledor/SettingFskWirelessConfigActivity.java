/*
 * Lists the wireless devices stored on a panel and lets the user enroll a new one by a learning
 * request, open one for detail, or delete one by long press. Every network reply reaches m_handler
 * as a StructDocument and is routed by its label. The list arrives in pages through repeated
 * GetWlsList requests until a reply says no more follow. Learning results come back under FskStudy
 * and deletion results under the delete label. The rows shown by the adapter live in
 * m_listStructMainPanelParaMux, and the add button does nothing until the first full list load has
 * finished.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.MaDeviceConfigAdapter;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CustomDialog;
import com.tech.struct.StructDocument;
import com.tech.struct.StructFskWirelessDev;
import com.tech.struct.StructMainPanelParaMux;
import com.tech.struct.StructSettingWirelessAutoCode;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SettingFskWirelessConfigActivity extends MaBaseActivity {

	/**
	 * Label of the reply document that carries a deletion result, matched in m_handler.
	 */
	private static final String m_deleteLabel = "DelWlsDev";
	private AnimationDrawable m_animLoad;
	private ListView m_lvList;
	private Button m_btnAdd;
	private MaDeviceConfigAdapter m_adapter;
	private ImageView m_ivLoadingView;
	/**
	 * Rows shown in the list, in display order; indexes here must match ListView positions, which
	 * the click, long-click and deletion-reply code all rely on.
	 */
	private ArrayList<StructMainPanelParaMux> m_listStructMainPanelParaMux;
	/**
	 * Accumulates every entry from all list pages, including skipped ones; only its size is read,
	 * to tell whether any page had entries.
	 */
	StructFskWirelessDev m_stFskWirelessDev;
	/**
	 * Display names for device types, indexed by the type number in replies; the last entry also
	 * serves for type 0 and for any type outside the array.
	 */
	private String[] m_devTypes;
	private CustomDialog.Builder m_dialogBuilder;
	private final int DIALOG_TYPE_WAIT = 0;
	private final int DIALOG_TYPE_CHECK = 1;
	private final int DIALOG_TYPE_WRONG = 2;
	private final int DIALOG_TYPE_TIMEOUT = 3;
	private final int DIALOG_TYPE_REMOTE = 4;
	private final int DIALOG_TYPE_DELETE = 5;
	/**
	 * Set true once the first list load ends, with or without entries; until then the add button
	 * sends nothing.
	 */
	private boolean m_bIsAdd = false;
	/**
	 * Row index of the entry being deleted, used to remove that row when the delete reply reports
	 * success.
	 */
	private int m_delPos;
	private int m_devPosition;
	/**
	 * Set while a delete request is pending so a second long press cannot start another; cleared
	 * when the delete reply arrives.
	 */
	private boolean isDeleting;
	private Dialog m_dialog = null;
	private LoadingDialog m_dialogWait = null;
	/**
	 * Codes taken from list pages, used to skip a code already seen on an earlier page; rows added
	 * by learning are not recorded here.
	 */
	private Set<String> mIdSets = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_device_config);

		m_btnAdd = (Button) findViewById(R.id.btn_add);
		m_lvList = (ListView) findViewById(R.id.lv_list);
		m_adapter = new MaDeviceConfigAdapter(this, null);
		m_lvList.setAdapter(m_adapter);
		// Records both the row index and the device's panel position before asking for
		// confirmation: the position goes into the delete request, the index is used later to drop
		// the row.
		m_lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				if (!isDeleting) {
					m_delPos = position;
					StructMainPanelParaMux stMainPanelParaMux = m_listStructMainPanelParaMux
							.get(position);
					m_devPosition = stMainPanelParaMux.getPosition();
					showCodeDialog(DIALOG_TYPE_DELETE, null, null,
							m_devPosition);
				}

				// Returning true consumes the long press so the plain click listener does not also
				// fire.
				return true;
			}
		});
		m_lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StructMainPanelParaMux stMainPanelParaMux = m_listStructMainPanelParaMux
						.get(position);
				Intent intent = new Intent();

				intent.putExtra("POSITION", stMainPanelParaMux.getPosition());
				intent.putExtra("CODE", stMainPanelParaMux.getZoneID());
				intent.setClass(SettingFskWirelessConfigActivity.this,
						SettingFskSingleStatusActivity.class);
				startActivityForResult(intent, 1);

			}
		});
		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_sure, m_clickListener);
		ViewUtil.setViewListener(this, R.id.btn_add, m_clickListener);
		m_listStructMainPanelParaMux = new ArrayList<StructMainPanelParaMux>();

		m_stFskWirelessDev = new StructFskWirelessDev();
		m_devTypes = getResources().getStringArray(R.array.FskWirelessDevType);
		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();

		// The first page is requested at offset 0; the loading animation stays up until the last
		// page arrives or the request fails.
		NetManage.getSingleton().reqListbyName(m_handler, 0, "GetWlsList");
		changeState(1);
		isDeleting = false;
		m_dialogWait = new LoadingDialog(this);
	}

	/**
	 * A new dialog is built on each call and stored in m_dialog, so later replies close only the
	 * most recently shown one; position is read only by the delete confirmation.
	 */
	public void showCodeDialog(int type, String str, String str2, int position) {
		m_dialogBuilder = new CustomDialog.Builder(this);
		m_dialogBuilder.setTitle(R.string.all_tips);
		if (type == DIALOG_TYPE_WAIT) {
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_tips));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		} else if (type == DIALOG_TYPE_WRONG) {
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_worng));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		} else if (type == DIALOG_TYPE_TIMEOUT) {
			m_dialogBuilder.setMessage(getString(R.string.device_config_dialog_timeout));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		}else if(type == DIALOG_TYPE_DELETE){
			m_dialogBuilder.setTitle(R.string.device_del);
			m_dialogBuilder.setMessage(getString(R.string.index_del_dialog_message));
			m_dialogBuilder.setPositiveButton(R.string.all_decided,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The delete request is sent, the deleting flag set and the wait
							// dialog shown; the reply under the delete label clears both.
							NetManage.getSingleton().deleteFskWirelessDev(m_handler, position);
							isDeleting = true;
							dialog.cancel();
							m_dialogWait.setText(getString(R.string.all_please_wait));
							m_dialogWait.show();
						}
					});
			m_dialogBuilder.setNegativeButton(R.string.all_cancel,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		}
		m_dialog = m_dialogBuilder.create();
		m_dialog.show();
	}

	public final View.OnClickListener m_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			int id = v.getId();
			switch (id) {
			case R.id.btn_add:
				// Learning starts only after the list has loaded; the wait dialog stays until the
				// FskStudy reply or a failure closes it.
				if (m_bIsAdd) {
					NetManage.getSingleton().reqFskWirelessStudy(m_handler, true);
					showCodeDialog(DIALOG_TYPE_WAIT, null, null, 0);
				}
				break;
			case R.id.btn_back:
				// Unlike btn_sure, btn_back also tells the panel to stop learning and sets the
				// finished flag so late replies are ignored.
				m_bIsActivityFinished = true;
				backActivity();
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			case R.id.btn_sure:
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			default:
				break;
			}
		}
	};

	private Handler m_handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));

			// Once the screen is leaving, every message is dropped, including pending list pages.
			if (m_bIsActivityFinished) {
				return false;
			}
			StructDocument stDocument;
			switch (msg.what) {
			case 12287: // request failed
				// The loading animation is stopped and both dialogs closed so the user is not left
				// waiting after a failed request.
				changeState(0);
				if (m_dialog != null)
					m_dialog.cancel();
				if(m_dialogWait != null){
					m_dialogWait.cancel();
				}
				UiUtil.showToastTips(R.string.all_network_timeout);
				break;
			case 41222: // reply document received
				stDocument = (StructDocument) msg.obj;

				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());

				if (stDocument.getLabel() != null
						&& stDocument.getLabel().equals("GetWlsList")) {

					StructFskWirelessDev fskWirelessDev = XmlDevice
							.parseFskWirelessDevList(stDocument.getDocument());
					if (fskWirelessDev != null) {
						// Each entry with a nonempty code not seen on an earlier page becomes a
						// row of device type 1.
						for(int i=0;i<fskWirelessDev.getList().size();i++){
							StructSettingWirelessAutoCode  autoCode = fskWirelessDev.getList().get(i);
							if(autoCode!=null&&autoCode.getCode()!=null){
								String tempCode = autoCode.getCode();
								if(!tempCode.equals("")&&!mIdSets.contains(tempCode)){
									mIdSets.add(tempCode);
									StructMainPanelParaMux mainPanelParaMux = new StructMainPanelParaMux();
									mainPanelParaMux.setDevType(1);
									int j = 0;
									// A type from 1 to length-1 picks its own name; type 0 and any
									// type out of range, negative ones included, fall back to the
									// last name. With 5 names, type 2 gives m_devTypes[2], while
									// type 0 or 7 gives m_devTypes[4].
									for(j=0;j<m_devTypes.length;j++){
										if(autoCode.getType()==j){
											if(autoCode.getType()>0){
												mainPanelParaMux.setZoneName(m_devTypes[autoCode.getType()]);
											}else{
												mainPanelParaMux.setZoneName(m_devTypes[m_devTypes.length - 1]);
											}
											break;
										}
									}

									if(j==m_devTypes.length){
										mainPanelParaMux.setZoneName(m_devTypes[m_devTypes.length - 1]);
									}
									mainPanelParaMux.setZoneID(tempCode);
									mainPanelParaMux.setPosition(autoCode.getPosition());
									m_listStructMainPanelParaMux
											.add(mainPanelParaMux);
								}
							}
						}

						m_stFskWirelessDev.getList().addAll(
								fskWirelessDev.getList());

						// While more pages remain, the next one is requested from the offset the
						// reply gives and the animation keeps running; rows are shown only after
						// the last page.
						if (fskWirelessDev.isbReqContinue()) {
							NetManage
									.getSingleton()
									.reqListbyName(
											m_handler,
											fskWirelessDev.getS32ReqOffset(),
											"GetWlsList");
						} else {
							// Both branches end loading and enable the add button; the adapter is
							// refreshed only if some page had entries.
							if (m_stFskWirelessDev.getList().size() > 0) {
								m_adapter
										.updateData(m_listStructMainPanelParaMux);
								m_adapter.notifyDataSetChanged();
								m_bIsAdd = true;
								changeState(0);
							} else {
								m_bIsAdd = true;
								changeState(0);
							}
						}
					}
				} else if (stDocument.getLabel() != null
						&& stDocument.getLabel().equals("FskStudy")) {
					// The wait dialog from the add button is closed whatever the outcome.
					if(m_dialog != null)
						m_dialog.cancel();
					StructSettingWirelessAutoCode fskWlsStudy = XmlDevice
							.parseFskWlsStudy(stDocument.getDocument());
					// Only error number 0 with status 0 adds a row; status 1 is reported as a
					// timeout, any other status or error as failure.
					if(fskWlsStudy!=null&&fskWlsStudy.getErrNo()==0){
						if(fskWlsStudy.getStatus()==0){
							StructMainPanelParaMux mainPanelParaMux = new StructMainPanelParaMux();
							mainPanelParaMux.setDevType(1);
							mainPanelParaMux.setZoneID(fskWlsStudy.getCode());
							mainPanelParaMux.setPosition(fskWlsStudy.getPosition());
							String code = null;
							int j = 0;
							for(j=0;j<m_devTypes.length;j++){
								if(fskWlsStudy.getType()==j){
									if(fskWlsStudy.getType()>0){
										code=m_devTypes[fskWlsStudy.getType()];
									}else{
										code=m_devTypes[m_devTypes.length - 1];
									}
									break;
								}
							}
							if(j==m_devTypes.length){
								code=m_devTypes[m_devTypes.length - 1];
							}
							mainPanelParaMux.setZoneName(code);
							m_listStructMainPanelParaMux.add(mainPanelParaMux);
							// Learning may return a code already listed, so duplicates are removed
							// before the adapter is refreshed, keeping the earliest row with that
							// code.
							filtedByRepeatCode();
							m_adapter
							.updateData(m_listStructMainPanelParaMux);
							m_adapter.notifyDataSetChanged();
							UiUtil.showToastTips(R.string.all_ctrl_success);
						}else if(fskWlsStudy.getStatus()==1){//超时
							UiUtil.showToastTips(R.string.all_network_timeout);
						}else{//其他
							UiUtil.showToastTips(R.string.all_ctrl_fail);
						}
					}else{
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}else if(stDocument.getLabel() != null
						&& stDocument.getLabel().equals(m_deleteLabel)){
					if(m_dialog != null)
						m_dialog.dismiss();
					if(m_dialogWait != null){
						if(m_dialogWait.isShowing())
							m_dialogWait.dismiss();
					}
					isDeleting = false;
					// Success is an Err field that reads "00"; any other result is reported as
					// failure.
					HashMap<String, String> mapReqs = XmlDevice.parseThird(stDocument.getDocument());
					if(XmlDevice.getLabelResult(mapReqs.get("Err")) != null &&
							XmlDevice.getLabelResult(mapReqs.get("Err")).equals("00")){
						// Removes by the row index saved at long press, which relies on the rows
						// not having shifted since then.
						m_listStructMainPanelParaMux.remove(m_delPos);
						m_adapter.updateData(m_listStructMainPanelParaMux);
						m_adapter.notifyDataSetChanged();
						UiUtil.showToastTips(R.string.all_ctrl_success);
					}else{
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}
				break;

			default:
				Log.e(TAG, "CMD = " + msg.what);

				break;
			}
			return false;
		}
	});

	/**
	 * 屏蔽重复的ZoneId
	 */
	private void filtedByRepeatCode(){
		// Iterates over a snapshot so removals from the live list do not disturb the outer loop.
		// For each row, the inner pass counts rows of device type 1 with the same code and removes
		// every match after the first, stepping j back so the next row is not skipped. With codes
		// A,B,A,A, the pass for the first row removes both later A rows, leaving A,B.
		ArrayList<StructMainPanelParaMux> tempPanelParaMux = new ArrayList<StructMainPanelParaMux>();
		tempPanelParaMux.clear();
		tempPanelParaMux.addAll(m_listStructMainPanelParaMux);
		for(int i=0;i<tempPanelParaMux.size();i++){
			StructMainPanelParaMux temp1 = tempPanelParaMux.get(i);
			int count = 0;
			for(int j=0;j<m_listStructMainPanelParaMux.size();j++){
				StructMainPanelParaMux temp2 = m_listStructMainPanelParaMux.get(j);
				if(temp1!=null&&temp2!=null&&temp2.getDevType()==temp1.getDevType()){
					if(temp2.getDevType()== 1){//有线和无线不能混着过滤
						if(temp2.getZoneID()!=null&&temp1.getZoneID()!=null&&temp1.getZoneID().equals(temp2.getZoneID())){
							count++;
							if(count>1){
								m_listStructMainPanelParaMux.remove(j);
								j--;
							}
						}
					}
				}
			}
		}
	}
	
	private void changeState(int state) {
		/*
		 * state 为 0 显示增加按钮，state为1显示loading
		 * */
		switch (state) {
		case 0:
			m_animLoad.stop();
			m_ivLoadingView.setVisibility(View.INVISIBLE);
			m_btnAdd.setVisibility(View.VISIBLE);
			break;
		case 1:
			m_btnAdd.setVisibility(View.INVISIBLE);
			m_ivLoadingView.setVisibility(View.VISIBLE);
			m_animLoad.start();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		
		// The wait dialog is dismissed when the screen stops so it does not outlive the window.
		if(m_dialogWait != null){
			m_dialogWait.dismiss();
		}
		super.onStop();
	}

	/**
	 * The first press of Back stops learning and closes the screen; repeats from a held key are
	 * ignored.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			backActivity();
			finish();
			return false;
		} else
			return false;
	}
	
	private void backActivity(){
		// Sends the stop-learning request (false) and sets the finished flag, so m_handler drops
		// its reply and any other that follows.
		NetManage.getSingleton().reqFskWirelessStudy(m_handler, false);
		m_bIsActivityFinished = true;
	}
}
