/*
 * Draws a blind that slides up and down over a background, moved either by dragging or by timed
 * open/close animations. Each frame is composed on an offscreen bitmap the size of the background:
 * the background, then the slide image shifted up by m_nShowHeight, then the top image. The result
 * is scaled to the view. m_nShowHeight is kept between 0 and the slide image's height. Touch
 * handling and the open/close threads all change it, and the two flags let each of these cancel
 * the others.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bratato.R;

public class BlindView extends View{
	
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	
	private Context m_context = null;
	private Bitmap m_bmpBg = null;
	private Bitmap m_bmpSlide = null;
	private Bitmap m_bmpSlideTop = null;
	private Bitmap m_bmpCanvas = null;
	/**
	 * Pixels the slide image is shifted upward, clamped to [0, slide height].
	 */
	private int m_nShowHeight = 0;
	/**
	 * Y of the previous touch event, so each move applies only the change since the last one.
	 */
	private float m_yPoint = 0;
	private boolean m_bIsOpening = false;
	private boolean m_bIsCloseing = false;
	private boolean m_bIsInit = true;
	
	private Canvas m_canvas = null;
	private Paint m_paint = null;
	
	
	

	public BlindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
		init();
	}
	
	public BlindView(Context context) {
		super(context);
		m_context = context;
		init();
	}
	
	
	private void init(){
		m_bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.dev_out_bg);
		m_bmpSlide = BitmapFactory.decodeResource(getResources(), R.drawable.dev_blind_bg);
		m_bmpSlideTop = BitmapFactory.decodeResource(getResources(), R.drawable.dev_blind_top);
		// Composition happens in the background image's own pixel coordinates; scaling to the view
		// happens only at the end.
		m_bmpCanvas = Bitmap.createBitmap(m_bmpBg.getWidth(), m_bmpBg.getHeight(), Bitmap.Config.ARGB_8888);
		m_paint = new Paint();
		m_paint.setColor(android.graphics.Color.WHITE);
		m_paint.setAntiAlias(true);
		
		
		m_canvas = new Canvas();
		m_canvas.setBitmap(m_bmpCanvas);
		m_nShowHeight = 0;
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		m_canvas.drawBitmap(m_bmpBg, 0, 0, m_paint);
		// 第一次扣取
		m_canvas.save();
		// The slide is confined to rows from y 10 down to the slide's height.
		m_canvas.clipRect(0, 10,  m_bmpSlide.getWidth(), m_bmpSlide.getHeight());
		// A negative offset lifts the slide: with a 200-pixel slide and m_nShowHeight 200 it is
		// drawn at -200, so its bottom edge sits at 0 and nothing falls inside the clip.
		m_canvas.drawBitmap(m_bmpSlide, 0, -m_nShowHeight, m_paint);
		m_canvas.restore();
		// 第二次扣取
		m_canvas.clipRect(0, 0,  m_bmpBg.getWidth(), m_bmpBg.getHeight());
		m_canvas.drawBitmap(m_bmpSlideTop, 0, 0, m_paint);
		
		// A new scaled copy of the composed bitmap is made on every draw to fill the view.
		canvas.drawBitmap(resizeBitmap(m_bmpCanvas, getWidth(), getHeight()),0, 0, m_paint);
	}

	public static Bitmap resizeBitmap(Bitmap source, int newWidth, int newHeight) {   
		int sourceWidth = source.getWidth();   
		int sourceHeight = source.getHeight();   

		Matrix matrix = new Matrix();   
		matrix.postScale(((float) newWidth) / sourceWidth, ((float) newHeight) / sourceHeight);   

		return Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
	}   

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clearing both flags makes a running open or close thread leave its loop, so dragging
			// takes over.
			m_bIsCloseing = false;
			m_bIsOpening = false;
			m_yPoint = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			// Moving up raises the blind by the distance moved: from y 100 to 80 adds 20. The int
			// field truncates the float sum.
			if (y < m_yPoint) { // 向上移动
				if (m_nShowHeight < m_bmpSlide.getHeight()) {
					m_nShowHeight += (m_yPoint - y);
					if (m_nShowHeight > m_bmpSlide.getHeight()) {
						m_nShowHeight = m_bmpSlide.getHeight();
					} 
					postInvalidate();
				}
			} else {
				if (m_nShowHeight > 0) {
					m_nShowHeight -= (y - m_yPoint);
					if (m_nShowHeight < 0) {
						m_nShowHeight = 0;
					}
					postInvalidate();
				}
			}
			m_yPoint = y;
			break;
		case MotionEvent.ACTION_UP:
			Log.d(TAG, "Move location = " + m_nShowHeight);
			break;
		}
		return true;
	}

	/**
	 * Does nothing if already opening; clearing the closing flag stops a running close thread.
	 * Steps 23 pixels every 500 ms, so a 100-pixel slide takes steps to 23, 46, 69, 92, then
	 * clamps to 100.
	 */
	public void open() {
		if(m_bIsOpening)
			return;
		m_bIsCloseing = false;
		m_bIsOpening = true;
		new Thread() {
			public void run() {
				while ((m_nShowHeight < m_bmpSlide.getHeight()) && m_bIsOpening) {
					m_nShowHeight = m_nShowHeight + 23;
					if (m_nShowHeight > m_bmpSlide.getHeight()) {
						m_nShowHeight = m_bmpSlide.getHeight();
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
	 * Mirror of open: steps down by 23 every 500 ms until 0, and cancels a running open thread.
	 */
	public void close() {
		if(m_bIsCloseing)
			return;
		m_bIsOpening = false;
		m_bIsCloseing = true;
		new Thread() {
			public void run() {
				while ((m_nShowHeight > 0) && m_bIsCloseing) {
					m_nShowHeight = m_nShowHeight - 23;
					if (m_nShowHeight < 0) {
						m_nShowHeight = 0;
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
	 * A running thread sees the cleared flag and exits after its current sleep.
	 */
	public void stop() {
		m_bIsCloseing = false;
		m_bIsOpening = false;
	}

}
