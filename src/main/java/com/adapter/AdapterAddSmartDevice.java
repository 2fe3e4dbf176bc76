/*
 * Lists discovered smart devices, each row showing name, IP, MAC, a type icon and either an add
 * button or an added label. The constructor resolves an icon array resource into plain ids, and
 * getView picks each row's icon by its device type. Pressing add reports the row position to the
 * callback listener. setIsAddedMode and setIsDisplayName switch all rows at once and take effect
 * on the next redraw.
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
import android.widget.TextView;

import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructSmartDevice;

import java.util.List;

public class AdapterAddSmartDevice extends BaseAdapter
{
	private Context m_Context;
	/**
	 * Cached item count, set from the list at construction and refreshed only in
	 * notifyDataSetChanged, so callers must call that after changing the list.
	 */
	private int m_size;
	private LayoutInflater m_inflater;
	private int displayType;
	private List<StructSmartDevice> m_list;	
	private CallBackListener m_callBack;
	/**
	 * Drawable ids by device type, copied out so the typed array can be recycled.
	 */
	private int[] m_iconIds;
	private boolean mIsAddedMode = false;
	private boolean mIsDisplayName = false;
	
	public AdapterAddSmartDevice(Context context, List<StructSmartDevice> list,
			CallBackListener callBack, int deviceIconArrayId)
	{
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		m_list = list;
		if (m_list == null)
		{
			m_size = 0;
		}
		else
		{
			m_size = m_list.size();
		}
		m_callBack = callBack;
		
		TypedArray arrayIcons = context.getResources().obtainTypedArray(deviceIconArrayId);
		m_iconIds = new int[arrayIcons.length()];
		for (int i = 0; i < arrayIcons.length(); i++)  
		{  
			// An entry that is not a resource reference is stored as 0.
			m_iconIds[i] = arrayIcons.getResourceId(i, 0);  
        } 
		arrayIcons.recycle(); // can call this only once.
		
		mIsAddedMode = false;
	}
	
	public void setIsDisplayName() {
		mIsDisplayName = true;
	}
	
	public void setIsAddedMode() {
		mIsAddedMode = true;
	}
	
	@Override
	public int getCount()
	{
		return m_size;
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
	public void notifyDataSetChanged()
	{
		// Re-reads the size before the base class tells the list to redraw, so added or removed
		// devices change the row count.
		m_size = m_list.size();
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewCache viewCache;
		if (convertView == null)
		{
			convertView = m_inflater.inflate(
					R.layout.item_ma_add_smart_device, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		}
		else
		{
			viewCache = (ViewCache) convertView.getTag();
		}
		final TextView tvName = viewCache.getNameView();
		final TextView tvIp = viewCache.getIpView();
		final TextView tvMac = viewCache.getMacView();
		final TextView tvAdded = viewCache.getAddedTextView();
		final Button btnAdd = viewCache.getAddButtonView();
		final ImageView ivIcon = viewCache.getIconImageView();
		
		tvName.setText(m_list.get(position).getStrDefName());
		tvIp.setText(m_list.get(position).getStrIp());
		tvMac.setText(m_list.get(position).getStrMacAddr());
        
		if (mIsDisplayName) {
			// Overrides the MAC set just above, so with this mode on the third view repeats the
			// default name.
			tvMac.setText(m_list.get(position).getStrDefName());
		}
        
		// Types past the icon array fall back to the first icon; with five icons, type 7 shows
		// m_iconIds[0].
		if (m_list.get(position).getS32DevType() < m_iconIds.length) {
			ivIcon.setImageResource(m_iconIds[m_list.get(position).getS32DevType()]);    					
		}
		else {
			ivIcon.setImageResource(m_iconIds[0]);
		}

		// Both branches set both views' visibility because a recycled row may still carry the
		// other state.
		if (m_list.get(position).isAdded() || mIsAddedMode) {
			btnAdd.setVisibility(View.GONE);
			tvAdded.setVisibility(View.VISIBLE);
		}
		else {
			tvAdded.setVisibility(View.GONE);
			btnAdd.setVisibility(View.VISIBLE);
			// Each binding replaces the tag, so a click reports the row currently shown rather
			// than the one the button was first bound to.
			btnAdd.setTag(position);
			btnAdd.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int position = (Integer) v.getTag();
					if (m_callBack != null) {						
						m_callBack.onVideoCallBack(position, 1, null);
					}
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Holds one row's child views, finding each by id on first request and keeping it, so a
	 * recycled row skips later lookups.
	 */
	public class ViewCache
	{
		private View baseView;
		private TextView tvName, tvIp, tvMac;
		private Button btnAdd;
		private TextView tvAdded;
		private ImageView ivIcon;
		
		public ViewCache(View baseView)
		{
			this.baseView = baseView;
		}

		public TextView getNameView()
		{
			if (tvName == null)
			{
				tvName = (TextView) baseView.findViewById(R.id.tv_defname);
			}
			return tvName;
		}
		
		public TextView getIpView()
		{
			if (tvIp == null)
			{
				tvIp = (TextView) baseView.findViewById(R.id.tv_ip);
			}
			return tvIp;
		}
		
		public TextView getMacView()
		{
			if (tvMac == null)
			{
				tvMac = (TextView) baseView.findViewById(R.id.tv_mac);
			}
			return tvMac;
		}
		
		public TextView getAddedTextView()
		{
			if (tvAdded == null)
			{
				tvAdded = (TextView) baseView.findViewById(R.id.tv_added);
			}
			return tvAdded;
		}
		
		public Button getAddButtonView()
		{
			if (btnAdd == null)
			{
				btnAdd = (Button) baseView.findViewById(R.id.btn_add);
			}
			return btnAdd;
		}
		
		public ImageView getIconImageView() {  
            if (ivIcon == null) {                      
            	ivIcon = (ImageView) baseView.findViewById(R.id.iv_icon);  
            }
            return ivIcon;  
        }	
	}

}
