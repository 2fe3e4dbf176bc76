package com.android;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratato.R;

/**
 * 等待对话框: 转圈加一行提示文字
 */
public class LoadingDialog extends Dialog
{
	private TextView m_tvText;

	public LoadingDialog(Activity activity)
	{
		super(activity, R.style.loadingDialogStyle);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int s32Padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(s32Padding, s32Padding, s32Padding, s32Padding);
		layout.addView(new ProgressBar(activity));
		m_tvText = new TextView(activity);
		m_tvText.setPadding(s32Padding, 0, 0, 0);
		layout.addView(m_tvText);
		setContentView(layout);
	}

	public void setText(String strText)
	{
		m_tvText.setText(strText);
	}
}
