/*
 * Lists the panel's overlap zone groups and opens one in SettingSingleZoneGroupActivity when its
 * row is tapped. No request is sent at creation: the first onLoad call from the pull-to-load list
 * requests GetOverlapZone from offset 0. Replies on m_handler then append rows and may chain
 * follow-up pages. m_stSettingZoneGroup keeps the raw maps at the same indexes as the rows in
 * m_list, and an edited map returned by the group editor replaces the entry at its position.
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
import android.widget.Toast;

import com.activity.MaBaseActivity;
import com.miledor.adapter.MaSimpleEditAdapter;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructMutilList;
import com.tech.xml.XmlDevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingZoneGroupActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener {

	private PullableLoadMoreListView m_lvSettingZone;
	private List<StructEditItem> m_list;
	private Button m_btnSave;
	/**
	 * Raw group maps, plus the total and offset reported by the latest reply.
	 */
	private StructMutilList m_stSettingZoneGroup;
	private int m_s32ReqCnt;
	private boolean m_bIsLoading;
	/**
	 * Stays false until the first onLoad call, which requests a page whatever the loading state or
	 * total.
	 */
	private boolean m_isFirstLoad;

	private MaSimpleEditAdapter m_simpleTextAdapter;

	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			if (m_bIsActivityFinished) {
				return false;
			}
			switch (msg.what) {
			case 41222: {
				StructDocument stDocument = (StructDocument) msg.obj;
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
				// Only GetOverlapZone replies are handled; documents with other labels fall
				// through to the break.
				if(stDocument.getLabel()!=null&&stDocument.getLabel().equals("GetOverlapZone")){
					StructMutilList onlineUserInfos = XmlDevice.parseMultilList(stDocument.getDocument(), "GetOverlapZone");
					// A null parse result ends loading for the list and leaves the existing rows
					// as they are.
					if (onlineUserInfos == null) {
						m_lvSettingZone.finishAllLoading();
						return false;
					}

					for (int i = 0; i < onlineUserInfos.getList().size(); i++)
					{
						// Rows are numbered from the groups already held. For example, with 10
						// held, this page's first row is 11. Type 9 is what makes a row open the
						// editor when clicked.
						StructEditItem edit_Account = new StructEditItem(getString(R.string.relation_zone_group)
												+ String.valueOf(m_stSettingZoneGroup.getList().size() + 1 + i) + ":", "", 9);
						m_list.add(edit_Account);
					}
					m_stSettingZoneGroup.getList().addAll(onlineUserInfos.getList());
					m_stSettingZoneGroup.setOffset(onlineUserInfos.getOffset());
					m_stSettingZoneGroup.setTotal(onlineUserInfos.getTotal());
					// Follow-up pages are requested at most five times per chain, while the held
					// count plus the reply's offset is below the total; each follow-up starts at
					// the held count.
					if (m_s32ReqCnt < 5&&m_stSettingZoneGroup.getList().size()+m_stSettingZoneGroup.getOffset()<
							m_stSettingZoneGroup.getTotal()) {
						NetManage.getSingleton().reqListbyName(m_handler, m_stSettingZoneGroup.getList().size(), "GetOverlapZone");
						m_s32ReqCnt++;
						m_bIsLoading = true;
					} else {
						// When no groups are held at all, the adapter is not refreshed.
						if(m_stSettingZoneGroup.getList().size()>0){
							m_simpleTextAdapter.updateData(m_list);
							m_simpleTextAdapter.notifyDataSetChanged();
							m_lvSettingZone.finishLoading();
							m_bIsLoading = false;
							// Equal counts mean every group is held, so the list is told that no
							// more pages exist.
							if (m_stSettingZoneGroup.getTotal() == m_stSettingZoneGroup.getList().size()) {
								m_lvSettingZone.finishAllLoading();
							}
						}
					}
				}
				break;
			}
			// On this timeout code a toast is shown and loading is cleared, so a later pull can
			// try again.
			case 12287:
				Toast.makeText(SettingZoneGroupActivity.this, getString(R.string.all_network_timeout),
						Toast.LENGTH_SHORT).show();
				m_lvSettingZone.finishLoading();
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
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getString(R.string.relation_zone));

		m_lvSettingZone = (PullableLoadMoreListView) findViewById(R.id.lv_list);
		m_list = new ArrayList<StructEditItem>();
		m_simpleTextAdapter = new MaSimpleEditAdapter(SettingZoneGroupActivity.this, m_list);
		m_lvSettingZone.setAdapter(m_simpleTextAdapter);
		m_lvSettingZone.setOnLoadListener(this);
		m_lvSettingZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Only rows of type 9 open the editor, and every row built in the handler uses 9.
				if(m_list.get(position).getM_type()==9){
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_list.get(position).getTitle());
					intent.putExtra("POSITION", position);
					intent.putExtra("HM_DATA", (Serializable) m_stSettingZoneGroup.getList().get(position));
					intent.setClass(SettingZoneGroupActivity.this, SettingSingleZoneGroupActivity.class);
					// The position is also the request code, which serves as the fallback when the
					// result has no POSITION extra.
					startActivityForResult(intent, position);
				}
			}
		});

		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_bIsActivityFinished = true;
				SettingZoneGroupActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);
		
		m_bIsLoading =false;
		m_s32ReqCnt = 0;

		m_stSettingZoneGroup = new StructMutilList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			int position = data.getIntExtra("POSITION", requestCode);
			HashMap<String, String> hashMap = (HashMap<String, String>) data.getSerializableExtra("HM_DATA");
			// Row titles come only from the index, so refreshing the adapter redraws the same
			// text; only the stored map changes.
			m_stSettingZoneGroup.getList().set(position, hashMap);
			m_simpleTextAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoad(final PullableLoadMoreListView pullToRefreshView) {
		// 加载更多
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Because && binds tighter than ||, a request is sent on the first load, or later
				// only when idle and fewer groups are held than the total.
				if (!m_isFirstLoad||!m_bIsLoading&&m_stSettingZoneGroup.getList().size()<m_stSettingZoneGroup.getTotal()) {
					NetManage.getSingleton().reqListbyName(m_handler,m_stSettingZoneGroup.getList().size(), "GetOverlapZone");
					m_bIsLoading = true;
					m_s32ReqCnt = 0;
					m_isFirstLoad = true;
				}else{
					if (m_bIsLoading) {
						// A reply is still pending, so only the footer state changes.
						m_lvSettingZone.changeState(1);
					} else {
						m_lvSettingZone.finishLoading();
						m_bIsLoading = false;
					}
				} 
			}
		}.sendEmptyMessageDelayed(0, 1);
	}

}
