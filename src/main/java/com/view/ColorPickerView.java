package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/*
 *    色环选色: 触摸色环选择色相, 中心圆显示当前颜色, 松开时回调 colorChanged
 */
public class ColorPickerView extends View {
	private static final int[] HUE_COLORS = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
			Color.MAGENTA, Color.RED };

	private OnColorChangedListener m_listener;
	private Paint m_paintRing;
	private Paint m_paintCenter;
	private int m_s32Size;

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	public ColorPickerView(Context context, int s32InitColor, OnColorChangedListener listener) {
		super(context);
		m_listener = listener;
		m_s32Size = (int) (240 * getResources().getDisplayMetrics().density);
		m_paintRing = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintRing.setStyle(Paint.Style.STROKE);
		m_paintRing.setStrokeWidth(m_s32Size / 6f);
		m_paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintCenter.setColor(s32InitColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(m_s32Size, widthMeasureSpec), resolveSize(m_s32Size, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		m_paintRing.setShader(new SweepGradient(w / 2f, h / 2f, HUE_COLORS, null));
	}

	private float getRingRadius() {
		return (Math.min(getWidth(), getHeight()) - m_paintRing.getStrokeWidth()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float fRadius = getRingRadius();
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, fRadius, m_paintRing);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, fRadius / 2, m_paintCenter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float fDx = event.getX() - getWidth() / 2f;
		float fDy = event.getY() - getHeight() / 2f;
		if (Math.hypot(fDx, fDy) < getRingRadius() - m_paintRing.getStrokeWidth() / 2) {
			return true;
		}
		float fHue = (float) Math.toDegrees(Math.atan2(fDy, fDx));
		m_paintCenter.setColor(Color.HSVToColor(new float[] { fHue < 0 ? fHue + 360 : fHue, 1, 1 }));
		invalidate();
		if (event.getAction() == MotionEvent.ACTION_UP && m_listener != null) {
			m_listener.colorChanged(m_paintCenter.getColor());
		}
		return true;
	}
}
