/*
 * Shows a live fish-eye video stream for the first device in the shared device list, with a
 * push-to-talk intercom and three control fragments under the video, chosen through a radio group.
 * The video view and the TalkBack object are always built together by createVideoAndTalk and torn
 * down together by destroyVideoAndTalk. The m_bIsCreateVideo flag keeps that pair in step across
 * onResume, onPause, onDestroy and screen on/off broadcasts, so it is never built twice or
 * released twice. Whenever either object is recreated, the fragments get the new reference.
 * Landscape hides the title bar and bottom controls and switches the window to full screen.
 */
package com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructSingleDev;
import com.android.ButtonUtil;
import com.tech.util.ViewUtil;
import com.view.FishViewEx;
import com.view.RealView;
import com.view.SquareLinearLayout;
import com.view.TalkBack;
import com.view.TalkBackDialog;

import java.util.List;

public class MaFishEyeExActivity extends MaBaseFragmentActivity {
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	private RelativeLayout m_layoutTitleBar;  //标题栏布局
	private SquareLinearLayout m_layoutVideo; //布局
	private LinearLayout m_llTalkback;        //整个对讲布局
	private TalkBack m_talkBack;              //对讲对像

	/**
	 * Changed only by videoCtrlAudio, which flips it on each call.
	 */
	public boolean m_bIsOpenAudio;            //是否打开音频
	/**
	 * True from createVideoAndTalk until destroyVideoAndTalk; every create and destroy path checks
	 * it first.
	 */
	private boolean m_bIsCreateVideo;         //是否创建视频
	/**
	 * Audio state captured when the talk button goes down, so the release can decide whether to
	 * reopen audio.
	 */
	private boolean m_bIsAudioBeforeTalk;     //讲话前是否打开音频
	/**
	 * Set in onResume and cleared in onPause; the screen-on receiver rebuilds video only while
	 * this is true, so turning the screen on while another activity is in front starts no stream.
	 */
	private boolean m_bIsResumed;             //界面是否处于前台

	private Button m_btnTalk;	              //对讲按钮
	private TalkBackDialog m_dialogWait;      //对讲等待对话框

	private MaReplayLocalFragment m_localVideoFragment;
	private MaTalkbackFragment m_talkbackFragment;
	private MaScreenModeFragment m_screenModeFragment;

	private FrameLayout m_flBottom;
	private FrameLayout m_flVideo;

	private ReceiveBroadCast m_receiveBroadCast;   //广播接收 
	private FishViewEx m_fishView;
	private RadioGroup m_rgFragmentCtrl;

