/* Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory
{
	/** WeChat is never installed here: registration and every request fail. */
	public static IWXAPI createWXAPI(Context context, String strAppId, boolean bCheckSignature)
	{
		return new IWXAPI()
		{
			@Override
			public boolean registerApp(String strId)
			{
				return false;
			}

			@Override
			public void unregisterApp()
			{
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req)
			{
				return false;
			}
		};
	}
}
