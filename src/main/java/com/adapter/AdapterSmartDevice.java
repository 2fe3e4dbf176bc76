/*
 * Lists smart devices with a name, a type icon and control buttons. Each button press and a long
 * press on the row go to the CallBackListener as a row index plus a command code and optional
 * text. Type 4 devices show close and the two extra control buttons, while all others show open
 * and close. Because codes are shared, the listener has to tell actions apart by the text: code 0
 * comes with "OPEN" from the open button and with "CMD_ONLONGCLICK" from a long press.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDevice;

import java.util.List;

public class AdapterSmartDevice extends BaseAdapter {
    
    private Context m_context;
    private LayoutInflater m_inflater;
    private List<StructDevice> m_listDevice;
    /**
     * Supplied in the constructor; the button handlers call it without a null check, so it must be
     * non-null once rows can be tapped.
     */
    private CallBackListener m_listener;
    /**
     * Drawable ids from DeviceIcon, indexed by device type; this is the array getView reads.
     */
    private int[] m_iconSelIds;
    /**
     * Loaded from the same DeviceIcon array as m_iconSelIds.
     */
    private int[] m_iconIds;
    
    /**
     * Codes passed as the second callback argument; getView shows which view sends which code.
     */
    public static final int CMD_ONCLICK = 0;
    public static final int CMD_ONLONGCLICK = 1;
    
    public static final int ONCLICK_OPEN = 2;
    public static final int ONCLICK_CLOSE = 3;
    public static final int ONCLICK_UP = 4;
    public static final int ONCLICK_DOWN = 5;
    public static final int ONCLICK_ICON = 6;

    
    public AdapterSmartDevice(Context context, List<StructDevice> listDevice,
            CallBackListener listener) {
        m_context = context;
        m_inflater = LayoutInflater.from(m_context);
        m_listDevice = listDevice;
        m_listener = listener;
		TypedArray ar = context.getResources().obtainTypedArray(R.array.DeviceIcon);
		m_iconSelIds = new int[ar.length()];
		for (int j = 0; j < ar.length(); j++)
		{
			int id = ar.getResourceId(j, 0);
			m_iconSelIds[j] = id;
		}
		ar.recycle();
		
		TypedArray ar1 = context.getResources().obtainTypedArray(R.array.DeviceIcon);
		m_iconIds = new int[ar1.length()];
		for (int j = 0; j < ar1.length(); j++)
		{
			int id = ar1.getResourceId(j, 0);
			m_iconIds[j] = id;
		}
		ar1.recycle();

    }

    @Override
    public int getCount() {
        return m_listDevice.size();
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
        View view = m_inflater.inflate(R.layout.item_smart_device, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        
        tvName.setText(m_listDevice.get(position).getName());

        // The device type indexes the icon array without a bounds check, so it must be below the
        // array's length.
        ivIcon.setImageResource(m_iconSelIds[m_listDevice.get(position).getType()]);
        
        Button buttonOpen = (Button) view.findViewById(R.id.btn_open);
        // Each button carries its row position as a tag, which its handler reads back as the
        // index.
        buttonOpen.setTag(position);
        buttonOpen.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                m_listener.onVideoCallBack(index, CMD_ONCLICK, "OPEN");
            }
        });
        
        Button buttonClose = (Button) view.findViewById(R.id.btn_close);
        buttonClose.setTag(position);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                // The close button reports code CMD_ONLONGCLICK (1) with the text "CLOSE".
                m_listener.onVideoCallBack(index, CMD_ONLONGCLICK, "CLOSE");
            }
        });
        
        Button buttonStop = (Button) view.findViewById(R.id.btn_ctrl1);
        buttonStop.setTag(position);
        buttonStop.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                // btn_ctrl1 reports ONCLICK_OPEN (2) with no text.
                m_listener.onVideoCallBack(index, ONCLICK_OPEN, null);
            }
        });
        
        Button buttonStop1 = (Button) view.findViewById(R.id.btn_ctrl2);
        buttonStop1.setTag(position);
        buttonStop1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                // btn_ctrl2 reports ONCLICK_CLOSE (3) with no text.
                m_listener.onVideoCallBack(index, ONCLICK_CLOSE, null);
            }
        });
        
        // only device type 4 shows the two extra control buttons
        if (m_listDevice.get(position).getType() != 4) {
            buttonStop.setVisibility(View.GONE);
            buttonStop1.setVisibility(View.GONE);
        } else {
            // For type 4 the open button is hidden, which leaves close and both control buttons.
            buttonOpen.setVisibility(View.GONE);
        }
        
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_smart_device);
        layout.setTag(position);
        // A long press anywhere on the row reports code CMD_ONCLICK (0) with the text
        // "CMD_ONLONGCLICK"; returning true consumes the event, so no click follows it.
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                int index = (Integer) v.getTag();
                if (m_listener != null) {
                    m_listener.onVideoCallBack(index, CMD_ONCLICK, "CMD_ONLONGCLICK");
                }
                return true;
            }
        });

        return view;
    }

}
