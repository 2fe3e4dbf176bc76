/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members the app calls. */
package com.tencent.android.tpush;

public class XGPushShowedResult
{
	XGPushShowedResult()
	{
	}
}
