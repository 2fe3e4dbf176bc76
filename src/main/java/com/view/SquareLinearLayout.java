/*
 * Keeps a LinearLayout no taller than wide by measuring with the width spec on both axes when the
 * offered height is larger.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout whose height never exceeds its width.
 */
public class SquareLinearLayout extends LinearLayout
{
	public SquareLinearLayout(Context context) {
		super(context);
	}

	public SquareLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int s32HeightMeasureSpec, int s32WidthMeasureSpec) {
		// The first spec is the width spec. Example: width 300 and height 500 measure as 300 by
		// 300.
		int s32Width = MeasureSpec.getSize(s32HeightMeasureSpec);
		int s32Height = MeasureSpec.getSize(s32WidthMeasureSpec);
		if (s32Height > s32Width) {
			super.onMeasure(s32HeightMeasureSpec, s32HeightMeasureSpec);
		} else {
			super.onMeasure(s32HeightMeasureSpec, s32WidthMeasureSpec);
		}
	}
}
