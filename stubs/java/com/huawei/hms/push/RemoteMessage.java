/* Stand-in for the Huawei HMS / AppGallery Connect SDK (not served by any registry): only the members the app calls. */
package com.huawei.hms.push;

public class RemoteMessage
{
	private final String m_strData;

	public RemoteMessage(String strData)
	{
		m_strData = strData;
	}

	/** The pass-through payload (a JSON string). */
	public String getData()
	{
		return m_strData;
	}
}
