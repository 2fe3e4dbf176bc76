/*
 * Shows an array of RealViewEx live-video views four to a page in a ViewPager, and sends play,
 * stop, record, snapshot, audio, PTZ and talk-back actions to the one selected view. The host must
 * call setReal before the view is created, because onCreateView and onActivityCreated read m_real.
 * onActivityCreated builds the pages, then ThreadAdd fills m_listViews and signals the handler,
 * which attaches the adapter and jumps to the page chosen by setSelect. m_s32Select indexes both
 * m_real and m_listStructSingleDev. m_bisCanOpenVideo holds one open-permit per page slot (index %
 * 4), which a page change resets at once and stopVideo resets after a delay.
 */
package com.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.AdapterVideo;
import com.android.FixedSpeedScroller;
import com.seldeto.manage.NetManage;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.custom.CallBackResultListener;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructSingleDev;
import com.util.UiUtil;
import com.view.RealViewEx;
import com.view.TalkBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MaMyMultiRealFragMent extends Fragment {
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	private RealViewEx[] m_real = null;
	private View[] m_viewReal;
	/**
	 * Example of the paging fields: with 10 channels, m_nPageFold is 2, m_nPageNums is 2, and
	 * there are three pages.
	 */
	private int m_s32Chs = 0;
	private int m_nPageFold = 0;/** 折叠页面个数*/
	private int m_nPageNums = 0;/**剩余通道最后一页个数*/
	private int m_nPage = 0;	/**当前页面*/
	/**
	 * Index into m_real of the view that has the border; every toolbar action targets this view.
	 */
	private int m_s32Select = 0;/**当前播放通道*/

	private GridView m_gridView; /**表单view*/
	private AdapterVideo m_adapterVideo; /**表单view的适配器*/
	private ViewPager m_ViewPager;
	private AdapterViewPager m_adapterViewPager;
	private List<View> m_listViews; //页面列表
	private FixedSpeedScroller m_FixedSpeedScroller;
	private LinearLayout m_layoutReal[]; /**实时视频播放位置*/
	private LinearLayout m_layoutVideo; /**view布局*/
	/**
	 * -1 means no pending selection. setSelect stores a channel here so that the page change it
	 * causes is not treated as a user swipe.
	 */
	private int m_nFirstSelect = -1;

	/**
	 * One flag per slot on a page. A slot's flag is cleared when a play starts there and set again
	 * on page change or by TimeTast, so one tap cannot start a second play in the same slot.
	 */
	private boolean[] m_bisCanOpenVideo;
	private boolean m_bIsLandScape = false;

	private LinearLayout m_layoutCtrl;

	private VideoCallBackIndexFragmentListener m_callBackListener;
	private CallBackResultListener m_listener;

	private int mPlayType;

	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fregment_ma_real, container,false);

		m_layoutVideo = (LinearLayout)view.findViewById(R.id.layout_video);
		m_gridView = (GridView)view.findViewById(R.id.gv_ch);

		m_layoutCtrl = (LinearLayout) view.findViewById(R.id.layout_ctrl);
		m_layoutCtrl.setVisibility(View.GONE);
		m_layoutArrow = (FrameLayout) view.findViewById(R.id.layout_arrow);
		m_layoutTools = (RelativeLayout) view.findViewById(R.id.layout_tool);
		m_tvAbout = (TextView) view.findViewById(R.id.tv_about);
		m_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// m_real must already be set by setReal, or m_real.length throws a NullPointerException.
		m_adapterVideo = new AdapterVideo(getActivity(), m_real.length);
		m_gridView.setAdapter(m_adapterVideo);
		return view;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");

		m_layoutCtrl.setVisibility(View.GONE);
		/** 手动打开播放*/
		m_bisCanOpenVideo = new boolean[4];
		for (int i = 0; i < m_bisCanOpenVideo.length; i++) {
			m_bisCanOpenVideo[i] = true;
		}
		m_listViews = new ArrayList<View>();
		m_ViewPager = new ViewPager(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		m_ViewPager.setLayoutParams(lp);
		m_adapterViewPager = new AdapterViewPager();
		m_layoutVideo.addView(m_ViewPager);
		// Replaces the pager's private mScroller field by reflection so page switches use
		// FixedSpeedScroller. If the field cannot be found, the exception is printed and the
		// default scroller stays.
		try {
			Field mScroller = null;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			m_FixedSpeedScroller = new FixedSpeedScroller(m_ViewPager.getContext(), new AccelerateInterpolator());
			mScroller.set(m_ViewPager, m_FixedSpeedScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// m_nPage still holds the page being left at this point. Unless the change came from
			// setSelect, every playing view on that page is stopped and all four permits are
			// reset. Example: with 6 channels, leaving page 1 (the partial last page) stops only
			// indexes 4 and 5.
			@Override public void onPageSelected(int arg0) {
				m_adapterVideo.setSelect(arg0);
				m_adapterVideo.notifyDataSetChanged();
				if(-1 == m_nFirstSelect){
					int s32Nums = 4;
					if (m_nPage==m_nPageFold){
						s32Nums = m_nPageNums;
					}else{
						s32Nums = 4;
					}
					for (int j = 0; j < s32Nums; j++) {
						if (m_real[m_nPage*4+j].isPlay()) {
							m_real[m_nPage*4+j].stopPlayReal();
						}
					}
					m_bisCanOpenVideo[0] = true;
					m_bisCanOpenVideo[1] = true;
					m_bisCanOpenVideo[2] = true;
					m_bisCanOpenVideo[3] = true;
				}
				else
				{
					// The first page change after setSelect is the jump to the selected page, so
					// it is consumed once without stopping anything.
					m_nFirstSelect = -1;
				}

				m_nPage = arg0;
				m_tvAbout.setText("  "+getString(R.string.all_ch) + (m_nPage*4+1) + " - " + (m_nPage*4+4));
			}

			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override public void onPageScrollStateChanged(int arg0) {
			}
		});
		/** 视图加载*/
		Map<Integer, Integer> realMap = new HashMap<Integer, Integer>();
		realMap.put(0, R.id.layout_video1);
		realMap.put(1, R.id.layout_video2);
		realMap.put(2, R.id.layout_video3);
		realMap.put(3, R.id.layout_video4);
		/** 每一页个布局填充*/
		if (0 == m_nPageNums) {
			m_viewReal = new View[m_nPageFold];
		} else {
			m_viewReal = new View[m_nPageFold + 1];
		}
		// Indexed by channel, so channel i sits on page i/4 in slot i%4.
		m_layoutReal = new LinearLayout[m_s32Chs];

		int realIndex = 0;
		for (int i = 0; i < m_nPageFold; i++) {
			m_viewReal[i] = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_video_four, null);

			m_layoutReal[4*i+0] = (LinearLayout) m_viewReal[i].findViewById(realMap.get(0));
			m_layoutReal[4*i+1] = (LinearLayout) m_viewReal[i].findViewById(realMap.get(1));
			m_layoutReal[4*i+2] = (LinearLayout) m_viewReal[i].findViewById(realMap.get(2));
			m_layoutReal[4*i+3] = (LinearLayout) m_viewReal[i].findViewById(realMap.get(3));

			m_layoutReal[4*i+0].addView(m_real[realIndex++], lp);
			m_layoutReal[4*i+1].addView(m_real[realIndex++], lp);
			m_layoutReal[4*i+2].addView(m_real[realIndex++], lp);
			m_layoutReal[4*i+3].addView(m_real[realIndex++], lp);
		}

		if (m_nPageNums != 0) {
			m_viewReal[m_nPageFold] = LayoutInflater.from(getActivity())
					.inflate(R.layout.view_video_four, null);
			// The partial last page fills only the slots that have a channel, found by i % 4. Its
			// other slots stay empty.
			for (int i = 4*m_nPageFold; i < m_real.length; i++) {
				m_layoutReal[i] = (LinearLayout) m_viewReal[m_nPageFold]
						.findViewById(realMap.get(i % 4));
				m_layoutReal[i].addView(m_real[i], lp);
			}
		}
		// Lets the handler ignore the page-list message if the view is destroyed before it
		// arrives.
		m_isViewCreated = true;
		new ThreadAdd().start();
	}

	/**
	 * Derives the paging counts from the array length and puts the border on index 0 only. Each
	 * view is removed from its old parent, because addView in onActivityCreated throws if a view
	 * already has one.
	 */
	public void setReal(RealViewEx[] real,int s32PlayType){
		m_real = real;
		mPlayType = s32PlayType;
		m_s32Chs = m_real.length;
		m_nPageFold = m_s32Chs / 4;
		m_nPageNums = m_s32Chs % 4;
		if(m_s32Chs > 0)
		{
			for (int i = 0; i < m_s32Chs; i++) {
				if(i == 0){
					m_real[i].setShowBorder(true);
				}
				else{
					m_real[i].setShowBorder(false);
				}
				m_real[i].setPtzCtrl(false);
				if(null != m_real[i].getParent()){
					((ViewGroup)m_real[i].getParent()).removeView(m_real[i]);
				}
			}
		}
	}

	/**
	 * Moves the border to s32Select and records it for the handler. Example: selecting 5 makes the
	 * handler call setCurrentItem(1).
	 */
	public void setSelect(int s32Select)
	{
		m_nFirstSelect = s32Select;
		if(m_s32Chs > 0)
		{
			m_real[m_s32Select].setShowBorder(false);
			m_s32Select = m_nFirstSelect;
			m_real[m_s32Select].setShowBorder(true);
		}
	}
	/**
	 * Stops every view on the current page except the selected one and returns the selected index.
	 * With an empty array it returns at once without touching any view.
	 */
	public int setStop(){
		if(0 == m_real.length)
		{
			return m_s32Select;
		}

		Log.d(TAG,"m_nPage = "+m_nPage);
		int s32Nums = 4;
		if (m_nPage==m_nPageFold){
			s32Nums = m_nPageNums;
		}else{
			s32Nums = 4;
		}

		for (int j = 0; j < s32Nums; j++) {
			if ((m_nPage*4+j) == m_s32Select) {
				continue;
			}
			if (m_real[m_nPage*4+j].isPlay()) {
				m_real[m_nPage*4+j].stopPlayReal();
			}
		}
		return m_s32Select;
	}

	/**
	 * Tapping a view that is already playing only moves the border. Tapping an idle view also
	 * starts playback if its slot permit is set. Example: num 6 uses permit 2.
	 */
	void onClickView(int page,int num,int s32PlayType){
		mPlayType = s32PlayType;

		if(m_real[num].isPlay()){
			if(!m_real[num].isShowBorder()){
				m_real[m_s32Select].setShowBorder(false);
				m_s32Select = num;
				m_real[m_s32Select].setShowBorder(true);
			}
		}
		else{
			m_real[m_s32Select].setShowBorder(false);
			m_s32Select = num;
			m_real[m_s32Select].setShowBorder(true);

			if(m_bisCanOpenVideo[m_s32Select%4]){
				playThread(m_s32Select);

				m_bisCanOpenVideo[m_s32Select%4] = false;
			}
		}
	}

	/** 设置动画效果 */
	private void setAnimation(View view, int id) {
		Animation anim = AnimationUtils.loadAnimation(getActivity(), id);
		view.startAnimation(anim);
	}

	/**
	 * startRealPlay runs off the main thread. It reads mPlayType when it runs, not when the task
	 * is created.
	 */
	public void playThread(final int num){
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>(){
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override protected Object doInBackground(Object... params) {
				m_real[num].startRealPlay(mPlayType);
				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
			}
		};
		task.execute();
	}
	/**
	 * Detaches the video views so a later onActivityCreated can add them again. Nulling the
	 * permits makes any pending TimeTast do nothing.
	 */
	@Override
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView()");
		m_isViewCreated = false;

		for (int i = 0; i < m_real.length; i++) {
			m_layoutReal[i].removeAllViews();
		}
		if(null != m_bisCanOpenVideo){
			m_bisCanOpenVideo = null;
		}
		m_s32Select = 0;

		super.onDestroyView();
	}

	class ThreadAdd extends Thread{
		public void run() {
			// This local m_nPage hides the field. It holds the page count, computed the same way
			// as in onActivityCreated.
			int m_nPage = 0;
			/**剩余通道最后一页个数*/
			int s32PageNums = m_real.length % 4;
			/**折叠页面个数*/
			m_nPage = m_real.length / 4;
			if (0 != s32PageNums) {
				m_nPage += 1;
			}

			/**循环添加页面*/
			for (int i = 0; i < m_nPage; i++) {

				m_listViews.add(m_viewReal[i]);
			}
			// The message carries no data; it only tells the handler that m_listViews is ready.
			handler.sendMessage(new Message());

		}
	};


	/**
	 * Bound to the looper of the thread that creates the fragment, so the adapter is attached on
	 * that thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d(TAG,"Message()");
			if(!m_isViewCreated)
			{
				return;
			}

			if(null != m_listener)
			{
				// The pages are attached only when the listener returns 1. Without a listener the
				// pager stays empty.
				if(1 == m_listener.onResultCallBack(0,0,null))
				{
					m_ViewPager.setAdapter(m_adapterViewPager);
					// A channel on page 0 causes no page change, so the pending selection is
					// cleared here. Otherwise setCurrentItem triggers onPageSelected, which clears
					// it.
					if(m_nFirstSelect < 4){
						m_nFirstSelect = -1;
					}else{
						m_ViewPager.setCurrentItem(m_nFirstSelect/4);
					}
				}
			}
		};
	};

	/** 动态加载页面adapter */
	@SuppressWarnings("deprecation")
	private class AdapterViewPager extends PagerAdapter {
		// 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是postion
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(m_listViews.get(position));
		}

		/**
		 * The pages are the prebuilt views in m_listViews. instantiateItem adds the view itself
		 * and returns it as the key that isViewFromObject compares by identity.
		 */
		@Override
		public int getCount() {
			return m_listViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(m_listViews.get(position), 0);
			return m_listViews.get(position);
		}
		@Override
		public void finishUpdate(View arg0) {
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	public void setCallBackListener(CallBackResultListener callBack)
	{
		m_listener = callBack;
	}
	public void setLandScape(boolean islandscape)
	{
		m_bIsLandScape = islandscape;
	}

	private int m_nVolumeNum = -1;
	/**
	 * Stops the selected view only if it is playing and has the border, and sets its slot permit
	 * again 500 ms later. A running recording is also stopped, and the callback is told with type
	 * 0.
	 */
	public void stopVideo(){
		if(m_real[m_s32Select].isPlay()){
			if(m_real[m_s32Select].isShowBorder()){
				m_real[m_s32Select].stopPlayReal();
				new Timer().schedule(new TimeTast(m_s32Select), 500);
			}
			if(m_real[m_s32Select].isRecord()){
				m_real[m_s32Select].stopRecordVideo();
				if(null != m_callBackListener)
				{
					m_callBackListener.onCallBack(0,null);
				}
			}
		}
	}

	/**
	 * Copies the array into a local first, so a null set by onDestroyView is checked once before
	 * use.
	 */
	public class TimeTast extends TimerTask
	{
		int m_s32Num = 0;
		public TimeTast(int s32Num)
		{
			m_s32Num = s32Num;
		}
		@Override
		public void run() {
			boolean[] bisCanOpenVideo = m_bisCanOpenVideo;
			if (null != bisCanOpenVideo) {
				bisCanOpenVideo[m_s32Num%4] = true;
			}
		}
	}


	private boolean m_isViewCreated = false;

	private TalkBack m_TalkBack;

	/**
	 * m_nVolumeNum is the channel whose audio is open, or -1 for none. Talk-back refuses to start
	 * unless it is -1.
	 */
	public void setTalkBack(TalkBack talkBack, int s32Chs) {
		m_TalkBack = talkBack;
		m_nVolumeNum = s32Chs;
	}
	public int getVolumeNum(){
		return m_nVolumeNum;
	}

	private Button m_btnTalkBack;

	private boolean m_bisCanTalkBack = true;

	private List<StructSingleDev> m_listStructSingleDev;

	public void setStuctSingleDevList(
		List<StructSingleDev> listStructSingleDev) {
		this.m_listStructSingleDev = listStructSingleDev;
	}

	/**
	 * Builds the talk-back target from the account's address and type plus the selected device's
	 * user id and channel. m_listStructSingleDev must have an entry at m_s32Select.
	 */
	public void setTalkBackNetInfo(){
		StructNetInfo mStructNetInfo=new StructNetInfo();
		mStructNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
		mStructNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
		mStructNetInfo.setId(m_listStructSingleDev.get(m_s32Select).getUserId());
		mStructNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
		mStructNetInfo.setDid(m_listStructSingleDev.get(m_s32Select).getUserId());
		mStructNetInfo.setCh(m_listStructSingleDev.get(m_s32Select).getCh());
		m_TalkBack.setNetInfo(mStructNetInfo);
	}

	/**
	 * 语音对讲
	 *
	 * @param view
	 */
	public void clickTalkBack(View view) {
		// Toggles talk-back for the selected device. Starting needs the device online and
		// m_bisCanTalkBack set. The flag is cleared before play() and set again if play() fails.
		// An offline device, or a tap during the cooldown, shows the offline tip. After a stop the
		// flag returns only after 500 ms, so quick repeated taps are ignored.
		if(NetManage.getSingleton().isPermiss(12))
		{
			if(-1 == m_nVolumeNum)
			{
				if(!m_TalkBack.isPlay())
				{
					StructNetInfo mStructNetInfo=new StructNetInfo();
					mStructNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
					mStructNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
					mStructNetInfo.setId(m_listStructSingleDev.get(m_s32Select)
						.getUserId());
					mStructNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
					mStructNetInfo.setDid(m_listStructSingleDev.get(m_s32Select)
						.getUserId());
					mStructNetInfo.setCh(m_listStructSingleDev.get(m_s32Select).getCh());
					m_TalkBack.setNetInfo(mStructNetInfo);
					if (m_listStructSingleDev.get(m_s32Select).isOnline() && m_bisCanTalkBack) {
						m_bisCanTalkBack = false;
						if (m_TalkBack.play()) {
							view.setBackgroundResource(R.drawable.index_talkback_on);
						} else {
							m_bisCanTalkBack = true;
						}

					} else {
						UiUtil.showToastTips(R.string.all_offline);
					}
				}
				else
				{
					if (m_TalkBack.stop()) {
						view.setBackgroundResource(R.drawable.index_talkback_off);
					}
					new Timer().schedule(new TimerTask() {
						@Override public void run() {
							m_bisCanTalkBack = true;
						}
					}, 500);
				}
			}
			else
			{
				UiUtil.showToastTips(R.string.real_close_ch);
			}
		}
		else
		{
			UiUtil.showToastTips(R.string.all_no_permiss);
		}

	}

	/** 当前的布局 */
	private FrameLayout m_layoutArrow;
	/** 当前的标题 */
	private TextView m_tvAbout;
	/**
	 * 翻页布局
	 */
	private RelativeLayout m_layoutTools;

	/***
	 * 截图
	 */
	public void shotSreen(){
		m_real[m_s32Select].shotScreen();
	}
	/***
	 * 录像
	 */
	public boolean recordVideo(View view){
		if(!m_real[m_s32Select].isRecord()){
			return m_real[m_s32Select].startRecordVideo() == 0;
		}else{
			m_real[m_s32Select].stopRecordVideo();
		}
		return false;
	}

	/**
	 * 打开关闭声音
	 */
	public void setAudio(View view){
		if(!m_TalkBack.isPlay())
		{
			if(-1 != m_nVolumeNum){
				if(m_s32Select != m_nVolumeNum){
					m_real[m_nVolumeNum].closeAudio();
				}
			}
			if(!m_real[m_s32Select].isAudio()){
				if(m_real[m_s32Select].openAudio()){
					view.setBackgroundResource(R.drawable.video_mode_close_audio);
					m_nVolumeNum = m_s32Select;
				}else{
					view.setBackgroundResource(R.drawable.video_mode_open_audio);
				}
			}else{
				if(m_real[m_s32Select].closeAudio()){
					view.setBackgroundResource(R.drawable.video_mode_open_audio);
					m_nVolumeNum = -1;
				}else{
					view.setBackgroundResource(R.drawable.video_mode_close_audio);
				}
			}
		}
		else{
			UiUtil.showToastTips(R.string.real_close_talkback);
		}
	}

	/**
	 * This overload sets the listener that stopVideo notifies; the other overload sets the pager
	 * gate listener.
	 */
	public void setCallBackListener(VideoCallBackIndexFragmentListener Listener)
	{
		m_callBackListener = Listener;
	}
	public interface VideoCallBackIndexFragmentListener  {
		public void onCallBack(int s32Type,String strCID);
	}

	/**ptz*/
	public void setPtzCtrl(int s32Ptz)
	{
		// PTZ commands reach the selected view only when permission 14 is granted; otherwise a
		// no-permission tip is shown.
		if (NetManage.getSingleton().isPermiss(14)) {
			m_real[m_s32Select].setPtz(s32Ptz);
			m_real[m_s32Select].setPtz(s32Ptz);
		} else {
			UiUtil.showToastTips(R.string.all_no_permiss);
		}

	}
}
