/*
 * Lists the device's alarm event types, which it fetches page by page with "GetEvents" requests
 * into a pull-to-load-more list. Each accepted reply appends its CIDs to m_stAlarmEventTypes and
 * copies that reply's offset, continue flag and total. After one initial request, up to six
 * follow-up pages are requested automatically. Only when that chain stops are all collected CIDs
 * turned into display names through AlarmDefined.ALARM and the rows rebuilt. m_bIsLoading marks an
 * outstanding request, and onLoad checks it before asking for more. Tapping a row opens
 * SettingSingleAlarmInfoActivity with the CID at the same position.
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
import com.miledor.adapter.MaSimpleEditAdapter;
import com.database.AlarmDefined;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.struct.StructSettingListString;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingAlarmInfoActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener
{

	private PullableLoadMoreListView m_lvAlarmEvents;

	/**
	 * Accumulates CIDs across pages; its index matches the row position because every CID gets
	 * exactly one row.
	 */
	private StructSettingListString m_stAlarmEventTypes;
	private List<String> m_listEventNames;

	private MaSimpleEditAdapter m_simpleTextAdapter;
	private List<StructEditItem> m_listEvent;

	private Button m_btnSave;
	
	/**
	 * Counts automatic follow-up requests in the current chain. It stops at 6 and is reset to 0 by
	 * onLoad.
	 */
	private int m_s32ReqCnt;
	/**
	 * True while a GetEvents request is outstanding.
	 */
	private boolean m_bIsLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pullable_list);
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.alarm_system));

		m_lvAlarmEvents = (PullableLoadMoreListView) findViewById(R.id.lv_list);
		m_lvAlarmEvents.setOnLoadListener(this);
		m_listEvent = new ArrayList<StructEditItem>();
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_listEvent);
		m_lvAlarmEvents.setAdapter(m_simpleTextAdapter);

		m_lvAlarmEvents.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// type 9 items open the single event settings
				if (m_listEvent.get(position).getM_type() == 9)
				{
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_listEvent.get(position).getTitle());
					// This relies on the rows having been rebuilt one per CID, in the same order
					// as m_stAlarmEventTypes.
					intent.putExtra("CID", m_stAlarmEventTypes.getList().get(position));
					intent.setClass(SettingAlarmInfoActivity.this, SettingSingleAlarmInfoActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_bIsActivityFinished = true;
				SettingAlarmInfoActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		m_btnSave = (Button)findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);
		// The first page is requested from offset 0.
		NetManage.getSingleton().reqListbyName(m_handler, 0, "GetEvents");
		
		m_stAlarmEventTypes = new StructSettingListString();
		m_listEventNames = new ArrayList<String>();
		m_bIsLoading = true;
		m_s32ReqCnt = 0;

	}

	private Handler m_handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));

			if (m_bIsActivityFinished)
				return false;

			switch (msg.what)
			{
			case 12287: // 请求超时
				UiUtil.showToastTips(R.string.all_network_timeout);
				// Clearing the flag lets a later pull retry the request.
				m_lvAlarmEvents.finishLoading();
				m_bIsLoading = false;
				break;
			case 41222:
				StructDocument stDocument = (StructDocument) msg.obj;
				if( stDocument == null || stDocument.getLabel() == null )
				{
					return false;
				}
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel()  );
				if( stDocument.getLabel().equals( "GetEvents" ) )
				{
					StructSettingListString stResultEventList = XmlDevice.parseGetListType(stDocument.getDocument(), "GetEvents");
					// A reply that fails to parse is treated as the end of the list.
					if(stResultEventList == null)
					{
						m_lvAlarmEvents.finishAllLoading();
					}
					else
					{
						// If the server wants to continue but more CIDs are already held than the
						// reply's offset, this page is dropped and the request is repeated from
						// that offset. For example, with 20 held and offset 10, the request starts
						// again at 10.
						if( stResultEventList.isReqContinue() == true  && m_stAlarmEventTypes.getList().size() > stResultEventList.getOffset() )
						{
							NetManage.getSingleton().reqListbyName(m_handler, stResultEventList.getOffset(), "GetEvents");
						}
						else
						{
					
							m_simpleTextAdapter.updateData(m_listEvent);
							m_simpleTextAdapter.notifyDataSetChanged();
							m_stAlarmEventTypes.getList().addAll(stResultEventList.getList());
							m_stAlarmEventTypes.setReqContinue(stResultEventList.isReqContinue());
							m_stAlarmEventTypes.setOffset(stResultEventList.getOffset());
							m_stAlarmEventTypes.setTotal(stResultEventList.getTotal());
							
							
							// The next page is requested while fewer than six follow-ups have been
							// made. The rows below are rebuilt only once this chain stops.
							if(m_s32ReqCnt < 6 && stResultEventList.isReqContinue() )
							{
								NetManage.getSingleton().reqListbyName(m_handler, stResultEventList.getOffset(), "GetEvents");
								++m_s32ReqCnt;
								m_bIsLoading = true;
							}
							else if( m_stAlarmEventTypes.getList().size() > 0 )
							{
								m_listEventNames.clear();
								// Names are rebuilt for every collected CID, not just the new
								// page.
								for (int i = 0; i <  m_stAlarmEventTypes.getList().size(); i++)
								{
									String strCid = m_stAlarmEventTypes.getList().get(i);
									try
									{
										// An unknown or null CID, or a failed getString, falls
										// back to the raw CID, so no CID loses its row.
										if( strCid != null && AlarmDefined.ALARM.get(strCid) != null)
										{
											m_listEventNames.add(getString(AlarmDefined.ALARM.get(strCid)));
										}
										else
										{
											m_listEventNames.add(strCid);
										}
									}catch( Exception e )
									{
										e.printStackTrace();
										m_listEventNames.add(strCid);
									}
								}
								m_listEvent.clear();
								for (int i = 0; i < m_listEventNames.size(); i++)
								{
									StructEditItem item = new StructEditItem((String) m_listEventNames.get(i), "", 9);
									m_listEvent.add(item);
								}
					
								m_simpleTextAdapter.updateData(m_listEvent);
								m_simpleTextAdapter.notifyDataSetChanged();
								
								m_lvAlarmEvents.finishLoading();
								m_bIsLoading = false;
								
								// Once the held count equals the reported total, further loading
								// is switched off.
								if(m_stAlarmEventTypes.getTotal() == m_stAlarmEventTypes.getList().size())
								{
									m_lvAlarmEvents.finishAllLoading();
								}
							}
							
						}
						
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoad(PullableLoadMoreListView listView)
	{
		// The check runs from a message posted to this thread's queue 1 ms later, rather than
		// inside the callback.
		new Handler()
		{
			public void handleMessage(android.os.Message msg)
			{
				// A new request is sent only when idle, fewer CIDs are held than the total, and
				// the last reply asked to continue. Resetting the count allows another six
				// automatic follow-ups.
				if( m_bIsLoading == false && m_stAlarmEventTypes.getList().size() < m_stAlarmEventTypes.getTotal() && m_stAlarmEventTypes.isReqContinue()  )
				{
					NetManage.getSingleton().reqListbyName(m_handler,m_stAlarmEventTypes.getOffset(), "GetEvents");
					m_bIsLoading = true;
					m_s32ReqCnt = 0;
				}
				else if( m_bIsLoading )
				{
					m_lvAlarmEvents.changeState( 1 );
				}
				else
				{
					// There is nothing more to fetch, so the pull indicator is closed.
					m_lvAlarmEvents.finishLoading();
					m_bIsLoading = false;
				}
			};
		}.sendEmptyMessageDelayed(0, 1);
	}

}
