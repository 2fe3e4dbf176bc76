/*
 * Draws a thermometer-style gauge whose coloured column tracks a whole-degree temperature, and
 * lets the user drag vertically to change it. init decodes four drawables, sizes an offscreen
 * bitmap from them and sets the starting clip line for the default of 24. Each onDraw clears that
 * bitmap, paints the colour image, covers it with the blue image clipped at m_clipY, and overlays
 * the glass, the number and the unit. It then scales the result to the view width. setTemperature
 * and onTouchEvent keep m_clipY and m_temperature in step through one linear mapping over a
 * 90-degree span.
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

public class MometerView extends View {

    private final String TAG = "Smart_" + this.getClass().getSimpleName();
    
    private Context    m_context         = null;
    private Paint      m_paint           = null;
    private Canvas     m_Canvas          = null;
    private Bitmap m_bmpCanvas = null;
    private Bitmap       m_light        = null;
    private Bitmap       m_move        = null;
    private Bitmap       m_color        = null;
    private Bitmap       m_fuhao        = null;
    
    int m_nMaxWidth = 0;
    int m_nMaxHeight = 0;
    private int   m_width           = 0;
    private int   m_height          = 0;
    /**
     * Right and bottom edge of the clip for the blue image; only m_clipY changes after init.
     */
    private int   m_clipX           = 0;
    private int   m_clipY           = 0;
    private int   m_colorX          = 0;
    private int   m_colorY          = 0; 
    
    //温度
    private int m_temperature = 24;
    
    float yPoint = 0.f;          //记录滑动点Y坐标
    private int m_keduHeight = 0;       //刻度线高度
    
    public MometerView(Context context) {
        super(context);
        m_context = context;

        init();
    }

    public MometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;

        init();
    }

    private void init() {

        m_move = BitmapFactory.decodeResource(getResources(), R.drawable.mometer_blue);
        m_color = BitmapFactory.decodeResource(getResources(), R.drawable.mometer_color);
        m_light = BitmapFactory.decodeResource(getResources(), R.drawable.mometer_light);
        m_fuhao = BitmapFactory.decodeResource(getResources(), R.drawable.mometer_fuhao);

        m_width = m_light.getWidth();
        m_height = m_light.getHeight();

        Log.d(TAG, "move  size = " + m_move.getWidth() + " , " + m_move.getHeight());
        Log.d(TAG, "light size = " + m_width + " , " + m_height);

        // Places the gauge images one eighth of the glass width in from the left and a quarter of
        // the spare height down.
        m_colorX = m_width/8;
        m_colorY = (m_height - m_color.getHeight())/4;
       
        Log.d(TAG, "colorXY = " + m_colorX+ " , " + m_colorY);

        m_clipX = m_colorX + m_move.getWidth(); //彩图右端 x坐标
        m_clipY = m_colorY + m_move.getHeight(); //彩图bottom 坐标
        
        // Maps temperature to the clip line over the blue image's height H: with H 180 and 24
        // degrees, 180 - (14*180)/90 = 152, and higher temperatures give smaller values.
        m_clipY = m_move.getHeight() - ((m_temperature - 10)*m_move.getHeight())/90;
        Log.d(TAG, "clipXY = " + m_clipX+ " , " + m_clipY);

        int nTextSize = m_width/3;
        m_paint = new Paint();
		m_paint.setColor(0xFF555555);
		m_paint.setTextSize(nTextSize);
		m_paint.setAntiAlias(true);

		// Leaves room to the right of the glass for the number, twice the text size, with the unit
		// image at the far edge.
		m_nMaxWidth = m_light.getWidth() + nTextSize*2 + m_fuhao.getWidth();
		m_nMaxHeight = m_light.getHeight();
		
		m_bmpCanvas = Bitmap.createBitmap(m_nMaxWidth, m_nMaxHeight, Bitmap.Config.ARGB_8888);
        m_Canvas = new Canvas();
        m_Canvas.setBitmap(m_bmpCanvas);
        
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Paint xferPaint = new Paint();
        // CLEAR mode wipes the reused offscreen bitmap to transparent so the previous frame does
        // not show through.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        m_Canvas.drawPaint(xferPaint);
        
        m_Canvas.drawBitmap(m_color, m_colorX, m_colorY, m_paint);
        
        //裁减操作
        m_Canvas.save();
        // Only the part of the blue image above m_clipY is drawn over the colour image, so a
        // smaller m_clipY leaves more of the column coloured.
        m_Canvas.clipRect(m_colorX, m_colorY, m_clipX, m_clipY);
        m_Canvas.drawBitmap(m_move, m_colorX, m_colorY, m_paint);
        m_Canvas.restore();
        
        m_Canvas.clipRect(0, 0, m_nMaxWidth, m_nMaxHeight);
        m_Canvas.drawBitmap(m_light, m_colorX, m_colorY, m_paint);
        
        //绘制温度数字
        m_Canvas.drawText( String.valueOf(m_temperature), m_light.getWidth(), m_light.getHeight()>>1, m_paint );
        
        //绘制温度单位
        m_Canvas.drawBitmap(m_fuhao, m_nMaxWidth - m_fuhao.getWidth(), 
        		(m_light.getHeight()>>1) - (m_fuhao.getHeight()>>1), m_paint);
        
        // Scales to the view width while keeping the aspect ratio; a new bitmap is made each
        // frame, so it is recycled right after drawing.
        Bitmap bmpRead = resizeBitmap(m_bmpCanvas, getWidth());
        canvas.drawBitmap(bmpRead, 0, 0, m_paint);
        bmpRead.recycle();
    }
    
    public void setTemperature(int nTemp) {
        // Only 11 to 99 are accepted; other values are ignored without a redraw.
        if(nTemp <= 10 || nTemp >= 100) {
            return ;
        }
        
        m_temperature = nTemp;
        m_clipY = m_move.getHeight() - ((m_temperature - 10)*m_move.getHeight())/90;
        postInvalidate();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            yPoint = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            Log.d("MotionEvent", "event = MotionEvent.ACTION_MOVE");
            float currenty  = event.getY();
            float moveHeight = m_move.getHeight();
            // Each move event shifts the clip line by exactly one pixel, whatever the drag
            // distance: up when the finger moved up, otherwise down.
            if (currenty < yPoint) {
                if (m_clipY > 0) {
                    m_clipY -= 1;
                    Log.d(TAG, "clip+Y = " + m_clipY + " , " + moveHeight);
                    // Inverse mapping with integer division: with H 180 and m_clipY 152,
                    // (28*90)/180 + 10 = 24; m_clipY 0 gives 100 and m_clipY H gives 10.
                    m_temperature = ((m_move.getHeight() - m_clipY)*90/m_move.getHeight() + 10);
                    postInvalidate();
                }
            } else {
                if (m_clipY < m_move.getHeight()) {
                    m_clipY += 1;
                    Log.d(TAG, "clip+Y = " + m_clipY + " , " + moveHeight);
                    m_temperature = ((m_move.getHeight() - m_clipY)*90/m_move.getHeight() + 10);
                    postInvalidate();
                }
            }
            yPoint = currenty;
            
            break;
        }
        return true;  
    }

    /**
     * Scales both axes by newwidth over the source width, so a 200 by 400 bitmap at width 100
     * becomes 100 by 200; null input returns null.
     */
    public static Bitmap resizeBitmap(Bitmap oldbmp, int newwidth) {
        if (oldbmp != null) {
            int width = oldbmp.getWidth();
            int height = oldbmp.getHeight();
            float scaleWidth = (float) newwidth / width;
            float scaleHeight = scaleWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            return Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
        }
        
        return null;
    }
}
