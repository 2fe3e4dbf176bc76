/* Stand-in for the MediaTek Elian smart-connection native library (not served by any registry): only the members the app calls. */
package com.mediatek.elian;

/** Keeps the smart-connection state; without the native library no Wi-Fi configuration packets are sent. */
public class ElianNative
{
	public static final byte AuthModeOpen = 0;
	public static final byte AuthModeWPAPSK = 4;
	public static final byte AuthModeWPA2 = 6;
	public static final byte AuthModeWPA2PSK = 7;
	public static final byte AuthModeWPA1WPA2 = 8;
	public static final byte AuthModeWPA1PSKWPA2PSK = 9;

	private static boolean s_bRunning = false;
	private static String s_strSsid;
	private static String s_strPassword;
	private static String s_strTarget;
	private static byte s_authMode;

	public static void InitSmartConnection(Object target, int s32SendV1, int s32SendV4)
	{
		s_bRunning = false;
	}

	public static void StartSmartConnection(String strSsid, String strPassword, String strTarget, byte authMode)
	{
		s_strSsid = strSsid;
		s_strPassword = strPassword;
		s_strTarget = strTarget;
		s_authMode = authMode;
		s_bRunning = true;
	}

	public static void StopSmartConnection()
	{
		s_bRunning = false;
	}
}
