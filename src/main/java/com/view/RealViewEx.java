/*
 * A FrameLayout tile that holds one video surface for live preview, local file playback and
 * downloads, and lays a progress spinner, play button, selection box, status text, time bar and
 * four direction arrows over it. Every visibility or text change goes through setView or setLabel,
 * which post a message to mHandler, so the change runs later on that handler's thread. The
 * surface's listener feeds its own events back along the same path. For window index 0 or 255 the
 * constructor builds the surface at once; for any other index the INIT_SURFACE message builds it
 * when preview starts, using the net info stored earlier. A tap or long press reports the window
 * index to the two callbacks, and a fling of over 120 px sends a PTZ code when enabled and shows
 * an arrow that a timer hides one second later.
 */
package com.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratato.R;
import com.tech.struct.StructNetInfo;

import java.util.Timer;
import java.util.TimerTask;

public class RealViewEx extends FrameLayout implements GestureDetector.OnGestureListener {

	private final String TAG = "Smart_" + getClass().getSimpleName();

	private ProgressBar m_progressBar;
	private LinearLayout m_layoutReal;
	private LinearLayout m_layoutTime;
	private Button m_btnPlay;
	private ImageView m_ivBox;
	private PlaySeekBar m_seekBar;
	private TextView m_text;
	private TextView m_tvTimeStart;
	private TextView m_tvTimeEnd;
	private Context m_Context;
	/**
	 * Shown one-based by TEXT_SHOW_CH; the values 0 and 255 make the constructor create the
	 * surface immediately.
	 */
	private int m_s32Num; 				// 窗口的索引
	private VideoSurfaceEx m_RealSurface;
	private ICallBack m_icallBack;
	private ICallBack m_doubleClickCallBack;
	private boolean m_isShowBorder; 		// 是否选中该窗口
	/**
	 * Each code below is a msg.what value handled by mHandler; the surface listener passes its own
	 * msgType straight to setView or setLabel, so these numbers are compared directly with what
	 * the surface reports.
	 */
	public static final int PROGRESS_BAR_GONE = 1;	// 表示该信息进行GONE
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
	public static final int IMAGE_GONE = 19;
	public static final int IMAGE_ALL_GONE = 20;
	public static final int IMAGE_LEFT_SHOW = 21;
	public static final int IMAGE_RIGHT_SHOW = 22;
	public static final int IMAGE_TOP_SHOW = 23;
	public static final int IMAGE_BOTTOM_SHOW = 24;
	public static final int VIDEO_PLAYED = 25;
	public static final int VIDEO_NO_SOURCE = 26;
	private ImageView m_ivLeft;
	private ImageView m_ivRight;
	private ImageView m_ivTop;
	private ImageView m_ivBottom;
	private GestureDetector m_detector;
	/**
	 * Gates onFling; changed only through setPtzCtrl.
	 */
	private boolean m_isCanPtz = false;
	/**
	 * The pending arrow-hide task and its timer; setHiddenTime replaces the pair and
	 * HiddenTask.run clears it.
	 */
	private HiddenTask m_task;
	private Timer m_timer;
	/**
	 * Kept so a surface created later by INIT_SURFACE still receives it; getCh reads it, so
	 * setNetInfo must be called first.
	 */
	private StructNetInfo m_stNetInfo;
	boolean m_bIsCms;
	/**
	 * Set by startPreRealPlay; when VIDEO_PLAYED arrives while this is true the preview is stopped
	 * and the flag cleared, so the stop happens only once.
	 */
	private boolean m_isPreViewStart = false;
	private boolean m_isPreViewFinished = false;
	/**
	 * While true startPreRealPlay starts video; when false it posts VIDEO_NO_SOURCE instead.
	 */
	private boolean m_isHaveVideo = true;
	private boolean m_isP2PEx = true;

	/**
	 * Every call in this class passes 0 as offset and the window index as Num.
	 */
	public interface ICallBack {
		public void onClickView(int offset, int Num);
	};
	
	/**
	 * Last type passed to startRealPlay or startPreRealPlay; INIT_SURFACE and continueSubVideo
	 * reuse it.
	 */
	private int mPlayerType;
	
