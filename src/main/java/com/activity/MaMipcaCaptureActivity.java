/*
 * Scans a barcode with the camera and returns its text to the caller. The preview surface's
 * lifecycle decides when the camera opens: onResume opens it at once if a surface already exists,
 * otherwise surfaceCreated does. initCamera then creates the CaptureActivityHandler that drives
 * decoding. A decode ends in handleDecode, which beeps, vibrates, shows the image and asks for
 * confirmation. Confirming finishes with RESULT_OK and the text under "DID", while cancelling
 * restarts preview and decoding. onPause stops the handler, closes the camera and releases the
 * wake lock taken in onResume.
 */
package com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.bratato.R;
import com.tech.custom.CustomDialog;
import com.tech.util.ViewUtil;

import java.io.IOException;
import java.util.Vector;

public class MaMipcaCaptureActivity extends Activity implements SurfaceHolder.Callback 
{
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	
	/**
	 * Beep playback volume for both stereo channels, on a 0 to 1 scale; the next constant is the
	 * vibration length in milliseconds.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	
	/**
	 * Created in initCamera only after the camera opens and set to null in onPause, so it is null
	 * whenever no camera session is running.
	 */
	private CaptureActivityHandler handler;	//捕获UI活动处理器
	private ViewfinderView m_viewfinderView = null;	//取景View
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to decide whether to
	 * open the camera right away or wait for the surface callback.
	 */
	private boolean hasSurface;	//是否有SurfaceHolder
	private Vector<BarcodeFormat> decodeFormats;	//解码格式
	private String characterSet;	//字符集
	private InactivityTimer inactivityTimer;	//捕获不活动
	private MediaPlayer mediaPlayer;	//播放音频
	private boolean playBeep;	//是否播放bee
	private boolean vibrate;	//是否振动
	private PowerManager.WakeLock m_wakeLock;
	/**
	 * Set in onResume; onPause closes the camera driver only when it is true.
	 */
	boolean m_bIsOk;

	/**
	 * Text of the last decoded barcode, returned to the caller under the "DID" extra.
	 */
	String m_strDid;
	
	ImageView m_image;
	TextView m_tvId;
	TextView m_tvPsw;
	RelativeLayout m_layoutCamera;
	LinearLayout m_layoutImage;
	
	/**
	 * Back finishes with the slide-out animation, and retry restarts decoding and hides the image
	 * panel. Sure returns the decoded text, just as the confirm dialog's positive button does.
	 */
	public final View.OnClickListener m_clickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent = new Intent();
			switch (v.getId()) 
			{
			case R.id.btn_back:
				MaMipcaCaptureActivity.this.finish();
			    // 出场动画
				MaMipcaCaptureActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_retry:
				handler.restartPreviewAndDecode();
				m_layoutImage.setVisibility(View.GONE);
				break;
			case R.id.btn_sure:
				intent.putExtra("DID", m_strDid);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_ma_capture);
		
