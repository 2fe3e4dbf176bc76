/*
 * Shows live video for a list of channels, four per page, in a ViewPager, with a channel-page grid
 * and panels for PTZ, recording, audio, talkback and snapshots. setReal, setStuctSingleDevList,
 * setTalkBack and setCallBackListener are read during view creation, so they must be called before
 * the fragment's view is built. onActivityCreated inflates one four-slot page per group of
 * channels and places each RealView in its slot. It then starts ThreadAdd to fill the page list,
 * and ThreadAdd messages the handler, which attaches the pager adapter. The selected channel index
 * m_s32Select is shared by taps, PTZ touches and every control button, and m_bisCanOpenVideo
 * limits how often each slot may start playback.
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
import com.util.UiUtil;
import com.view.RealView;
import com.view.TalkBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * description: create the video preview pages, four channels per page
 */

public class MaRealsMultiFragment extends Fragment {
	private final String TAG = "Smart_" + getClass().getSimpleName();

	private TalkBack m_TalkBack;
	private FixedSpeedScroller m_FixedSpeedScroller;
	private LinearLayout m_layoutVideo, m_layoutCtrl;
	private GridView m_gridView;
	private FrameLayout m_layoutArrow;
	private RelativeLayout m_layoutTools;
	private Button m_btnArrow, m_btnTools;

	private Button m_btnSelect, m_btnRecord, m_btnVolume, m_btnTalkBack;
	
	private TextView m_tvAbout;
	private AdapterVideo m_adapterVideo;
	/**
	 * Players indexed by channel number; the same index selects the matching entry of
	 * m_listStructSingleDev.
	 */
	private RealView[] m_real = null;
	/**
	 * m_nPageFold counts full pages of four and m_nPageNums counts the channels left for a last
	 * partial page, so 10 channels give 2 and 2, which makes 3 pages. m_nPage is the page now
	 * shown. m_nFirstSelect holds a channel chosen before the view existed, and -1 means none is
	 * pending.
	 */
	private int m_s32Chs = 0, m_nPageFold = 0, m_nPageNums = 0, m_nPage = 0, m_s32Select = 0, m_nFirstSelect = -1;
	private boolean m_bIsLandScape = false;
	/**
	 * One inflated four-slot page per pager page, with the partial page last.
	 */
	private View[] m_viewReal;
	private List<StructSingleDev> m_listStructSingleDev;
	private List<View> m_listViews;
	/**
	 * Index of the channel whose audio is open, or -1 when no channel has audio.
	 */
	private int m_nVolumeNum = -1;
	//  监听返回
	private CallBackResultListener m_listener;
	/**
	 * True from the end of onActivityCreated until onDestroyView, so a late handler message does
	 * not attach the adapter to a destroyed view.
	 */
	private boolean m_isViewCreated = false;
	
	/**
	 * One flag per slot position (channel % 4). It is cleared when a slot starts playback and set
	 * again on a page change or 500 ms after a stop.
	 */
	private boolean m_bisCanOpenVideo[] = null;
	
