/*
 * Lists numbered channel tiles, one for each channel in the count given to the constructor, and
 * highlights one selected tile.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratato.R;

@SuppressLint("ViewHolder")
public class AdapterVideo extends BaseAdapter { 
	private Context m_Context;
	private int m_s32Ch;
	/**
	 * Zero-based index of the highlighted tile; defaults to the first.
	 */
	private int m_nSelect = 0;
	
	private LayoutInflater m_Inflater;



	/**
	 * Does not redraw by itself; notifyDataSetChanged must follow for the new selection to show.
	 */
	public void setSelect(int nSelect) {
		this.m_nSelect = nSelect;
	}

	public AdapterVideo(Context context, int s32Ch){
		m_Context = context;
		m_Inflater = LayoutInflater.from(m_Context);
		m_s32Ch = s32Ch;
	}
	
	@Override
	public int getCount() {
		return m_s32Ch;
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
		View v = m_Inflater.inflate(R.layout.item_video, null);
		TextView tvName = (TextView)v.findViewById(R.id.item_name);
		// Labels are one-based: position 0 shows CH 1.
		tvName.setText("CH " + (position+1));
		ImageView ivItem = (ImageView) v.findViewById(R.id.item_icon);

		// The selected tile gets a fixed selected background, and every other tile gets the
		// selector drawable.
		if (position == m_nSelect) {
			ivItem.setBackgroundResource(R.drawable.video_page_sel);
		} else {
			ivItem.setBackgroundResource(R.drawable.video_page_selector);
		}
		
		return v;
	}
}
