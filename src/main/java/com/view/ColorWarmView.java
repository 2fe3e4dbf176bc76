package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/*
 *    色温条: 左暖右冷, 松开时以 colorSelected 回调位置 0~100
 */
public class ColorWarmView extends View {
	private static final int COLOR_WARM = 0xFFFFA040;
	private static final int COLOR_COOL = 0xFFE0ECFF;

	private HSVColorPickerDialog.OnColorSelectedListener m_listener;
	private Paint m_paintBar;
	private Paint m_paintMark;
	private int m_s32Pos = 50;
	private float m_fDensity;

	public ColorWarmView(Context context) {
		this(context, null);
	}

	public ColorWarmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_fDensity = getResources().getDisplayMetrics().density;
		m_paintBar = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintMark = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintMark.setStyle(Paint.Style.STROKE);
		m_paintMark.setStrokeWidth(3 * m_fDensity);
		m_paintMark.setColor(0xFF000000);
	}

	/** 选中标记的颜色 */
	public void setColor(int s32Color) {
		m_paintMark.setColor(s32Color);
		invalidate();
	}

	public void setListener(HSVColorPickerDialog.OnColorSelectedListener listener) {
		m_listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (60 * m_fDensity), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		m_paintBar.setShader(new LinearGradient(0, 0, w, 0, COLOR_WARM, COLOR_COOL, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float fMargin = 10 * m_fDensity;
		canvas.drawRect(0, fMargin, getWidth(), getHeight() - fMargin, m_paintBar);
		float fX = getWidth() * m_s32Pos / 100f;
		canvas.drawRect(fX - fMargin / 2, m_paintMark.getStrokeWidth(), fX + fMargin / 2,
				getHeight() - m_paintMark.getStrokeWidth(), m_paintMark);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getWidth() <= 0) {
			return false;
		}
		m_s32Pos = Math.max(0, Math.min(100, (int) (event.getX() * 100 / getWidth())));
		invalidate();
		if (event.getAction() == MotionEvent.ACTION_UP && m_listener != null) {
			m_listener.colorSelected(m_s32Pos);
		}
		return true;
	}
}
