/* Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage
{
	/** Content carried by a message (web page, image...). */
	public interface IMediaObject
	{
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage()
	{
	}

	public WXMediaMessage(IMediaObject mediaObject)
	{
		this.mediaObject = mediaObject;
	}
}
