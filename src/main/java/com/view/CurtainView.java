/*
 * Draws a two-panel curtain into an offscreen bitmap the size of the background image, then
 * stretches that bitmap to fill the view. A single horizontal scale factor, m_scale, sizes both
 * panels: the left panel is drawn from the left edge and the right panel is right-aligned. Touch
 * drags, setScalePercent, scalesmale and the open/close background threads all change m_scale and
 * request a redraw. open and close share two flags, so starting one ends the other's loop, and
 * stop ends both.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bratato.R;

public class CurtainView extends View {
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	Bitmap m_bmpCurtainLeft = null;
	Bitmap m_bmpCurtainRight = null;
	Bitmap m_bmpCurtainBg = null;
	int m_bmpwidth = 0;
	int m_bmpheight = 0;

	/**
	 * Horizontal scale of each panel; 1 draws panels at full bitmap width, and touch,
	 * setScalePercent, open and close keep it within 0.2..1.
	 */
	float m_scale = 1;
	/**
	 * Used only by scalesmale: 0 means shrinking, any other value means growing.
	 */
	int m_nDirection = 0;
	int m_nStep = 0;

	/**
	 * Last touch x, replaced on every move so each move is compared with the previous event, not
	 * with the first touch.
	 */
	float m_xPoint = 0;

	Matrix mMatrix = new Matrix();
	
	Bitmap m_bmpCanvas = null;
	
	/**
	 * Set on each touch-down by which half of the view was hit; it reverses the meaning of a drag
	 * direction.
	 */
	boolean m_bIsInLeft = true;
	private GestureDetector mGestureDetector;
	Canvas m_canvas = null;
	Paint m_paint = null;
	private boolean m_bIsOpening = false;
	private boolean m_bIsCloseing = false;
	private boolean mIsInner = false;

	public CurtainView(Context context, boolean isInner) {
		super(context);
		mIsInner = isInner;
		Log.d(TAG,
				"m_bmpCanvas  = " + this.getWidth() + " , " + this.getHeight());
		m_bmpCurtainLeft   = ((BitmapDrawable) getResources()
						.getDrawable(R.drawable.dev_curtain)).getBitmap();
		m_bmpCurtainRight  = ((BitmapDrawable) getResources()
						.getDrawable(R.drawable.dev_curtain)).getBitmap();
		if (mIsInner) {
			m_bmpCurtainBg = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.dev_curtain_bg)).getBitmap();
		} else {
			m_bmpCurtainBg = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.dev_curtain_bg)).getBitmap();
		}
		
		// Panel positions are computed in background-bitmap pixels, so layout is independent of
		// the view's size until the final stretch.
		m_bmpCanvas = Bitmap.createBitmap(m_bmpCurtainBg.getWidth(), m_bmpCurtainBg.getHeight(),
					Bitmap.Config.ARGB_8888);
		m_canvas = new Canvas();
		m_canvas.setBitmap(m_bmpCanvas);
		m_paint = new Paint();
		

	}

	/**
	 * One step of a back-and-forth animation that the caller must repeat: from 1 it subtracts 0.01
	 * per call, turns after about 81 calls once below 0.2, then adds 0.01 until above 1.04.
	 */
	public void scalesmale() {

		if (m_nDirection == 0) {
			m_scale -= 0.01;
			m_nStep += 2;
			if (m_scale < 0.2)
				m_nDirection = 1;
		} else {
			m_scale += 0.01;
			m_nStep -= 2;
			if (m_scale > 1.04)
				m_nDirection = 0;
		}
		postInvalidate();
	}

	public void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		mMatrix.reset();
		mMatrix.postScale(m_scale, 1f);
		
		// The offscreen bitmap is reused, so the background is repainted first to erase the
		// previous frame's panels.
		m_canvas.drawBitmap(m_bmpCurtainBg, 0, 0, m_paint);
		m_canvas.drawBitmap(m_bmpCurtainLeft,  mMatrix, m_paint);
		
		// The right panel is scaled into its own bitmap so its width is known for right alignment;
		// e.g. background 600 wide, curtain 300, scale 0.5 gives width 150 drawn at x=450.
		Bitmap bb1 = Bitmap.createBitmap(m_bmpCurtainRight, 0, 0,
				m_bmpCurtainRight.getWidth(), m_bmpCurtainRight.getHeight(),
				mMatrix, true);
		m_canvas.drawBitmap(bb1, m_bmpCurtainBg.getWidth() - bb1.getWidth(), 0, m_paint);
		
		// A new stretched bitmap is allocated on every draw.
		Bitmap bitmap = resizeBitmap3(m_bmpCanvas, getWidth(), getHeight());
		canvas.drawBitmap(bitmap, 0, 0, m_paint);
		

	}
	
	/**
	 * Scales each axis independently, so aspect ratio is not kept: 600x400 to 1200x400 uses
	 * factors 2.0 and 1.0.
	 */
	public static Bitmap resizeBitmap3(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight(); 
		
		Matrix matrix = new Matrix();
		matrix.postScale((float)w / width, (float)h / height);
		
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
				height, matrix, true);
		return newBitmap;
	}

	/**
	 * Always returns true so move events keep arriving; each move changes the scale by a fixed
	 * 0.03, whatever the distance.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int evAction = event.getAction();
		switch (evAction) {
		case MotionEvent.ACTION_DOWN:
			m_bIsCloseing = false;
			m_bIsOpening = false;
			m_xPoint = event.getX();
			if (m_xPoint < getWidth() / 2) {
				m_bIsInLeft = true;
			} else {
				m_bIsInLeft = false;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("MotionEvent", "event = MotionEvent.ACTION_MOVE");
				float currentX = event.getX();
				// In the left half, dragging left narrows the panels; in the right half, dragging
				// right does. So dragging toward the outer edge opens the curtain and dragging
				// toward the centre closes it.
				if (m_bIsInLeft) {
					if (currentX < m_xPoint) {
						m_scale -= 0.03;
						if (m_scale < 0.2) {
							m_scale = (float) 0.2;
						}
					} else {
						m_scale += 0.03;
						if (m_scale > 1) {
							m_scale = 1;
						}
					}
				} else {
					if (currentX < m_xPoint) {
						m_scale += 0.03;
						if (m_scale > 1) {
							m_scale = 1;
						}
					} else {
						m_scale -= 0.03;
						if (m_scale < 0.2) {
							m_scale = (float) 0.2;
						}
					}
				}
				postInvalidate();
				m_xPoint = currentX;
			break;
		}
		return true;
	}

	/**
	 * Maps 20..100 percent to 0.2..1; for example 45 gives 0.45, 10 gives 0.2 and 150 gives 1.
	 */
	public void setScalePercent(int nPercent) {
		if (nPercent >= 20 && nPercent <= 100) {
			m_scale = ((float) nPercent / 100);
		} else if (nPercent < 20) {
			m_scale = (float) 0.2;
		} else if (nPercent > 100) {
			m_scale = 1;
		}
		postInvalidate();
	}

	/**
	 * Ignored while already opening; clearing the closing flag makes a running close thread exit
	 * at its next check. From 1 it takes about 27 steps of 0.03, one every 500 ms, to reach 0.2.
	 */
	public void open() {
		if (m_bIsOpening == true) {
			return;
		}
		m_bIsCloseing = false;
		m_bIsOpening = true;
		new Thread() {
			public void run() {
				while (m_scale > 0.2 && m_bIsOpening) {
					m_scale -= 0.03;
					if (m_scale < 0.2) {
						m_scale = (float) 0.2;
					}
					
					postInvalidate();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				m_bIsOpening = false;

			}
		}.start();
	}

	/**
	 * Mirror of open: raises the scale by 0.03 every 500 ms until it reaches 1 or the closing flag
	 * is cleared.
	 */
	public void close() {
		if (m_bIsCloseing == true) {
			return;
		}
		m_bIsOpening = false;
		m_bIsCloseing = true;
		new Thread() {
			public void run() {
				while (m_scale < 1 && m_bIsCloseing) {
					m_scale += 0.03;
					if (m_scale > 1) {
						m_scale = 1;
					}
					
					postInvalidate();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				m_bIsCloseing = false;
			}
		}.start();
	}

	/**
	 * Running loops exit when they next check their flag after the current sleep, so no further
	 * step is taken.
	 */
	public void stop() {
		m_bIsCloseing = false;
		m_bIsOpening = false;
	}

}
