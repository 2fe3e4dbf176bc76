/*
 * Lists areas, each with a name and a type icon, and tracks one selected position whose row uses
 * the highlighted icon set. setPos moves the selection and redraws. getCurrentAreaNo reads the
 * area number at that position, and getAreaListPos maps an area number back to a position. The row
 * count is cached in m_size and refreshed only by this class's notifyDataSetChanged.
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
import com.tech.struct.StructArea;

import java.util.List;

public class AdapterSmartArea extends BaseAdapter {
    
    private Context m_Context;
    private LayoutInflater m_inflater;
    private List<StructArea> m_listArea;
    /**
     * Highlighted icons, indexed by area type, used for the selected row.
     */
    private int[] m_iconSelIds;
    /**
     * Plain icons, indexed by area type, used for every other row.
     */
    private int[] m_iconIds;
    /**
     * Selected row position; starts at the first row.
     */
    private int m_s32AreaPos = 0;
    private int m_size;
    
    public AdapterSmartArea(Context context, List<StructArea> listArea) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_listArea = listArea;
		TypedArray ar = context.getResources().obtainTypedArray(R.array.AreaIconSel);
		m_iconSelIds = new int[ar.length()];
		for (int j = 0; j < ar.length(); j++)
		{
			int id = ar.getResourceId(j, 0);
			m_iconSelIds[j] = id;
		}
		ar.recycle();
		
		TypedArray arIcon = context.getResources().obtainTypedArray(R.array.AreaIcon);
		m_iconIds = new int[arIcon.length()];
		for (int j = 0; j < arIcon.length(); j++)
		{
			int id = arIcon.getResourceId(j, 0);
            m_iconIds[j] = id;
		}
		arIcon.recycle();
		
	    if (null == m_listArea)
	     {
	         m_size = 0;
	     }
	     else
	     {
	          m_size = m_listArea.size();
	     }
    }
    
    /**
     * Linear search that returns the position of the first area whose number equals areano,
     * skipping null entries, or -1 when the list is null, empty or has no match; for areas
     * numbered 3, 7 and 9, areano 7 gives 1.
     */
    public int getAreaListPos(int areano)
	{
    	int pos = -1;
    	
    	if (m_listArea != null)
    	{
    		if (m_listArea.size() > 0)
    		{
    	    	for (int i = 0; i < m_listArea.size(); i++)
    			{
    	    		if (m_listArea.get(i) != null)
    	    		{
    	    			if (m_listArea.get(i).getAreaNo() == areano)
    		    		{
    		    			pos = i;
    		    			
    		    			break;
    		    		}
    	    		}
    			}
    		}
    	}
    	
		return pos;
	}
    
    /**
     * Calls the base notify directly, so the list redraws with the new highlight but m_size is not
     * recounted.
     */
    public void setPos(int pos) {
        m_s32AreaPos = pos;
        super.notifyDataSetChanged();
    }
    
    public int getCurrentAreaNo() {
        
        int areaNo = -1;
		// Returns -1 when the list is null or empty, or when the stored position is past its end,
		// for example after areas were removed.
		if (m_listArea != null && m_listArea.size() != 0 && m_s32AreaPos < m_listArea.size())
        {
			areaNo = m_listArea.get(m_s32AreaPos).getAreaNo();
        }
        return areaNo;
    }

    @Override
    public int getCount() {
        return m_size;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        return (position < m_listArea.size()) ? m_listArea.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = m_inflater.inflate(R.layout.item_area, null);
        TextView text = (TextView) view.findViewById(R.id.item_name);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.item_icon);
        text.setText(m_listArea.get(position).getName());
		if (position == m_s32AreaPos)
		{
			// The area type indexes both icon arrays without a bounds check, so every type must be
			// below both arrays' lengths.
			imgIcon.setImageResource(m_iconSelIds[m_listArea.get(position).getType()]);
		}
		else
		{
			imgIcon.setImageResource(m_iconIds[m_listArea.get(position).getType()]);
		}
        return view;
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Recounts before notifying; unlike the constructor, this needs a non-null list.
        m_size = m_listArea.size();
        super.notifyDataSetChanged();
    }
}
