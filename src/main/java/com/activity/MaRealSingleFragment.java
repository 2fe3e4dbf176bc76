/*
 * Shows one live video view at a time from an array of RealView objects inside a ViewPager. A grid
 * of channel tiles jumps between pages, and buttons drive pan and zoom, recording, snapshots,
 * audio and talkback for the current page. The host must call setReal and setStuctSingleDevList
 * before the view is created, and setTalkBack before any button is used. onActivityCreated builds
 * the pager and starts ThreadAdd, which fills the page list and posts to handler; handler then
 * attaches the adapter and jumps to the page given by setSelect. Page changes stop the old view
 * and post a delayed message that moves the border from the new view to the old one.
 */
package com.activity;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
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
import com.util.UiUtil;
import com.view.RealView;
import com.view.TalkBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaRealSingleFragment extends Fragment {
	
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	
	/**
	 * Pages shown by the pager; these are the same RealView instances as m_realView. ThreadAdd
	 * fills the list and onDestroyView clears it.
	 */
	private List<View> m_listViews;
	
	private LinearLayout m_layoutVideo;
	private LinearLayout  m_layoutCtrl;
	private FrameLayout m_layoutArrow;
	private RelativeLayout m_layoutTools;
	private GridView m_gridView;
	private TextView m_tvAbout;
	
	private Button m_btnArrow;
	private Button m_btnTools;
	private Button m_btnRecord;
	private Button m_btnSelect;
	private Button m_btnVolume;
	private Button m_btnTalkBack;
	
	private ViewPager m_viewPager;
	private AdapterViewPager m_adapterViewPager;
	private AdapterVideo m_adapterVideo;
	private FixedSpeedScroller m_fixedSpeedScroller;
	private CallBackResultListener m_callBackResultListener;
	
	/**
	 * Set by setReal. An index here is also the page index, the grid position and the index into
	 * m_listStructSingleDev.
	 */
	private RealView[] m_realView = null;
	
	/**
	 * Page to open when the adapter is first attached; -1 means no initial jump is pending. While
	 * it is not -1, onPageSelected treats the next page change as that jump and does not stop the
	 * previous view.
	 */
	private int m_s32FirstSelect = -1;
	/**
	 * Index of the page on screen, used by every control button.
	 */
	private int m_s32Select = 0;
	
	private boolean m_bIsLandScape = false;
	/**
	 * Index of the view whose audio is open, or -1 when none is open. Talkback can only start
	 * while this is -1.
	 */
	private int m_s32VolumeNum = -1;
	
	private TalkBack m_talkBack;
	private List<StructSingleDev> m_listStructSingleDev;
	
	/**
	 * Gate for onClickView, so a second start cannot be requested while one is pending. It is set
	 * back to true by a stop, a page change or stopVideo.
	 */
	private boolean m_bisCanOpenVideo = true;
	
	/**
	 * handler drops messages while this is false, so messages that arrive after onDestroyView do
	 * not touch detached views.
	 */
	private boolean m_bIsViewCreated = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.d(TAG, "onCreateView");
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fregment_ma_real, container,
				false);
		m_layoutVideo = (LinearLayout)view.findViewById(R.id.layout_video);
		m_layoutCtrl = (LinearLayout)view.findViewById(R.id.layout_ctrl);
		m_layoutArrow = (FrameLayout)view.findViewById(R.id.layout_arrow);
		m_layoutTools = (RelativeLayout)view.findViewById(R.id.layout_tool);
		
		m_tvAbout = (TextView)view.findViewById(R.id.tv_about);
		m_gridView = (GridView)view.findViewById(R.id.gv_ch);
		// A transparent selector removes the grid's default press highlight; AdapterVideo marks
		// the selected tile instead.
		m_gridView.setSelector(new ColorDrawable(0));		
		// The tile count is the number of video views, so setReal must have been called before
		// this point, or m_realView is still null.
		m_adapterVideo = new AdapterVideo(getActivity(), m_realView.length);
		m_gridView.setAdapter(m_adapterVideo);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Log.d(TAG, "onActivityCreated");
		
		// Listeners are wired here rather than in onCreateView because InitListener looks up the
		// buttons through the activity.
		InitListener();
		
		m_listViews = new ArrayList<View>();
		// The pager is built in code with match-parent size and added to the video container
		// below.
		m_viewPager = new ViewPager(getActivity());
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(  
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);  
		m_viewPager.setLayoutParams(params);
		
		// The adapter is not attached yet; handler attaches it once ThreadAdd has filled
		// m_listViews.
		m_adapterViewPager = new AdapterViewPager();
		
		m_layoutVideo.addView(m_viewPager);
		
		// The channel is shown 1-based, so a device with getCh() 0 is labelled 1.
		m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select).getUserName()
				+ "  " + getString(R.string.all_ch) + (m_listStructSingleDev.get(m_s32Select).getCh() +1));
		
		try {
			// Replaces ViewPager's private scroller with a FixedSpeedScroller so the btn_select
			// handler can change the page animation time. If the lookup fails, the error is only
			// printed and the pager keeps its own scroller.
			Field m = ViewPager.class.getDeclaredField("mScroller");
			//setAccessible获取访问权限，是私有的
			m.setAccessible(true);
			m_fixedSpeedScroller = new FixedSpeedScroller(m_viewPager.getContext(), new AccelerateInterpolator());
			m.set(m_viewPager, m_fixedSpeedScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		m_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
				
			}
			
			@Override
			public void onPageSelected(int arg0) 
			{	
				// Keeps the grid highlight in step with a swipe.
				m_adapterVideo.setSelect(arg0);
				m_adapterVideo.notifyDataSetChanged();
 
				int prevSelected = m_s32Select;
				// A real page change: stop the view being left and allow playback to be opened
				// again. The else branch is the first jump from handler; it only clears the
				// marker, so later changes stop playback as usual.
				if (m_s32FirstSelect == -1) 
				{
					if (m_realView[m_s32Select].isPlay()) 
					{
						m_realView[m_s32Select].stopPlayReal();
					}
					m_bisCanOpenVideo = true;
				}
				else
				{
					m_s32FirstSelect = -1;
				}
				
				m_s32Select = arg0;
				int nextSelected = m_s32Select;
				
				m_realView[m_s32Select].refresh();
				
				m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select).getUserName()
						+ "  " + getString(R.string.all_ch) + (m_listStructSingleDev.get(m_s32Select).getCh() +1));
				
				// The volume icon goes back to the open state for the new page.
				m_btnVolume.setBackgroundResource(R.drawable.video_volume_open);

				// After 500 ms, DisappearThread posts a what=1 message, and handler swaps the
				// border flags of the two views.
				new Thread(new DisappearThread(prevSelected, nextSelected)).start();
			}
		});
		
		// Applies the orientation stored earlier by setLandScape.
		setLandScapeNow(m_bIsLandScape);
		
		// The flag must be true before ThreadAdd posts its message, or handler would drop it and
		// the adapter would never be attached.
		m_bIsViewCreated = true;
		new ThreadAdd().start();
	}
	
	/**
	 * 回调监听器
	 * @param callBackResultListener
	 */
	public void setCallBackListener(final CallBackResultListener callBackResultListener)
	{
		m_callBackResultListener = callBackResultListener;
	}
	
	/**
	 * 设置刚开始选中的view
	 * @param s32Select
	 */
	public void setSelect(final int s32Select)
	{
		m_s32FirstSelect = s32Select;
	}
	
	/**
	 * 设置RealView
	 * @param realViews
	 */
	public void setReal(final RealView[] realViews)
	{
		m_realView = realViews;
		// An empty array is stored but left untouched. Any later index into it would fail.
		if (m_realView.length == 0) 
		{
			return;
		}
		for (int i=0; i<m_realView.length; i++)
		{
			// The first view starts with no border and all others with one. This matches handler,
			// where the selected view loses its border.
			if (i == 0) 
			{
				m_realView[i].setShowBorder(false);
			}
			else
			{
				m_realView[i].setShowBorder(true);
			}
			
			// A View can have only one parent, so each view is taken off any earlier container
			// before the pager adds it again.
			if (m_realView[i].getParent() != null) 
			{
				((ViewGroup)m_realView[i].getParent()).removeView(m_realView[i]);
			}
		}
	}
	
	/**
	 * 当前选中的view
	 * @return
	 */
	public int setStop()
	{
		// Only returns the current page index; nothing is stopped.
		return m_s32Select;
	}
	
	/**
	 * 手动开关视频
	 * @param s32Num
	 */
	void onClickView(int s32Num, int s32Select)
	{
		// The first argument is overwritten, so only s32Select decides which view is toggled.
		s32Num = s32Select;
        if (m_realView[s32Num].isPlay()) 
        {
        	// After a stop, a start is allowed again only 500 ms later. The flag is written from
        	// the Timer's own thread.
        	m_realView[s32Num].stopPlayReal();
        	Timer timer = new Timer();
        	timer.schedule(new TimerTask() 
        	{
				@Override
				public void run() 
				{
					m_bisCanOpenVideo = true;
				}
			}, 500);
        }
        else
        { 
        	if (m_listStructSingleDev.get(s32Num).isOnline()) 
        	{
        			// Start only when the device is online and no start is pending; the flag stays
        			// false until a stop path resets it.
        			if (m_bisCanOpenVideo) 
        			{
        				playThread(s32Num);
        				m_bisCanOpenVideo = false;
        			}
        	}
        	else
        	{
				UiUtil.showToastTips(R.string.all_offline);
			}
        }
        ((MaRealActivity)getActivity()).showModeBar();
	}
	
	/**
	 * 各种监听器
	 */
	private void InitListener()
	{
		View.OnTouchListener onTouchListener = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				// Codes passed to setPtz by button: up 3, down 4, left 1, right 2, zoom in 39,
				// zoom out 40, center 19. Any other id sends 0.
				int s32Direction = 0;
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) 
				{
					Log.d(TAG,"MotionEvent.ACTION_DOWN");
					switch (arg0.getId())
					{
						case R.id.btn_circleUp:
							s32Direction = 3;
							break;
						case R.id.btn_circleDown:
							s32Direction = 4;
							break;
						case R.id.btn_circleLeft:
							s32Direction = 1;
							break;
						case R.id.btn_circleRight:
							s32Direction = 2;
							break;
						case R.id.btn_zoomBig:
							s32Direction = 39;
							break;
						case R.id.btn_zoomSmall:
							s32Direction = 40;
							break;
						case R.id.btn_circleCenter:
							s32Direction = 19;
							break;
						default:
							break;
					}
					
					// The press command is sent only with permission 14, while release below
					// always sends 0, whatever the permission.
					if (NetManage.getSingleton().isPermiss(14)) 
					{
						m_realView[m_s32Select].setPtz(s32Direction);
						m_realView[m_s32Select].setPtz(s32Direction);
					}
					else
					{
						UiUtil.showToastTips(R.string.all_no_permiss);
					}
				}
				else if(arg1.getAction() == MotionEvent.ACTION_UP || arg1.getAction() == MotionEvent.ACTION_CANCEL)
				{
					Log.d(TAG,"MotionEvent.ACTION_UP");
					m_realView[m_s32Select].setPtz(0);
					m_realView[m_s32Select].setPtz(0);
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling,
				// such as its pressed state, still runs.
				return false;
			}
		};
		
		View.OnClickListener onClickListener = new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)  {
				switch (arg0.getId())
				{
					//录像
					case R.id.btn_record:
					{
						Log.d(TAG, "Taking Video");
						
						if (!m_realView[m_s32Select].isRecord()) 
						{
							// The recording icon changes only when startRecordVideo returns 0.
							if (m_realView[m_s32Select].startRecordVideo() == 0) 
							{
								m_btnRecord.setBackgroundResource(R.drawable.video_replay_close_sel);
							}
						}
						else
						{
							m_realView[m_s32Select].stopRecordVideo();
							m_btnRecord.setBackgroundResource(R.drawable.video_replay_close);
						}
						break;
					}
					//快照
					case R.id.btn_shotScreen:
					{
						m_realView[m_s32Select].shotScreen();
						break;
					}
					case R.id.btn_talkBack:
					{
						Log.d(TAG, "TalkBack Click");
						
						// Talkback needs permission 12, and it refuses to start while any view's
						// audio is open (m_s32VolumeNum not -1).
						if (NetManage.getSingleton().isPermiss(12)) 
						{
							if (m_s32VolumeNum == -1) 
							{
								if (!m_talkBack.isPlay())
								{
									// Server address, port and type come from the account; id and
									// did are both the current device's user id.
									StructNetInfo structNetInfo = new StructNetInfo();
									structNetInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
									structNetInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
									structNetInfo.setId(m_listStructSingleDev.get(m_s32Select).getUserId());
									structNetInfo.setType(MaSingleton.getSingleton().getAccount().getType());
									structNetInfo.setDid(m_listStructSingleDev.get(m_s32Select).getUserId());
									structNetInfo.setCh(m_listStructSingleDev.get(m_s32Select).getCh());
									
									
									m_talkBack.setNetInfo(structNetInfo);
									
									if (m_listStructSingleDev.get(m_s32Select).isOnline()) 
									{
										// The icon changes only when play or stop reports success,
										// so a failed call leaves the old icon.
										if (m_talkBack.play()) 
										{
											m_btnTalkBack.setBackgroundResource(R.drawable.video_talkback_open);
										}
									}
									else
									{
										UiUtil.showToastTips(R.string.all_offline);
									}
								}
								else
								{
									if (m_talkBack.stop())
									{
										m_btnTalkBack.setBackgroundResource(R.drawable.video_talkback_close);
									}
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
						
						break;
					}
					
					case R.id.btn_arrow:
					{
						// The arrow, tools and grid panels are exclusive: opening one closes the
						// other two and resets their icons and selected state.
						if (m_btnArrow.isSelected()) 
						{
							m_layoutArrow.setVisibility(View.INVISIBLE);
							m_btnArrow.setSelected(false);
							m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
						}
						else
						{
							if (m_btnSelect.isSelected()) 
							{
								m_gridView.setVisibility(View.INVISIBLE);
								m_btnSelect.setSelected(false);
								m_btnSelect.setBackgroundResource(R.drawable.video_select);
							}
							if (m_btnTools.isSelected()) 
							{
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
					}
					case R.id.btn_tools:
					{
						if (m_btnTools.isSelected()) 
						{
							m_layoutTools.setVisibility(View.INVISIBLE);
							m_btnTools.setSelected(false);
							m_btnTools.setBackgroundResource(R.drawable.video_tools);
						}
						else
						{
							if (m_btnSelect.isSelected()) 
							{
								m_gridView.setVisibility(View.INVISIBLE);
								m_btnSelect.setSelected(false);
								m_btnSelect.setBackgroundResource(R.drawable.video_select);
							}
							if (m_btnArrow.isSelected()) 
							{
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
					}
					case R.id.btn_select:
					{
						if (m_btnSelect.isSelected()) 
						{
							m_gridView.setVisibility(View.INVISIBLE);
							m_btnSelect.setSelected(false);
							// The page animation takes 300 ms while the grid is hidden and 800 ms
							// while it is shown, so jumps from a grid tap move more slowly.
							m_fixedSpeedScroller.setmDuration(300);
							m_btnSelect.setBackgroundResource(R.drawable.video_select);
						}
						else
						{
							if (m_btnArrow.isSelected()) 
							{
								m_layoutArrow.setVisibility(View.INVISIBLE);
								m_btnArrow.setSelected(false);
								m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
							}
							if (m_btnTools.isSelected()) 
							{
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
					}
					
					case R.id.btn_volume:
					{
						// Audio is toggled only while talkback is off. On success, m_s32VolumeNum
						// records the page whose audio is open, or -1 after closing.
						if (!m_talkBack.isPlay()) 
						{
							if (!m_realView[m_s32Select].isAudio()) 
							{
								if (m_realView[m_s32Select].openAudio()) 
								{
									m_btnVolume.setBackgroundResource(R.drawable.video_volume_close_selector);
									m_s32VolumeNum = m_s32Select;
								}
							}
							else
							{
								if (m_realView[m_s32Select].closeAudio()) 
								{
									m_btnVolume.setBackgroundResource(R.drawable.video_volume_open_selector);
									m_s32VolumeNum = -1;
								}
							}
						}
						else
						{
							UiUtil.showToastTips(R.string.real_close_talkback);
						}
						break;
					}
					default:
						break;
				}
			}
		};
		
		// The direction and zoom buttons get the touch listener, which sends a command on press
		// and 0 on release.
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleUp, onTouchListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleDown, onTouchListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleLeft, onTouchListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleRight, onTouchListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_zoomBig, onTouchListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_zoomSmall, onTouchListener);
		
		// The returned buttons are kept so the click handlers can change their icons and selected
		// state.
		m_btnArrow = ButtonUtil.setButtonListener(getActivity(), R.id.btn_arrow, onClickListener);
		m_btnTools = ButtonUtil.setButtonListener(getActivity(), R.id.btn_tools, onClickListener);
		m_btnRecord = ButtonUtil.setButtonListener(getActivity(), R.id.btn_record, onClickListener);
		m_btnSelect = ButtonUtil.setButtonListener(getActivity(), R.id.btn_select, onClickListener);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_shotScreen, onClickListener);
		m_btnVolume = ButtonUtil.setButtonListener(getActivity(), R.id.btn_volume, onClickListener);
		m_btnTalkBack = ButtonUtil.setButtonListener(getActivity(), R.id.btn_talkBack, onClickListener);
		
		m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				m_adapterVideo.setSelect(arg2);
				m_adapterVideo.notifyDataSetChanged();
				// Changing the page fires onPageSelected, which does the stopping, relabelling and
				// border swap.
				m_viewPager.setCurrentItem(arg2);
			}
		});
	}
	
	private void setAnimation(View view, int s32Id)
	{
		view.startAnimation(AnimationUtils.loadAnimation(getActivity(), s32Id));
	}
	
	/**
	 * Copies the views into m_listViews on a background thread, then posts an empty message (what
	 * 0) so handler attaches the adapter.
	 */
	class ThreadAdd extends Thread
	{
		@Override
		public void run() {
			for (int i = 0; i < m_realView.length; i++) 
			{
				m_listViews.add(m_realView[i]);
			}
					
			handler.sendMessage(new Message());
		}
	}

	/**
	 * A Handler built with no argument uses the looper of the thread that creates the fragment, so
	 * handleMessage runs there and not on the posting threads.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			
			if (!m_bIsViewCreated) 
			{
				return;
			}
			
			// Nothing happens unless a callback is set and returns 0 for (0, 0, null).
			if (m_callBackResultListener != null
					&& m_callBackResultListener.onResultCallBack(0, 0, null) == 0) 
			{
				if (msg.what == 1) 
				{
					// what 1 comes from DisappearThread: the page left regains its border and the
					// new page loses it.
					m_realView[msg.arg1].setShowBorder(true);
					m_realView[msg.arg2].setShowBorder(false);
				}
				else
				{
					// Any other message comes from ThreadAdd: attach the adapter, then jump to the
					// page chosen by setSelect.
					m_viewPager.setAdapter(m_adapterViewPager);
					m_viewPager.setCurrentItem(m_s32FirstSelect);
					// For page 0 the marker is cleared here, so the next page change is handled as
					// a real one.
					if (m_s32FirstSelect == 0) 
					{
						m_s32FirstSelect = -1;
					}
				}
			}
		};
	};
	
	/**
	 * Each page is the RealView itself: instantiateItem adds it to the pager and returns it as the
	 * key, and isViewFromObject compares by identity.
	 */
	private class AdapterViewPager extends PagerAdapter
	{
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) 
		{
			((ViewPager)arg0).removeView(m_listViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// The page count follows m_listViews, which is empty until ThreadAdd runs and again
			// after onDestroyView.
			return m_listViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) 
		{
			((ViewPager)arg0).addView(m_listViews.get(arg1), 0);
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
			// Returning null means the pager saves no adapter state.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	
	public void playThread(final int s32Num)
	{
		// startRealPlayEx runs on an AsyncTask background thread, off the UI thread; the result is
		// ignored.
		AsyncTask<Object, Object, Object> aTask = new AsyncTask<Object, Object, Object>() {
			protected Object doInBackground(Object... arg0) {
				
				
				m_realView[s32Num].startRealPlayEx();
				return null;
			}
		};
		aTask.execute();
	}
	
	public void setLandScape(boolean bIsLandScape)
	{
		m_bIsLandScape = bIsLandScape;
	}
	
	/**
	 * 停止播放视频
	 */
	public void stopVideo()
	{
		// Stops the current view and re-opens the gate so onClickView can start playback again.
		m_realView[m_s32Select].stopPlayReal();
		m_bisCanOpenVideo = true;
	}
	
	/**
	 * 设置当前横竖屏幕样式
	 * @param bIsLandScape
	 */
	public void setLandScapeNow(boolean bIsLandScape)
	{
		// In landscape the control strip is removed from layout. m_layoutCtrl must exist, so this
		// works only after onCreateView.
		if (bIsLandScape) 
		{
			m_layoutCtrl.setVisibility(View.GONE);

		}
		else
		{
			m_layoutCtrl.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置对讲
	 * @param talkBack
	 * @param well
	 */
	public void setTalkBack(final TalkBack talkBack, final int well)
	{
		m_talkBack = talkBack;
		// The second argument is stored as the open-audio index; pass -1 when no view's audio is
		// open.
		m_s32VolumeNum = well;
	}
	
	/**
	 * 获取自己声音的通道
	 * @return
	 */
	public int getVolumeNum()
	{
		return m_s32VolumeNum;
	}

	/**
	 * 播放设备列表
	 * @param listStruct
	 */
	public void setStuctSingleDevList(final List<StructSingleDev> listStruct)
	{
		m_listStructSingleDev = listStruct;
	}
	
    public class DisappearThread implements Runnable
    {
    	int m_s32Previous;
    	int m_s32Next;
    	
    	public DisappearThread(int s32Pre, int s32Next) 
    	{
    		m_s32Previous = s32Pre;
    		m_s32Next = s32Next;
		}
    	
		public void run() 
		{
			try 
			{
				// The 500 ms wait delays the border swap until after the page change; the message
				// carries the old index in arg1 and the new one in arg2.
				Thread.sleep(500);
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = m_s32Previous;
				msg.arg2 = m_s32Next;
                handler.sendMessage(msg);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
    }
    
    /**
     * 当没有停止通话button的时候，退出界面背景变款关闭.
     */
    @Override
    public void onStop()
    {
    	// The button is null until InitListener has run. Only the icon is reset; talkback itself
    	// is not stopped here.
    	if (m_btnTalkBack != null) 
    	{
    		m_btnTalkBack.setBackgroundResource(R.drawable.video_talkback_close);
		}
    	super.onStop();
    }

	/**
	 * 解决切换之后 view 重复问题
	 */
	@Override
	public void onDestroyView()
	{
		Log.d(TAG, "onDestroyView()");
		// Detaches the RealViews and empties the list so that, when the view is recreated, the
		// same views can be added again without duplicates or a second parent.
		m_viewPager.removeAllViewsInLayout();
		m_listViews.clear();
		
		// Pending handler messages are ignored from now on.
		m_bIsViewCreated = false;
		
		super.onDestroyView();
	}
}
