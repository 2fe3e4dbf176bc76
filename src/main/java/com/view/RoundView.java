/*
 * Draws a round dial whose segment image is rotated to the touched direction, snapped to multiples
 * of 45 degrees. A touch inside the circle turns into an angle through atan2, which is snapped to
 * the nearest 45-degree step within 10 degrees and stored in m_rotate. Only a snapped angle
 * triggers a redraw. onDraw composes the background and the rotated segment into a square
 * offscreen bitmap and scales it to a square of the view's width. The geometry statics start at a
 * 150-pixel swatch and are overwritten from the view width on every draw, so touches handled
 * before the first draw use the 300-pixel defaults.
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
import android.view.MotionEvent;
import android.view.View;

import com.bratato.R;

public class RoundView extends View
{
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	
	/**
	 * These fields are static, so every RoundView instance shares them, and each instance's onDraw
	 * resets them to its own width.
	 */
	private static int SWATCH_WIDTH = 150;
    private static final int VIEW_POS_X = 0;
    private static final int VIEW_POS_Y = 0;
    private static int VIEW_DIM = 2 * SWATCH_WIDTH;
    private static int VIEW_RADIUS = VIEW_DIM / 2;
    private static int VIEW_CENTER_X = VIEW_RADIUS;
    private static int VIEW_CENTER_Y = VIEW_RADIUS;
    
    private static final float PI=3.1415927f; 
    
    private Bitmap m_bmpBg;
    private Bitmap m_bmpSegment;
    private Bitmap m_bmpCanvas;
    
    /**
     * Segment rotation in degrees, measured clockwise from the positive x axis because screen y
     * grows downward.
     */
    private float m_rotate = 0;
    
    private Paint m_paint = new Paint();
    
    private Context m_context;

	public RoundView(Context context)
	{
		super(context);
		
		InitView(context);
	}
	
	public RoundView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		InitView(context);
	}
	
	public RoundView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		InitView(context);
	}
	
	private void InitView(Context context)
	{
		m_bmpBg = BitmapFactory.decodeResource(this.getResources(), R.drawable.round_light);
		m_bmpSegment = BitmapFactory.decodeResource(this.getResources(), R.drawable.round_segment);
		
	    m_paint = new Paint();   
	    m_paint.setColor(Color.WHITE);   
	    m_paint.setAntiAlias(true);   
	    
		// The buffer is square, with the background's width used for both sides.
		m_bmpCanvas = Bitmap.createBitmap(m_bmpBg.getWidth(), m_bmpBg.getWidth(), Config.ARGB_8888);
		
	    m_Canvas = new Canvas();
	    m_Canvas.setBitmap(m_bmpCanvas);
	}
	
	private Canvas m_Canvas = null;
	
	@Override   
	protected void onDraw(Canvas canvas) 
	{   
	    super.onDraw(canvas);
	    
	    // With a view 400 pixels wide, the radius and both centre coordinates become 200.
	    SWATCH_WIDTH = getWidth();
	    VIEW_DIM = SWATCH_WIDTH;
	    VIEW_RADIUS = VIEW_DIM / 2;
	    VIEW_CENTER_X = VIEW_RADIUS;
	    VIEW_CENTER_Y = VIEW_RADIUS;
	    
	    Paint paint = new Paint();   
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));   
	    m_Canvas.drawPaint(paint);   
		
	    m_Canvas.drawBitmap(m_bmpBg, 0, 0, m_paint);
	    
	    m_Canvas.save();
	    
	    // Moving the origin to the background's centre before rotating makes the segment, which is
	    // drawn centred on that origin, spin about the dial's middle.
	    m_Canvas.translate(m_bmpBg.getWidth()/2, m_bmpBg.getHeight()/2);
	    // 旋转画布      
	    m_Canvas.rotate(m_rotate,0,0);      
	    
	    m_Canvas.drawBitmap(m_bmpSegment, 0 - m_bmpSegment.getWidth()/2, 0 - m_bmpSegment.getHeight()/2, m_paint);
	    
	    m_Canvas.restore();
	    
	    // 等比例缩放
	    Bitmap bmpTemp = resizeBitmap(m_bmpCanvas, getWidth(), getWidth());
	    canvas.drawBitmap(bmpTemp,0,0,m_paint);
	    
	    bmpTemp.recycle();
	}
	
    // translate equal scale bitmap
    public static Bitmap resizeBitmap(Bitmap target, int newWidth, int newHeight)
    {
        // A null target gives null rather than a scaled copy.
        if (target != null)
        {
            int bitmapWidth = target.getWidth();
            int bitmapHeight = target.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(((float)newWidth)/bitmapWidth, ((float)newHeight)/bitmapHeight);
            return Bitmap.createBitmap(target, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        }
        else
        {
            return null;
        }
    }
	
	@Override   
	public boolean onTouchEvent(MotionEvent event) 
	{   
	    boolean calculated = false;   
	    switch (event.getAction()) 
	    {   
	    case MotionEvent.ACTION_DOWN:   
	        float x = event.getX();   
	        float y = event.getY();   
	        x -= VIEW_POS_X; // (x-a)   
	        pin(round(x), VIEW_DIM);   
	        y -= VIEW_POS_Y; // (y-b)   
	        pin(round(y), VIEW_DIM);   
	        x -= VIEW_CENTER_X; // (x-a-r)   
	        y -= VIEW_CENTER_Y; // (y-b-r)   
	        // Only touches within the radius of the centre count: with width 300, a touch at (150,
	        // 20) is 130 from the centre (150, 150) and is accepted.
	        float distance = (float) Math.sqrt(x * x + y * y);   
	        boolean beforeRadius = distance <= VIEW_RADIUS;   
	
	        if (beforeRadius) 
	        {   
	            // atan2 gives radians, which are converted to degrees in the range -180 to 180;
	            // that same touch gives atan2(-130, 0) = -90 degrees.
	            m_rotate = (float) (Math.atan2(y, x) / PI * 180);   
	            // Each band spans 10 degrees either side of a multiple of 45, and the 180 band
	            // wraps around through -180. A 20-degree touch matches no band, so the switch ends
	            // without setting calculated.
	            if(-10.0f<m_rotate&&m_rotate<10.0f)
	            	m_rotate=0;
	            else if(35.0f<m_rotate&&m_rotate<55.0f)
	            	m_rotate=45.0f;
	            else if(80.0f<m_rotate&&m_rotate<100.0f)
	            	m_rotate=90.0f;
	             else if(125.0f<m_rotate&&m_rotate<145.0f)
	            	 m_rotate=135.0f;
	             else if(170.0f<m_rotate||m_rotate<-170.0f)
	            	 m_rotate=180.0f;
	             else if(-55.0f<m_rotate&&m_rotate<-35.0f)
	            	 m_rotate=-45.0f;
	             else if(-100.0f<m_rotate&&m_rotate<-80.0f)
	            	 m_rotate=-90.0f;
	             else if(-145.0f<m_rotate&&m_rotate<-125.0f)
	            	 m_rotate=-135.0f;
	             else
	            	 break;
	            calculated = true;   
	        }   
	        break;   
	    case MotionEvent.ACTION_MOVE:   
	        break;   
	    default:   
	    }   
	    // Redraws only when the angle was snapped, so misses between bands cause no redraw.
	    if (calculated) 
	    {   
	        invalidate();   
	    }   
	    return true;   
	}   
	
	/**
	 * Rounds to the nearest whole number and narrows the long from Math.round to int.
	 */
	private int round(double value) 
	{   
	    return (int) Math.round(value);   
	}   
		
	/**
	 * Clamps value into the range 0 to dim.
	 */
	private float pin(float value, float dim) 
	{
	    if (value < 0) 
	    {   
	        value = 0;   
	    } 
	    else if (value > dim) 
	    {   
	        value = dim;   
	    }   
	    return value;   
	} 

	/**
	 * Nothing to do on resize, because onDraw reads getWidth on every frame.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
	}
}
