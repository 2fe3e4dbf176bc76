/*
 * Wraps a native video handle from NetCore and lays out one or four ScreenShow surfaces that
 * render its stream, depending on a display mode. The constructor inflates the layout, opens the
 * handle, registers this view for callbacks and builds the mode 0 layout. Modes 0 to 3 first tear
 * down the current surfaces with clearSubView, which detaches them from the handle, then create
 * and attach new ones. Mode 4 instead reuses the first surface. Playback, audio, recording and
 * snapshot calls reach the handle only while it is non-zero. destroy closes the handle on a
 * background thread and zeroes it, so later calls do nothing.
 */
package com.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MaApplication;
import com.seldeto.api.NetCore;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.bratato.R;
import com.tech.struct.StructNetInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 二级代码封装：fish view 
 */
public class FishViewEx extends VideoBaseView {
	// 对图像的控制句柄
	private long m_s64Handle;
	// 模式
	private int m_s32Mode;
	/**
	 * Used to inflate the layout, build each ScreenShow and create toasts.
	 */
	private Context m_context;

	// 分布局
	private LinearLayout m_layoutOne;
	private LinearLayout m_layoutTwo;
	private LinearLayout m_layoutThree;
	private LinearLayout m_layoutFour;
	private LinearLayout m_layoutTop;
	/**
	 * Shown only in mode 2, together with layouts two to four.
	 */
	private LinearLayout m_layoutBottom;
	
	// 时间戳
	private TextView m_tvTime;

	// 视频
	private ScreenShow m_screenShowOne;
	/**
	 * Non-null only in mode 2; clearSubView checks each one for null before detaching it.
	 */
	private ScreenShow m_screenShowTwo;
	private ScreenShow m_screenShowThree;
	private ScreenShow m_screenShowFour;

	/**
	 * The last toast shown, kept so that a new message cancels it instead of queuing behind it.
	 */
	private Toast m_toast;