	/**
	 * Created without a looper argument, so it is bound to the thread that constructs this view,
	 * and all view updates posted here run on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message arg0) {
			Message msg = arg0;
			switch (msg.what) {	
			case PROGRESS_BAR_GONE: {
				m_progressBar.setVisibility(View.GONE);
			}
			break;
			case PROGRESS_BAR_VISIBLE: {
				m_progressBar.setVisibility(View.VISIBLE);
			}
			break;
			case BUTTON_PLAY_GONE: {
				m_btnPlay.setVisibility(View.GONE);
			}
			break;
			case BUTTON_PLAY_VISIBLE: {
				m_btnPlay.setVisibility(View.VISIBLE);
			}
			break;
			case IMAGE_BOX_GONE: {
				m_ivBox.setVisibility(View.GONE);
			}
			break;
			case IMAGE_BOX_VISIBLE: {
				m_ivBox.setVisibility(View.VISIBLE);
			}
			break;
			// Runs when preview starts and no surface exists: it builds the surface, wires the
			// listener, applies the stored net info, and starts playback with mPlayerType.
			case INIT_SURFACE: {
				m_RealSurface = new VideoSurfaceEx(m_Context);
				m_layoutReal.addView(m_RealSurface, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				m_RealSurface.setVideoListener(new VideoListener()  {
					@Override
					public void onVideoCallBack(int msgType, int value) {
						// Unlike the constructor's listener, this one leaves the spinner as it is
						// on finish; TEXT_SHOW_FINISH is not a label type, so the else branch
						// below posts it a second time.
						if (msgType == TEXT_SHOW_FINISH) {		
							setView(TEXT_SHOW_FINISH);
							setView(BUTTON_PLAY_VISIBLE);
						}
						// Only these types carry a number, which setLabel puts in arg1; every
						// other type is posted by setView without one.
						if (msgType == TEXT_SHOW_SPEED
								|| msgType == TEXT_SHOW_DOWNLOAD
								|| msgType == TEXT_SHOW_TIME_START
								|| msgType == TEXT_SHOW_TIME_END
								|| msgType == SEEKBAR_SHOW_TIME_NOW) {
							setLabel(msgType, value);
						} else {
							setView(msgType);
						}
					}
				});
				m_RealSurface.setNetInfo(m_stNetInfo);
				m_btnPlay.setVisibility(View.GONE);
				m_progressBar.setVisibility(View.VISIBLE);
				m_RealSurface.startPlayReal(mPlayerType);
			}
			break;
			case DOWNLOAD_MODE:{
				m_layoutTime.setVisibility(View.INVISIBLE);
				m_tvTimeStart.setVisibility(View.GONE);
				m_tvTimeEnd.setText("  " + msg.arg1 + " %");
				m_seekBar.setProgress(0);
				m_text.setText("");
			}
			break;
			case PLAYFILE_MODE:{
				m_layoutTime.setVisibility(View.VISIBLE);
				m_tvTimeStart.setVisibility(View.VISIBLE);
				m_tvTimeEnd.setText("00:00:00");
				m_seekBar.setProgress(0);
				m_text.setText("");
			}
			break;
			case TEXT_SHOW_SPEED:{
				// Speed is a whole number of KB/s, so 0 is shown as "<1 KB/s".
				if (msg.arg1 == 0) {
					m_text.setText("  " + "<1 KB/s");
				} else {
					m_text.setText("  " + msg.arg1 + " KB/s");
				}
			}
			break;
			case TEXT_SHOW_CH:
				m_text.setText("  " + m_Context.getString(R.string.all_ch) + (m_s32Num + 1));
				break;
			case TEXT_SHOW_FINISH:
				m_text.setText("Play Finish");		
				break;
			case TEXT_SHOW_CLEAR:
				m_text.setText("");
				break;
			case TEXT_SHOW_DOWNLOAD:
				m_layoutTime.setVisibility(View.VISIBLE);
				m_seekBar.setProgress(msg.arg1);
				m_text.setText("");
				m_tvTimeEnd.setText("  " + msg.arg1 + " %");
				break;
			case TEXT_SHOW_TIME_START: {
				// Seconds to hh:mm:ss, e.g. 3725 gives hour 1, minute (3725-3600)/60 = 2, second
				// 3725%60 = 5, so "01:02:05"; hours are not wrapped, so 90000 gives "25:00:00".
				int hour = msg.arg1 / 3600;
				int minute = (msg.arg1 - hour * 3600) / 60;
				int second = msg.arg1 % 60;
				m_tvTimeStart.setText(String.format("%02d:%02d:%02d", hour,
						minute, second));
			}
				break;
			case TEXT_SHOW_TIME_END:
				// Same conversion for the end label; these locals sit in the switch's own scope,
				// which is why the start case above uses braces around its copies.
				int hour = msg.arg1 / 3600;
				int minute = (msg.arg1 - hour * 3600) / 60;
				int second = msg.arg1 % 60;
				m_tvTimeEnd.setText(String.format("%02d:%02d:%02d", hour, minute, second));
				break;
			case SEEKBAR_SHOW_TIME_NOW:
				m_text.setText("");
				m_seekBar.setProgress(msg.arg1);
				break;
			case REMOTE_VIDEO_FINISH:
				m_text.setText(m_Context.getString(R.string.real_finish));	
				break;
			case IMAGE_GONE: {
			}
			break;
			case IMAGE_ALL_GONE: {
				m_ivLeft.setVisibility(View.GONE);
				m_ivRight.setVisibility(View.GONE);
				m_ivTop.setVisibility(View.GONE);
				m_ivBottom.setVisibility(View.GONE);
			}
			break;
			case IMAGE_LEFT_SHOW: {
				m_ivLeft.setVisibility(View.VISIBLE);
				m_ivRight.setVisibility(View.GONE);
				m_ivTop.setVisibility(View.GONE);
				m_ivBottom.setVisibility(View.GONE);
			}
			break;
			case IMAGE_RIGHT_SHOW: {
				m_ivLeft.setVisibility(View.GONE);
				m_ivRight.setVisibility(View.VISIBLE);
				m_ivTop.setVisibility(View.GONE);
				m_ivBottom.setVisibility(View.GONE);
			}
			break;
			case IMAGE_TOP_SHOW: {
				m_ivLeft.setVisibility(View.GONE);
				m_ivRight.setVisibility(View.GONE);
				m_ivTop.setVisibility(View.VISIBLE);
				m_ivBottom.setVisibility(View.GONE);
			}
			break;
			case IMAGE_BOTTOM_SHOW: {
				m_ivLeft.setVisibility(View.GONE);
				m_ivRight.setVisibility(View.GONE);
				m_ivTop.setVisibility(View.GONE);
				m_ivBottom.setVisibility(View.VISIBLE);
			}
			break;
			// Marks the preview finished; stopping happens only if startPreRealPlay began it.
			case VIDEO_PLAYED: {
				m_isPreViewFinished = true;
				if (m_isPreViewStart) {
					stopPlayReal();
					m_isPreViewStart = false;
				}
			}
			break;
			// Removes the surface view from the layout and shows the empty background;
			// m_RealSurface itself is kept.
			case VIDEO_NO_SOURCE: {
				if (m_layoutReal != null) {
					m_layoutReal.removeAllViewsInLayout();
					m_layoutReal.setBackgroundResource(R.drawable.all_video_bg);
				}	
				m_btnPlay.setVisibility(View.GONE);
				m_progressBar.setVisibility(View.GONE);
			}
			break;
			default:
			break;
			}
			
			super.handleMessage(arg0);
		}
	};
	
	public RealViewEx(Context context, int s32Num) {
		super(context);
		m_s32Num = s32Num;
		m_Context = context;
		// Receives every touch through onTouchEvent and calls back into the listener methods
		// below.
		m_detector = new GestureDetector(this.getContext(), this);
		
		LayoutInflater mInflater = LayoutInflater.from(m_Context);
		// Inflated without a parent and attached to this frame at the end of the constructor.
		View layout = mInflater.inflate(R.layout.view_real, null);
		m_progressBar = (ProgressBar) layout.findViewById(R.id.pb_wait);
		m_layoutReal = (LinearLayout) layout.findViewById(R.id.layout_real);
		m_layoutTime = (LinearLayout) layout.findViewById(R.id.layout_time);
		m_btnPlay = (Button) layout.findViewById(R.id.btn_play);
		m_ivBox = (ImageView) layout.findViewById(R.id.iv_box);
		m_seekBar = (PlaySeekBar) layout.findViewById(R.id.sb_time);
		m_text = (TextView) layout.findViewById(R.id.tv_show);
		m_tvTimeStart = (TextView) layout.findViewById(R.id.tv_timeStart);
		m_tvTimeEnd = (TextView) layout.findViewById(R.id.tv_timeEnd);
		m_progressBar.setVisibility(View.GONE);
		
		m_ivLeft = (ImageView) layout.findViewById(R.id.iv_left);
		m_ivRight = (ImageView) layout.findViewById(R.id.iv_right);
		m_ivTop = (ImageView) layout.findViewById(R.id.iv_top);
		m_ivBottom = (ImageView) layout.findViewById(R.id.iv_bottom);
		
		// Short and long clicks on the play button reach the same callbacks as a single tap and a
		// long press on the tile.
		m_btnPlay.setOnClickListener(new OnClickListener () {
			@Override
			public void onClick (View v) {
				if (m_icallBack != null) {
					m_icallBack.onClickView(0, m_s32Num);
				}
			}
		});	
		m_btnPlay.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (m_doubleClickCallBack != null) {
					m_doubleClickCallBack.onClickView(0, m_s32Num);
				}
				return true;
			}
		});
		
		// Other indexes get no surface here, so methods that call m_RealSurface without a null
		// check need startRealPlay or startPreRealPlay to have run first.
		if (s32Num == 0 || s32Num == 255) {
			if (s32Num == 0) {
				m_RealSurface = new VideoSurfaceEx(m_Context);
			} else {
				m_RealSurface = new VideoSurfaceEx(m_Context, 255);
			}
			m_layoutReal.addView(m_RealSurface, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			m_RealSurface.setVideoListener(new VideoListener()  {
				@Override
				public void onVideoCallBack(int msgType, int value) {
					// This listener also hides the spinner when playback finishes.
					if (msgType == TEXT_SHOW_FINISH) {		
						setView(TEXT_SHOW_FINISH);
						setView(BUTTON_PLAY_VISIBLE);
						setView(PROGRESS_BAR_GONE);
					}
					if (msgType == TEXT_SHOW_SPEED
							|| msgType == TEXT_SHOW_DOWNLOAD
							|| msgType == TEXT_SHOW_TIME_START
							|| msgType == TEXT_SHOW_TIME_END
							|| msgType == SEEKBAR_SHOW_TIME_NOW) {
						setLabel(msgType, value);
					} else {
						setView(msgType);
					}
				}
			});
		}
		
		this.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	public void setOnClick(ICallBack work) {
		m_icallBack = work;
	}
	
	public void setOnDoubleClick(ICallBack work) {
		m_doubleClickCallBack = work;
	}

	public void refresh() {
		if (m_RealSurface != null) {
			m_RealSurface.refresh();
		}
	}
	
	/**
	 * Stored as well as forwarded, so a surface built later by INIT_SURFACE gets it.
	 */
	public void setNetInfo(StructNetInfo stNetInfo) {
		m_stNetInfo = stNetInfo;
		if (m_RealSurface != null) {
			m_RealSurface.setNetInfo(m_stNetInfo);
		}
	}
	
