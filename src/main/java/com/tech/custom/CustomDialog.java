package com.tech.custom;

import android.app.Activity;
import android.content.Context;

import com.android.MaCustomDialog;

/**
 * 设置页面用的对话框, 与 MaCustomDialog 相同: 标题, 提示信息, 确定/取消按钮
 */
public class CustomDialog extends MaCustomDialog
{
	public CustomDialog(Context context)
	{
		super(context);
	}

	public static class Builder extends MaCustomDialog.Builder
	{
		public Builder(Activity activity)
		{
			super(activity);
		}

		@Override
		public CustomDialog create()
		{
			return build(new CustomDialog(m_context));
		}
	}
}
