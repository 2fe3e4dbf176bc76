/*
 * Lists scenes with an icon, a name and a selection marker, taking icons from the SceneIcon typed
 * array and fallback names from SceneTypeName. The scene type indexes both arrays and is clamped
 * to the last entry when it is too large. setSelectedDataChange moves the marker and redraws, and
 * clearData empties the caller's list in place and redraws.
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
import com.tech.struct.StructScene;

import java.util.List;

public class AdapterScene extends BaseAdapter
{

    private Context context;
    private LayoutInflater layoutInflater;
    private List<StructScene> list;
    /**
     * -1 means no row is selected, so no marker shows until setSelectedDataChange is called.
     */
    private int selectPos = -1;

    private int[] m_iconIds;
    private String[] m_arrayName;

    public AdapterScene(Context context, List<StructScene> list)
    {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(this.context);

        // The resource IDs are copied into a plain int array so the TypedArray can be recycled
        // right away. An entry that is not a resource resolves to 0.
        TypedArray arrTypeArray = this.context.getResources().obtainTypedArray(R.array.SceneIcon);
        m_iconIds = new int[arrTypeArray.length()];

        for (int i = 0; i < arrTypeArray.length(); i++)
        {
            m_iconIds[i] = arrTypeArray.getResourceId(i, 0);
        }

        arrTypeArray.recycle();

        m_arrayName = this.context.getResources().getStringArray(R.array.SceneTypeName);
    }

    public void clearData()
    {
        // This clears the same list object the caller passed in, so the caller's list is emptied
        // too.
        if (list != null)
            this.list.clear();
        notifyDataSetChanged();
    }

    public void setSelectedDataChange(int select)
    {
        this.selectPos = select;
        // Only the base notify is called to redraw; nothing else is recalculated.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        if (list != null)
            return list.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call, so the marker's visibility is set explicitly for
        // each row.
        View view = this.layoutInflater.inflate(R.layout.item_smart_device_with_action, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select);
        if (this.selectPos == position)
            ivSelect.setVisibility(View.VISIBLE);
        else
            ivSelect.setVisibility(View.GONE);

        StructScene s = list.get(position);
        int type = s.getScenceType();

        // A type at or past the array length uses the last icon: with five icons, type 7 shows
        // icon index 4.
        if (type < m_iconIds.length)
        {
            ivIcon.setImageResource(m_iconIds[type]);
        }
        else
        {
            ivIcon.setImageResource(m_iconIds[m_iconIds.length - 1]);
        }

        String name = s.getScenceName();
        // A stored name is used as is; only a null name falls back to the type's default name,
        // clamped the same way as the icon.
        if (name == null)
        {
            if (type < m_arrayName.length)
            {
                name = m_arrayName[type];
            }
            else
            {
                name = m_arrayName[m_arrayName.length - 1];
            }
        }
        tvName.setText(name);

        return view;
    }

}
