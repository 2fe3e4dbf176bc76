package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.MaApplication;
import com.bratato.PushService;
import com.network.MaAccount;
import com.network.MaSingleton;

public class PushUtil
{
	// how long an incoming alarm keeps the screen lit
	private static final long LIGHT_UP_TIME_MS = 10 * 1000;

	// whether pushes should raise notifications: off while the app is in front and online
	private static boolean m_bIsNotifyOn = true;

	/**
	 * Starts the app's own push service for the logged-in account (server address, port, account type and id).
	 */
	public static void setupPushService(Activity activity)
	{
		MaAccount account = MaSingleton.getSingleton().getAccount();
		Intent intent = new Intent(activity, PushService.class);
		intent.putExtra("ID", account.getId());
		intent.putExtra("IP", account.getIp());
		intent.putExtra("PORT", account.getPort());
		intent.putExtra("TYPE", (int) account.getType());
		activity.startService(intent);
	}

	/**
	 * Stops the push service (logout / exit).
	 */
	public static void destroyPushService(Context context)
	{
		context.stopService(new Intent(context, PushService.class));
	}

	/**
	 * Wakes the screen for a while if it is off.
	 */
	public static void lightUpScreen()
	{
		PowerManager powerManager = (PowerManager) MaApplication.getContext().getSystemService(Context.POWER_SERVICE);
		if (!powerManager.isInteractive())
		{
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
			wakeLock.acquire(LIGHT_UP_TIME_MS);
		}
	}

	public static void setNotifyOffPush()
	{
		m_bIsNotifyOn = false;
	}

	public static void setNotifyOnPush()
	{
		m_bIsNotifyOn = true;
	}
}
