/*
 * Plays a device's live video in a RealView that fills the screen, with buttons for snapshots,
 * recording, going back and a control panel that fades in. The address comes from the launching
 * Intent and is written into the NetSingleton account, while the stream settings are read from the
 * MaSingleton account. The lifecycle methods pause playback on stop, restart it on resume when it
 * was paused, and release the view on destroy.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ButtonUtil;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.network.NetSingleton;
import com.bratato.R;
import com.tech.struct.StructNetInfo;
import com.view.RealView;

public class MaVideoActivity extends MaBaseActivity {

	private RealView m_real;
	private FrameLayout m_flCircle;
	private Button m_btnArrow;
	private TextView m_tvAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_video);
		Log.d(TAG, "onCreate()");

		Intent intent = getIntent();
		String IP = intent.getStringExtra("VIDEO_IP");
		// The port is 0 when the launcher leaves out VIDEO_PORT, and the IP is null when VIDEO_IP
		// is missing.
		int port = intent.getIntExtra("VIDEO_PORT", 0);

		// 初始化回显控件
		m_real = new RealView(this);

		MaAccount account = new MaAccount();
		account = NetSingleton.getSingleton().getAccount();
		account.setIp(IP);
		account.setPort(port);

		// 配置回显信息
		StructNetInfo netInfo = new StructNetInfo();
		// The stream target is read from MaSingleton's account; channel 0 is requested, and the
		// device id is filled from the account id.
		netInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
		netInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
		netInfo.setId(MaSingleton.getSingleton().getAccount().getId());
		netInfo.setType(MaSingleton.getSingleton().getAccount().getType());
		netInfo.setDid(MaSingleton.getSingleton().getAccount().getId());
		netInfo.setCh(0);
		m_real.setNetInfo(netInfo);
		// 设置不显示边框，直接回显图像
		m_real.setShowBorder(false);
		// 单击视频，切换播放/停止
		m_real.setOnViewCallBackListener(new RealView.OnViewCallBackListener() {
			@Override
			public void onCallBack(View view) {
				if (m_real.isPlay()) {
					m_real.stopPlayReal();
				} else {
					m_real.startRealPlay();
				}
			}
		});
		LinearLayout linearVideo = (LinearLayout) findViewById(R.id.layout_video);
		// -1 is MATCH_PARENT for both width and height, so the video fills layout_video.
		linearVideo.addView(m_real, new LinearLayout.LayoutParams(-1, -1));

		m_flCircle = (FrameLayout) findViewById(R.id.layout_arrow);
		m_tvAbout = (TextView) findViewById(R.id.tv_about);
		m_btnArrow = ButtonUtil.setButtonListener(this, R.id.btn_arrow, m_listener);

		ButtonUtil.setButtonListener(this, R.id.btn_picture, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_replay, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
	}

	View.OnClickListener m_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_picture:
				Log.d(TAG, "Take picture");
				m_real.shotScreen();
				break;
			case R.id.btn_replay:
				Log.d(TAG, "Taking Video");
				// One button both starts and stops recording, chosen by the view's current
				// recording state.
				if (!m_real.isRecord()) {
					m_real.startRecordVideo();
				} else {
					m_real.stopRecordVideo();
				}
				break;
			case R.id.btn_back:
				Log.d(TAG, "Go Back");
				// Live play is stopped before leaving, and onDestroy then releases the view.
				if (m_real.isPlay()) {
					m_real.stopPlayReal();
				}
				MaVideoActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_arrow:
				// The button's selected state follows the panel, with selected meaning shown;
				// showing fades the panel in, while hiding is immediate.
				if (m_btnArrow.isSelected()) {
					m_flCircle.setVisibility(View.INVISIBLE);
					m_btnArrow.setSelected(false);
					m_btnArrow.setBackgroundResource(R.drawable.video_ctrl);
				} else {
					setAnimation(m_flCircle, R.anim.fade_into);
					m_flCircle.setVisibility(View.VISIBLE);
					m_btnArrow.setSelected(true);
					m_btnArrow.setBackgroundResource(R.drawable.video_ctrl_sel);
				}
				break;
			}
		}
	};

	private void setAnimation(View v, int resId) {
		Animation anim = AnimationUtils.loadAnimation(MaVideoActivity.this, resId);
		v.startAnimation(anim);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume called.");
		// Restarts play only when the view reports it is paused, which onStop causes by pausing a
		// playing view.
		if (m_real.isPause()) {
			m_real.startRealPlay();
		}
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop called.");
		// Pauses instead of stopping, so onResume can pick the stream back up.
		if (m_real.isPlay()) {
			m_real.pauseSubVideo();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestory called.");
		// Frees the video view once the activity ends.
		m_real.destroy();
		super.onDestroy();
	}
}
