/*
 * Binds device rows from a database cursor, showing the name, detail text, a status icon and a
 * selection mark. Column names come from the from array and view ids from the to array, both by
 * fixed position. The status icon is chosen from the online flag first and then from the arm
 * status.
 */
package com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.bratato.R;

public class AdapterSelectDevice extends SimpleCursorAdapter {
    
    private static final String TAG = "Eavs_CmsAdapter";
    private int m_layout;
    private LayoutInflater m_inflater;
    /**
     * Five column names, in order: name, online flag, selection flag, arm status, detail.
     */
    private String[] m_from;
    /**
     * Four view ids, in order: status image, name text, selection image, detail text.
     */
    private int[] m_to;
    
    public AdapterSelectDevice(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
        m_from = from;
        m_layout = layout;
        m_to = to;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        
        RelativeLayout layout = null;
        if (null == view)
        {
            layout = null;
        }
        else
        {
            // The row root is cast to RelativeLayout, so the item layout's root must be one.
            layout = (RelativeLayout) view;
        }
        // Every name in m_from must be a column of the cursor's query, because each index found
        // here is read without a check.
        int nameIndex = cursor.getColumnIndex(m_from[0]);
        int onlineIndex = cursor.getColumnIndex(m_from[1]);
        int selectIndex = cursor.getColumnIndex(m_from[2]);
        int armstatusIndex = cursor.getColumnIndex(m_from[3]);
        int detailIndex = cursor.getColumnIndex(m_from[4]);
        
        String strDeviceName = cursor.getString(nameIndex);
        int onLineStatus = cursor.getInt(onlineIndex);
        int deviceSelect = cursor.getInt(selectIndex);
        int ArmStatus = cursor.getInt(armstatusIndex);
        String detail = cursor.getString(detailIndex);
        
        ImageView online = (ImageView) layout.findViewById(m_to[0]);
        TextView deviceName = (TextView) layout.findViewById(m_to[1]);
        ImageView deviceSelectImg = (ImageView) layout.findViewById(m_to[2]);
        TextView detailText = (TextView) layout.findViewById(m_to[3]);
        
        deviceName.setText(strDeviceName);
        detailText.setText(detail);
        
        // Offline overrides the arm status; when online, arm status 2 shows device_arm, 1 shows
        // device_home_stay, and any other value shows device_online.
        if (onLineStatus == 1)
        {
        	if (ArmStatus == 2)
        	{
        		online.setBackgroundResource(R.drawable.device_arm);
        	}
        	else if (ArmStatus == 1)
        	{
        		online.setBackgroundResource(R.drawable.device_home_stay);
        	}
        	else
        	{
        		online.setBackgroundResource(R.drawable.device_online);
        	}
        }
        else
        {
            online.setBackgroundResource(R.drawable.device_not_online);
        }
        
        // Only a selection value of 1 shows device_select; 0 or any other value shows
        // device_not_select.
        if (deviceSelect == 1)
        {
        	deviceSelectImg.setBackgroundResource(R.drawable.device_select);
        }
        else
        {
        	deviceSelectImg.setBackgroundResource(R.drawable.device_not_select);
        }
    }
}
