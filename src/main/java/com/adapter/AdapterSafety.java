/*
 * Draws a fixed set of four security-mode buttons, each with an icon and a label, and highlights
 * the one whose index equals the selected position. Two static maps keyed 0 to 3 supply the normal
 * and the highlighted icon drawables. setSelect only stores the index, so callers must also call
 * notifyDataSetChanged for the list to redraw.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratato.R;

import java.util.HashMap;
import java.util.Map;

public class AdapterSafety extends BaseAdapter
{

    private Context m_Context;
    private LayoutInflater m_inflater;
    /**
     * Index of the highlighted button. It starts at 0, so the first button is highlighted before
     * setSelect is ever called, and a value outside 0 to 3 highlights none.
     */
    private int m_nSelect = 0;

    public static Map<Integer, Integer> safetyStatus = new HashMap<Integer, Integer>();
    static
    {
        safetyStatus.put(0, R.drawable.safety_leave_defense_selector);
        safetyStatus.put(1, R.drawable.safety_home_defense_selector);
        safetyStatus.put(2, R.drawable.safety_exit_defense_selector);
        safetyStatus.put(3, R.drawable.safety_clear_alarm_selector);
    }

    /**
     * Highlight icons used only for the selected row, replacing the normal icon taken from
     * safetyStatus.
     */
    public static Map<Integer, Integer> safetySelect = new HashMap<Integer, Integer>();
    static
    {

        safetySelect.put(0, R.drawable.index_safety_defense_sel);
        safetySelect.put(1, R.drawable.index_safety_stay_sel);
        safetySelect.put(2, R.drawable.index_safety_cancel_sel);
        safetySelect.put(3, R.drawable.index_safety_clear_sel);
    }

    public AdapterSafety(Context context)
    {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
    }

    public void setSelect(int selected)
    {
        m_nSelect = selected;
    }

    @Override
    public int getCount()
    {
        // Fixed at four to match keys 0 to 3 in both icon maps.
        return 4;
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
        View v = m_inflater.inflate(R.layout.item_common_v, null);

        ImageView iv = (ImageView) v.findViewById(R.id.item_icon);
        iv.setBackgroundResource(safetyStatus.get(position));
        TextView tv = (TextView) v.findViewById(R.id.item_name);
        // Default text color for unselected rows; the selected branch below overrides it with
        // white.
        tv.setTextColor(m_Context.getResources().getColor(R.color.index_safety_text));

        // Labels are chosen by position from literals written in the code, not from string
        // resources.
        if (position == 0)
        {
            tv.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        }
        else if (position == 1)
        {
            tv.setText("\ufffd\u06bc\u04b2\ufffd\ufffd\ufffd");
        }
        else if (position == 2)
        {
            tv.setText("\u03f5\u0373\ufffd\ufffd\ufffd\ufffd");
        }
        else if (position == 3)
        {
            tv.setText("\ufffd\ufffd\ufffd");
        }

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout_item);
        // The selected row gets the selected background, the highlight icon and white text, while
        // all other rows keep the normal icon and the plain background. With setSelect(2), for
        // example, only row 2 is drawn highlighted.
        if (m_nSelect == position)
        {
            layout.setBackgroundColor(m_Context.getResources().getColor(R.color.index_safety_sel_bg));
            iv.setBackgroundResource(safetySelect.get(position));
            tv.setTextColor(m_Context.getResources().getColor(R.color.white));
        }
        else
        {
            layout.setBackgroundColor(m_Context.getResources().getColor(R.color.index_safety_bg));
        }

        return v;
    }

}