	public int getCh() {
		return m_stNetInfo.getCh();
	}
	
	/**
	 * 预览
	 */
	public void startRealPlay(int iType) {
		// With no surface, INIT_SURFACE creates and starts it after this returns; with a surface
		// that is already playing, nothing happens.
		mPlayerType = iType;
		if (m_RealSurface == null) {
			Log.d(TAG, "m_RealSurface == null");
			setView(INIT_SURFACE);
		} else if (!m_RealSurface.isPlay()) {
			setView(PROGRESS_BAR_VISIBLE);
			setView(BUTTON_PLAY_GONE);
			m_RealSurface.startPlayReal(iType);
		}
	}
	
	/**
	 * 播放本地录制文件
	 */
	public void startPlayLocalFile(String fileName) {
		// Needs an existing surface.
		setView(TEXT_SHOW_CLEAR);
		setView(BUTTON_PLAY_GONE);
		m_RealSurface.startPlayLocalFile(fileName);
	}
	
	/**
	 * 停止播放本地录制文件
	 */
	public void stopPlayLocalFile() {
		m_RealSurface.stopPlayLocalFile();
	}
	
	public void pausePlay() {
		// Shows the play button after pausing so the user can tap to resume.
		m_RealSurface.pausePlay();
		setView(PROGRESS_BAR_GONE);
		setView(BUTTON_PLAY_VISIBLE);
	}
	
