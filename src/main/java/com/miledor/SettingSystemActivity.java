/*
 * Shows the gateway's system parameters as an editable list and sends the edited values back. On
 * creation it requests the "Host"/"GetSys" parameters and shows a loading animation. The handler
 * turns a successful reply into one list item per known label and then allows editing. A tapped
 * item is edited in MaEditParaActivity, and its result updates both the list item and m_mapLabel.
 * The adapter's callback also writes into m_mapLabel, and the save button sends that whole map
 * with the "SetSys" label.
 */
package com.miledor;

import android.app.Activity;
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

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingSystemActivity extends MaBaseActivity {

	/**
	 * 功能列表listview
	 */
	private ListView m_lvSettingSystem;

	/**
	 * 列表的适配器
	 */
	private AdapterSetting m_adapterSetting;

	/**
	 * Second-level label shared by the get and set requests; the two third-level labels also tell
	 * the handler which kind of reply has arrived.
	 */
	private static String secondLabel = "Host";

	private static String thirdLabelGet = "GetSys";

	private static String thirdLabelSet = "SetSys";

	/**
	 * Label-to-value map, null until the first get reply is parsed. After that it is the single
	 * store of current values, and the save button sends all of it.
	 */
	private HashMap<String, String> m_mapLabel;

	/**
	 * Items shown by the adapter; an item's index here is its list position and also the request
	 * code used for editing it.
	 */
	private List<StructEditItemXml> m_list;

	/**
	 * Labels in display and send order; m_arrayOption is indexed in parallel to give each label's
	 * display name.
	 */
	private String[] m_arrayLabel;

	/**
	 * 条目名称数组
	 */
	private String[] m_arrayOption;
	
	/**
	 * 是否已获取到参数，true时允许编辑
	 */
	private boolean m_bIsEdit = false;
	
	/**
	 * 加载图标
	 */
	private ImageView m_ivLoadingView;
	
	/**
	 * 加载动画
	 */
	private AnimationDrawable m_animLoad;
	
	private Button m_btnSave;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Log.d(TAG, "onCreate()");
		setContentView(R.layout.activity_module_list_para);

		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();
		
		m_arrayOption = this.getResources().getStringArray(R.array.GetSysOption);
		m_arrayLabel = this.getResources().getStringArray(R.array.GetSystemSettingLabel);
		m_list = new ArrayList<StructEditItemXml>();
		m_lvSettingSystem = (ListView) findViewById(R.id.lv_setting_system);
		m_adapterSetting = new AdapterSetting(this, m_list);
		m_adapterSetting.setIsNumberPage(true);
		m_lvSettingSystem.setAdapter(m_adapterSetting);
		m_lvSettingSystem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Edits are possible only after parameters have loaded and only for items of type
				// 1. Passing the position as the request code lets onActivityResult find the same
				// item again.
				if (m_bIsEdit && (m_list.get(arg2).getType() == 1)) {
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_list.get(arg2).getXmlOptionName());
					intent.putExtra("PARA", m_list.get(arg2).getXmlVal());
					intent.setClass(SettingSystemActivity.this, MaEditParaActivity.class);
					startActivityForResult(intent, arg2);
				}
			}
		});

		m_adapterSetting.setCallBackListener(new CallBackListener() {
			@Override
			public void onVideoCallBack(int arg0, int arg1, String arg2) {
				// Only callback code 0 is handled: it stores the adapter's new value for the item
				// at position arg1 under that item's label.
				if (arg0 == 0) {
					m_mapLabel.put(m_list.get(arg1).getXmlLabel(), arg2);
				}
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Set before finishing so the handler drops any reply that arrives after the
				// screen has closed.
				m_bIsActivityFinished = true;
				SettingSystemActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);
		
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Save does nothing until a get reply has created the map.
				if (m_mapLabel != null) {
					NetManage.getSingleton().ReqSimpleSetOrderly(m_handler, secondLabel,
							thirdLabelSet, m_mapLabel, m_arrayLabel);
					// Hides the save button and shows loading until the set reply or a timeout
					// arrives.
					changeState(1);
				}
			}
		});
		
		NetManage.getSingleton().reqSimpleGetParam(m_handler, secondLabel, thirdLabelGet,
				R.array.GetSystemSettingLabel);
		
		changeState(1);
		m_bIsEdit = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult = " + requestCode);
		if (resultCode == Activity.RESULT_OK) {
			String strPara = data.getExtras().getString("PARA");
			Log.d(TAG, "strPara = " + strPara);
			// requestCode is the list position sent in onItemClick, so it indexes the edited item
			// directly.
			m_list.get(requestCode).setXmlVal(strPara);
			m_mapLabel.put(m_list.get(requestCode).getXmlLabel(), strPara);
			m_adapterSetting.notifyDataSetChanged();
		}
	}
	
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {

			Log.d(TAG, "m_handler 0x" + Integer.toHexString(arg0.what));

			// Replies arriving after the back button was pressed are ignored.
			if (m_bIsActivityFinished) {
				return false;
			}

			switch (arg0.what) {
			case 12287:
				// 网络超时
				changeState(0);
				UiUtil.showToastTips(R.string.all_network_timeout);
				break;
			case 41222:
				// 网关返回的XML结果
				changeState(0);
				StructDocument stDocument = (StructDocument) arg0.obj;
				if (stDocument.getLabel() == null) {
					break;
				}
				if (stDocument.getLabel().equals(thirdLabelGet)) {
					m_mapLabel = XmlDevice.parseThird(stDocument.getDocument());
					// The list is rebuilt only when the reply's Err result is "00" and editing is
					// not yet enabled, so a later get reply cannot overwrite values the user has
					// changed.
					if (XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null
							&& XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00") && !m_bIsEdit) {
						m_list.clear();
						// Err is removed so it is not sent back with the other values on save.
						m_mapLabel.remove("Err");
						// Labels missing from the reply or holding null are skipped. For example,
						// if only labels 0 and 2 are present, the list has two items, and the
						// option name still comes from the same index i.
						for (int i = 0; i < m_arrayLabel.length; i++) {
							if (m_mapLabel.containsKey(m_arrayLabel[i]) && m_mapLabel.get(m_arrayLabel[i]) != null) {
								StructEditItemXml editXml = new StructEditItemXml();
								editXml.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
								editXml.setXmlOptionName(m_arrayOption[i]);
								editXml.setXmlLabel(m_arrayLabel[i]);
								m_list.add(editXml);
							}
						}
						m_adapterSetting.notifyDataSetChanged();
						
						m_bIsEdit = true;
					}
				} else if (stDocument.getLabel() != null && stDocument.getLabel().equals(thirdLabelSet)) {
					if (XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, thirdLabelSet)) {
						UiUtil.showToastTips(R.string.all_ctrl_success);
					} else {
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}
				
				break;
			default:
				Log.e(TAG, "CMD = " + arg0.what);
				break;
			}
			return false;
		}
	});
	
	/**
	 * State 0 is idle (animation stopped, icon hidden, save shown) and state 1 is busy (the
	 * reverse); any other value does nothing.
	 */
	private void changeState(int type) {
		switch (type) {
		case 0:
			m_animLoad.stop();
			m_ivLoadingView.setVisibility(View.INVISIBLE);
			
			m_btnSave.setVisibility(View.VISIBLE);
			break;
		case 1:
			m_btnSave.setVisibility(View.INVISIBLE);
			
			m_ivLoadingView.setVisibility(View.VISIBLE);
			m_animLoad.start();
			break;
		default:
			break;
		}
	}
}
