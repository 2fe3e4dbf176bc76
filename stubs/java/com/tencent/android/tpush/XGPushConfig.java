/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members the app calls. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig
{
	static boolean m_bDebug = false;

	public static void enableDebug(Context context, boolean bDebug)
	{
		m_bDebug = bDebug;
	}
}
