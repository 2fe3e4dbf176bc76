/*
 * Binds cursor rows of devices into list items showing a name, a kind and a status icon. The from
 * columns are read as device type, name, kind and add status, and the to ids as name view, kind
 * view and icon view, so both arrays must keep that order.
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

import com.database.DeviceDefined;

public class AdapterCenterDevice extends SimpleCursorAdapter
{

 	private final String                    TAG 						= "Smart_" + getClass().getSimpleName();
	private LayoutInflater 				    mInflater;
	private String[]					    m_from						= null;
	private int							    m_layout					= 0;
	private int[]						    m_to						= null;
	
	public AdapterCenterDevice(Context context, int layout, Cursor c, String[] from, int[] to)
	{
		super(context, layout, c, from, to);
		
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
		
		TextView Name       = (TextView)item.findViewById(m_to[0]);
		TextView Kind       = (TextView)item.findViewById(m_to[1]);
		ImageView Image     = (ImageView)item.findViewById(m_to[2]);
		
		int nIndex				= c.getColumnIndex(m_from[0]);
		int nDeviceType			= c.getInt(nIndex);
		nIndex					= c.getColumnIndex(m_from[1]);
		String strName			= c.getString(nIndex);
		nIndex					= c.getColumnIndex(m_from[2]);
		String strKind			= c.getString(nIndex);
		nIndex					= c.getColumnIndex(m_from[3]);
		int AddStatus			= c.getInt(nIndex);
		
		// Type 101 takes its icon from the Media map whatever its add status is.
		if(nDeviceType == 101)
		{
		    Image.setBackgroundResource(DeviceDefined.Media.get(nDeviceType));
		}
		else
		{
		    // Add status 1 selects the on icon; any other value, 0 included, selects the off icon,
		    // and both are looked up by device type.
		    if(AddStatus == 1)
    		{
    		    Image.setBackgroundResource(DeviceDefined.DeviceOn.get(nDeviceType));
    		}
    		else
    		{
    		    Image.setBackgroundResource(DeviceDefined.DeviceOff.get(nDeviceType));
    		}
		}
		
		
        Name.setText(strName);
        Kind.setText(strKind);

		return;
	}
}
