/*
 * Supplies row views for a tree-shaped device list. Building the tree, expanding nodes and
 * ordering them are left to TreeListViewAdapter, and this class only draws each visible node as an
 * icon plus a name. The constructor hands its arguments straight to the superclass and declares
 * the same two reflection exceptions.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.R;
import com.tech.custom.TreeListView.TreeListNode;
import com.tech.custom.TreeListView.TreeListViewAdapter;

import java.util.List;

public class AdapterMyDeviceIndex<T> extends TreeListViewAdapter<T>
{

    public AdapterMyDeviceIndex(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException
    {
        super(tree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(TreeListNode node, int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Rows are recycled: a new one is inflated only when convertView is null, and the
        // ViewHolder kept in its tag avoids repeating the findViewById calls.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_my_device_tree_view, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // An icon value of -1 means no icon. INVISIBLE rather than GONE keeps the icon's space, so
        // the label stays in the same place.
        if (node.getIcon() == -1)
        {
            holder.icon.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getIcon());
        }
        holder.label.setText(node.getName());
        return convertView;
    }

    private class ViewHolder
    {
        ImageView icon;
        TextView label;
    }
}
