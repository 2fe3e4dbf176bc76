/* Stand-in for the Huawei HMS / AppGallery Connect SDK (not served by any registry): only the members the app calls. */
package com.huawei.hms.push;

public class SendException extends Exception
{
	private final int m_s32ErrorCode;

	public SendException(int s32ErrorCode, String strMessage)
	{
		super(strMessage);
		m_s32ErrorCode = s32ErrorCode;
	}

	public int getErrorCode()
	{
		return m_s32ErrorCode;
	}
}
