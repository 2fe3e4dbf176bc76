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
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * 要展示的设备信息
 * */
public class AdapterSmartDeviceEx extends BaseAdapter {
	private Context m_Context;
	private LayoutInflater m_inflater;
	private List<StructDeviceClassify> mListTypeDevice;
	private boolean mIsEditTrigger = false;
	/**
	 * These use the same numbers as AdapterSmartDeviceDec's codes, with STOP added as 7.
	 */
	public final static int CMD_ONCLICK = 0;     // Click
	public final static int CMD_ONLONGCLICK = 1;  	// Long press
	public final static int ONCLICK_OPEN= 2;  	// Open Button
	public final static int ONCLICK_CLOSE= 3;  // Close Button

	public final static int ONCLICK_UP= 4;  	// The direction Up Button
	public final static int ONCLICK_DOWN= 5;  // The direction Down Button
	public final static int ONCLICK_ICON= 6;  // Click on the icon
	public final static int ONCLICK_STOP= 7;  // Click the stop button
	// Name
	private String[] strDeviceName;
	
	// Regular icon
	private int[]    m_iconSelIds;
	
	// online status icon
	private int[]    m_iconOnStatusIds;
	private int selectPos = -1;
	
	
	public AdapterSmartDeviceEx(Context ctx, List<StructDeviceClassify> list) {
		m_Context = ctx;
		m_inflater = LayoutInflater.from(m_Context);
		mListTypeDevice = new ArrayList<StructDeviceClassify>();
		strDeviceName = m_Context.getResources().getStringArray(R.array.DeviceText);
		// The caller's list is kept by reference; the ArrayList created just above is dropped.
		mListTypeDevice=list;		
		// regular icon settings
		TypedArray typedArray= m_Context.getResources().obtainTypedArray(R.array.DeviceIcon);
		m_iconSelIds=new int[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {
			// Get the resource ID according to the array index
			m_iconSelIds[i] = typedArray.getResourceId(i,0);
		}
		typedArray.recycle();

		// online status icon
		typedArray= m_Context.getResources().obtainTypedArray(R.array.DeviceIcon);
		m_iconOnStatusIds=new int[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {
			// Get the resource ID according to the array index
			m_iconOnStatusIds[i] = typedArray.getResourceId(i,0);
		}
		typedArray.recycle();				
	}
	/**
	 * 根据参数中的设备号获取列表项下标
	 * @param deviceNo
	 */
	public int getListPosition(int deviceNo){
		if(mListTypeDevice !=null && mListTypeDevice.size() >0){
			for (int i = 0; i < mListTypeDevice.size(); i++) {
				if (mListTypeDevice.get(i).isHeadName()){ //去除抬头
					continue;
				}
				StructDevice deviceInfo = mListTypeDevice.get(i).getDeviceInfo();
				if(deviceInfo != null){
					if(deviceInfo.getDevNo() == deviceNo){
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Only one row can be marked selected; -1 marks none. The list is redrawn right away.
	 */
	public void setSelectedDataChange(int selectPos) {
		this.selectPos = selectPos;
		super.notifyDataSetChanged();
	}

	/**
	 * Returns null for header rows, for positions past the end, and for rows with no device info.
	 */
	public StructDevice getDev(int selPos){
		if(mListTypeDevice!=null&&mListTypeDevice.size()>0){
			if(selPos>=mListTypeDevice.size()){
				return null;
			}
			if(!mListTypeDevice.get(selPos).isHeadName()
					&&mListTypeDevice.get(selPos).getDeviceInfo()!=null){
				 return mListTypeDevice.get(selPos).getDeviceInfo();

			}
		}
		return null;
		
	}
	/**
	 * This does not redraw, so the new mode shows only after the next notifyDataSetChanged.
	 */
	public void setIsEditTriggerMode(boolean isEditTrigger) {
		mIsEditTrigger = isEditTrigger;
	}
	
	// Returns the number of data bars
	@Override
	public int getCount() {
		return mListTypeDevice.size();
	}
	// Gets an item in the data source points to the corresponding data, ie
	@Override
	public Object getItem(int arg0) {
		// This returns the position itself, not the StructDeviceClassify.
		return arg0;
	}
	// Get the ID of a data item
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();		
	}		
	// Here it is used to add image data lists, etc.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View convertHeadView=null;
		View convertNormView=null;
		// Header and device rows use different layouts. Each call inflates a new view instead of
		// reusing convertView, so a recycled view of the other kind never comes back.
		if (mListTypeDevice.get(position).isHeadName()) {
			convertHeadView = m_inflater.inflate(R.layout.item_smart_device_head, null);
			TextView textHeadView=(TextView) convertHeadView.findViewById(R.id.tv_name);
			// Header rows still need non-null device info, because its type picks the heading. A
			// type beyond the name array falls back to the first name.
			int typeDev=mListTypeDevice.get(position).getDeviceInfo().getType();			
			textHeadView.setText(typeDev<strDeviceName.length ? strDeviceName[typeDev]:strDeviceName[0]);
			return convertHeadView;
		}

		int typeDev = mListTypeDevice.get(position).getDeviceInfo().getType();
		if (!mIsEditTrigger) {
			convertNormView = m_inflater.inflate(R.layout.item_smart_device_list, null);
			TextView textView = (TextView) convertNormView.findViewById(R.id.tv_name);
			ImageView icon = (ImageView) convertNormView.findViewById(R.id.iv_icon);

			textView.setText(mListTypeDevice.get(position).getDeviceInfo().getName());

			// Icon status defines the state of the mapping relation between the type of current device and drawable array, which actually acts as a public icon
			if (typeDev < m_iconOnStatusIds.length) {
				icon.setImageResource(m_iconOnStatusIds[typeDev]);
			} else {
				icon.setImageResource(m_iconOnStatusIds[m_iconOnStatusIds.length - 1]);
			}
		} else {
			convertNormView = m_inflater.inflate(R.layout.item_smart_device_with_action, null);
			TextView textView = (TextView) convertNormView.findViewById(R.id.tv_name);
			ImageView icon = (ImageView) convertNormView.findViewById(R.id.iv_icon);
			ImageView ivSelect = (ImageView) convertNormView.findViewById(R.id.iv_select);

			textView.setText(mListTypeDevice.get(position).getDeviceInfo().getName());

			// Icon status defines the state of the mapping relation between the type of current device and drawable array, which actually acts as a public icon
			if (typeDev < m_iconOnStatusIds.length) {
				icon.setImageResource(m_iconOnStatusIds[typeDev]);
			} else {
				icon.setImageResource(m_iconOnStatusIds[m_iconOnStatusIds.length - 1]);
			}

			//设置选中状态
			if (selectPos == position) {
				ivSelect.setVisibility(View.VISIBLE);
			} else {
				ivSelect.setVisibility(View.GONE);
			}
		}

		return convertNormView;
	}
}
