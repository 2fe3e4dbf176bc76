package com.tech.custom;

import android.content.Context;
import android.widget.GridView;

/**
 * 高度展开显示全部行的GridView, 用于放在ScrollView或ListView里面
 */
public class EmGridView extends GridView
{
	public EmGridView(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int s32WidthMeasureSpec, int s32HeightMeasureSpec)
	{
		int s32ExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(s32WidthMeasureSpec, s32ExpandSpec);
	}
}
