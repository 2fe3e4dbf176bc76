package com.tech.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 页面内的弹出菜单: 装入一个布局, show()显示, dismiss()隐藏, 并通知监听
 */
public class PopupView extends LinearLayout
{
	private View m_view;
	private onStatusListener m_onStatusListener;

	public PopupView(Context context, int s32LayoutId)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		m_view = LayoutInflater.from(context).inflate(s32LayoutId, this, false);
		addView(m_view);
		setVisibility(View.GONE);
	}

	public View getView()
	{
		return m_view;
	}

	public boolean isShow()
	{
		return getVisibility() == View.VISIBLE;
	}

	public void show()
	{
		setVisibility(View.VISIBLE);
		if (m_onStatusListener != null)
		{
			m_onStatusListener.onShow();
		}
	}

	public void dismiss()
	{
		setVisibility(View.GONE);
		if (m_onStatusListener != null)
		{
			m_onStatusListener.onDismiss();
		}
	}

	public void setOnStatusListener(onStatusListener listener)
	{
		m_onStatusListener = listener;
	}

	public interface onStatusListener
	{
		public void onShow();

		public void onDismiss();
	}
}
