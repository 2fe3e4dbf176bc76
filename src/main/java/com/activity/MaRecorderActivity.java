package com.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.MaApplication;
import com.view.SlipButton;
import com.seldeto.api.NetCore;
import com.seldeto.api.RecordCore;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructFileAlarm;
import com.tech.struct.StructFtpServerInfo;
import com.tech.struct.StructTextAlarm;
import com.tech.util.FtpManager;
import com.util.SharedPreferencesUtil;
import com.util.UiUtil;
import com.util.YuvDraw;
import com.view.YuvSurface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 视频录制界面
 */
public class MaRecorderActivity extends MaBaseFragmentActivity implements
		SurfaceHolder.Callback, Camera.PictureCallback, Camera.PreviewCallback {

	private final String TAG = "Smart_" + getClass().getSimpleName();
	private final int CMD_PLAY = 0x0001;
	private final int CMD_STOP = 0x0002;
	private final int CMD_RECORD = 0x0003;
	private final int CMD_TAKE_PIC = 0x0004;
	private final int CMD_UPLOAD_PIC_SUCCESS = 0x0005;
	private final int CMD_UPLOAD_PIC_FAIL = 0x0006;
	private final int CMD_UPLOAD_VIDEO_SUCCESS = 0x0007;
	private final int CMD_UPLOAD_VIDEO_FAIL = 0x0008;
	private final int CMD_UPDATE_TIME = 0x0009;
	private final int CMD_UPDATE_RECORD = 0x000A;
	private final int CMD_LOAD_PIC_FILE = 0x000B;
	private final int CMD_LOAD_VIDEO_FILE = 0X000C;
	private int VIDEO_WIDTH = 320;
	private int VIDEO_HEIGHT = 240;
	private int SAVE_WIDTH = 240;
	private int SAVE_HEIGHT = 180;

	private String m_strPath;
	private long m_s64Handle;
	private YuvSurface m_yuvSurface;
	private AudioRecord m_audioRecord;
	private SurfaceView m_surfaceView = null;
	private SurfaceHolder m_surfaceHolder = null;
	private Button m_btnBack;
	private Button m_btnStart;
	private Camera m_camera = null;
	private boolean m_bIsPreviewRunning = false;
	private int m_s32PreviewWidth = 0;
	private int m_s32PreviewHeight = 0;
	volatile boolean m_bIsStart = false;
	private String m_strAlarmId;
	private StructFtpServerInfo m_stServerFtpInfo;
	private int m_s32RecordBufferSize = 0;
	private volatile boolean m_bIsRecording = false;
	private volatile boolean m_bIsStopFlag = false;
	private boolean m_bIsTakePic = false;
	private volatile boolean m_bIsRecord = false;
	private boolean m_bIsCountdown = false;
	private Thread m_threadAudio;
	private int m_s32PerVideo = 0;
	private boolean m_bIsCanSendRecord = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MaApplication.startLbs();
		getIntent();
		m_strAlarmId = System.currentTimeMillis() + "";
		setContentView(R.layout.activity_record);

		m_yuvSurface = (YuvSurface) findViewById(R.id.ys_video);

		creatAudioRecord();

		m_surfaceView = (SurfaceView) findViewById(R.id.sf_camera);
		m_btnBack = (Button) findViewById(R.id.btn_back);
		m_btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		m_surfaceHolder = m_surfaceView.getHolder();
		m_surfaceHolder.addCallback(this);
		m_surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		m_btnStart = (Button) findViewById(R.id.btn_start);
		m_btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		NetManage.getSingleton().getFtpServerInfo(m_handler);

		sendLocation();
		m_bIsCanSendRecord = SharedPreferencesUtil.getRecordFlag(this);
		SlipButton btnSwitch = (SlipButton) findViewById(R.id.sbtn_switch);
		btnSwitch.setCheck(m_bIsCanSendRecord);
		btnSwitch.SetOnChangedListener(m_onChangedListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_bIsCountdown) {
			return;
		}
		m_bIsCountdown = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				int s32Second = 10;
				while (s32Second-- > 0 && !m_bIsStopFlag) {

					Message message = new Message();
					message.what = CMD_UPDATE_TIME;
					message.obj = s32Second;
					m_handerUi.sendMessage(message);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (m_bIsStopFlag) {
					return;
				}
				m_handerUi.sendEmptyMessage(CMD_STOP);
			}
		}).start();

		m_handerUi.sendEmptyMessage(CMD_PLAY);
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {

				m_handerUi.sendEmptyMessage(CMD_TAKE_PIC);
				m_handerUi.sendEmptyMessage(CMD_RECORD);
			}
		}, 2000);
	}

	@Override
	protected void onStop() {
		MaApplication.stopLbs();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		m_bIsStopFlag = true;
		if (m_bIsStart) {
			stop();
		}
		m_audioRecord.release();
		super.onDestroy();
	}

	private int sendLocation() {
		Log.i(TAG, "sendLocation()");
		StructTextAlarm stTextAlarm = new StructTextAlarm();
		stTextAlarm.setAlarmId(m_strAlarmId);
		stTextAlarm.setChannel(-1);
		stTextAlarm.setEvent("1915");
		stTextAlarm.setLatitude(Float.parseFloat(MaApplication.getCurrentla()
				+ ""));
		stTextAlarm.setLongitude(Float.parseFloat(MaApplication.getCurrentlon()
				+ ""));
		Log.e(TAG, "stTextAlarm纬度:" + stTextAlarm.getLatitude());
		Log.e(TAG, "stTextAlarm经度:" + stTextAlarm.getLongitude());
		NetManage.getSingleton().sendTextAlarm(m_handler, stTextAlarm);
		return 0;
	}

	protected void stop() {
		Log.i(TAG, "stop()");
		m_audioRecord.stop();
		m_bIsRecording = false;
		m_bIsRecord = false;
		m_bIsStart = false;
		try {
			m_threadAudio.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		RecordCore.RMStopRun(m_s64Handle);
		RecordCore.RMCloseHandle(m_s64Handle);
		m_s64Handle = 0;

	}

	protected void start() {
		Log.i(TAG, "start()");
		m_bIsStart = true;
		m_strPath = getLocalVideoPath();
		Log.d(TAG, "strPath = " + m_strPath);
		m_s64Handle = RecordCore.RMOpenHandle();
		RecordCore.RMSetFileInfo(m_s64Handle, m_strPath, SAVE_WIDTH,
				SAVE_HEIGHT);
		RecordCore.RMStartRun(m_s64Handle);
		m_audioRecord.startRecording();
		m_bIsRecording = true;
		m_threadAudio = new Thread(new AudioThread());
		m_threadAudio.start();
	}

	public void creatAudioRecord() {
		// 获取音频设备所用的最佳buffer size
		m_s32RecordBufferSize = AudioRecord.getMinBufferSize(
				8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// 创建AudioRecord 8k 16Bit 单声道
		m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, m_s32RecordBufferSize);
	}

	// 线程读取声音数据
	class AudioThread implements Runnable {

		@Override
		public void run() {
			try {

				byte[] s8Videobuffer = new byte[320];
				while (m_bIsRecording && m_bIsStart) {
					int s32Len = m_audioRecord.read(s8Videobuffer, 0, 320);
					if (AudioRecord.ERROR_INVALID_OPERATION != s32Len) {
						if (s32Len > 0) {
							if (m_bIsStart && m_bIsRecord) {
								RecordCore.RMEnqueuePcm(m_s64Handle,
										s8Videobuffer, s32Len);
							}
						}
					} else {
						Thread.sleep(5);
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "AudioThread Exception");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (m_bIsStart) {
			// 生成水印时间字符串
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH) + 1;
			int date = c.get(Calendar.DATE);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			int second = c.get(Calendar.SECOND);
			String strTagName = String.format(
					"%02d-%02d %02d:%02d:%02d", month, date, hour,
					minute, second);

			int s32VideWidth = VIDEO_WIDTH;
			int s32VideoHeight = VIDEO_HEIGHT;
			int s32DstWidth = SAVE_WIDTH;
			int s32DstHeight = SAVE_HEIGHT;
			int s32HOs = (s32VideWidth - s32DstHeight) / 2;
			int s32VOs = (s32VideoHeight - s32DstWidth) / 2;
			int s32YSize = s32DstHeight * s32DstWidth;
			int s32UVOffset = s32YSize * 5 / 4;
			int s32SrcYSize = s32VideWidth * s32VideoHeight;
			int s32SrcUVSize = s32SrcYSize / 4;// 原始UV帧长度
			byte[] dataY = new byte[data.length];
			System.arraycopy(data, 0, dataY, 0, s32SrcYSize);// 拷贝Y值
			for (int i = 0; i < s32SrcUVSize; i++) {
				dataY[i + s32SrcYSize + s32SrcUVSize] = data[s32SrcYSize + i
						* 2]; // v
				dataY[i + s32SrcYSize] = data[s32SrcYSize + i * 2 + 1]; // u
			}

			byte[] databuf = new byte[s32YSize * 3 / 2];
			for (int i = 0; i < s32DstHeight; i++) {
				for (int j = 0; j < s32DstWidth; j++) {
					int s32LineDst = j * s32DstHeight;
					int s32LineSrc = (j + s32VOs) * s32VideWidth;

					databuf[s32LineDst + i] = dataY[s32LineSrc + (i + s32HOs)]; // y

					if (0 == (2 - ((i + s32HOs) % 2) - 1)
							&& 0 == (2 - ((j + s32VOs) % 2) - 1)) {
						// 像素交错
						int s32UVSrc = s32SrcYSize + ((s32VideWidth >> 1))
								* ((j + s32VOs) >> 1) + ((i + s32HOs) >> 1);
						int s32UVDst = (s32DstHeight / 2)
								* ((j) / 2) + ((i) / 2);
						databuf[s32YSize + s32UVDst] = dataY[s32UVSrc];
						databuf[s32UVOffset + s32UVDst] = dataY[s32UVSrc + s32SrcUVSize];
					}
				}
			}

			data = databuf;

			// 对视频做处理
			byte[] tempData = new byte[data.length];

			for (int i = 0; i < s32DstHeight; i++) {
				// Y
				int offsety = s32YSize;
				for (int j = 0; j < s32DstWidth; j++) {
					offsety = offsety - s32DstHeight;
					tempData[i * s32DstWidth + j] = data[offsety + i];
				}
			}

			int offsety1 = s32YSize;
			int s32UVSize = s32YSize / 4;
			// U、V
			for (int i = 0; i < s32DstHeight / 2; i++) {
				int offsety_Y1 = s32YSize + s32UVSize;
				for (int j = 0; j < s32DstWidth / 2; j++) {
					offsety_Y1 = offsety_Y1 - s32DstHeight / 2;
					tempData[offsety1] = data[offsety_Y1 + i];
					tempData[offsety1 + s32UVSize] = data[offsety_Y1 + i + s32UVSize];
					offsety1++;
				}
			}

			data = tempData;
			YuvDraw.yuv420DrawString(data, strTagName, 2, 2, 1, s32DstWidth,
					s32DstHeight);
			if (m_bIsRecord) {
				RecordCore.RMEnqueueYuv(m_s64Handle, data, data.length);
			}
			m_yuvSurface.refresh(data, s32DstWidth, s32DstHeight);
			if (m_bIsTakePic) {
				m_bIsTakePic = false;
				NetCore.VCSaveJpeg(getLocalPicPath(), data, data.length,
						s32DstWidth, s32DstHeight);
				upLoadPicFile();
			}
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

		try {
			Bitmap bm = BitmapFactory
					.decodeByteArray(data, 0, data.length);
			int width = bm.getWidth();
			int height = bm.getHeight();
			// 计算缩放比例
			float scaleWidth = ((float) VIDEO_WIDTH) / width;
			float scaleHeight = ((float) VIDEO_HEIGHT) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
					true);

			if (bm != null & !bm.isRecycled()) {

				bm.recycle();
			}
			File f = new File(getLocalPicPath());
			OutputStream outputStream = new BufferedOutputStream(
					new FileOutputStream(f));

			newbm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

			outputStream.flush();
			outputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (camera != null) {
			camera.startPreview();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		int i = 0;
		if (m_bIsPreviewRunning) {
			m_camera.stopPreview();
		}
		Camera.Parameters parameters = m_camera.getParameters();

		String previewSizeValueString = parameters.get("preview-size-values");
		if (previewSizeValueString == null) {
			previewSizeValueString = parameters.get("preview-size-value");
		}

		if (previewSizeValueString != null) {
			Log.d(TAG, "preview-size-values parameter: "
					+ previewSizeValueString);

		}
		List<int[]> fpsList = parameters.getSupportedPreviewFpsRange();
		for (i = 0; i < fpsList.size(); i++) {
			int fps[] = fpsList.get(i);
			Log.d(TAG, "< " + i + " > Min = " + fps[0] + "  Max = " + fps[1]);

		}
		parameters.setPreviewFormat(17);
		parameters.setPreviewSize(VIDEO_WIDTH, VIDEO_HEIGHT);
		m_camera.setParameters(parameters);
		m_camera.setPreviewCallback(this);
		m_camera.setDisplayOrientation(90);// 度
		try {
			m_camera.setPreviewDisplay(holder);
		} catch (Exception ex) {

		}
		m_camera.startPreview();
		m_bIsPreviewRunning = true;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		m_camera = Camera.open(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
		Camera.Parameters parameters = m_camera.getParameters();
		List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
		if (sizeList.size() > 1) {
			Iterator<Camera.Size> iterator = sizeList.iterator();
			while (iterator.hasNext()) {
				Camera.Size cur = iterator.next();
				if ((cur.width > 176) && (cur.height > 144)) {
					m_s32PreviewWidth = cur.width;
					m_s32PreviewHeight = cur.height;
				}
			}
		}

		List<Integer> PreviewFormat = parameters.getSupportedPreviewFormats();
		for (int i = 0; i < PreviewFormat.size(); i++) {
			Integer integer = PreviewFormat.get(i);
			Log.i(TAG, "previewformates:" + integer);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (m_camera != null) {
			m_camera.setPreviewCallback(null);
			m_camera.stopPreview();
			m_bIsPreviewRunning = false;
			m_camera.release();
			m_camera = null;
		}

	}

	/**
	 * 获取APK数据文件路径
	 */
	public String getApkDataFilePath() {
		return getFilesDir().toString();
	}

	public String getLocalVideoPath() {// 生成文件路径
		String strPath = MaApplication.getUpLoadPath() + "/";
		File f = new File(strPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		return strPath + m_strAlarmId + ".264";
	}

	public String getLocalPicPath() {// 生成文件路径
		String strPath = MaApplication.getUpLoadPath() + "/";
		File f = new File(strPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		return strPath + m_strAlarmId + ".jpg";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	protected void upLoadPicFile() {
		// 上传渠道照片
		Log.i(TAG, "upLoadPicFile()");

		if (null != m_stServerFtpInfo) {

			Log.i(TAG, "UpPort:" + m_stServerFtpInfo.getDwUpPort() + ", Ip:"
					+ m_stServerFtpInfo.getIp() + ", LoginName:"
					+ m_stServerFtpInfo.getSzLoginName());
			final int s32Port = m_stServerFtpInfo.getDwUpPort();
			final String strIp = m_stServerFtpInfo.getIp();
			final String strLoginName = m_stServerFtpInfo.getLoginnnameString();
			final String strPwd = m_stServerFtpInfo.getPwd();
			final String strUserName = "/"
					+ NetManage.getSingleton().getNetInfo().getId() + "/";
			if (null == strIp || null == strLoginName) {
				return;
			}
			Log.i(TAG, "upLoadPicFile() strUserName = " + strUserName);
			new Thread(new Runnable() {

				@Override
				public void run() {

					FtpManager ftpManager = new FtpManager();
					try {
						ftpManager.connect(strIp, s32Port, strLoginName,
								strPwd);
						ftpManager
								.setTransforEventListener(new FtpManager.TransforEventListener() {

									@Override
									public void update(long s64Send, long s64Size) {
										Log.d(TAG, "ftpPic s64Send:s64Size = "
												+ s64Send + ":" + s64Size);

									}
								});
						ftpManager.sendFile(getLocalPicPath(), NetManage
								.getSingleton().getNetInfo().getId(),
								m_strAlarmId + ".jpg", true);
						m_handerUi.sendEmptyMessage(CMD_UPLOAD_PIC_SUCCESS);
						StructFileAlarm stFileAlarm = new StructFileAlarm();
						stFileAlarm.setAlarmId(m_strAlarmId);
						stFileAlarm.setFileType(0);
						stFileAlarm.setFileName(m_strAlarmId + ".jpg");
						NetManage.getSingleton().sendFileAlarm(m_handler,
								stFileAlarm);
					} catch (SocketException e) {

						m_handerUi.sendEmptyMessage(CMD_UPLOAD_PIC_FAIL);
						e.printStackTrace();
					} catch (IOException e) {

						m_handerUi.sendEmptyMessage(CMD_UPLOAD_PIC_FAIL);
						e.printStackTrace();
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}).start();
		} else if (!m_bIsStopFlag) {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					Message msgMessage = new Message();
					msgMessage.what = CMD_LOAD_PIC_FILE;
					m_handerUi.sendMessage(msgMessage);
				}
			}
			// 延时3秒发送消息数据
					, 3 * 1000);
			Log.e(TAG, "upLoadPicFile() failure");
		}

	}

	protected void upLoadVideoFile() {
		// 上传录像文件
		Log.i(TAG, "upLoadVideoFile()");

		if (null != m_stServerFtpInfo) {
			Log.i(TAG, "UpPort:" + m_stServerFtpInfo.getDwUpPort() + ", Ip:"
					+ m_stServerFtpInfo.getIp() + ", LoginName:"
					+ m_stServerFtpInfo.getSzLoginName());
			final int s32Port = m_stServerFtpInfo.getDwUpPort();
			final String strIp = m_stServerFtpInfo.getIp();
			final String strLoginName = m_stServerFtpInfo.getLoginnnameString();
			final String strPwd = m_stServerFtpInfo.getPwd();
			final String strUserName = "/"
					+ NetManage.getSingleton().getNetInfo().getId() + "/";
			if (null == strIp || null == strLoginName) {
				return;
			}
			Log.i(TAG, "strUserName = " + strUserName);
			Log.i(TAG, "m_bIsCanSendRecord:" + m_bIsCanSendRecord);
			if (m_bIsCanSendRecord) {
				new Thread(new Runnable() {

					@Override
					public void run() {

						FtpManager ftpManager = new FtpManager();
						try {
							ftpManager.connect(strIp, s32Port);
							ftpManager.login(strLoginName, strPwd);
							ftpManager
									.setTransforEventListener(new FtpManager.TransforEventListener() {

										@Override
										public void update(long s64Send,
												long s64Size) {
											int s32PerVideo = (int) ((100 * s64Send) / s64Size);
											if (m_s32PerVideo != s32PerVideo) {
												Log.d(TAG, "ftpVideo s64Send:s64Size = "
														+ s64Send
														+ ":"
														+ s64Size
														+ " --> "
														+ s32PerVideo + "%");
												m_s32PerVideo = s32PerVideo;
												m_handerUi
														.sendEmptyMessage(CMD_UPDATE_RECORD);
											}
										}
									});
							ftpManager.sendFile(getLocalVideoPath(),
									NetManage.getSingleton().getNetInfo()
											.getId(),
									m_strAlarmId + ".264", true);
							StructFileAlarm stFileAlarm = new StructFileAlarm();
							stFileAlarm.setAlarmId(m_strAlarmId);
							stFileAlarm.setFileType(1);
							stFileAlarm.setFileName(m_strAlarmId + ".264");
							NetManage.getSingleton().sendFileAlarm(m_handler,
									stFileAlarm);
							m_handerUi.sendEmptyMessage(CMD_UPLOAD_VIDEO_SUCCESS);
						} catch (SocketException e) {
							e.printStackTrace();
							m_handerUi.sendEmptyMessage(CMD_UPLOAD_VIDEO_FAIL);
						} catch (IOException e) {
							e.printStackTrace();
							m_handerUi.sendEmptyMessage(CMD_UPLOAD_VIDEO_FAIL);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				finish();
			}

		} else if (!m_bIsStopFlag) {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					Message msgMessage = new Message();
					msgMessage.what = CMD_LOAD_VIDEO_FILE;
					m_handerUi.sendMessage(msgMessage);
				}
			}
			// 延时3秒发送消息数据
					, 3 * 1000);
			Log.e(TAG, "upLoadVideoFile() failure");
		}

	}

	SlipButton.OnChangedListener m_onChangedListener = new SlipButton.OnChangedListener() {

		@Override
		public void OnChanged(View view, boolean checkState) {
			if (view.getId() == R.id.sbtn_switch) {
				SharedPreferencesUtil.saveRecodFlag(MaRecorderActivity.this,
						checkState);
				m_bIsCanSendRecord = checkState;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler m_handerUi = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case CMD_PLAY:
				start();
				break;
			case CMD_STOP:
				stop();
				m_btnStart.setText(getString(R.string.videoing_done));
				upLoadVideoFile();
				break;
			case CMD_UPDATE_TIME:
				int s32Second = (Integer) msg.obj;
				Log.i(TAG, "s32Second:" + s32Second);
				m_btnStart
						.setText(getString(R.string.videoing) + " " + s32Second);
				break;
			case CMD_TAKE_PIC:
				m_bIsTakePic = true;
				break;
			case CMD_RECORD:
				m_bIsRecord = true;
				break;
			case CMD_UPDATE_RECORD:
				m_btnStart.setText(getString(R.string.videoing_done)
						+ m_s32PerVideo + "%");
				break;
			case CMD_UPLOAD_PIC_SUCCESS:
				UiUtil.showToastTips(R.string.video_upload_pic_success);
				break;
			case CMD_UPLOAD_PIC_FAIL:
				UiUtil.showToastTips(R.string.video_upload_pic_fail);
				break;
			case CMD_UPLOAD_VIDEO_SUCCESS:
				UiUtil.showToastTips(R.string.video_upload_video_success);
				finish();
				break;
			case CMD_UPLOAD_VIDEO_FAIL:
				UiUtil.showToastTips(R.string.video_upload_video_fail);
				finish();
				break;
			case CMD_LOAD_PIC_FILE:
				upLoadPicFile();
				break;
			case CMD_LOAD_VIDEO_FILE:
				upLoadVideoFile();
				break;
			default:
				break;
			}

			return false;
		}

	});

	@SuppressLint("HandlerLeak")
	private Handler m_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Log.e(TAG, "message.what:" + msg.what);
			// 获取FTP服务器信息的应答
			if (msg.what == 20490) {
				m_stServerFtpInfo = (StructFtpServerInfo) msg.obj;
				Log.e(TAG, "m_stServerFtpInfo:" + m_stServerFtpInfo);
			}
			return false;
		}
	});

}
