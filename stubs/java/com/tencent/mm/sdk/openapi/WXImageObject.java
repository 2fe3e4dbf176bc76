/* Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls. */
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject
{
	public String imagePath;

	public void setImagePath(String strPath)
	{
		imagePath = strPath;
	}
}
