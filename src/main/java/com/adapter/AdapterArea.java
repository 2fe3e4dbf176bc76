/*
 * Binds cursor rows of areas into list items, showing each area's name and an icon chosen by its
 * type, with a highlighted icon for the one selected area. The constructor keeps the from column
 * names and to view ids in the order bindView reads them: from holds the area number, name and
 * type columns, and to holds the icon and name view ids. The selection is shared state: setSelect
 * fixes it from outside, and if it is still -1 when a row binds, that row's area becomes the
 * selected one.
 */
package com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.bratato.R;

import java.util.HashMap;
import java.util.Map;

public class AdapterArea extends SimpleCursorAdapter
{

 	private final String 				    TAG 						= "Smart_" + getClass().getSimpleName();
	private Context 					    m_Context;
	private LayoutInflater 				    mInflater;
	private boolean 					    m_bIsDelModle	 		   	= false;
	/**
	 * -1 means nothing chosen yet; bindView replaces it with the first area number it binds.
	 */
	private int 						    m_nSelect 					= -1;
	private String[]					    m_from						= null;
	private int							    m_layout					= 0;
	private int[]						    m_to						= null;
	
	/**
	 * Static maps shared by all instances, keyed by area type index 0 to 8, giving the normal and
	 * the selected icon drawables.
	 */
	public static Map<Integer, Integer> AreaType;
	public static Map<Integer, Integer> AreaTypeSel;

	public void setSelect(int nSelect)
	{
		m_nSelect = nSelect;
	}
	
	public int getSelect()
	{
		return m_nSelect;
	}

	public AdapterArea(Context context, int layout, Cursor c, String[] from, int[] to)
	{
		super(context, layout, c, from, to);
		m_Context 		= context;
		m_from 			= from;
		m_layout		= layout;
		m_to			= to;
	}

	@Override
	public void bindView(View v, Context context, Cursor c)
	{
		LinearLayout item;
		if(v == null)
		{
			item = (LinearLayout) mInflater.inflate(m_layout, null);
		}
		else
		{
			item = (LinearLayout) v;;
		}
		
		
		ImageView ivIcon 		= (ImageView)item.findViewById(m_to[0]);
		TextView tvName 		= (TextView) item.findViewById(m_to[1]);
		LinearLayout itemCheck  = (LinearLayout) item.findViewById(R.id.layout_item);
		int nIndex				= c.getColumnIndex(m_from[0]);
		int nAreaNo				= c.getInt(nIndex);
		// Example: with the selection at -1 and the first bound row holding area number 5, area 5
		// becomes selected and gets the highlighted icon.
		if(m_nSelect == -1) m_nSelect = nAreaNo;
		nIndex					= c.getColumnIndex(m_from[1]);
		String strName			= c.getString(nIndex);
		nIndex					= c.getColumnIndex(m_from[2]);
		int nAreaType			= c.getInt(nIndex);
		// The area type column is 1-based while the icon maps start at key 0, so type 3 looks up
		// key 2, the kitchen drawable; a type outside 1 to 9 finds no entry.
		ivIcon.setBackgroundResource(AreaType.get(nAreaType - 1));
		if(nAreaNo == m_nSelect)
		{
			ivIcon.setBackgroundResource(AreaTypeSel.get(nAreaType - 1));
		}
		tvName.setText(strName);

		return;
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
        
        AreaTypeSel = new HashMap<Integer, Integer>();
        
        AreaTypeSel.put(0, R.drawable.area_hall_sel);
        AreaTypeSel.put(1, R.drawable.area_room_sel);
        AreaTypeSel.put(2, R.drawable.area_kitchen_sel);
        AreaTypeSel.put(3, R.drawable.area_dining_sel);
        AreaTypeSel.put(4, R.drawable.area_garage_sel);
        AreaTypeSel.put(5, R.drawable.area_veranda_sel);
        AreaTypeSel.put(6, R.drawable.area_bathroom_sel);
        AreaTypeSel.put(7, R.drawable.area_balcony_sel);
        AreaTypeSel.put(8, R.drawable.area_book_sel);
    }
}
