/*
 * Binds cursor rows to probe list items, showing an icon chosen by the row's type number along
 * with the row's name. The from and to arrays are read by index: from[0] names the type column and
 * from[1] the name column, while to[0] is the ImageView and to[1] the TextView. Callers must
 * therefore pass them in that order.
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

public class AdapterProbe extends SimpleCursorAdapter
{
    private final String TAG = "Smart_" + this.getClass().getSimpleName();

    private String[] m_from;
    private int m_layout;
    private int[] m_to;
    private LayoutInflater mInflater;
    private AdapterListener m_listener;
    /**
     * Static and shared by all instances: type numbers 1 to 6 map to probe drawables, and the
     * range check in bindView keeps lookups to these keys.
     */
    public static Map<Integer, Integer> m_mapType = new HashMap<Integer, Integer>();
    static
    {
        // 初始化资源图片的map即键值对
        m_mapType.put(1, R.drawable.probe_door);
        m_mapType.put(2, R.drawable.probe_body);
        m_mapType.put(3, R.drawable.probe_gas);
        m_mapType.put(4, R.drawable.probe_ray);
        m_mapType.put(5, R.drawable.probe_smoke);
        m_mapType.put(6, R.drawable.probe_remote);
    }

    public AdapterProbe(Context context, int layout, Cursor c, String[] from, int[] to)
    {
        super(context, layout, c, from, to);
        m_from = from;
        m_layout = layout;
        m_to = to;
    }

    public void setListener(AdapterListener mListener)
    {
        m_listener = mListener;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        LinearLayout linearLayout;
        // When the view is null, a row is inflated from m_layout; otherwise the given view is
        // used, so its root must be a LinearLayout.
        if (null == view)
        {
            linearLayout = (LinearLayout) mInflater.inflate(m_layout, null);
        }
        else
        {
            linearLayout = (LinearLayout) view;
        }
        // Column indexes are looked up on every bind, so the cursor must contain both columns
        // named in m_from.
        int mainType = cursor.getInt(cursor.getColumnIndex(m_from[0]));
        String name = cursor.getString(cursor.getColumnIndex(m_from[1]));
        TextView typeName = (TextView) linearLayout.findViewById(m_to[1]);
        // For types outside 1 to 6, setImageResource is skipped and the row keeps whatever image
        // it already had; type 0, for example, keeps the layout's default or a recycled row's
        // icon.
        ImageView image = (ImageView) linearLayout.findViewById(m_to[0]);
        // 根据项的mainType找到资源文件的id号并在相应的图片控件中显示

        if (mainType > 0 && mainType <= 6)
            image.setImageResource(m_mapType.get(mainType));
        typeName.setText(name);
    }

}
