/*
 * Supplies a fixed two-row menu of account choices, each an icon and a label. Labels come from the
 * AccountMenu string array and icons from a table keyed by position. Row 0 pairs the first label
 * with the local icon, and row 1 pairs the second label with the platform icon.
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

public class AdapterAccountMenu extends BaseAdapter {
    private Context m_Context;
    private String[] m_arrayAreaMenu;
    private LayoutInflater m_inflater;

    public Map<Integer, Integer> accountIcon;

    public AdapterAccountMenu(Context context) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_arrayAreaMenu = m_Context.getResources().getStringArray(R.array.AccountMenu);
        initIcon();
    }

    private void initIcon() {
        accountIcon = new HashMap<Integer, Integer>();
        accountIcon.put(0, R.drawable.account_local);
        accountIcon.put(1, R.drawable.account_platform);
        accountIcon.put(2, R.drawable.account_p2p);
        accountIcon.put(3, R.drawable.account_multi);
    }

    @Override
    public int getCount() {
        // Fixed at two, so the table's entries for keys 2 and 3 are never reached and the string
        // array needs at least two items.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = m_inflater.inflate(R.layout.item_common_h, null);
        ImageView iv_account = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        iv_account.setBackgroundResource(accountIcon.get(position));
        tv_name.setText(m_arrayAreaMenu[position]);

        return view;
    }

}
