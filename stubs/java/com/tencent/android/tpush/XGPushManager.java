/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members the app calls. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager
{
	/** Error code reported when no XG push service is reachable on this device. */
	public static final int ERROR_SERVICE_UNAVAILABLE = -502;

	/** No XG push service exists here, so registration always fails through the callback (no token). */
	public static void registerPush(Context context, String strAccount, XGIOperateCallback callback)
	{
		if (callback != null)
		{
			callback.onFail(null, ERROR_SERVICE_UNAVAILABLE, "XG push service unavailable");
		}
	}
}
