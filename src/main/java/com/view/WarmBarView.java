/*
 * Draws a bar as two stacked bitmaps: the full background, then the top image clipped from the
 * left edge to m_locate, so the bar looks filled up to the last touch point. The view sizes itself
 * to the background bitmap. A touch-down inside that bitmap's rectangle stores its x position and
 * triggers a redraw, while moves and lifts change nothing.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bratato.R;

public class WarmBarView extends View
{
    private final String TAG = "Smart_" + this.getClass().getSimpleName();
    
    private static final int VIEW_POS_X = 0;
    private static final int VIEW_POS_Y = 0;
    /**
     * Overwritten with the background bitmap's width in InitView; the derived values below are
     * computed once from the initial 150 when the class loads.
     */
    private static int SWATCH_WIDTH = 150;
    private static int VIEW_DIM            = SWATCH_WIDTH * 2;
    private static int VIEW_RADIUS         = VIEW_DIM / 2;
    private static int VIEW_CENTER_X       = VIEW_RADIUS;
    private static int VIEW_CENTER_Y       = VIEW_RADIUS;
    private static final float PI = 3.1415927f;

    private Paint m_paint;
    private Rect m_rect;
    private Bitmap m_bmpBg;
    private Bitmap m_bmpTop;
    private float m_locate = 0.0f;      // Right edge of the top bar clip
    private Context m_context;
    
    public WarmBarView(Context context)
    {
        super(context);
        InitView();
    }
    
    public WarmBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        InitView();
    }
    
    public WarmBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        InitView();
    }
    
    private void InitView()
    {
        m_paint = new Paint();
        m_rect = new Rect();
        // Both bitmaps are decoded from resources, and m_rect spans the background bitmap so it
        // serves as the touch hit area.
        m_bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.warm_white_bar);
        SWATCH_WIDTH = m_bmpBg.getWidth();
        m_bmpTop = BitmapFactory.decodeResource(getResources(), R.drawable.warm_yellow_bar);
        m_rect.set(0, 0, m_bmpBg.getWidth(), m_bmpBg.getHeight());
        m_paint.setColor(0xFFFFFFFF);
        m_paint.setAntiAlias(true);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        canvas.drawBitmap(m_bmpBg, 0.0f, 0.0f, m_paint);
        canvas.save();
        // The clip width decides how much of the top bitmap shows: at 0 only the background is
        // visible, and a touch at x = 80 on a 200-pixel bar shows the left 80 pixels.
        canvas.clipRect(0, 0, m_locate, m_bmpBg.getHeight());
        canvas.drawBitmap(m_bmpTop, 0.0f, 0.0f, m_paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        boolean flag = false;
        
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                final float y = event.getY();
                // Coordinates are rounded to whole pixels for the hit test, but x is stored
                // unrounded.
                if (m_rect.contains(round(x), round(y))) {
                    m_locate = x;
                    flag = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                break;
            }
        }
        
        if (flag) {
            invalidate();
        }
        // Returns true for every event, so the view keeps receiving the gesture even when the down
        // was outside the bar.
        return true;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The measure specs are ignored, so the size always equals the background bitmap.
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }
    
    private int measureWidth(int measureSpec)
    {
        return m_bmpBg.getWidth();
    }
    
    private int measureHeight(int measureSpec)
    {
        return m_bmpBg.getHeight();
    }    
    
    private int round(double value)
    {
        return (int)Math.round(value);
    }
    
    /**
     * Clamps f into the range 0 to max, for example -5 becomes 0.
     */
    private float pin(float f, float max)
    {
        if (f < 0.0F) {
            f = 0.0F;
        } else if (f > max) {
            f = max;
        }
        return f;
    }

}
