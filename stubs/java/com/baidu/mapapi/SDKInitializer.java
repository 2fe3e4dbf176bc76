/* Stand-in for the Baidu map SDK (not served by any registry): only the members the app calls. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer
{
	private static Context s_context;

	public static void initialize(Context context)
	{
		s_context = context.getApplicationContext();
	}
}
