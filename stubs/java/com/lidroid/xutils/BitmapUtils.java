/* Stand-in for the xUtils 2 library (not served by any registry): only the members the app calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads an image from a URL or file path on a worker thread and shows it, unless the view was reused meanwhile. */
public class BitmapUtils
{
	private static final ExecutorService s_executor = Executors.newFixedThreadPool(3);
	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> m_mapPending = new WeakHashMap<>();

	public BitmapUtils(Context context)
	{
	}

	public void display(final ImageView imageView, final String strUri)
	{
		m_mapPending.put(imageView, strUri);
		s_executor.execute(() -> {
			Bitmap bitmap = null;
			try (InputStream in = strUri.contains("://") ? new URL(strUri).openStream() : new FileInputStream(strUri))
			{
				bitmap = BitmapFactory.decodeStream(in);
			}
			catch (Exception e)
			{
				// leave the view as it is
			}
			final Bitmap result = bitmap;
			m_handler.post(() -> {
				if (result != null && strUri.equals(m_mapPending.get(imageView)))
				{
					imageView.setImageBitmap(result);
				}
			});
		});
	}
}
