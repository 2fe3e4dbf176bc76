package com.view.calendarview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.view.calendarview.doim.CustomDate;

/*
 *    选择回放日期和通道的对话框
 */
public class CalendarDialog extends Dialog {
	private DatePicker m_datePicker;
	private Spinner m_spCh;
	private onCallBackListener m_listener;

	public interface onCallBackListener {
		void onPositiveButton(CustomDate customDate, int s32Ch);
	}

	public CalendarDialog(Context context, int s32Chs) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		m_datePicker = new DatePicker(context);
		layout.addView(m_datePicker);

		String[] strChs = new String[Math.max(s32Chs, 1)];
		for (int i = 0; i < strChs.length; i++) {
			strChs[i] = "CH" + (i + 1);
		}
		m_spCh = new Spinner(context);
		m_spCh.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, strChs));
		layout.addView(m_spCh);

		LinearLayout layoutBtn = new LinearLayout(context);
		Button btnCancel = new Button(context);
		btnCancel.setText(android.R.string.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button btnOk = new Button(context);
		btnOk.setText(android.R.string.ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_listener != null) {
					m_listener.onPositiveButton(new CustomDate(m_datePicker.getYear(), m_datePicker.getMonth() + 1,
							m_datePicker.getDayOfMonth()), m_spCh.getSelectedItemPosition());
				}
				dismiss();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		layoutBtn.addView(btnCancel, lp);
		layoutBtn.addView(btnOk, new LinearLayout.LayoutParams(lp));
		layout.addView(layoutBtn);
		setContentView(layout);
	}

	public void setOnCallBackListener(onCallBackListener listener) {
		m_listener = listener;
	}
}
