package com.tech.custom.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: 菜单在下, 内容在上; 展开菜单时内容移向一侧, 只露出 behindOffset 宽度.
 * 从边缘滑动可以展开菜单, 点露出的内容可以收起菜单
 */
public class SlidingMenu extends FrameLayout
{
	/** 菜单在左边 */
	public static final int LEFT = 0;
	/** 只有从屏幕边缘开始的滑动才展开菜单 */
	public static final int TOUCHMODE_MARGIN = 0;

	private View m_viewMenu;
	private View m_viewContent;
	private int m_s32Mode = LEFT;
	private int m_s32TouchModeAbove = TOUCHMODE_MARGIN;
	private int m_s32MarginThreshold;
	private int m_s32BehindOffset;
	private int m_s32ShadowWidth;
	private Drawable m_drawableShadow;
	private float m_fFadeDegree;
	private int m_s32TouchSlop;
	private float m_fDownX;
	private boolean m_bCanOpen;

	public SlidingMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_s32TouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setMenu(int s32LayoutId)
	{
		if (m_viewMenu != null)
		{
			removeView(m_viewMenu);
		}
		m_viewMenu = LayoutInflater.from(getContext()).inflate(s32LayoutId, this, false);
		m_viewMenu.setVisibility(View.GONE);
		addView(m_viewMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		updateMenuLayout();
	}

	public void setContent(int s32LayoutId)
	{
		if (m_viewContent != null)
		{
			removeView(m_viewContent);
		}
		m_viewContent = LayoutInflater.from(getContext()).inflate(s32LayoutId, this, false);
		addView(m_viewContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int s32Mode)
	{
		m_s32Mode = s32Mode;
		updateMenuLayout();
	}

	public void setTouchModeAbove(int s32TouchMode)
	{
		m_s32TouchModeAbove = s32TouchMode;
	}

	public void setTouchmodeMarginThreshold(int s32Threshold)
	{
		m_s32MarginThreshold = s32Threshold;
	}

	public void setShadowWidthRes(int s32ResId)
	{
		m_s32ShadowWidth = getResources().getDimensionPixelSize(s32ResId);
	}

	public void setBehindOffsetRes(int s32ResId)
	{
		m_s32BehindOffset = getResources().getDimensionPixelSize(s32ResId);
		updateMenuLayout();
	}

	public void setShadowDrawable(int s32ResId)
	{
		m_drawableShadow = getContext().getDrawable(s32ResId);
	}

	public void setFadeDegree(float fDegree)
	{
		m_fFadeDegree = fDegree;
	}

	public void setBackgroundImage(int s32ResId)
	{
		setBackgroundResource(s32ResId);
	}

	public void showMenu()
	{
		m_viewMenu.setVisibility(View.VISIBLE);
		int s32Offset = getWidth() - m_s32BehindOffset;
		m_viewContent.setTranslationX(m_s32Mode == LEFT ? s32Offset : -s32Offset);
		invalidate();
	}

	public void showContent()
	{
		m_viewMenu.setVisibility(View.GONE);
		m_viewContent.setTranslationX(0);
		invalidate();
	}

	private boolean isMenuShowing()
	{
		return m_viewMenu != null && m_viewMenu.getVisibility() == View.VISIBLE;
	}

	/** 菜单宽度为整个控件减去 behindOffset, 靠 mode 所在的一侧 */
	private void updateMenuLayout()
	{
		if (m_viewMenu == null)
		{
			return;
		}
		LayoutParams params = (LayoutParams) m_viewMenu.getLayoutParams();
		params.gravity = m_s32Mode == LEFT ? Gravity.LEFT : Gravity.RIGHT;
		params.leftMargin = m_s32Mode == LEFT ? 0 : m_s32BehindOffset;
		params.rightMargin = m_s32Mode == LEFT ? m_s32BehindOffset : 0;
		m_viewMenu.setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return onSlide(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		onSlide(ev);
		return true;
	}

	/** 返回 true 表示这次触摸由侧滑菜单处理 */
	private boolean onSlide(MotionEvent ev)
	{
		float fX = ev.getX();
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			m_fDownX = fX;
			if (isMenuShowing())
			{
				m_bCanOpen = false;
				boolean bOnContent = m_s32Mode == LEFT ? fX >= getWidth() - m_s32BehindOffset : fX <= m_s32BehindOffset;
				if (bOnContent)
				{
					showContent();
					return true;
				}
				return false;
			}
			m_bCanOpen = m_s32TouchModeAbove == TOUCHMODE_MARGIN
					&& (m_s32Mode == LEFT ? fX <= m_s32MarginThreshold : fX >= getWidth() - m_s32MarginThreshold);
			return false;
		case MotionEvent.ACTION_MOVE:
			float fDx = m_s32Mode == LEFT ? fX - m_fDownX : m_fDownX - fX;
			if (m_bCanOpen && fDx > m_s32TouchSlop)
			{
				m_bCanOpen = false;
				showMenu();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	/** 菜单展开时: 露出的内容按 fadeDegree 变暗, 内容边上画阴影 */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if (!isMenuShowing())
		{
			return;
		}
		int s32Left = m_viewContent.getLeft() + (int) m_viewContent.getTranslationX();
		int s32Right = s32Left + m_viewContent.getWidth();
		canvas.save();
		canvas.clipRect(s32Left, 0, s32Right, getHeight());
		canvas.drawColor(Color.argb((int) (m_fFadeDegree * 255), 0, 0, 0));
		canvas.restore();
		if (m_drawableShadow != null)
		{
			if (m_s32Mode == LEFT)
			{
				m_drawableShadow.setBounds(s32Left - m_s32ShadowWidth, 0, s32Left, getHeight());
			}
			else
			{
				m_drawableShadow.setBounds(s32Right, 0, s32Right + m_s32ShadowWidth, getHeight());
			}
			m_drawableShadow.draw(canvas);
		}
	}
}
