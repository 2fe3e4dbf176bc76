package com.tech.custom.DateTimePicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

import java.util.Calendar;

/*
 *    日期选择对话框, 确定后把选中的年/月(0~11)/日回调给 OnDateSetListener
 */
public class DatePickerDialog extends DialogFragment {
	private OnDateSetListener m_listener;
	private int m_s32Year;
	private int m_s32Month;
	private int m_s32Day;
	private int m_s32MinYear = 1900;
	private int m_s32MaxYear = 2100;
	private boolean m_bVibrate = true;
	private boolean m_bCloseOnSingleTapDay = false;
	private DatePicker m_datePicker;

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog dialog, int s32Year, int s32MonthOfYear, int s32DayOfMonth);
	}

	public static DatePickerDialog newInstance(OnDateSetListener listener, int s32Year, int s32Month, int s32Day,
			boolean bVibrate) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.m_listener = listener;
		dialog.m_s32Year = s32Year;
		dialog.m_s32Month = s32Month;
		dialog.m_s32Day = s32Day;
		dialog.m_bVibrate = bVibrate;
		return dialog;
	}

	public void setVibrate(boolean bVibrate) {
		m_bVibrate = bVibrate;
	}

	public void setYearRange(int s32MinYear, int s32MaxYear) {
		m_s32MinYear = s32MinYear;
		m_s32MaxYear = s32MaxYear;
	}

	public void setCloseOnSingleTapDay(boolean bClose) {
		m_bCloseOnSingleTapDay = bClose;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		m_datePicker = new DatePicker(getActivity());
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(m_s32MinYear, Calendar.JANUARY, 1);
		m_datePicker.setMinDate(calendar.getTimeInMillis());
		calendar.set(m_s32MaxYear, Calendar.DECEMBER, 31);
		m_datePicker.setMaxDate(calendar.getTimeInMillis());
		m_datePicker.init(m_s32Year, m_s32Month, m_s32Day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int s32Year, int s32Month, int s32Day) {
				if (m_bVibrate) {
					view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				}
				if (m_bCloseOnSingleTapDay) {
					notifyDateSet();
					dismiss();
				}
			}
		});
		return new AlertDialog.Builder(getActivity()).setView(m_datePicker)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						notifyDateSet();
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
	}

	private void notifyDateSet() {
		m_s32Year = m_datePicker.getYear();
		m_s32Month = m_datePicker.getMonth();
		m_s32Day = m_datePicker.getDayOfMonth();
		if (m_listener != null) {
			m_listener.onDateSet(this, m_s32Year, m_s32Month, m_s32Day);
		}
	}
}
