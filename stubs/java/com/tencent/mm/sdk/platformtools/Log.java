/* Stand-in for the WeChat open SDK log helper (not served by any registry): only the members the app calls. */
package com.tencent.mm.sdk.platformtools;

public class Log
{
	public static void d(String strTag, String strMsg)
	{
		android.util.Log.d(strTag, strMsg);
	}
}
