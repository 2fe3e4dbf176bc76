/*
 * Lists the wireless switches the host knows, showing one MAC per row, and lets the user trigger a
 * rescan. onCreate requests the first "SwList" page. While the host reports more pages, the
 * handler appends an empty numbered row per switch and requests the next page at the reply's
 * offset. On the last page it fills each row with the MAC at the same index and shows the refresh
 * button. The button sends a scan; a successful scan reply clears both lists and restarts listing
 * at offset 0. m_list and m_stSwitch's switch list are kept index-aligned for this fill.
 */
package com.miledor;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.MaSimpleEditAdapter;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructSettingWireless;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描无线开关
 */
public class SettingWirelessSwitchScanActivity extends MaBaseActivity{
	
	private static final String GET_NAME = "SwList";
	private static final String SCAN_NAME = "SwScan";
	private static String secondLabel = "Host";
	
	private ListView m_lvList;
	private ImageView m_ivLoadingView;
	private Button m_btnAdd;
	private AnimationDrawable m_animLoad;
	
	private MaSimpleEditAdapter m_simpleTextAdapter;
	/**
	 * Gates the refresh button: it stays false until a list sequence ends, whether on error or on
	 * the last page.
	 */
	private boolean m_bIsAdd = false;
	private LoadingDialog m_dialogWait = null;
	/**
	 * Marks a completed list, so the next list reply clears the old rows before appending.
	 */
	private boolean m_isRecvFinished = false;
	
	private List<StructEditItem> m_list;
	private StructSettingWireless m_stSwitch;
	
	private Handler m_handler = new Handler(new Handler.Callback() {
		
		
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			if (!m_bIsActivityFinished) {
				switch (msg.what) {
				case 12287:
					// network timeout 
					UiUtil.showToastTips(R.string.all_network_timeout);
					if (m_dialogWait != null && m_dialogWait.isShowing()) {
						m_dialogWait.dismiss();
					}
					break;
				case 41222:
					// list / scan reply from the host
					StructDocument stDocument = (StructDocument)msg.obj;
					Log.d(TAG,"stDocument.getLabel() = "+stDocument.getLabel());
					if (stDocument.getLabel() != null && stDocument.getLabel().equals(GET_NAME)) {
						StructSettingWireless structSettingWireless = XmlDevice.parseWireless(stDocument.getDocument(), GET_NAME, true);
						
						// Stops on a parse failure, a nonzero error, or a "continue" reply whose
						// offset is behind the rows already held (e.g. 8 rows with offset 5).
						if (structSettingWireless == null || structSettingWireless.getErrNo() != 0 ||
								(structSettingWireless.isReqContinue() == true && m_list.size() > structSettingWireless.getOffset())) {
							if (structSettingWireless != null && structSettingWireless.getErrNo() != 0) {
								UiUtil.showToastTips(R.string.wireless_not_found);
							}
							m_bIsAdd = true;
							changeState(0);
							if (m_dialogWait != null && m_dialogWait.isShowing()) {
								m_dialogWait.dismiss();
							}
						} else {
							if (m_isRecvFinished) {
								m_isRecvFinished = false;
								m_list.clear();
								m_stSwitch.getWifiSwitchList().clear();
								m_simpleTextAdapter.notifyDataSetChanged();
							}
							for (int i = 0; i < structSettingWireless.getWifiSwitchList().size(); i++) {
								// The row number continues from the switches already held; the MAC
								// text is left empty until the last page arrives.
								StructEditItem item = new StructEditItem(getString(R.string.wireless_switch) 
										+ String.valueOf(m_stSwitch.getWifiSwitchList().size() + 1 + i) + ":", "", 10);		
								m_list.add(item);
							}
							m_stSwitch.getWifiSwitchList().addAll(structSettingWireless.getWifiSwitchList());
							m_stSwitch.setReqContinue(structSettingWireless.isReqContinue());
							m_stSwitch.setOffset(structSettingWireless.getOffset());
							m_stSwitch.setTotal(structSettingWireless.getTotal());
							if (structSettingWireless.isReqContinue() == true) {
								// The rows are not redrawn while pages are still chained.
								NetManage.getSingleton().reqListbyName(m_handler, structSettingWireless.getOffset(), GET_NAME);
							} else {
								// Pairs rows with switches by index, which relies on both lists
								// growing together above.
								for (int i = 0; i < m_list.size(); i++) {
									m_list.get(i).setM_content(m_stSwitch.getWifiSwitchList().get(i).getMac());
								}
								m_simpleTextAdapter.updateData(m_list);
								m_simpleTextAdapter.notifyDataSetChanged();
								changeState(0);
								m_bIsAdd = true;
								m_isRecvFinished = true;
								if (m_dialogWait != null && m_dialogWait.isShowing()) {
									m_dialogWait.dismiss();
								}
							}
						}				
					} else if (stDocument.getLabel() != null && stDocument.getLabel().equals(SCAN_NAME)) {						
						if (XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, SCAN_NAME)) {
							// Both lists are cleared here, so the restarted listing from offset 0
							// rebuilds them from empty; the wait dialog stays up until that
							// sequence ends.
							NetManage.getSingleton().reqListbyName(m_handler, 0, GET_NAME);
							m_stSwitch.getWifiSwitchList().clear();
							m_list.clear();
						} else {
							if (m_dialogWait != null && m_dialogWait.isShowing()) {
								m_dialogWait.dismiss();
							}
							UiUtil.showToastTips(R.string.wireless_not_found);
						}
						
					}
					
					break;
				default:
					Log.e(TAG, "CMD = " + msg.what);
				}
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.wireless_scan_switch));
		// The layout's save button is reused as the refresh/scan button.
		m_btnAdd = (Button)findViewById(R.id.btn_save);
		m_btnAdd.setText(R.string.all_refresh);
		m_btnAdd.setBackgroundResource(R.drawable.area_refresh);
		m_btnAdd.setVisibility(View.INVISIBLE);
		
		m_lvList = (ListView) findViewById(R.id.lv_setting_system);
		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);	
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable)m_ivLoadingView.getBackground();
		
		m_list = new ArrayList<StructEditItem>();
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
		m_lvList.setAdapter(m_simpleTextAdapter);
		
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						m_bIsActivityFinished = true;
						finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					}

				});
		
		m_btnAdd.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Ignores taps until the current list sequence has ended.
				if (m_bIsAdd) {
					NetManage.getSingleton().reqScanWirelessSwitch(m_handler);
					m_dialogWait.setText(getString(R.string.all_please_wait));
					m_dialogWait.show();
				} 			
			}
		});
		
		m_stSwitch = new StructSettingWireless();
		// Created before any click can be handled, since clicks arrive only after onCreate
		// returns.
		m_dialogWait = new LoadingDialog(this);
		NetManage.getSingleton().reqListbyName(m_handler, 0, GET_NAME);
		// Hides the button and spins until the first list sequence ends.
		changeState(1);
		m_bIsAdd = false;
		m_isRecvFinished = false;
	}
	
	/**
	 * Unlike the device screen, this also hides the button while loading and shows it when loading
	 * ends.
	 */
	private void changeState(int flag) {
		switch (flag) {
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
		// Dismisses the wait dialog so it does not outlive the visible activity.
		if (m_dialogWait != null) {
			m_dialogWait.dismiss();
		}
		
		super.onStop();
	}



}
