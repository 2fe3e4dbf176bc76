/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members the app calls. */
package com.tencent.android.tpush;

public class XGPushTextMessage
{
	private final String m_strContent;

	XGPushTextMessage(String strContent)
	{
		m_strContent = strContent;
	}

	public String getContent()
	{
		return m_strContent;
	}
}
