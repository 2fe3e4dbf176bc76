/*
 * Offers the area types to choose from, showing each type's highlighted icon and its label from
 * the AreaText array. The first entry of both arrays is skipped, so row p displays entry p + 1.
 * The class also holds a shared static table that maps indexes to module selector drawables.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratato.R;

import java.util.HashMap;
import java.util.Map;

public class AdapterSmartAreaType extends BaseAdapter {
    
    private Context m_Context;
    private LayoutInflater m_inflater;
    private int[] m_iconIds;
    private String[] m_strAreaText;
    
	/**
	 * Maps keys 0 to 8 to selector drawables, with keys 6, 7 and 8 reusing the drawables of 0, 1
	 * and 2; being public and static, a single map is shared by every user.
	 */
	public static Map<Integer, Integer> moduleColor = new HashMap<Integer, Integer>();


	static {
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

	public AdapterSmartAreaType(Context context) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        
        // Labels for the area types, indexed like the icon array.
        this.m_strAreaText = m_Context.getResources().getStringArray(R.array.AreaText);
        
        // Icons come from the highlighted AreaIconSel set, which must have at least as many
        // entries as AreaText.
        TypedArray arAreaIconSel = context.getResources().obtainTypedArray(R.array.AreaIconSel);
		m_iconIds = new int[arAreaIconSel.length()];
		for (int j = 0; j < arAreaIconSel.length(); j++)
		{
			int id = arAreaIconSel.getResourceId(j, 0);
            m_iconIds[j] = id;
		}
		arAreaIconSel.recycle();
    }

	@Override
    public int getCount() {
        // the first area type is not offered
        return m_strAreaText.length - 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @SuppressLint("ViewHolder") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
      View view = m_inflater.inflate(R.layout.item_area, null);
      ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
      // Shifted by one to skip entry 0: with 5 labels there are 4 rows, and row 0 shows icon and
      // label 1.
      icon.setImageResource(m_iconIds[position + 1]);

      TextView text = (TextView) view.findViewById(R.id.item_name);
      text.setText(m_strAreaText[position + 1]);
      
      return view;
  }
}
