/*
 * Shows an Android screen for replaying recorded video: at creation it lists the files in the
 * local video directory, tapping one plays it in a RealView, and long-pressing offers to delete
 * it. The search button opens a dialog for date, channel, type and optionally a cloud source.
 * Confirming it runs SearchTask, which takes the screen out of local mode and asks NetManage for a
 * remote list; the result comes back through m_handler and replaces the list. In remote mode,
 * tapping a row starts a download-play of that index through replayThread, and the play, audio and
 * speed buttons act on the current RealView. The RealView is built in onResume and torn down in
 * onStop, with its destroy delayed on a timer.
 */
package com.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.MaApplication;
import com.adapter.AdapterReplay;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.view.SlipButton;
import com.seldeto.manage.NetManage;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructPlaybackFileList;
import com.tech.struct.StructSearchRecordFile;
import com.util.WheelUtil;
import com.view.HorizontalNumPicker;
import com.view.RealView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MaReplayActivity extends MaBaseFragmentActivity {
	private final String TAG = "Smart_" + getClass().getSimpleName();
	private HorizontalNumPicker m_pickerCh, m_pickerType;
	private SlipButton m_sbCloud;
	private WheelUtil m_wheelUtil;
	private ListView m_lvList;
	private Date m_date;
	/**
	 * m_s32Ch and m_s32Type hold the channel and type picked in the search dialog. m_s32ListNum is
	 * the remote index last started by replayThread; -1 means none yet, and btn_play checks for it
	 * before restarting.
	 */
	private int m_s32Ch = 0, m_s32Type = 0, m_s32ListNum = -1;
	private Button m_btnPlay, m_btnAudio, m_btnSpeed;
	private RealView m_realView;
	private LinearLayout m_layoutVideo, m_layoutList, m_layoutBottom;
	private RelativeLayout m_layoutHeader;
	/**
	 * m_bIsPlayInited guards replayThread against re-entry. m_bIsLocal decides whether list rows
	 * are local file paths or remote indices, and SearchTask clears it. m_bIsVideoViewCreated
	 * keeps onResume from adding a second RealView until onStop clears it.
	 */
	private boolean m_bIsPlayInited = true, m_bIsLocal = true,
			m_bIsVideoViewCreated = false;
	private LoadingDialog m_dialogWait = null;
	private Dialog m_winDialog;
	/**
	 * Parallel lists built from the local video directory: index i of m_filePathes and index i of
	 * m_fileNames describe the same file, and the delete dialog removes from both to keep them
	 * aligned.
	 */
	private ArrayList<String> m_filePathes;
	private ArrayList<String> m_fileNames;
	/**
	 * Path and name of the file chosen by the last long-press, read later by the delete dialog's
	 * confirm button.
	 */
	private String m_strFileName = null;
	private String m_strFilePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setContentView(R.layout.activity_ma_replay);
		Log.d(TAG, "onCreate()");
		m_layoutList = (LinearLayout) findViewById(R.id.layout_ctrl);
		m_layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
		m_layoutHeader = (RelativeLayout) findViewById(R.id.layout_header);
		// The header shows only in portrait; the list and bottom bar are set later in
		// createVideoView, which runs from onResume.
		if(this.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE)  
        {  
            Log.d(TAG,"portrait");
            m_layoutHeader.setVisibility(View.VISIBLE);
        }  
        else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)  
        {  
            Log.d(TAG,"landscape");
            m_layoutHeader.setVisibility(View.GONE);
        }
		m_btnPlay = ButtonUtil.setButtonListener(this, R.id.btn_play,
				m_onClickListener);
		m_btnAudio = ButtonUtil.setButtonListener(this, R.id.btn_audio,
				m_onClickListener);
		m_btnSpeed = ButtonUtil.setButtonListener(this, R.id.btn_speed,
				m_onClickListener);
		ButtonUtil.setButtonListener(this, R.id.btn_search, m_onClickListener);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_onClickListener);
		m_lvList = (ListView) findViewById(R.id.lv_onlineFile);
		m_layoutVideo = (LinearLayout) findViewById(R.id.layout_video);
		// 获取当前日期、时间
		m_date = new Date(System.currentTimeMillis());
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		m_lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.d(TAG, "onItemClick");
				// In local mode the row position indexes m_filePathes; any running download or
				// local play is stopped first so only one source feeds the view.
				if (m_bIsLocal && m_realView != null) {
					m_realView.stopDownLoadVideoFile();
					m_realView.stopPlayLocalFile();
					// 获得文件路径
					m_strFilePath = m_filePathes.get(position);
					m_realView.startPlayLocalFile(m_strFilePath);
				} else if (m_realView != null) {
					m_realView.stopDownLoadVideoFile();
					// In remote mode the position is a record index in the searched list;
					// replayThread sets m_bIsPlayInited back to true in its onPreExecute, so the
					// flag is false only during that synchronous start.
					if (m_bIsPlayInited) {
						m_bIsPlayInited = false;
						replayThread(position);
					}
					m_btnPlay.setBackgroundResource(R.drawable.replay_stop);
				}
			}
		});
		m_filePathes = new ArrayList<String>();
		m_fileNames = new ArrayList<String>();
		// listFiles returns null when the path is missing or not a directory, in which case no
		// adapter is set and the list stays empty.
		File file = new File(MaApplication.getLocalVideoPath());
		File[] files = file.listFiles();
		if (files != null) {
			Log.d(TAG, "files.length = " + files.length);
			for (int i = 0; i < files.length; i++) {
				file = files[i];
				m_filePathes.add(file.getPath().toString());
				m_fileNames.add(file.getName().toString());
			}
			AdapterReplay adapter = new AdapterReplay(this, m_fileNames);
			m_lvList.setAdapter(adapter);
		}
		m_lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, final View view,
			                               int position, long id) {
				// Deletion is offered only in local mode; a local file that is already playing is
				// stopped before the dialog appears.
				if (m_bIsLocal) {
					if(m_realView.isPlay()){
						m_realView.stopPlayLocalFile();
					}
					m_strFilePath = m_filePathes.get(position);
					m_strFileName = m_fileNames.get(position);				
					CreatDialog();
				}
				return false;
			}
		});		
	}

	/**
	 * Starts download-play of remote record s32Position. The work happens in onPreExecute on the
	 * main thread, and doInBackground does nothing. It reads m_sbCloud, which exists only after
	 * showDialog has run, so it is reached only after a search. The index is stored in
	 * m_s32ListNum so btn_play can restart it.
	 */
	public void replayThread(final int s32Position) {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				m_realView.stopDownLoadVideoFile();
				m_s32ListNum = s32Position;
				if (m_sbCloud.isSelect()) {
					m_realView.startDownLoadCloudVideoFile(s32Position);
				} else {
					m_realView.startDownLoadVideoFile(s32Position);
				}
				m_bIsPlayInited = true;
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {
				return null;
			}
		}.execute();
	}

	View.OnClickListener m_onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				Log.d(TAG, "btn_back click");
				m_bIsActivityFinished=true;
				if(m_dialogWait!=null){
					m_dialogWait.dismiss();
				}
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			case R.id.btn_play:
				// Play toggles: while playing it stops the download; otherwise it restarts the
				// last remote index from the cloud or device source chosen in the dialog.
				if (m_realView.isPlay()) {
					m_btnPlay.setBackgroundResource(R.drawable.replay_play);
					m_realView.stopDownLoadVideoFile();
				} else {
					if (m_s32ListNum == -1) {
						Log.e(TAG, "please search");
					} else {
						if (m_sbCloud.isSelect()) {
							m_realView.startDownLoadCloudVideoFile(m_s32ListNum);
						} else {
							m_realView.startDownLoadVideoFile(m_s32ListNum);
						}
						m_btnPlay.setBackgroundResource(R.drawable.replay_stop);
					}
				}
				break;
			// Audio and speed toggle only while playing, and each sets the icon for what the next
			// tap will do; when nothing plays, the icons are reset to open-audio and fast.
			case R.id.btn_audio:
				if (m_realView.isPlay()) {
					if (m_realView.isAudio()) {
						m_btnAudio
								.setBackgroundResource(R.drawable.replay_open_audio);
						m_realView.closeAudio();
					} else {
						m_btnAudio
								.setBackgroundResource(R.drawable.replay_close_audio);
						m_realView.openAudio();
					}
				} else {
					m_btnAudio.setBackgroundResource(R.drawable.replay_open_audio);
					Log.e(TAG, "please play");
				}
				break;
			case R.id.btn_speed:
				if (m_realView.isPlay()) {
					if (m_realView.isFast()) {
						m_btnSpeed.setBackgroundResource(R.drawable.replay_fast);
						m_realView.setNormal();
					} else {
						m_btnSpeed.setBackgroundResource(R.drawable.replay_normal);
						m_realView.setFast();
					}
				} else {
					m_btnSpeed.setBackgroundResource(R.drawable.replay_fast);
					Log.e(TAG, "please play");
				}
				break;
			case R.id.btn_search:
				showDialog();
				break;
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape the header, list and bottom bar are hidden so only the video layout
		// remains; portrait brings them back.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d(TAG, "onConfigurationChanged() orientation_landscape");
			m_layoutHeader.setVisibility(View.GONE);
			m_layoutList.setVisibility(View.GONE);
			m_layoutBottom.setVisibility(View.GONE);
		} else {
			Log.d(TAG, "onConfigurationChanged() orientation_portrait");
			m_layoutHeader.setVisibility(View.VISIBLE);
			m_layoutList.setVisibility(View.VISIBLE);
			m_layoutBottom.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestory()");
		super.onDestroy();
	}

	/**
	 * Runs the remote search with the dialog's date, channel and type. doInBackground runs on a
	 * worker thread, stops any local or remote playback there and clears m_bIsLocal, so later row
	 * taps are treated as remote indices. Results are not returned here: NetManage posts them to
	 * m_handler, which also dismisses the wait dialog shown in onPreExecute.
	 */
	private void SearchTask(final boolean bIsCloud) {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				m_dialogWait.show();
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.d(TAG, "onPostExecute()");
				super.onPostExecute(result);
			}

			@Override
			protected Object doInBackground(Object... params) {
				m_realView.stopPlayLocalFile();
				m_realView.stopDownLoadVideoFile();
				m_bIsLocal = false;
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, m_date.getYear());
				calendar.set(Calendar.MONTH, m_date.getMonth());
				calendar.set(Calendar.DATE, m_date.getDate());
				StructSearchRecordFile recordFile = new StructSearchRecordFile();
				StructSearchRecordFile.SysTime sysTime = recordFile.getSysTime();
				// The device time stores the year as an offset from 2000 and the month 1-based,
				// while Date months are 0-based; for example, a Date month of 2 is sent as 3.
				sysTime.setYear(calendar.get(Calendar.YEAR) - 2000);
				sysTime.setMon(m_date.getMonth() + 1);
				sysTime.setMday(calendar.get(Calendar.DATE));
				// The channel is sent as a bit mask: channel 3 becomes 1 << 3 = 8.
				recordFile.setChannel(0x01 << m_s32Ch);
				recordFile.setRecordType(m_s32Type);
				if (!bIsCloud) {
					NetManage.getSingleton().getPlayBackList(m_handler,
							recordFile);
				} else {
					NetManage.getSingleton().getCloudPlayBackCount(m_handler,
							m_s32Ch, m_s32Type, m_date);
				}
				Log.d(TAG, "doInBackground()");
				return null;
			}
		}.execute();
	}

	/**
	 * Runs on the main thread. Messages that arrive after the back button sets the finished flag
	 * are ignored, so no views of a closing screen are touched. Returning false lets the Handler's
	 * own handleMessage run as well.
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "handleMessage");
			if (!m_bIsActivityFinished) {
				switch (msg.what) {
				// playback list / cloud playback count results
				case 4380:
				case 39168:

					if (m_dialogWait != null) {
						m_dialogWait.dismiss();
					}
					// Both result kinds end up as a list of names: what 4380 carries an ArrayList
					// directly, and the other case label carries a StructPlaybackFileList. The new
					// adapter replaces the local file list, so row positions now mean remote
					// record indices.
					@SuppressWarnings("unchecked")
					ArrayList<String> list = msg.what == 4380 ? (ArrayList<String>) msg.obj // the device's list (0x9900) comes as StructPlaybackFileList
							: ((StructPlaybackFileList) msg.obj).getFileNames();
					AdapterReplay adapter = new AdapterReplay(
							MaReplayActivity.this, list);
					m_lvList.setAdapter(adapter);
					break;

				default:
					Log.e(TAG, "CMD = " + msg.what);
					break;
				}
			}
			return false;
		}
	});

	/**
	 * Builds a fresh dialog each time, so m_sbCloud and the pickers are reassigned to the new
	 * views; the cloud switch row is hidden unless the login type equals MaAccount.TYPE_CMS.
	 */
	void showDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_replay, null);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.layout_cloud);
		m_sbCloud = (SlipButton) view.findViewById(R.id.sb_cloud);
		if (MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_CMS) {
			layout.setVisibility(View.GONE);
		}
		m_pickerCh = (HorizontalNumPicker) view.findViewById(R.id.hnp_channel);
		// The low 8 bits of the device type give the channel count for the picker; for example,
		// 0x0208 yields 8.
		int s32AllChNum = (int) (MaSingleton.getSingleton().getDevType() & 0xffL);
		m_pickerCh.setChannel(s32AllChNum);
		m_pickerType = (HorizontalNumPicker) view.findViewById(R.id.hnp_type);
		String type[] = getResources().getStringArray(R.array.PlayBackSearchType);
		m_pickerType.setText(type);
		m_wheelUtil = new WheelUtil(view);
		m_wheelUtil.initDateTimePicker();
		Button btnOk = (Button) view.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The day is set to 1 before the month because Date rolls over out-of-range days:
				// if today is the 31st, setting a 30-day month would jump into the next month. The
				// wheel month is 1-based and Date's is 0-based, hence the minus one.
				m_date.setDate(1);
				m_date.setYear(m_wheelUtil.getYear());
				m_date.setMonth(m_wheelUtil.getMonth() - 1);
				m_date.setDate(m_wheelUtil.getDay());
				m_s32Ch = m_pickerCh.getNum();
				m_s32Type = m_pickerType.getNum();
				m_winDialog.dismiss();
				// The search runs only when online and permitted; otherwise a toast explains why,
				// and the dialog is already closed.
				if (MaSingleton.getSingleton().isOnline()) {
					// 11: replay permission
					if (NetManage.getSingleton().isPermiss(11)) {
						SearchTask(m_sbCloud.isSelect());
					} else {
						Toast.makeText(MaReplayActivity.this,
								getString(R.string.all_no_permiss),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MaReplayActivity.this,
							getString(R.string.all_offline), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		Button btnNo = (Button) view.findViewById(R.id.btn_no);
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_winDialog.dismiss();
			}
		});
		m_winDialog = new Dialog(this, R.style.myDialogTheme);
		m_winDialog.setContentView(view);
		m_winDialog.show();
	}
	/**
	 * Asks to confirm deleting the long-pressed file. On confirm it removes the file, drops its
	 * entries from both lists by value and rebuilds the adapter so rows and paths stay aligned.
	 */
	public void CreatDialog() {
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
		LayoutInflater.from(this);
		builder.setTitle(R.string.all_tips);
		builder.setMessage(getString(R.string.all_del) + " " + m_strFileName);
		builder.setPositiveButton(R.string.all_decided,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MaReplayActivity.deleteFoder(new File(m_strFilePath));
						m_filePathes.remove(m_strFilePath);
						m_fileNames.remove(m_strFileName);
						AdapterReplay adapter = new AdapterReplay(
								MaReplayActivity.this, m_fileNames);
						m_lvList.setAdapter(adapter);
						dialog.cancel();
					}
				});

		builder.setNegativeButton(R.string.all_cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}
	/**
	 * Deletes a file, or a directory after recursively deleting its children, since a directory
	 * can only be deleted when empty. A path that does not exist returns true; false comes only
	 * from the final delete of the given path failing.
	 */
	public static boolean deleteFoder(File file) {

	    if (file.exists()) {
	        if (file.isFile()) {
	            file.delete();
	        } else if (file.isDirectory()) {
	            File files[] = file.listFiles();
	            if (files != null) {
	                for (int i = 0; i < files.length; i++) {
	                    deleteFoder(files[i]);
	                }
	            }
	        }
	        if (file.delete() == false) {
	            return false;
	        }
	    }
	    return true;

	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new RealView is created on each resume after onStop destroyed the previous one, and
		// the created flag makes repeated calls harmless.
		createVideoView();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
		if (m_dialogWait != null) {
			m_dialogWait.dismiss();
		}
		if (m_winDialog != null && m_winDialog.isShowing()) {
			m_winDialog.dismiss();
		}
		destroyVideoView();
		super.onStop();
	}

	/**
	 * Creates the RealView in download mode, points it at the logged-in account's address, port,
	 * id and type on channel 0, and adds it to fill the video layout. Tapping the view pauses or
	 * resumes only remote playback; during local playback the tap does nothing. It also reapplies
	 * the orientation visibility for the header, list and bottom bar.
	 */
	private void createVideoView() {
		if (!m_bIsVideoViewCreated) {
			m_realView = new RealView(this);
			m_realView.setDownLoadMode();
			m_realView.setShowBorder(false);
			StructNetInfo netInfo = new StructNetInfo();
			netInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
			netInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
			netInfo.setId(MaSingleton.getSingleton().getAccount().getId());
			netInfo.setType(MaSingleton.getSingleton().getAccount().getType());
			netInfo.setDid(MaSingleton.getSingleton().getAccount().getId());
			netInfo.setCh(0);
			m_realView.setNetInfo(netInfo);
			m_realView.setOnViewCallBackListener(new RealView.OnViewCallBackListener() {
				@Override
				public void onCallBack(View v) {
					if (!m_bIsLocal) {
						if (m_realView.isPlay() && !m_realView.isPause()) {
							m_realView.pausePlay();
						} else if (m_realView.isPause()) {
							m_realView.continuePlay();
						}
					}
				}
			});
			m_layoutVideo.addView(m_realView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			if(this.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE)  
	        {  
	            Log.d(TAG,"portrait");
	            m_layoutHeader.setVisibility(View.VISIBLE);
	            m_layoutList.setVisibility(View.VISIBLE);
				m_layoutBottom.setVisibility(View.VISIBLE);
	        }  
	        else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)  
	        {  
	            Log.d(TAG,"landscape");
	            m_layoutHeader.setVisibility(View.GONE);
	            m_layoutList.setVisibility(View.GONE);
				m_layoutBottom.setVisibility(View.GONE);
	        }
			m_bIsVideoViewCreated = true;
		}
	}

	/**
	 * Stops playback, then destroys the view 100 ms later on a daemon timer thread rather than
	 * inline. The timer nulls m_realView only if it still points to the destroyed view, so a view
	 * created by a later onResume in the meantime survives.
	 */
	private void destroyVideoView() {
		if (m_realView != null) {
			if (m_realView.isPlay()) {
				m_realView.stopPlayLocalFile();
				m_realView.stopDownLoadVideoFile();
			}
			if (m_timerDelayStop != null) {
				m_timerDelayStop.cancel();
			}
			final RealView viewToDestroy = m_realView;
			m_timerDelayStop = new Timer(true);
			m_timerDelayStop.schedule(new TimerTask() {

				@Override
				public void run() {
					viewToDestroy.destroy();
					if (m_realView == viewToDestroy) {
						m_realView = null;
					}
				}
			}, 100);
		}
		// The view is removed from the layout at once, while m_realView still refers to it until
		// the timer fires.
		if (m_layoutVideo.getChildCount() > 0) {
			m_layoutVideo.removeView(m_realView);
		}
		m_btnPlay.setBackgroundResource(R.drawable.replay_play);
		m_bIsVideoViewCreated = false;
	}

	private Timer m_timerDelayStop;
}
