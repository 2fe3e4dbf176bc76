/*
 * Shows a set of RealView channel views four to a page in a ViewPager, with a GridView page
 * picker, PTZ buttons, record, snapshot and audio buttons, and a push-to-talk panel. Callers must
 * call setReal, setStuctSingleDevList and setTalkBack before the view is created, because
 * onCreateView and onActivityCreated read the page counts, the device list and the talkback.
 * onActivityCreated places every RealView into a four-slot page layout and starts ThreadAdd, which
 * fills the page list and messages the handler. The handler attaches the pager adapter only when
 * the listener set through setCallBackListener returns 1. All buttons act on m_s32Select, the
 * index of the channel that shows the border.
 */
package com.activity;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.AdapterVideo;
import com.android.ButtonUtil;
import com.android.FixedSpeedScroller;
import com.seldeto.manage.NetManage;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.custom.CallBackResultListener;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructSingleDev;
import com.tech.util.ViewUtil;
import com.util.UiUtil;
import com.view.RealView;
import com.view.TalkBack;
import com.view.TalkBackDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MaRealsMultiTalkFragment extends Fragment {
	private final String TAG = "Smart_" + getClass().getSimpleName();
	private LinearLayout m_layoutVideo;
	private FrameLayout m_layoutCtrl;
	private FrameLayout m_layoutArrow;
	private RelativeLayout m_layoutTools;
	private GridView m_gridView;
	private AdapterVideo m_adapterVideo;
	private AdapterViewPager m_adapterViewPager;
	private ViewPager m_ViewPager;
	private FixedSpeedScroller m_FixedSpeedScroller;

	private Button m_btnArrow;
	private Button m_btnTools;
	private Button m_btnRecord;
	private Button m_btnSelect;
	private Button m_btnVolume;
	private Button m_btnTalkBack;

	/**
	 * Channel views indexed by channel number; page p, slot k holds index p*4+k.
	 */
	private RealView[] m_real = null;
	private int m_s32Chs = 0;
	/**
	 * Number of full four-channel pages, m_s32Chs / 4.
	 */
	private int m_nPageFold = 0;
	/**
	 * Channels left over after the full pages, m_s32Chs % 4; a nonzero value adds one partial
	 * page, so 10 channels give pages 0, 1 and 2, with the last holding channels 8 and 9.
	 */
	private int m_nPageNums = 0;
	/**
	 * Page currently shown; onPageSelected reads it as the page being left before overwriting it.
	 */
	private int m_nPage = 0;
	private int m_s32Select = 0;
	/**
	 * Channel passed to setSelect before the pager exists, or -1 once it has been used; while it
	 * is set, the first page change does not stop the videos on the old page.
	 */
	private int m_nFirstSelect = -1;
	/** 判断当前界面的排列方式 */
	private boolean m_bIsLandScape = false;

	private View[] m_viewReal;
	private LinearLayout[] m_layoutReal;
	private List<View> m_listViews;
	private FrameLayout m_flVideoCtrl;
	private LinearLayout m_llTalkback;
	private TextView m_tvAbout;
	/**
	 * One flag per slot position (channel % 4); it is cleared when playback starts and set again
	 * by TimeTast or by a page change, so repeated taps cannot start a slot twice.
	 */
	private boolean[] m_bisCanOpenVideo;
	/**
	 * Channel whose audio is open, or -1 when none is.
	 */
	private int m_nVolumeNum = -1;
	private List<StructSingleDev> m_listStructSingleDev;

	/**
	 * True from the end of onActivityCreated until onDestroyView; the handler ignores messages
	 * outside that window.
	 */
	private boolean m_isViewCreated = false;
	private CallBackResultListener m_listener;

	/**
	 * Bound to the looper of the thread that builds the fragment, so the adapter set from
	 * ThreadAdd's message is attached on that thread rather than on the worker.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.d(TAG, "Message()");
			if (!m_isViewCreated)
				return;
			if (m_listener != null) {
				// The adapter is attached only on a result of 1; with no listener or any other
				// result, the pager stays empty.
				if (1 == m_listener.onResultCallBack(0, 0, null)) {
					m_ViewPager.setAdapter(m_adapterViewPager);
					// A first selection below 4 is on page 0, which the pager already shows, so
					// the flag is simply cleared; otherwise the pager jumps to its page, e.g.
					// channel 6 goes to page 1, and onPageSelected clears the flag there.
					if (m_nFirstSelect < 4)
						m_nFirstSelect = -1;
					else
						m_ViewPager.setCurrentItem(m_nFirstSelect / 4);
				}
			}
		};
	};

	OnTouchListener m_circleListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int ptz = 0;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d(TAG, "MotionEvent.ACTION_DOWN");
				// Each direction and zoom button maps to its own command code, and any other id
				// sends 0.
				switch (v.getId()) {
				case R.id.btn_circleUp:
					ptz = 3;
					break;
				case R.id.btn_circleDown:
					ptz = 4;
					break;
				case R.id.btn_circleLeft:
					ptz = 1;
					break;
				case R.id.btn_circleRight:
					ptz = 2;
					break;
				case R.id.btn_circleCenter:
					ptz = 19;
					break;
				case R.id.btn_zoomBig:
					ptz = 39;
					break;
				case R.id.btn_zoomSmall:
					ptz = 40;
					break;
				default:
					ptz = 0;
					break;
				}
				// Permission is checked only on press; release or cancel always sends 0 to the
				// selected channel.
				if (NetManage.getSingleton().isPermiss(14)) {
					m_real[m_s32Select].setPtz(ptz);
				}else{
					UiUtil.showToastTips(R.string.all_no_permiss);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				Log.d(TAG, "MotionEvent.ACTION_UP");
				m_real[m_s32Select].setPtz(0);
			}
			// Returning false leaves the event unconsumed, so the button's own touch handling
			// still runs.
			return false;
		}
	};

	/**
	 * Needs setReal to have run, since the grid is sized from the page counts.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fregment_ma_real_talk, container,
				false);
		m_layoutVideo = (LinearLayout) view.findViewById(R.id.layout_video);
		m_layoutCtrl = (FrameLayout) view.findViewById(R.id.layout_ctrl);
		m_flVideoCtrl = (FrameLayout) view.findViewById(R.id.fl_video_ctrl);
		m_layoutArrow = (FrameLayout) view.findViewById(R.id.layout_arrow);
		m_layoutTools = (RelativeLayout) view.findViewById(R.id.layout_tool);
		m_tvAbout = (TextView) view.findViewById(R.id.tv_about);
		m_gridView = (GridView) view.findViewById(R.id.gv_ch);
		m_gridView.setSelector(new ColorDrawable(0));// 点击时无背景

		// Grid item count equals the page count: the full pages, plus one when there is a
		// remainder.
		if (0 == m_nPageNums)// 整数组
			m_adapterVideo = new AdapterVideo(getActivity(), m_nPageFold);
		else
			m_adapterVideo = new AdapterVideo(getActivity(), m_nPageFold + 1);
		m_gridView.setAdapter(m_adapterVideo);
		view.findViewById(R.id.ll_stream).setVisibility(View.INVISIBLE);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		m_dialogWait = new TalkBackDialog(getActivity());
		m_dialogWait.setText(R.string.talkback_open_success);

		m_bisCanOpenVideo = new boolean[4];
		m_bisCanOpenVideo[0] = true;
		m_bisCanOpenVideo[1] = true;
		m_bisCanOpenVideo[2] = true;
		m_bisCanOpenVideo[3] = true;
		m_listViews = new ArrayList<View>();
		// Built in code and added into layout_video; its pages are supplied later through
		// m_listViews.
		m_ViewPager = new ViewPager(getActivity());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		m_ViewPager.setLayoutParams(layoutParams);
		m_adapterViewPager = new AdapterViewPager();
		m_layoutVideo.addView(m_ViewPager);

		try {
			// 控制ViewPager滚动时间
			Field mScroller = null;
			// Replaces ViewPager's private scroller with a FixedSpeedScroller so the select button
			// can set the page scroll duration; if the field cannot be set, the trace is printed
			// and the default scroller stays.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new AccelerateInterpolator();
			m_FixedSpeedScroller = new FixedSpeedScroller(
					m_ViewPager.getContext(), sInterpolator);
			mScroller.set(m_ViewPager, m_FixedSpeedScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

		m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Unless this is the initial jump, every playing video on the page being left is
			// stopped and all four slot flags reopen; m_nPage still holds the old page at this
			// point.
			@Override
			public void onPageSelected(int arg0) {
				m_adapterVideo.setSelect(arg0);
				m_adapterVideo.notifyDataSetChanged();
				if (m_nFirstSelect == -1) {
					int num = 4;// 通道显示个数
					// On the partial last page only m_nPageNums slots exist; with 10 channels,
					// leaving page 2 checks only channels 8 and 9.
					if (m_nPage == m_nPageFold)
						num = m_nPageNums;
					for (int i = 0; i < num; i++) {
						if (m_real[m_nPage * 4 + i].isPlay()) {
							m_real[m_nPage * 4 + i].stopPlayReal();
						}
					}
					m_bisCanOpenVideo[0] = true;// 重新允许打开视频
					m_bisCanOpenVideo[1] = true;
					m_bisCanOpenVideo[2] = true;
					m_bisCanOpenVideo[3] = true;
				} else
					m_nFirstSelect = -1;

				// Updated only after the stop loop, which must see the page being left.
				m_nPage = arg0;
				// Shows the page's channel range p*4+1 to p*4+4, so page 1 reads 5 - 8.
				m_tvAbout.setText("  " + getString(R.string.all_ch)
						+ (m_nPage * 4 + 1) + " - " + (m_nPage * 4 + 4));// 显示通道号
			}
		});

		// Maps slot position 0 to 3 to its container id in view_video_four.
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.id.layout_video1);
		map.put(1, R.id.layout_video2);
		map.put(2, R.id.layout_video3);
		map.put(3, R.id.layout_video4);
		if (0 == m_nPageNums)
			m_viewReal = new View[m_nPageFold];
		else
			m_viewReal = new View[m_nPageFold + 1];
		// One container per channel, indexed like m_real.
		m_layoutReal = new LinearLayout[m_s32Chs];

		int s = 0;
		// For each full page, inflates one four-slot layout and fills the slots in order; s walks
		// m_real, so channel p*4+k lands in slot k of page p.
		for (int i = 0; i < m_nPageFold; i++) {
			m_viewReal[i] = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_video_four, null);
			m_layoutReal[i * 4 + 0] = (LinearLayout) m_viewReal[i]
					.findViewById(map.get(0));
			m_layoutReal[i * 4 + 1] = (LinearLayout) m_viewReal[i]
					.findViewById(map.get(1));
			m_layoutReal[i * 4 + 2] = (LinearLayout) m_viewReal[i]
					.findViewById(map.get(2));
			m_layoutReal[i * 4 + 3] = (LinearLayout) m_viewReal[i]
					.findViewById(map.get(3));

			m_layoutReal[i * 4 + 0].addView(m_real[s++], layoutParams);
			m_layoutReal[i * 4 + 1].addView(m_real[s++], layoutParams);
			m_layoutReal[i * 4 + 2].addView(m_real[s++], layoutParams);
			m_layoutReal[i * 4 + 3].addView(m_real[s++], layoutParams);
		}

		// 余数
		if (0 != m_nPageNums) {
			// The partial page fills only its first slots, chosen by i % 4; with 10 channels,
			// channels 8 and 9 take slots 0 and 1.
			m_viewReal[m_nPageFold] = LayoutInflater.from(getActivity())
					.inflate(R.layout.view_video_four, null);
			for (int i = m_nPageFold * 4; i < m_real.length; i++) {
				m_layoutReal[i] = (LinearLayout) m_viewReal[m_nPageFold]
						.findViewById(map.get(i % 4));
				m_layoutReal[i].addView(m_real[i], layoutParams);
			}
		}

		// Applies the orientation stored earlier by setLandScape.
		setLandScapeNow(m_bIsLandScape);
		m_isViewCreated = true;
		// Started after m_isViewCreated is set, so the handler does not drop the resulting
		// message.
		new ThreadAdd().start();
		// Label shows the selected device's user name and its channel number as ch + 1; the device
		// list must have an entry at m_s32Select.
		m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select).getUserName()
				+ "  " + getString(R.string.all_ch)
				+ (m_listStructSingleDev.get(m_s32Select).getCh() + 1));// 显示通道号
		initListener();
	}

	/**
	 * Recomputes the page count from m_real (10 channels give 2 + 1 = 3), appends that many page
	 * views to m_listViews, then messages the handler.
	 */
	class ThreadAdd extends Thread {
		public void run() {
			int s = m_real.length % 4;
			int s2 = m_real.length / 4;
			if (0 != s)
				s2++;
			for (int i = 0; i < s2; i++)
				m_listViews.add(m_viewReal[i]);
			handler.sendMessage(new Message());
		}
	}

	/**
	 * Runs on a Timer thread and reopens the slot flag of the given channel, using channel % 4.
	 */
	public class TimeTast extends TimerTask {
		int m_s32Num = 0;

		public TimeTast(int s32Num) {
			m_s32Num = s32Num;
		}

		public void run() {
			m_bisCanOpenVideo[m_s32Num % 4] = true;
		}
	}

	/**
	 * Derives the channel and page counts; an empty array leaves both counts at zero and returns
	 * before touching any view.
	 */
	public void setReal(RealView[] real) {
		m_real = real;
		m_s32Chs = m_real.length;
		m_nPageFold = m_s32Chs / 4;
		m_nPageNums = m_s32Chs % 4;
		if (m_s32Chs <= 0)
			return;
		// Channel 0 starts with the border; each view is detached from its old parent because
		// Android refuses to add a view that already has a parent.
		for (int i = 0; i < m_s32Chs; i++) {
			if (i == 0)
				m_real[i].setShowBorder(true);
			else
				m_real[i].setShowBorder(false);

			// 先解绑定，再添加
			if (m_real[i].getParent() != null)
				((ViewGroup) m_real[i].getParent()).removeView(m_real[i]);
		}
	}

	/** 点击进入，先设置选中 */
	public void setSelect(int s32Num) {
		// Stored even when there are no channels; the border moves only when channels exist.
		m_nFirstSelect = s32Num;
		if (m_s32Chs <= 0)
			return;
		m_real[m_s32Select].setShowBorder(false);
		m_s32Select = m_nFirstSelect;
		m_real[m_s32Select].setShowBorder(true);
	}

	/** 停止当前页中除选中通道外的视频 */
	public int setStop() {
		// The partial last page has only m_nPageNums slots, so the loop count drops from 4
		// accordingly.
		if (0 != m_real.length) {
			int num = 4;
			if (m_nPage == m_nPageFold)
				num = m_nPageNums;
			for (int i = 0; i < num; i++) {
				if (m_nPage * 4 + i != m_s32Select) {
					if (m_real[m_nPage * 4 + i].isPlay()) {
						m_real[m_nPage * 4 + i].stopPlayReal();
					}
				}
			}
		}
		return m_s32Select;
	}

	/**
	 * A tap on a playing, bordered view stops it; a tap on a playing, unbordered view only selects
	 * it; a tap on a stopped view selects it and starts playback when the device is online and its
	 * slot flag is open.
	 */
	void onClickView(int type, int s32Num) {
		if (m_real[s32Num].isPlay()) {// 正在播放
			if (m_real[s32Num].isShowBorder()) {
				// 停止播放
				m_real[s32Num].stopPlayReal();
				// The slot reopens 500 ms after the stop, on the Timer's own thread.
				Timer timer = new Timer();
				timer.schedule(new TimeTast(s32Num), 500);
			} else {
				// 选中
				m_real[m_s32Select].setShowBorder(false);
				m_s32Select = s32Num;
				m_real[m_s32Select].setShowBorder(true);
			}
		} else {// 未播放
			m_real[m_s32Select].setShowBorder(false);
			m_s32Select = s32Num;
			m_real[m_s32Select].setShowBorder(true);
			if (m_listStructSingleDev.get(s32Num).isOnline()) {
				// The flag is cleared right after playback starts, so further taps do nothing
				// until TimeTast or a page change reopens it.
				if (m_bisCanOpenVideo[s32Num % 4]) {// 防止在滑动界面时不停的点击
					playThread(s32Num);
					m_bisCanOpenVideo[s32Num % 4] = false;
				}
			} else {
				UiUtil.showToastTips(R.string.all_offline);
			}
		}
		((MaRealActivity) getActivity()).showModeBar();
		m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select).getUserName()
				+ "  " + getString(R.string.all_ch)
				+ (m_listStructSingleDev.get(m_s32Select).getCh() + 1));// 显示通道号
	}

	/**
	 * Handlers are registered by id through ButtonUtil and ViewUtil with the activity as context;
	 * the returned buttons are kept so their selected state and background can be toggled.
	 */
	private void initListener() {
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleUp,
				m_circleListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleDown,
				m_circleListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleLeft,
				m_circleListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleRight,
				m_circleListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_zoomBig,
				m_circleListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_zoomSmall,
				m_circleListener);

		m_btnArrow = ButtonUtil.setButtonListener(getActivity(),
				R.id.btn_arrow, m_onClickListener);
		m_btnTools = ButtonUtil.setButtonListener(getActivity(),
				R.id.btn_tools, m_onClickListener);
		m_btnRecord = ButtonUtil.setButtonListener(getActivity(),
				R.id.btn_record, m_onClickListener);
		m_btnSelect = ButtonUtil.setButtonListener(getActivity(),
				R.id.btn_select, m_onClickListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_shotScreen,
				m_onClickListener);
		m_btnVolume = ButtonUtil.setButtonListener(getActivity(),
				R.id.btn_volume, m_onClickListener);
		m_btnTalkBack = ButtonUtil.setButtonListener(getActivity(),
				R.id.btn_talkBack, m_onClickListener);
		// Grid position equals page index, so a tap jumps the pager to that page.
		m_gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				m_adapterVideo.setSelect(arg2);
				m_adapterVideo.notifyDataSetChanged();
				m_ViewPager.setCurrentItem(arg2);
			}
		});

		ViewUtil.setViewListener(getActivity(), R.id.ibtn_close_talk,
				m_onClickListener);
		m_llTalkback = (LinearLayout) ViewUtil.setViewListener(getActivity(),
				R.id.layout_talkback, m_onClickListener);
		// Hold-to-talk: press calls setSilent(true) and shows the dialog, release dismisses it and
		// calls setSilent(false); this runs only with permission and an online device, and offline
		// gives no message.
		m_llTalkback.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(NetManage.getSingleton().isPermiss(12)){
					if (m_listStructSingleDev.get(m_s32Select).isOnline()) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							m_talkBack.setSilent(true);
							m_dialogWait.show();
							break;
						case MotionEvent.ACTION_UP:
							m_dialogWait.dismiss();
							m_talkBack.setSilent(false);
							break;

						default:
							break;
						}
					}
				}else{
					UiUtil.showToastTips(R.string.all_no_permiss);
				}
				return false;
			}
		});
	}

	/**
	 * Serves the page views in m_listViews; each view is its own key object, so isViewFromObject
	 * compares identity.
	 */
	private class AdapterViewPager extends PagerAdapter {

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(m_listViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return m_listViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(m_listViews.get(arg1), 0);
			return m_listViews.get(arg1);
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
			// No pager state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	private void setAnimation(View view, int animID) {
		Animation ani = AnimationUtils.loadAnimation(getActivity(), animID);
		view.startAnimation(ani);
	}

	/**
	 * The select, arrow and tools panels exclude each other: opening one hides the other two and
	 * resets their buttons.
	 */
	OnClickListener m_onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_shotScreen:
				m_real[m_s32Select].shotScreen();
				break;
			case R.id.btn_record:
				Log.d(TAG, "Taking Video");
				if (!m_real[m_s32Select].isRecord()) {
					// The button changes to its recording look only when startRecordVideo returns
					// 0.
					if (0 == m_real[m_s32Select].startRecordVideo()) {
						m_btnRecord
								.setBackgroundResource(R.drawable.video_replay_close_sel);
					}
				} else {
					m_real[m_s32Select].stopRecordVideo();
					m_btnRecord
							.setBackgroundResource(R.drawable.video_replay_close);
				}
				break;
			case R.id.btn_select:
				if (m_btnSelect.isSelected()) {
					m_gridView.setVisibility(View.INVISIBLE);
					m_btnSelect.setSelected(false);
					// Page scroll lasts 800 ms while the grid is open and 300 ms once it closes.
					m_FixedSpeedScroller.setmDuration(300);
					m_btnSelect
							.setBackgroundResource(R.drawable.video_select);
				} else {
					if (m_btnArrow.isSelected()) {
						m_layoutArrow.setVisibility(View.INVISIBLE);
						m_btnArrow.setSelected(false);
						m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
					}
					if (m_btnTools.isSelected()) {
						m_layoutTools.setVisibility(View.INVISIBLE);
						m_btnTools.setSelected(false);
						m_btnTools
								.setBackgroundResource(R.drawable.video_tools);
					}
					setAnimation(m_gridView, R.anim.fade_into);
					m_gridView.setVisibility(View.VISIBLE);
					m_btnSelect.setSelected(true);
					m_btnSelect
							.setBackgroundResource(R.drawable.video_select_sel);
					m_FixedSpeedScroller.setmDuration(800);
				}
				break;
			case R.id.btn_arrow:
				if (m_btnArrow.isSelected()) {
					m_layoutArrow.setVisibility(View.INVISIBLE);
					m_btnArrow.setSelected(false);
					m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
				} else {
					if (m_btnSelect.isSelected()) {
						m_gridView.setVisibility(View.INVISIBLE);
						m_btnSelect.setSelected(false);
						m_btnSelect
								.setBackgroundResource(R.drawable.video_select);
					}
					if (m_btnTools.isSelected()) {
						m_layoutTools.setVisibility(View.INVISIBLE);
						m_btnTools.setSelected(false);
						m_btnTools
								.setBackgroundResource(R.drawable.video_tools);
					}
					setAnimation(m_layoutArrow, R.anim.fade_into);
					m_layoutArrow.setVisibility(View.VISIBLE);
					m_btnArrow.setSelected(true);
					m_btnArrow
							.setBackgroundResource(R.drawable.video_ctrl_sel);
				}
				break;
			case R.id.btn_tools:
				if (m_btnTools.isSelected()) {
					m_layoutTools.setVisibility(View.INVISIBLE);
					m_btnTools.setSelected(false);
					m_btnTools.setBackgroundResource(R.drawable.video_tools);
				} else {
					if (m_btnSelect.isSelected()) {
						m_gridView.setVisibility(View.INVISIBLE);
						m_btnSelect.setSelected(false);
						m_btnSelect
								.setBackgroundResource(R.drawable.video_select);
					}
					if (m_btnArrow.isSelected()) {
						m_layoutArrow.setVisibility(View.INVISIBLE);
						m_btnArrow.setSelected(false);
						m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
					}
					setAnimation(m_layoutTools, R.anim.fade_into);
					m_layoutTools.setVisibility(View.VISIBLE);
					m_btnTools.setSelected(true);
					m_btnTools
							.setBackgroundResource(R.drawable.video_tools_sel);
				}
				break;
			case R.id.btn_volume:
				// Audio cannot be toggled while talkback plays; m_nVolumeNum follows only
				// successful open or close calls.
				if (!m_talkBack.isPlay()) {
					if (!m_real[m_s32Select].isAudio()) {
						if (m_real[m_s32Select].openAudio()) {
							m_btnVolume
									.setBackgroundResource(R.drawable.video_volume_close_selector);
							m_nVolumeNum = m_s32Select;
						}
					} else {
						if (m_real[m_s32Select].closeAudio()) {
							m_btnVolume
									.setBackgroundResource(R.drawable.video_volume_open_selector);
							m_nVolumeNum = -1;
						}
					}
				}else{
					UiUtil.showToastTips(R.string.real_close_talkback);
				}
				break;
			case R.id.btn_talkBack:
				// Builds the talk target from the account's address and name plus the selected
				// device's user id and channel; setTalkBack must have supplied m_talkBack.
				m_llTalkback.setVisibility(View.VISIBLE);
				m_flVideoCtrl.setVisibility(View.INVISIBLE);
				StructNetInfo info = new StructNetInfo();
				info.setDomain(MaSingleton.getSingleton().getAccount().getIp());
				info.setPort(MaSingleton.getSingleton().getAccount().getPort());
				info.setId(m_listStructSingleDev.get(m_s32Select)
						.getUserId());
				info.setName(MaSingleton.getSingleton().getAccount()
						.getAccount());
				info.setCh(m_listStructSingleDev.get(m_s32Select).getCh());
				m_talkBack.setNetInfo(info);
				m_talkBack.play();
				break;
			case R.id.ibtn_close_talk:
				m_llTalkback.setVisibility(View.INVISIBLE);
				m_flVideoCtrl.setVisibility(View.VISIBLE);
				m_talkBack.stop();
				break;
			default:
				break;
			}
		}
	};
	private TalkBackDialog m_dialogWait;

	/**
	 * Starts playback on an AsyncTask background thread so the call does not block the UI.
	 */
	public void playThread(final int s32Num) {
		new AsyncTask<Object, Object, Object>() {
			protected Object doInBackground(Object... arg0) {
				m_real[s32Num].startRealPlayEx();
				return null;
			};
		}.execute();
	}

	@Override
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView()");
		// Cleared first so a late handler message does nothing.
		m_isViewCreated = false;
		int num = m_real.length;
		// 清除缓存，解除绑定
		for (int i = 0; i < num; i++)
			m_layoutReal[i].removeAllViews();
		m_s32Select = 0;
		super.onDestroyView();
	}

	/** 控制是否全屏 */
	public void setLandScape(boolean isLandScape) {
		// Only stored; it takes effect at the next onActivityCreated through setLandScapeNow.
		m_bIsLandScape = isLandScape;
	}

	/** 关闭当前视频 */
	public void stopVideo() {
		m_real[m_s32Select].stopPlayReal();
	}

	/**
	 * Hides the control bar in landscape and shows it otherwise, at once.
	 */
	public void setLandScapeNow(boolean isLandScape) {
		if (isLandScape)
			m_layoutCtrl.setVisibility(View.GONE);
		else
			m_layoutCtrl.setVisibility(View.VISIBLE);
	}

	/**
	 * Must run before the volume or talkback buttons are used, since both read m_talkBack.
	 */
	public void setTalkBack(TalkBack talkBack, int nVolumeNum){
		m_talkBack = talkBack;
		m_nVolumeNum = nVolumeNum;
	}
	
	/** 打开音频的通道号，-1 表示未打开 */
	public int getVolumeNum() {
		return m_nVolumeNum;
	}

	public void setStuctSingleDevList(List<StructSingleDev> list) {
		m_listStructSingleDev = list;
	}

	public void setCallBackListener(CallBackResultListener listener) {
		m_listener = listener;
	}
	
	private TalkBack m_talkBack;
}
