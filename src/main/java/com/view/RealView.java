/*
 * A video tile that inflates a layout with a play button, progress spinner, seek bar, time labels
 * and four direction arrows, and wraps a lazily created VideoSurface that does the actual
 * playback, recording and download. Callers use the public play, replay, audio and record methods,
 * which mostly forward to the surface once it exists. Nearly every visible change is posted as a
 * message code to m_handler through setView or setLabel, and the surface's own callbacks post the
 * same codes, so the widgets are updated on the handler's thread. When there is no surface yet,
 * the play methods post a code whose handler case creates it first. Call setNetInfo before playing
 * so the surface receives the connection info when it is built. A single tap reports the tile to a
 * listener, and a fling sends a PTZ direction while an arrow shows for one second.
 */
package com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratato.R;
import com.tech.struct.StructNetInfo;
import com.tech.util.FileUtil;
import com.tech.xml.XmlDevice;
import com.util.LogUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RealView extends VideoBaseView implements GestureDetector.OnGestureListener {
	private final String TAG = "Smart_" + getClass().getSimpleName();
	private StructNetInfo m_stNetInfo;
	private Context m_context;
	private View m_viewThis;
	private LinearLayout m_layoutReal;
	private LinearLayout m_layoutTime;
	private VideoSurface m_realSurface;
	private Button m_btnPlay;
	private ImageView m_ivBox;
	private PlaySeekBar m_seekBar;
	private TextView m_text;
	private TextView m_tvTimeStart;
	private TextView m_tvTimeEnd;
	private ProgressBar m_progressBar;
	
	/**
	 * Gates onFling: while false, flings never reach setPtz; only setPtzCtrl changes it.
	 */
	private boolean m_bIsCanPtz = false;
	/**
	 * Message codes for m_handler; the surface's VideoListener reports the same values, so one
	 * switch serves both callers and the surface.
	 */
	public static final int PROGRESS_BAR_GONE = 1;
	public static final int PROGRESS_BAR_VISIBLE = 2;
	public static final int BUTTON_PLAY_GONE = 3;
	public static final int BUTTON_PLAY_VISIBLE = 4;
	public static final int IMAGE_BOX_GONE = 5;
	public static final int IMAGE_BOX_VISIBLE = 6;
	public static final int INIT_SURFACE = 7;
	public static final int DOWNLOAD_MODE = 8;
	public static final int PLAYFILE_MODE = 9;
	public static final int TEXT_SHOW_SPEED = 10;
	public static final int TEXT_SHOW_CH = 11;
	public static final int TEXT_SHOW_FINISH = 12;
	public static final int TEXT_SHOW_CLEAR = 13;
	public static final int TEXT_SHOW_DOWNLOAD = 14;
	public static final int TEXT_SHOW_TIME_START = 15;
	public static final int TEXT_SHOW_TIME_END = 16;
	public static final int SEEKBAR_SHOW_TIME_NOW = 17;
	public static final int REMOTE_VIDEO_FINISH = 18;
	/** 隐藏左，右，上，下的点点 */
	public static final int IMAGE_GONE = 19;
	/** 隐藏四周的点点 */
	public static final int IMAGE_ALL_GONE = 20;
	public static final int IMAGE_LEFT_SHOW = 21;
	public static final int IMAGE_RIGHT_SHOW = 22;
	public static final int IMAGE_TOP_SHOW = 23;
	public static final int IMAGE_BOTTOM_SHOW = 24;
	
	private GestureDetector m_detector;
	/**
	 * Channel index copied from setNetInfo; TEXT_SHOW_CH shows it one-based, so channel 0 is
	 * labelled 1.
	 */
	private int m_s32Num;
	/**
	 * At most one pending arrow-hiding task and timer; setHiddenTime and HiddenTask both cancel
	 * and clear these pairs.
	 */
	private HiddenTask m_task;
	private Timer m_timer;
	private ImageView m_ivLeft, m_ivRight, m_ivTop, m_ivBottom;
	public static final int VIDEO_PLAYED = 25;
	public static final int VIDEO_NO_SOURCE = 26;
	/** 用于预览 */
	private boolean m_bIsPreViewStart = false;
	/**
	 * Set when the surface reports VIDEO_PLAYED; startPreRealPlay clears it again.
	 */
	private boolean m_bIsPreViewFinished = false;
	private boolean m_bIsShowBorder;
	private boolean m_bIsHaveVideo = true;

	/**
	 * Codes that build the surface on the handler's thread before starting; REAL_EX and
	 * REAL_MAIN_EX use the P2P constructor, REAL and the replay codes do not.
	 */
	public static final int PLAY_REAL = 27;
	public static final int PLAY_REAL_EX = 28;
	public static final int PLAY_REPLAY = 29;
	public static final int PLAY_REPLAY_INIT = 30;
	public static final int PLAY_REAL_MAIN_EX = 31;
	private boolean m_bIsP2pEx = true;

	/**
	 * True only after startRealPlayMain; the other real-play starts reset it.
	 */
	private boolean m_bIsMain; // 是否主码流

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that constructs this view, normally the UI thread.
	 */
	Handler m_handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_BAR_GONE:
				m_progressBar.setVisibility(View.GONE);
				break;
			case PROGRESS_BAR_VISIBLE:
				m_progressBar.setVisibility(View.VISIBLE);
				break;
			case BUTTON_PLAY_GONE:
				m_btnPlay.setVisibility(View.GONE);
				break;
			case BUTTON_PLAY_VISIBLE:
				m_btnPlay.setVisibility(View.VISIBLE);
				break;
			case IMAGE_BOX_GONE:
				m_ivBox.setVisibility(View.GONE);
				break;
			case IMAGE_BOX_VISIBLE:
				m_ivBox.setVisibility(View.VISIBLE);
				break;
			// Same as PLAY_REAL_EX; posted by startPreRealPlay when no surface exists yet.
			case INIT_SURFACE:
				initSurfaceWithP2p(true);
				m_realSurface.startPlayReal();
				m_btnPlay.setVisibility(View.GONE);
				m_progressBar.setVisibility(View.VISIBLE);
				break;
			case PLAY_REAL:
				initSurfaceWithP2p(false);
				m_realSurface.startPlayReal();
				m_btnPlay.setVisibility(View.GONE);
				m_progressBar.setVisibility(View.VISIBLE);
				break;
			case PLAY_REAL_EX:
				initSurfaceWithP2p(true);
				m_realSurface.startPlayReal();
				m_btnPlay.setVisibility(View.GONE);
				m_progressBar.setVisibility(View.VISIBLE);
				break;

			case PLAY_REAL_MAIN_EX:
				initSurfaceWithP2p(true);
				m_realSurface.startPlayRealMain();
				m_btnPlay.setVisibility(View.GONE);
				m_progressBar.setVisibility(View.VISIBLE);
				break;
			// arg1 carries the slice passed to startDownLoadVideoFile, which is used once the
			// surface has been created.
			case PLAY_REPLAY:
				initSurfaceWithP2p(false);
				m_btnPlay.setVisibility(View.GONE);
				m_progressBar.setVisibility(View.VISIBLE);
				m_realSurface.startDownLoadVideoFile(msg.arg1);
				break;
			case PLAY_REPLAY_INIT:
				initSurfaceWithP2p(false);
				break;
			// Download mode hides the time row and shows percent in the end label, e.g. arg1 40
			// gives "  40 %".
			case DOWNLOAD_MODE:
				m_layoutTime.setVisibility(View.INVISIBLE);
				m_tvTimeStart.setVisibility(View.GONE);
				m_tvTimeEnd.setText("  " + msg.arg1 + " %");
				m_seekBar.setProgress(0);
				m_text.setText("");
				break;
			case PLAYFILE_MODE:
				m_layoutTime.setVisibility(View.VISIBLE);
				m_tvTimeStart.setVisibility(View.VISIBLE);
				m_tvTimeEnd.setText("00:00:00");
				m_seekBar.setProgress(0);
				m_text.setText("");
				break;
			case TEXT_SHOW_DOWNLOAD:
				m_layoutTime.setVisibility(View.VISIBLE);
				m_seekBar.setProgress(msg.arg1);
				m_text.setText("");
				m_tvTimeEnd.setText("  " + msg.arg1 + " %");
				break;
			case TEXT_SHOW_TIME_START:
				// arg1 is seconds: 3725 gives 1 hour, (3725-3600)/60 = 2 minutes and 3725%60 = 5
				// seconds, shown as "01:02:05".
				int s32H = msg.arg1 / 3600;
				int s32M = (msg.arg1 - 3600 * s32H) / 60;
				int s32S = msg.arg1 % 60;
				m_tvTimeStart.setText(String.format("%02d:%02d:%02d", s32H, s32M, s32S));
				break;
			case TEXT_SHOW_TIME_END:
				s32H = msg.arg1 / 3600;
				s32M = (msg.arg1 - 3600 * s32H) / 60;
				s32S = msg.arg1 % 60;
				m_tvTimeEnd.setText(String.format("%02d:%02d:%02d", s32H, s32M, s32S));
				break;
			case SEEKBAR_SHOW_TIME_NOW:
				m_text.setText("");
				m_seekBar.setProgress(msg.arg1);
				break;
			case TEXT_SHOW_SPEED:
				// Zero is shown as "<1 KB/s" rather than "0 KB/s".
				if (msg.arg1 == 0)
					m_text.setText("  " + "<1 KB/s");
				else
					m_text.setText("  " + msg.arg1 + " KB/s");
				break;
			case TEXT_SHOW_CH:
				m_text.setText("  " + m_context.getString(R.string.all_ch) + (m_s32Num + 1));
				break;
			case TEXT_SHOW_FINISH:
				m_text.setText("Play Finish");
				break;
			case TEXT_SHOW_CLEAR:
				m_text.setText("");
				break;
			case REMOTE_VIDEO_FINISH:
				m_text.setText(m_context.getString(R.string.real_finish));
				break;
			case VIDEO_PLAYED:
				// If the preview was started by startPreRealPlay, playback stops as soon as the
				// surface reports video, leaving the finished flag set for IsPreViewFinished.
				m_bIsPreViewFinished = true;
				if (m_bIsPreViewStart) {
					stopPlayReal();
					m_bIsPreViewStart = false;
				}
				break;
			case VIDEO_NO_SOURCE:
				if (m_layoutReal != null) {
					// Removes the surface from the layout and shows a background image;
					// m_realSurface keeps its reference.
					m_layoutReal.removeAllViewsInLayout();
					m_layoutReal.setBackgroundResource(R.drawable.all_video_bg);
				}
				m_btnPlay.setVisibility(View.GONE);
				m_progressBar.setVisibility(View.GONE);
				break;
			// Posted by HiddenTask one second after a fling to hide whichever arrow is showing.
			case IMAGE_ALL_GONE:
				m_ivLeft.setVisibility(View.GONE);
				m_ivRight.setVisibility(View.GONE);
				m_ivTop.setVisibility(View.GONE);
				m_ivBottom.setVisibility(View.GONE);
				break;

			// Each arrow case shows one arrow and hides the other three, so only the latest fling
			// direction is visible.
			case IMAGE_LEFT_SHOW:
				m_ivLeft.setVisibility(View.VISIBLE);
				m_ivRight.setVisibility(View.GONE);
				m_ivTop.setVisibility(View.GONE);
				m_ivBottom.setVisibility(View.GONE);
				break;
			case IMAGE_RIGHT_SHOW:
				m_ivLeft.setVisibility(View.GONE);
				m_ivRight.setVisibility(View.VISIBLE);
				m_ivTop.setVisibility(View.GONE);
				m_ivBottom.setVisibility(View.GONE);
				break;
			case IMAGE_TOP_SHOW:
				m_ivLeft.setVisibility(View.GONE);
				m_ivRight.setVisibility(View.GONE);
				m_ivTop.setVisibility(View.VISIBLE);
				m_ivBottom.setVisibility(View.GONE);
				break;

			case IMAGE_BOTTOM_SHOW:
				m_ivLeft.setVisibility(View.GONE);
				m_ivRight.setVisibility(View.GONE);
				m_ivTop.setVisibility(View.GONE);
				m_ivBottom.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public interface OnViewCallBackListener {
		/**
		 * 单击事件
		 * 
		 * @param viewReal
		 */
		void onCallBack(View viewReal);
	}

	private OnViewCallBackListener m_onViewCallBackListener;

	public void setOnViewCallBackListener(OnViewCallBackListener onViewCallBackListener) {
		this.m_onViewCallBackListener = onViewCallBackListener;
	}

	public RealView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent and added to this view at the end of the constructor with
		// match-parent size.
		View vSmartControlTemp = inflater.inflate(R.layout.view_real, null);
		m_viewThis = this;
		m_context = context;
		// Touch events on this view are fed to this detector, which calls back into the gesture
		// methods below.
		m_detector = new GestureDetector(getContext(), this);
		m_progressBar = (ProgressBar) vSmartControlTemp.findViewById(R.id.pb_wait);
		m_layoutReal = (LinearLayout) vSmartControlTemp.findViewById(R.id.layout_real);
		m_layoutTime = (LinearLayout) vSmartControlTemp.findViewById(R.id.layout_time);
		m_btnPlay = (Button) vSmartControlTemp.findViewById(R.id.btn_play);
		m_ivBox = (ImageView) vSmartControlTemp.findViewById(R.id.iv_box);
		m_seekBar = (PlaySeekBar) vSmartControlTemp.findViewById(R.id.sb_time);
		m_text = (TextView) vSmartControlTemp.findViewById(R.id.tv_show);
		m_tvTimeStart = (TextView) vSmartControlTemp.findViewById(R.id.tv_timeStart);
		m_tvTimeEnd = (TextView) vSmartControlTemp.findViewById(R.id.tv_timeEnd);
		m_progressBar.setVisibility(View.GONE);
		m_ivLeft = (ImageView) vSmartControlTemp.findViewById(R.id.iv_left);
		m_ivRight = (ImageView) vSmartControlTemp.findViewById(R.id.iv_right);
		m_ivTop = (ImageView) vSmartControlTemp.findViewById(R.id.iv_top);
		m_ivBottom = (ImageView) vSmartControlTemp.findViewById(R.id.iv_bottom);

		// A tap on the play button reports the tile the same way as a single tap on the view.
		m_btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_onViewCallBackListener != null)
					m_onViewCallBackListener.onCallBack(m_viewThis);
			}
		});

		// Returning true consumes the long press, so a held press does not also fire the click
		// listener.
		m_btnPlay.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		this.addView(vSmartControlTemp, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void refresh() {
		if (m_realSurface != null)
			m_realSurface.refresh();
	}

	/**
	 * If the surface already exists it gets the new info now; otherwise initSurfaceWithP2p passes
	 * it when it is created.
	 */
	public void setNetInfo(StructNetInfo stNetInfo) {
		this.m_stNetInfo = stNetInfo;
		m_s32Num = stNetInfo.getCh();
		if (m_realSurface != null)
			this.m_realSurface.setNetInfo(this.m_stNetInfo);
	}

	/**
	 * m_stNetInfo is null until setNetInfo has been called.
	 */
	public int getCh() {
		return m_stNetInfo.getCh();
	}

	/**
	 * If the surface exists and is already playing, nothing happens; an existing surface keeps the
	 * constructor type it was built with.
	 */
	@Override
	public void startRealPlay() {
		m_bIsMain = false;
		if (m_realSurface == null)
			setView(PLAY_REAL);
		else {
			if (!m_realSurface.isPlay()) {
				setView(PROGRESS_BAR_VISIBLE);
				setView(BUTTON_PLAY_GONE);
				m_realSurface.startPlayReal();
			}
		}
	}

	/**
	 * Same as startRealPlay, except a new surface is built with the P2P constructor.
	 */
	public void startRealPlayEx() {
		LogUtil.e("startRealPlayEx");
		m_bIsMain = false;
		if (m_realSurface == null)
			setView(PLAY_REAL_EX);
		else {
			if (!m_realSurface.isPlay()) {
				setView(PROGRESS_BAR_VISIBLE);
				setView(BUTTON_PLAY_GONE);
				m_realSurface.startPlayReal();
			}
		}
	}

	/**
	 * Marks main stream and uses startPlayRealMain both on the new-surface path and on an existing
	 * idle surface.
	 */
	@Override
	public void startRealPlayMain() {
		LogUtil.e("startRealPlayMain");
		m_bIsMain = true;
		if (m_realSurface == null)
			setView(PLAY_REAL_MAIN_EX);
		else {
			if (!m_realSurface.isPlay()) {
				setView(PROGRESS_BAR_VISIBLE);
				setView(BUTTON_PLAY_GONE);
				m_realSurface.startPlayRealMain();
			}
		}
	}

	public boolean isMain() {
		return m_bIsMain;
	}

	/**
	 * Builds the surface directly, not through the handler, so m_realSurface is set before the
	 * call on the last line.
	 */
	public void startPlayLocalFile(String path) {
		initSurfaceWithP2p(false);
		setView(TEXT_SHOW_CLEAR);
		setView(BUTTON_PLAY_GONE);
		m_realSurface.startPlayLocalFile(path);
	}

	public void stopPlayLocalFile() {
		if (m_realSurface != null)
			m_realSurface.stopPlayLocalFile();
	}

	/**
	 * The play button is shown and the spinner hidden even when there is no surface.
	 */
	public void pausePlay() {
		if (m_realSurface != null)
			m_realSurface.pausePlay();
		setView(PROGRESS_BAR_GONE);
		setView(BUTTON_PLAY_VISIBLE);
	}

	public void continuePlay() {
		if (m_realSurface != null)
			m_realSurface.continuePlay();
		setView(BUTTON_PLAY_GONE);
	}

	@Override
	public boolean isPlay() {
		if (m_realSurface == null)
			return false;
		else
			return m_realSurface.isPlay();
	}

	public boolean isAudio() {
		if (m_realSurface == null)
			return false;
		else
			return m_realSurface.isAudio();
	}

	public boolean openAudio() {
		if (m_realSurface == null)
			return false;
		else
			return m_realSurface.openAudio();
	}

	public boolean closeAudio() {
		if (m_realSurface == null)
			return false;
		else
			return m_realSurface.closeAudio();
	}

	public boolean isPause() {
		if (m_realSurface == null)
			return false;
		else
			return m_realSurface.isPause();
	}

	/**
	 * Spinner and button change before the null check, so they change even without a surface.
	 */
	public void continueSubVideo() {
		setView(PROGRESS_BAR_VISIBLE);
		setView(BUTTON_PLAY_GONE);
		if (m_realSurface != null)
			m_realSurface.continueSubVideo();
	}

	public void pauseSubVideo() {
		if (m_realSurface != null)
			m_realSurface.pauseSubVideo();
	}

	/**
	 * Only a playing surface is stopped; afterwards the play button and the channel label are
	 * shown.
	 */
	@Override
	public void stopPlayReal() {
		if (m_realSurface != null && m_realSurface.isPlay()) {
			m_realSurface.stopPlayReal();
			setView(PROGRESS_BAR_GONE);
			setView(BUTTON_PLAY_VISIBLE);
			setView(TEXT_SHOW_CH);
		}
	}

	/**
	 * Only the flag is set here; the box image changes when the posted message is handled.
	 */
	@Override
	public void setShowBorder(boolean b) {
		this.m_bIsShowBorder = b;
		if (b)
			setView(IMAGE_BOX_VISIBLE);
		else
			setView(IMAGE_BOX_GONE);
	}

	public void setHidText() {
		setView(TEXT_SHOW_CLEAR);
	}

	public void setShowPlayButton(boolean b) {
		if (b)
			setView(BUTTON_PLAY_VISIBLE);
		else
			setView(BUTTON_PLAY_GONE);
	}

	public boolean isShowBorder() {
		return m_bIsShowBorder;
	}

	/**
	 * -1 is returned when there is no surface; other values come from the surface.
	 */
	public int startRecordVideo() {
		if (m_realSurface != null)
			return m_realSurface.startRecordVideo();
		return -1;
	}

	public void stopRecordVideo() {
		if (m_realSurface != null)
			m_realSurface.stopRecordVideo();
	}

	public boolean isRecord() {
		if (m_realSurface != null)
			return m_realSurface.isRecord();
		return false;
	}

	public void shotScreen() {
		if (m_realSurface != null)
			m_realSurface.shotScreen();
	}

	/**
	 * With no surface, the slice travels in a PLAY_REPLAY message and the download starts after
	 * creation; with a surface that is already playing, the call does nothing.
	 */
	public void startDownLoadVideoFile(int s32Slice) {
		setView(TEXT_SHOW_CLEAR);
		setView(BUTTON_PLAY_GONE);
		if (m_realSurface == null)
			setLabel(PLAY_REPLAY, s32Slice);
		else {
			if (!m_realSurface.isPlay())
				m_realSurface.startDownLoadVideoFile(s32Slice);
		}
	}

	/**
	 * Creates the non-P2P surface synchronously if needed, then starts the cloud download without
	 * checking whether it is already playing.
	 */
	public void startDownLoadCloudVideoFile(int s32Slice) {
		initSurfaceWithP2p(false);
		setView(TEXT_SHOW_CLEAR);
		setView(BUTTON_PLAY_GONE);
		m_realSurface.startDownLoadCloudVideoFile(s32Slice);
	}

	public void stopDownLoadVideoFile() {
		if (m_realSurface != null)
			m_realSurface.stopDownLoadVideoFile();
	}

	/**
	 * Returning true from onDown lets the detector claim the gesture, so the later move and up
	 * events arrive and fling and tap can fire.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return m_detector.onTouchEvent(event);
	}

	/**
	 * Returns false after notifying the listener; the tap is reported on every single tap-up.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (m_onViewCallBackListener != null)
			m_onViewCallBackListener.onCallBack(m_viewThis);
		return false;
	}

	/**
	 * Flings are ignored unless a surface exists and PTZ is enabled; the gesture is consumed
	 * either way.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (m_realSurface == null || !m_bIsCanPtz)
			return true;
		// Horizontal travel is tested first and only travel beyond 120 pixels counts; e.g. x from
		// 300 to 150 is 150, which sends direction 1 and shows the left arrow.
		if (e1.getX() - e2.getX() > 120) {
			m_realSurface.setPtz(1);
			setView(IMAGE_LEFT_SHOW);
			setHiddenTime(1000);
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			m_realSurface.setPtz(2);
			setView(IMAGE_RIGHT_SHOW);
			setHiddenTime(1000);
			return true;
		}
		// Reached only when horizontal travel is within 120 pixels; y falling by more than 120
		// sends 3 and rising by more than 120 sends 4.
		if (e1.getY() - e2.getY() > 120) {
			m_realSurface.setPtz(3);
			setView(IMAGE_TOP_SHOW);
			setHiddenTime(1000);
			return true;
		} else if (e1.getY() - e2.getY() < -120) {
			m_realSurface.setPtz(4);
			setView(IMAGE_BOTTOM_SHOW);
			setHiddenTime(1000);
			return true;
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	public void setPtzCtrl(boolean b) {
		m_bIsCanPtz = b;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float arg2, float arg3) {
		return false;
	}

	/**
	 * Posts a code with no argument; the change happens later on the handler's thread, not during
	 * this call.
	 */
	public void setView(int what) {
		Message msg = m_handler.obtainMessage();
		msg.what = what;
		msg.sendToTarget();
	}

	/**
	 * Like setView but carries one integer, used for speed, percent, seconds and slice values.
	 */
	public void setLabel(int what, int arg1) {
		Message msg = m_handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.sendToTarget();
	}

	/**
	 * Runs on the timer thread: it posts the hide code rather than touching the arrows, then drops
	 * the task and timer.
	 */
	private class HiddenTask extends TimerTask {
		@Override
		public void run() {
			setView(IMAGE_ALL_GONE);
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

	/**
	 * Cancelling the previous task first means a second fling restarts the delay instead of
	 * leaving an earlier timer to hide the new arrow.
	 */
	private void setHiddenTime(int s32Time) {
		if (m_task != null) {
			m_task.cancel();
			m_task = null;
		}
		if (m_timer != null) {
			m_timer.cancel();
			m_timer = null;
		}
		m_task = new HiddenTask();
		// A daemon timer, so a pending hide does not keep the process alive.
		m_timer = new Timer(true);
		m_timer.schedule(m_task, s32Time);
	}

	/**
	 * Only the surface is closed; m_realSurface keeps its reference.
	 */
	public void destroy() {
		if (m_realSurface != null)
			m_realSurface.finalClose();
	}

	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	/**
	 * Applies the same settings as the PLAYFILE_MODE case directly, not through the handler, so it
	 * must run on the thread that owns the widgets.
	 */
	public void setDownLoadMode() {
		m_layoutTime.setVisibility(View.VISIBLE);
		m_tvTimeStart.setVisibility(View.VISIBLE);
		m_tvTimeEnd.setText("00:00:00");
		m_seekBar.setProgress(0);
		m_text.setText("");
	}

	public void setPlayFileMode() {
		setView(PLAYFILE_MODE);
	}

	public void setPtz(int s32Direction) {
		if (m_realSurface != null)
			m_realSurface.setPtz(s32Direction);
	}

	public boolean isFast() {
		if (m_realSurface != null) {
			return m_realSurface.isFast();
		} else
			return false;
	}

	public void setFast() {
		if (m_realSurface != null)
			m_realSurface.setFast();
	}

	public void setNormal() {
		if (m_realSurface != null)
			m_realSurface.setNormal();
	}

	/**
	 * 摄像头是否播放完毕(用于预览)
	 * 
	 * @return
	 */
	public boolean IsPreViewFinished() {
		return m_bIsPreViewFinished;
	}

	/**
	 * With a video source it starts like startRealPlay, but it uses INIT_SURFACE (P2P) and marks
	 * the preview as running so VIDEO_PLAYED stops it.
	 */
	public void startPreRealPlay() {
		if (m_bIsHaveVideo) {
			m_bIsPreViewStart = true;
			m_bIsPreViewFinished = false;
			if (m_realSurface == null) {
				Log.d(TAG, "m_realSurface == null");
				setView(INIT_SURFACE);
			} else {
				if (!m_realSurface.isPlay()) {
					setView(PROGRESS_BAR_VISIBLE);
					setView(BUTTON_PLAY_GONE);
					m_realSurface.startPlayReal();
				}
			}
		} else {
			setView(VIDEO_NO_SOURCE);
		}
	}

	/**
	 * Builds the surface at most once; later calls do nothing, whatever the flag. bIsP2p selects
	 * the one-argument constructor, false the one with an extra 0.
	 */
	public void initSurfaceWithP2p(boolean bIsP2p) {
		if (m_realSurface == null) {
			if (bIsP2p)
				m_realSurface = new VideoSurface(m_context);
			else
				m_realSurface = new VideoSurface(m_context, 0);
			if (m_stNetInfo != null)
				m_realSurface.setNetInfo(m_stNetInfo);
			m_layoutReal.addView(m_realSurface, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// Forwards each surface event to the handler: codes that carry a value go through
			// setLabel and the rest through setView, so the surface can raise any handler code.
			m_realSurface.setVideoListener(new VideoListener() {
				@Override
				public void onVideoCallBack(int s32What, int s32Arg1) {
					// Finish also shows the play button and hides the spinner; the else branch
					// below posts TEXT_SHOW_FINISH a second time.
					if (s32What == TEXT_SHOW_FINISH) {
						setView(s32What);
						setView(BUTTON_PLAY_VISIBLE);
						setView(PROGRESS_BAR_GONE);
					}
					if (s32What == TEXT_SHOW_SPEED) {
						setLabel(s32What, s32Arg1);
					} else if (s32What == TEXT_SHOW_DOWNLOAD) {
						setLabel(s32What, s32Arg1);
					} else if (s32What == TEXT_SHOW_TIME_START) {
						setLabel(s32What, s32Arg1);
					} else if (s32What == TEXT_SHOW_TIME_END) {
						setLabel(s32What, s32Arg1);
					} else if (s32What == SEEKBAR_SHOW_TIME_NOW) { // seekbar随时间移动
						setLabel(s32What, s32Arg1);
					} else
						setView(s32What);
				}
			});
		}
	}

	public void setShowProgressBar(boolean b) {
		if (b)
			setView(PROGRESS_BAR_VISIBLE);
		else
			setView(PROGRESS_BAR_GONE);
	}

	@Override
	public void pausePlayback() {
	}

	@Override
	public void stopReplay() {
		if (m_realSurface != null)
			m_realSurface.stopPlayback();
	}

	/**
	 * Converts s32Time from seconds into hour, minute and second, builds a PlaybackTime XML
	 * request and passes it to the surface; nothing is sent without a surface.
	 */
	@Override
	public void setWaitReplayTime(String strName, int s32Vendor, int s32Index, short s16Year, byte u8Month, byte u8Day, int s32Time) {
		if (m_realSurface != null) {
			int s32H = s32Time / 3600;
			int s32M = (s32Time - 3600 * s32H) / 60;
			int s32S = s32Time % 60;
			HashMap<String, String> hmTime = new HashMap<String, String>();
			hmTime.put("Ctrl", "TYP,Open|0");
			// Parts are joined with dots and not zero-padded, e.g. s32Time 3725 ends in ".1.2.5";
			// month and day bytes print as numbers.
			hmTime.put("DateTime", "DTA,19|" + s16Year + "." + u8Month + "." + u8Day + "." + s32H + "." + s32M + "." + s32S);
			hmTime.put("FilePath", XmlDevice.setStrValue(FileUtil.getLocalVideoPath()));
			byte[] baXml = XmlDevice.setSimplePara("Client", "PlaybackTime", hmTime);
			m_realSurface.setWaitReplayTime(baXml);
			m_btnPlay.setVisibility(View.GONE);
		}
	}

	@Override
	public void setXmlTimeBar(String strXml) {
		if (m_realSurface != null) {
			// getBytes with no argument encodes in the platform's default charset.
			byte[] baXml = strXml.getBytes();
			m_realSurface.setXmlTimeBar(baXml);
			m_btnPlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Only posts creation of the non-P2P surface; the surface does not exist until the handler
	 * runs, so calls made straight after may still see null.
	 */
	public void initReplay() {
		if (m_realSurface == null)
			setLabel(PLAY_REPLAY_INIT, 0);
	}

}
