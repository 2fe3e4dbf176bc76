/*
 * Loads the host's email settings with a "GetEmail" request, shows them as editable rows and sends
 * them back with "SetEmail". onCreate wires the list, the edit paths and the Save button, then
 * sends the read request. m_handler builds rows from the reply map using the parallel label and
 * option arrays, once only, and reports whether a set succeeded. Edits update both the row and
 * m_mapLabel, and Save sends that map along with the label array.
 */
package com.miledor;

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
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.miledor.adapter.MaSimpleEditAdapter;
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

/**
 * 类名:SettingEmailActivity
 */
public class SettingEmailActivity extends MaBaseActivity {
	/**
	 * Second-level label shared by the read and write requests; the next two choose the command.
	 */
	private static String secondLabel = "Host";
	private static String thirdLabelGet = "GetEmail";
	private static String thirdLabelSet = "SetEmail";
	private ListView m_lvSettingEmail;
	private Button m_btnSave;
	private ImageView m_ivLoadingView;
	private AnimationDrawable m_animLoad;
	/**
	 * Option titles and reply labels are parallel by index, so the title at i names the value
	 * found under the label at i.
	 */
	private String m_arrayOption[];
	private String m_arrayLabel[];
	/**
	 * False until the first successful GetEmail reply builds the rows; after that, rows can be
	 * clicked and later replies do not rebuild them.
	 */
	private boolean m_bIsEdit = false;

	MaSimpleEditAdapter m_simpleTextAdapter;
	List<StructEditItemXml> m_list;
	private AdapterSetting m_adapterSetting;
	/**
	 * Map parsed from the GetEmail reply, replaced by each such reply; edits write into it and
	 * Save sends it.
	 */
	private HashMap<String, String> m_mapLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.setting_email));

		m_lvSettingEmail = (ListView) findViewById(R.id.lv_setting_system);
		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();

		m_arrayOption = getResources().getStringArray(R.array.GetEmailOption);
		m_arrayLabel = getResources().getStringArray(R.array.GetEmailLabel);

		m_list = new ArrayList<StructEditItemXml>();
		m_adapterSetting = new AdapterSetting(this, m_list);

		m_lvSettingEmail.setAdapter(m_adapterSetting);
		m_lvSettingEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only type 1 rows open the editor; the position doubles as the request code for
				// onActivityResult.
				if (m_bIsEdit && m_list.get(position).getType() == 1) {
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_list.get(position).getXmlOptionName());
					intent.putExtra("PARA", m_list.get(position).getXmlVal());
					intent.setClass(SettingEmailActivity.this, MaEditParaActivity.class);
					startActivityForResult(intent, position);
				}
			}
		});

		m_adapterSetting.setCallBackListener(new CallBackListener() {
			@Override
			public void onVideoCallBack(int command, int pos , String str) {
				if (command == 0) {
					// For command 0 the value goes into both the map and the row so Save sends it.
					m_mapLabel.put(m_list.get(pos).getXmlLabel(), str);
					m_list.get(pos).setXmlVal(str);
				}
				m_adapterSetting.notifyDataSetChanged();
			}
		});

		View view = findViewById(R.id.btn_back);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		m_btnSave = (Button) findViewById(R.id.btn_save);
		// Save stays hidden until a reply arrives; while m_mapLabel is null, a tap does nothing.
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_mapLabel != null) {
					NetManage.getSingleton().ReqSimpleSetOrderly(m_handler, secondLabel, thirdLabelSet, m_mapLabel, m_arrayLabel);
					changeState(1);
				}
			}
		});

		NetManage.getSingleton().reqSimpleGetParam(m_handler, secondLabel, thirdLabelGet, R.array.GetEmailLabel);
		changeState(1);

		m_bIsEdit = false;
	}

	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			if (!m_bIsActivityFinished) {
				switch (msg.what) {
					case 41222: {
						// Runs for every document reply, Set replies included, so the spinner
						// stops and Save reappears either way.
						changeState(0);
						StructDocument stDocument = (StructDocument) msg.obj;
						if (stDocument.getLabel() != null && stDocument.getLabel().equals(thirdLabelGet)) {

							m_mapLabel = XmlDevice.parseThird(stDocument.getDocument());
							// Rows are built only when the Err result is "00"; Err is removed
							// first so it is neither listed nor sent back.
							if (XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null && XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00")) {

								if (!m_bIsEdit) {
									m_list.clear();
									m_mapLabel.remove("Err");
									// Labels absent or null in the reply get no row, e.g. labels
									// A, B, C with only B present give one row titled by option 1.
									for (int i = 0; i < m_arrayLabel.length; i++) {
										if (m_mapLabel.containsKey(m_arrayLabel[i]) && m_mapLabel.get(m_arrayLabel[i]) != null) {
											StructEditItemXml structEditItemXml = new StructEditItemXml();
											structEditItemXml.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
											structEditItemXml.setXmlOptionName(m_arrayOption[i]);
											structEditItemXml.setXmlLabel(m_arrayLabel[i]);
											m_list.add(structEditItemXml);
										}
									}

									m_adapterSetting.notifyDataSetChanged();
									m_bIsEdit = true;
								}
							}

							// Save is shown after any GetEmail reply, even one whose Err result
							// was not "00".
							m_btnSave.setVisibility(View.VISIBLE);
						} else if (stDocument.getLabel() != null && stDocument.getLabel().equals(thirdLabelSet)) {
							if (XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, thirdLabelSet)) {
								UiUtil.showToastTips(R.string.all_ctrl_success);
							} else {
								UiUtil.showToastTips(R.string.all_ctrl_fail);
							}
						}
						break;
					}

					// On timeout the spinner stops and Save returns so the request can be retried.
					case 12287: {
						changeState(0);
						UiUtil.showToastTips(R.string.all_network_timeout);
						break;
					}
					default: {
						break;
					}
				}
			}
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult = " + requestCode);
		// Only an OK result is applied; requestCode is the row index, and the edited value goes
		// into the row and under that row's label in the map.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String strPara = bundle.getString("PARA");
			Log.d(TAG, "strPara = " + strPara);
			m_list.get(requestCode).setXmlVal(strPara);
			m_mapLabel.put(m_list.get(requestCode).getXmlLabel(), strPara);
			m_adapterSetting.notifyDataSetChanged();
		}
	}

	/**
	 * 修改状态
	 *
	 * @param state
	 * 要修改的状态
	 */
	private void changeState(int state) {
		// State 0 ends loading and shows Save; state 1 hides Save and starts the spinner; other
		// values are ignored.
		switch (state) {
			case 0: // 获取邮箱列表完成
				m_animLoad.stop();
				m_ivLoadingView.setVisibility(View.INVISIBLE);
				m_btnSave.setVisibility(View.VISIBLE);
				break;
			case 1: // 获取邮箱列表中
				m_btnSave.setVisibility(View.INVISIBLE);
				m_ivLoadingView.setVisibility(View.VISIBLE);
				m_animLoad.start();
				break;
			default:
				break;
		}
	}
}