	public void continuePlay() {
		m_RealSurface.continuePlay();
		setView(BUTTON_PLAY_GONE);
	}
	
	/**
	 * 返回播放状态true是是正在播放
	 */
	public boolean isPlay() {
		if (m_RealSurface == null) {
            return false;
        }
		return m_RealSurface.isPlay();
	}
	
	/**
	 * 判断当前视频是否打开了音频
	 */
	public boolean isAudio() {
        if (m_RealSurface == null) {
            return false;
        }
        return m_RealSurface.isAudio();
    }
	
	/**
	 * 设置窗口打开音频
	 */
	public boolean openAudio() {
		if (m_RealSurface == null) {
			return false;
		}
		return m_RealSurface.openAudio();
	}
	
	/**
	 * 设置窗口关闭音频
	 */
	public boolean closeAudio() {
		if (m_RealSurface == null) {
			return false;
		}
		return m_RealSurface.closeAudio();
	}
	
	/**
	 * 返回暂停状态
	 */
	public boolean isPause() {
		if (m_RealSurface == null) {
            return false;
        }
		return m_RealSurface.isPause();
	}
	
	/**
	 * 恢复预览
	 */
	public void continueSubVideo() {
		setView(PROGRESS_BAR_VISIBLE);
		setView(BUTTON_PLAY_GONE);
		// Resumes with the player type from the last start.
		m_RealSurface.continueSubVideo(mPlayerType);
	}
	
