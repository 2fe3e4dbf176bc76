package com.util;

import android.content.Context;

public class DensityUtil
{
	public static int dip2px(Context context, float fDp)
	{
		float fScale = context.getResources().getDisplayMetrics().density;
		return (int) (fDp * fScale + 0.5f);
	}
}
