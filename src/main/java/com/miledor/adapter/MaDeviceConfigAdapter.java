/*
 * Binds a list of StructMainPanelParaMux device records to list rows, showing each record's name
 * and code from its zone, remote or switch fields, chosen by its device type. The row count is
 * cached in m_size when the adapter is built and refreshed only in notifyDataSetChanged. A caller
 * that swaps the list with updateData must call notifyDataSetChanged afterwards so that the count
 * matches the new list.
 */
package com.miledor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratato.R;
import com.tech.struct.StructMainPanelParaMux;

import java.util.ArrayList;

public class MaDeviceConfigAdapter extends BaseAdapter {
	private Context m_Context;
	private LayoutInflater m_inflater;
	/**
	 * Never null after construction, because a null list passed to the constructor is replaced
	 * with an empty one; updateData stores its argument as given.
	 */
	ArrayList<StructMainPanelParaMux> m_listPanelZonePara;
	private int m_size;
	
	public MaDeviceConfigAdapter(Context context, ArrayList<StructMainPanelParaMux> listPanelZonePara) {
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		if(listPanelZonePara == null){
			m_listPanelZonePara = new ArrayList<StructMainPanelParaMux>();
		}else {
			m_listPanelZonePara = listPanelZonePara;
		}
		m_size = m_listPanelZonePara.size();
	}
	/**
	 * Only swaps the list reference, so getCount keeps returning the old size until
	 * notifyDataSetChanged runs.
	 */
	public void updateData(ArrayList<StructMainPanelParaMux> listPanelZonePara){
		m_listPanelZonePara = listPanelZonePara;
	}
	
	@Override
	public int getCount() {
		return m_size;
	}
	
	@Override
	public void notifyDataSetChanged() {
		m_size = m_listPanelZonePara.size();
		super.notifyDataSetChanged();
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
		// A new row is inflated on every call and convertView is not reused.
		View view = m_inflater.inflate(R.layout.item_ma_device, null);
		
		// 1 = zone, 2 = remote, 3 = switch
		int type = m_listPanelZonePara.get(position).getDevType();
		
		// A device type other than 1, 2 or 3 leaves both text views with whatever text the layout
		// defines.
		if(type == 1)
		{
			((TextView) view.findViewById(R.id.tv_name)).setText(m_listPanelZonePara.get(position).getZoneName());
			((TextView) view.findViewById(R.id.tv_code)).setText(m_listPanelZonePara.get(position).getZoneID());
		}
		else if(type == 2)
		{
			((TextView) view.findViewById(R.id.tv_name)).setText(m_listPanelZonePara.get(position).getRemoteName());
			((TextView) view.findViewById(R.id.tv_code)).setText(m_listPanelZonePara.get(position).getRemoteID());
		}
		else if(type == 3)
		{
			((TextView) view.findViewById(R.id.tv_name)).setText(m_listPanelZonePara.get(position).getSwitchName());
			((TextView) view.findViewById(R.id.tv_code)).setText(m_listPanelZonePara.get(position).getSwitchID());
		}
		
		return view;
	}
	
}
