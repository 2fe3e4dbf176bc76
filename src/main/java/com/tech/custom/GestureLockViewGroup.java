package com.tech.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 手势密码: 格子编号 1~9 (从左到右, 从上到下), 手指划过的格子依次连成密码.
 * setFirstAnswer() 为设置密码 (画两次一致才保存), setAnswer() 为验证密码
 */
public class GestureLockViewGroup extends RelativeLayout
{
	private static final int COUNT = 3;

	/** 设置密码时第一次画的密码 */
	private int[] m_arrayFirst;
	/** 验证用的密码 */
	private int[] m_arrayAnswer;
	private boolean m_bIsSetting;
	/** 剩余可尝试次数 */
	private int m_s32TryTimes = 5;

	private List<Integer> m_listChoose = new ArrayList<Integer>();
	private float m_fTouchX = -1;
	private float m_fTouchY = -1;
	private boolean m_bIsMatched = true;
	private Paint m_paint;
	private OnGestureLockViewListener m_onGestureLockViewListener;

	public GestureLockViewGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setFirstAnswer()
	{
		m_bIsSetting = true;
		m_arrayFirst = null;
	}

	public void setAnswer(int[] arrayAnswer)
	{
		m_bIsSetting = false;
		m_arrayAnswer = arrayAnswer;
	}

	public void setUnMatchExceedBoundary(int s32Times)
	{
		m_s32TryTimes = s32Times;
	}

	public void setOnGestureLockViewListener(OnGestureLockViewListener listener)
	{
		m_onGestureLockViewListener = listener;
	}

	@Override
	protected void onMeasure(int s32WidthMeasureSpec, int s32HeightMeasureSpec)
	{
		int s32Size = MeasureSpec.getSize(s32WidthMeasureSpec);
		if (MeasureSpec.getMode(s32HeightMeasureSpec) != MeasureSpec.UNSPECIFIED)
		{
			s32Size = Math.min(s32Size, MeasureSpec.getSize(s32HeightMeasureSpec));
		}
		int s32Spec = MeasureSpec.makeMeasureSpec(s32Size, MeasureSpec.EXACTLY);
		super.onMeasure(s32Spec, s32Spec);
	}

	private float getCellSize()
	{
		return getWidth() / (float) COUNT;
	}

	private float getCenterX(int s32Id)
	{
		return ((s32Id - 1) % COUNT + 0.5f) * getCellSize();
	}

	private float getCenterY(int s32Id)
	{
		return ((s32Id - 1) / COUNT + 0.5f) * getCellSize();
	}

	/** 返回触点所在的格子编号, 不在任何格子的圆内返回 0 */
	private int getCellId(float fX, float fY)
	{
		float fRadius = getCellSize() * 0.3f;
		for (int s32Id = 1; s32Id <= COUNT * COUNT; s32Id++)
		{
			float fDx = fX - getCenterX(s32Id);
			float fDy = fY - getCenterY(s32Id);
			if (fDx * fDx + fDy * fDy <= fRadius * fRadius)
			{
				return s32Id;
			}
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			m_listChoose.clear();
			m_bIsMatched = true;
			// fall through
		case MotionEvent.ACTION_MOVE:
			m_fTouchX = event.getX();
			m_fTouchY = event.getY();
			int s32Id = getCellId(m_fTouchX, m_fTouchY);
			if (s32Id > 0 && !m_listChoose.contains(s32Id))
			{
				m_listChoose.add(s32Id);
				if (m_onGestureLockViewListener != null)
				{
					m_onGestureLockViewListener.onBlockSelected(s32Id);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			m_fTouchX = -1;
			if (!m_listChoose.isEmpty())
			{
				checkAnswer();
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private void checkAnswer()
	{
		int[] arrayPwd = new int[m_listChoose.size()];
		for (int i = 0; i < arrayPwd.length; i++)
		{
			arrayPwd[i] = m_listChoose.get(i);
		}
		if (m_onGestureLockViewListener == null)
		{
			return;
		}
		if (m_bIsSetting)
		{
			if (m_arrayFirst == null)
			{
				// 1: 请再画一次
				m_arrayFirst = arrayPwd;
				m_onGestureLockViewListener.onInputPwd(1);
			}
			else if (Arrays.equals(m_arrayFirst, arrayPwd))
			{
				m_onGestureLockViewListener.onSavePwd(arrayPwd);
			}
			else
			{
				// 2: 两次不一致, 重新设置
				m_arrayFirst = null;
				m_bIsMatched = false;
				m_onGestureLockViewListener.onInputPwd(2);
			}
			return;
		}
		m_bIsMatched = Arrays.equals(m_arrayAnswer, arrayPwd);
		if (!m_bIsMatched)
		{
			m_s32TryTimes--;
		}
		m_onGestureLockViewListener.onGestureEvent(m_bIsMatched);
		if (!m_bIsMatched && m_s32TryTimes <= 0)
		{
			m_onGestureLockViewListener.onUnmatchedExceedBoundary();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int s32Color = m_bIsMatched ? Color.rgb(0x3a, 0x9f, 0xf0) : Color.RED;
		float fRadius = getCellSize() * 0.3f;
		for (int s32Id = 1; s32Id <= COUNT * COUNT; s32Id++)
		{
			boolean bChoose = m_listChoose.contains(s32Id);
			m_paint.setColor(bChoose ? s32Color : Color.GRAY);
			m_paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(getCenterX(s32Id), getCenterY(s32Id), fRadius, m_paint);
			if (bChoose)
			{
				m_paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(getCenterX(s32Id), getCenterY(s32Id), fRadius / 3, m_paint);
			}
		}
		m_paint.setColor(s32Color);
		for (int i = 1; i < m_listChoose.size(); i++)
		{
			int s32From = m_listChoose.get(i - 1);
			int s32To = m_listChoose.get(i);
			canvas.drawLine(getCenterX(s32From), getCenterY(s32From), getCenterX(s32To), getCenterY(s32To), m_paint);
		}
		if (m_fTouchX >= 0 && !m_listChoose.isEmpty())
		{
			int s32Last = m_listChoose.get(m_listChoose.size() - 1);
			canvas.drawLine(getCenterX(s32Last), getCenterY(s32Last), m_fTouchX, m_fTouchY, m_paint);
		}
	}

	public interface OnGestureLockViewListener
	{
		/** 手指划过一个格子 */
		public void onBlockSelected(int s32Id);

		/** 验证密码: 是否匹配 */
		public void onGestureEvent(boolean bMatched);

		/** 验证失败次数用完 */
		public void onUnmatchedExceedBoundary();

		/** 设置密码: 1 第一次画完, 2 两次不一致 */
		public void onInputPwd(int s32State);

		/** 设置密码: 两次一致, 保存 */
		public void onSavePwd(int[] arrayPwd);
	}
}
