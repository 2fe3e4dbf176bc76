/* Stand-in for the app vendor's zxing camera-capture helpers (not served by any registry): only the members the app calls. */
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.activity.MaMipcaCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs on the main thread: asks CameraManager for preview frames, decodes each on a worker thread with zxing,
 * and passes the first Result (with a grey thumbnail of the frame) to the activity's handleDecode.
 */
public final class CaptureActivityHandler extends Handler
{
	private static final int MSG_DECODE = 1;
	private static final int MSG_DECODE_SUCCEEDED = 2;
	private static final int MSG_DECODE_FAILED = 3;

	private final MaMipcaCaptureActivity m_activity;
	private final MultiFormatReader m_reader = new MultiFormatReader();
	private final HandlerThread m_decodeThread = new HandlerThread("QrDecode");
	private final Handler m_decodeHandler;
	private boolean m_bDecoding = false;

	public CaptureActivityHandler(MaMipcaCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet)
	{
		super(Looper.getMainLooper());
		m_activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty())
		{
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null)
		{
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		m_reader.setHints(hints);
		m_decodeThread.start();
		m_decodeHandler = new Handler(m_decodeThread.getLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == MSG_DECODE)
				{
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	/** Worker thread: decode one NV21 frame and report back to the main thread. */
	private void decode(byte[] data, int s32Width, int s32Height)
	{
		Result result = null;
		PlanarYUVLuminanceSource source = null;
		try
		{
			source = new PlanarYUVLuminanceSource(data, s32Width, s32Height, 0, 0, s32Width, s32Height, false);
			result = m_reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		}
		catch (Exception e)
		{
			// no code in this frame
		}
		finally
		{
			m_reader.reset();
		}
		if (result == null)
		{
			obtainMessage(MSG_DECODE_FAILED).sendToTarget();
			return;
		}
		Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		obtainMessage(MSG_DECODE_SUCCEEDED, new Object[] { result, barcode }).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_DECODE_SUCCEEDED:
			m_bDecoding = false;
			Object[] objs = (Object[]) msg.obj;
			m_activity.handleDecode((Result) objs[0], (Bitmap) objs[1]);
			break;
		case MSG_DECODE_FAILED:
			if (m_bDecoding)
			{
				CameraManager.get().requestPreviewFrame(m_decodeHandler, MSG_DECODE);
			}
			break;
		default:
			break;
		}
	}

	public void restartPreviewAndDecode()
	{
		if (!m_bDecoding)
		{
			m_bDecoding = true;
			CameraManager.get().requestPreviewFrame(m_decodeHandler, MSG_DECODE);
			m_activity.drawViewfinder();
		}
	}

	public void quitSynchronously()
	{
		m_bDecoding = false;
		CameraManager.get().stopPreview();
		m_decodeThread.quit();
		try
		{
			m_decodeThread.join(500L);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		removeMessages(MSG_DECODE_SUCCEEDED);
		removeMessages(MSG_DECODE_FAILED);
	}
}
