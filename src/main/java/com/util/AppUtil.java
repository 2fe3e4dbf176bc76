package com.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.MaApplication;

import java.util.List;

public class AppUtil
{
	// push channel numbers
	private static final int PUSH_NUM_XG = 0;
	private static final int PUSH_NUM_HUAWEI = 1;

	/**
	 * Huawei phones get their pushes through HMS, the others through XG.
	 */
	public static boolean isUseHuaweiPush()
	{
		return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * Token of the push channel in use (saved when the channel registered).
	 */
	public static String getPushToken()
	{
		if (isUseHuaweiPush())
		{
			return SharedPreferencesUtil.getHuaweiPushToken();
		}
		return SharedPreferencesUtil.getPushToken();
	}

	/**
	 * Number of the push channel in use: 0 XG, 1 Huawei.
	 */
	public static int getPushNum()
	{
		return isUseHuaweiPush() ? PUSH_NUM_HUAWEI : PUSH_NUM_XG;
	}

	/**
	 * Whether the app's main process (the one whose receiver handles alarm broadcasts) is running.
	 */
	public static boolean isAppMainThreadAlive()
	{
		Context context = MaApplication.getContext();
		if (context == null)
		{
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> listProcess = am.getRunningAppProcesses();
		if (listProcess == null)
		{
			return false;
		}
		String strPackageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo info : listProcess)
		{
			if (strPackageName.equals(info.processName))
			{
				return true;
			}
		}
		return false;
	}
}
