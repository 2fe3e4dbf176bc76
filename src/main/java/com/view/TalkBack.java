/*
 * Wraps a native talkback handle. The constructor opens it for the current connection type, turns
 * Nsx and Vad on, sets half duplex and links the shared NetManage. play and stop act only when the
 * playing state allows and post toast codes 1 or 2, while callback types 10 and 11 post codes 3
 * and 4. destroy closes the handle on its own thread.
 */
package com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.seldeto.api.NetCore;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructNetInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TalkBack
{
	private long m_s64Handle;
	private Context m_Context;

	@SuppressLint("HandlerLeak")
	private Handler m_handler = new Handler()
	{
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				Toast.makeText(m_Context,
						m_Context.getString(R.string.talkback_open),
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == 2) {
				Toast.makeText(m_Context,
						m_Context.getString(R.string.talkback_close),
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == 3) {
				Toast.makeText(m_Context,
						m_Context.getString(R.string.talkback_open_success),
						Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == 4) {
				Toast.makeText(m_Context,
						m_Context.getString(R.string.talkback_open_fail),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	public TalkBack(Context c) {
		m_Context = c;
		m_s64Handle = NetCore
				.TBOpenHandle(NetManage.getSingleton().getConnectType());
		NetCore.TBSetNsx(m_s64Handle, true);
		NetCore.TBSetVad(m_s64Handle, true);
		NetCore.TBSetCallBack(m_s64Handle, this);
		NetCore.TBSetFullDuplex(m_s64Handle, false);
		NetCore.TBSetNetManage(m_s64Handle, NetManage.getSingleton()
				.getManage());
	}

	public void setNetInfo(StructNetInfo oNetInfo) {
		try {
			ByteArrayOutputStream Out = oNetInfo.getByteArrayOutputStream();
			NetCore.TBSetNetInfo(m_s64Handle, Out.toByteArray(), Out.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void TBCallBack(int s32CallType, int param) {
		// 10: talkback opened, 11: talkback failed
		if (s32CallType == 10) {
			Message m = new Message();
			m.arg1 = 3;
			m_handler.sendMessage(m);
		}

		if (s32CallType == 11) {
			Message m = new Message();
			m.arg1 = 4;
			m_handler.sendMessage(m);
		}
	}

	public boolean isPlay() {
		// After destroy this returns false without calling native code.
		if (m_s64Handle == 0) {
			return false;
		} else {
			return NetCore.TBIsPlay(m_s64Handle);
		}
	}

	public boolean play() {
		// Returns true only when it started playback.
		if (isPlay() == false) {
			NetCore.TBStartPlay(m_s64Handle);

			Message m = new Message();
			m.arg1 = 1;
			m_handler.sendMessage(m);
			return true;
		}
		return false;
	}

	public boolean stop() {
		if (isPlay() == true) {
			NetCore.TBStopPlay(m_s64Handle);

			Message m = new Message();
			m.arg1 = 2;
			m_handler.sendMessage(m);
			return true;
		}
		return false;
	}

	public void destroy() {
		if (m_s64Handle != 0) {
			new ThreadDestroy(m_s64Handle).start();
		}
		m_s64Handle = 0;
	}

	public void setSilent(boolean bIsSilent) {
		if (m_s64Handle != 0) {
			NetCore.TBSetSilent(m_s64Handle, bIsSilent);
		}
	}

	/**
	 * Closes its copied handle off the caller's thread.
	 */
	class ThreadDestroy extends Thread {
		long	s_s64Handle	= 0;

		public ThreadDestroy(long s64Handle) {
			s_s64Handle = s64Handle;
		}

		public void run() {
			if (s_s64Handle != 0) {
				NetCore.TBCloseHandle(s_s64Handle);
			}
		}

	}
}
