/*
 * Lists scene actions, each with a label and an icon looked up by action name in the
 * SmartHomeDefined tables, with fixed fallbacks when a lookup fails. The row count is cached in
 * mSize, which is set from the list at construction and refreshed only when notifyDataSetChanged
 * is called.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.database.SmartHomeDefined;
import com.bratato.R;
import com.tech.struct.StructDeviceAction;

import java.util.List;

public class AdapterSceneAction extends BaseAdapter
{

    private Context m_context;
    private LayoutInflater mInflater;
    private List<StructDeviceAction.DeviceAction> mListAction;
    /**
     * Cached count returned by getCount. A null list gives 0, and changes to the list go unseen
     * until notifyDataSetChanged updates it.
     */
    private int mSize;

    public AdapterSceneAction(Context context, List<StructDeviceAction.DeviceAction> listAction)
    {
        this.m_context = context;
        mInflater = LayoutInflater.from(m_context);
        mListAction = listAction;
        if (mListAction != null)
        {
            mSize = mListAction.size();
        }
        else
        {
            mSize = 0;
        }
    }

    @Override
    public int getCount()
    {
        return mSize;
    }

    @Override
    public Object getItem(int position)
    {
        // Positions past the end of the list return null instead of throwing.
        if (position < mListAction.size())
        {
            return mListAction.get(position);
        }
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
        View view = mInflater.inflate(R.layout.item_area, null);
        TextView nameView = (TextView) view.findViewById(R.id.item_name);
        ImageView image = (ImageView) view.findViewById(R.id.item_icon);

        int id = R.string.alarm_wrong;
        // Any exception during the lookup, such as an action name with no table entry, keeps the
        // alarm_wrong label.
        try
        {
            id = SmartHomeDefined.SCENE_ACTION_NAME.get(mListAction.get(position).getActionName());
        }
        catch (Exception e)
        {
            id = R.string.alarm_wrong;
        }
        // Passing an int to setText treats id as a string resource ID.
        nameView.setText(id);

        id = R.drawable.act_default;
        // The same action name picks the icon, falling back to act_default when the lookup fails.
        try
        {
            id = SmartHomeDefined.SCENE_ACTION_ICON.get(mListAction.get(position).getActionName());
        }
        catch (Exception e)
        {
            id = R.drawable.act_default;
        }
        image.setImageResource(id);

        return view;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // The cached count is refreshed before the base call so rows are rebuilt with the new
        // size; this reads the list directly.
        mSize = mListAction.size();
        super.notifyDataSetChanged();
    }

}
