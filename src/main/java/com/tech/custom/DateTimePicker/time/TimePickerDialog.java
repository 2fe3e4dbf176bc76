package com.tech.custom.DateTimePicker.time;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.bratato.R;
import com.util.WheelUtil;

/*
 *    时间选择对话框 (时/分滚轮), 确定后把选中的时(0~23)/分回调给 OnTimeSetListener
 */
public class TimePickerDialog extends DialogFragment {
	private OnTimeSetListener m_listener;
	private int m_s32Hour;
	private int m_s32Minute;
	private WheelUtil m_wheelUtil;

	public interface OnTimeSetListener {
		void onTimeSet(RadialPickerLayout view, int s32HourOfDay, int s32Minute);
	}

	/**
	 * bIs24HourMode and bVibrate are ignored. The hour is always reported 0~23.
	 */
	public static TimePickerDialog newInstance(OnTimeSetListener listener, int s32Hour, int s32Minute,
			boolean bIs24HourMode, boolean bVibrate) {
		TimePickerDialog dialog = new TimePickerDialog();
		dialog.m_listener = listener;
		dialog.m_s32Hour = s32Hour;
		dialog.m_s32Minute = s32Minute;
		return dialog;
	}

	/** the wheels do not vibrate */
	public void setVibrate(boolean bVibrate) {
	}

	/** the wheels close on the OK button only */
	public void setCloseOnSingleTapMinute(boolean bClose) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("hour", m_s32Hour);
		outState.putInt("minute", m_s32Minute);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The newInstance values are the defaults, so a bundle without these keys keeps them.
			m_s32Hour = savedInstanceState.getInt("hour", m_s32Hour);
			m_s32Minute = savedInstanceState.getInt("minute", m_s32Minute);
		}
		// A recreated dialog has no listener from newInstance. The activity is used if it
		// implements OnTimeSetListener.
		if (m_listener == null && getActivity() instanceof OnTimeSetListener) {
			m_listener = (OnTimeSetListener) getActivity();
		}
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hour_minute, null);
		m_wheelUtil = new WheelUtil(view);
		m_wheelUtil.setCurrentHour(m_s32Hour);
		m_wheelUtil.setCurrentMinute(m_s32Minute);
		m_wheelUtil.initHourMinute();
		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_s32Hour = m_wheelUtil.gethours();
				m_s32Minute = m_wheelUtil.getmins();
				dismiss();
				if (m_listener != null) {
					// There is no RadialPickerLayout here, so listeners always receive null as the
					// view.
					m_listener.onTimeSet(null, m_s32Hour, m_s32Minute);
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