	/**
	 * @Description 点击对像
	 */
	private View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv_close:
			case R.id.btn_close:
				m_llTalkback.setVisibility(View.GONE);
				m_talkBack.stop();
				break;
			// The talk button is also registered with this listener in onCreate and lands here;
			// its behavior comes from the touch listener.
			default:
				break;
			}
		}
	};

	/**
	* @Description 改变fragmeng事件
	*/	
	private RadioGroup.OnCheckedChangeListener m_checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Uses the checked button's position in the group: 0 is talkback, 1 is local replay, 2
			// is screen mode. Each fragment is created once and reused, and replace swaps it into
			// layout_fragmentCtrl.
			int index = group.indexOfChild(group.findViewById(checkedId));
			if (index == 0) {
				if (null == m_talkbackFragment) {
					m_talkbackFragment = new MaTalkbackFragment();
				}
				// Passed again on every switch, because the TalkBack may have been recreated since
				// the fragment was first built.
				m_talkbackFragment.setTalkBack(m_talkBack);
				m_talkbackFragment.videoCtrlAudio(m_bIsOpenAudio);
				getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragmentCtrl, m_talkbackFragment).commit();
			} else if (index == 1) {
				if (null == m_localVideoFragment) {
					m_localVideoFragment = new MaReplayLocalFragment();
					// The RealView is made only once, together with the fragment.
					m_localVideoFragment.setReal(new RealView(MaFishEyeExActivity.this));
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragmentCtrl, m_localVideoFragment).commit();
			} else if (index == 2) {
				if (null == m_screenModeFragment) {
					m_screenModeFragment = new MaScreenModeFragment();
				}
				m_screenModeFragment.setFishView(m_fishView);
				getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragmentCtrl, m_screenModeFragment).commit();
			}
		}
	};

	/**
	* @Description 按住 讲话
	*/	
	private View.OnTouchListener m_onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Example with audio on: on press, videoCtrlAudio(true) closes audio and the flag
			// becomes false. On release, m_bIsAudioBeforeTalk is true and the flag is false, so
			// videoCtrlAudio(false) reopens it. Audio is muted only while the button is held.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (m_bIsCreateVideo) {
					m_talkBack.setSilent(true);
					m_dialogWait.show();
					m_bIsAudioBeforeTalk = m_bIsOpenAudio;
					if (m_bIsOpenAudio) {
						videoCtrlAudio(m_bIsOpenAudio);
						if (null != m_talkbackFragment) {
							m_talkbackFragment.videoCtrlAudio(m_bIsOpenAudio);
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				if (m_dialogWait.isShowing()) {
					m_dialogWait.dismiss();
				}
				if (m_bIsCreateVideo) {
					m_talkBack.setSilent(false);
					if (m_bIsAudioBeforeTalk && !m_bIsOpenAudio) {
						videoCtrlAudio(m_bIsOpenAudio);
						if (null != m_talkbackFragment) {
							m_talkbackFragment.videoCtrlAudio(m_bIsOpenAudio);
						}
					}
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the button keeps its normal press
			// and click handling.
			return false;
		}
	};
	private List<StructSingleDev> m_listStructSingleDev;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//方向感应
		setContentView(R.layout.activity_ma_fish_eye);

		m_layoutTitleBar = (RelativeLayout) findViewById(R.id.layout_title);
		m_llTalkback = (LinearLayout) findViewById(R.id.ll_talkback);
		m_flBottom = (FrameLayout) findViewById(R.id.fl_bottom);
		m_flVideo = (FrameLayout) findViewById(R.id.fl_video);
		m_layoutVideo = (SquareLinearLayout) findViewById(R.id.layout_video);

		ViewUtil.setViewListener(this, R.id.btn_back, m_onClickListener); 
		ViewUtil.setViewListener(this, R.id.iv_close, m_onClickListener);

		m_rgFragmentCtrl = (RadioGroup) findViewById(R.id.rg_fragmentCtrl);
		m_rgFragmentCtrl.setOnCheckedChangeListener(m_checkedChangeListener);

		m_dialogWait = new TalkBackDialog(this);
		m_dialogWait.setText(R.string.talkback_open_success);
		m_btnTalk = ButtonUtil.setButtonListener(this, R.id.btn_talk, m_onClickListener);
		m_btnTalk.setOnTouchListener(m_onTouchListener);
		
		m_listStructSingleDev = NetManage.getSingleton().getStructSingleDevList();
		// Without a device list there is nothing to stream. Finishing here skips
		// createVideoAndTalk, which reads element 0, and skips registering the receiver, which is
		// why onDestroy checks it for null.
		if (null == m_listStructSingleDev) {
			finish();
			return;
		}
		// Built here, so the onResume that follows sees the flag set and does not build a second
		// pair.
		createVideoAndTalk();
		((RadioButton) m_rgFragmentCtrl.getChildAt(0)).setChecked(true);

		registerReceiver();
	}

	/**
	* @Description 注册广播接收
	*/
	private void registerReceiver() {
		m_receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(m_receiveBroadCast, intentFilter);
	}

	@Override
	protected void onResume() {
		m_bIsResumed = true;
		// Rebuilds the pair if onPause or a screen-off broadcast tore it down.
		if (!m_bIsCreateVideo) {
			createVideoAndTalk();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		m_bIsResumed = false;
		// Video and talkback are always released when the activity leaves the foreground.
		if (m_bIsCreateVideo) {
			destroyVideoAndTalk();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stays null when onCreate finished early.
		if (m_receiveBroadCast != null) {
			unregisterReceiver(m_receiveBroadCast);
		}
		if (m_bIsCreateVideo) {
			destroyVideoAndTalk();
		}
		super.onDestroy();
	}

	/**
	* @Description 创建视频 以及对讲
	*/
	private void createVideoAndTalk() {
		// The flag is set only after both objects exist.
		createVideoView();
		createTalkBack();
		m_bIsCreateVideo = true;
	}

	/**
	* @Description 销毁 创建视频 以及对讲
	*/
	private void destroyVideoAndTalk() {
		removeVideoView();
		destroyTalkBack();
		m_bIsCreateVideo = false;
	}

	/* *******************************************视频部分***************************************** */

    /**
     * @Description 创建视频
     */
	private void createVideoView() {
		// A new view every time, because removeVideoView destroys the previous one and sets the
		// field to null.
		m_fishView = new FishViewEx(this);
		StructNetInfo info = new StructNetInfo();
		info.setDomain(MaSingleton.getSingleton().getAccount().getIp());
		info.setPort(MaSingleton.getSingleton().getAccount().getPort());
		// Only the first device is used, always on channel 0. The did is optional; when it is
		// present, the view also gets the all-device manager.
		String did = m_listStructSingleDev.get(0).getDid();
		if (!TextUtils.isEmpty(did)) {
			info.setDid(did);
		}
		info.setId(m_listStructSingleDev.get(0).getUserId());
		info.setCh(0);
		info.setType(MaSingleton.getSingleton().getAccount().getType());
		m_fishView.setNetInfo(info);
		m_fishView.setNetManage(NetManage.getSingleton().getManage());
		if (!TextUtils.isEmpty(did)) {
			m_fishView.setNetManageAll(NetManageAll.getSingleton().getManageAll());
		}
		m_fishView.setShowBorder(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		m_layoutVideo.addView(m_fishView,lp);
		// Streaming starts only after the view has been added to the layout.
		m_fishView.startRealPlayMain();
		// Points the screen-mode fragment at the new view, so it does not keep the destroyed one.
		if (null != m_screenModeFragment) {
			m_screenModeFragment.setFishView(m_fishView);
		}
	}
	
	/** 点击时间*/
	private long m_s64TapPressedTime = 0;
	/** 点击通道*/
	private int  m_s32TapChannel;
	
	/**
	 * 是否为双击
	 */
	public boolean checkDoubleClick(int s32Channel)
	{
		// Example: a tap on channel 2 at 1000 ms is past 0+800, so it is stored and returns false.
		// A tap on channel 2 at 1500 ms is within 1800 and returns true, without updating the
		// stored time. A tap on another channel within the window returns false and keeps the
		// stored tap.
		if (System.currentTimeMillis() > m_s64TapPressedTime + 800)
		{
			m_s64TapPressedTime = System.currentTimeMillis();
			m_s32TapChannel 	= s32Channel;
			
			return false;
		}
		else if (System.currentTimeMillis() <= m_s64TapPressedTime + 800 && m_s32TapChannel == s32Channel)
		{
			return true;
		}
		
		return false;
	}

	/**
	 * 停止播放 销毁资源
	 */
	private void removeVideoView() {
		// The null check lets this run more than once. Playback is stopped before destroy, and the
		// view is removed from the layout.
		if (null != m_fishView) {
			if (m_fishView.isPlay()) {
				m_fishView.stopPlayReal();
			}
			m_fishView.destroy();
			m_layoutVideo.removeView(m_fishView);
			m_fishView = null;
		}
	}

	/* *******************************************对讲部分***************************************** */

	/**
	* 创建对讲对像
	*/
	private void createTalkBack() {
		// Connects with the account's address and name and the first device's user id.
		m_talkBack = new TalkBack(this);
		StructNetInfo info = new StructNetInfo();
		info.setDomain(MaSingleton.getSingleton().getAccount().getIp());
		info.setPort(MaSingleton.getSingleton().getAccount().getPort());
		info.setName(MaSingleton.getSingleton().getAccount().getAccount());
		info.setId(m_listStructSingleDev.get(0).getUserId());
		m_talkBack.setNetInfo(info);

		if (null != m_talkbackFragment) {
			m_talkbackFragment.setTalkBack(m_talkBack);
		}

		// Restarts talking only if the talkback panel was open when the pair was rebuilt, for
		// example after the screen turns off and on.
		if (m_llTalkback.getVisibility() == View.VISIBLE) {
			m_talkBack.play();
		}
	}

	/**
	* 销毁对讲对像
	*/
	private void destroyTalkBack() {
		// m_talkBack must be non-null; this is reached only through destroyVideoAndTalk while the
		// flag is set. The fragment is also told to drop its reference.
		m_talkBack.stop();
		m_talkBack.destroy();
		m_talkBack = null;
		if (null != m_talkbackFragment) {
			m_talkbackFragment.destroyTalkBack();
		}
	}

	/* *******************************************视频方法***************************************** */

	public void videoCtrlAudio(boolean isAudioOpen) {
		// The argument is the current state, and the method toggles it: false opens audio and sets
		// the flag true, true closes audio and sets it false. It needs m_fishView, so it works
		// only while video exists.
		if (!isAudioOpen) {
			m_fishView.openAudio();
			m_bIsOpenAudio = true;
		} else {
			m_fishView.closeAudio();
			m_bIsOpenAudio = false;
		}
	}

	public void videoShotScreen() {
		m_fishView.shotScreen();
	}

	public void videoRecord() {
		// Toggles recording on the current view.
		if (m_fishView.isRecord()) {
			m_fishView.stopRecordVideo();
		} else {
			m_fishView.startRecordVideo();
		}
	}

	
	/* *******************************************横屏竖屏切换***************************************** */

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape makes the video frame fill the parent and hides the other views; portrait
		// returns it to wrap-content height and shows them again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			m_layoutTitleBar.setVisibility(View.GONE);
			m_flBottom.setVisibility(View.GONE);
			m_flVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			hideBar();
		} else {
			m_flVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			m_layoutTitleBar.setVisibility(View.VISIBLE);
			m_flBottom.setVisibility(View.VISIBLE);
			showBar();
		}
		super.onConfigurationChanged(newConfig);
	}

	private void showBar() {
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Clears only the full-screen bit and keeps the other window flags.
		params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setAttributes(params);
	}

	private void hideBar() {
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.getWindow().setAttributes(params);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}

	/**
	 * Screen off releases video and talkback; screen on rebuilds them only if the activity is
	 * resumed and they don't exist yet.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_ON) && m_bIsResumed) {
				if(!m_bIsCreateVideo){ 
					createVideoAndTalk();
				}
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				if(m_bIsCreateVideo){
					destroyVideoAndTalk();
				}
			}
		}
	}
}