	/**
	 * 暂停预览
	 */
	public void pauseSubVideo() {
		m_RealSurface.pauseSubVideo();
	}
	
	/**
	 * 停止正预览
	 */
	public void stopPlayReal() {
		// Does nothing unless playing; after stopping, the label shows the channel text with the
		// one-based index.
		if (m_RealSurface.isPlay()) {
			m_RealSurface.stopPlayReal();
			setView(PROGRESS_BAR_GONE);
			setView(BUTTON_PLAY_VISIBLE);
			setView(TEXT_SHOW_CH);
		} 
	}
	
	/**
	 * 窗口被选中
	 */
	public void setShowBorder(boolean border) {
		m_isShowBorder = border;
		if (m_isShowBorder) {
			setView(IMAGE_BOX_VISIBLE);
		} else {
			setView(IMAGE_BOX_GONE);
		}
	}
	
	/**
	 * 清除文字
	 */
	public void setHidText() {
		setView(TEXT_SHOW_CLEAR);
	}

	/**
	 * 设置播放按钮显示
	 */
	public void setShowPlayButton(boolean show) {
		if (show) {
			setView(BUTTON_PLAY_VISIBLE);
		} else {
			setView(BUTTON_PLAY_GONE);
		}
	}
	
	public boolean isShowBorder() {
		return m_isShowBorder;
	}

	/**
	 * 开始录像
	 */
	public int startRecordVideo() {
		if (m_RealSurface != null) {
			return m_RealSurface.startRecordVideo();
		}
		// Returns -1 when no surface exists yet.
		return -1;
	}
	
	/**
	 * 停止正在录像
	 */
	public void stopRecordVideo() {
		if (m_RealSurface != null) {
			m_RealSurface.stopRecordVideo();
		}
	}
	
	/**
	 * 判断是否正在录像中
	 */
	public boolean isRecord() {
		if (m_RealSurface != null) {
			return m_RealSurface.isRecord();
		}
		return false;
	}
	
	/**
	 * 实现截屏
	 */
	public void shotScreen() {
		if (m_RealSurface != null) {
			m_RealSurface.shotScreen();
		}
	}
	
	public void startDownLoadVideoFile(int index) {
		setView(TEXT_SHOW_CLEAR);
		setView(BUTTON_PLAY_GONE);
		m_RealSurface.startDownLoadVideoFile(index);
	}
	
	public void startDownLoadCloudVideoFile(int index) {
		setView(TEXT_SHOW_CLEAR);
		setView(BUTTON_PLAY_GONE);
		m_RealSurface.startDownLoadCloudVideoFile(index);
	}
	
