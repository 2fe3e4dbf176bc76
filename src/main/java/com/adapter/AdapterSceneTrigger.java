/*
 * Lists scene triggers, one row per map of string fields, showing a device-type icon, a name and
 * an on/off switch. Field values pass through XmlDevice helpers before use. A missing or null key
 * leaves that part of the row as the layout defines it. Toggling a switch reports the row index
 * and "T" or "F" to the listener set by setCallbackListener, and changes are dropped while no
 * listener is set.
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

import com.view.SlipButton;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.xml.XmlDevice;

import java.util.HashMap;
import java.util.List;

public class AdapterSceneTrigger extends BaseAdapter {
    
    private Context m_Context;
    private LayoutInflater m_inflater;
    /**
     * Set only through setCallbackListener; null until then.
     */
    private CallBackListener m_listener;
    /**
     * Each map may hold the keys "DevType", "Name" and "EnTrigger".
     */
    private List<HashMap<String, String>> listData;
    
    /**
     * Drawable ids from the DeviceIcon array, indexed by device type.
     */
    private int[] mIconSelIds;
    
    public AdapterSceneTrigger(Context context, List<HashMap<String, String>> list) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        listData = list;
        
		TypedArray ar = context.getResources().obtainTypedArray(R.array.DeviceIcon);
		mIconSelIds = new int[ar.length()];
		for (int j = 0; j < ar.length(); j++)
		{
			int id = ar.getResourceId(j, 0);
			mIconSelIds[j] = id;
		}
		ar.recycle();
    }
    
    public void setCallbackListener(CallBackListener listener) {
        m_listener = listener;
    }

    @Override
    public int getCount() {
        // Counts the list directly rather than caching its size.
        return listData.size();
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
        
        // A new row is inflated on every call, so each switch and its listener belong to exactly
        // one bound position.
        View view = m_inflater.inflate(R.layout.item_scene_trigger, null);
        TextView tvTrigger = (TextView) view.findViewById(R.id.tv_name);
		ImageView ivPicture = (ImageView) view.findViewById(R.id.iv_picture);
        SlipButton btnSwitch = (SlipButton) view.findViewById(R.id.sbtn_enable);

        HashMap<String, String> mapTri = listData.get(position);
			
		if (mapTri.containsKey("DevType"))
		{
			if (mapTri.get("DevType") != null)
			{
				// The type string is turned into an int by XmlDevice.getStringIntValue before it
				// indexes the icon array.
				int iType = XmlDevice.getStringIntValue(mapTri.get("DevType"));

				// Out-of-range types show the last icon: with 8 icons, type 9 shows index 7.
				if (iType < this.mIconSelIds.length)
				{
					ivPicture.setImageResource(this.mIconSelIds[iType]);
				}
				else
				{
					ivPicture.setImageResource(this.mIconSelIds[this.mIconSelIds.length - 1]);
				}
			}
		}
			
		if (mapTri.containsKey("Name"))
        {
            if (mapTri.get("Name") != null)
            {
                String strTri = XmlDevice.getStrResult(mapTri.get("Name"));
                tvTrigger.setText(strTri);
            }
		}
            
        if (mapTri.containsKey("EnTrigger"))
        {
        	if (mapTri.get("EnTrigger") != null)
 			{
            	 String strIsTrigger = XmlDevice.getStrResult(mapTri.get("EnTrigger"));
            	 
            	 // Only the exact string "T" turns the switch on; any other value, including a
            	 // null result from getStrResult, turns it off.
            	 if (strIsTrigger != null && strIsTrigger.equals("T"))
            	 {
                     btnSwitch.setCheck(true);
            	 }
            	 else
            	 {
            		 btnSwitch.setCheck(false);
            	 }
 			}
        }
        
        // The tag carries the row position into the change listener, which reads it back as the
        // index.
        btnSwitch.setTag(position);
        btnSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {
            
            @Override
            public void OnChanged(View v, boolean checked) {
                
                int index = (Integer) v.getTag();
                if (checked)
                {
                	if (m_listener != null)
                	{
                		// The second argument is always 0 here; the third is "T" when switched on
                		// and "F" when switched off.
                		m_listener.onVideoCallBack(index, 0, "T");
                	}
                }
                else
                {
                	if (m_listener != null)
                	{
                		m_listener.onVideoCallBack(index, 0, "F");
                	}
                }
            }
        });
        
        return view;
    }
}
