/*
 * Loads the "GetSendby" settings for the CID passed in the intent, shows them as editable rows,
 * and sends edits back as "SetSendby" under "Host". onCreate sends the read and starts the loading
 * animation. m_handler builds rows from the reply's label map, and the adapter callback writes
 * edits into that same map. The save button sends the whole map with the resource label list, and
 * the handler shows the write's outcome as a toast. changeState switches between the loading
 * animation and the visible save button.
 */
package com.miledor;

import android.content.Intent;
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

public class SettingSingleAlarmInfoActivity extends MaBaseActivity {
	/**
	 * These resource arrays are used by index. m_arrayDisplayLabel picks which reply keys become
	 * rows, and m_arrayOption gives the row title at the same index. m_arrayLabel is the key list
	 * passed with the save request.
	 */
	private String[] m_arrayOption, m_arrayLabel, m_arrayDisplayLabel;
	private ImageView m_ivLoadingView;
	private AnimationDrawable m_animLoad;
	private Button m_btnSave;
	private String m_strTitle;
	/**
	 * Holds the latest read reply and is replaced on every "GetSendby" reply. It is both the
	 * source of the rows and the payload sent on save.
	 */
	private HashMap<String, String> m_mapLabel;
	private ListView m_lvSendby;
	private AdapterSetting m_adapterSetting;
	private String m_strCid;
	private List<StructEditItemXml> m_listStructEditItemXml;
	private static String secondLabel = "Host", thirdLabelGet = "GetSendby",
			thirdLabelSet = "SetSendby";
	/**
	 * Becomes true once rows are built, so later successful reads do not add the same rows again.
	 */
	private boolean m_bIsEdit = false;
	private android.os.Handler m_handler = new Handler(
			new Handler.Callback() {

				public boolean handleMessage(Message msg) {
					Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
					if (m_bIsActivityFinished) {
						return false;
					}
					switch (msg.what) {
					case 41222: // data received
						// Any reply ends the loading state, and that also shows the save button.
						changeState(0);
						StructDocument stDocument = (StructDocument) msg.obj;
						if (stDocument.getLabel() != null
								&& stDocument.getLabel()
										.equals(thirdLabelGet)) {
							m_mapLabel = XmlDevice.parseThird(stDocument
									.getDocument());
							// Rows are built only when the reply's "Err" result is "00", and "Err"
							// is removed first so it is not sent back on save. If the reply holds
							// the second display label but not the first, one row is added, titled
							// with the second option.
							if (XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null
									&& XmlDevice.getLabelResult(m_mapLabel.get("Err"))
											.equals("00") && !m_bIsEdit) {
							    m_mapLabel.remove("Err");
								for (int i = 0; i < m_arrayDisplayLabel.length; i++) {
									if (m_mapLabel.containsKey(m_arrayDisplayLabel[i])) {
										if (m_mapLabel.get(m_arrayDisplayLabel[i]) != null) {
											StructEditItemXml item = new StructEditItemXml();
											item.setXmlVal(m_mapLabel.get(m_arrayDisplayLabel[i]));
											item.setXmlOptionName(m_arrayOption[i]);
											item.setXmlLabel(m_arrayDisplayLabel[i]);
											m_listStructEditItemXml.add(item);
										}
									}
								}
								m_adapterSetting.notifyDataSetChanged();
								m_bIsEdit = true;
							}
							m_btnSave.setVisibility(View.VISIBLE);
						} else if (stDocument.getLabel() != null
								&& stDocument.getLabel()
										.equals(thirdLabelSet)) {
							// A write reply only produces a toast; the rows and m_mapLabel stay as
							// they are.
							if (XmlDevice.parseSetIsSuccess(
									stDocument.getDocument(), secondLabel,
									thirdLabelSet)) {
								UiUtil.showToastTips(R.string.all_ctrl_success);
							} else {
								UiUtil.showToastTips(R.string.all_ctrl_fail);
							}
						}
						break;
					case 12287: // request timed out
						changeState(0);
						UiUtil.showToastTips(R.string.all_network_timeout);
						break;
					default:
						Log.e(TAG, "CMD = " + msg.what);
						break;
					}
					return false;
				}
			});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		m_strTitle = intent.getStringExtra("TITLE");
		m_strCid = intent.getStringExtra("CID");
		setContentView(R.layout.activity_module_list_para);
		((TextView) findViewById(R.id.tv_title)).setText(m_strTitle);
		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();
		m_arrayOption = getResources().getStringArray(R.array.GetSendbyOption);
		m_arrayLabel = getResources().getStringArray(R.array.GetSendbyLabel);
		m_arrayDisplayLabel = getResources().getStringArray(
				R.array.DisplayGetSendbyLabel);
		m_listStructEditItemXml = new ArrayList<StructEditItemXml>();
		m_lvSendby = (ListView) findViewById(R.id.lv_setting_system);
		m_adapterSetting = new AdapterSetting(this,
				m_listStructEditItemXml);
		m_lvSendby.setAdapter(m_adapterSetting);
		m_adapterSetting.setCallBackListener(new CallBackListener() {

			@Override
			public void onVideoCallBack(int flag, int position,
					String videoValue) {
				// Flag 0 stores the edited value in m_mapLabel under the row's label, so the next
				// save sends it.
				if (flag == 0) {
					m_mapLabel.put(m_listStructEditItemXml.get(position)
							.getXmlLabel(), videoValue);
				}
			}
		});

		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map is null until the first read reply, so pressing save before then does
				// nothing.
				if (m_mapLabel != null) {
					NetManage
							.getSingleton()
							.ReqSimpleSet(m_handler, secondLabel, thirdLabelSet,
									m_mapLabel, m_arrayLabel);
					changeState(1);
				}
			}
		});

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
		// The read goes out for the given CID, and the loading animation runs until m_handler
		// receives a reply or a timeout.
		NetManage.getSingleton().reqGetSendby(m_handler, m_strCid);
		changeState(1);
		m_bIsEdit = false;
	}

	/**
	 * State 0 stops the animation, hides the spinner and shows save. State 1 hides save and starts
	 * the animation. Any other value changes nothing.
	 */
	private void changeState(int state) {
		switch (state) {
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
