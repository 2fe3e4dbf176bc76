/* Stand-in for the xUtils 2 library (not served by any registry): only the members the app calls. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** Downloads on a worker thread; callbacks (onStart too, as xUtils posts it from there) run on the main thread. */
public class HttpUtils
{
	private final Handler m_handler = new Handler(Looper.getMainLooper());

	public void download(final String strUrl, final String strTarget, final RequestCallBack<File> callBack)
	{
		new Thread()
		{
			public void run()
			{
				m_handler.post(() -> callBack.onStart());
				final File file = new File(strTarget);
				try
				{
					URLConnection conn = new URL(strUrl).openConnection();
					final long total = conn.getContentLengthLong();
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file))
					{
						byte[] buf = new byte[8192];
						long current = 0;
						for (int n; (n = in.read(buf)) > 0; )
						{
							out.write(buf, 0, n);
							current += n;
							final long done = current;
							m_handler.post(() -> callBack.onLoading(total, done, false));
						}
					}
					m_handler.post(() -> callBack.onSuccess(new ResponseInfo<File>(file)));
				}
				catch (final Exception e)
				{
					file.delete();
					m_handler.post(() -> callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
				}
			}
		}.start();
	}
}
