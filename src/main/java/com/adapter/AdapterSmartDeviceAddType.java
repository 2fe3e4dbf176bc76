/*
 * Shows a chooser list whose labels and icons come from resource arrays picked by the caller, one
 * row per label, with the icon at the same index. Passing different array ids lets the same
 * adapter serve different selection lists.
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

public class AdapterSmartDeviceAddType extends BaseAdapter {
    
    private Context m_Context;
    private LayoutInflater m_inflater;
    private int[] m_iconIds;
    private String[] m_strAreaText;
    
    /**
     * strResId must name a string array, and iconResId a typed array of drawables with at least as
     * many entries as there are labels.
     */
    public AdapterSmartDeviceAddType(Context context, int strResId, int iconResId) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        
        m_strAreaText = m_Context.getResources().getStringArray(strResId);
        
        TypedArray arAreaIconSel = context.getResources().obtainTypedArray(iconResId);
		m_iconIds = new int[arAreaIconSel.length()];
		// Entries that are not resources resolve to 0.
		for (int j = 0; j < arAreaIconSel.length(); j++)
		{
			int id = arAreaIconSel.getResourceId(j, 0);
            m_iconIds[j] = id;
		}
		arAreaIconSel.recycle();
    }

    @Override
    public int getCount() {
        // The label array alone sets the row count; icons beyond its length are never shown.
        return m_strAreaText.length;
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
        
      View view = m_inflater.inflate(R.layout.item_area, null);
      ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
      icon.setImageResource(m_iconIds[position]);

      TextView text = (TextView) view.findViewById(R.id.item_name);
      text.setText(m_strAreaText[position]);
      
      return view;
  }
}
