package com.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.R;

/**
 * 自定义对话框: 标题, 提示信息或自定义视图或列表, 确定/取消按钮.
 * 按钮不会自动关闭对话框, 由监听里调用 dismiss()/cancel()
 */
public class MaCustomDialog extends Dialog
{
	public MaCustomDialog(Context context)
	{
		super(context, R.style.DialogBase);
	}

	public static class Builder
	{
		protected Context m_context;
		private String m_strTitle;
		private String m_strMessage;
		private View m_viewContent;
		private String[] m_arrayItems;
		private DialogInterface.OnClickListener m_itemsListener;
		private String m_strPositive;
		private DialogInterface.OnClickListener m_positiveListener;
		private String m_strNegative;
		private DialogInterface.OnClickListener m_negativeListener;

		public Builder(Context context)
		{
			m_context = context;
		}

		public Builder setTitle(int s32TitleId)
		{
			return setTitle(m_context.getString(s32TitleId));
		}

		public Builder setTitle(String strTitle)
		{
			m_strTitle = strTitle;
			return this;
		}

		public Builder setMessage(int s32MessageId)
		{
			return setMessage(m_context.getString(s32MessageId));
		}

		public Builder setMessage(String strMessage)
		{
			m_strMessage = strMessage;
			return this;
		}

		public Builder setView(View view)
		{
			m_viewContent = view;
			return this;
		}

		public Builder setItems(String[] arrayItems, DialogInterface.OnClickListener listener)
		{
			m_arrayItems = arrayItems;
			m_itemsListener = listener;
			return this;
		}

		public Builder setPositiveButton(int s32TextId, DialogInterface.OnClickListener listener)
		{
			return setPositiveButton(m_context.getString(s32TextId), listener);
		}

		public Builder setPositiveButton(String strText, DialogInterface.OnClickListener listener)
		{
			m_strPositive = strText;
			m_positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int s32TextId, DialogInterface.OnClickListener listener)
		{
			return setNegativeButton(m_context.getString(s32TextId), listener);
		}

		public Builder setNegativeButton(String strText, DialogInterface.OnClickListener listener)
		{
			m_strNegative = strText;
			m_negativeListener = listener;
			return this;
		}

		public MaCustomDialog create()
		{
			return build(new MaCustomDialog(m_context));
		}

		/** 把标题, 信息, 视图, 列表和按钮装进对话框 */
		protected <D extends MaCustomDialog> D build(final D dialog)
		{
			int s32Padding = (int) (12 * m_context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(m_context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(s32Padding, s32Padding, s32Padding, s32Padding);

			if (m_strTitle != null)
			{
				TextView tvTitle = new TextView(m_context);
				tvTitle.setId(android.R.id.title);
				tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
				tvTitle.setTextSize(18);
				tvTitle.setPadding(0, 0, 0, s32Padding);
				tvTitle.setText(m_strTitle);
				layout.addView(tvTitle);
			}
			if (m_strMessage != null)
			{
				TextView tvMessage = new TextView(m_context);
				tvMessage.setId(android.R.id.message);
				tvMessage.setPadding(0, 0, 0, s32Padding);
				tvMessage.setText(m_strMessage);
				layout.addView(tvMessage);
			}
			if (m_viewContent != null)
			{
				layout.addView(m_viewContent);
			}
			if (m_arrayItems != null)
			{
				ListView lvItems = new ListView(m_context);
				lvItems.setId(android.R.id.list);
				lvItems.setAdapter(new ArrayAdapter<String>(m_context, android.R.layout.simple_list_item_1, m_arrayItems));
				lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						m_itemsListener.onClick(dialog, position);
						dialog.dismiss();
					}
				});
				layout.addView(lvItems);
			}
			if (m_strPositive != null || m_strNegative != null)
			{
				LinearLayout layoutButtons = new LinearLayout(m_context);
				layoutButtons.setOrientation(LinearLayout.HORIZONTAL);
				if (m_strPositive != null)
				{
					addButton(layoutButtons, dialog, android.R.id.button1, m_strPositive,
							m_positiveListener, DialogInterface.BUTTON_POSITIVE);
				}
				if (m_strNegative != null)
				{
					addButton(layoutButtons, dialog, android.R.id.button2, m_strNegative,
							m_negativeListener, DialogInterface.BUTTON_NEGATIVE);
				}
				layout.addView(layoutButtons);
			}
			dialog.setContentView(layout);
			return dialog;
		}

		private void addButton(LinearLayout layoutButtons, final Dialog dialog, int s32Id, String strText,
				final DialogInterface.OnClickListener listener, final int s32Which)
		{
			Button btn = new Button(m_context);
			btn.setId(s32Id);
			btn.setText(strText);
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onClick(dialog, s32Which);
				}
			});
			layoutButtons.addView(btn, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
