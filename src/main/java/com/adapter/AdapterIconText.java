/*
 * Fills a list or grid with rows that each show an icon and a text label, taken from resource
 * arrays or from arrays passed in. Position N pairs text N with icon N, and the row count follows
 * the text array, so the icon array must be at least as long. Each row layout is inflated once,
 * and its two views are cached in a tag holder so reused rows only get new content.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratato.R;

public class AdapterIconText extends BaseAdapter {

	private Context m_Context;
	private LayoutInflater m_inflater;
	private String[] m_strAreaText;
	private int[]    m_iconIds;
	
	public AdapterIconText(Context context, int texts, int iconId) {
		//初始化图标ID
		this.m_Context	= context;
		this.m_inflater = LayoutInflater.from(this.m_Context);
		this.m_strAreaText = m_Context.getResources().getStringArray(texts);
		
		// Each entry is read as a drawable resource ID, and an entry that isn't a resource gives
		// 0.
		final TypedArray provider = context.getResources().obtainTypedArray(iconId);
		m_iconIds = new int[provider.length()];
		for(int i = 0; i < provider.length(); i++) {
			m_iconIds[i] = provider.getResourceId(i, 0);
		}
		
		// Recycling returns the typed array once the IDs are copied out.
		provider.recycle();
	}
	
	public AdapterIconText(Context context, String[] texts, int[] iconIds)
	{
			//初始化图标ID
		this.m_Context	= context;
		this.m_inflater = LayoutInflater.from(this.m_Context);
		this.m_strAreaText = texts;
		if (iconIds != null) {
			// Cloning keeps later changes to the caller's array out of this adapter.
			this.m_iconIds = iconIds.clone();
		}
	}
	
	@Override
	public int getCount() {
		return m_strAreaText.length;
	}

	@Override
	public Object getItem(int position) {
		// The position itself serves as both the item and its ID.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public String getItemText(int position) {
		// A position past the text array gets a fixed label instead of an exception.
		if (position < m_strAreaText.length) {
			return m_strAreaText[position];
		} else {
			return "Device name";
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		ViewHolder holder;
		
		// A null convertView means there is no row to reuse, so a new one is inflated and tagged
		// with its holder.
		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.item_area, parent, false);
			holder = new ViewHolder();
			holder.icon  = (ImageView)convertView.findViewById(R.id.item_icon);
			holder.label = (TextView)convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.icon.setImageResource(m_iconIds[position]);
		holder.label.setText(m_strAreaText[position]);
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView icon;
		TextView label;
	}

}
