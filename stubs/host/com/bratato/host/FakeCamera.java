/* The phone's back camera, microphone and speaker under Robolectric, whose own shadows give no preview frames, a
 * microphone that never waits and a player that knows no sound. While the camera previews with a preview callback, it hands the callback a frame of
 * what it sees every 100 ms of the phone's clock (a one-shot callback once), in the preview size, NV21. What it sees
 * is a picture a test or the start sets: see(file) an image file, seeQr(text) a printed QR code (drawn by zxing);
 * else a grey wall. The microphone gives silence at the pace of the recording's sample rate; any sound plays (200 ms).
 * A launch resets them. */
package com.bratato.host;

import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

public final class FakeCamera {
	private static BufferedImage s_scene;

	/** The camera sees this image file (PNG, JPEG...). */
	public static void see(File file) {
		try {
			s_scene = ImageIO.read(file);
		} catch (IOException e) {
			s_scene = null;
		}
		if (s_scene == null) {
			throw new IllegalArgumentException("not an image: " + file);
		}
	}

	/** The camera sees a QR code of this text, printed on white. */
	public static void seeQr(String strText) {
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(strText, BarcodeFormat.QR_CODE, 200, 200);
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		s_scene = image;
	}

	/** A new process: the camera sees a grey wall, the microphone and the speaker are the phone's. */
	static void reset() {
		s_scene = null;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] au8, int s32Off, int s32Len, boolean bBlocking) {
				Arrays.fill(au8, s32Off, s32Off + s32Len, (byte) 0);
				try {   // 16-bit samples
					Thread.sleep(Math.max(1, 1000L * s32Len / 2 / record.getChannelCount() / record.getSampleRate()));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return s32Len;
			}
		});
	}

	/** A frame of the scene, scaled to fit the middle of the picture: luminance, then neutral colour (NV21). */
	static byte[] frame(int s32Width, int s32Height) {
		byte[] au8 = new byte[s32Width * s32Height * 3 / 2];
		Arrays.fill(au8, (byte) 128);
		BufferedImage scene = s_scene;
		if (scene == null) {
			return au8;
		}
		int s32Side = Math.min(s32Width, s32Height) * 3 / 4;
		float f = Math.max(scene.getWidth(), scene.getHeight()) / (float) s32Side;
		int s32W = (int) (scene.getWidth() / f), s32H = (int) (scene.getHeight() / f);
		Arrays.fill(au8, 0, s32Width * s32Height, (byte) 255);
		for (int y = 0; y < s32H; y++) {
			for (int x = 0; x < s32W; x++) {
				int rgb = scene.getRGB((int) (x * f), (int) (y * f));
				int s32Y = ((rgb >> 16 & 0xFF) * 299 + (rgb >> 8 & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000;
				au8[(y + (s32Height - s32H) / 2) * s32Width + x + (s32Width - s32W) / 2] = (byte) s32Y;
			}
		}
		return au8;
	}

	/** The camera: frames while it previews with a callback. */
	@Implements(Camera.class)
	public static class Lens extends ShadowCamera {
		@RealObject private Camera m_camera;
		private Camera.PreviewCallback m_callback;
		private boolean m_bOneShot, m_bPreview;
		private final Handler m_handler = new Handler(Looper.getMainLooper());
		private final Runnable m_frame = this::frame;

		@Implementation
		protected void setPreviewCallback(Camera.PreviewCallback callback) {
			super.setPreviewCallback(callback);
			callback(callback, false);
		}

		@Implementation
		protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
			super.setOneShotPreviewCallback(callback);
			callback(callback, true);
		}

		@Implementation
		protected void startPreview() {
			super.startPreview();
			m_bPreview = true;
			callback(m_callback, m_bOneShot);
		}

		@Implementation
		protected void stopPreview() {
			super.stopPreview();
			m_bPreview = false;
			m_handler.removeCallbacks(m_frame);
		}

		private void callback(Camera.PreviewCallback callback, boolean bOneShot) {
			m_callback = callback;
			m_bOneShot = bOneShot;
			m_handler.removeCallbacks(m_frame);
			if (callback != null && m_bPreview) {
				m_handler.postDelayed(m_frame, 100);
			}
		}

		private void frame() {
			Camera.PreviewCallback callback = m_callback;
			if (callback == null || !m_bPreview || isReleased()) {
				return;
			}
			Camera.Size size = m_camera.getParameters().getPreviewSize();
			if (m_bOneShot) {
				m_callback = null;
			} else {
				m_handler.postDelayed(m_frame, 100);
			}
			callback.onPreviewFrame(FakeCamera.frame(size.width, size.height), m_camera);
		}
	}
}
