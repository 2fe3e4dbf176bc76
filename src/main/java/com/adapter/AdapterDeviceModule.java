/*
 * Lists the modules offered for a device, each row showing an icon, a name and a description. The
 * constructor chooses one set of three parallel resource arrays by chip type. It then copies the
 * icon resource ids out of a TypedArray into a plain int array, so getView can index names,
 * descriptions and icons by the same position.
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

import com.bratato.R;

public class AdapterDeviceModule extends BaseAdapter {

	private Context m_context;
	private LayoutInflater m_inflater;
	private String[] m_strMoudle;
	private String[] m_strMoudleDescription;
	private int[] m_iconIds;
	
	public AdapterDeviceModule(Context context,long nChipType) {
		//初始化图标ID
		this.m_context  = context;
		this.m_inflater = LayoutInflater.from(this.m_context);
		
		int nIconId     = 0;
		
		// chip type 96: GPRS
		if (nChipType == 96) {
			nIconId = 			R.array.DevCmsGprsIcon;
			m_strMoudle = 		m_context.getResources().getStringArray(R.array.DevCmsGprs);
			m_strMoudleDescription = m_context.getResources().getStringArray(R.array.DevCmsGprsDescription);
		} else {
			nIconId = 			R.array.DevCmsDefaultIcon;
			m_strMoudle = 		m_context.getResources().getStringArray(R.array.DevCmsDefault);
			m_strMoudleDescription = m_context.getResources().getStringArray(R.array.DevCmsDefaultDescription);
		}
		
		// The TypedArray resolves each entry of the icon array to a drawable resource id, with 0
		// for a missing entry; it is recycled once the ids are copied.
		final TypedArray provider = context.getResources().obtainTypedArray(nIconId);
		m_iconIds = new int[provider.length()];
		for(int i = 0; i < provider.length(); i++) {
			m_iconIds[i] = provider.getResourceId(i, 0);
		}
		
		provider.recycle();
	}
	
	@Override
	public int getCount() {
		// The count follows the name array, so the icon and description arrays must be at least as
		// long or getView indexes past their end.
		return (m_strMoudle != null)?m_strMoudle.length:0;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// A fresh item is inflated on every call; arg1 is not reused.
		View convertView = m_inflater.inflate(R.layout.item_index_module,(ViewGroup)null);
		ImageView iv = (ImageView)convertView.findViewById(R.id.iv_icon);
		TextView  tv = (TextView) convertView.findViewById(R.id.tv_name);
		TextView  dt = (TextView) convertView.findViewById(R.id.tv_description);
		iv.setBackgroundResource(m_iconIds[arg0]);
		tv.setText(m_strMoudle[arg0]);
		dt.setText(m_strMoudleDescription[arg0]);
		return convertView;
	}

}
