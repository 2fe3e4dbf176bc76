/*
 * Lists the panel's zones by name and opens one for editing in SettingSingleZoneAreaActivity when
 * its row is tapped. Loading runs as a chain of NetManage requests whose replies arrive on
 * m_handler. GetZoneType pages come first, then GetVoiceType pages, then GetZone pages, and each
 * step is started by the previous step's final reply. The two type lists are matched against local
 * string arrays to build the selector arrays passed to the editor. Zone replies fill the raw map
 * list and the displayed rows at matching indexes, and the pull-to-load listener asks for further
 * zone pages while no request is pending.
 */
package com.miledor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.struct.StructMutilHashMapList;
import com.tech.struct.StructMutilList;
import com.tech.struct.StructSettingListString;
import com.tech.util.StringUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingZoneAreaActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener {

	/**
	 * The same label is used to request zone pages, to recognise their replies and to parse them.
	 */
	private static final String GET_NAME = "GetZone";

	private PullableLoadMoreListView m_lvSettingZone;
	private List<StructEditItemXml> m_list;
	private Button m_btnSave;
	/**
	 * Raw per-zone maps, kept index-aligned with m_list; an edited map returned by the editor
	 * replaces the entry at the same index.
	 */
	private StructMutilHashMapList mMutlHashMapList;
	StructSettingListString m_stZoneTypes;
	StructSettingListString m_stVoiceTypes;
	private String[] m_zoneTypeLocal;
	private String[] m_alarmTypeLocal;
	private String[] m_zoneTypeLocalShort;
	private String[] m_alarmTypeLocalShort;
	private String[] m_zoneTypeSelectors;
	private String[] m_alarmTypeSelectors;
	private int m_zoneNameMaxLen;
	/**
	 * Counts follow-up page requests in the current chain; processZone stops chaining once it
	 * reaches 5, and onLoad resets it to 0.
	 */
	private int m_s32ReqCnt;
	/**
	 * True while a zone or type request is pending; onLoad checks it so that it does not send a
	 * second page request.
	 */
	private boolean m_bIsLoading;

	private AdapterSetting m_simpleTextAdapter;

	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			if (m_bIsActivityFinished) {
				return false;
			}
			switch (msg.what) {
			// Replies with this code carry a StructDocument whose label tells which request they
			// answer; documents with any other label are ignored.
			case 41222: {
				StructDocument stDocument = (StructDocument) msg.obj;
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
				if (stDocument.getLabel() != null && stDocument.getLabel().equals("GetZoneType")) {
					processZoneType(stDocument);
				} else if (stDocument.getLabel() != null && stDocument.getLabel().equals("GetVoiceType")) {
					processVoiceType(stDocument);
				} else if (stDocument.getLabel() != null && stDocument.getLabel().equals(GET_NAME)) {
					processZone(stDocument);
				}
				break;
			}
			// On this timeout code the loading flag is cleared and the list footer is reset, so a
			// later pull can request the page again.
			case 12287:
				m_bIsLoading = false;
				m_lvSettingZone.changeState(0);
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
		setContentView(R.layout.activity_setting_pullable_list);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getString(R.string.setting_zone));

		m_lvSettingZone = (PullableLoadMoreListView) findViewById(R.id.lv_list);
		m_zoneTypeLocal = getResources().getStringArray(R.array.ZoneType);
		m_alarmTypeLocal = getResources().getStringArray(R.array.AlarmType);
		m_zoneTypeLocalShort = getResources().getStringArray(R.array.ZoneTypeShort);
		m_alarmTypeLocalShort = getResources().getStringArray(R.array.AlarmTypeShort);
		mMutlHashMapList = new StructMutilHashMapList();
		m_list = new ArrayList<StructEditItemXml>();
		m_simpleTextAdapter = new AdapterSetting(SettingZoneAreaActivity.this, m_list);
		m_lvSettingZone.setAdapter(m_simpleTextAdapter);
		m_lvSettingZone.setOnLoadListener(this);
		m_lvSettingZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes m_list and the map list together, which holds because
				// processZone appends to both in the same order.
				intent.putExtra("TITLE", m_list.get(position).getXmlOptionName());
				intent.putExtra("POSITION", position);
				intent.putExtra("HM_DATA", (Serializable) mMutlHashMapList.getList().get(position));
				// These arrays stay null if the matching type list came back empty.
				intent.putExtra("ZONE_TYPES", m_zoneTypeSelectors);
				intent.putExtra("ALARM_TYPES", m_alarmTypeSelectors);
				intent.setClass(SettingZoneAreaActivity.this, SettingSingleZoneAreaActivity.class);
				// The row position is also the request code, which onActivityResult falls back on
				// when the result has no POSITION extra.
				startActivityForResult(intent, position);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});

		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_bIsActivityFinished = true;
				SettingZoneAreaActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);

		m_stZoneTypes = new StructSettingListString();
		m_stVoiceTypes = new StructSettingListString();

		// Starts the chain with the first zone-type page at offset 0; the zone list itself is
		// requested only after both type lists are complete.
		NetManage.getSingleton().reqListbyName(m_handler, 0, "GetZoneType");
		m_bIsLoading = true;
		m_s32ReqCnt = 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			int position = data.getIntExtra("POSITION", requestCode);
			HashMap<String, String> hashMap = (HashMap<String, String>) data.getSerializableExtra("HM_DATA");
			mMutlHashMapList.getList().set(position, hashMap);
			// Only the Name value is displayed, so the row text is refreshed from the edited map.
			m_list.get(requestCode).setXmlVal(hashMap.get("Name"));
			m_simpleTextAdapter.notifyDataSetChanged();
		}
	}

	private void processZone(StructDocument stDocument) {
		// A null parse result ends loading for the whole list and leaves the existing rows
		// unchanged.
		StructMutilList onlineUserInfos = XmlDevice.parseMultilList(stDocument.getDocument(), GET_NAME);
		if (onlineUserInfos == null) {
			m_lvSettingZone.finishAllLoading();
			return;
		}

		for (int i = 0; i < onlineUserInfos.getList().size(); i++)
		{
			HashMap<String, String> hashMap = (HashMap<String, String>) onlineUserInfos.getList().get(i);
			StructEditItemXml edit_Account = new StructEditItemXml();
			if (hashMap.containsKey("Name") && hashMap.get("Name") != null) {
				edit_Account.setXmlVal(hashMap.get("Name"));
			}
			// Numbering continues from the rows already loaded because the map list is counted
			// before this page is appended. For example, with 20 zones already held, the first new
			// row is numbered 21.
			edit_Account.setXmlOptionName(getString(R.string.zone_id)
					+ String.valueOf(mMutlHashMapList.getList().size() + 1 + i) + ":");
			edit_Account.setXmlLabel("Name");
			m_list.add(edit_Account);
		}
		mMutlHashMapList.getList().addAll(onlineUserInfos.getList());
		mMutlHashMapList.setTotal(onlineUserInfos.getTotal());
		mMutlHashMapList.setOffset(onlineUserInfos.getOffset());
		// The next page starts right after this one. For example, a reply with offset 20 and 20
		// items gives 40, and with a total of 50 another request is sent from 40.
		int totalItem = mMutlHashMapList.getOffset() + onlineUserInfos.getList().size();
		// At most five follow-up requests are sent per chain, so a large list loads in bursts and
		// the rest waits for the next pull.
		if (m_s32ReqCnt < 5 && totalItem < mMutlHashMapList.getTotal()) {
			NetManage.getSingleton().reqListbyName(m_handler, totalItem, GET_NAME);
			m_s32ReqCnt++;
			m_bIsLoading = true;
		} else {
			// The adapter is updated only when the chain stops, not after each page.
			m_simpleTextAdapter.updateData(m_list);
			m_lvSettingZone.finishLoading();
			m_bIsLoading = false;
			if (mMutlHashMapList.getTotal() == mMutlHashMapList.getList().size()) {
				m_lvSettingZone.finishAllLoading();
			}
		}
	}

	private void processZoneType(StructDocument stDocument) {
		StructSettingListString listString = XmlDevice.parseGetListType(stDocument.getDocument(), "GetZoneType");
		if (listString == null) {
			return;
		}
		// Pages accumulate across replies; isReqContinue decides whether to request another page
		// from the offset the reply gives.
		m_stZoneTypes.getList().addAll(listString.getList());
		if (listString.isReqContinue()) {
			NetManage.getSingleton().reqListbyName(m_handler, listString.getOffset(), "GetZoneType");
		} else {
			// If the list is empty, the selectors stay unset. Otherwise the device's type strings
			// are matched against the short and full local arrays to get display strings.
			if (m_stZoneTypes.getList().size() > 0) {
				List<String> matchZoneTypes = StringUtil.matchLocalStr(m_stZoneTypes.getList(), m_zoneTypeLocalShort,
						m_zoneTypeLocal);
				m_zoneTypeSelectors = new String[matchZoneTypes.size()];
				matchZoneTypes.toArray(m_zoneTypeSelectors);
			}

			// Voice types are requested only after zone types finish, so just one type request is
			// pending at a time.
			NetManage.getSingleton().reqListbyName(m_handler, 0, "GetVoiceType");
		}
	}

	private void processVoiceType(StructDocument stDocument) {
		StructSettingListString listString = XmlDevice.parseGetListType(stDocument.getDocument(), "GetVoiceType");
		if (listString == null) {
			return;
		}
		m_stVoiceTypes.getList().addAll(listString.getList());
		if (listString.isReqContinue()) {
			NetManage.getSingleton().reqListbyName(m_handler, listString.getOffset(), "GetVoiceType");
		} else {
			if (m_stVoiceTypes.getList().size() > 0) {
				List<String> matchZoneTypes = StringUtil.matchLocalStr(m_stVoiceTypes.getList(), m_alarmTypeLocalShort,
						m_alarmTypeLocal);
				m_alarmTypeSelectors = new String[matchZoneTypes.size()];
				matchZoneTypes.toArray(m_alarmTypeSelectors);
			}

			// Finishing the voice types starts the first zone page and marks loading, so onLoad
			// does not send a duplicate request.
			NetManage.getSingleton().reqListbyName(m_handler, 0, GET_NAME);
			m_bIsLoading = true;
		}
	}

	@Override
	public void onLoad(final PullableLoadMoreListView pullToRefreshView) {
		// 加载更多
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int totalItem = mMutlHashMapList.getList().size();
				if (!m_bIsLoading && totalItem < mMutlHashMapList.getTotal()) {
					NetManage.getSingleton().reqListbyName(m_handler, totalItem, GET_NAME);
					m_bIsLoading = true;
					m_s32ReqCnt = 0;
				} else if (m_bIsLoading) {
					// A request is already pending, so only the footer switches to state 1; that
					// request's reply will finish the loading.
					m_lvSettingZone.changeState(1);
				} else {
					m_lvSettingZone.finishLoading();
					m_bIsLoading = false;
				}
			}
		}.sendEmptyMessageDelayed(0, 1);
	}

}
