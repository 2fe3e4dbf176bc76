/*
 * Animates a sliding panel over a background by redrawing an offscreen bitmap at the scroll offset
 * m_nShowHeight, which stays between 0 and the slide image's height. The user can drag to change
 * the offset, and open and close start background threads that step it toward either end. The
 * m_bIsOpening and m_bIsCloseing flags link these paths: starting one motion clears the other
 * flag, and a touch-down or stop clears both, so a running loop exits at its next check. Each
 * onDraw stacks the background, the shifted slide and the top image, then stretches the result to
 * the view's size.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bratato.R;

public class PwindowView extends View {
    private final String TAG = "Smart_" + this.getClass().getSimpleName();
    
    private Context     m_context;
    private Bitmap      m_bmpBg;
    private Bitmap      m_bmpSlide;     //滑动条
    private Bitmap      m_bmpSlideTop;
    private Bitmap      m_bmpCanvas;
    
    /**
     * How far, in pixels, the slide image is shifted up; the touch and animation paths clamp it to
     * 0 and the slide height.
     */
    private int         m_nShowHeight;
    private float       m_yPoint;
    
    private boolean     m_bIsOpening;
    private boolean     m_bIsCloseing;
    private boolean     m_bIsInit;
    
    private Canvas      m_canvas;
    private Paint       m_paint;
    
    public PwindowView(Context context) {
        super(context);
        m_context = context;
        init();
    }

    public PwindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;
        init();
    }
    
    private void init() {
        m_bmpBg = null;
        m_bmpSlide = null;
        m_bmpSlideTop = null;
        m_bmpCanvas = null;
        m_nShowHeight = 0;
        m_yPoint = 0.f;
        
        m_bIsOpening = false;
        m_bIsCloseing = false;
        m_bIsInit =true;
        
        m_canvas = null;
        m_paint = null;
        
        m_bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.dev_out_bg2);
        m_bmpSlide = BitmapFactory.decodeResource(getResources(), R.drawable.dev_pwindow_bg);
        m_bmpSlideTop = BitmapFactory.decodeResource(getResources(), R.drawable.dev_pwindow_top);
        // The offscreen bitmap matches the background size, so all layers are composed at source
        // resolution before scaling.
        m_bmpCanvas = Bitmap.createBitmap(m_bmpBg.getWidth(), m_bmpBg.getHeight(), Bitmap.Config.ARGB_8888);
        
        m_paint = new Paint();
        m_paint.setColor( 0xFFFFFFFF );
        m_paint.setAntiAlias(true);
        
        m_canvas = new Canvas();
        m_canvas.setBitmap(m_bmpCanvas);
        
        m_nShowHeight = 0;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Paint xferPaint = new Paint();
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clears the reused offscreen bitmap so earlier frames do not remain.
        m_canvas.drawPaint(xferPaint);
        
        m_canvas.drawBitmap(m_bmpBg, 0, 0, m_paint);
        m_canvas.save();
        // The slide is drawn shifted up by m_nShowHeight and clipped to start 10 pixels down, so
        // it never covers that top strip.
        m_canvas.clipRect(0, 10, m_bmpSlide.getWidth(), m_bmpSlide.getHeight());
        m_canvas.drawBitmap(m_bmpSlide, 0, -m_nShowHeight, m_paint);
        m_canvas.restore();

        // Uses a full-bitmap clip for the top image drawn over the slide.
        m_canvas.clipRect(0, 0, m_bmpBg.getWidth(), m_bmpBg.getHeight());
        m_canvas.drawBitmap(m_bmpSlideTop, 0, 0, m_paint);
        
        Bitmap bmpRead = resizeBitmap(m_bmpCanvas, getWidth(), getHeight());
        canvas.drawBitmap(bmpRead, 0, 0, m_paint);
    }
    
    /**
     * Scales each axis separately, so the aspect ratio can change: 200 by 400 into 100 by 100
     * scales by 0.5 and 0.25.
     */
    public static Bitmap resizeBitmap(Bitmap oldbmp, int newwidth, int newheight) {
        int width = oldbmp.getWidth();
        int height = oldbmp.getHeight();
        float scaleWidth = (float) newwidth / width;
        float scaleHeight = (float) newheight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
                // A new touch clears both flags, ending any open or close loop at its next check.
                m_bIsCloseing = false;
                m_bIsOpening = false;
                m_yPoint = event.getY();
            break;
            
        case MotionEvent.ACTION_MOVE:
            float currenty  = event.getY();
            // Dragging up raises the offset by the distance moved and dragging down lowers it,
            // with results clamped to 0 and the slide height.
            if (currenty < m_yPoint) {
                if (m_nShowHeight < m_bmpSlide.getHeight()) {
                    // The compound assignment converts the float result back to int, dropping the
                    // fraction of each move.
                    m_nShowHeight += (m_yPoint - currenty);
                    if (m_nShowHeight > m_bmpSlide.getHeight()) {
                        m_nShowHeight = m_bmpSlide.getHeight();
                    }
                    postInvalidate();
                }
            } else {
                if (m_nShowHeight > 0) {
                    m_nShowHeight -= (currenty - m_yPoint);
                    if (m_nShowHeight < 0) {
                        m_nShowHeight = 0;
                    }
                    postInvalidate();
                }
            }
            // Distances are measured between consecutive events, not from the touch-down point.
            m_yPoint = currenty;
            
            break;
            
        case MotionEvent.ACTION_UP:
                Log.d(TAG, "Move location = " + m_nShowHeight);
            break;
        }
        return true;  
    }
    
    /**
     * Ignored while opening; otherwise it cancels closing and adds 23 pixels every 500 ms, so a
     * 100-pixel slide goes from 0 to 23, 46, 69, 92 and is then clamped at 100.
     */
    public void open() {
        if(false == m_bIsOpening) {
            m_bIsCloseing = false;
            m_bIsOpening = true;
            new Thread() {
                public void run() {
                    while( m_nShowHeight < m_bmpSlide.getHeight() && m_bIsOpening ) {
                        m_nShowHeight += 23;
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
                    
                    // Cleared when the loop ends so a later open can start a new thread.
                    m_bIsOpening = false;
                }
            }.start();
        }
    }
    
    /**
     * Mirror of open, subtracting 23 pixels every 500 ms until the offset reaches 0.
     */
    public void close() {
        if(false == m_bIsCloseing) {
            m_bIsOpening = false;
            m_bIsCloseing = true;
            new Thread() {
                public void run() {
                    while( m_nShowHeight > 0 && m_bIsCloseing ) {
                        m_nShowHeight -= 23;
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
    }
    
    /**
     * Ends either loop at its next check, leaving the panel at its current offset.
     */
    public void stop() {
        m_bIsCloseing = false;
        m_bIsOpening = false;
    }
}
