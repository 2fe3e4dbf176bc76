/*
 * Feeds the side menu list from icon ids and titles supplied by the caller, one row per title.
 * getView checks each array's bounds separately, so a shorter icon array leaves the later rows
 * without an image instead of throwing.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratato.R;

public class AdapterLeftMenu extends BaseAdapter {

	private Context m_Context;
	private LayoutInflater m_inflater;
	private String[] mStrArrayTitles;
	private int[] 	 m_iconIds;
	
	public AdapterLeftMenu(Context context, int[] nIconIds, String[] strTitles) {
		this.m_Context = context;
		this.m_inflater = LayoutInflater.from(this.m_Context);
		// Both arrays are kept by reference, so changes the caller makes later show on the next
		// getView.
		m_iconIds = nIconIds;
		this.mStrArrayTitles = strTitles;
	}
	
	@Override
	public int getCount() {
		// The row count follows the titles only, not the icons.
		return mStrArrayTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The passed convertView is overwritten; a new row is inflated on every call.
		convertView = m_inflater.inflate(R.layout.item_slidemenu_menu,(ViewGroup) null);                                
        ImageView row_icon = (ImageView)convertView.findViewById(R.id.row_icon);  
        TextView  row_tv  = (TextView)  convertView.findViewById(R.id.row_title);  
        
        if (position < m_iconIds.length) {
        	row_icon.setImageResource(m_iconIds[position]);
        }
        
        // Given getCount, this holds for every position the list requests; it only matters for
        // direct calls with a larger position.
        if (position < mStrArrayTitles.length) {
        	row_tv.setText(mStrArrayTitles[position]);
        }
        
        return convertView;
	}

}
