package com.custom.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/*
 *    滚轮选择控件: 绘制当前项及上下可见项, 上下拖动/快速滑动/点击上下项切换当前项
 */
public class WheelView extends View {
	public static final int MODE_NORMAL = 0;
	public static final int MODE_NOSHADOW = 1;

	private NumericWheelAdapter m_adapter;
	private int m_s32CurrentItem = 0;
	private int m_s32VisibleItems = 5;
	private boolean m_bCyclic = false;
	private String m_strLabel;
	private int m_s32Mode = MODE_NORMAL;
	private List<OnWheelChangedListener> m_listListener = new ArrayList<OnWheelChangedListener>();
	private Paint m_paint;
	private GestureDetector m_gestureDetector;
	private float m_fScrollY;

	public WheelView(Context context) {
		super(context);
		initView(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paint.setTextAlign(Paint.Align.CENTER);
		m_paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		m_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				m_fScrollY = 0;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				m_fScrollY += distanceY;
				int s32Steps = (int) (m_fScrollY / getItemHeight());
				if (s32Steps != 0) {
					m_fScrollY -= s32Steps * getItemHeight();
					setCurrentItem(m_s32CurrentItem + s32Steps);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				setCurrentItem(m_s32CurrentItem - (int) (velocityY / 4 / getItemHeight()));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				float fOffset = e.getY() - getHeight() / 2f;
				if (Math.abs(fOffset) > getItemHeight() / 2f) {
					setCurrentItem(m_s32CurrentItem + Math.round(fOffset / getItemHeight()));
				}
				return true;
			}
		});
	}

	private int getItemHeight() {
		return (int) (m_paint.getTextSize() * 2);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		m_adapter = adapter;
		if (m_adapter != null && m_s32CurrentItem >= m_adapter.getItemsCount()) {
			m_s32CurrentItem = m_adapter.getItemsCount() - 1;
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean bCyclic) {
		m_bCyclic = bCyclic;
		invalidate();
	}

	public void setLabel(String strLabel) {
		m_strLabel = strLabel;
		requestLayout();
		invalidate();
	}

	public void setMode(int s32Mode) {
		m_s32Mode = s32Mode;
		invalidate();
	}

	public void setVisibleItems(int s32Count) {
		m_s32VisibleItems = s32Count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return m_s32CurrentItem;
	}

	public void setCurrentItem(int s32Index) {
		if (m_adapter == null || m_adapter.getItemsCount() == 0) {
			return;
		}
		int s32Count = m_adapter.getItemsCount();
		if (m_bCyclic) {
			s32Index = ((s32Index % s32Count) + s32Count) % s32Count;
		} else {
			s32Index = Math.max(0, Math.min(s32Index, s32Count - 1));
		}
		if (s32Index != m_s32CurrentItem) {
			int s32Old = m_s32CurrentItem;
			m_s32CurrentItem = s32Index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(m_listListener)) {
				listener.onChanged(this, s32Old, s32Index);
			}
			invalidate();
		}
	}

	/** The current item, as accessibility services (and the phone) read it. */
	@Override
	public CharSequence getContentDescription() {
		return m_adapter == null || m_adapter.getItemsCount() == 0 ? null : m_adapter.getItem(m_s32CurrentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		m_listListener.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		String strText = "0000" + (m_strLabel == null ? "" : m_strLabel);
		int s32Width = (int) m_paint.measureText(strText) + getPaddingLeft() + getPaddingRight();
		int s32Height = getItemHeight() * m_s32VisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(s32Width, widthMeasureSpec), resolveSize(s32Height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_adapter == null || m_adapter.getItemsCount() == 0) {
			return;
		}
		int s32Count = m_adapter.getItemsCount();
		int s32ItemH = getItemHeight();
		float fCenterX = getWidth() / 2f;
		float fCenterY = getHeight() / 2f;
		float fBaseline = (m_paint.descent() + m_paint.ascent()) / 2;
		for (int i = -m_s32VisibleItems / 2; i <= m_s32VisibleItems / 2; i++) {
			int s32Index = m_s32CurrentItem + i;
			if (m_bCyclic) {
				s32Index = ((s32Index % s32Count) + s32Count) % s32Count;
			} else if (s32Index < 0 || s32Index >= s32Count) {
				continue;
			}
			m_paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(m_adapter.getItem(s32Index), fCenterX, fCenterY + i * s32ItemH - fBaseline, m_paint);
		}
		if (m_strLabel != null) {
			m_paint.setColor(Color.BLACK);
			m_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(m_strLabel, fCenterX + m_paint.measureText(m_adapter.getItem(m_s32CurrentItem)) / 2 + 4, fCenterY - fBaseline, m_paint);
			m_paint.setTextAlign(Paint.Align.CENTER);
		}
		m_paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, fCenterY - s32ItemH / 2f, getWidth(), fCenterY - s32ItemH / 2f, m_paint);
		canvas.drawLine(0, fCenterY + s32ItemH / 2f, getWidth(), fCenterY + s32ItemH / 2f, m_paint);
		if (m_s32Mode == MODE_NORMAL) {
			Paint paintShadow = new Paint();
			paintShadow.setShader(new LinearGradient(0, 0, 0, getHeight(),
					new int[] { 0xDDFFFFFF, 0x00FFFFFF, 0x00FFFFFF, 0xDDFFFFFF }, new float[] { 0, 0.4f, 0.6f, 1 },
					Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, getWidth(), getHeight(), paintShadow);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return m_gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
