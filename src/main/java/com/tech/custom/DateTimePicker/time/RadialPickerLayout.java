package com.tech.custom.DateTimePicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/*
 *    时间选择面板: TimePickerDialog 以时/分滚轮代替, 回调中不传面板 (null)
 */
public class RadialPickerLayout extends FrameLayout {
	public RadialPickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
