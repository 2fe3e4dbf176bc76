/*
 * Shows a list of file names as one text row each, reading them from a list the caller owns.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratato.R;

import java.util.ArrayList;

public class AdapterReplay extends BaseAdapter
{

    private Context m_Context;
    private LayoutInflater m_inflater;

    /**
     * Kept by reference, so the caller's later additions or removals show after
     * notifyDataSetChanged. getCount reads its size, so it must not be null.
     */
    ArrayList<String> m_fileName = null;

    public AdapterReplay(Context context, ArrayList<String> fileName)
    {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);

        m_fileName = fileName;
    }

    @Override
    public int getCount()
    {
        return m_fileName.size();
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
        // A new row is inflated on every call, and both the item and the ID returned for a row are
        // just its position.
        View view = m_inflater.inflate(R.layout.item_replay, null);

        TextView nameView = (TextView) view.findViewById(R.id.tv_name);

        nameView.setText(m_fileName.get(position));

        return view;
    }

}
