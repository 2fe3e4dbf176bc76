/*
 * Draws a horizontal bar from two images and fills it to wherever the user touches. onDraw scales
 * the background image to the view's width, keeping its aspect ratio. It then draws the second
 * image at the same size, clipped to the strip left of m_fLocate. A touch-down inside the bar's
 * rectangle stores its x coordinate and triggers a redraw. That rectangle is only set during
 * onDraw, so before the first draw it is empty and matches no touch.
 */
package com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bratato.R;

public class BarView extends View
{
	private final String TAG = "Smart_" + this.getClass().getSimpleName(); 
	private static final float		PI						= (float)(Math.PI);
	
	private static int				SWATCH_WIDTH			= 150;
	private static final int		VIEW_POS_X				= 0;
	private static final int		VIEW_POS_Y				= 0;
	/**
	 * With SWATCH_WIDTH at 150 this gives 300, so the radius and both centre coordinates are 150.
	 */
	private static int				VIEW_DIM				= SWATCH_WIDTH * 2;
	private static int				VIEW_RADIUS				= VIEW_DIM / 2;
	private static int				VIEW_CENTER_X			= VIEW_RADIUS;
	private static int				VIEW_CENTER_Y			= VIEW_RADIUS;	
	
	private Context m_context;
	private Bitmap  m_bmpBg;
	private Bitmap  m_bmpTop;
	/**
	 * X position in view pixels of the last accepted touch-down, used as the right edge of the
	 * overlay clip; at 0 none of the top image shows.
	 */
	private float   m_fLocate = 0;
	private Paint  m_paint;
	private Rect   m_rect;
	

	public BarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		InitView();
	}

	public BarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		InitView();
	}

	public BarView(Context context)
	{
		super(context);
		InitView();
	}
	
	private void InitView(){
		m_paint = new Paint();
		m_rect  = new Rect();
		m_bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.warm_white_bar);
		m_bmpTop = BitmapFactory.decodeResource(getResources(), R.drawable.warm_yellow_bar);
		
		m_paint.setColor(android.graphics.Color.WHITE);
		m_paint.setAntiAlias(true);
	}
	
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
	 
		// Integer math keeps the background's aspect ratio: a 300x40 image in a 600-wide view
		// gives height 600*40/300 = 80.
		m_rect.set(0, 0, getWidth(), getWidth() * m_bmpBg.getHeight() / m_bmpBg.getWidth());
		canvas.drawBitmap(resizeBitmap(m_bmpBg, getWidth(), getWidth() * m_bmpBg.getHeight() / m_bmpBg.getWidth()), 0, 0, m_paint);
	 	canvas.save();
	 	// Clipping to the left of the touch x shows only that part of the top image; save/restore
	 	// keeps this clip from affecting later drawing.
	 	canvas.clipRect(0, 0, m_fLocate, getWidth() * m_bmpBg.getHeight() / m_bmpBg.getWidth());
	 	canvas.drawBitmap(resizeBitmap(m_bmpTop, getWidth(), getWidth() * m_bmpBg.getHeight() / m_bmpBg.getWidth()), 0, 0, m_paint);
	 	canvas.restore();
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{	 
		boolean draw = false;
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        {
        	float x = event.getX();
            float y = event.getY();
            // Rect.contains takes ints, so the float touch position is rounded first.
            if (m_rect.contains(round(x), round(y))) {
                m_fLocate = x;
                draw = true;
            }
                break;
        }
        case MotionEvent.ACTION_MOVE:
            {
    
            }
                break;
        default:
            // Other actions are still consumed without a redraw.
            return true;
        }

        if (draw) {
            this.invalidate();
        }

        return true;
	}
	
	private int round(double d) {
        return (int) Math.round(d);
    }
	
	/**
	 * Scales by separate x and y factors, so a 300x40 source resized to 600x80 uses factors 2.0
	 * and 2.0; a null source yields null.
	 */
	public static Bitmap resizeBitmap(Bitmap source, int newWidth, int newHeight) {
		if (source != null)
		{
			int sourceWidth = source.getWidth();
			int sourceHeight = source.getHeight();

			Matrix matrix = new Matrix();   
			matrix.postScale(((float) newWidth) / sourceWidth, ((float) newHeight) / sourceHeight);   

			return Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
		}
		return null;
	}

	/**
	 * Clamps f into [0, max]: -5 becomes 0, and 700 with max 600 becomes 600.
	 */
	private float pin(float f, float max) {
        if (f < 0) {
            f = 0;
        } else if (f > max) {
            f = max;
        }
        return f;
    }
}
