/*
 * Adapter that turns a caller-owned list of devices into list rows, each showing the device name
 * and an icon picked by device type and online flag. Online rows also get a type-specific control:
 * a two-state slide switch, a sensor status text, a temperature text, or an arrow. All taps, long
 * presses and switch changes go to the CallBackListener's onVideoCallBack as the row position, one
 * of the command codes below, and an optional string. Icon resource IDs are read once in the
 * constructor, and each getView builds a fresh row.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.view.SlipButton;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceAction;

import java.util.List;

/**
 * 要显示的设备信息
 * */
public class AdapterSmartDeviceDec extends BaseAdapter {
	private Context m_Context;
	private LayoutInflater m_inflater;
	private List<StructDevice> mDevListData;
	private CallBackListener m_listener;
	/**
	 * Command codes passed as the second argument of onVideoCallBack; the chain gives click 0,
	 * long press 1, open 2, close 3, up 4, down 5 and icon 6.
	 */
	public final static int CMD_ONCLICK= 0;     // Click
	public final static int CMD_ONLONGCLICK= CMD_ONCLICK+1;  	// Long press
	public final static int ONCLICK_OPEN= CMD_ONLONGCLICK+1;  	// Open Button
	public final static int ONCLICK_CLOSE= CMD_ONLONGCLICK+2;  // Close Button

	public final static int ONCLICK_UP= CMD_ONLONGCLICK+3;  	// The direction Up Button
	public final static int ONCLICK_DOWN= CMD_ONLONGCLICK+4;  // The direction Down Button
	public final static int ONCLICK_ICON= CMD_ONLONGCLICK+5;  // Click on the icon
	// Name
	private String[] strDeviceName;

	// Regular icon
	private int[]    m_iconSelIds;
	// Online status icon
	private int[]    m_iconOnStatusIds;
	// Offline icon status
	private int[]    m_iconOffStatusIds;
	
	
	/**
	 * The list is kept by reference, not copied, so changes the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	public AdapterSmartDeviceDec(Context ctx, List<StructDevice> list, CallBackListener listener) {
		m_Context = ctx;
		m_inflater = LayoutInflater.from(m_Context);
		strDeviceName = m_Context.getResources().getStringArray(R.array.DeviceText);
		mDevListData=list;
		m_listener = listener;
		// regular icon settings
		TypedArray typedArray= m_Context.getResources().obtainTypedArray(R.array.SmartDeviceIcon);
		// Each icon array is indexed by device type; getResourceId returns 0 for an entry that is
		// not a resource.
		m_iconSelIds=new int[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {
			// Get the resource ID according to the array index
			m_iconSelIds[i] = typedArray.getResourceId(i,0);
		}
		// A TypedArray must be recycled once read, so each array is copied into an int[] before
		// recycle.
		typedArray.recycle();

		// online status icon
		typedArray= m_Context.getResources().obtainTypedArray(R.array.SmartDeviceIcon);
		m_iconOnStatusIds=new int[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {
			// Get the resource ID according to the array index
			m_iconOnStatusIds[i] = typedArray.getResourceId(i,0);
		}
		typedArray.recycle();

		// offline status icon
		typedArray= m_Context.getResources().obtainTypedArray(R.array.SmartDeviceIconOffStatus);
		m_iconOffStatusIds=new int[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {
			// Get the resource ID according to the array index
			m_iconOffStatusIds[i] = typedArray.getResourceId(i,0);
		}
		typedArray.recycle();			
	}
	
	/**
	 * This clears the caller's own list, since the adapter holds that same list object.
	 */
	public void removeAllData() {
		if (mDevListData!=null) {
			mDevListData.clear();
		}
		notifyDataSetChanged();			
	}
	
