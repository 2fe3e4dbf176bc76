/*
 * Supplies the fixed rows of a settings menu. For TYPE_SETTING it shows two entries, the alarm
 * settings text and the CMS settings text; for any other type it shows none.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratato.R;

public class AdapterSettingCommon extends BaseAdapter {
    
    private Context m_Context;
    private LayoutInflater m_inflater;
    /**
     * Row count, fixed in the constructor; it stays 0 for every type except TYPE_SETTING.
     */
    private int m_nCount = 0;
    private int m_nType = 0;
    public static final int TYPE_SETTING = 0;
    public static final int TYPE_ALARM = 1;
    public static final int TYPE_CMS = 2;
    
    public AdapterSettingCommon(Context context, int type) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_nType = type;
        // TYPE_ALARM, TYPE_CMS or any other value leaves the count at 0, so the list stays empty.
        if (m_nType == TYPE_SETTING)
        {
            m_nCount = 2;
        }
    }

    @Override
    public int getCount() {
        return m_nCount;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        View view = m_inflater.inflate(R.layout.item_setting_common, null);
        TextView tvOption = (TextView) view.findViewById(R.id.tv_option);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        
        if (m_nType == TYPE_SETTING)
        {
        	// Position 0 shows the setting_alarm string and position 1 shows setting_cms; tvOption
        	// keeps what the layout defines.
        	if (position == 0)
        	{
        		tvContent.setText(m_Context.getString(R.string.setting_alarm));
        	}
        	else
        	{
        		tvContent.setText(m_Context.getString(R.string.setting_cms));
        	}
        }
        return view;
    }

}
