package com.tech.custom.DateTimePicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.TimePicker;

/*
 *    时间选择对话框, 确定后把选中的时(0~23)/分回调给 OnTimeSetListener
 */
public class TimePickerDialog extends DialogFragment {
	private OnTimeSetListener m_listener;
	private int m_s32Hour;
	private int m_s32Minute;
	private boolean m_bIs24HourMode;
	private boolean m_bVibrate = true;
	private boolean m_bCloseOnSingleTapMinute = false;
	private RadialPickerLayout m_layoutPicker;

	public interface OnTimeSetListener {
		void onTimeSet(RadialPickerLayout view, int s32HourOfDay, int s32Minute);
	}

	public static TimePickerDialog newInstance(OnTimeSetListener listener, int s32Hour, int s32Minute,
			boolean bIs24HourMode, boolean bVibrate) {
		TimePickerDialog dialog = new TimePickerDialog();
		dialog.m_listener = listener;
		dialog.m_s32Hour = s32Hour;
		dialog.m_s32Minute = s32Minute;
		dialog.m_bIs24HourMode = bIs24HourMode;
		dialog.m_bVibrate = bVibrate;
		return dialog;
	}

	public void setVibrate(boolean bVibrate) {
		m_bVibrate = bVibrate;
	}

	public void setCloseOnSingleTapMinute(boolean bClose) {
		m_bCloseOnSingleTapMinute = bClose;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		m_layoutPicker = new RadialPickerLayout(getActivity());
		m_layoutPicker.initialize(m_s32Hour, m_s32Minute, m_bIs24HourMode, new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int s32Hour, int s32Minute) {
				if (m_bVibrate) {
					view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				}
				if (m_bCloseOnSingleTapMinute && s32Minute != m_s32Minute) {
					notifyTimeSet();
					dismiss();
				}
			}
		});
		return new AlertDialog.Builder(getActivity()).setView(m_layoutPicker)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						notifyTimeSet();
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
	}

	private void notifyTimeSet() {
		m_s32Hour = m_layoutPicker.getHours();
		m_s32Minute = m_layoutPicker.getMinutes();
		if (m_listener != null) {
			m_listener.onTimeSet(m_layoutPicker, m_s32Hour, m_s32Minute);
		}
	}
}