	// Returns the number of data bars
	@Override
	public int getCount() {
		return mDevListData.size();
	}
	// Gets an item in the data source points to the corresponding data, ie
	@Override
	public Object getItem(int arg0) {
		// A position at or past the list size yields null instead of throwing.
		if (arg0<mDevListData.size()) {
			return mDevListData.get(arg0);
		}
		return null; 
	}
	// Get the ID of a data item
	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the item ID.
		return arg0;
	}
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Returning true consumes the long press, so the row's click listener does not also fire.
	 */
	View.OnLongClickListener longClickListerner = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// The tag set in getView is the row position, so the callback gets a list index and
			// not a device number.
			int index=(int) v.getTag();
			if (m_listener!=null) {
				m_listener.onVideoCallBack(index, CMD_ONLONGCLICK, null);
			}
			return true;
		}
	};
	View.OnClickListener listenerAction=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int intentId=v.getId();
			int selectedChannel=(int) v.getTag();
			// Only these four layout IDs report ONCLICK_ICON; a click on any other view carrying
			// this listener is ignored.
			if(intentId==R.id.layout_ctrl||intentId==R.id.layout_icon||intentId==R.id.layout_sbutton||intentId==R.id.layout_smart_device){
				if (m_listener!=null) {
					m_listener.onVideoCallBack(selectedChannel, ONCLICK_ICON, null);
				}
			}
		}
	};
	/**
	 * Gets the value of the sensor device
	 * */
	private void getSensorStatus(StringBuilder sb,StructDevice sd,int type){
		// Appends at most one status word for the first action whose name matches the sensor type,
		// and appends nothing if the device has no actions.
		if(sd.getDevStatus()==null
				||sd.getDevStatus().getmActionList()==null
				||sd.getDevStatus().getmActionList().size()<=0
				){return;}
		String sType="";
		// Maps a sensor type code to the action name that holds its reading.
		switch (type) {
			case 3:
				sType="gasStatus";
				break;
			case 1:
				sType="smokeStatus";
				break;
			case 11:
				sType="rayStatus";
				break;
			case 13:
				sType="coStatus";
				break;
			case 10:
				sType="doorStatus";
				break;
		case 2:
				sType="watterStatus";
				break;
		case 6:
				sType="warmStatus";
				break;
		default:
			break;
		}
		// Type 10 reads 1 as open and 2 as closed; any other value appends nothing.
		if(type==10){
			String sOpen=m_Context.getString(R.string.dev_door_open);
			String sClose=m_Context.getString(R.string.dev_door_close);
			for(int i=0;i<sd.getDevStatus().getmActionList().size();i++){
				StructDeviceAction.DeviceAction da= sd.getDevStatus().getmActionList().get(i);
				if(da.getActionName()==null)continue;
				if(da.getActionName().equals(sType)){
					if(da.getIntStatus()== 1){
						sb.append(sOpen);
						return;
					}else if(da.getIntStatus()==2){
						sb.append(sClose);
						return;
					}
					// The method returns on the first name match even when its value is unknown,
					// so later actions with the same name are never read.
					return;
				}


			}
		}else{
			// Other sensors report either normal or alarm
			String sNormal=m_Context.getString(R.string.dev_status_normal);
			String sAlarm=m_Context.getString(R.string.dev_status_alarm);
			for(int i=0;i<sd.getDevStatus().getmActionList().size();i++){
				StructDeviceAction.DeviceAction da= sd.getDevStatus().getmActionList().get(i);
				if(da.getActionName()==null)continue;
				if(da.getActionName().equals(sType)){
					// Other sensor types read 0 as normal and 1 as alarm.
					if(da.getIntStatus()==0){
						sb.append(sNormal);
						return;
					}else if(da.getIntStatus()==1){
						sb.append(sAlarm);
						return;
					}

					return;
				}


			}

		}
	}
	// Here it is used to add image data lists, etc.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so the text views added
		// below never pile up in a reused row.
		convertView = m_inflater.inflate(R.layout.item_smart_device_sbutton, null);
		TextView textView=(TextView) convertView.findViewById(R.id.tv_name);
		ImageView icon=(ImageView) convertView.findViewById(R.id.iv_icon);
		SlipButton sbtn_ctrl=(SlipButton) convertView.findViewById(R.id.sbtn_ctrl);
		ImageView iv_next=(ImageView) convertView.findViewById(R.id.iv_next);
		// icon
		LinearLayout layout_icon= (LinearLayout) convertView.findViewById(R.id.layout_icon);
		// The control position
		LinearLayout layout_ctrl= (LinearLayout) convertView.findViewById(R.id.layout_ctrl);
		// switch position
		LinearLayout layout_sbtn= (LinearLayout) convertView.findViewById(R.id.layout_sbutton);
		
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// Type indexes the icon arrays, and both switches below branch on it.
		StructDevice sd=mDevListData.get(position);
		// Device type
		int typeDev= sd.getType();
		textView.setText(sd.getName());

		// The device is online
		if (mDevListData.get(position).getIsOnline()==1) {
			// If the type is past the end of the icon array, the last icon is used as a fallback.
			if (typeDev<m_iconOnStatusIds.length) {
				icon.setImageResource(m_iconOnStatusIds[typeDev]);
				StringBuilder sb=new StringBuilder();
				switch (typeDev) {
					// The switch is pre-checked only when there is exactly one action and its
					// value is 1; 2 and any other value leave it off.
					case 0:
					case 7:
						if(sd.getDevStatus()==null||sd.getDevStatus().getmActionList()==null
						||sd.getDevStatus().getmActionList().size()!=1)
						break;
						StructDeviceAction.DeviceAction da= sd.getDevStatus().getmActionList().get(0);
						if(da==null)break;
						int intStatus = da.getIntStatus();
						if(intStatus==1){
							sbtn_ctrl.setCheck(true);
						}else if(intStatus==2){
							sbtn_ctrl.setCheck(false);
						}else{
							sbtn_ctrl.setCheck(false);
						}
						break;
					case 1:
					case 2:
					case 3:
					case 6:
					case 10:
					case 11:
					case 13:{
						// For a device with no actions, sb stays empty and the added text view is
						// blank.
						this.getSensorStatus(sb,sd,typeDev);
						// Sensor status is shown as text
						TextView tv=new TextView(m_Context);
						tv.setText(sb.toString());
						tv.setPadding(0, 0, 16, 0);
						tv.setTextSize(16);
						tv.setTextColor(Color.parseColor("#999999"));
						layout_ctrl.addView(tv);
						layout_ctrl.setGravity(Gravity.RIGHT);
						layout_sbtn.setVisibility(View.GONE);

					}break;
					// Type 9 shows a temperature and hides the switch area.
					case 9:{

						// Displays the current temperature
						String temp="";
						if(sd.getDevStatus()!=null
								&&sd.getDevStatus().getmActionList()!=null
								&&sd.getDevStatus().getmActionList().size()>0
								){
							for(int i=0;i< sd.getDevStatus().getmActionList().size();i++){
								StructDeviceAction.DeviceAction daTemp= sd.getDevStatus().getmActionList().get(i);
								if(daTemp.getActionName()==null)continue;
								if(daTemp.getActionName().equals("curTemptrue")){
									// The value is stored as an integer in hundredths
									int iTemp = daTemp.getIntStatus();
									int iAbs = Math.abs(iTemp);
									// The reading is an integer in hundredths: -1205 gives abs
									// 1205, so "-12" plus "." plus "05" makes "-12.05", and 5
									// gives "0.05". The zero pad keeps two decimal digits.
									temp=(iTemp<0?"-":"")+String.valueOf(iAbs/100)+"."+(iAbs%100<10?"0":"")+String.valueOf(iAbs%100);
									break;
								}
							}
							
						}
						TextView tv=new TextView(m_Context);
						// If no matching action is found, temp stays empty and the format string
						// gets an empty value.
						tv.setText(String.format(m_Context.getString(R.string.dev_status_current_temp), temp));
						tv.setPadding(0, 0, 16, 0);
						tv.setTextSize(16);
						tv.setTextColor(Color.parseColor("#999999"));
						layout_ctrl.addView(tv);
						layout_ctrl.setGravity(Gravity.RIGHT);
						layout_sbtn.setVisibility(View.GONE);

					}break;
					default:
						break;

			}
				
		}else{
				icon.setImageResource(m_iconOnStatusIds[m_iconOnStatusIds.length-1]);
			}
		}else {
			// Offline status
			if (typeDev<m_iconOffStatusIds.length) {
				icon.setImageResource(m_iconOffStatusIds[typeDev]);
			}else {
				icon.setImageResource(m_iconOffStatusIds[m_iconOffStatusIds.length-1]);
			}
		
		}
		
		// Display shape control slide switch, which has only two states
		switch (typeDev) {
			// This second switch runs for online and offline rows alike and sets which control is
			// visible. Types 3, 6 and 9 already had status text added above.
			case 0:
			case 7:{
				// With no status or no action list the switch is shown but no change listener is
				// set, so toggling it reports nothing.
				if (sd.getDevStatus() == null
						|| sd.getDevStatus().getmActionList() == null ) {
							sbtn_ctrl.setVisibility(View.VISIBLE);
							iv_next.setVisibility(View.GONE);
				}else if(sd.getDevStatus().getmActionList().size() == 1){
					// A single action means a plain on/off device: toggling reports ONCLICK_OPEN
					// with "OPEN" or ONCLICK_CLOSE with "CLOSE" for this row's position.
					sbtn_ctrl.setVisibility(View.VISIBLE);
					sbtn_ctrl.setTag(position);
			        sbtn_ctrl.SetOnChangedListener(new SlipButton.OnChangedListener() {
						@Override
						public void OnChanged(View v, boolean CheckState) {
							int index=(int) v.getTag();
							if(CheckState) {
								if(m_listener!=null){
									m_listener.onVideoCallBack(index, ONCLICK_OPEN, "OPEN");
								}
							}else {
								if(m_listener!=null){
									m_listener.onVideoCallBack(index, ONCLICK_CLOSE, "CLOSE");
								}
							}
						}
					}); 
							
				}else if(sd.getDevStatus().getmActionList().size() == 3){
					// Three actions mean a multi-action device, so an arrow replaces the switch.
					// Any other action count keeps the layout defaults.
					iv_next.setVisibility(View.VISIBLE);
					sbtn_ctrl.setVisibility(View.INVISIBLE);
							
				}
			}break;
			// These types are always shown with an arrow and no switch.
			case 3:
			case 6:
			case 8:
			case 9:
			case 12:
			case 19:
			case 21:{
				iv_next.setVisibility(View.VISIBLE);
				sbtn_ctrl.setVisibility(View.INVISIBLE);
			}break;
			// Anything else
			default: {
				// All remaining types hide the whole switch area and the arrow.
				layout_sbtn.setVisibility(View.GONE);
				sbtn_ctrl.setVisibility(View.INVISIBLE);
				iv_next.setVisibility(View.INVISIBLE);
			}break;
		}

		// Three row areas share the same click and long-press listeners, each tagged with the
		// position the listeners read back.
		LinearLayout smart_device=(LinearLayout) convertView.findViewById(R.id.layout_smart_device);
		smart_device.setTag(position);
		smart_device.setOnClickListener(listenerAction);
		smart_device.setOnLongClickListener(longClickListerner);

		layout_icon.setTag(position);
		layout_icon.setOnClickListener(listenerAction);
		layout_icon.setOnLongClickListener(longClickListerner);

		layout_sbtn.setTag(position);
		layout_sbtn.setOnClickListener(listenerAction);
		layout_sbtn.setOnLongClickListener(longClickListerner);
		
		// This repeats the tag and long-press listener already set on this view above.
		smart_device.setTag(position);
		smart_device.setOnLongClickListener(longClickListerner);
		
		return convertView;
		
		
	}
	
	
	

}
