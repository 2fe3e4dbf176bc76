/*
 * Lists nine area types for picking. Each row shows the type's icon over a coloured background
 * selector, plus the name at the same index of the AreaName string array. The position doubles as
 * the area type index, since getItem and getItemId return it unchanged and both static maps are
 * keyed 0 to 8.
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

public class AdapterAreaType extends BaseAdapter
{
	private LayoutInflater 				    m_inflater;
	private Context 					    m_Context;
	private String[] 					    m_strAreaName							    = null;
	
	
	public static Map<Integer, Integer> AreaType;
	public static Map<Integer, Integer> moduleColor;

	public AdapterAreaType(Context context)
	{
		m_Context 			= context;
		m_inflater 			= LayoutInflater.from(m_Context);
		m_strAreaName 		= m_Context.getResources().getStringArray(R.array.AreaName);
	}
	
	@Override
	public int getCount()
	{
		// Nine matches keys 0 to 8 in both maps, and the AreaName array must hold nine entries
		// too, since getView indexes all three by position.
		return 9;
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
		View view = m_inflater.inflate(R.layout.item_area, null);
        
		ImageView iv_icon = (ImageView) view.findViewById(R.id.item_icon);
		// The icon goes in as the image and the selector as the background, so the colour shows
		// behind the icon.
		iv_icon.setImageResource(AreaType.get(position));
		iv_icon.setBackgroundResource(moduleColor.get(position));
		
		TextView item_name  = (TextView) view.findViewById(R.id.item_name);

		item_name.setText(m_strAreaName[position]);

		return view;
	}
	
	static
    {
        AreaType = new HashMap<Integer, Integer>();
        
        AreaType.put(0, R.drawable.area_hall);
        AreaType.put(1, R.drawable.area_room);
        AreaType.put(2, R.drawable.area_kitchen);
        AreaType.put(3, R.drawable.area_dining);
        AreaType.put(4, R.drawable.area_garage);
        AreaType.put(5, R.drawable.area_veranda);
        AreaType.put(6, R.drawable.area_bathroom);
        AreaType.put(7, R.drawable.area_balcony);
        AreaType.put(8, R.drawable.area_book);
        
        // Backgrounds cycle through six selectors: positions 6, 7 and 8 reuse those of positions
        // 0, 1 and 2.
        moduleColor = new HashMap<Integer, Integer>();
        
        moduleColor.put(0, R.drawable.index_module_area_selector);
        moduleColor.put(1, R.drawable.index_module_center_selector);
        moduleColor.put(2, R.drawable.index_module_scene_selector);
        moduleColor.put(3, R.drawable.index_module_timer_selector);
        moduleColor.put(4, R.drawable.index_module_setting_selector);
        moduleColor.put(5, R.drawable.index_module_help_selector);
        moduleColor.put(6, R.drawable.index_module_area_selector);
        moduleColor.put(7, R.drawable.index_module_center_selector);
        moduleColor.put(8, R.drawable.index_module_scene_selector);
    }
}
