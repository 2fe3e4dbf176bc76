/*
 * Shows a fixed array of device names as one text row each; the count is the array length, and
 * both the item and the ID are the row position.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratato.R;

public class AdapterMyDeviceSearchFilter extends BaseAdapter
{

    private Context m_Context;
    private LayoutInflater m_inflater;

    /**
     * Assumed non-null, because getCount reads its length directly.
     */
    private String[] m_strDeviceNames;

    public AdapterMyDeviceSearchFilter(Context context, String[] strDeviceNames)
    {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_strDeviceNames = strDeviceNames;
    }

    @Override
    public int getCount()
    {
        return m_strDeviceNames.length;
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
        // Each call inflates a new row; convertView is not reused.
        View view = m_inflater.inflate(R.layout.item_my_device_name, null);

        TextView tvDeviceName = (TextView) view.findViewById(R.id.id_device_name);

        // If a position past the array end is ever requested, the bounds check leaves the name
        // empty instead of throwing.
        if (position < m_strDeviceNames.length)
        {
            tvDeviceName.setText(m_strDeviceNames[position]);
        }

        return view;
    }

}
