/*
 * Shows live video from a set of RealView channels as pages of a ViewPager, with a grid to pick a
 * channel, a direction and zoom pad, a tools panel, recording, screenshots, audio and push-to-talk
 * talkback. The host supplies the views, the device list, the talkback object, the initial page
 * and a callback through the setters, and these must be in place before the view is created, since
 * onCreateView reads m_realView.length and onActivityCreated reads the device at m_s32Select. The
 * same index m_s32Select is used into both m_realView and m_listStructSingleDev. Two background
 * jobs post to the handler. ThreadAdd fills the page list so the adapter can be attached.
 * DisappearThread moves the selection border after a page change.
 */
package com.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.util.LogUtil;
import com.util.UiUtil;
import com.view.RealView;
import com.view.SlipButton;
import com.view.TalkBack;
import com.view.TalkBackDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaRealSingleTalkFragment extends Fragment {

	/**
	 * Built from the runtime class's simple name, so a subclass logs under its own name.
	 */
	private final String TAG = "Smart_" + getClass().getSimpleName();

	private View m_view;
	private GridView m_gridView;

	private LinearLayout m_layoutVideo, m_llTalkback;// 视频和双向语音视频布局
	private FrameLayout m_layoutCtrl, m_layoutArrow, m_flVideoCtrl;// 控制面板和方向面板的容器、视频的控制面板
	private RelativeLayout  m_layoutTools;// 工具的面板

	private TextView m_tvAbout;// 设备名称以及当前通道
	private Button m_btnRecord, m_btnSelect, m_btnArrow, m_btnTools, m_btnVolume;

	/**
	 * Set by setReal and indexed with m_s32Select, the same index used for m_listStructSingleDev,
	 * so the two are read in parallel.
	 */
	private RealView[] m_realView = null;// 视频
	private AdapterVideo m_adapterVideo;// 视频适配器

	private boolean m_bIsViewCreated;// 视图是否创建完毕
	private boolean m_bIsLandScape;// 是否是横屏

	private AdapterViewPager m_adapterViewPager;
	private List<View> m_listViews;
	private ViewPager m_viewPager;
	/**
	 * Index of the page being shown; it starts at 0 and is changed only in onPageSelected.
	 */
	private int m_s32Select;// 当前选中号标
	/**
	 * -1 means no pending initial page. setSelect stores a page here, the handler jumps to it once
	 * the adapter is attached, and the marker is cleared again.
	 */
	private int m_s32FirstSelect = -1;
	/**
	 * Gate for onClickView: a tap starts video only while this is true and then clears it. It is
	 * reopened by stopVideo, by a page change, by onActivityCreated, or 500 ms after a tap stops
	 * the video.
	 */
	private boolean m_bisCanOpenVideo;// 是否可以打开视频

	private List<StructSingleDev> m_listStructSingleDev;

	/**
	 * 双向语音
	 */
	private TalkBack m_talkBack;
	/**
	 * Index of the view whose audio the volume button opened, or -1 after it closed it. The host
	 * sets it through setTalkBack and reads it back through getVolumeNum.
	 */
	private int m_s32VolumeNum;// 音量号标
	private TalkBackDialog m_dialogWait;// 对讲提示dialog
	private FixedSpeedScroller m_fixedSpeedScroller;// 可以调节滑动时间间隔.这个功能因为属于它内部的一个类,所以只能通过反射打破封装

	private SlipButton m_sbStream;// 滑块

	/**
	 * 回调函数，通知Activity进行处理，因为这是Fragment
	 */
	private CallBackResultListener m_callBackResultListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		m_view = inflater.inflate(R.layout.fregment_ma_real_talk, container, false);

		m_layoutVideo = (LinearLayout) m_view.findViewById(R.id.layout_video);
		m_layoutCtrl = (FrameLayout) m_view.findViewById(R.id.layout_ctrl);
		m_flVideoCtrl = (FrameLayout) m_view.findViewById(R.id.fl_video_ctrl);
		m_layoutArrow = (FrameLayout) m_view.findViewById(R.id.layout_arrow);
		m_layoutTools = (RelativeLayout) m_view.findViewById(R.id.layout_tool);

		m_tvAbout = (TextView) m_view.findViewById(R.id.tv_about);
		m_gridView = (GridView) m_view.findViewById(R.id.gv_ch);

		m_sbStream = (SlipButton) m_view.findViewById(R.id.sb_stream);

		m_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置源背影为透明
		// Grid
		m_adapterVideo = new AdapterVideo(getActivity(), m_realView.length);
		m_gridView.setAdapter(m_adapterVideo);

		// Stream
		m_sbStream.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				// Any running stream is stopped first so the same view can restart on the other
				// stream. Checked starts startRealPlayMain and unchecked starts startRealPlayEx.
				if (m_realView[m_s32Select].isPlay()) {
					m_realView[m_s32Select].stopPlayReal();
				}
				if (checkState) {
					m_realView[m_s32Select].startRealPlayMain();
				} else {
					m_realView[m_s32Select].startRealPlayEx();
				}
			}
		});

		// Called after m_view and m_gridView are found, because the listeners are attached to
		// views inside m_view.
		initListener();

		return m_view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		m_dialogWait = new TalkBackDialog(getActivity());
		m_dialogWait.setText(R.string.talkback_open_success);

		m_listViews = new ArrayList<View>();
		// The pager is built in code and added to m_layoutVideo with no adapter yet. The adapter
		// is set by the handler only after ThreadAdd has filled m_listViews.
		m_viewPager = new ViewPager(getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		m_viewPager.setLayoutParams(layoutParams);

		m_adapterViewPager = new AdapterViewPager();
		m_layoutVideo.addView(m_viewPager);

		// About
		m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select).getUserName() + "  " + getString(R.string.all_ch) + (m_listStructSingleDev.get(m_s32Select).getCh() + 1));

		// 通过反射替换ViewPager的Scroller以控制滑动时长
		try {

			// Swaps the pager's private mScroller for a FixedSpeedScroller so page animations use
			// a set duration. If the reflection fails, the exception is only printed and the pager
			// keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			m_fixedSpeedScroller = new FixedSpeedScroller(m_viewPager.getContext(), new AccelerateInterpolator());
			field.set(m_viewPager, m_fixedSpeedScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// PageChange
		m_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Keeps the grid highlight in step when the page changes by swiping rather than by
				// a grid tap.
				m_adapterVideo.setSelect(position);
				m_adapterVideo.notifyDataSetChanged();

				// The old index is captured before m_s32Select changes, so DisappearThread can
				// move the border from it to the new page.
				int previous = m_s32Select;
				// 首次选中时不停止当前视频
				if (m_s32FirstSelect == -1) {
					// On an ordinary page change the view being left is stopped and the open gate
					// is reset, so the new page can be started with a tap.
					if (m_realView[m_s32Select].isPlay()) {
						m_realView[m_s32Select].stopPlayReal();
					}

					m_bisCanOpenVideo = true;
				} else {
					// This branch runs for the handler's jump to the page given by setSelect. The
					// current view is not stopped, and clearing the marker sends later page
					// changes to the stopping branch.
					m_s32FirstSelect = -1;
				}
				m_s32Select = position;
				int next = m_s32Select;
				// Refresh View
				m_realView[m_s32Select].refresh();
				m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select).getUserName() + "  " + getString(R.string.all_ch) + (m_listStructSingleDev.get(m_s32Select).getCh() + 1));
				// 音量按钮
				m_btnVolume.setBackgroundResource(R.drawable.video_volume_open);

				// 延时切换前后视频的边框
				new Thread(new DisappearThread(previous, next)).start();

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Applies the orientation stored earlier by setLandScape, which could not touch
		// m_layoutCtrl before the view existed.
		setLandScapeNow(m_bIsLandScape);

		// Lets the handler act. onDestroyView clears it again.
		m_bIsViewCreated = true;
		m_bisCanOpenVideo = true;

		// ThreadAdd fills m_listViews off the main thread and then posts a message with what equal
		// to 0, which makes the handler attach the adapter.
		new ThreadAdd().start();

	}

	/**
	 * The handler ignores every message unless this listener is set and its onResultCallBack(0, 0,
	 * null) returns 0.
	 */
	public void setCallBackListener(CallBackResultListener callBackResultListener) {
		this.m_callBackResultListener = callBackResultListener;
	}

	/**
	 * 设置初始选择号标
	 * 
	 * @param select
	 */
	public void setSelect(int select) {
		// Only stored; it takes effect when the handler attaches the adapter. For 0 the handler
		// clears the marker itself, because moving to the page already shown does not report a
		// page change.
		m_s32FirstSelect = select;
	}

	/**
	 * 设置视频
	 */
	public void setReal(RealView[] realView) {
		this.m_realView = realView;
		// Index 0 starts without a border, matching the initial m_s32Select of 0, and the rest
		// have one. The handler later moves the borderless state to whichever page is selected.
		// Each view is also detached from any earlier parent so the pager can add it.
		if (m_realView.length != 0) {
			for (int i = 0; i < m_realView.length; i++) {
				if (i == 0) {
					m_realView[i].setShowBorder(false);
				} else {
					m_realView[i].setShowBorder(true);
				}

				// 如果已经被绑定了,需要解绑定再重新绑定
				if (m_realView[i].getParent() != null) {
					((ViewGroup) m_realView[i].getParent()).removeView(m_realView[i]);
				}

			}
		}

	}

	/**
	 * 返回当前选中号标
	 */
	public int setStop() {
		// Only returns the current index; nothing is stopped here.
		return m_s32Select;
	}

	/**
	 * 点击视频时打开或关闭
	 */
	void onClickView(int position, int select) {

		// A tap stops a playing view, or starts an idle one on startRealPlayEx. Afterwards the
		// host activity, which must be a MaRealActivity, is asked to show its mode bar.
		if (m_realView[select].isPlay()) {
			m_realView[select].stopPlayReal();

			// The gate reopens 500 ms later on the Timer's own thread, so a quick second tap does
			// not restart the video at once.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					m_bisCanOpenVideo = true;
				}
			}, 500);

		} else {

			if (m_listStructSingleDev.get(select).isOnline()) {
				// Clearing the gate stops repeated taps from starting the stream again until it is
				// stopped or the page changes.
				if (m_bisCanOpenVideo) {
					m_realView[select].startRealPlayEx();
					m_bisCanOpenVideo = false;
				}

			} else {
				UiUtil.showToastTips(R.string.all_offline);
			}
		}

		((MaRealActivity) getActivity()).showModeBar();
	}

	/**
	 * The six pad buttons share m_circleListener, a touch listener, so a command is sent on press
	 * and a stop on release. The other buttons share m_onClickListener.
	 */
	private void initListener() {
		// PTZ
		ButtonUtil.setButtonListener(m_view, R.id.btn_circleUp, m_circleListener);
		ButtonUtil.setButtonListener(m_view, R.id.btn_circleDown, m_circleListener);
		ButtonUtil.setButtonListener(m_view, R.id.btn_circleLeft, m_circleListener);
		ButtonUtil.setButtonListener(m_view, R.id.btn_circleRight, m_circleListener);

		ButtonUtil.setButtonListener(m_view, R.id.btn_zoomBig, m_circleListener);
		ButtonUtil.setButtonListener(m_view, R.id.btn_zoomSmall, m_circleListener);

		// setButtonListener returns the button, which is kept so its selected state and background
		// can be switched later.
		m_btnArrow = ButtonUtil.setButtonListener(m_view, R.id.btn_arrow, m_onClickListener);
		m_btnTools = ButtonUtil.setButtonListener(m_view, R.id.btn_tools, m_onClickListener);
		m_btnRecord = ButtonUtil.setButtonListener(m_view, R.id.btn_record, m_onClickListener);
		m_btnSelect = ButtonUtil.setButtonListener(m_view, R.id.btn_select, m_onClickListener);

		ButtonUtil.setButtonListener(m_view, R.id.btn_shotScreen, m_onClickListener);

		ButtonUtil.setButtonListener(m_view, R.id.btn_talkBack, m_onClickListener);
		m_btnVolume = ButtonUtil.setButtonListener(m_view, R.id.btn_volume, m_onClickListener);

		// GridView
		m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// After highlighting the item, moving the pager fires onPageSelected, which does
				// the stopping, relabelling and border change.
				m_adapterVideo.setSelect(position);
				m_adapterVideo.notifyDataSetChanged();

				m_viewPager.setCurrentItem(position);
			}

		});

		// 双向语音
		ViewUtil.setViewListener(m_view, R.id.ibtn_close_talk, m_onClickListener);
		// The talk layout gets both a click listener and the touch listener below.
		m_llTalkback = (LinearLayout) ViewUtil.setViewListener(m_view, R.id.layout_talkback, m_onClickListener);
		m_llTalkback.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Press and release only act when permission 12 is granted and the selected device
				// is online. ACTION_DOWN calls setSilent(true) on m_talkBack and shows the dialog,
				// and ACTION_UP reverses both.
				if (NetManage.getSingleton().isPermiss(12)) {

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
						}
					}
				} else {
					UiUtil.showToastTips(R.string.all_no_permiss);
				}
				// Returning false leaves the event to the view's own handling, so the click
				// listener still runs.
				return false;
			}
		});

	}

	View.OnClickListener m_onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.btn_record:
					// When recording starts, the button shows the recording state only if
					// startRecordVideo returns 0.
					if (m_realView[m_s32Select].isRecord()) {
						m_realView[m_s32Select].stopRecordVideo();
						m_btnRecord.setBackgroundResource(R.drawable.video_replay_close);
					} else {
						int s32ErrorCode = m_realView[m_s32Select].startRecordVideo();
						if (s32ErrorCode == 0) {
							m_btnRecord.setBackgroundResource(R.drawable.video_replay_close_sel);
						}
					}
					break;

				case R.id.btn_shotScreen:
					m_realView[m_s32Select].shotScreen();
					break;

				case R.id.btn_arrow:

					// The arrow, tools and select panels exclude one another. Opening one hides
					// the other two and resets their buttons' selected state and background.
					if (m_btnArrow.isSelected()) {
						m_layoutArrow.setVisibility(View.INVISIBLE);
						m_btnArrow.setSelected(false);
						m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
					} else {
						// 选择面板
						if (m_btnSelect.isSelected()) {
							m_gridView.setVisibility(View.INVISIBLE);
							m_btnSelect.setSelected(false);
							m_btnSelect.setBackgroundResource(R.drawable.video_select);
						}
						// 控制面板
						if (m_btnTools.isSelected()) {
							m_layoutTools.setVisibility(View.INVISIBLE);
							m_btnTools.setSelected(false);
							m_btnTools.setBackgroundResource(R.drawable.video_tools);
						}

						setAnimation(m_layoutArrow, R.anim.fade_into);
						m_layoutArrow.setVisibility(View.VISIBLE);

						m_btnArrow.setSelected(true);
						m_btnArrow.setBackgroundResource(R.drawable.video_ctrl_sel);
					}
					break;

				case R.id.btn_tools:

					if (m_btnTools.isSelected()) {
						m_layoutTools.setVisibility(View.INVISIBLE);
						m_btnTools.setSelected(false);
						m_btnTools.setBackgroundResource(R.drawable.video_tools);
					} else {
						// Select
						if (m_btnSelect.isSelected()) {
							m_gridView.setVisibility(View.INVISIBLE);
							m_btnSelect.setSelected(false);
							m_btnSelect.setBackgroundResource(R.drawable.video_select);
						}
						// Arrow
						if (m_btnArrow.isSelected()) {
							m_layoutArrow.setVisibility(View.INVISIBLE);
							m_btnArrow.setSelected(false);
							m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
						}

						setAnimation(m_layoutTools, R.anim.fade_into);
						m_layoutTools.setVisibility(View.VISIBLE);

						m_btnTools.setSelected(true);
						m_btnTools.setBackgroundResource(R.drawable.video_tools_sel);
					}
					break;
				case R.id.btn_select:

					// While the channel grid is shown, page animations take 800 ms, and 300 ms
					// once it is hidden. This assumes the reflection above set
					// m_fixedSpeedScroller.
					if (m_btnSelect.isSelected()) {
						m_gridView.setVisibility(View.INVISIBLE);
						m_btnSelect.setSelected(false);
						m_fixedSpeedScroller.setmDuration(300);
						m_btnSelect.setBackgroundResource(R.drawable.video_select);
					} else {
						// 方向盘
						if (m_btnArrow.isSelected()) {
							m_layoutArrow.setVisibility(View.INVISIBLE);
							m_btnArrow.setSelected(false);
							m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
						}
						// 控制面板
						if (m_btnTools.isSelected()) {
							m_layoutTools.setVisibility(View.INVISIBLE);
							m_btnTools.setSelected(false);
							m_btnTools.setBackgroundResource(R.drawable.video_tools);
						}

						setAnimation(m_gridView, R.anim.fade_into);
						m_gridView.setVisibility(View.VISIBLE);

						m_btnSelect.setSelected(true);
						m_btnSelect.setBackgroundResource(R.drawable.video_select_sel);
						m_fixedSpeedScroller.setmDuration(800);
					}
					break;
				case R.id.btn_volume:
					// Audio cannot be switched while talkback is playing. The icon and
					// m_s32VolumeNum change only when openAudio or closeAudio returns true.
					if (!m_talkBack.isPlay()) {
						if (!m_realView[m_s32Select].isAudio()) {
							if (m_realView[m_s32Select].openAudio()) {
								m_btnVolume.setBackgroundResource(R.drawable.video_volume_close_selector);
								m_s32VolumeNum = m_s32Select;
							}
						} else {
							if (m_realView[m_s32Select].closeAudio()) {
								m_btnVolume.setBackgroundResource(R.drawable.video_volume_open_selector);
								m_s32VolumeNum = -1;
							}
						}
					} else {
						UiUtil.showToastTips(R.string.real_close_talkback);
					}
					break;
				case R.id.btn_talkBack:
					m_llTalkback.setVisibility(View.VISIBLE);
					m_flVideoCtrl.setVisibility(View.INVISIBLE);

					// Talkback connection details are built from the logged-in account's address,
					// port, name and type, plus the selected device's user id, used as both id and
					// DID, and its channel.
					StructNetInfo childDev = new StructNetInfo();
					childDev.setDomain(MaSingleton.getSingleton().getAccount().getIp());
					childDev.setPort(MaSingleton.getSingleton().getAccount().getPort());
					childDev.setId(m_listStructSingleDev.get(m_s32Select).getUserId());
					childDev.setName(MaSingleton.getSingleton().getAccount().getAccount());
					childDev.setType(MaSingleton.getSingleton().getAccount().getType());

					childDev.setDid(m_listStructSingleDev.get(m_s32Select).getUserId());// DID
					childDev.setCh(m_listStructSingleDev.get(m_s32Select).getCh());// CH

					m_talkBack.setNetInfo(childDev);
					m_talkBack.play();
					break;
				// Reverses btn_talkBack: hides the talk layout, restores the video controls and
				// stops talkback.
				case R.id.ibtn_close_talk:
					m_llTalkback.setVisibility(View.INVISIBLE);
					m_flVideoCtrl.setVisibility(View.VISIBLE);
					m_talkBack.stop();
					break;
			}
		}
	};

	/**
	 * Only starts the animation. The caller sets the view's visibility afterwards.
	 */
	private void setAnimation(View view, int ResouceId) {
		Animation animation = AnimationUtils.loadAnimation(getActivity(), ResouceId);
		view.startAnimation(animation);
	}

	/**
	 * The handler is created without a Looper, so it binds to the looper of the thread that builds
	 * the fragment. Messages from ThreadAdd and DisappearThread are handled there rather than on
	 * their own threads.
	 */
	android.os.Handler handler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Messages that arrive after onDestroyView, or when the callback is missing or returns
			// nonzero, are dropped.
			if (m_bIsViewCreated && m_callBackResultListener != null) {
				int errCode = m_callBackResultListener.onResultCallBack(0, 0, null);
				if (errCode == 0) {

					// what 1 comes from DisappearThread: the previous page in arg1 gets its border
					// back, and the new page in arg2 loses it. Any other value comes from
					// ThreadAdd and attaches the adapter.
					if (msg.what == 1) {

						m_realView[msg.arg1].setShowBorder(true);
						m_realView[msg.arg2].setShowBorder(false);
					} else {
						m_viewPager.setAdapter(m_adapterViewPager);

						m_viewPager.setCurrentItem(m_s32FirstSelect);
						if (m_s32FirstSelect == 0) 
						{
							m_s32FirstSelect = -1;
						}
					}

				}
			}

		};
	};

	/**
	 * Uses the View-based PagerAdapter overloads, and each page object is the RealView itself, so
	 * isViewFromObject is an identity check.
	 */
	private class AdapterViewPager extends PagerAdapter {

		@Override
		public int getCount() {
			// The size of m_listViews, which is empty until ThreadAdd fills it and is cleared in
			// onDestroyView.
			return m_listViews.size();
		}

		@Override
		public void destroyItem(View container, int position, Object arg2) {
			((ViewPager) container).removeView(m_listViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no page state survives a restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(m_listViews.get(position), 0);

			// The same view that was added is returned as the page key.
			return m_listViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

	}

	/**
	 * 方向盘Listener
	 */
	View.OnTouchListener m_circleListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			LogUtil.e("onTouch=" + event.getAction());
			// The code stays 0 for any id not listed, and 0 is also what is sent on release.
			int s32PTZCode = 0;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d(TAG, "MotionEvent.ACTION_DOWN");

				switch (v.getId()) {
					case R.id.btn_circleUp:
						s32PTZCode = 3;
						break;
					case R.id.btn_circleDown:
						s32PTZCode = 4;
						break;
					case R.id.btn_circleLeft:
						s32PTZCode = 1;
						break;
					case R.id.btn_circleRight:
						s32PTZCode = 2;
						break;
					case R.id.btn_circleCenter:
						s32PTZCode = 19;
						break;

					case R.id.btn_zoomBig:
						s32PTZCode = 39;
						break;

					case R.id.btn_zoomSmall:
						s32PTZCode = 40;
						break;
				}

				// Event
				if (NetManage.getSingleton().isPermiss(14)) {
					// Permission 14 is checked only on press. The release branch always sends 0.
					m_realView[m_s32Select].setPtz(s32PTZCode);
					m_realView[m_s32Select].setPtz(s32PTZCode);
				} else {
					UiUtil.showToastTips(R.string.all_no_permiss);
				}

			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				Log.d(TAG, "MotionEvent.ACTION_UP");
				m_realView[m_s32Select].setPtz(0);
				m_realView[m_s32Select].setPtz(0);
			}

			// Returning false leaves the touch to the button's normal handling.
			return false;
		}
	};

	/**
	 * Only stores the flag, which onActivityCreated applies. Use setLandScapeNow to change an
	 * existing view.
	 */
	public void setLandScape(boolean bIsLandScape) {
		this.m_bIsLandScape = bIsLandScape;
	}

	/**
	 * 停止视频
	 */
	public void stopVideo() {
		m_realView[m_s32Select].stopPlayReal();
		// Reopened so the next tap in onClickView can start video again.
		m_bisCanOpenVideo = true;
	}

	public void setLandScapeNow(boolean bIsLandScape) {
		if (bIsLandScape) {
			// GONE rather than INVISIBLE, so in landscape the control panel takes no space.
			m_layoutCtrl.setVisibility(View.GONE);
		} else {
			m_layoutCtrl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 双向语音 调用
	 */
	public void setTalkBack(TalkBack talkBack, int volumeNum) {
		// volumeNum becomes the initial m_s32VolumeNum, which getVolumeNum later returns.
		m_talkBack = talkBack;
		m_s32VolumeNum = volumeNum;
	}

	public int getVolumeNum() {
		return m_s32VolumeNum;
	}

	public void setStuctSingleDevList(List<StructSingleDev> listStructSingleDev) {
		// Read with m_s32Select, so it must line up with the array given to setReal.
		this.m_listStructSingleDev = listStructSingleDev;
	}

	@Override
	public void onDestroyView() {
		// The pages and list are emptied so the next onActivityCreated can refill them through
		// ThreadAdd without duplicates. Clearing the flag makes the handler drop late messages.
		m_viewPager.removeAllViewsInLayout();
		m_listViews.clear();
		m_bIsViewCreated = false;
		super.onDestroyView();
	}

	/**
	 * 为Video绑定ViewPager.添加到m_listViews
	 */
	class ThreadAdd extends Thread {

		@Override
		public void run() {
			// Fills m_listViews off the main thread, then posts a plain Message whose what is 0 so
			// the handler takes the adapter branch.
			for (int i = 0; i < m_realView.length; i++) {
				m_listViews.add(m_realView[i]);
			}
			handler.sendMessage(new Message());
		}
	}

	/**
	 * 消失线程
	 */
	public class DisappearThread implements Runnable {

		/**
		 * Page indexes passed on to the handler as arg1 and arg2.
		 */
		int m_s32Previous, m_s32Next;

		public DisappearThread(int previous, int next) {
			this.m_s32Previous = previous;
			this.m_s32Next = next;
		}

		@Override
		public void run() {
			try {
				// Waits 500 ms before posting, so the border moves only after the page change.
				Thread.sleep(500);
				android.os.Message msg = new android.os.Message();
				msg.what = 1;
				msg.arg1 = m_s32Previous;
				msg.arg2 = m_s32Next;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
