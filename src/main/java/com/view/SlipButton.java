/*
 * Draws an on/off switch from three bitmaps: one background per state and a sliding thumb. While a
 * finger is down, the thumb follows it and the background flips at the track midpoint. On release,
 * the side of the midpoint sets the state, and the listener hears only real changes. Sizing
 * follows the on-background bitmap.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bratato.R;

public class SlipButton extends View implements View.OnTouchListener
{
	private boolean m_bIsListener;
	private boolean m_bIsSlip = false;

	private Bitmap m_bmpOnBg;
	private Bitmap m_bmpOffBg;
	private Bitmap m_bmpSlipBg;

	private float m_localNowX;
	private boolean m_bIsSelect;

	private Rect m_rectThumbOn;
	private Rect m_rectThumbOff;

	private OnChangedListener m_onChangedListener;

	public SlipButton(Context context, AttributeSet attrs, int s32DefStyle) {
		super(context, attrs, s32DefStyle);
		// The layout editor loads no bitmaps.
		if (isInEditMode()) {
			return;
		}
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
		init();
	}

	public SlipButton(Context context) {
		super(context);
		if (isInEditMode()) {
			return;
		}
		init();
	}

	private void init() {
		m_bmpOnBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.skin_slip_on_bg);
		m_bmpOffBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.skin_slip_off_bg);
		m_bmpSlipBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.skin_slib_thumb);

		// When selected the thumb sits at the right-edge rect's left, and when not selected at
		// zero.
		m_rectThumbOn = new Rect(0, 0, m_bmpSlipBg.getWidth(),
				m_bmpSlipBg.getHeight());
		m_rectThumbOff = new Rect(m_bmpOffBg.getWidth() - m_bmpSlipBg.getWidth(), 0,
				m_bmpOffBg.getWidth(), m_bmpSlipBg.getHeight());
		setOnTouchListener(this);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画背景
		if (m_localNowX < (m_bmpOnBg.getWidth() / 2))// 继续滑动的是background_off
		{
			canvas.drawBitmap(m_bmpOffBg, 0, 0, null);
		} else// 继续滑动的是background_on
		{
			canvas.drawBitmap(m_bmpOnBg, 0, 0, null);
		}
		float s64Ex;

		if (m_bIsSlip)// 是否是在滑动状态,
		{
			if (m_localNowX >= m_bmpOnBg.getWidth())// 是否划出指定范围,不能让滑块跑出边际
			{
				// The thumb is centred on the finger, then clamped to the track. Example: track
				// 100, thumb 40, finger 60 gives 40; a finger at 100 or beyond gives 80, clamped
				// to 60.
				s64Ex = m_bmpOnBg.getWidth() - m_bmpSlipBg.getWidth() / 2;
			} else if (m_localNowX < 0) {
				s64Ex = 0;
			} else {
				s64Ex = m_localNowX - m_bmpSlipBg.getWidth() / 2;
			}
		} else {
			if (m_bIsSelect)// 根据现在的开关状态设置画滑块的位置
			{
				s64Ex = m_rectThumbOff.left;
				// When not sliding, the state's own background is drawn over the midpoint-based
				// one.
				canvas.drawBitmap(m_bmpOnBg, 0, 0, null);
			} else {
				s64Ex = m_rectThumbOn.left;
				canvas.drawBitmap(m_bmpOffBg, 0, 0, null);
			}
		}
		if (s64Ex < 0)// 对滑块位置进行异常处理
		{
			s64Ex = 0;
		} else if (s64Ex > m_bmpOnBg.getWidth() - m_bmpSlipBg.getWidth()) {
			s64Ex = m_bmpOnBg.getWidth() - m_bmpSlipBg.getWidth();
		}
		canvas.drawBitmap(m_bmpSlipBg, s64Ex, 0, null);// 画出滑块
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the background returns false without starting a slide or redrawing.
			if (event.getX() > m_bmpOnBg.getWidth()
					|| event.getY() > m_bmpOnBg.getHeight()) {
				return false;
			}
			m_bIsSlip = true;
			m_localNowX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			m_localNowX = event.getX();

			break;
		case MotionEvent.ACTION_CANCEL:
			m_bIsSlip = false;
			boolean bLastSelect = m_bIsSelect;
			// The position is rebuilt from the current state, so the midpoint test normally
			// returns that same state and the listener is not called.
			m_localNowX = m_bIsSelect ? m_bmpOnBg.getWidth() : 0;// 取消时恢复原来的状态
			if (m_localNowX >= (m_bmpOnBg.getWidth() / 2))// 划出范围
			{
				m_localNowX = m_bmpOnBg.getWidth() - m_bmpSlipBg.getWidth() / 2;// 只让滑块完全显示
				m_bIsSelect = true;// 最后的时候是开的状态
			} else {
				m_localNowX = m_localNowX - m_bmpSlipBg.getWidth() / 2;
				m_bIsSelect = false;
			}
			if (m_bIsListener && bLastSelect != m_bIsSelect)// 判断监听器不为空和最后的状态发生改变.
			{
				m_onChangedListener.OnChanged(SlipButton.this, m_bIsSelect);
			}
			break;
		case MotionEvent.ACTION_UP:
			m_bIsSlip = false;
			boolean ss = m_bIsSelect;
			// The release x decides: on a 100-px track, 50 or more selects and 49 deselects.
			if (event.getX() >= (m_bmpOnBg.getWidth() / 2))// 划出范围
			{
				m_localNowX = m_bmpOnBg.getWidth() - m_bmpSlipBg.getWidth() / 2;// 只让滑块完全显示
				m_bIsSelect = true;// 最后的时候是开的状态
			} else {
				m_localNowX = m_localNowX - m_bmpSlipBg.getWidth() / 2;
				m_bIsSelect = false;
			}
			if (m_bIsListener && ss != m_bIsSelect)// 判断监听器不为空和最后的状态发生改变.
			{
				m_onChangedListener.OnChanged(SlipButton.this, m_bIsSelect);
			}
			break;
		default:
			break;
		}
		invalidate();// 重新绘制
		return true;

	}

	public void setOnChangedListener(OnChangedListener listener) {
		m_bIsListener = true;// 设Ｉｓ监听为 true
		m_onChangedListener = listener;
	}

	/**
	 * Redraws without calling the listener.
	 */
	public void setSelect(boolean s32Select) {
		m_bIsSelect = s32Select;
		invalidate();// 重新绘制
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		setOnChangedListener(listener);
	}

	public void setCheck(boolean bCheck) {
		setSelect(bCheck);
	}

	public boolean isSelect() {
		return m_bIsSelect;
	}

	protected void onMeasure(int s32WidthMeasureSpec, int s32HeightMeasureSpec) {
		this.setMeasuredDimension(measureWidth(s32WidthMeasureSpec),
				measureHeight(s32HeightMeasureSpec));
	}

	/**
	 * EXACTLY takes the given size, AT_MOST the smaller of bitmap and limit, and UNSPECIFIED the
	 * bitmap. Example: a 120-px background under AT_MOST 100 measures 100. Heights follow the same
	 * rule.
	 */
	private int measureWidth(int s32MeasureSpec) {
		int s32Result = 0;
		int s32Mode = MeasureSpec.getMode(s32MeasureSpec);
		int s32Need;
		int s32Size = MeasureSpec.getSize(s32MeasureSpec);
		if (s32Mode == MeasureSpec.EXACTLY)// 如果为match_parent，或者精确值，直接取ＳｉＺｅ
		{
			s32Result = s32Size;
		} else {
			s32Result = m_bmpOnBg.getWidth();
			if (s32Mode == MeasureSpec.AT_MOST)// 如果为wrap_content系统会给一个ＡＴ_ＭＯＳＴ的mode
			{
				s32Need = m_bmpOnBg.getWidth();
				s32Result = Math.min(s32Need, s32Size);// 保证Need不超过范围
			}
		}
		return s32Result;
	}

	private int measureHeight(int s32MeasureSpec) {
		int s32Result;
		int s32Mode = MeasureSpec.getMode(s32MeasureSpec);
		int s32Need;
		int s32Size = MeasureSpec.getSize(s32MeasureSpec);
		if (s32Mode == MeasureSpec.EXACTLY)// 如果为match_parent，或者精确值，直接取ＳｉＺｅ
		{
			s32Result = s32Size;
		} else {
			s32Result = m_bmpOnBg.getHeight();
			if (s32Mode == MeasureSpec.AT_MOST)// 如果为wrap_content系统会给一个ＡＴ_ＭＯＳＴ的mode
			{
				s32Need = m_bmpOnBg.getHeight();
				s32Result = Math.min(s32Need, s32Size);// 保证Need不超过范围
			}
		}
		return s32Result;
	}

	/**
	 * 为SlipButton 设置一个监听，当状态发生改变的时候,
	 */
	public interface OnChangedListener
	{
		public void OnChanged(View v, boolean s32Select);
	}
}
