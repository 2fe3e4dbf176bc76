package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/*
 *    显示 YUV420 (I420: Y 平面, U 平面, V 平面) 视频帧
 */
public class YuvSurface extends SurfaceView implements SurfaceHolder.Callback {
	private boolean m_bIsSurfaceReady = false;
	private int[] m_s32Pixels;
	private Bitmap m_bitmap;
	private Rect m_rectDst = new Rect();

	public YuvSurface(Context context) {
		this(context, null);
	}

	public YuvSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void refresh(byte[] baYuv, int s32Width, int s32Height) {
		if (!m_bIsSurfaceReady || baYuv == null || baYuv.length < s32Width * s32Height * 3 / 2) {
			return;
		}
		if (m_bitmap == null || m_bitmap.getWidth() != s32Width || m_bitmap.getHeight() != s32Height) {
			m_s32Pixels = new int[s32Width * s32Height];
			m_bitmap = Bitmap.createBitmap(s32Width, s32Height, Bitmap.Config.ARGB_8888);
		}
		int s32YSize = s32Width * s32Height;
		for (int j = 0; j < s32Height; j++) {
			for (int i = 0; i < s32Width; i++) {
				int s32UV = s32YSize + (j / 2) * (s32Width / 2) + i / 2;
				int c = 298 * ((baYuv[j * s32Width + i] & 0xFF) - 16);
				int d = (baYuv[s32UV] & 0xFF) - 128;
				int e = (baYuv[s32UV + s32YSize / 4] & 0xFF) - 128;
				int r = clamp((c + 409 * e + 128) >> 8);
				int g = clamp((c - 100 * d - 208 * e + 128) >> 8);
				int b = clamp((c + 516 * d + 128) >> 8);
				m_s32Pixels[j * s32Width + i] = 0xFF000000 | (r << 16) | (g << 8) | b;
			}
		}
		m_bitmap.setPixels(m_s32Pixels, 0, s32Width, 0, 0, s32Width, s32Height);
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			m_rectDst.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(m_bitmap, null, m_rectDst, null);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	private static int clamp(int s32Value) {
		return s32Value < 0 ? 0 : (s32Value > 255 ? 255 : s32Value);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		m_bIsSurfaceReady = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		m_bIsSurfaceReady = false;
	}
}
