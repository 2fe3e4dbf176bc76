/* Stand-in for the app vendor's zxing camera-capture helpers (not served by any registry): only the members the app calls. */
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Dims the camera preview outside a centred square and outlines the square the code should be held in. */
public final class ViewfinderView extends View
{
	private final Paint m_paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void drawViewfinder()
	{
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int s32Width = getWidth();
		int s32Height = getHeight();
		int s32Side = Math.min(s32Width, s32Height) * 5 / 8;
		int s32Left = (s32Width - s32Side) / 2;
		int s32Top = (s32Height - s32Side) / 2;
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setColor(0x60000000);
		canvas.drawRect(0, 0, s32Width, s32Top, m_paint);
		canvas.drawRect(0, s32Top, s32Left, s32Top + s32Side, m_paint);
		canvas.drawRect(s32Left + s32Side, s32Top, s32Width, s32Top + s32Side, m_paint);
		canvas.drawRect(0, s32Top + s32Side, s32Width, s32Height, m_paint);
		m_paint.setStyle(Paint.Style.STROKE);
		m_paint.setStrokeWidth(4);
		m_paint.setColor(0xFF00FF00);
		canvas.drawRect(s32Left, s32Top, s32Left + s32Side, s32Top + s32Side, m_paint);
	}
}
