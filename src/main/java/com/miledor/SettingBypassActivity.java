/*
 * Shows a pageable list of integer values fetched from the device under the "GetByWay" label, and
 * lets the user change one row at a time. onLoad sends a page request. m_handler passes each list
 * reply to processXmlGetData, which adds the values to m_listByway for the adapter and may request
 * one more page on its own. A tap reported by the adapter callback sends a "SetByWay" request, and
 * a successful reply flips the check state of the row at the returned position. The flags
 * m_isSetting, m_bIsLoading, m_isFirstLoad and m_s32ReqCnt are shared by these paths: they allow
 * one set request at a time and pace the page requests.
 */
package com.miledor;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.MaSettingZoneBypassAdapter;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.PullableLoadMoreListView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructMuxList;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingBypassActivity extends MaBaseActivity implements PullableLoadMoreListView.OnLoadListener{
	private ImageView m_ivLoadingView;
	private AnimationDrawable m_animLoad;
	private LinearLayout m_llPullHeadView;
	private PullableLoadMoreListView m_lvZoneBypass;
	/**
	 * True while a page request is outstanding, so onLoad only shows the list's loading state
	 * instead of asking again.
	 */
	private boolean m_bIsLoading;
	/**
	 * Stays false until onLoad has sent its first request, so the first onLoad call goes straight
	 * to a request even though m_bIsLoading starts true.
	 */
	private boolean m_isFirstLoad;
	/**
	 * Counts the extra pages processXmlGetData has requested since the last onLoad request, and is
	 * capped at one.
	 */
	private int m_s32ReqCnt;
	private String GetBypassLabel = "GetByWay";
	private String secondLabel = "Host";
	/**
	 * Collects the raw strings, the total and the offset from each parsed page reply; its list
	 * size is the offset onLoad asks from next.
	 */
	private StructMuxList mMuxData = new StructMuxList();
	List<Integer> m_listByway = new ArrayList<Integer>();
	MaSettingZoneBypassAdapter m_zoneBypassAdapter;
	private boolean m_isSetting;//正在设置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_isSetting = false;
		setContentView(R.layout.activity_setting_pullable_list);
		m_llPullHeadView = (LinearLayout) findViewById(R.id.ll_pull_head);
	
		View view = LayoutInflater.from(this).inflate(R.layout.item_setting_bypass_head, null);
		m_llPullHeadView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();

		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.ctrl_zone_bypass));
		m_lvZoneBypass = (PullableLoadMoreListView) this.findViewById(R.id.lv_list);
		 
		this.findViewById(R.id.btn_save).setVisibility(View.INVISIBLE);
 
		m_zoneBypassAdapter = new MaSettingZoneBypassAdapter(this, m_listByway);
		m_lvZoneBypass.setAdapter(m_zoneBypassAdapter);
		m_lvZoneBypass.setOnLoadListener(this);
		
		m_zoneBypassAdapter.setCallBackListener(new CallBackListener() {
			
			@Override
			public void onVideoCallBack(int s32Arg1, int s32Arg2, String str) {
				// Only code 0 sends a request. The m_isSetting guard drops taps while a set reply
				// is pending, and either the SetByWay reply or the timeout message clears it.
				if(s32Arg1==0){
					if(m_isSetting==false)//未设置状态才能操作
					{
						NetManage.getSingleton().reqSettingByway(m_handler, s32Arg2,str);
						m_isSetting = true;//正在设置
						changeState(1);
					}
				}
				
			}
		});
 
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Marks the screen finished so m_handler drops replies that arrive after back is
				// pressed.
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		 m_bIsLoading = true;
		 m_s32ReqCnt=0;
		 m_isFirstLoad = false;
 
	}

	private Handler m_handler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			
			if(m_bIsActivityFinished == true){
				return false;
			}
			
			switch(msg.what){
				case 41222:
					changeState(0);
					
					StructDocument structDocument = (StructDocument)msg.obj;
					if(structDocument == null){
						return false;
					}
					
					if(structDocument.getLabel() == null){
						break;
					}
					
					if(structDocument.getLabel().equals(GetBypassLabel)){
						processXmlGetData(structDocument);
					}
					else if(structDocument.getLabel().equals("SetByWay")){
						// A SetByWay reply that arrives with no pending set is ignored.
						if(m_isSetting==false)break;
						m_isSetting = false;
						HashMap<String, String> xml = XmlDevice.parseThird(structDocument.getDocument());
						// An Err result of "00" counts as success; any other result, including a
						// missing one, shows the failure toast.
						if(XmlDevice.getLabelResult(xml.get("Err"))!=null&&XmlDevice.getLabelResult(xml.get("Err")).equals("00")){
							if(xml.containsKey("Pos")==true&&xml.get("Pos")!=null){
								int index = XmlDevice.getS32Value(xml.get("Pos"));
								int v= m_zoneBypassAdapter.getList().get(index);
								// Example: Pos 3 with a stored value of 5 gives 5&4 = 4, so b is
								// true and updateCheckStatus(3, false) is called; a value of 1
								// gives 0 and passes true.
								boolean b = ((v&4)==4);
								m_zoneBypassAdapter.updateCheckStatus(index, !b);
								m_zoneBypassAdapter.notifyDataSetChanged();
							}
						}
						else{
							UiUtil.showToastTips(R.string.all_ctrl_fail);
						}
					}
					
					break;
					
				// Handled as a timeout: it clears both in-flight flags and ends the list's loading
				// state, so a new set or load can start.
				case 12287:
					changeState(0);
					
					UiUtil.showToastTips(R.string.all_network_timeout);
					m_isSetting = false;
					m_bIsLoading = false;
					m_lvZoneBypass.finishLoading();
					break;
					
				default:
					Log.e(TAG, "CMD = " + msg.what);
					break;
			}
			
			return false;
		}
		
	}); 

	/**
	 * 0 stops and hides the loading icon, 1 shows and starts it, and other values do nothing.
	 */
	private void changeState(int state){
		switch(state){
			case 0:
				m_animLoad.stop();
				m_ivLoadingView.setVisibility(View.INVISIBLE);
				break;
				
			case 1:
				m_ivLoadingView.setVisibility(View.VISIBLE);
				m_animLoad.start();
				break;
				
		} 
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onLoad(PullableLoadMoreListView pullLoadMoreListView) {
		// The check is posted with a 1 ms delay, so it runs on a later pass of the message loop
		// rather than inside the list's callback.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int size = mMuxData.getmListStringData().size();
				
				// After the first request, a load is skipped when a request is outstanding or the
				// stored count has reached the total. Otherwise the next page is requested from
				// the stored count and the extra-page counter is reset. Example: with 20 of 25
				// stored and nothing loading, it requests from offset 20.
				if((m_isFirstLoad)&&((m_bIsLoading ==true)||size >= mMuxData.getTotal())){
					if(m_bIsLoading ==true){
						m_lvZoneBypass.changeState(1);
						
					}
					else{
						m_lvZoneBypass.finishLoading();
						m_bIsLoading = false;
					}
				}
				else{
					NetManage.getSingleton().reqListbyName(m_handler, size,GetBypassLabel);
					m_bIsLoading = true;
					m_s32ReqCnt=0;
					m_isFirstLoad = true;
				}
			}
		};

		handler.sendEmptyMessageDelayed(0, 1);
	}
	

	private void processXmlGetData(StructDocument doc){		 
		StructMuxList muxData =XmlDevice.parseListDataThirdLabel(doc.getDocument(), secondLabel, GetBypassLabel);
		if(muxData == null){
			m_lvZoneBypass.finishAllLoading();
			return;
		}
		
		// A reply at offset 0 starts the row list afresh.
		if(muxData.getOffset() == 0){
			//第一次加载
			m_listByway.clear();
			m_zoneBypassAdapter.notifyDataSetChanged();
		}
		
		if(muxData.getmListStringData()!=null){
			List<String> lv = muxData.getmListStringData();
			for(int i=0;i<lv.size();i++)
			{
				// An entry whose conversion throws is left out, and the loop goes on.
				try{
					int v = XmlDevice.getS32Value(lv.get(i));
					m_listByway.add(v);
				}
				catch(Exception e){
					
				}
			}
		}
	
		mMuxData.getmListStringData().addAll(muxData.getmListStringData());
		mMuxData.setTotal(muxData.getTotal());
		mMuxData.setOffset(muxData.getOffset());
 
		// Example: offset 0 with 10 entries and a total of 25 gives nextOffset 10, so page 10 is
		// requested at once. That reply gives 20, but the counter is now 1, so loading stops and
		// waits for the next onLoad.
		int nextOffset = muxData.getmListStringData().size() + muxData.getOffset();
		
		if(m_s32ReqCnt<1 && nextOffset<muxData.getTotal()){
			NetManage.getSingleton().reqListbyName(m_handler, nextOffset,GetBypassLabel);
			m_s32ReqCnt++;
			m_bIsLoading = true;
		}
		else{

			m_bIsLoading = (false);
			m_lvZoneBypass.finishLoading();

			m_zoneBypassAdapter.notifyDataSetChanged();
			
			// finishAllLoading is called only when the stored count equals the total; with 20 of
			// 25 stored, more can still be pulled.
			if(mMuxData.getTotal() == mMuxData.getmListStringData().size()){	
				m_lvZoneBypass.finishAllLoading();
			}
		}
 
	}
}
