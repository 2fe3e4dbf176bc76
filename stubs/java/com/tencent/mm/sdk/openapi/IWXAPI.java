/* Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI
{
	boolean registerApp(String strAppId);

	void unregisterApp();

	boolean sendReq(SendMessageToWX.Req req);
}
