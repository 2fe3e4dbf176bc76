package com.tech.custom.DateTimePicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/*
 *    时间选择面板 (TimePickerDialog 的内容), 持有当前选中的时/分
 */
public class RadialPickerLayout extends FrameLayout {
	private TimePicker m_timePicker;

	public RadialPickerLayout(Context context) {
		this(context, null);
	}

	public RadialPickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_timePicker = new TimePicker(context);
		addView(m_timePicker);
	}

	public void initialize(int s32Hour, int s32Minute, boolean bIs24HourMode,
			TimePicker.OnTimeChangedListener listener) {
		m_timePicker.setIs24HourView(bIs24HourMode);
		m_timePicker.setHour(s32Hour);
		m_timePicker.setMinute(s32Minute);
		m_timePicker.setOnTimeChangedListener(listener);
	}

	public int getHours() {
		return m_timePicker.getHour();
	}

	public int getMinutes() {
		return m_timePicker.getMinute();
	}
}
