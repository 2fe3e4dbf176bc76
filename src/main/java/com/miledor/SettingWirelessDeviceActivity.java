/*
 * Shows the wireless remotes, sensors or switches stored on the host, chosen by the "TYPE" extra,
 * and lets the user edit one code at a time. onCreate picks the get and set labels and asks
 * NetManage for the first page. The handler turns each returned code into a list row, then chains
 * follow-up page requests (at most six) before it refreshes the adapter. Pull-to-load in onLoad
 * resumes from the number of codes already held. An edited code comes back through
 * onActivityResult, is checked and is sent as a set request. For switches, the middle three digits
 * are shifted by 112 on the way in and out.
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
import android.widget.TextView;
import android.widget.Toast;

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.struct.StructMuxList;
import com.tech.util.StringUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingWirelessDeviceActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener {
	private PullableLoadMoreListView m_lvSettingRemote;
	private ImageView m_ivLoadingView;
	private Button m_btnSave;
	private AnimationDrawable m_animLoad;

	/**
	 * Rows shown by the adapter; a row's index doubles as the activity request code and as the
	 * "Pos" value sent on a set.
	 */
	private List<StructEditItemXml> m_list;
	private AdapterSetting m_simpleTextAdapter;
	private String[] m_arraySendLabel;
	private int devType;

	private boolean m_bIsLoading;
	/**
	 * Raw codes received so far, plus the total and offset from the latest reply; its list size is
	 * the next offset used by onLoad and the base for row numbering.
	 */
	private StructMuxList mMuxData;

	private static String secondLabel = "Host";
	/**
	 * Both labels are overwritten in onCreate for TYPE 0, 1 and 2; any other TYPE keeps these
	 * defaults but leaves the title text unset.
	 */
	private String thirdLabelSet = "SetRemote";
	private String GET_NAME = "GetRemote";

	private String mPreTtitle = "";

	/**
	 * Reset to 0 by onCreate and by onLoad, and raised by each chained follow-up request, so one
	 * load sends at most six extra requests before the list is shown.
	 */
	private int m_s32ReqCnt;// 轻加载最多6次

	private Handler m_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			// The back button sets this flag, so replies that arrive after it is pressed are
			// dropped.
			if (!m_bIsActivityFinished) {
				switch (msg.what) {
				case 12287:
					// network timeout
					Toast.makeText(SettingWirelessDeviceActivity.this,
							getString(R.string.all_network_timeout),
							Toast.LENGTH_SHORT).show();
					m_bIsLoading = false;
					m_lvSettingRemote.finishLoading();
					// Also clears the spinner that changeState(1) started for a pending set
					// request.
					changeState(0);
					break;
				case 41222:
					// list / set reply from the host
					StructDocument stDocument = (StructDocument) msg.obj;
					if (stDocument == null || stDocument.getLabel() == null) {
						return false;
					}
					Log.d(TAG, "stDocument.getLabel() = "
							+ stDocument.getLabel());
					if (stDocument.getLabel().equals(GET_NAME)) {

						StructMuxList struct = XmlDevice.parseListDataThirdLabel(
								stDocument.getDocument(), secondLabel,
								GET_NAME);
						// An unparsable page marks the list fully loaded, which stops further
						// pulls.
						if (struct == null) {
							m_lvSettingRemote.finishAllLoading();
						} else {
							if (struct.getmListStringData() != null) {
								List<String> list = struct.getmListStringData();
								for (int i = 0; i < list.size(); i++) {
									StructEditItemXml item = new StructEditItemXml();
									String para = list.get(i);
									String result = XmlDevice
											.getStrResult(para);
									if (devType == 2) {
										// 设置 编码减112 获取 编码加112
										result = disposeParaGet(result);
									}
									item.setXmlVal(XmlDevice.setStrValue(result));
									// Numbering uses the count held before this page is appended:
									// with 10 codes held, the first new row gets prefix + "11:".
									item.setXmlOptionName(mPreTtitle
											+ (mMuxData.getmListStringData()
													.size() + 1 + i) + ":");
									item.setXmlLabel("Code");
									m_list.add(item);
								}
							}

							// Must run after the row loop; appending first would shift the
							// numbering above.
							mMuxData.getmListStringData().addAll(
									struct.getmListStringData());
							mMuxData.setTotal(struct.getTotal());
							mMuxData.setOffset(struct.getOffset());
							
							// Next offset to ask for; e.g. offset 10 with 10 codes in this page
							// gives 20, and with a host total of 35 another request starts at 20.
							int total = struct.getmListStringData().size()+struct.getOffset();
							if (m_s32ReqCnt < 6 && total < struct.getTotal()) {
								NetManage.getSingleton().reqListbyName(
										m_handler,
										total,
										GET_NAME);
								m_s32ReqCnt++;
								m_bIsLoading = true;
							} else {
								// The adapter only sees rows once a chain ends, so intermediate
								// pages are never drawn on their own.
								m_simpleTextAdapter.updateData(m_list);
								m_lvSettingRemote.finishLoading();
								m_bIsLoading = false;
								if (mMuxData.getTotal() == mMuxData
										.getmListStringData().size()) {
									m_lvSettingRemote.finishAllLoading();
								}
							}
						}
					} else if (stDocument.getLabel().equals(thirdLabelSet)) {
						// A set reply ends the spinner whether it succeeded or not.
						changeState(0);
						if (XmlDevice.parseSetSuccess(stDocument.getDocument(),
								thirdLabelSet)) {
							UiUtil.showToastTips(R.string.all_ctrl_success);
						} else {
							UiUtil.showToastTips(R.string.all_ctrl_fail);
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
		setContentView(R.layout.activity_setting_pullable_list);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);

		m_lvSettingRemote = (PullableLoadMoreListView) findViewById(R.id.lv_list);
		devType = getIntent().getIntExtra("TYPE", 0);
		if (devType == 0) {
			GET_NAME = "GetRemote";
			thirdLabelSet = "SetRemote";
			tvTitle.setText(getString(R.string.wireless_remote));
			mPreTtitle = getString(R.string.wireless_remote);
		} else if (devType == 1) {
			GET_NAME = "GetSensor";
			thirdLabelSet = "SetSensor";
			tvTitle.setText(getString(R.string.wireless_sensor));
			mPreTtitle = getString(R.string.wireless_sensor);
		} else if (devType == 2) {
			GET_NAME = "GetSwitch";
			thirdLabelSet = "SetSwitch";
			tvTitle.setText(getString(R.string.wireless_switch));
			mPreTtitle = getString(R.string.wireless_switch);
		}
		// This label array accompanies every set request built in onActivityResult.
		m_arraySendLabel = getResources().getStringArray(R.array.SetWirelessLabel);

		m_lvSettingRemote.setOnLoadListener(this);

		m_list = new ArrayList<StructEditItemXml>();
		mMuxData = new StructMuxList();
		m_simpleTextAdapter = new AdapterSetting(this, m_list);
		m_lvSettingRemote.setAdapter(m_simpleTextAdapter);

		m_lvSettingRemote.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (m_list.get(position).getType() == 1) {
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_list.get(position).getXmlOptionName());
					intent.putExtra("PARA", m_list.get(position).getXmlVal());
					intent.setClass(SettingWirelessDeviceActivity.this,
							MaEditParaActivity.class);
					// Passing the row position as the request code is how onActivityResult finds
					// which row to update.
					startActivityForResult(intent, position);
				}
			}
		});

		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();
		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}

		});

		// m_bIsLoading is raised alongside this first request, so a pull during it does not send a
		// duplicate.
		NetManage.getSingleton().reqListbyName(m_handler, 0, GET_NAME);

		m_bIsLoading = true;
		m_s32ReqCnt = 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Bundle extraData = data.getExtras();
			String strPara = extraData.getString("PARA");
			Log.d(TAG, "strPara = " + strPara);
			// The code is checked before the row is touched, so a rejected value leaves the list
			// unchanged.
			if (!StringUtil.isWirelessCodeCorrect(XmlDevice.getLabelResult(strPara))) {
				UiUtil.showToastTips(R.string.all_set_format_err);
			} else {
				// The row keeps the displayed (unshifted) code; only the copy sent below is
				// shifted for switches.
				m_list.get(requestCode).setXmlVal(strPara);
				m_simpleTextAdapter.notifyDataSetChanged();

				if (devType == 2) {
					// 设置 编码减112 获取 编码加112
					String result = XmlDevice.getStrResult(strPara);
					result = disposeParaSet(result);
					strPara = XmlDevice.setStrValue(result);
				}
				HashMap<String, String> param = new HashMap<String, String>();
				// E.g. row 3 gives "S32,0,255|3".
				String Pos = "S32,0,255|" + requestCode;
				param.put("Pos", Pos);
				param.put("Code", strPara);
				NetManage.getSingleton().ReqSimpleSet(m_handler, secondLabel,
						thirdLabelSet, param, m_arraySendLabel);

				// The spinner stays until the set reply or a timeout reaches the handler.
				changeState(1);
			}
		}
	}

	/**
	 * 0 stops and hides the loading animation, 1 shows and starts it; other values do nothing.
	 */
	private void changeState(int flag) {
		switch (flag) {
		case 0:
			m_animLoad.stop();
			m_ivLoadingView.setVisibility(View.INVISIBLE);
			break;

		case 1:
			m_ivLoadingView.setVisibility(View.VISIBLE);
			m_animLoad.start();
			break;
		default:
			break;
		}
	}

	// 手持设置发过来 +112，进行下编码显示，设置回去进行下编码呀减112
		private String disposeParaSet(String para) {
			String strHead = "";
			String strEnd = "";
			// Expects exactly nine characters split into three groups of three; anything else
			// yields an empty string.
			if (para == null || para.length() != 9) {
				return "";
			}
			strHead = para.substring(0, 3);
			String strMid = para.substring(3, 6);
			strEnd = para.substring(6, 9);

			int s32RtValue =0;
			
			// Subtracts 112 and wraps into 0–255: "123005456" gives 5 − 112 = −107, masked to 149,
			// so the result is "123149456".
			s32RtValue = getUnsignedChar(Integer.parseInt(strMid) - 112);
			
			// Pads back to three digits, e.g. 7 becomes "007" and 42 becomes "042".
			if (s32RtValue > 99) {
				return strHead + s32RtValue + strEnd;
			} else if (s32RtValue > 9 && s32RtValue <= 99) {
				return strHead + "0" + s32RtValue + strEnd;
			} else {
				return strHead + "00" + s32RtValue + strEnd;
			}

		}

	// 手持设置发过来 +112，进行下编码显示，设置回去进行下编码呀减112
	private String disposeParaGet(String para) {
		String strHead = "";
		String strEnd = "";
		if (para == null || para.length() != 9) {
			return "";
		}
		strHead = para.substring(0, 3);
		String strMid = para.substring(3, 6);
		strEnd = para.substring(6, 9);

		int s32RtValue = 0;
		// Adds 112 with the same wrap: middle "050" gives 162, and "200" gives 312 & 0xFF = 56,
		// shown as "056". This undoes disposeParaSet within 0–255.
		s32RtValue = getUnsignedChar(Integer.parseInt(strMid) + 112);

		if (s32RtValue > 99) {
			return strHead + s32RtValue + strEnd;
		} else if (s32RtValue > 9 && s32RtValue <= 99) {
			return strHead + "0" + s32RtValue + strEnd;
		} else {
			return strHead + "00" + s32RtValue + strEnd;
		}

	}

	@Override
	public void onLoad(PullableLoadMoreListView listView) {
		// The decision is posted 1 ms later through a new Handler on the current thread, so it
		// runs after this callback returns.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 防连续
				int history = mMuxData.getmListStringData().size();
				// A new page is requested only when no request is in flight and fewer codes are
				// held than the host total; the held count is the offset.
				if (!m_bIsLoading && history < mMuxData.getTotal()) {
					NetManage.getSingleton().reqListbyName(m_handler, history,
							GET_NAME);
					m_bIsLoading = true;
					m_s32ReqCnt = 0;
				} else if (m_bIsLoading == true) {
					// A request is already running, so the list stays in its loading state instead
					// of issuing another.
					m_lvSettingRemote.changeState(1);
				} else {
					m_lvSettingRemote.finishLoading();
					m_bIsLoading = false;
				}
			}
		}.sendEmptyMessageDelayed(0, 1L);
	}

	/**
	 * Keeps the low 8 bits, giving 0–255.
	 */
	private int getUnsignedChar(int data) {
		return data & 0xFF;
	}
}
