/*
 * Builds a short menu list whose labels come from the ProbeMenu string array and whose icons come
 * from a map keyed by position. Each call creates a fresh row, and both the item and the ID are
 * simply the position.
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

public class AdapterProbeMenu extends BaseAdapter
{
    private Context m_Context;
    private LayoutInflater m_inflater;

    private String[] m_arrayName;
    /**
     * Public and per instance, with keys 0 to 2 holding icon drawables by row position.
     */
    public Map<Integer, Integer> m_mapIcon;

    public AdapterProbeMenu(Context context)
    {
        // initIcon runs before the context is stored, which works because it only fills the map
        // and needs no context.
        initIcon();

        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_arrayName = m_Context.getResources().getStringArray(R.array.ProbeMenu);
    }

    private void initIcon()
    {
        m_mapIcon = new HashMap<Integer, Integer>();
        m_mapIcon.put(0, R.drawable.area_refresh);
        m_mapIcon.put(1, R.drawable.area_add_area);
        m_mapIcon.put(2, R.drawable.area_show_list);
    }

    @Override
    public int getCount()
    {
        // The count follows the string array, but icons exist only for positions 0 to 2. The array
        // and the map must stay the same length for getView to find an icon for every row.
        return m_arrayName.length;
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

        ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);

        iconView.setBackgroundResource(m_mapIcon.get(position));
        nameView.setText(m_arrayName[position]);

        return view;
    }

}