	/**
	 * Runs after ThreadAdd has filled m_listViews, and attaches the adapter only if the view still
	 * exists and the listener answers 1. A pending channel on page 0 (below 4) is simply cleared.
	 * Otherwise the pager jumps to its page, for example channel 9 goes to page 2, and
	 * m_nFirstSelect stays set so the resulting onPageSelected skips stopping videos.
	 */
	Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            Log.d(TAG, "Message()");
    		if (m_isViewCreated && m_listener != null && 1 == m_listener.onResultCallBack(0, 0, null)) {
    			m_ViewPager.setAdapter(m_adapterViewPager);
    			if (m_nFirstSelect < 4) {
    				m_nFirstSelect = -1;
    			} else {
    				m_ViewPager.setCurrentItem(m_nFirstSelect / 4);
    			}
    		}
        }  
	}; 
	
	private ViewPager m_ViewPager;
	private AdapterViewPager m_adapterViewPager;
	private LinearLayout[] m_layoutReal;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
		// The grid gets one entry per page, adding a page for any remainder, so 10 channels give 3
		// entries.
		View view = inflater.inflate(R.layout.fregment_ma_real, container, false);
		m_layoutVideo = (LinearLayout) view.findViewById(R.id.layout_video);
		m_layoutCtrl = (LinearLayout) view.findViewById(R.id.layout_ctrl);
		m_layoutArrow = (FrameLayout) view.findViewById(R.id.layout_arrow);
		m_layoutTools = (RelativeLayout) view.findViewById(R.id.layout_tool);
		m_tvAbout = (TextView) view.findViewById(R.id.tv_about);
		m_gridView = (GridView) view.findViewById(R.id.gv_ch);
		// Transparent selector, so the adapter's own highlight is the only visible selection.
		m_gridView.setSelector(new ColorDrawable(0x00000000));  

		if (m_nPageNums == 0) {
			m_adapterVideo = new AdapterVideo(getActivity(), m_nPageFold);
		} else {
			m_adapterVideo = new AdapterVideo(getActivity(), m_nPageFold + 1);
		}
		
		m_gridView.setAdapter(m_adapterVideo);
		return view;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        
		// Every slot may open video when the view is first created.
		m_bisCanOpenVideo = new boolean[4];
		m_bisCanOpenVideo[0] = m_bisCanOpenVideo[1] = m_bisCanOpenVideo[2] = m_bisCanOpenVideo[3] = true;
        InitListener();
		m_listViews = new ArrayList<View>();
		m_ViewPager = new ViewPager(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_ViewPager.setLayoutParams(params);
		m_adapterViewPager = new AdapterViewPager();
		m_layoutVideo.addView(m_ViewPager);
		
		/***速度控制器***/
		try {
			// Reflection swaps the pager's private scroller for a FixedSpeedScroller, whose
			// duration the select button later sets to 300 or 800 ms. Any failure is only printed,
			// and the pager keeps its default scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			m_FixedSpeedScroller = new FixedSpeedScroller(m_ViewPager.getContext(), new AccelerateInterpolator());
			field.set(m_ViewPager, m_FixedSpeedScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				m_adapterVideo.setSelect(arg0);
				m_adapterVideo.notifyDataSetChanged();

				// m_nPage still holds the page being left, so its players are stopped here. The
				// last partial page has only m_nPageNums players, so with 10 channels leaving page
				// 2 stops channels 8 and 9.
				if (m_nFirstSelect == -1) {
					int count = (m_nPage == m_nPageFold)?m_nPageNums:4;
					
					//  翻页，关闭上一页的视频
					for (int i = 0; i < count; i++) {
						if (m_real[m_nPage * 4 + i].isPlay()) {
							m_real[m_nPage * 4 + i].stopPlayReal();
						}
					}
					
					// Every slot may open again on the new page.
					m_bisCanOpenVideo[0] = m_bisCanOpenVideo[1] = m_bisCanOpenVideo[2] = m_bisCanOpenVideo[3] = true;
				} else {
					//  说明刚刚ok进来，设置播放
					m_nFirstSelect = -1;
				}
				m_nPage = arg0;
				// Label shows the page's 1-based channel range, so page 1 gives 5 - 8.
				m_tvAbout.setText("  " + getString(R.string.all_ch) + (m_nPage*4+1) + " - " + (m_nPage*4+4));
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
		});
		
		// Maps a slot position to its container id in the four-slot page layout.
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.id.layout_video1);
		map.put(1, R.id.layout_video2);
		map.put(2, R.id.layout_video3);
		map.put(3, R.id.layout_video4);
		
		if (m_nPageNums == 0) {
			m_viewReal = new View[m_nPageFold];
		} else {
			m_viewReal = new View[m_nPageFold + 1];
		}
		
		m_layoutReal = new LinearLayout[m_s32Chs];

		int i, k;
    	// Full pages: k advances in step with i * 4 + slot, so channel n lands in slot n % 4 of
    	// page n / 4.
    	for (i = 0, k = 0; i < m_nPageFold; i++) {
    		m_viewReal[i] = LayoutInflater.from(getActivity()).inflate(R.layout.view_video_four, null);
    		m_layoutReal[i * 4 + 0] = (LinearLayout) m_viewReal[i].findViewById(map.get(0));
    		m_layoutReal[i * 4 + 1] = (LinearLayout) m_viewReal[i].findViewById(map.get(1));
    		m_layoutReal[i * 4 + 2] = (LinearLayout) m_viewReal[i].findViewById(map.get(2));
    		m_layoutReal[i * 4 + 3] = (LinearLayout) m_viewReal[i].findViewById(map.get(3));
    		m_layoutReal[i * 4 + 0].addView(m_real[k++], params);
    		m_layoutReal[i * 4 + 1].addView(m_real[k++], params);
    		m_layoutReal[i * 4 + 2].addView(m_real[k++], params);
    		m_layoutReal[i * 4 + 3].addView(m_real[k++], params);
    	}
    	
    	//  还有剩余的视频通道单独处理
    	if (m_nPageNums != 0) {
    		m_viewReal[i] = LayoutInflater.from(getActivity()).inflate(R.layout.view_video_four, null);
    		for (int m = i * 4; m < m_real.length; m++) {
    			m_layoutReal[m] = (LinearLayout) m_viewReal[i].findViewById(map.get(m % 4));
        		m_layoutReal[m].addView(m_real[m], params);
    		}
    	}
    	setLandScapeNow(m_bIsLandScape);
    	m_isViewCreated = true;
    	// The page list is filled on another thread, and the adapter is attached only later,
    	// through the handler.
    	new ThreadAdd().start();

        // Shows the selected device's name and its 1-based channel number.
        m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select).getUserName() + "  " + getString(R.string.all_ch) + (m_listStructSingleDev.get(m_s32Select).getCh() + 1));
	}
	
	/**
	 * Must run before the view is created, because the page counts derived here size the grid, the
	 * page array and the containers. Only channel 0 starts with a border. Each player is detached
	 * from any earlier parent, since Android refuses to add a view that already has one.
	 */
	public void setReal(RealView[] real) {
		m_real = real;
		m_s32Chs = m_real.length;
		m_nPageFold = m_s32Chs / 4;
		m_nPageNums = m_s32Chs % 4;
		
		if(m_s32Chs > 0) {
			for (int i = 0; i < m_s32Chs; i++) {
				if (i == 0) {
					m_real[i].setShowBorder(true);
				} else {
					m_real[i].setShowBorder(false);
				}

				//  单个播放控件，添加前需要先将其从原来的父布局中移除
				if (real[i].getParent() != null) {
					((ViewGroup) real[i].getParent()).removeView(real[i]);
				}
			}
		}
	}
	
	/**
	 * Records the channel to jump to once the pager is ready, and moves the border from the old
	 * selection to it.
	 */
	public void setSelect(int select) {
		
		m_nFirstSelect = select;
		if(m_s32Chs > 0) {
			m_real[m_s32Select].setShowBorder(false);
			m_s32Select = m_nFirstSelect;
			m_real[m_s32Select].setShowBorder(true);
		}
	}

	/**
	 * Stops every playing channel on the current page except the selected one, and returns the
	 * selected index to the caller.
	 */
	public int setStop() {
		int i;
		
		if (m_real.length != 0) {
			Log.d(TAG, "m_nPage = " + m_nPage);
			
			int count = (m_nPage == m_nPageFold)?m_nPageNums:4;
			for (i = 0; i < count; i++) {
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
	 * If the tapped channel y is playing and selected, it is stopped and its slot is reopened 500
	 * ms later. If it is playing but not selected, it is only selected. If it is stopped, it is
	 * selected and, when online and its slot flag allows, started in the background. For example,
	 * y = 6 uses flag 2.
	 */
	void onClickView(int x, int y) {
		if (m_real[y].isPlay()) {
			if (m_real[y].isShowBorder()) {
				// 延时500ms再开放，这样可以防止回调函数滞后，调用人家sdk，开，关之类的接口异常导致问题
				m_real[y].stopPlayReal();
				new Timer().schedule(new TimeTast(y), 500);
			} else {
				m_real[m_s32Select].setShowBorder(false);
				m_s32Select = y;
				m_real[m_s32Select].setShowBorder(true);
			}
		} else {
			m_real[m_s32Select].setShowBorder(false);
			m_s32Select = y;
			m_real[m_s32Select].setShowBorder(true);
			if (m_listStructSingleDev.get(y).isOnline()) {
				if (m_bisCanOpenVideo[y%4]) {
					playThread(y);
					m_bisCanOpenVideo[y%4] = false;
				}
			} else {
				UiUtil.showToastTips(R.string.all_offline);
			}
		}

		((MaRealActivity) getActivity()).showModeBar();

        m_tvAbout.setText(m_listStructSingleDev.get(m_s32Select).getUserName() + "  " + getString(R.string.all_ch) + (m_listStructSingleDev.get(m_s32Select).getCh() + 1));
	}
	
	/**
	 * Wires the PTZ, panel, record, audio, talkback, snapshot and grid controls. Every handler
	 * acts on the channel at m_s32Select.
	 */
	private void InitListener() {
		View.OnTouchListener listenerTouch = new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				
				// On press, each PTZ button maps to a command code sent to the selected player, if
				// permission allows. On release or cancel, 0 is sent. Returning false leaves the
				// event to the button's normal handling.
				int nType = -1;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d(TAG, "MotionEvent.ACTION_DOWN");
					
					switch (v.getId()) {
					case R.id.btn_circleCenter:
						nType = 19;
						break;
					case R.id.btn_circleDown:
						nType = 4;
						break;
					case R.id.btn_circleUp:
						nType = 3;
						break;
					case R.id.btn_circleLeft:
						nType = 1;
						break;
					case R.id.btn_circleRight:
						nType = 2;
						break;
					case R.id.btn_zoomBig:
						nType = 39;
						break;
					case R.id.btn_zoomSmall:
						nType = 40;
						break;
					default:
						nType = 0;
						break;
					}

					if (NetManage.getSingleton().isPermiss(14)) {
						m_real[m_s32Select].setPtz(nType);
					} else {
						UiUtil.showToastTips(R.string.all_no_permiss);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					Log.d(TAG, "MotionEvent.ACTION_UP");
					m_real[m_s32Select].setPtz(0);
				}
				return false;
			}
		};
		
		// The arrow, tools and select panels are mutually exclusive: opening one closes the other
		// two and resets their icons.
		View.OnClickListener listenerClick = new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(final View v) {
				switch (v.getId()) {
				case R.id.btn_arrow: {
					if (m_btnArrow.isSelected()) {
						m_layoutArrow.setVisibility(View.INVISIBLE);
						m_btnArrow.setSelected(false);
						m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
					} else {
						if (m_btnSelect.isSelected()) {
							m_gridView.setVisibility(View.INVISIBLE);
							m_btnSelect.setSelected(false);
							m_btnSelect.setBackgroundResource(R.drawable.video_select);
						}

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
				}
				case R.id.btn_tools: {
					if (m_btnTools.isSelected()) {
						m_layoutTools.setVisibility(View.INVISIBLE);
						m_btnTools.setSelected(false);
						m_btnTools.setBackgroundResource(R.drawable.video_tools);
					} else {
						if (m_btnSelect.isSelected()) {
							m_gridView.setVisibility(View.INVISIBLE);
							m_btnSelect.setSelected(false);
							m_btnSelect.setBackgroundResource(R.drawable.video_select);
						}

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
				}
				case R.id.btn_record:
					Log.d(TAG, "Taking Video");
					if(!m_real[m_s32Select].isRecord()) {
						// The icon changes only when startRecordVideo returns 0.
						if(0 == m_real[m_s32Select].startRecordVideo()) {
							m_btnRecord.setBackgroundResource(R.drawable.video_replay_close_sel);
						}
					} else {
						m_real[m_s32Select].stopRecordVideo();
						m_btnRecord.setBackgroundResource(R.drawable.video_replay_close);
					}

					break;
				case R.id.btn_volume:
					//  开启对讲的时候，不给打开视频声音
					if (!m_TalkBack.isPlay()) {
						// 先关闭打开的音频， 再打开当前选中的
						if (m_nVolumeNum != -1 && m_nVolumeNum != m_s32Select) {
							m_real[m_nVolumeNum].closeAudio();
                        }

						if(!m_real[m_s32Select].isAudio()) {
							if(m_real[m_s32Select].openAudio()) {
                                m_btnVolume.setBackgroundResource(R.drawable.video_volume_close_selector);
                                m_nVolumeNum = m_s32Select;
                            }
						} else {
							if (m_real[m_s32Select].closeAudio()) {
                                m_btnVolume.setBackgroundResource(R.drawable.video_volume_open_selector);
                                m_nVolumeNum = -1;
                            }
						}
					} else {
						UiUtil.showToastTips(R.string.real_close_talkback);
					}
						
					break;
				case R.id.btn_talkBack:
					// 1、判断权限   2、当前是否有视频正在放声音 3、设备是否在线
					if (NetManage.getSingleton().isPermiss(12)) {
						// Talkback starts only when no channel audio is open. It builds the
						// connection info from the account and the selected device, and plays only
						// if that device is online.
						if (m_nVolumeNum == -1) {
							if(!m_TalkBack.isPlay()) {
								StructNetInfo netInfo = new StructNetInfo();
								netInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
								netInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
								netInfo.setId(m_listStructSingleDev.get(m_s32Select).getUserId());
								netInfo.setType(MaSingleton.getSingleton().getAccount().getType());
								netInfo.setDid(m_listStructSingleDev.get(m_s32Select).getUserId());
								netInfo.setCh(m_listStructSingleDev.get(m_s32Select).getCh());
								m_TalkBack.setNetInfo(netInfo);

								if (m_listStructSingleDev.get(m_s32Select).isOnline()) {
									if (m_TalkBack.play()) {
										m_btnTalkBack.setBackgroundResource(R.drawable.video_talkback_open);
									}
								} else {
									UiUtil.showToastTips(R.string.all_offline);
								}
							} else {
								if (m_TalkBack.stop()) {
									m_btnTalkBack.setBackgroundResource(R.drawable.video_talkback_close);
								}
							}
						} else {
							UiUtil.showToastTips(R.string.real_close_ch);
						}
					} else {
						UiUtil.showToastTips(R.string.all_no_permiss);
					}

					break;
				case R.id.btn_select: {
					if (m_btnSelect.isSelected()) {
						m_gridView.setVisibility(View.INVISIBLE);
						m_btnSelect.setSelected(false);
						// The grid toggle also sets page-scroll speed: 300 ms when the grid is
						// closed and 800 ms when it is open.
						m_FixedSpeedScroller.setmDuration(300);
						m_btnSelect.setBackgroundResource(R.drawable.video_select);
					} else {
						if (m_btnArrow.isSelected()) {
							m_layoutArrow.setVisibility(View.INVISIBLE);
							m_btnArrow.setSelected(false);
							m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
						}

						if (m_btnTools.isSelected()) {
							m_layoutTools.setVisibility(View.INVISIBLE);
							m_btnTools.setSelected(false);
							m_btnTools.setBackgroundResource(R.drawable.video_tools);
						}
						setAnimation(m_gridView, R.anim.fade_into);
						m_gridView.setVisibility(View.VISIBLE);
						m_btnSelect.setSelected(true);
						m_btnSelect.setBackgroundResource(R.drawable.video_select_sel);
						m_FixedSpeedScroller.setmDuration(800);
					}
					break;
				}
				case R.id.btn_shotScreen: 
					m_real[m_s32Select].shotScreen();
					break;
				default:
					break;
				}
			}
		};
		
		// These buttons get the touch listener for press-and-hold PTZ. The returned Button is kept
		// only where its icon changes later.
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleUp, listenerTouch);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleDown, listenerTouch);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleLeft, listenerTouch);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_circleRight, listenerTouch);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_zoomBig, listenerTouch);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_zoomSmall, listenerTouch);

		m_btnArrow = ButtonUtil.setButtonListener(getActivity(), R.id.btn_arrow, listenerClick);
		m_btnTools = ButtonUtil.setButtonListener(getActivity(), R.id.btn_tools, listenerClick);
		m_btnRecord = ButtonUtil.setButtonListener(getActivity(), R.id.btn_record, listenerClick);
		m_btnSelect = ButtonUtil.setButtonListener(getActivity(), R.id.btn_select, listenerClick);
		ButtonUtil.setButtonListener(getActivity(), R.id.btn_shotScreen, listenerClick);
		m_btnVolume = ButtonUtil.setButtonListener(getActivity(), R.id.btn_volume, listenerClick);
		m_btnTalkBack = ButtonUtil.setButtonListener(getActivity(), R.id.btn_talkBack, listenerClick);
		
		// A grid position equals a page index, so tapping it turns the pager to that page.
		m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				m_adapterVideo.setSelect(arg2);
				m_adapterVideo.notifyDataSetChanged();
				m_ViewPager.setCurrentItem(arg2);
			}
		});
	}

	private void setAnimation(View view, int id) {
		Animation animation = AnimationUtils.loadAnimation(getActivity(), id);
		view.startAnimation(animation);
	}
	
	/**
	 * 
	 * description: open video when gridview is click.
	 */
	public void playThread(final int s32Num) {
		// Starts playback for channel s32Num on an AsyncTask's background thread, rather than on
		// the thread that handled the tap.
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				
				m_real[s32Num].startRealPlayEx();
				
				return null;
			}
			
		};
		task.execute();
	}

	/**
	 * Empties every container so the reused RealViews can be placed again on the next creation. It
	 * also resets the selection to channel 0, and clears m_isViewCreated so a pending handler
	 * message does nothing.
	 */
	@Override
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView()");
		m_isViewCreated = false;
		
		//  去掉所有控件中的所有视频，因为复用控件
		for (int i = 0; i < m_real.length; i++) {
			m_layoutReal[i].removeAllViews();
		}

		m_s32Select = 0;

		super.onDestroyView();
	}

	/**
	 * Only stored here and applied during onActivityCreated; setLandScapeNow applies it to the
	 * existing view at once.
	 */
	public void setLandScape(boolean bLandScape) {
		m_bIsLandScape = bLandScape;
	}
	
	public void stopVideo() {
		m_real[m_s32Select].stopPlayReal();
	}

	public void setLandScapeNow(boolean bLandScape) {
		if (bLandScape) {
			m_layoutCtrl.setVisibility(View.GONE);
		} else {
			m_layoutCtrl.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Takes the shared talkback object and the index of the channel with audio open (-1 for none).
	 */
	public void setTalkBack(TalkBack talkBack, int nVolume) {
		m_TalkBack = talkBack;
		m_nVolumeNum = nVolume;
	}
	
	public int getVolumeNum() {
		return m_nVolumeNum;
	}
	
	public void setStuctSingleDevList(List<StructSingleDev> listStructSingleDev) {
		this.m_listStructSingleDev = listStructSingleDev;
	}
	
	/**
	 * Listeners and buttons exist only after onActivityCreated, hence the null check.
	 */
	@Override
	public void onStop() {
		if (m_btnTalkBack != null) {
			m_btnTalkBack.setBackgroundResource(R.drawable.video_talkback_close);
		}
		super.onStop();
	}

	public void setCallBackListener(CallBackResultListener listener) {
		m_listener = listener;
	}
	
	/**
	 * Runs on the Timer thread 500 ms after a stop, letting that slot position open video again.
	 */
	public class TimeTast extends TimerTask {

		int m_s32Num = 0;
		
		public TimeTast(int s32Num) {
			m_s32Num = s32Num;
		}

		@Override
		public void run() {
			m_bisCanOpenVideo[m_s32Num % 4] = true;
		}
	}
	
	/**
	 * The page count is channels / 4 rounded up, so 10 channels give 3 pages. It appends those
	 * page views, then messages the handler to attach the adapter.
	 */
	class ThreadAdd extends Thread {

		@Override
		public void run() {

			int mod = m_real.length % 4;
			int div = m_real.length / 4;
			if (mod != 0) {
				div++;
			}
			
			for (int i = 0; i < div; i++) {
				m_listViews.add(m_viewReal[i]);
			}

    		handler.sendMessage(new Message());  
		}
	}
	
	/**
	 * Serves pages straight from m_listViews. instantiateItem returns the page view itself, so
	 * isViewFromObject compares by identity. saveState returns null, so no pager state is kept.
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
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(m_listViews.get(position), 0);
			return m_listViews.get(position);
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
}
