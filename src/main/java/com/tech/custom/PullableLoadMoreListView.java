package com.tech.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时通过 OnLoadListener.onLoad() 请求加载更多的ListView
 */
public class PullableLoadMoreListView extends ListView implements AbsListView.OnScrollListener
{
	/** 可以加载 */
	private static final int STATE_INIT = 0;
	/** 正在加载 */
	private static final int STATE_LOADING = 1;
	/** 已全部加载 */
	private static final int STATE_NO_MORE = 2;

	private int m_s32State = STATE_INIT;
	private OnLoadListener m_onLoadListener;

	public PullableLoadMoreListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener listener)
	{
		m_onLoadListener = listener;
	}

	public void changeState(int s32State)
	{
		m_s32State = s32State;
	}

	/** 本次加载完成, 可以继续加载 */
	public void finishLoading()
	{
		m_s32State = STATE_INIT;
	}

	/** 数据已全部加载, 不再请求 */
	public void finishAllLoading()
	{
		m_s32State = STATE_NO_MORE;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int s32ScrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int s32FirstVisibleItem, int s32VisibleItemCount, int s32TotalItemCount)
	{
		if (m_s32State == STATE_INIT && m_onLoadListener != null
				&& s32FirstVisibleItem + s32VisibleItemCount >= s32TotalItemCount)
		{
			m_s32State = STATE_LOADING;
			m_onLoadListener.onLoad(this);
		}
	}

	public interface OnLoadListener
	{
		public void onLoad(PullableLoadMoreListView listView);
	}
}
