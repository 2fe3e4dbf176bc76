/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members the app calls. */
package com.tencent.android.tpush;

public class XGPushRegisterResult
{
	private final String m_strToken;

	XGPushRegisterResult(String strToken)
	{
		m_strToken = strToken;
	}

	public String getToken()
	{
		return m_strToken;
	}

	@Override
	public String toString()
	{
		return "XGPushRegisterResult[token=" + m_strToken + "]";
	}
}
