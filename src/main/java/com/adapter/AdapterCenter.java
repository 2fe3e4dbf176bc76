/*
 * Shows four fixed centre entries as icons, swapping in the highlighted drawable for the selected
 * position. The two icon maps are built per instance in the constructor and keyed 0 to 3 to match
 * getCount. setSelect only changes which position is highlighted; the selection is read in
 * getView, so the change appears on the next redraw of the rows.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratato.R;

import java.util.HashMap;
import java.util.Map;

public class AdapterCenter extends BaseAdapter
{
	private LayoutInflater 				        m_inflater;
	private Context 					        m_Context;
	/**
	 * Defaults to 0, so the first entry is highlighted until setSelect is called.
	 */
	private int							        m_nSelect								= 0;
	
	public Map<Integer, Integer> 		        safetyStatus;
	public Map<Integer, Integer> 		        safetySelect;

	
	public void setSelect(int nSelect)
	{
		m_nSelect = nSelect;
	}

	public AdapterCenter(Context context)
	{
		m_Context 			= context;

		m_inflater			= LayoutInflater.from(m_Context);
		
		safetyStatus		= new HashMap<Integer, Integer>();
		safetySelect        = new HashMap<Integer, Integer>();
		
		
		safetyStatus.put(0, R.drawable.center_light);
		safetyStatus.put(1, R.drawable.center_remote);
		safetyStatus.put(2, R.drawable.center_switch);
		safetyStatus.put(3, R.drawable.center_video);
		
		safetySelect.put(0, R.drawable.center_light_sel);
		safetySelect.put(1, R.drawable.center_remote_sel);
		safetySelect.put(2, R.drawable.center_switch_sel);
		safetySelect.put(3, R.drawable.center_video_sel);
	}

	@Override
	public int getCount()
	{
		return 4;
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
		
		View view = m_inflater.inflate(R.layout.item_common_v, null);
       
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		ivIcon.setBackgroundResource(safetyStatus.get(position));
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		tvName.setTextColor(m_Context.getResources().getColor(R.color.index_safety_text));
		// The name label is hidden, so only the icon shows; the per-position text set below stays
		// on the view but is not visible.
		tvName.setVisibility(View.GONE);
		if(position == 0)
			tvName.setText("\ufffd\u01b9\ufffd\ufffd\ufffd");
		else if(position == 1)
			tvName.setText("\u04a3\ufffd\ufffd\ufffd\ufffd");
		else if(position == 2)
			tvName.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		else if(position == 3)
			tvName.setText("\ufffd\ufffd\u01b5\ufffd\ufffd");
		
		LinearLayout item_check					= (LinearLayout) view.findViewById(R.id.layout_item);
		// Replaces the normal icon set above; for example, with m_nSelect at 2 only row 2 shows
		// its _sel drawable.
		if(m_nSelect == position)
		{
			ivIcon.setBackgroundResource(safetySelect.get(position));
		}

		return view;
	}
}
