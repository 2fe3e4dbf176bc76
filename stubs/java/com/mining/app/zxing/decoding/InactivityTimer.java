/* Stand-in for the app vendor's zxing camera-capture helpers (not served by any registry): only the members the app calls. */
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Finishes the capture activity after five minutes without a scan. */
public final class InactivityTimer
{
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private final Runnable m_finishRunnable;

	public InactivityTimer(final Activity activity)
	{
		m_finishRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				activity.finish();
			}
		};
		onActivity();
	}

	public void onActivity()
	{
		m_handler.removeCallbacks(m_finishRunnable);
		m_handler.postDelayed(m_finishRunnable, INACTIVITY_DELAY_MS);
	}

	public void shutdown()
	{
		m_handler.removeCallbacks(m_finishRunnable);
	}
}
