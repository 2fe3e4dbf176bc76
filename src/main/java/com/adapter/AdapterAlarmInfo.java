/*
 * Lists alarm events, each row with a title of name and user, a zone line, a content text resolved
 * from the event's code, and a 1-based number. Rows are recycled through a tag-held view cache.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.database.AlarmDefined;
import com.bratato.R;
import com.tech.struct.StructAlarmInfo;

import java.util.List;

public class AdapterAlarmInfo extends BaseAdapter
{
	private Context m_Context;
	/**
	 * Item count taken once in the constructor and never refreshed, so later changes to the list
	 * do not change the row count.
	 */
	private int size;
	private LayoutInflater m_inflater;
	private List<StructAlarmInfo> mAlarmInfoList;
	
	public AdapterAlarmInfo(Context context, List<StructAlarmInfo> info)
	{
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		mAlarmInfoList = info;
		if (mAlarmInfoList == null)
		{
			size = 0;
		}
		else
		{
			size = mAlarmInfoList.size();
		}
	}
	
	@Override
	public int getCount()
	{
		return size;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewCache viewCache;
		if (convertView == null)
		{
			convertView = m_inflater.inflate(
					R.layout.item_alarm_info, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		}
		else
		{
			viewCache = (ViewCache) convertView.getTag();
		}
		final TextView tvTitle = viewCache.getTitleView();
		String name = mAlarmInfoList.get(position).getAlarmName();
		String userId = mAlarmInfoList.get(position).getUserId();
		// A null or empty user id or name each falls back to "admin"; name "Door" with an empty
		// user id shows "Door(admin)".
		if (userId == null || userId.equals(""))
		{
			userId = "admin";
		}
		if (name == null || name.equals(""))
		{
			name = "admin";
		}
		tvTitle.setText(name + "(" + userId + ")");
		
		final TextView tvZone = viewCache.getZoneView();
		tvZone.setText(m_Context.getString(R.string.alarm_zone) + "(" + mAlarmInfoList.get(position).getZone() + ")");
		
		final TextView tvContent = viewCache.getContentView();
		String cid = mAlarmInfoList.get(position).getCid();
		int resId;
		try
		{
			// The event code is looked up in the AlarmDefined.ALARM table to get a string
			// resource.
			resId = AlarmDefined.ALARM.get(cid);			
		}
		catch (Exception e)
		{			
			// Any exception from the lookup, including one from converting its result to int,
			// shows the alarm_wrong text instead.
			e.printStackTrace();
			resId = R.string.alarm_wrong;
		} 
		tvContent.setText(m_Context.getString(resId));

		final TextView tvNum = viewCache.getNumView();
		// Numbers are 1-based, so position 0 shows 1.
		tvNum.setText(String.valueOf(position + 1));
		return convertView;
	}
	
	/**
	 * Keeps one row's four text views, each found by id on first request.
	 */
	public class ViewCache
	{
		private View baseView;
		private TextView titleView, contentView, zoneView, numView;
		
		public ViewCache(View baseView)
		{
			this.baseView = baseView;
		}

		public TextView getTitleView()
		{
			if (titleView == null)
			{
				titleView = (TextView) baseView.findViewById(R.id.tv_title);
			}
			return titleView;
		}
		
		public TextView getZoneView()
		{
			if (zoneView == null)
			{
				zoneView = (TextView) baseView.findViewById(R.id.tv_zone);
			}
			return zoneView;
		}
		
		public TextView getContentView()
		{
			if (contentView == null)
			{
				contentView = (TextView) baseView.findViewById(R.id.tv_content);
			}
			return contentView;
		}
		
		public TextView getNumView()
		{
			if (numView == null)
			{
				numView = (TextView) baseView.findViewById(R.id.tv_num);
			}
			return numView;
		}
	}
}
