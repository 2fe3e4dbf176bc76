package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/*
 *    HSV 色轮: 角度为色相, 半径为饱和度; 拖动时回调 colorSelectedHSV, 松开时回调 colorSelectedEndHSV / colorSelected
 */
public class HSVColorWheel extends View {
	private static final int[] HUE_COLORS = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
			Color.MAGENTA, Color.RED };

	private float[] m_fHsv = new float[] { 0, 0, 1 };
	private HSVColorPickerDialog.OnColorSelectedListener m_listener;
	private Paint m_paintHue;
	private Paint m_paintSat;
	private Paint m_paintMark;

	public HSVColorWheel(Context context) {
		this(context, null);
	}

	public HSVColorWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_paintHue = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintSat = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintMark = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paintMark.setStyle(Paint.Style.STROKE);
		m_paintMark.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setColor(int s32Color) {
		Color.colorToHSV(s32Color, m_fHsv);
		invalidate();
	}

	public int getColor() {
		return Color.HSVToColor(m_fHsv);
	}

	public void setListener(HSVColorPickerDialog.OnColorSelectedListener listener) {
		m_listener = listener;
	}

	private float getRadius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		m_paintHue.setShader(new SweepGradient(w / 2f, h / 2f, HUE_COLORS, null));
		if (getRadius() > 0) {
			m_paintSat.setShader(new RadialGradient(w / 2f, h / 2f, getRadius(), Color.WHITE, 0x00FFFFFF,
					Shader.TileMode.CLAMP));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float fCx = getWidth() / 2f, fCy = getHeight() / 2f, fRadius = getRadius();
		canvas.drawCircle(fCx, fCy, fRadius, m_paintHue);
		canvas.drawCircle(fCx, fCy, fRadius, m_paintSat);
		double dAngle = Math.toRadians(m_fHsv[0]);
		float fDist = m_fHsv[1] * fRadius;
		m_paintMark.setColor(Color.BLACK);
		canvas.drawCircle(fCx + (float) (fDist * Math.cos(dAngle)), fCy + (float) (fDist * Math.sin(dAngle)),
				m_paintMark.getStrokeWidth() * 3, m_paintMark);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float fRadius = getRadius();
		if (fRadius <= 0) {
			return false;
		}
		float fDx = event.getX() - getWidth() / 2f;
		float fDy = event.getY() - getHeight() / 2f;
		float fHue = (float) Math.toDegrees(Math.atan2(fDy, fDx));
		m_fHsv[0] = fHue < 0 ? fHue + 360 : fHue;
		m_fHsv[1] = Math.min(1f, (float) Math.hypot(fDx, fDy) / fRadius);
		invalidate();
		if (m_listener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				m_listener.colorSelectedHSV(m_fHsv.clone());
				break;
			case MotionEvent.ACTION_UP:
				m_listener.colorSelectedEndHSV(m_fHsv.clone());
				m_listener.colorSelected(getColor());
				break;
			default:
				break;
			}
		}
		return true;
	}
}