	public FishViewEx(Context context) {
		super(context);
		m_context = context;
		// The layout is inflated without a parent, so the fill-parent size is given explicitly
		// when it is added.
		addView(LayoutInflater.from(m_context).inflate(
				R.layout.view_fish_eye, (ViewGroup) null), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		m_layoutOne = (LinearLayout) this.findViewById(R.id.layout_one);
		m_layoutTwo = (LinearLayout) this.findViewById(R.id.layout_two);
		m_layoutThree = (LinearLayout) this.findViewById(R.id.layout_three);
		m_layoutFour = (LinearLayout) this.findViewById(R.id.layout_four);
		m_layoutTop = (LinearLayout) this.findViewById(R.id.layout_top);
		m_layoutBottom = (LinearLayout) this.findViewById(R.id.layout_bottom);
		
		// Added after the inflated layout, so it is drawn above it.
		m_tvTime = new TextView(m_context);
		this.addView(m_tvTime);
		
		// 句柄生成
		m_s64Handle = NetCore.VDOpenHandle();
		// Registers this view with the handle for callbacks; VDCallBack passes type 1 values on to
		// the timestamp label.
		NetCore.VDSetCallBack(m_s64Handle, this);
		NetCore.VDSetNsx(m_s64Handle, true);
		// 默认模式是0
		if ( m_s32Mode == 0) {
			changeMode0();
		} else if ( m_s32Mode == 1) {
			changeMode1();
		} else if ( m_s32Mode == 2) {
			changeMode2();
		} else if ( m_s32Mode == 3) {
			changeMode3();
		}
	}
	
	
	/**
	 * Chooses the connection type. If XML P2P is present and NetManageAll is connected, it is 4.
	 * If plain P2P is present and connected, it is 2. Otherwise NetManage's own connect type is
	 * used. The info is then serialized and its bytes and length are passed to the handle. An
	 * IOException is only printed, but the type has already been set on stInfo.
	 */
	public void setNetInfo(StructNetInfo stInfo) {
		if (NetManage.getSingleton().isHadXmlP2p()) {
			if (!NetManageAll.getSingleton().isConnected()) {
				stInfo.setType(NetManage.getSingleton().getConnectType());
			} else {
				stInfo.setType(4);
			}
		} else {
			if (NetManage.getSingleton().isHadP2p()) {
				if (!NetManageAll.getSingleton().isConnected()) {
					stInfo.setType(NetManage.getSingleton().getConnectType());
				} else {
					stInfo.setType(2);
				}
			} else {
				stInfo.setType(NetManage.getSingleton().getConnectType());
			}
		}

		try {
			ByteArrayOutputStream stream = stInfo.getByteArrayOutputStream();
			if (m_s64Handle != 0) {
				NetCore.VDSetNetInfo(m_s64Handle, stream.toByteArray(), stream.size());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the given value to the handle only while the handle is open; once destroyed it is
	 * ignored.
	 */
	public void setNetManage(long netManage) {
		if (m_s64Handle != 0) {
			NetCore.VDSetNetManage(m_s64Handle, netManage);
		}
	}

	public void setNetManageAll(long netManageAll) {
		if (m_s64Handle != 0) {
			NetCore.VDSetNetManageAll(m_s64Handle, netManageAll);
		}
	}
	
	/**
	 * 通道切换
	 * 不同模式，显示不同通道。
	 * @param mode 模式类型，有5种模式
	 */
	public void changeMode(int mode) {
		// Asking for the current mode is a no-op, so surfaces are not rebuilt. A value with no
		// branch, such as 5, changes no layout but is still stored below.
		if ( m_s32Mode == mode ) {
			return;
		}
		if (mode == 0) {
			changeMode0();
		} else if (mode == 1) {
			changeMode1();
		} else if (mode == 2) {
			changeMode2();
		} else if (mode == 3) {
			changeMode3();
		} else if (mode == 4) {
			changeMode4();
		}
		m_s32Mode = mode;
		// 将时间戳一直置于顶层
		m_tvTime.bringToFront();
	}
	
	/**
	 * 模式0
	 */
	public void changeMode0() {
		// Old surfaces are detached before the new one is registered, so the handle never feeds a
		// surface that has been removed. One full-size pane uses decode mode 0.
		clearSubView();
		m_layoutOne.setVisibility(View.VISIBLE);
		m_layoutTwo.setVisibility(View.GONE);
		m_layoutThree.setVisibility(View.GONE);
		m_layoutFour.setVisibility(View.GONE);
		m_layoutBottom.setVisibility(View.GONE);

		// 视频显示
		m_screenShowOne = new ScreenShow(m_context);
		m_screenShowOne.initMode(0);// 设置解码模式
		m_layoutOne.addView(m_screenShowOne, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// 添加屏幕句柄
		NetCore.VDAddScreen( m_s64Handle, m_screenShowOne.getHandle());
	}
	
	/**
	 * 模式1
	 */
	public void changeMode1() {
		// Same single-pane layout as mode 0, but with decode mode 1.
		clearSubView();
		m_layoutOne.setVisibility(View.VISIBLE);
		m_layoutTwo.setVisibility(View.GONE);
		m_layoutThree.setVisibility(View.GONE);
		m_layoutFour.setVisibility(View.GONE);
		m_layoutBottom.setVisibility(View.GONE);

		// 视频显示
		m_screenShowOne = new ScreenShow(m_context);
		m_screenShowOne.initMode(1);// 设置解码模式
		m_layoutOne.addView(m_screenShowOne, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// 添加屏幕句柄
		NetCore.VDAddScreen( m_s64Handle, m_screenShowOne.getHandle());
	}
	
	/**
	 * 模式2
	 */
	public void changeMode2() {
		// Shows all four panes and the bottom row. Each surface is added to its layout and then
		// registered, so the handle feeds four screens that share decode mode 0.
		clearSubView();
		m_layoutOne.setVisibility(View.VISIBLE);
		m_layoutTwo.setVisibility(View.VISIBLE);
		m_layoutThree.setVisibility(View.VISIBLE);
		m_layoutFour.setVisibility(View.VISIBLE);
		m_layoutBottom.setVisibility(View.VISIBLE);

		// 四个画面分别按 0、90、180、270 度旋转
		m_screenShowOne = new ScreenShow(m_context);
		m_screenShowOne.initPositionAndRotate(0, 360, 0);
		m_screenShowOne.initMode(0);// 设置解码模式
		m_layoutOne.addView(m_screenShowOne, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		NetCore.VDAddScreen( m_s64Handle, m_screenShowOne.getHandle());
		
		m_screenShowTwo = new ScreenShow(m_context);
		m_screenShowTwo.initPositionAndRotate(0, 360, 90);
		m_screenShowTwo.initMode(0);
		m_layoutTwo.addView(m_screenShowTwo,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		NetCore.VDAddScreen( m_s64Handle, m_screenShowTwo.getHandle());

		m_screenShowThree = new ScreenShow(m_context);
		m_screenShowThree.initPositionAndRotate(0, 360, 180);
		m_screenShowThree.initMode(0);
		m_layoutThree.addView(m_screenShowThree,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		NetCore.VDAddScreen( m_s64Handle, m_screenShowThree.getHandle());

		m_screenShowFour = new ScreenShow(m_context);
		m_screenShowFour.initPositionAndRotate(0, 360, 270);
		m_screenShowFour.initMode(0);
		m_layoutFour.addView(m_screenShowFour,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		NetCore.VDAddScreen( m_s64Handle, m_screenShowFour.getHandle());
	}
	
	/**
	 * 模式3
	 */
	public void changeMode3() {
		// Single pane, but with decode mode 2, so mode numbers and decode modes differ from here
		// on.
		clearSubView();
		m_layoutOne.setVisibility(View.VISIBLE);
		m_layoutTwo.setVisibility(View.GONE);
		m_layoutThree.setVisibility(View.GONE);
		m_layoutFour.setVisibility(View.GONE);
		m_layoutBottom.setVisibility(View.GONE);

		// 视频显示
		m_screenShowOne = new ScreenShow(m_context);
		m_screenShowOne.initMode(2);// 设置解码模式
		m_layoutOne.addView(m_screenShowOne, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// 添加屏幕句柄
		NetCore.VDAddScreen( m_s64Handle, m_screenShowOne.getHandle());
	}
	
	/**
	 * 模式4
	 */
	public void changeMode4() {
		// Does not clear or rebuild: it only switches the existing first surface to decode mode 3.
		// Visibility and any extra panes from the previous mode stay as they were.
		m_screenShowOne.initMode(3);
	}
	
	/**
	 * 打开音频
	 */
	public void openAudio() {
		if ( m_s64Handle != 0 ) {
			NetCore.VDStartAudio(m_s64Handle);
		}
	}
	
	/**
	 * 关闭音频
	 */
	public void closeAudio() {
		if ( m_s64Handle != 0 ) {
			NetCore.VDStopAudio(m_s64Handle);
		}
	}
	
	/**
	 * 停止码流
	 */
	public void stopPlayReal() {
		if ( m_s64Handle != 0 ) {
			NetCore.VDStopPlayReal(m_s64Handle);
		}
	}
	/*
	 * 判断是否播放
	 */
	public boolean isPlay() {
		if (m_s64Handle != 0) {
			return NetCore.VDIsPlay(m_s64Handle);
		}
		return false;
	}

	/**
	 * 清除view.
	 */
	public void clearSubView() {
		// Each surface is removed from the handle before finalClose. Layouts are then emptied and
		// fields nulled, so a repeated call leaves the surfaces untouched.
		if ( m_screenShowOne != null ) {
			NetCore.VDDelScreen( m_s64Handle, m_screenShowOne.getHandle() );
			m_screenShowOne.finalClose();
		}
		if ( m_screenShowTwo != null ) {
			NetCore.VDDelScreen( m_s64Handle, m_screenShowTwo.getHandle() );
			m_screenShowTwo.finalClose();
		}
		if ( m_screenShowThree != null ) {
			NetCore.VDDelScreen( m_s64Handle, m_screenShowThree.getHandle() );
			m_screenShowThree.finalClose();
		}
		if ( m_screenShowFour != null ) {
			NetCore.VDDelScreen( m_s64Handle, m_screenShowFour.getHandle() );
			m_screenShowFour.finalClose();
		}
		m_layoutOne.removeAllViews();
		m_layoutTwo.removeAllViews();
		m_layoutThree.removeAllViews();
		m_layoutFour.removeAllViews();
		m_screenShowOne = null;
		m_screenShowTwo = null;
		m_screenShowThree = null;
		m_screenShowFour = null;
	}
	
	/**
	 * 开始播放码流
	 */
	public void startRealPlay() {
		if ( m_s64Handle != 0) {
			NetCore.VDStartPlayReal( m_s64Handle);
		}
	}
	
	/**
	 * 开始播放主码流
	 */
	public void startRealPlayMain() {
		if ( m_s64Handle != 0 ) {
			NetCore.VDStartPlayRealMain( m_s64Handle );
		}
	}
	
	/**
	 * 开始录像
	 * @return 0 表示录像成功
	 */
	public int startRecordVideo() {
		// Returns -1 when the handle is closed, otherwise the native result; the success toast is
		// shown only for 0.
		int result = -1;
		if ( m_s64Handle != 0) {
			result = NetCore.VDStartRecordVideo( m_s64Handle, MaApplication.getLocalVideoPath() );
			if (result == 0) {
				showToastTips(R.string.video_take_video_success);
			}
		}
		return result;
	}
	
	/**
	 * 结束录像
	 */
	public void stopRecordVideo() {
		if ( m_s64Handle != 0) {
			// The finish toast is shown whenever the handle is open, whether or not a recording
			// was running.
			NetCore.VDStopRecordVideo( m_s64Handle );
			showToastTips(R.string.video_take_video_finish);
		}
	}

	/**
	 * 抓拍 
	 */
	public void shotScreen() {
		// The failure toast covers both a closed handle and a non-zero native result.
		if ( m_s64Handle != 0 ) {
			if(NetCore.VDShotScreenJpeg( m_s64Handle, MaApplication.getPicPath() ) == 0) {
				showToastTips(R.string.video_shot_screen_success);
			} else {
				showToastTips(R.string.video_shot_screen_fail);
			}

		} else {
			showToastTips(R.string.video_shot_screen_fail);
		}
	}
	
	private void showToastTips(int id) {
		if (m_toast != null) {
			m_toast.cancel();
		}
		m_toast = Toast.makeText(m_context, m_context.getString(id), Toast.LENGTH_SHORT);
		m_toast.show();
	}
	
	/**
	 * 是否录像中
	 */
	public boolean isRecord() {
		if (m_s64Handle == 0) {
			return false;
		}
		return NetCore.VDIsRecord(m_s64Handle);
	}

	/**
	 * Handles only what == 1 and treats arg1 as seconds: 3725 gives h=1, m=2, s=5, shown as
	 * "01:02:05". The hour field has no upper bound.
	 */
	Handler m_handler = new Handler(){
		public void handleMessage( Message msg ){
			if (msg.what == 1) {
				int h = msg.arg1/(60*60);
				int m = (msg.arg1 - h*60*60)/60;
				int s = msg.arg1%60;
				m_tvTime.setText(String.format("%02d:%02d:%02d", h, m, s));
			}
		}
	};

	/**
	 * Only type 1 is forwarded. It goes through the Handler, so the TextView is updated on the
	 * thread that created this view.
	 */
	public void VDCallBack( int type, int value) {
		if(type == 1){
			setLabel(type, value);
		}
	}
	
	/**
	 * kind becomes the message's what, so only kind 1 has any visible effect.
	 */
	public void setLabel( int kind, int value){
		Message _m =  m_handler.obtainMessage();
		_m.what = kind;
		_m.arg1 = value;
		_m.sendToTarget();
	}


	/**
	 * 释放资源
	 */
	public void destroy() {
		// Surfaces are cleared while the handle is still valid. The native close then runs on its
		// own thread so the caller does not wait. Zeroing the field at once turns every guarded
		// method into a no-op.
		clearSubView();
		if (m_s64Handle != 0) {
			new ThreadDestroy(m_s64Handle).start();
		}
		m_s64Handle = 0;
	}
	/**
	 * Keeps its own copy of the handle, because destroy zeroes the field right after starting this
	 * thread.
	 */
	class ThreadDestroy extends Thread {
		long s_s64Handle = 0;
		public ThreadDestroy(long s64Handle) {
			s_s64Handle = s64Handle;
		}
		@Override
		public void run() {
			if (s_s64Handle != 0) {
				NetCore.VDCloseHandle(s_s64Handle);
			}
		}
	}

	/**
	 * The playback hooks inherited from VideoBaseView do nothing in this view.
	 */
	@Override
	public void stopReplay() {
		
	}

	@Override
	public void setWaitReplayTime(String startTime, int currentTime,
			int replayTime, short duration, byte alarm, byte recordType,
			int position) {
		
	}

	@Override
	public void setShowBorder(boolean show) {
		
	}

	@Override
	public void pausePlayback() {
		
	}
}
