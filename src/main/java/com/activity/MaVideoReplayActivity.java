/*
 * Shows one device's recorded video for a chosen day. onCreate searches today's recordings on
 * channel 0 through NetManage, and m_handler merges each returned file's start and end times into
 * m_stReplayTimeLine before handing the result to the time bar. Play and stop go through the time
 * bar, which is given the RealView that onResume creates and onStop destroys, so the controls act
 * on whichever view is current. The calendar dialog repeats the search for a new date and channel,
 * and restarts playback a second later if it was running.
 */
package com.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeto.manage.NetManage;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructPlaybackFile;
import com.tech.struct.StructPlaybackFileList;
import com.tech.struct.StructReplayTimeLine;
import com.tech.struct.StructSearchRecordFile;
import com.android.ButtonUtil;
import com.tech.xml.XmlDevice;
import com.util.PermissionHelper;
import com.util.PermissionInterface;
import com.view.RealView;
import com.view.TimeBarScaleView;
import com.view.VideoBaseView.OnVideoClickListener;
import com.view.calendarview.CalendarDialog;
import com.view.calendarview.doim.CustomDate;

import java.util.Calendar;
import java.util.HashMap;

public class MaVideoReplayActivity extends MaBaseActivity implements
		PermissionInterface {
	private PermissionHelper mPermissionHelper;
	private LinearLayout m_layoutVideo;
	private LinearLayout m_layoutCtrl;
	private TextView m_tvSelectCh;
	private TimeBarScaleView m_timeBarView;
	/**
	 * Created once in onCreate; date changes set its year, month and day, and search results add
	 * recorded intervals to it.
	 */
	private StructReplayTimeLine m_stReplayTimeLine;
	/**
	 * Guards createVideoView so each onResume builds the RealView only once, until
	 * destroyVideoView clears the flag in onStop.
	 */
	private boolean m_bIsVideoViewCreated;
	private RealView m_realView;
	private String m_strDevId;
	/**
	 * Channel count taken from the intent (0 if absent) and passed to the calendar dialog for its
	 * channel choice.
	 */
	private int m_s32DevChs;
	/**
	 * Zero-based selected channel, shown to the user as CH plus one and sent to the search as a
	 * bit mask.
	 */
	private int m_s32ChSelect;
	private int m_s32Year;
	private int m_s32Month;
	private int m_s32Day;
	private HashMap<String, String> m_hmEditLabel;
	private WakeLock m_wakeLock;
	private Button m_btnAudio;
	private Button m_btnCtrl;
	/**
	 * True while replay runs; ctrlReplay toggles it, and the date dialog checks it to decide
	 * whether to restart playback.
	 */
	private boolean m_bIsPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_ma_video_replay);
		m_layoutVideo = (LinearLayout) findViewById(R.id.layout_video);
		m_layoutCtrl = (LinearLayout) findViewById(R.id.layout_ctrl);
		m_tvSelectCh = (TextView) findViewById(R.id.tv_select_ch);
		m_hmEditLabel = new HashMap<String, String>();
		Intent intent = getIntent();
		m_strDevId = intent.getStringExtra("IT_DEV_ID");
		// Defaults to 0 when the extra is missing.
		m_s32DevChs = intent.getIntExtra("IT_DEV_CH", 0);
		ButtonUtil.setButtonListener(this, R.id.btn_shot, m_onClickListener);
		m_btnCtrl = ButtonUtil.setButtonListener(this, R.id.btn_ctrl,
				m_onClickListener);
		m_btnAudio = ButtonUtil.setButtonListener(this, R.id.btn_audio,
				m_onClickListener);
		ButtonUtil.setButtonListener(this, R.id.btn_search, m_onClickListener);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_onClickListener);
		m_timeBarView = (TimeBarScaleView) findViewById(R.id.tbv_time);
		Calendar calendar = Calendar.getInstance();
		m_s32Year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so March gives 2 and the stored month becomes 3.
		m_s32Month = calendar.get(Calendar.MONTH) + 1;
		m_s32Day = calendar.get(Calendar.DAY_OF_MONTH);
		m_hmEditLabel.put("DevId", XmlDevice.setStrValue(m_strDevId));
		// m_s32ChSelect still holds its default 0 here, so the first labels and search use channel
		// 0.
		m_hmEditLabel.put("Channel", XmlDevice.setS32Value(m_s32ChSelect));
		m_hmEditLabel.put("Year", XmlDevice.setS32Value(m_s32Year));
		m_hmEditLabel.put("Month", XmlDevice.setS32Value(m_s32Month));
		m_hmEditLabel.put("Day", XmlDevice.setS32Value(m_s32Day));
		m_hmEditLabel.put("RecordType", XmlDevice.setS32Value(0));
		m_stReplayTimeLine = new StructReplayTimeLine();
		m_stReplayTimeLine.setYear(m_s32Year);
		m_stReplayTimeLine.setMon(m_s32Month);
		m_stReplayTimeLine.setDay(m_s32Day);
		m_timeBarView.setInfo(m_strDevId, m_s32ChSelect, 0);
		m_timeBarView.setVideoTime(m_stReplayTimeLine);
		// For channel 0 this shows ":  CH1".
		m_tvSelectCh.setText(":  CH" + (m_s32ChSelect + 1));
		// The lock is only created here; onResume acquires it and onStop releases it.
		m_wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(0x2000000a, getClass().getSimpleName());

		// When the time bar switches the video view, open audio is closed, and the audio icon
		// changes only if closing reports success.
		m_timeBarView
				.setChangeVideoViewListener(new TimeBarScaleView.OnChangeVideoView() {

					@Override
					public void changeVideoView() {
						if (m_realView.isAudio()) {
							if (m_realView.closeAudio())
								m_btnAudio
										.setBackgroundResource(R.drawable.replay_close_audio);
						}

					}
				});
		// Results arrive later on m_handler, which fills the time bar.
		SearchTask(false, 0, m_s32Year, m_s32Month, m_s32Day);
		mPermissionHelper = new PermissionHelper(this, this);
		mPermissionHelper.requestPermissions();
	}

	/**
	 * 开始和暂停回放
	 */
	private void ctrlReplay() {
		// Stopping closes audio first so the audio icon matches the stopped state; the control
		// icon then shows the action the next press performs.
		if (m_bIsPlay) {
			if (m_realView.isAudio()) {
				if (m_realView.closeAudio())
					m_btnAudio
							.setBackgroundResource(R.drawable.replay_close_audio);
			}
			m_timeBarView.stop();
			m_bIsPlay = false;
			m_btnCtrl.setBackgroundResource(R.drawable.replay_play);
		} else {
			m_timeBarView.play();
			m_bIsPlay = true;
			m_btnCtrl.setBackgroundResource(R.drawable.replay_stop);
		}
	}

	/**
	 * 停止和开始音频
	 */
	private void ctrlAudio() {
		// The icon changes only when openAudio or closeAudio succeeds, so a failed call leaves the
		// old icon in place.
		if (!m_realView.isAudio()) {
			if (m_realView.openAudio())
				m_btnAudio
						.setBackgroundResource(R.drawable.replay_open_audio);
		} else {
			if (m_realView.closeAudio())
				m_btnAudio
						.setBackgroundResource(R.drawable.replay_close_audio);
		}

	}

	/**
	 * 按钮点击事件
	 */
	public final OnClickListener m_onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// btn_shot passes the clicked view to the time bar to change its scale unit.
			switch (v.getId()) {
			case R.id.btn_ctrl:
				ctrlReplay();
				break;
			case R.id.btn_audio:
				ctrlAudio();
				break;
			case R.id.btn_search:
				createCalendarDialog();
				break;
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			case R.id.btn_shot:
				if (m_timeBarView != null) {
					m_timeBarView.setScaleUnit(v);
				}
				break;
			default:
				break;
			}

		}
	};

	private void createCalendarDialog() {
		// The dialog offers channels up to the device's channel count.
		CalendarDialog m_calendarDialog = new CalendarDialog(this, m_s32DevChs);
		m_calendarDialog.setCanceledOnTouchOutside(false);
		m_calendarDialog
				.setOnCallBackListener(new CalendarDialog.onCallBackListener() {
					@Override
					public void onPositiveButton(CustomDate customDate, int ch) {

						// A null date changes nothing: channel, labels and time bar keep their
						// current values.
						if (customDate == null) {
							return;
						}
						m_s32ChSelect = ch;
						m_tvSelectCh.setText(":  CH" + (m_s32ChSelect + 1));
						// Cleared and refilled so no value from the previous date remains.
						m_hmEditLabel.clear();
						m_hmEditLabel.put("DevId",
								XmlDevice.setStrValue(m_strDevId));
						m_hmEditLabel.put("Channel",
								XmlDevice.setS32Value(m_s32ChSelect));
						m_hmEditLabel.put("Year",
								XmlDevice.setS32Value(customDate.getYear()));
						m_hmEditLabel.put("Month",
								XmlDevice.setS32Value(customDate.getMonth()));
						m_hmEditLabel.put("Day",
								XmlDevice.setS32Value(customDate.getDay()));
						m_hmEditLabel.put("RecordType", XmlDevice.setS32Value(0));
						m_stReplayTimeLine.setYear(customDate.getYear());
						m_stReplayTimeLine.setMon(customDate.getMonth());
						m_stReplayTimeLine.setDay(customDate.getDay());
						m_timeBarView.setInfo(m_strDevId, m_s32ChSelect, 0);
						m_timeBarView.setVideoTime(m_stReplayTimeLine);
						// If playing, stop now and post play one second later on this thread, so
						// playback resumes on the new date; m_bIsPlay stays true throughout.
						if (m_bIsPlay) {
							m_timeBarView.stop();
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									m_timeBarView.play();
								}
							}, 1000);
						}
						// Searches the new date on the newly selected channel; the time bar
						// updates when the reply reaches m_handler.
						SearchTask(false, m_s32ChSelect, customDate.getYear(),
								customDate.getMonth(), customDate.getDay());
					}
				});
		m_calendarDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press stops replay and finishes; returning false
		// leaves every key unconsumed, so default handling still runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (m_realView != null) {
				m_realView.stopReplay();
			}
			finish();
		}
		return false;
	}

	/**
	 * Receives NetManage.getPlayBackList results; both message codes below are handled the same
	 * way.
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int s32Count;

			// Once m_bIsActivityFinished is set, late replies are dropped and the views are not
			// touched.
			if (m_bIsActivityFinished) {
				return false;
			}

			switch (msg.what) {

			case 4380: {
				StructPlaybackFileList stRet = (StructPlaybackFileList) msg.obj;
				s32Count = stRet.getCount();
				// Each file in the reply adds its start and end time as one interval on the shared
				// timeline.
				for (int i = 0; i < stRet.getCount(); i++) {
					m_stReplayTimeLine.addReplayTimeLine(((StructPlaybackFile) stRet.getListAreaInfo()
							.get(i)).getStartTime(), ((StructPlaybackFile) stRet.getListAreaInfo()
							.get(i)).getEndTime());
				}

				// With files, the time bar gets both the timeline and the file list; with zero
				// files it is reset to empty.
				if (s32Count > 0) {
					m_timeBarView.setVideoFile(m_stReplayTimeLine, stRet);
				} else {
					m_timeBarView.reset();
				}
				// Reapplies device and channel, then redraws from whatever thread delivers the
				// message.
				m_timeBarView.setInfo(m_strDevId, m_s32ChSelect, 0);
				m_timeBarView.postInvalidate();
			}
				break;
			// Same handling as the case above.
			case 39168: {
				StructPlaybackFileList stRet = (StructPlaybackFileList) msg.obj;
				s32Count = stRet.getCount();
				for (int i = 0; i < stRet.getCount(); i++) {
					m_stReplayTimeLine.addReplayTimeLine(((StructPlaybackFile) stRet.getListAreaInfo()
							.get(i)).getStartTime(), ((StructPlaybackFile) stRet.getListAreaInfo()
							.get(i)).getEndTime());
				}
				if (s32Count > 0) {
					m_timeBarView.setVideoFile(m_stReplayTimeLine, stRet);
				} else {
					m_timeBarView.reset();
				}
				m_timeBarView.setInfo(m_strDevId, m_s32ChSelect, 0);
				m_timeBarView.postInvalidate();
			}
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onResume() {
		super.onResume();
		createVideoView();
		// The isHeld check keeps repeated resumes from stacking acquires on the same lock.
		if ((m_wakeLock != null) && !m_wakeLock.isHeld()) {
			m_wakeLock.acquire();
		}
	}

	/**
	 * 加载视频
	 */
	private void createVideoView() {
		if (!m_bIsVideoViewCreated) {
			m_realView = new RealView(this);
			m_realView.initReplay();
			m_realView.setShowProgressBar(false);
			m_realView.setShowBorder(false);
			m_realView.setOnVideoClickListener(new OnVideoClickListener() {
				@Override
				public void setOnClick(int clickType, int clickIndex) {
					switch (clickType) {
					// Both click types toggle between play and pause.
					case 1:
						ctrlReplay();
						break;
					case 2:
						ctrlReplay();
						break;
					default:
						break;
					}
				}
			}, m_s32ChSelect);

			// Network info combines the logged-in account's address, port and type with this
			// device id and its P2P id.
			StructNetInfo p_stNetInfo = new StructNetInfo();
			p_stNetInfo.setDomain(MaSingleton.getSingleton().getAccount()
					.getIp());
			p_stNetInfo.setPort(MaSingleton.getSingleton().getAccount()
					.getPort());
			p_stNetInfo.setId(m_strDevId);

			p_stNetInfo.setType(MaSingleton.getSingleton().getAccount()
					.getType());
			p_stNetInfo.setDid(MaSingleton.getSingleton()
					.getCmsDevOnlineInfo().getXmlP2pId());
			// Channel is fixed at 0 here, while the selected channel reaches the time bar through
			// setInfo.
			p_stNetInfo.setCh(0);
			m_realView.setNetInfo(p_stNetInfo);
			// The time bar keeps this view, so its play and stop act on it.
			m_timeBarView.setVideoView(m_realView);
			m_layoutVideo.addView(m_realView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			m_bIsVideoViewCreated = true;
		}
	}
	
	/**
	 * 停止回放和释放资源
	 */
	private void destroyVideoView() {
		// Replay is stopped only if running, then the view is removed, destroyed and dropped, and
		// the control icon is reset to play.
		if (m_realView != null && m_realView.isPlay()) {
			m_realView.stopReplay();
		}
		if (m_layoutVideo.getChildCount() > 0) {
			m_layoutVideo.removeView(m_realView);
		}
		if (m_realView != null) {
			m_realView.destroy();
			m_realView = null;
			m_btnCtrl.setBackgroundResource(R.drawable.replay_play);
		}
		m_timeBarView.reset();
		// The next onResume rebuilds the view because this flag is cleared.
		m_bIsVideoViewCreated = false;
	}
	
	@Override
	protected void onStop() {
		// Tears down the video view before the wake lock is released.
		destroyVideoView();
		if ((m_wakeLock != null) && m_wakeLock.isHeld()) {
			m_wakeLock.release();
		}
		super.onStop();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the control bar so video gets the full screen; any other orientation
		// shows it.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			m_layoutCtrl.setVisibility(View.GONE);
		} else {
			m_layoutCtrl.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 搜索录像文件
	 * 
	 * @param s32Protocol
	 * @param s32Channel
	 * @param s32Year
	 * @param s32Month
	 * @param s32Day
	 */
	private void SearchTask(boolean s32Protocol, int s32Channel, int s32Year,
			int s32Month, int s32Day) {
		
			StructSearchRecordFile p_stSearch = new StructSearchRecordFile();
			StructSearchRecordFile.SysTime stSysTime = p_stSearch
					.getSysTime();
			// The year is sent as an offset from 2000, e.g. 2024 becomes 24.
			stSysTime.setYear(s32Year - 2000);
			stSysTime.setMon(s32Month);
			stSysTime.setMday(s32Day);
			// Channel becomes a bit mask: channel 2 gives 1 << 2 = 4.
			p_stSearch.setChannel(1 << s32Channel);
			p_stSearch.setRecordType(0);
			// Returns before results arrive; they come back as messages on m_handler.
			NetManage.getSingleton().getPlayBackList(m_handler, p_stSearch);
	}

	@Override
	public String[] getPermissions() {
		return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE };
	}

	@Override
	public int getPermissionsRequestCode() {
		// Fixed request code handed to PermissionHelper.
		return 10000;
	}

	@Override
	public void requestPermissionsFail() {
		
	}

	@Override
	public void requestPermissionsSuccess() {
		
	}
}
