package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bratato.R;
import com.tech.struct.StructPlaybackFileList;
import com.tech.struct.StructReplayTimeLine;

import java.util.Calendar;

/*
 *    回放时间轴: 中线为当前回放时间, 蓝色为有录像的时段; 左右拖动选择时间, 播放时每秒前进
 */
public class TimeBarScaleView extends View {
	private static final int DAY_SECONDS = 86400;
	private static final int[] SCALE_SPANS = { DAY_SECONDS, 6 * 3600, 3600 }; // 整个控件宽度对应的秒数

	private String m_strName;
	private int m_s32Index;
	private int m_s32Vendor;
	private StructReplayTimeLine m_stTimeLine;
	private RealView m_realView;
	private OnChangeVideoView m_listener;
	private int m_s32CurTime = 0; // 当天的秒数
	private int m_s32ScaleIdx = 0;
	private boolean m_bIsPlay = false;
	private boolean m_bIsDrag = false;
	private float m_fDownX;
	private int m_s32DownTime;
	private float m_fDensity;
	private Paint m_paint;

	private Runnable m_runnableTick = new Runnable() {
		@Override
		public void run() {
			if (!m_bIsDrag && m_s32CurTime < DAY_SECONDS - 1) {
				m_s32CurTime++;
				invalidate();
			}
			postDelayed(this, 1000);
		}
	};

	public interface OnChangeVideoView {
		void changeVideoView();
	}

	public TimeBarScaleView(Context context) {
		this(context, null);
	}

	public TimeBarScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_fDensity = getResources().getDisplayMetrics().density;
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setInfo(String strName, int s32Index, int s32Vendor) {
		m_strName = strName;
		m_s32Index = s32Index;
		m_s32Vendor = s32Vendor;
	}

	/** 设置回放日期, 清除旧的录像时段, 等待新的搜索结果 */
	public void setVideoTime(StructReplayTimeLine stTimeLine) {
		m_stTimeLine = stTimeLine;
		m_stTimeLine.getListTime().clear();
		m_s32CurTime = 0;
		invalidate();
	}

	/** 设置搜索到的录像时段, 未播放时定位到第一个录像的开始时间 */
	public void setVideoFile(StructReplayTimeLine stTimeLine, StructPlaybackFileList stFileList) {
		m_stTimeLine = stTimeLine;
		if (!m_bIsPlay && stFileList.getListAreaInfo().size() > 0) {
			m_s32CurTime = toDaySeconds(stFileList.getListAreaInfo().get(0).getStartTime());
		}
		invalidate();
	}

	public void setVideoView(RealView realView) {
		m_realView = realView;
	}

	public void setChangeVideoViewListener(OnChangeVideoView listener) {
		m_listener = listener;
	}

	/** 切换时间轴的缩放比例 */
	public void setScaleUnit(View v) {
		m_s32ScaleIdx = (m_s32ScaleIdx + 1) % SCALE_SPANS.length;
		invalidate();
	}

	public void play() {
		if (m_realView != null && m_stTimeLine != null) {
			m_realView.setWaitReplayTime(m_strName, m_s32Vendor, m_s32Index, m_stTimeLine.getYear(),
					m_stTimeLine.getMon(), m_stTimeLine.getDay(), m_s32CurTime);
		}
		m_bIsPlay = true;
		removeCallbacks(m_runnableTick);
		postDelayed(m_runnableTick, 1000);
	}

	public void stop() {
		m_bIsPlay = false;
		removeCallbacks(m_runnableTick);
		if (m_realView != null) {
			m_realView.stopReplay();
		}
	}

	public void reset() {
		m_bIsPlay = false;
		removeCallbacks(m_runnableTick);
		m_s32CurTime = 0;
		invalidate();
	}

	/** What the bar shows, as accessibility services (and the phone) read it: the day and the time at its middle, the
	 * hours it spans, the recorded periods and whether it plays. */
	@Override
	public CharSequence getContentDescription() {
		StringBuilder sb = new StringBuilder();
		if (m_stTimeLine != null) {
			sb.append(String.format("%04d-%02d-%02d ", m_stTimeLine.getYear(), m_stTimeLine.getMon(), m_stTimeLine.getDay()));
		}
		sb.append(hms(m_s32CurTime)).append(", ").append(SCALE_SPANS[m_s32ScaleIdx] / 3600).append(' ')
				.append(getContext().getString(R.string.replay_shown)).append(", ");
		if (m_stTimeLine == null || m_stTimeLine.getListTime().isEmpty()) {
			return sb.append(getContext().getString(R.string.replay_no_record));
		}
		sb.append(getContext().getString(R.string.replay_recorded));
		for (StructReplayTimeLine.StructTime stTime : m_stTimeLine.getListTime()) {
			sb.append(' ').append(hms(toDaySeconds(stTime.getTimeS()))).append('-').append(hms(toDaySeconds(stTime.getTimeE())));
		}
		return m_bIsPlay ? sb.append(", ").append(getContext().getString(R.string.replay_playing)) : sb;
	}

	private static String hms(int s32Time) {
		return String.format("%02d:%02d:%02d", s32Time / 3600, s32Time % 3600 / 60, s32Time % 60);
	}

	private int toDaySeconds(int s32Time) {
		if (s32Time >= 0 && s32Time <= DAY_SECONDS) {
			return s32Time;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(s32Time * 1000L);
		return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
				+ calendar.get(Calendar.SECOND);
	}

	private float timeToX(int s32Time) {
		return getWidth() / 2f + (s32Time - m_s32CurTime) * (float) getWidth() / SCALE_SPANS[m_s32ScaleIdx];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (60 * m_fDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int s32H = getHeight();
		canvas.drawColor(0xFFEEEEEE);
		m_paint.setColor(0xFF3399FF);
		if (m_stTimeLine != null) {
			for (StructReplayTimeLine.StructTime stTime : m_stTimeLine.getListTime()) {
				int s32Start = toDaySeconds(stTime.getTimeS());
				int s32End = toDaySeconds(stTime.getTimeE());
				canvas.drawRect(timeToX(s32Start), s32H / 2f, timeToX(s32End < s32Start ? DAY_SECONDS : s32End), s32H,
						m_paint);
			}
		}
		m_paint.setColor(Color.DKGRAY);
		int s32Step = SCALE_SPANS[m_s32ScaleIdx] / 12;
		for (int t = 0; t <= DAY_SECONDS; t += s32Step) {
			float fX = timeToX(t);
			if (fX >= 0 && fX <= getWidth()) {
				canvas.drawLine(fX, s32H / 4f, fX, s32H / 2f, m_paint);
				canvas.drawText(String.format("%02d:%02d", t / 3600, t % 3600 / 60), fX + 2, s32H / 4f, m_paint);
			}
		}
		m_paint.setColor(Color.RED);
		canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, s32H, m_paint);
		canvas.drawText(hms(m_s32CurTime), getWidth() / 2f + 2, s32H - 2, m_paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_bIsDrag = true;
			m_fDownX = event.getX();
			m_s32DownTime = m_s32CurTime;
			break;
		case MotionEvent.ACTION_MOVE:
			if (getWidth() > 0) {
				int s32Time = m_s32DownTime - (int) ((event.getX() - m_fDownX) * SCALE_SPANS[m_s32ScaleIdx] / getWidth());
				m_s32CurTime = Math.max(0, Math.min(DAY_SECONDS - 1, s32Time));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			m_bIsDrag = false;
			if (m_s32CurTime != m_s32DownTime) {
				if (m_listener != null) {
					m_listener.changeVideoView();
				}
				if (m_bIsPlay) {
					play();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
