/*
 * Shows account rows from a database cursor as an icon plus a name. The constructor keeps the
 * column names and view ids it is given and fills an icon table keyed 0 to 3. bindView then reads
 * the first column as a key into that table and the second column as the displayed name.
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

public class AdapterAccount extends SimpleCursorAdapter {
    private LayoutInflater mInflater;
    private int m_layout;
    private String[] m_from;
    private int[] m_to;

    /**
     * Icon drawable ids keyed by account type. The cursor's type column must hold one of these
     * four keys: for any other value get returns null, and unboxing that to int throws.
     */
    public Map<Integer, Integer> accountIcon;

    public AdapterAccount(Context context, int layout, Cursor c, String[] from,
                          int[] to) {
        super(context, layout, c, from, to);

        this.m_from = from;
        this.m_layout = layout;
        this.m_to = to;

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
    public void bindView(View view, Context context, Cursor cursor) {
        LinearLayout layout = null;
        if (view == null) {
            layout = (LinearLayout) mInflater.inflate(m_layout, null);
        } else {
            layout = (LinearLayout) view;
        }
        // m_to and m_from are paired by index: slot 0 is the icon view and its type column, and
        // slot 1 is the text view and its name column.
        ImageView iv_account = (ImageView) layout.findViewById(m_to[0]);
        TextView tv_name = (TextView) layout.findViewById(m_to[1]);
        int accountIndex = cursor.getInt(cursor.getColumnIndex(m_from[0]));
        iv_account.setBackgroundResource(accountIcon.get(accountIndex));
        String strName = cursor.getString(cursor.getColumnIndex(m_from[1]));
        tv_name.setText(strName);
    }
}
