/*
 * Shows a roller-curtain picture that the user can drag, or animate, open and closed. Each frame,
 * onDraw builds a picture in an offscreen bitmap the size of the background: the background, then
 * the curtain image shifted up by m_nShowHeight, then a fixed top strip. It then scales that
 * picture to the view's size. Touch drags and the open/close threads all change m_nShowHeight and
 * request a redraw, and stop() clears the flags that keep those threads looping.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bratato.R;

public class RollCurtainView extends View
{
	private final String TAG = "Smart_" + this.getClass().getSimpleName();

	private Bitmap m_bmpBg = null;
	private Bitmap m_bmpSlide = null;
	private Bitmap m_bmpSlideTop = null;

	/**
	 * Offscreen buffer with the background's size that each frame is composed into before it is
	 * scaled onto the view's canvas.
	 */
	private Bitmap m_bmpCanvas = null;

	/**
	 * How many pixels the curtain image is shifted upward, kept between 0 and the curtain image
	 * height by the touch, open and close code.
	 */
	private int m_nShowHeight = 0;
	/**
	 * Y of the previous touch event, so each move applies only the distance travelled since the
	 * last event.
	 */
	private float m_yPoint = 0;

	/**
	 * Loop conditions for the open and close threads; clearing one makes that thread leave its
	 * loop after its current sleep.
	 */
	private boolean m_bIsOpening = false;
	private boolean m_bIsCloseing = false;

	private boolean m_bIsInit = true;

	private Canvas m_canvas = null;
	private Paint m_paint = null;

	private Context m_context;

	public RollCurtainView(Context context)
	{
		super(context);

		m_context = context;
		this.init();
	}

	public RollCurtainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		m_context = context;
		this.init();
	}

	private void init()
	{
		m_bmpBg = BitmapFactory.decodeResource(this.getResources(), R.drawable.dev_out_bg3);
		m_bmpSlide = BitmapFactory.decodeResource(this.getResources(), R.drawable.dev_rolling_curtain_bg);
		m_bmpSlideTop = BitmapFactory.decodeResource(this.getResources(), R.drawable.dev_rolling_curtain_top);

		m_bmpCanvas = Bitmap.createBitmap(m_bmpBg.getWidth(), m_bmpBg.getHeight(), Config.ARGB_8888);

		m_paint = new Paint();
		m_paint.setColor(Color.WHITE);
		m_paint.setAntiAlias(true);

		m_canvas = new Canvas();
		m_canvas.setBitmap(m_bmpCanvas);

		m_nShowHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint paint = new Paint();
		// The CLEAR transfer mode wipes the buffer to transparent, so nothing from the previous
		// frame shows through transparent parts of the new one.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		m_canvas.drawPaint(paint);

		m_canvas.drawBitmap(m_bmpBg, 0, 0, m_paint); // 画背景

		// Save and restore limit the clip to the curtain drawing, and the clip starts at row 10,
		// so the top 10 rows of the buffer never show the curtain image.
		m_canvas.save();
		m_canvas.clipRect(0, 10, m_bmpSlide.getWidth(), m_bmpSlide.getHeight());
		m_canvas.drawBitmap(m_bmpSlide, 0, -m_nShowHeight, m_paint); // 滚动条背景
		m_canvas.restore();

		m_canvas.clipRect(0, 0, m_bmpBg.getWidth(), m_bmpBg.getHeight());
		m_canvas.drawBitmap(m_bmpSlideTop, 0, 0, m_paint);			 // 滚顶部条背景

		// Stretches the buffer to the view's width and height separately, so the aspect ratio
		// follows the view rather than the background.
		canvas.drawBitmap(resizeBitmap(m_bmpCanvas, this.getWidth(), this.getHeight()), 0, 0, m_paint);
	}

	/**
	 * Scales by newWidth/width and newHeight/height; a 200x100 bitmap resized to 400x300 uses
	 * factors 2.0 and 3.0.
	 */
	public static Bitmap resizeBitmap(Bitmap target, int newWidth, int newHeight)
	{
		int bitmapWidth = target.getWidth();
		int bitmapHeight = target.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(((float) newWidth) / bitmapWidth, ((float) newHeight) / bitmapHeight);
		return Bitmap.createBitmap(target, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels any running open or close animation by clearing both flags.
			m_bIsCloseing = false;
			m_bIsOpening = false;
			m_yPoint = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float m_CurrentPointY = event.getY();
			// A smaller y means the finger moved up, which raises the curtain by that distance:
			// last y 400 and current y 380 add 20 to m_nShowHeight.
			if (m_CurrentPointY < m_yPoint)
			{
				// 手指向上滑动
				if (m_nShowHeight < m_bmpSlide.getHeight())
				{
					m_nShowHeight += (m_yPoint - m_CurrentPointY);
					if (m_nShowHeight > m_bmpSlide.getHeight())
					{
						m_nShowHeight = m_bmpSlide.getHeight();
					}
					this.postInvalidate();
				}
			}
			else
			{
				// 手指向下滑动
				if (m_nShowHeight > 0)
				{
					// Moving down lowers the offset by the distance moved, clamped at 0.
					m_nShowHeight -= (m_CurrentPointY - m_yPoint);
					if (m_nShowHeight < 0)
					{
						m_nShowHeight = 0;
					}
					this.postInvalidate();
				}
			}
			m_yPoint = m_CurrentPointY;
			break;
		case MotionEvent.ACTION_UP:
			Log.d(TAG, "Move location = " + m_nShowHeight);
			break;
		}

		// Returning true keeps the view receiving the MOVE and UP events of the gesture.
		return true;
	}

	/**
	 * 控制打开
	 */
	public void open()
	{
		if (!m_bIsOpening)
		{
			m_bIsCloseing = false;
			m_bIsOpening = true;
			// The animation runs on its own thread, so it uses postInvalidate to ask for redraws
			// from off the UI thread.
			new Thread()
			{
				@Override
				public void run()
				{
					// Steps 23 pixels every 500 ms until fully open; with a 100-pixel curtain
					// image the offsets are 23, 46, 69, 92, then clamped to 100.
					while ((m_nShowHeight) < (m_bmpSlide.getHeight()) && m_bIsOpening)
					{
						m_nShowHeight += 23;
						if (m_nShowHeight > m_bmpSlide.getHeight())
						{
							m_nShowHeight = m_bmpSlide.getHeight();
						}
						postInvalidate();
						try
						{
							Thread.sleep(500);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					m_bIsOpening = false;
				}
			}.start();
		}
	}

	/**
	 * 控制关闭
	 */
	public void close()
	{
		// Mirror of open(): steps the offset down by 23 every 500 ms until it reaches 0, unless
		// stop() or open() clears the flag first.
		if (!m_bIsCloseing)
		{
			m_bIsOpening = false;
			m_bIsCloseing = true;
			new Thread()
			{
				@Override
				public void run()
				{
					while ((m_nShowHeight) > 0 && m_bIsCloseing)
					{
						m_nShowHeight -= 23;
						if (m_nShowHeight < 0)
						{
							m_nShowHeight = 0;
						}
						postInvalidate();
						try
						{
							Thread.sleep(500);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					m_bIsCloseing = false;
				}
			}.start();
		}
	}

	/**
	 * 停止
	 */
	public void stop()
	{
		// Both loops check their flag on each pass, so a running animation ends after at most one
		// more sleep.
		m_bIsCloseing = false;
		m_bIsOpening = false;
	}
}
