package com.tech.custom.DateTimePicker.date;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.bratato.R;
import com.util.WheelUtil;

/*
 *    日期选择对话框 (年/月/日滚轮), 确定后把选中的年/月(0~11)/日回调给 OnDateSetListener
 */
public class DatePickerDialog extends DialogFragment {
	private OnDateSetListener m_listener;
	private int m_s32Year;
	private int m_s32Month;
	private int m_s32Day;
	private int m_s32MinYear = 1900;
	private int m_s32MaxYear = 2100;
	private WheelUtil m_wheelUtil;

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog dialog, int s32Year, int s32MonthOfYear, int s32DayOfMonth);
	}

	/**
	 * bVibrate is ignored.
	 */
	public static DatePickerDialog newInstance(OnDateSetListener listener, int s32Year, int s32Month, int s32Day,
			boolean bVibrate) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.m_listener = listener;
		dialog.m_s32Year = s32Year;
		dialog.m_s32Month = s32Month;
		dialog.m_s32Day = s32Day;
		return dialog;
	}

	/** the wheels do not vibrate */
	public void setVibrate(boolean bVibrate) {
	}

	public void setYearRange(int s32MinYear, int s32MaxYear) {
		m_s32MinYear = s32MinYear;
		m_s32MaxYear = s32MaxYear;
	}

	/** the wheels close on the OK button only */
	public void setCloseOnSingleTapDay(boolean bClose) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreateDialog reads this array back by index, so the order of the five values must
		// match there.
		outState.putIntArray("date", new int[] { m_s32Year, m_s32Month, m_s32Day, m_s32MinYear, m_s32MaxYear });
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int[] as32Date = savedInstanceState == null ? null : savedInstanceState.getIntArray("date");
		if (as32Date != null) {
			m_s32Year = as32Date[0];
			m_s32Month = as32Date[1];
			m_s32Day = as32Date[2];
			m_s32MinYear = as32Date[3];
			m_s32MaxYear = as32Date[4];
		}
		// A dialog the framework recreates does not go through newInstance, so m_listener is null.
		// The activity is used if it implements the listener.
		if (m_listener == null && getActivity() instanceof OnDateSetListener) {
			m_listener = (OnDateSetListener) getActivity();
		}
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_time, null);
		m_wheelUtil = new WheelUtil(view);
		// Only the year is clamped into the range. With the default range, 1850 opens at 1900.
		m_wheelUtil.initDateTimePicker(Math.max(m_s32MinYear, Math.min(m_s32MaxYear, m_s32Year)), m_s32Month, m_s32Day);
		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_s32Year = Math.max(m_s32MinYear, Math.min(m_s32MaxYear, m_wheelUtil.getYear()));
				// The wheel's month is 1-based and the listener gets 0~11, so March (3) is
				// reported as 2.
				m_s32Month = m_wheelUtil.getMonth() - 1;
				m_s32Day = m_wheelUtil.getDay();
				// The dialog is dismissed before the callback, so the listener sees it already
				// closing.
				dismiss();
				if (m_listener != null) {
					m_listener.onDateSet(DatePickerDialog.this, m_s32Year, m_s32Month, m_s32Day);
				}
			}
		});
		view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Dialog dialog = new Dialog(getActivity(), R.style.myDialogTheme);
		dialog.setContentView(view);
		return dialog;
	}
}
