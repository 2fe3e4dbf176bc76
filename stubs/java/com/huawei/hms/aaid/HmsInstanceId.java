/* Stand-in for the Huawei HMS / AppGallery Connect SDK (not served by any registry): only the members the app calls. */
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId
{
	private HmsInstanceId()
	{
	}

	public static HmsInstanceId getInstance(Context context)
	{
		return new HmsInstanceId();
	}

	/** No HMS Core exists here, so a token can never be obtained. */
	public String getToken(String strAppId, String strScope) throws Exception
	{
		throw new Exception("HMS Core not available, no push token for app " + strAppId);
	}
}
