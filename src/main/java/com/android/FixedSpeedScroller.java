package com.android;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滑动时间的Scroller, 通过反射替换ViewPager的mScroller来调节翻页速度
 */
public class FixedSpeedScroller extends Scroller
{
	private int m_s32Duration = 300;

	public FixedSpeedScroller(Context context, Interpolator interpolator)
	{
		super(context, interpolator);
	}

	@Override
	public void startScroll(int s32StartX, int s32StartY, int s32Dx, int s32Dy)
	{
		super.startScroll(s32StartX, s32StartY, s32Dx, s32Dy, m_s32Duration);
	}

	@Override
	public void startScroll(int s32StartX, int s32StartY, int s32Dx, int s32Dy, int s32Duration)
	{
		super.startScroll(s32StartX, s32StartY, s32Dx, s32Dy, m_s32Duration);
	}

	public void setmDuration(int s32Duration)
	{
		m_s32Duration = s32Duration;
	}
}
