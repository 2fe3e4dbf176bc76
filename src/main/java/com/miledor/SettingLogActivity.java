/*
 * Shows a paged list of log entries fetched from the device. Nothing is requested in onCreate; the
 * first request is sent when the list calls onLoad. Each reply reaches m_handler as a document
 * labelled "GetLog", and processGetLog turns its entries into rows. processGetLog then chains up
 * to five more requests from the next offset before handing all rows to the adapter in one update.
 * The flags m_bIsLoading, m_s32ReqCnt and m_isFirstLoad are shared by onLoad and the handler to
 * decide when a new request may be sent.
 */
package com.miledor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.struct.StructMutilHashMapList;
import com.tech.struct.StructMutilList;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日志界面,用户加载已接报警显示在这个界面
 */
public class SettingLogActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener{
	
	private PullableLoadMoreListView	m_lvSettingLog;					//日志显示界面
	private AdapterSetting				m_simpleTextAdapter;			//日志适配器
	private LinearLayout				m_llPullHeadView;				//头部
	private List<StructEditItemXml>		m_list;							//日志列表
	/**
	 * Collects every entry received so far, with the total and offset from the latest reply; its
	 * list size is the offset onLoad asks from next.
	 */
	private StructMutilHashMapList		mMutlHashMapList;				//获取报警日志
	private boolean						m_bIsLoading;					//开始加载
	private static final String			GET_NAME = "GetLog";			//获取日志名字
	/**
	 * Counts requests chained by processGetLog since the last onLoad, which resets it to 0;
	 * chaining stops once it reaches 5.
	 */
	private int							m_s32ReqCnt;					//请求次数
	/**
	 * Stays false until onLoad sends its first request, so that first call requests no matter what
	 * m_bIsLoading says.
	 */
	private boolean						m_isFirstLoad;					//初次加载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pullable_list);
		
		m_llPullHeadView = (LinearLayout)findViewById(R.id.ll_pull_head);
		View topView = LayoutInflater.from(this).inflate(R.layout.item_setting_logs_head, null);
		m_llPullHeadView.addView(topView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		((TextView)findViewById(R.id.tv_title)).setText(this.getString(R.string.setting_log));
		findViewById(R.id.ll_head_title).setVisibility(View.VISIBLE);
		
		m_lvSettingLog = (PullableLoadMoreListView)findViewById(R.id.lv_list);
		
		((Button)findViewById(R.id.btn_save)).setVisibility(View.INVISIBLE);
		
		mMutlHashMapList = new StructMutilHashMapList();
		
		m_list = new ArrayList<StructEditItemXml>();
		
		m_simpleTextAdapter = new AdapterSetting(this, m_list);
		m_lvSettingLog.setAdapter(m_simpleTextAdapter);
		m_lvSettingLog.setOnLoadListener(this);
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			}
		});
		
		// The first onLoad ignores this true value because m_isFirstLoad is still false.
		m_bIsLoading = true;
		m_s32ReqCnt = 0;
		m_isFirstLoad = false;

	}

	private Handler m_handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {

			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
		
			// Replies that arrive after the back button set the finished flag are dropped without
			// touching the views.
			if(!m_bIsActivityFinished)
			{
				switch (msg.what) 
				{
					case 41222:			//转发 			
						StructDocument stDocument = (StructDocument)msg.obj;
						Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
						// Replies carrying any other label, or no label, are ignored here.
						if(stDocument.getLabel()!=null && stDocument.getLabel().equals(GET_NAME))
						{
							processGetLog(stDocument);
						}
						
					break;
						case 12287:			//网络超时
							Toast.makeText(SettingLogActivity.this, getString(R.string.all_network_timeout),
									Toast.LENGTH_SHORT).show();
							// Ending the load and clearing m_bIsLoading lets a later pull send a
							// fresh request.
							m_lvSettingLog.finishLoading();
							m_bIsLoading = false;
							break;
					default:
						Log.e(TAG,"CMD = "+msg.what);
					break;
				}
			}
			return false;
		}
	});
	
	// 处理获取日志
	private void processGetLog(StructDocument doc) {
		StructMutilList structMutilList = XmlDevice.parseMultilList(doc.getDocument(), GET_NAME);

		if (structMutilList == null) {
			// An unparsable reply marks the list as fully loaded, so it stops offering more.
			m_lvSettingLog.finishAllLoading();
			return;
		}
		for(int i=0;i<structMutilList.getList().size();i++)
		{
			HashMap<String,String> map = (HashMap<String,String>)structMutilList.getList().get(i);
			StructEditItemXml info = new StructEditItemXml();
			// Each entry becomes a row of type 19 whose labels come straight from the parsed map.
			info.setType(19);
			info.setMapLabel(map);
			m_list.add(info);

		}
		mMutlHashMapList.getList().addAll(structMutilList.getList());
		mMutlHashMapList.setTotal(structMutilList.getTotal());
		mMutlHashMapList.setOffset(structMutilList.getOffset());
		// This is the offset just past this page; for example, offset 20 with 10 entries and total
		// 50 gives 30, so another request starts at 30.
		int index = structMutilList.getList().size() + structMutilList.getOffset();
		if(m_s32ReqCnt<5&&index<structMutilList.getTotal())
		{
			NetManage.getSingleton().reqListbyName(m_handler,index, GET_NAME);
			m_s32ReqCnt++;
			m_bIsLoading = true;
		}
		else
		{
			// Rows reach the adapter only once the chain stops, either at five requests or when
			// the total is reached.
			m_simpleTextAdapter.updateData(m_list);
			m_lvSettingLog.finishLoading();
			m_bIsLoading = false;
			// With total 50 and 50 entries held, no further loads are offered.
			if(mMutlHashMapList.getTotal()==mMutlHashMapList.getList().size())
				m_lvSettingLog.finishAllLoading();
		}
	}
	
	@Override
	public void onLoad(PullableLoadMoreListView pullToRefreshLayout) 
	{
		// 加载更多
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int size = mMutlHashMapList.getList().size();
				// && binds tighter than ||, so a request goes out on the first load, or when idle
				// with fewer entries than the total. Otherwise an ongoing load keeps the list in
				// state 1, and an idle, complete list ends loading.
				if(!m_isFirstLoad||!m_bIsLoading&&size<mMutlHashMapList.getTotal())
				{
					NetManage.getSingleton().reqListbyName(m_handler, size,GET_NAME);
					m_bIsLoading = true;
					m_s32ReqCnt = 0;
					m_isFirstLoad = true;
				}
				else
				{
					if(m_bIsLoading)
						m_lvSettingLog.changeState(1);
					else
					{
						m_lvSettingLog.finishLoading();
						m_bIsLoading = false;
					}
				}
			}
		}.sendEmptyMessageDelayed(0, 1);
	
	}

	

}
