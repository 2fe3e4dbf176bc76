/* Stand-in for the app vendor's zxing camera-capture helpers (not served by any registry): only the members the app calls. */
package com.mining.app.zxing.camera;

import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import java.io.IOException;

/** Owns the back camera: opens it onto the preview surface and hands single preview frames (NV21) to a decoder. */
public final class CameraManager
{
	private static CameraManager s_cameraManager;

	private final Application m_application;
	private Camera m_camera;
	private boolean m_bPreviewing;

	private CameraManager(Application application)
	{
		m_application = application;
	}

	public static void init(Application application)
	{
		if (s_cameraManager == null)
		{
			s_cameraManager = new CameraManager(application);
		}
	}

	public static CameraManager get()
	{
		return s_cameraManager;
	}

	public void openDriver(SurfaceHolder holder, RelativeLayout layoutCamera) throws IOException
	{
		if (m_camera == null)
		{
			m_camera = Camera.open();
			if (m_camera == null)
			{
				throw new IOException("no back camera");
			}
			m_camera.setPreviewDisplay(holder);
			m_camera.setDisplayOrientation(90);
		}
	}

	public void closeDriver()
	{
		if (m_camera != null)
		{
			stopPreview();
			m_camera.release();
			m_camera = null;
		}
	}

	public void startPreview()
	{
		if (m_camera != null && !m_bPreviewing)
		{
			m_camera.startPreview();
			m_bPreviewing = true;
		}
	}

	public void stopPreview()
	{
		if (m_camera != null && m_bPreviewing)
		{
			m_camera.setOneShotPreviewCallback(null);
			m_camera.stopPreview();
			m_bPreviewing = false;
		}
	}

	/** Sends the next preview frame to handler as message what (arg1 = width, arg2 = height, obj = data). */
	public void requestPreviewFrame(final Handler handler, final int what)
	{
		if (m_camera != null && m_bPreviewing)
		{
			m_camera.setOneShotPreviewCallback(new Camera.PreviewCallback()
			{
				@Override
				public void onPreviewFrame(byte[] data, Camera camera)
				{
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}
}
