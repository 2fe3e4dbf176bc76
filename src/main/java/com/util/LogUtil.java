package com.util;

import android.util.Log;

/**
 * Log with a tag made of the custom prefix and the calling class.
 */
public class LogUtil
{
	private static String m_strTagPrefix = "";

	public static void setCustomTagPrefix(String strPrefix)
	{
		m_strTagPrefix = strPrefix;
	}

	public static void d(String strMsg)
	{
		Log.d(getTag(), strMsg);
	}

	public static void e(String strMsg)
	{
		Log.e(getTag(), strMsg);
	}

	private static String getTag()
	{
		// [0] getTag, [1] d/e, [2] the caller
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String strClass = caller.getClassName();
		strClass = strClass.substring(strClass.lastIndexOf('.') + 1);
		if (m_strTagPrefix == null || m_strTagPrefix.length() == 0)
		{
			return strClass;
		}
		return m_strTagPrefix + ":" + strClass;
	}
}
