/*
 * Plays live video for every device channel listed by NetManage, with one RealView per device
 * shared between a single-view fragment and a multi-view fragment. onResume starts a
 * once-per-second traffic sampler, takes a screen wake lock and builds the views and fragments;
 * onStop undoes all three, so each visible period gets fresh views. The mode buttons swap
 * fragments, passing on the views, device list, selected index and talk-back object. In landscape
 * a mode bar is shown and later hidden through a timer whose task posts to a main-thread handler.
 */
package com.activity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MaApplication;
import com.android.ButtonUtil;
import com.seldeto.manage.NetManage;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.custom.CallBackResultListener;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructSingleDev;
import com.util.UiUtil;
import com.view.RealView;
import com.view.TalkBack;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaRealActivity extends MaBaseFragmentActivity {
	/**
	 * One entry per channel; its size fixes m_s32Chs, and index i matches m_realView[i] and that
	 * view's tag.
	 */
	private List<StructSingleDev> m_listStructSingleDev;
	private boolean m_bIsLandScape;
	private boolean m_bIsVideoViewCreated;
	/**
	 * True while the multi-view fragment is shown; flipped only at the end of changeFragment and
	 * read by click routing and the result callback.
	 */
	private boolean m_bIsMultiMode;
	/**
	 * Volume carried from the single fragment into whichever fragment is shown next.
	 */
	private int m_s32VolumeNum;
	private int m_s32Chs;

	private ThreadNetFlow m_ThreadNetFlow;
	/**
	 * Loop condition for ThreadNetFlow; the thread sets it true itself and onStop clears it.
	 */
	private boolean m_bIsNetFlow;
	private RelativeLayout m_layoutHeader;
	private LinearLayout m_layoutMode;
	private Button m_btnMode;
	private Button m_btnChange;
	private MaRealSingleTalkFragment m_realSingleFragment;
	private MaRealsMultiTalkFragment m_realsMultiFragment;

	/**
	 * Views owned by the activity and lent to both fragments; set to null only by the delayed
	 * destroy task.
	 */
	private RealView[] m_realView = null;
	private TalkBack m_talkBack = null;

	/**
	 * Daemon timer running the delayed destroy of the previous view set.
	 */
	private Timer mTimerDelayStop;
	/**
	 * The hide timer and its task; setHiddenTime keeps at most one pair pending.
	 */
	private Timer m_timer;
	private HiddenTask m_task;
	private TextView m_tvNetFlot;
	private PowerManager.WakeLock  m_wakeLock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//常屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//设置为自动转屏模式
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		setContentView(R.layout.activity_ma_real);
		m_listStructSingleDev = NetManage.getSingleton().getStructSingleDevList();
		m_layoutHeader = (RelativeLayout) findViewById(R.id.layout_header);
		m_layoutMode = (LinearLayout) findViewById(R.id.layout_mode);
		m_tvNetFlot = (TextView) findViewById(R.id.tv_flow);

		m_btnMode = ButtonUtil.setButtonListener(this, R.id.btn_mode, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
		m_btnChange = ButtonUtil.setButtonListener(this, R.id.btn_change, m_listener);

		
		m_s32Chs = m_listStructSingleDev.size();
		// With no devices the screen closes, and the m_s32Chs > 0 checks stop the view code from
		// building anything.
		if(m_s32Chs < 1){
			UiUtil.showToastTips(R.string.all_offline);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new thread is started only when none is running, because onStop interrupts and joins
		// the previous one.
		if (m_ThreadNetFlow == null || !m_ThreadNetFlow.isAlive()) {
			m_ThreadNetFlow = new ThreadNetFlow();
			m_ThreadNetFlow.start();
		}
		PowerManager m_manager = (PowerManager) getSystemService(POWER_SERVICE);
		// The lock is created once and reused; isHeld checks keep acquire and release in onStop
		// balanced.
		if (m_wakeLock == null)
			m_wakeLock = m_manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        if(m_wakeLock != null && !m_wakeLock.isHeld()) {
            m_wakeLock.acquire();
        }
		// Does nothing if views already exist, so repeated resumes without a stop do not rebuild
		// them.
		createVideoView();
	}

	@Override
	protected void onStop() {
		if(m_wakeLock != null && m_wakeLock.isHeld()) {
			m_wakeLock.release();
        }
		// Clearing the flag ends the loop even though the interrupt thrown inside sleep is caught
		// by the loop's catch; join then waits so the next onResume sees a dead thread.
		m_bIsNetFlow = false;
		m_ThreadNetFlow.interrupt();
		try {
			m_ThreadNetFlow.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		destroyVideoView();
		super.onStop();
	}

	private View.OnClickListener m_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_mode:
				changeFragment();
				break;
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
				break;
			case R.id.btn_change:
				changeFragment();
				// Also restarts the five-second hide countdown so the mode bar stays visible after
				// use.
				setHiddenTime(5000);
				break;
			case R.id.btn_ctrl:
				// Stops the video in whichever fragment is currently shown.
				if(m_bIsMultiMode)
					m_realsMultiFragment.stopVideo();
				else
					m_realSingleFragment.stopVideo();
				setHiddenTime(5000);
				break;
			default:
				break;
			}
		}
	};
	
	CallBackResultListener m_callBackResultListener = new CallBackResultListener() {
		
		@Override
		public int onResultCallBack(int type, int result, String obj) {
			// Reports the shown fragment to its caller: 1 in multi mode, 0 in single mode.
			if (m_bIsMultiMode)
				return 1;
			else
				return 0;
		}
	};

	void showModeBar() {
		if (m_bIsLandScape) {
			m_layoutMode.setVisibility(View.VISIBLE);
			setHiddenTime(5000);
		}
	}

	/**
	 * Requires createVideoView to have run, since it uses both fragments. The index returned by
	 * the outgoing fragment's setStop becomes the incoming fragment's selection, so the chosen
	 * channel carries across the swap. The volume is read from the single fragment in both
	 * branches.
	 */
	void changeFragment() {
		if (m_bIsMultiMode == false) {
			m_s32VolumeNum = m_realSingleFragment.getVolumeNum();
			int setStop = m_realSingleFragment.setStop();
			m_realsMultiFragment.setReal(m_realView);
			m_realsMultiFragment.setStuctSingleDevList(m_listStructSingleDev);
			m_realsMultiFragment.setSelect(setStop);
			m_realsMultiFragment.setTalkBack(m_talkBack, m_s32VolumeNum);
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_realsMultiFragment).commit();
			m_btnMode.setBackgroundResource(R.drawable.video_single_selector);
			m_realsMultiFragment.setLandScape(m_bIsLandScape);
			m_btnChange.setBackgroundResource(R.drawable.video_mode_single);
		} else {
			m_s32VolumeNum = m_realSingleFragment.getVolumeNum();
			int setStop = m_realsMultiFragment.setStop();
			m_realSingleFragment.setReal(m_realView);
			m_realSingleFragment.setStuctSingleDevList(m_listStructSingleDev);
			m_realSingleFragment.setSelect(setStop);
			m_realSingleFragment.setTalkBack(m_talkBack, m_s32VolumeNum);
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_realSingleFragment).commit();
			m_btnMode.setBackgroundResource(R.drawable.video_multi_selector);
			m_realSingleFragment.setLandScape(m_bIsLandScape);
			m_btnChange.setBackgroundResource(R.drawable.video_mode_multi);
		}
		// Flipped after the swap so the flag names the fragment now shown.
		m_bIsMultiMode = !m_bIsMultiMode;
	}

	public void onConfigurationChanged(Configuration newConfig) {

		// Landscape hides the header and shows the mode bar for 3 seconds; portrait does the
		// reverse. The current fragment is then told the new orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			m_bIsLandScape = true;
			m_layoutHeader.setVisibility(View.GONE);
			m_layoutMode.setVisibility(View.VISIBLE);
			setHiddenTime(3000);
		} else {
			m_bIsLandScape = false;
			m_layoutHeader.setVisibility(View.VISIBLE);
			m_layoutMode.setVisibility(View.GONE);
		}
		if(m_bIsMultiMode)
			m_realsMultiFragment.setLandScapeNow(m_bIsLandScape);
		else
			m_realSingleFragment.setLandScapeNow(m_bIsLandScape);
		super.onConfigurationChanged(newConfig);
	}

	private void createVideoView() {
		// The created flag makes this idempotent until destroyVideoView clears it.
		if (m_bIsVideoViewCreated == false && m_s32Chs > 0) {
			m_realView = new RealView[m_s32Chs];
			for (int i = 0; i < m_s32Chs; i++) {
				m_realView[i] = new RealView(this);

				// Server address, port and login type come from the account; user id, optional did
				// and channel come from device i.
				StructNetInfo info = new StructNetInfo();
				info.setDomain(MaSingleton.getSingleton().getAccount().getIp());
				info.setPort(MaSingleton.getSingleton().getAccount().getPort());
				info.setId(m_listStructSingleDev.get(i).getUserId());
				info.setType(MaSingleton.getSingleton().getAccount().getType());

				if(m_listStructSingleDev.get(i).getDid() != null)
					info.setDid(m_listStructSingleDev.get(i).getDid());
				info.setCh(m_listStructSingleDev.get(i).getCh());
				m_realView[i].setNetInfo(info);

				// The index tag lets the one shared callback tell which view was clicked, e.g. a
				// tap on the third view routes onClickView(0, 2).
				m_realView[i].setTag(Integer.valueOf(i));
				
				m_realView[i].setOnViewCallBackListener(new RealView.OnViewCallBackListener() {
					@Override
					public void onCallBack(View view) {
						int index = (Integer) view.getTag();
						// Clicks are forwarded to the shown fragment only when permission 0 is
						// granted; otherwise a toast is shown.
						if(NetManage.getSingleton().isPermiss(0)){
							if (m_bIsMultiMode)
								m_realsMultiFragment.onClickView(0, index);
							else
								m_realSingleFragment.onClickView(0, index);
						}else{
							UiUtil.showToastTips(R.string.all_no_permiss);
						}
					}
				});
				
				if(m_realView[i].isPause())
					m_realView[i].continueSubVideo();
			}
			// New fragments are made on every rebuild, and single mode is always the starting
			// mode.
			m_realSingleFragment = new MaRealSingleTalkFragment();
			m_realsMultiFragment = new MaRealsMultiTalkFragment();
			m_realSingleFragment.setCallBackListener(m_callBackResultListener);
			m_realsMultiFragment.setCallBackListener(m_callBackResultListener);
			m_realSingleFragment.setReal(m_realView);
			m_realSingleFragment.setStuctSingleDevList(m_listStructSingleDev);

			m_talkBack = new TalkBack(this);
			m_realSingleFragment.setTalkBack(m_talkBack, m_s32VolumeNum);
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, m_realSingleFragment).commit();
			m_bIsMultiMode =  false;
			m_btnMode.setBackgroundResource(R.drawable.video_multi_selector);

			// Applies the orientation current at build time, which the same views may already be
			// in without a configuration change.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Log.d(TAG, "landscape");
				m_bIsLandScape = true;
				m_layoutHeader.setVisibility(View.GONE);
				if (m_bIsMultiMode)
					m_realsMultiFragment.setLandScape(m_bIsLandScape);
				else
					m_realSingleFragment.setLandScape(m_bIsLandScape);
				m_layoutMode.setVisibility(View.VISIBLE);
				setHiddenTime(5000);
			} else {
				Log.d(TAG, "portrait");
				m_bIsLandScape = false;
				m_layoutHeader.setVisibility(View.VISIBLE);
				if (m_bIsMultiMode)
					m_realsMultiFragment.setLandScape(m_bIsLandScape);
				else
					m_realSingleFragment.setLandScape(m_bIsLandScape);
				m_layoutMode.setVisibility(View.GONE);
			}
			m_bIsVideoViewCreated = true;
		}
	}

	private void destroyVideoView() {
		// Playback stops at once, but destroy runs on a timer thread 10 ms later; an older pending
		// destroy timer is cancelled first.
		if (m_s32Chs > 0 && m_realView != null) {	
			for (int i = 0; i < m_s32Chs; i++) {
				if (m_realView[i] != null)
				{
					if(m_realView[i].isPlay())
						m_realView[i].stopPlayReal();
				}
			}
			
			if(mTimerDelayStop != null){
				mTimerDelayStop.cancel();
			}
			// Captured locally so the task destroys exactly this set even if onResume has since
			// built a new array.
			final RealView[] views = m_realView;
			mTimerDelayStop = new Timer(true);
			mTimerDelayStop.schedule(new TimerTask() {
				public void run() {
					for (int i = 0; i < m_s32Chs; i++) {
						if (views[i] != null)
							views[i].destroy();
						views[i] = null;
					}
					// The field is cleared only if it still points at this set, so a newer array
					// built meanwhile is kept.
					if (m_realView == views) {
						m_realView = null;
					}
				}
			}, 10);
		}
		if (m_talkBack != null) {
			m_talkBack.stop();
			m_talkBack.destroy();
			m_talkBack = null;
		}
		// Cleared so the next onResume builds a new set of views.
		m_bIsVideoViewCreated = false;
	}

	class ThreadNetFlow extends Thread{
		/**
		 * Previous byte total; zero means no baseline yet, so the first sample only records one
		 * and sends nothing.
		 */
		long s64OldTotal = 0;
		long s64Average = 0;
		
		@Override
		public void run() {
			Log.d(TAG, "ThreadNetFlow");
			m_bIsNetFlow = true; 
			long s64Total_rx = 0;
			long s64Total_tx = 0;
			while(m_bIsNetFlow && !Thread.interrupted()){
				try {
					// Sleeps first, so the first rate message arrives about two seconds after the
					// thread starts.
					Thread.sleep(1000);	
					if(m_bIsNetFlow){
						PackageManager packageManager = MaRealActivity.this.getPackageManager();
						PackageInfo packageInfo = packageManager.getPackageInfo(MaApplication.getAppPackageName(), 0); 
						int iCurrentUid = packageInfo.applicationInfo.uid;
						// For P2P logins the totals stay zero, so s64OldTotal never leaves zero
						// and no message is sent.
						if(MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_P2P){
							s64Total_rx = TrafficStats.getUidRxBytes(iCurrentUid);  
							s64Total_tx = TrafficStats.getUidTxBytes(iCurrentUid);
						}
						if(s64OldTotal != 0){
							// Bytes in the last second, sent as whole KB in msg.what: totals going
							// from 5,000,000 to 5,204,800 give 204,800 bytes, shown as 200 KB/s.
							s64Average = (s64Total_rx + s64Total_tx) - s64OldTotal;
							Message msg = new Message();  
							msg.what = (int) (s64Average/1024); 
							m_handlerFlow.sendMessage(msg); 
						}
						s64OldTotal = s64Total_rx + s64Total_tx;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
    /**
     * Built during activity construction on the main thread, so setText runs on the UI thread;
     * returning false lets the handler's default handling also run.
     */
    private Handler m_handlerFlow = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_P2P)
				m_tvNetFlot.setText( " " +msg.what + " KB/s");
			return false;
		}
	});
 
    /** 隐藏任务 */
	private class HiddenTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			m_handler.sendMessage(message);
			if (m_task != null) {
				m_task.cancel();
				m_task = null;
			}
			if (m_timer != null) {
				m_timer.cancel();
				m_timer = null;
			}
		}
	}
	
	/** 设置隐藏时间 */
	private void setHiddenTime(int Time) {
		if (m_task != null) {
			m_task.cancel();
			m_task = null;
		}
		if (m_timer != null) {
			m_timer.cancel();
			m_timer = null;
		}
		m_task = new HiddenTask();
		m_timer = new Timer(true);
		m_timer.schedule(m_task, Time);
	}

	/**
	 * Hides the mode bar for any message, since HiddenTask sends it empty.
	 */
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			m_layoutMode.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};
}
