package com.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.MaApplication;

public class ToastUtil
{
	/**
	 * Shows a short toast; from another thread it is handed to the main thread.
	 */
	public static void showTips(final String strTips)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			Toast.makeText(MaApplication.getContext(), strTips, Toast.LENGTH_SHORT).show();
		}
		else
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(MaApplication.getContext(), strTips, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
