/*
 * Feeds a list view from a flat list of entries in which header rows are interleaved with device
 * rows; a header row carries a device whose type picks a category title from the DeviceText names.
 * Device rows come in one of three shapes: a selectable row in trigger-edit mode, a row with
 * open/close (and for type 8 also stop) buttons for types 0, 7 and 8, or a plain name-and-icon
 * row. Action buttons carry the device number as their tag and share one click listener that
 * forwards open, close or stop to the CallBackListener. Callers find a row with getListPosition
 * and mark it with setSelectedDataChange, which redraws the list.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceClassify;

import java.util.ArrayList;
import java.util.List;

public class AdapterSmartDeviceList extends BaseAdapter {
	private Context m_Context;
	private LayoutInflater m_inflater;
	/**
	 * Holds the caller's list object itself, since the constructor stores the passed reference, so
	 * changes the caller makes to that list appear after notifyDataSetChanged.
	 */
	private List<StructDeviceClassify> mListTypeDevice; 

	private int[] m_iconSelIds;
	/**
	 * Drawable ids from the DeviceIcon array, indexed by device type; getView falls back to entry
	 * 0, or to the last entry in trigger-edit mode, when a type is past the end.
	 */
	private int[] m_iconOnStatusIds;
	private String[] strDeviceName;
	private CallBackListener m_listener;
	/**
	 * When true, getView draws every device row as a selectable row with no action buttons and
	 * shows a mark on the row at selectPos.
	 */
	private boolean mIsEditTrigger = false;
	/**
	 * Row index that shows the selection mark; -1 matches no row.
	 */
	private int selectPos = -1;

	public static final int CMD_ONCLICK = 0;
	public static final int CMD_ONLONGCLICK = 1;
	/**
	 * Action codes passed as the second argument to onVideoCallBack; the click listener below
	 * sends only OPEN, CLOSE and STOP.
	 */
	public static final int ONCLICK_OPEN = 2;
	public static final int ONCLICK_CLOSE = 3;
	public static final int ONCLICK_UP = 4;	
	public static final int ONCLICK_DOWN = 5;	
	public static final int ONCLICK_ICON = 6;	
	public static final int ONCLICK_STOP = 7;	
	
	
	/**
	 * Linear scan that skips header rows and entries without a device and returns the index of the
	 * first device whose number equals nDevNo, or -1 when nothing matches or the list is null or
	 * empty; with rows [header, dev 5, dev 9], nDevNo 9 gives 2.
	 */
	public int getListPosition(int nDevNo){
		if (mListTypeDevice != null && mListTypeDevice.size() > 0) {
			for (int i = 0; i < mListTypeDevice.size(); i++) {
				if(mListTypeDevice.get(i).isHeadName() != true){
					StructDevice dev = mListTypeDevice.get(i).getDeviceInfo();
					if(dev != null){
						if(dev.getDevNo() == nDevNo)
							return i;
					}
				}
			}
		}
		return -1;
	}
	

	/**
	 * Moves the selection mark to nSelectedPos and redraws; -1 clears it, and getListPosition
	 * supplies the index for a device number.
	 */
	public void setSelectedDataChange(int nSelectedPos) {
		selectPos = nSelectedPos;
		super.notifyDataSetChanged();
	}

	
	/**
	 * Returns the device at a row, or null for a header row, a row without a device, a null or
	 * empty list, or a position at or past the end.
	 */
	public StructDevice getDev(int nPosition) {
		if (mListTypeDevice != null && mListTypeDevice.size() > 0
				&& nPosition < mListTypeDevice.size()) {
			if(mListTypeDevice.get(nPosition).isHeadName() != true){
				if(mListTypeDevice.get(nPosition).getDeviceInfo() != null)
					return mListTypeDevice.get(nPosition).getDeviceInfo();
			}
		}
		return null;
	}
	
	
	public void setIsEditTriggerMode(boolean isTrigger){
		this.mIsEditTrigger = isTrigger;
	}
	
	/**
	 * Loads the type names and icon ids once; the list must not be null, because getCount reads
	 * its size directly.
	 */
	public AdapterSmartDeviceList(Context context, List<StructDeviceClassify> listTypeDevice, 
			CallBackListener l) {
		m_Context = context;
		m_inflater = LayoutInflater.from(m_Context);
		mListTypeDevice = new ArrayList<StructDeviceClassify>();
		strDeviceName = m_Context.getResources().getStringArray(R.array.DeviceText);
		m_listener = l;
		mListTypeDevice = listTypeDevice;
		TypedArray array = context.getResources().obtainTypedArray(R.array.DeviceIcon);
		m_iconSelIds = new int[array.length()];
		for (int i = 0; i < array.length(); i++) {
			m_iconSelIds[i] = array.getResourceId(i, 0);
		}
		// Resource ids are copied out before recycle, since a TypedArray must not be read after it
		// is recycled; an entry that is not a resource becomes 0.
		array.recycle();
		
		array = context.getResources().obtainTypedArray(R.array.DeviceIcon);
		m_iconOnStatusIds = new int[array.length()];
		for (int i = 0; i < array.length(); i++) {
			m_iconOnStatusIds[i] = array.getResourceId(i, 0);
		}
		array.recycle();	
	}	
	
	@Override
	public int getCount() {
		// Counts header and device rows together.
		return mListTypeDevice.size();		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry; getDev gives the device.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		View v = null;
		// Header rows still carry a device, but only its type is read, to pick the title; a type
		// past the end of the names falls back to entry 0.
		if (mListTypeDevice.get(position).isHeadName() == true) {
			v = m_inflater.inflate(R.layout.item_smart_device_head, null);
			TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
			int nTypeNum = mListTypeDevice.get(position).getDeviceInfo().getType();
			tv_name.setText((nTypeNum < strDeviceName.length) ? strDeviceName[nTypeNum] : strDeviceName[0]);
		} else {
			int nTypeNum = mListTypeDevice.get(position).getDeviceInfo().getType();
			// Trigger-edit rows reuse the action layout but attach no buttons, and the icon falls
			// back to the last DeviceIcon entry rather than the first.
			if (mIsEditTrigger) {
				v = m_inflater.inflate(R.layout.item_smart_device_with_action, null);
				TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
				ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
				ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);
				tv_name.setText(mListTypeDevice.get(position).getDeviceInfo().getName());
				if(nTypeNum < m_iconOnStatusIds.length){
					iv_icon.setImageResource(m_iconOnStatusIds[nTypeNum]);					
				}
				else{
					iv_icon.setImageResource(m_iconOnStatusIds[m_iconOnStatusIds.length-1]);
				}
				
				if(selectPos == position) {
					iv_select.setVisibility(View.VISIBLE);
				} else {
					iv_select.setVisibility(View.GONE);
				}
			} else {
				// Only types 8, 0 and 7 get inline controls; any other type gets the plain list
				// row.
				if(nTypeNum == 8
                || nTypeNum == 0
                || nTypeNum == 7) {
					v = m_inflater.inflate(R.layout.item_smart_device_with_action, null);
					TextView tv_name = (TextView)v.findViewById(R.id.tv_name);
					ImageView iv_icon = (ImageView)v.findViewById(R.id.iv_icon);
					LinearLayout layout_ctrl = (LinearLayout)v.findViewById(R.id.layout_ctrl);
					tv_name.setText(mListTypeDevice.get(position).getDeviceInfo().getName());
					if(nTypeNum < m_iconOnStatusIds.length){
						iv_icon.setImageResource(m_iconOnStatusIds[nTypeNum]);					
					}
					else{
						iv_icon.setImageResource(m_iconOnStatusIds[0]);
					}
					
					LinearLayout.LayoutParams para;
					LinearLayout layout_action;
					// With a null parent the panel is not attached at inflate time, so the addView
					// calls below attach it using the layout params set here.
					ViewGroup vgParent = null;
					switch(nTypeNum) 
					{
					// Types 0 and 7 reuse the open layout with its stop button hidden, leaving
					// open and close.
					case 0://open and close only
                    case 7:
					default:
						layout_action = (LinearLayout)m_inflater.inflate(R.layout.dev_action_open, vgParent);
						layout_action.findViewById(R.id.btn_stop).setVisibility(View.GONE);
						
						para = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						layout_action.setGravity(Gravity.RIGHT);
						layout_action.setLayoutParams(para);
						layout_ctrl.addView(layout_action);
						Button btn_open = (Button)layout_action.findViewById(R.id.btn_open);
						Button btn_close = (Button)layout_action.findViewById(R.id.btn_close);
						// The device number tag is what listenerAction reads back to tell which
						// device to command.
						btn_open.setTag(mListTypeDevice.get(position).getDeviceInfo().getDevNo());
						btn_close.setTag(mListTypeDevice.get(position).getDeviceInfo().getDevNo());
						btn_open.setOnClickListener(listenerAction);
						btn_close.setOnClickListener(listenerAction);
						break;
					// Type 8 keeps all three buttons, each tagged with the device number.
					case 8://open close stop
						layout_action = (LinearLayout)m_inflater.inflate(R.layout.dev_action_curtain, vgParent);	
						layout_action.setGravity(Gravity.RIGHT);

						para = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						layout_action.setLayoutParams(para);
						layout_ctrl.addView(layout_action);
						Button open = (Button)layout_action.findViewById(R.id.btn_open);
						Button close = (Button)layout_action.findViewById(R.id.btn_close);
						Button stop = (Button)layout_action.findViewById(R.id.btn_stop);
						
						open.setTag(mListTypeDevice.get(position).getDeviceInfo().getDevNo());
						close.setTag(mListTypeDevice.get(position).getDeviceInfo().getDevNo());
						stop.setTag(mListTypeDevice.get(position).getDeviceInfo().getDevNo());

						open.setOnClickListener(listenerAction);
						close.setOnClickListener(listenerAction);
						stop.setOnClickListener(listenerAction);
						break;
					}	
				} else {
					v = m_inflater.inflate(R.layout.item_smart_device_list, null);
					TextView tv_name = (TextView)v.findViewById(R.id.tv_name);
					ImageView iv_icon = (ImageView)v.findViewById(R.id.iv_icon);
					tv_name.setText(mListTypeDevice.get(position).getDeviceInfo().getName());
					if(nTypeNum < m_iconOnStatusIds.length){
						iv_icon.setImageResource(m_iconOnStatusIds[nTypeNum]);					
					}
					else{
						iv_icon.setImageResource(m_iconOnStatusIds[0]);
					}
				}
			}
		}

		return v;
	}

	/**
	 * Shared by every action button; it tells the action apart by view id and the device by the
	 * Integer tag, so any view given this listener must carry an Integer tag, and nothing is sent
	 * when no CallBackListener was passed in.
	 */
	View.OnClickListener listenerAction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			int nCurtainDevNum = (Integer) v.getTag();
			switch (id) {
			case R.id.btn_open:
				if(m_listener!=null)
					m_listener.onVideoCallBack(nCurtainDevNum, ONCLICK_OPEN, "OPEN");
				break;
			case R.id.btn_close:
				if(m_listener!=null)
					m_listener.onVideoCallBack(nCurtainDevNum, ONCLICK_CLOSE, "CLOSE");
				break;
			case R.id.btn_stop:
				if(m_listener!=null)
					m_listener.onVideoCallBack(nCurtainDevNum, ONCLICK_STOP, "STOP");
				break;			
			}
		}
	};

	/**
	 * Only delegates to BaseAdapter; setSelectedDataChange calls the base method directly.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
