package com.view.calendarview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bratato.R;
import com.util.WheelUtil;
import com.view.calendarview.doim.CustomDate;

/*
 *    选择回放日期和通道的对话框
 */
public class CalendarDialog extends Dialog {
	private WheelUtil m_wheelUtil;
	private Spinner m_spCh;
	private onCallBackListener m_listener;

	public interface onCallBackListener {
		void onPositiveButton(CustomDate customDate, int s32Ch);
	}

	public CalendarDialog(Context context, int s32Chs) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null);
		m_wheelUtil = new WheelUtil(view);
		m_wheelUtil.initDateTimePicker();

		String[] strChs = new String[Math.max(s32Chs, 1)];
		for (int i = 0; i < strChs.length; i++) {
			strChs[i] = "CH" + (i + 1);
		}
		m_spCh = (Spinner) view.findViewById(R.id.sp_ch);
		m_spCh.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, strChs));

		view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_listener != null) {
					m_listener.onPositiveButton(new CustomDate(m_wheelUtil.getYear(), m_wheelUtil.getMonth(),
							m_wheelUtil.getDay()), m_spCh.getSelectedItemPosition());
				}
				dismiss();
			}
		});
		setContentView(view);
	}

	public void setOnCallBackListener(onCallBackListener listener) {
		m_listener = listener;
	}
}
