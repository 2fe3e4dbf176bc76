/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members the app calls. */
package com.tencent.android.tpush;

public class XGPushClickedResult
{
	private final int m_s32ActionType;
	private final String m_strCustomContent;

	XGPushClickedResult(int s32ActionType, String strCustomContent)
	{
		m_s32ActionType = s32ActionType;
		m_strCustomContent = strCustomContent;
	}

	/** 0 when the notification itself was clicked. */
	public int getActionType()
	{
		return m_s32ActionType;
	}

	public String getCustomContent()
	{
		return m_strCustomContent;
	}
}