	public void stopDownLoadVideoFile() {
		m_RealSurface.stopDownLoadVideoFile();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // All touches go to the detector; its result tells the parent whether this view consumed
	    // the event.
	    return m_detector.onTouchEvent(event);
	}
	
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Returning true on down is what lets the detector receive the rest of the gesture, so
		// flings and long presses are recognised.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Horizontal checks run first, so a diagonal swipe past 120 px on both axes counts as left
		// or right; e.g. x going from 300 to 150 gives 150 > 120, code 1 and the left arrow, and
		// an upward swipe of over 120 px gives code 3 and the top arrow.
		if (m_RealSurface != null && m_isCanPtz) {
			if (e1.getX() - e2.getX() > 120) {
				m_RealSurface.setPtz(1);
				setView(IMAGE_LEFT_SHOW);
				setHiddenTime(1000);
				return true;
			}
			if (e1.getX() - e2.getX() < -120) {
				m_RealSurface.setPtz(2);
				setView(IMAGE_RIGHT_SHOW);
				setHiddenTime(1000);
				return true;
			}
			if (e1.getY() - e2.getY() > 120) {
				m_RealSurface.setPtz(3);
				setView(IMAGE_TOP_SHOW);
				setHiddenTime(1000);
				return true;
			}
			if (e1.getY() - e2.getY() < -120) {
				m_RealSurface.setPtz(4);
				setView(IMAGE_BOTTOM_SHOW);
				setHiddenTime(1000);
				return true;
			}
		}
		// Consumed even when PTZ is off or the swipe is too short.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		if (m_doubleClickCallBack != null) {
			m_doubleClickCallBack.onClickView(0, m_s32Num);
		}
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		if (m_icallBack != null) {
			m_icallBack.onClickView(0, m_s32Num);
		}
		return false;
	}
	
	public void setPtzCtrl(boolean bIsCtrl) {
		m_isCanPtz = bIsCtrl;
	}
	
	/**
	 * Posts only the code; the message's arg1 stays 0, and the change happens after this returns,
	 * in posting order.
	 */
	public void setView(int msgType) {
		Message msg;
		msg = mHandler.obtainMessage();
		msg.what = msgType;
		msg.sendToTarget();
	}
	
	/**
	 * Like setView but also carries the value in arg1 for the label and progress cases.
	 */
	public void setLabel(int msgType, int val) {
		Message msg;
		msg = mHandler.obtainMessage();
		msg.what = msgType;
		msg.arg1 = val;
		msg.sendToTarget();
	}
	
	/**
	 * Runs on the Timer's own thread, so it posts IMAGE_ALL_GONE instead of touching views, then
	 * cancels and clears itself and its timer, making each schedule fire at most once.
	 */
	private class HiddenTask extends TimerTask {

		public HiddenTask() {
		}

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
	 * Cancels any pending hide first, so each fling restarts the delay: a fling at 0 s and another
	 * at 0.6 s hide the arrows at 1.6 s; the timer is a daemon.
	 */
	private void setHiddenTime(int lTime) {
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
		m_timer.schedule(m_task, lTime);
	}
	
	public void destroy() {
		if (m_RealSurface != null) {
			m_RealSurface.finalClose();
		}
	}
	
	public void setDownLoadMode() {
		// Changes views directly rather than through mHandler, so it must be called on the thread
		// that owns these views.
		m_layoutTime.setVisibility(View.VISIBLE);
		m_tvTimeStart.setVisibility(View.VISIBLE);
		m_tvTimeEnd.setText("00:00:00");
		m_seekBar.setProgress(0);
		m_text.setText("");
	}
	
	public void setPlayFileMode() {
		// Posted, unlike setDownLoadMode, so it may be called from any thread.
		setView(PLAYFILE_MODE);
	}
	
	public void setPtz(int ptz) {
		if (m_RealSurface != null) {
			m_RealSurface.setPtz(ptz);
		}
	}
	
	public boolean isFast() {
		if (m_RealSurface != null) {
			return m_RealSurface.isFast();
		}
		return false;
	}
	
	public void setFast() {
		if (m_RealSurface != null) {
			m_RealSurface.setFast();
		}
	}
	
	public void setNormal() {
		if (m_RealSurface != null) {
			m_RealSurface.setNormal();
		}
	}
	
	/**
	 * True after VIDEO_PLAYED; startPreRealPlay resets it to false.
	 */
	public boolean IsPreViewFinished() {
		return m_isPreViewFinished;
	}
	
	public void startPreRealPlay(int iType) {
		// Same start path as startRealPlay, but it marks a preview so that VIDEO_PLAYED later
		// stops it.
		if (m_isHaveVideo) {
			mPlayerType = iType;
			m_isPreViewStart = true;
			m_isPreViewFinished = false;
			if (m_RealSurface == null) {
				Log.d(TAG, "m_RealSurface == null");
				setView(INIT_SURFACE);
			} else if (!m_RealSurface.isPlay()) {
				setView(PROGRESS_BAR_VISIBLE);
				setView(BUTTON_PLAY_GONE);
				m_RealSurface.startPlayReal(mPlayerType);
			}
		} else{
			setView(VIDEO_NO_SOURCE);
		}
	}
}
