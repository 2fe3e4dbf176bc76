package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/*
 *    雷达搜索动画: 从最小半径向外扩散并逐渐变淡的圆环
 */
public class RadiationView extends View {
	private static final int RING_COUNT = 3;
	private static final int FRAME_DELAY = 50;

	private Paint m_paint;
	private int m_s32MinRadius = 10;
	private int m_s32Speed = 5;
	private int m_s32Offset = 0;
	private boolean m_bIsRadiate = false;

	public RadiationView(Context context) {
		this(context, null);
	}

	public RadiationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paint.setColor(0xFF3399FF);
	}

	/** 最小半径 (dp) */
	public void setMinRadius(int s32MinRadius) {
		m_s32MinRadius = s32MinRadius;
		invalidate();
	}

	/** 每帧扩散的像素数 */
	public void setSpeed(int s32Speed) {
		m_s32Speed = s32Speed;
	}

	public void startRadiate() {
		m_bIsRadiate = true;
		invalidate();
	}

	public void stopRadiate() {
		m_bIsRadiate = false;
		m_s32Offset = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int s32Width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(s32Width, resolveSize(s32Width, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float fCx = getWidth() / 2f, fCy = getHeight() / 2f;
		float fMinRadius = m_s32MinRadius * getResources().getDisplayMetrics().density;
		float fRange = Math.min(fCx, fCy) - fMinRadius;
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setAlpha(255);
		canvas.drawCircle(fCx, fCy, fMinRadius, m_paint);
		if (!m_bIsRadiate || fRange <= 0) {
			return;
		}
		m_paint.setStyle(Paint.Style.STROKE);
		m_paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < RING_COUNT; i++) {
			float fDist = (m_s32Offset + i * fRange / RING_COUNT) % fRange;
			m_paint.setAlpha((int) (255 * (1 - fDist / fRange)));
			canvas.drawCircle(fCx, fCy, fMinRadius + fDist, m_paint);
		}
		m_s32Offset = (int) ((m_s32Offset + m_s32Speed) % fRange);
		postInvalidateDelayed(FRAME_DELAY);
	}
}
