/*
 * Hosts a playback screen that shows recordings and plays them in a RealView, starting from the
 * video files in the app's local folder and a clip downloaded from the URL in the launch intent.
 * The search dialog sets date, channel and record type, and SearchTask then asks NetManage for a
 * device or cloud file list. The reply comes back through m_handler and fills the same ListView,
 * after which list taps stream the chosen entry instead of opening local files. The RealView is
 * built in onResume and torn down in onStop, so every handler that touches m_realView depends on
 * that lifecycle order.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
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

public class MaReplayActivity2 extends MaBaseFragmentActivity{
    /**
     * Log tag built from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = "Smart_"+ getClass().getSimpleName();
    private RealView m_realView = null;

	private RelativeLayout	m_layoutHeader = null;
	private LinearLayout m_layoutBottom = null;
	private LinearLayout m_layoutList = null;
	private LinearLayout m_layoutVideo = null;
	private ListView m_lvList = null;

	private Button m_btnPlay = null;
	private Button m_btnAudio = null;
	private Button m_btnSpeed = null;
	private SlipButton m_sbCloud = null;
	
	/**
	 * Zero-based channel index from the channel picker, later sent to the device as a one-bit
	 * mask.
	 */
	private int m_s32Ch = 0;
	private int m_s32Type = 0;	
    /**
     * Index of the last remote list entry sent to playback; -1 until one is picked, and the play
     * button refuses to start while it is -1.
     */
    private int m_s32ListNum = -1;
	/**
	 * Only its year, month and day are used; they are set from the date wheels when the search
	 * dialog is confirmed.
	 */
	private Date m_date = null;

	/**
	 * Cleared while a remote replay is being started and set back once replayThread has issued the
	 * download, so a click arriving in between does not start a second one.
	 */
	private boolean m_bIsPlayInited = true;
	/**
	 * True while the list shows local files; the first search clears it, and from then on list
	 * clicks stream remote entries, long-press delete is disabled and tapping the video toggles
	 * pause.
	 */
	private boolean m_bIsLocal = true;

    /**
     * Guards createVideoView so that repeated onResume calls reuse one RealView; destroyVideoView
     * clears it.
     */
    private boolean m_bIsVideoViewCreated = false;
	
	private LoadingDialog m_dialogWait = null;
    /**
     * Timer that destroys a detached RealView after a short delay; kept so a newer teardown can
     * cancel a pending one.
     */
    private Timer m_timerDelayStop = null;
	
	private WheelUtil m_wheelUtil = null;
	private Dialog m_winDialog = null;
	private HorizontalNumPicker m_pickerCh = null;
	private HorizontalNumPicker m_pickerType = null;

	private String m_strFileName = null;
	private ArrayList<String> m_fileNames = null;//自动存放文件
	private ArrayList<String> m_filePathes = null;// 存放自动路径
	private String m_strFilePath = null;

	//按钮监听
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_play:
			    // Acts as a toggle: a running stream is stopped, otherwise the last chosen entry
			    // is restarted from the cloud or the device, depending on the slip switch.
			    if (m_realView.isPlay()) {

                    m_btnPlay.setBackgroundResource(R.drawable.replay_play);
                    m_realView.stopDownLoadVideoFile();
                } else {
                    if (m_s32ListNum != -1) {
                        if (m_sbCloud.isSelect())  m_realView.startDownLoadCloudVideoFile(m_s32ListNum);
                        else m_realView.startDownLoadVideoFile(m_s32ListNum);
                        m_btnPlay.setBackgroundResource(R.drawable.replay_stop);
                   } else {
                        Log.e(TAG, "please search");
                    }
			    }
			    break;
			// Audio and speed work only during playback; when nothing plays, the icon is reset to
			// its default so it cannot show a stale state.
			case R.id.btn_audio:
			    if (m_realView.isPlay()) {
                    // The icon is set to the action the next press will perform, so it always
                    // shows the opposite of the current audio state.
                    if (m_realView.isAudio()) {
                        m_btnAudio.setBackgroundResource(R.drawable.replay_open_audio);
                        m_realView.closeAudio();
                    } else {
                        m_btnAudio.setBackgroundResource(R.drawable.replay_close_audio);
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
			case R.id.btn_back:
				Log.d(TAG, "btn_back click");
				// Set before finish so the handler drops any list reply that arrives while the
				// activity is closing.
				m_bIsActivityFinished = true;
				if (null != m_dialogWait)
					m_dialogWait.dismiss();
				finish();
				overridePendingTransition(R.anim.slide_left_in,   
						R.anim.slide_right_out);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Built on the main thread, so replies posted by NetManage from SearchTask's background thread
	 * are handled on the UI thread, where the list can be updated.
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "handleMessage");
			// Results are dropped once the back button has marked the activity finished.
			if(!m_bIsActivityFinished) {
				switch (msg.what) {
				// search result lists (local device / cloud)
				case 4380:
				case 39168:
				    if (m_dialogWait != null)
				        m_dialogWait.dismiss();
					
					// The two result codes carry different payloads: 4380 carries a plain list of
					// names, while the other code carries a StructPlaybackFileList whose names are
					// taken out; both replace the list adapter.
					ArrayList<String> list = msg.what == 4380 ? (ArrayList<String>) msg.obj // the device's list (0x9900) comes as StructPlaybackFileList
							: ((StructPlaybackFileList) msg.obj).getFileNames();
					AdapterReplay adapter = new AdapterReplay(MaReplayActivity2.this, list);
                    m_lvList.setAdapter(adapter);
					break;
				default:
					Log.e(TAG, "CMD = " + msg.what);
					break;
				}
			}
			
			// Returning false lets the Handler fall through to its own handleMessage, which does
			// nothing here.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Follows the sensor, so rotating the phone switches between the portrait layout with
	    // controls and the landscape full-video layout.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); 
	    setContentView(R.layout.activity_ma_replay2);
	    Log.d(TAG, "onCreate()");
	    
		m_layoutList = (LinearLayout) findViewById(R.id.layout_ctrl);
		m_layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
		m_layoutHeader = (RelativeLayout) findViewById(R.id.layout_header);
	    // Sets the header's first visibility; list and bottom bar are set later in
	    // createVideoView, once the video view exists.
	    int orientationCur = this.getResources().getConfiguration().orientation;
        if (orientationCur != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {  
            Log.d(TAG, "portrait");
            m_layoutHeader.setVisibility(View.VISIBLE);
        } else{  
            Log.d(TAG, "landscape");
            m_layoutHeader.setVisibility(View.GONE);
        }  
	    
	    //初始化按钮
	    m_btnPlay = ButtonUtil.setButtonListener(this, R.id.btn_play, m_onClickListener);
	    m_btnAudio = ButtonUtil.setButtonListener(this, R.id.btn_audio, m_onClickListener);
	    m_btnSpeed = ButtonUtil.setButtonListener(this, R.id.btn_speed, m_onClickListener);
	    ButtonUtil.setButtonListener(this, R.id.btn_search, m_onClickListener);
	    ButtonUtil.setButtonListener(this, R.id.btn_back, m_onClickListener);

	    //初始化列表
	    m_lvList = (ListView) findViewById(R.id.lv_onlineFile);
	    m_layoutVideo = (LinearLayout) findViewById(R.id.layout_video);
		m_date = new Date(System.currentTimeMillis());
	    m_dialogWait = new LoadingDialog(this);
	    m_dialogWait.setText(getString(R.string.all_please_wait));


		//播放
		m_lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Log.d(TAG, "onItemClick");

				// In local mode the list position indexes m_filePathes, which was filled in the
				// same order as the names shown; any current stream or file is stopped before the
				// new file plays.
				if (m_bIsLocal && m_realView != null) {
					m_realView.stopDownLoadVideoFile();
					m_realView.stopPlayLocalFile();
					m_strFilePath = m_filePathes.get(position);
					m_realView.startPlayLocalFile(m_strFilePath);

				} else if (m_realView != null) {
					m_realView.stopDownLoadVideoFile();
					// The remote branch passes the list position to RealView as the index of the
					// file in the last search result.
					if (m_bIsPlayInited) {
						m_bIsPlayInited = false;
                        replayThread(position);
					}

					m_btnPlay.setBackgroundResource(R.drawable.replay_stop);
				}
			}
		});

		//加载本地录像文件
		m_filePathes = new ArrayList<String>();
		m_fileNames = new ArrayList<String>();
		// The local folder is read once here; if listFiles returns null (no folder or unreadable),
		// the list stays empty and both lists stay empty.
		File folder = new File(MaApplication.getLocalVideoPath());
		File[] files = folder.listFiles();
		if (files != null) {
			Log.d(TAG, "files.length = " + files.length);
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				m_filePathes.add(file.getPath().toString());
				m_fileNames.add(file.getName().toString());
			}

			AdapterReplay adapter = new AdapterReplay(MaReplayActivity2.this, m_fileNames);
			m_lvList.setAdapter(adapter);
		}

		//删除
        m_lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (m_bIsLocal) {
                	if (m_realView.isPlay()){
                		m_realView.stopPlayLocalFile();
					}
                    m_strFilePath = m_filePathes.get(position);
                    m_strFileName = m_fileNames.get(position);
                    CreatDialog();
                }
                return false;
            }
        });

        // Clip named in the launch intent, downloaded to a fixed file in external storage, so each
        // new download replaces the previous temp.264.
        String url = getIntent().getStringExtra("alarm_record");  //在线回看
        String fileName = "temp.264";
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, path, new RequestCallBack<File>() {      /*子线程下载*/

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {  /*下载成功*/
                // The download can finish after onStop has queued the view for destruction, so a
                // missing view skips playback.
                if (null == m_realView) return;
                m_realView.setView(1);
                m_realView.startPlayLocalFile(path);
            }

            @Override
            public void onFailure(HttpException e, String s) {        /*下载失败*/
                if (null != m_realView) m_realView.setView(1);
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {                                   /*开始下载*/
                // Switches the view into its loading display before the download begins.
                m_realView.setView(2);
                m_realView.setView(3);
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
        });

	}



    @SuppressLint("StaticFieldLeak")
    public void replayThread(final int s32Position) {
        // Everything happens in onPreExecute on the UI thread; doInBackground does no work.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute() {

                // Stops any running stream before switching to another file, so only one download
                // runs at a time.
                m_realView.stopDownLoadVideoFile();

                // Remembered so the play button can restart the same entry after a stop.
                m_s32ListNum = s32Position;
                if (m_sbCloud.isSelect())
                    m_realView.startDownLoadCloudVideoFile(s32Position);
                else m_realView.startDownLoadVideoFile(s32Position);
                m_bIsPlayInited = true;
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params) {
				return null;
            }
        }.execute();
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {  
        // Landscape removes header, list and bottom bar so the video fills the screen; portrait
        // shows the header again but leaves list and bottom bar INVISIBLE, keeping their space
        // empty.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {  
            Log.d(TAG, "onConfigurationChanged() orientation_landscape");
            m_layoutHeader.setVisibility(View.GONE);
            m_layoutList.setVisibility(View.GONE);
            m_layoutBottom.setVisibility(View.GONE);
        } else{  
            Log.d(TAG, "onConfigurationChanged() orientation_portrait");
            m_layoutHeader.setVisibility(View.VISIBLE);
            m_layoutList.setVisibility(View.INVISIBLE);
            m_layoutBottom.setVisibility(View.INVISIBLE);
        }  
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestory()");
		super.onDestroy();
	}
	
	@SuppressLint("StaticFieldLeak")
	private void SearchTask(final boolean bIsCloud) {
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The wait dialog stays up until the handler dismisses it when a result list
				// arrives, or until onStop or the back button close it.
				m_dialogWait.show();
			}
			
			@Override
			protected Object doInBackground(Object... params) {
				int currentYear = 0;
				// From here on the list is treated as remote, even if the request fails.
				m_bIsLocal = false;
				Calendar cal = Calendar.getInstance();
				// Date.getYear and setYear share the same minus-1900 offset, so the wheel's year
				// value passes through unchanged; if the wheel gives 2024, the device gets 2024 −
				// 2000 = 24.
				cal.set(Calendar.YEAR, m_date.getYear());
				cal.set(Calendar.MONTH, m_date.getMonth());
				cal.set(Calendar.DAY_OF_MONTH, m_date.getDate());
				
				StructSearchRecordFile st = new StructSearchRecordFile();
				StructSearchRecordFile.SysTime systime = st.getSysTime();
				// The month goes back to one-based: showDialog stored wheel month minus one, and
				// adding one restores it, e.g. wheel 3 gives Mon 3.
				currentYear = cal.get(Calendar.YEAR)-2000;
				systime.setYear(currentYear);
				systime.setMon(m_date.getMonth() +1);
				systime.setMday(cal.get(Calendar.DAY_OF_MONTH));
				// The channel is sent as a bit mask, e.g. picker index 3 gives 1 << 3 = 8.
				st.setChannel(1 << m_s32Ch);
				st.setRecordType(m_s32Type);
				// The device search gets the packed struct, while the cloud search gets channel,
				// type and date directly; both post their replies to m_handler.
				if (!bIsCloud)
					NetManage.getSingleton().getPlayBackList(m_handler, st);
				else 
					NetManage.getSingleton().getCloudPlayBackCount(m_handler, m_s32Ch, m_s32Type, m_date);
				Log.d(TAG, "doInBackground()");
				return null;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				Log.d(TAG, "onPostExecute()");
				super.onPostExecute(result);
			}
		}.execute();
	}

	void showDialog() {
		LayoutInflater inflater = this.getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_replay, null);

		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout_cloud);
		m_sbCloud = (SlipButton) v.findViewById(R.id.sb_cloud);
		//cloud search only for CMS login
		if (MaSingleton.getSingleton().getLoginType() != MaAccount.TYPE_CMS) {
			layout.setVisibility(View.GONE);
		}
		
		m_pickerCh = (HorizontalNumPicker)v.findViewById(R.id.hnp_channel);
		// Only the low eight bits of the device type are used as the channel count, e.g. 0x0210
		// gives 16.
		int maxCh = (int) (MaSingleton.getSingleton().getDevType() & 0xFF);
		m_pickerCh.setChannel(maxCh);
		
		m_pickerType = (HorizontalNumPicker)v.findViewById(R.id.hnp_type);
		String strs[] = getResources().getStringArray(R.array.PlayBackSearchType);
		m_pickerType.setText(strs);
		
		// A new dialog view is inflated on each call, so the pickers, wheels and m_sbCloud always
		// refer to the latest dialog.
		m_wheelUtil = new WheelUtil(v);  
        m_wheelUtil.initDateTimePicker();
		
	    Button m_btnOK = (Button) v.findViewById(R.id.btn_ok);
	    m_btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The day is set to 1 before the month changes so an old day such as 31 cannot
				// roll a short month over into the next one; the real day is set last.
				m_date.setDate(1);
				m_date.setYear(m_wheelUtil.getYear());
				m_date.setMonth(m_wheelUtil.getMonth() - 1);;
				m_date.setDate(m_wheelUtil.getDay());
				// The picker values are read before the dialog closes, and they are the values
				// that SearchTask reads.
				m_s32Ch = m_pickerCh.getNum();
				m_s32Type = m_pickerType.getNum();
				m_winDialog.dismiss();
				
				// A search needs the account to be online and permission 11 from NetManage;
				// otherwise a toast explains why nothing happens.
				if (MaSingleton.getSingleton().isOnline()) {
					if (NetManage.getSingleton().isPermiss(11))
						SearchTask(m_sbCloud.isSelect());
					else
						Toast.makeText(MaReplayActivity2.this, 
								getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(MaReplayActivity2.this,
							getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
			}
		});
	    
	    Button m_btnNo = (Button) v.findViewById(R.id.btn_no);
	    m_btnNo.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_winDialog.dismiss();
			}
		});
		
		// The dialog is kept in a field so onStop and the OK and Cancel buttons can dismiss it.
		m_winDialog = new Dialog(this, R.style.myDialogTheme);
		m_winDialog.setContentView(v);
		m_winDialog.show();
	}

	public void CreatDialog() {
		MaCustomDialog.Builder customBuilder = new MaCustomDialog.Builder(this);
		LayoutInflater.from(this);
		customBuilder.setTitle(R.string.all_tips);

		// The message names the file chosen by the long press, which set m_strFilePath and
		// m_strFileName just before this call.
		customBuilder.setMessage(getString(R.string.all_del) + " " + m_strFileName);
		customBuilder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The file or folder is removed from disk first, then both lists lose
						// their entry by value, and a new adapter redraws the list.
						deleteFoder(new File(m_strFilePath));
						m_filePathes.remove(m_strFilePath);
						m_fileNames.remove(m_strFileName);
						AdapterReplay adapter = new AdapterReplay(MaReplayActivity2.this, m_fileNames);
						m_lvList.setAdapter(adapter);
						dialog.cancel();
					}
				});
		customBuilder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		final Dialog dialog_del = customBuilder.create();
		dialog_del.show();

	}

	//删除文件
	public static boolean deleteFoder(File FileOrFoder) {
		// A path that does not exist counts as success and returns true.
		if (FileOrFoder.exists()) {
			if (FileOrFoder.isFile()) {
				FileOrFoder.delete();
			} else if (FileOrFoder.isDirectory()) {
				// A folder is emptied depth-first, so each child is deleted before the folder
				// itself.
				File files[] = FileOrFoder.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteFoder(files[i]);
					}
				}
			}
			// For a folder, a child that could not be deleted leaves it non-empty, so this delete
			// fails and false is returned.
			if (!FileOrFoder.delete()) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // The video view is rebuilt on each resume because onStop always tears it down.
	    createVideoView();
	}
	
	@Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        if (null != m_dialogWait) {
            m_dialogWait.dismiss();
        }
        // Both dialogs are closed so they are not left attached to a stopped activity.
        if (null != m_winDialog && m_winDialog.isShowing()) {
            m_winDialog.dismiss();
        }
        
        destroyVideoView();
        super.onStop();
    }
	
	private void createVideoView() {
        // The flag keeps a second RealView from being built while one is already attached.
        if (false == m_bIsVideoViewCreated) {
            m_realView = new RealView(this);
            m_realView.setDownLoadMode();
            m_realView.setShowBorder(false);
            // Connection details come from the logged-in account, start on channel 0, and use the
            // account id as both id and did.
            StructNetInfo info = new StructNetInfo();
            info.setDomain(MaSingleton.getSingleton().getAccount().getIp());
            info.setPort(MaSingleton.getSingleton().getAccount().getPort());
            info.setId(MaSingleton.getSingleton().getAccount().getId());
            info.setType(MaSingleton.getSingleton().getAccount().getType());
            info.setDid(MaSingleton.getSingleton().getAccount().getId());
            info.setCh(0);
            m_realView.setNetInfo(info);
            m_realView.setOnViewCallBackListener(new RealView.OnViewCallBackListener() {

                @Override
                public void onCallBack(View v) {
                    // In local mode a tap on the video does nothing; in remote mode it toggles
                    // between pause and play.
                    if (m_bIsLocal) {
                    	return;
                    }
					if (m_realView.isPlay() && !m_realView.isPause()) {
						m_realView.pausePlay();
					} else if (m_realView.isPause()){
						m_realView.continuePlay();
					}
                }
            });
            
    	    // The view fills the video container; control visibility then follows the current
    	    // orientation, as in onConfigurationChanged.
    	    m_layoutVideo.addView(m_realView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	    if (super.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {  
                Log.d(TAG, "portrait");
    	        m_layoutHeader.setVisibility(View.VISIBLE);
    	        m_layoutList.setVisibility(View.INVISIBLE);
    	        m_layoutBottom.setVisibility(View.INVISIBLE);
            } else{  
                Log.d(TAG, "landscape");
                m_layoutHeader.setVisibility(View.GONE);
                m_layoutList.setVisibility(View.GONE);
                m_layoutBottom.setVisibility(View.GONE);
            }
            m_bIsVideoViewCreated = true;
        }
    }
	
	private void destroyVideoView() {
        if (null != m_realView) {
            // Local and downloaded playback are both stopped first, so no stream runs into a view
            // about to be destroyed.
            if  (m_realView.isPlay()) {
                m_realView.stopPlayLocalFile();
                m_realView.stopDownLoadVideoFile();
            }
            // A teardown still pending from an earlier stop is cancelled before the new one is
            // scheduled.
            if (m_timerDelayStop != null) m_timerDelayStop.cancel();
            final RealView viewToDestroy = m_realView;
            m_timerDelayStop = new Timer(true);
            // The view is destroyed 100 ms later on the timer's daemon thread, not at once.
            m_timerDelayStop.schedule(new TimerTask() {
    
                @Override
                public void run() {
                    viewToDestroy.destroy();
                    // The field is cleared only if onResume has not put a newer view in place
                    // meanwhile, so the new view survives.
                    if (m_realView == viewToDestroy) {
                        m_realView = null;
                    }
                }
            }, 100);
        }
        // Runs at once, while m_realView still points to the old view, so the container is empty
        // before the next createVideoView adds a new one.
        if (m_layoutVideo.getChildCount() > 0) 
            m_layoutVideo.removeView(m_realView);
        m_btnPlay.setBackgroundResource(R.drawable.replay_play);
        // Cleared so the next onResume builds a fresh RealView.
        m_bIsVideoViewCreated = false;
    }
}