		m_layoutImage = (LinearLayout)findViewById(R.id.layout_image);
		m_image = (ImageView)findViewById(R.id.iv_image);
		m_tvId = (TextView)findViewById(R.id.tv_id);
		m_tvPsw = (TextView)findViewById(R.id.tv_psw);
		m_layoutCamera = (RelativeLayout)findViewById(R.id.layout_camera);
		
		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_retry, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_sure, m_clickListener);

		hasSurface = false;
		m_bIsOk = false;

		// CameraManager must be initialised here, before initCamera and onPause call
		// CameraManager.get().
		CameraManager.init(getApplication());	//初始化 CameraManager
		// 实例化取景器控件
		m_viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		inactivityTimer = new InactivityTimer(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back (first event only) finishes with the slide animation. Every key, Back included,
		// returns false, and super.onKeyDown is never called.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
		{
			this.finish();
			// 出场动画
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return false;
		}
		return false;
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.d(TAG, "onResume()");
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// The callback has to be registered before the surface exists, since surfaceCreated is
		// what opens the camera when no surface is there yet.
		if (hasSurface) 
		{
			initCamera(surfaceHolder);
		} 
		else 
		{
			surfaceHolder.addCallback(this);	// 重置callback，等待surfaceCreated()来初始化camera
			// Push buffers is the surface type older platforms require for camera preview; newer
			// ones ignore the call.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn the beep off, and initBeepSound then builds no
		// player.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) 
		{
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		m_bIsOk = true;
		
		// A fresh bright-screen wake lock is made on each resume, acquired only if not already
		// held, and released in onPause. ON_AFTER_RELEASE keeps the screen on a little longer
		// after release.
		m_wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        if (null != m_wakeLock && !m_wakeLock.isHeld()) 
        {
            m_wakeLock.acquire();
        }
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// The handler is stopped and dropped before the camera driver closes, so the next
		// initCamera builds a new one.
		if (handler != null) 
		{
			handler.quitSynchronously();
			handler = null;
		}
		if (m_bIsOk)
		{
			CameraManager.get().closeDriver();
		}
	
		// 释放唤醒锁
        if (null != m_wakeLock && m_wakeLock.isHeld()) 
        {
        	m_wakeLock.release();
        }
	}

	@Override
	protected void onDestroy() 
	{
		// 关掉活动监控器
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * 解码完成后处理，并返回结果
	 * */
	public void handleDecode(Result result, Bitmap barcode) 
	{
		// Resets the inactivity timer, then beeps and vibrates. The text is kept in m_strDid
		// before the dialog opens; for example, a scan of "ABC123" shows "ID: ABC123" and returns
		// "ABC123" on confirm.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();

		String resultString = result.getText();
		Log.i(TAG, "resultString = " + resultString);
		m_image.setImageBitmap(barcode);			
		m_strDid = resultString;
		showSureDialog(resultString, null);
	}

	/**
	 * 初始化摄像头
	 * 
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) 
	{
		Log.d(TAG, "initCamera");
		try 
		{
			// An IOException or RuntimeException while opening the camera returns at once without
			// creating a handler, so no decoding starts and getHandler stays null.
			CameraManager.get().openDriver(surfaceHolder, m_layoutCamera);
		} 
		catch (IOException ioe) 
		{
			return;
		} 
		catch (RuntimeException e) 
		{
			return;
		}
		if (handler == null) 
		{
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) 
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		Log.d(TAG, "surfaceCreated");
		// Guards against opening the camera twice for one surface.
		if (!hasSurface) 
		{
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// The next onResume then waits for a new surfaceCreated before opening the camera.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() 
	{
		return m_viewfinderView;
	}

	public Handler getHandler() 
	{
		return handler;
	}

	public void drawViewfinder() 
	{
		if (m_viewfinderView != null)
		{
			m_viewfinderView.drawViewfinder();
		}			
	}

	private void initBeepSound() 
	{
		// The player is built once and kept across resumes. If the beep resource can't be loaded,
		// the player is set to null and the beep is skipped.
		if (playBeep && mediaPlayer == null) 
		{
			// 媒体音量配置
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try 
			{
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} 
			catch (IOException e) 
			{
				mediaPlayer = null;
			}
		}
	}

	/** When the beep has finished playing, rewind to queue up another one. */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() 
	{
		public void onCompletion(MediaPlayer mediaPlayer) 
		{
			mediaPlayer.seekTo(0);
		}
	};

	private void playBeepSoundAndVibrate() 
	{
		// The beep plays only if allowed and the player was prepared. Vibration runs for 200 ms
		// because onResume always sets vibrate.
		if (playBeep && mediaPlayer != null) 
		{
			mediaPlayer.start();
		}
		if (vibrate) 
		{
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
	
	
	/**
	 * A prompt with a single button that only closes it.
	 */
	public void showCameraDialog() 
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		builder.setTitle(R.string.all_prompt);
		builder.setMessage(getString(R.string.capture_scan_tips_dialog));

		builder.setPositiveButton(R.string.all_decided, new android.content.DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});
		
		builder.create().show();
	}
	
	public void showSureDialog(String did, String name) 
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		builder.setTitle(R.string.capture_scan_sure_add);
		builder.setMessage("ID: "+did);

		// Confirming returns the decoded text as the result under "DID" and finishes with the
		// slide-right animation.
		builder.setPositiveButton(R.string.all_decided, new android.content.DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
				
				Intent intent = new Intent();
				intent.putExtra("DID", m_strDid);
				setResult(RESULT_OK, intent);
				
				MaMipcaCaptureActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				MaMipcaCaptureActivity.this.finish();
			}
		});
		
		// Cancelling restarts preview and decoding so the user can scan again.
		builder.setNegativeButton(R.string.all_cancel, new android.content.DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				handler.restartPreviewAndDecode();
				dialog.cancel();
			}
		});
		
		builder.create().show();
	}
	
	
	public void showWrongDialog() 
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		builder.setTitle(getString(R.string.capture_scan_wrong));
		builder.setMessage(getString(R.string.capture_scan_wrong_tips));

		builder.setPositiveButton(R.string.all_decided, new android.content.DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// Acknowledging the error restarts preview and decoding.
				handler.restartPreviewAndDecode();
				dialog.cancel();
			}
		});
		
		builder.create().show();
	}
}
