/*
 * Shows the device's RFID card list in a pull-to-load list and opens a per-card editor when a row
 * is tapped. At startup the "GetRfidType" list is requested page by page through m_handler. Once
 * that list is complete, its names are matched to local strings for the editor, and only then is
 * "GetRfid" requested from offset 0. Each "GetRfid" reply appends records to m_stSettingRfid and
 * rows to m_list, and can chain up to eight more requests before the rows reach the adapter.
 * onLoad resumes from the current record count and checks m_bIsLoading so it does not start a
 * second record request while one is running.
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

public class SettingRfidActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener {
	/**
	 * Set once the stored record count equals the reported total. The next type-list reply that
	 * reaches the append branch then empties the displayed rows before refilling them.
	 */
	private boolean m_isRecvFinished;
	private int mCurrentReqOffset;
	private boolean m_bIsLoading;
	private PullableLoadMoreListView m_lvSettingRfid;
	private AdapterSetting m_simpleTextAdapter;
	private List<StructEditItemXml> m_list;
	private StructMutilHashMapList m_stSettingRfid;
	private StructSettingListString m_stRfidTypes;
	private Button m_btnSave;
	private String[] m_rfidTypeLocal, m_rfidTypeLocalShort;
	private String[] m_typeSelectors;
	/**
	 * Counts the "GetRfid" requests the handler has chained on its own since onCreate or the last
	 * onLoad fetch; the handler stops chaining at eight.
	 */
	private int m_s32ReqCnt;
	/**
	 * For each row in m_list, this holds the index of its record in m_stSettingRfid. The two
	 * differ once a record without a "Code" is skipped: if records 0 and 2 are shown, rows 0 and 1
	 * map to 0 and 2.
	 */
	private List<Integer> m_listRecordIndex = new ArrayList<Integer>();

	private android.os.Handler m_handler = new Handler(
			new Handler.Callback() {

				public boolean handleMessage(Message msg) {
					Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
					if (m_bIsActivityFinished) {
						return false;
					}
					switch (msg.what) {
					case 41222: // data received
						StructDocument stDocument = (StructDocument) msg.obj;
						Log.d(TAG, "stDocument.getLabel() = "
								+ stDocument.getLabel());
						if (stDocument.getLabel() != null
								&& stDocument.getLabel().equals("GetRfidType")) {
							StructSettingListString stResTypes = XmlDevice
									.parseGetListType(
											stDocument.getDocument(),
											"GetRfidType");
							if (stResTypes != null) {
								// When the reply asks to continue but the stored type count
								// already exceeds its offset, the list is left unchanged and the
								// same offset is requested again.
								if (stResTypes.isReqContinue()
										&& m_stRfidTypes.getList().size() > stResTypes
												.getOffset()) {
									NetManage
											.getSingleton()
											.reqListbyName(
													m_handler,
													stResTypes.getOffset(),
													"GetRfidType");
								} else {
									// After a complete record load, the displayed rows and their
									// index map are emptied and the flag is reset before the new
									// types are added.
									if (m_isRecvFinished) {
										m_list.clear();
										m_listRecordIndex.clear();
										m_isRecvFinished = false;
										m_simpleTextAdapter.notifyDataSetChanged();
									}
									m_stRfidTypes.getList().addAll(
											stResTypes.getList());
									if (stResTypes.isReqContinue()) {
										NetManage
												.getSingleton()
												.reqListbyName(
														m_handler,
														stResTypes.getOffset(),
														"GetRfidType");

									} else {
										// An empty type list means "GetRfid" is never requested,
										// so no records load.
										if (m_stRfidTypes.getList().size() > 0) {
											// The device type names and both local arrays go to
											// matchLocalStr. Its result becomes the selector array
											// sent to the editor as "FNC_TYPES".
											List<String> arrlist = StringUtil
													.matchLocalStr(
															m_stRfidTypes
																	.getList(),
															m_rfidTypeLocalShort,
															m_rfidTypeLocal);

											m_typeSelectors = new String[arrlist
													.size()];
											arrlist.toArray(m_typeSelectors);
											NetManage
													.getSingleton()
													.reqListbyName(m_handler,
															0, "GetRfid");
											m_bIsLoading = true;
											mCurrentReqOffset = 0;
										}
									}
								}
							}
						} else if (stDocument.getLabel() != null
								&& stDocument.getLabel().equals("GetRfid")) {
							StructMutilList stRfid = XmlDevice
									.parseMultilList(stDocument.getDocument(),
											"GetRfid");
							// A null parse result ends loading for good through finishAllLoading.
							if (stRfid == null) {
								m_lvSettingRfid.finishAllLoading();
							} else {
								// Row numbers continue from the records already held. With 10
								// stored, the reply's third entry (i = 2) is labelled 13 and
								// mapped to record index 12. Only entries with a non-null "Code"
								// get a row, but every entry is appended to m_stSettingRfid below.
								for (int i = 0; i < stRfid.getList().size(); i++) {
									@SuppressWarnings("unchecked")
									HashMap<String, String> hashmap = (HashMap<String, String>) stRfid
											.getList().get(i);
									if (hashmap.containsKey("Code")) {
										if (hashmap.get("Code") != null) {
											StructEditItemXml item = new StructEditItemXml();
											item.setXmlVal(hashmap.get("Code"));
											item.setXmlOptionName(getString(R.string.rfid_card_id)
													+ String.valueOf(
															m_stSettingRfid
																	.getList()
																	.size()
																	+ 1 + i)
													+ ":");
											item.setXmlLabel("Code");
											m_list.add(item);
											m_listRecordIndex.add(m_stSettingRfid
													.getList().size() + i);
										}
									}
								}
								m_stSettingRfid.getList()
										.addAll(stRfid.getList());
								m_stSettingRfid.setTotal(stRfid.getTotal());
								m_stSettingRfid.setOffset(stRfid.getOffset());

								// The next offset is the reply's offset plus its size. With a
								// total of 25 and pages of 10, offsets 0, 10 and 20 are fetched in
								// turn. After the third reply currentt is 25, so the chain stops,
								// and with 25 records stored finishAllLoading marks the end.
								int currentt = 0;
								currentt = stRfid.getList().size()
										+ stRfid.getOffset();
								if (m_s32ReqCnt < 8
										&& stRfid.getTotal() > currentt) {
									NetManage
											.getSingleton()
											.reqListbyName(m_handler, currentt,
													"GetRfid");
									m_s32ReqCnt++;
									m_bIsLoading = true;
									mCurrentReqOffset = currentt;
								} else {
									// The rows gathered over the whole chain reach the adapter in
									// this single call.
									m_simpleTextAdapter.updateData(m_list);
									m_lvSettingRfid.finishLoading();
									m_bIsLoading = false;
									// Only reaching the total ends loading for good. A chain
									// stopped by the eight-request cap leaves the rest for onLoad.
									if (m_stSettingRfid.getTotal() == m_stSettingRfid
											.getList().size()) {
										m_lvSettingRfid.finishAllLoading();
										m_isRecvFinished = true;
									}
								}
							}
						}
						break;
					case 12287: // request timed out
						UiUtil.showToastTips(R.string.all_network_timeout);
						// A timeout only releases the loading state, so the next onLoad can retry
						// from the current record count.
						m_lvSettingRfid.finishLoading();
						m_bIsLoading = false;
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
		((TextView) findViewById(R.id.tv_title))
				.setText(getString(R.string.setting_rfid));
		m_lvSettingRfid = (PullableLoadMoreListView) findViewById(R.id.lv_list);
		m_lvSettingRfid.setOnLoadListener(this);
		m_list = new ArrayList<StructEditItemXml>();
		m_simpleTextAdapter = new AdapterSetting(this, m_list);
		m_simpleTextAdapter.setIsNumberPage(true);
		m_lvSettingRfid.setAdapter(m_simpleTextAdapter);

		m_lvSettingRfid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("TITLE", m_list.get(position).getXmlOptionName());
				// The request code is the row position, while "POSITION" carries the record index,
				// so onActivityResult can update both lists. The type selectors stay null until
				// the type list has finished.
				int recordIndex = m_listRecordIndex.get(position);
				intent.putExtra("POSITION", recordIndex);
				intent.putExtra("HM_DATA",
						(Serializable) m_stSettingRfid.getList().get(recordIndex));
				intent.putExtra("FNC_TYPES", m_typeSelectors);
				intent.setClass(SettingRfidActivity.this,
						SettingSingleRfidActivity.class);
				startActivityForResult(intent, position);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});
		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);
		NetManage.getSingleton().reqListbyName(m_handler, 0, "GetRfidType");
		m_stRfidTypes = new StructSettingListString();
		m_stSettingRfid = new StructMutilHashMapList();
		m_rfidTypeLocal = getResources().getStringArray(R.array.RfidCarFunction);
		m_rfidTypeLocalShort = getResources().getStringArray(
				R.array.RfidCarFunctionShort);
		m_bIsLoading = true;
		m_s32ReqCnt = 0;
		mCurrentReqOffset = 0;
		m_isRecvFinished = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int position;
		// A cancelled editor leaves both lists unchanged.
		if (resultCode == RESULT_OK) {
			// The record index comes back in "POSITION" and falls back to the request code, which
			// is the row position. The returned map replaces the record, and its "Code" refreshes
			// the row at requestCode.
			position = data.getIntExtra("POSITION", requestCode);
			@SuppressWarnings("unchecked")
			HashMap<String, String> mdiaState = (HashMap<String, String>) data
					.getSerializableExtra("HM_DATA");
			m_stSettingRfid.getList().set(position, mdiaState);
			m_list.get(requestCode).setXmlVal(mdiaState.get("Code"));
			m_simpleTextAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoad(final PullableLoadMoreListView pullableList) {
		// The work is deferred by a 1 ms message on a Handler bound to the calling thread's
		// looper, not run inside the callback itself.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				int currentt = m_stSettingRfid.getList().size();
				// There are three cases. If idle with records still missing, a fetch starts from
				// the current count and the chain counter resets. If a fetch is running, the list
				// is switched to state 1. Otherwise every record is loaded and the load indicator
				// is closed.
				if (!m_bIsLoading && currentt < m_stSettingRfid.getTotal()) {
					NetManage.getSingleton().reqListbyName(m_handler, currentt,
							"GetRfid");
					m_bIsLoading = true;
					m_s32ReqCnt = 0;
					mCurrentReqOffset = currentt;
				} else if (m_bIsLoading) {
					m_lvSettingRfid.changeState(1);
				} else {
					m_lvSettingRfid.finishLoading();
					m_bIsLoading = false;
				}
			}
		};
		handler.sendEmptyMessageDelayed(0, 1);
	}
}
