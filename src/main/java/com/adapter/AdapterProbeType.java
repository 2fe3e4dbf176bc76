/*
 * Lists probe types by pairing each name in the ProbeName string array with an icon from a static
 * map keyed by zero-based position. The map holds the same six drawables as AdapterProbe's map,
 * shifted down by one, so position 0 here matches type 1 there.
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

public class AdapterProbeType extends BaseAdapter
{

    private Context m_Context;
    private LayoutInflater m_inflater;

    private String[] m_strName;
    /**
     * Static and shared by all instances. getView indexes it by row position, so the ProbeName
     * array should have no more than these six entries.
     */
    public static Map<Integer, Integer> m_mapType = new HashMap<Integer, Integer>();
    static
    {
        // 初始化资源图片的map即键值对
        m_mapType.put(0, R.drawable.probe_door);
        m_mapType.put(1, R.drawable.probe_body);
        m_mapType.put(2, R.drawable.probe_gas);
        m_mapType.put(3, R.drawable.probe_ray);
        m_mapType.put(4, R.drawable.probe_smoke);
        m_mapType.put(5, R.drawable.probe_remote);
    }

    public AdapterProbeType(Context context)
    {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_strName = m_Context.getResources().getStringArray(R.array.ProbeName);
    }

    @Override
    public int getCount()
    {
        return m_strName.length;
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
        // A new row is inflated on every call; convertView is not reused.
        View view = m_inflater.inflate(R.layout.item_area, null);

        ImageView image = (ImageView) view.findViewById(R.id.item_icon);

        // The position doubles as the map key, e.g. row 3 takes probe_ray.
        image.setImageResource(m_mapType.get(position));

        TextView textView = (TextView) view.findViewById(R.id.item_name);

        textView.setText(m_strName[position]);

        return view;
    }
}
