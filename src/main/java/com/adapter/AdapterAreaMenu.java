/*
 * Supplies a fixed three-item menu in which each row is an icon from AreaCtrl and a label from the
 * AreaMenu string array at the same position, with a new row view inflated on every getView call.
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

import java.util.HashMap;
import java.util.Map;

public class AdapterAreaMenu extends BaseAdapter
{
	private LayoutInflater 				m_inflater;
	private Context 					m_Context;
	private String[]					m_arrayAreaMenu 				= null;
	
	public static Map<Integer, Integer> AreaCtrl;

	public AdapterAreaMenu(Context context)
	{
		m_Context 			= context;
		m_inflater 			= LayoutInflater.from(m_Context);
		// The AreaMenu array must hold at least three entries, since getView indexes it by
		// positions 0 to 2.
		m_arrayAreaMenu 		= m_Context.getResources().getStringArray(R.array.AreaMenu);
	}
	
	@Override
	public int getCount()
	{
		// getView reads the icon and label by position, so raising this count needs matching
		// AreaCtrl keys and AreaMenu entries.
		return 3;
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
		View view = m_inflater.inflate(R.layout.item_area_menu, null);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		
		ivIcon.setBackgroundResource(AreaCtrl.get(position).intValue());
		tvName.setText(m_arrayAreaMenu[position]);
		
		return view;
	}
	
	static
    {
        AreaCtrl = new HashMap<Integer, Integer>();
        
        AreaCtrl.put(0, R.drawable.area_refresh);
        AreaCtrl.put(1, R.drawable.area_add_area);
        AreaCtrl.put(2, R.drawable.area_add_area);
        AreaCtrl.put(3, R.drawable.area_show_list);
    }
}
