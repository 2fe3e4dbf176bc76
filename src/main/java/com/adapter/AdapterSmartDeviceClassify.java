/*
 * Feeds a list view with rows built from a list of StructDeviceClassify entries. Entries flagged
 * as heads show a device-type name. Other entries show the device name, an online or offline icon
 * chosen by type, and per-type controls: a slip switch or a grid of action icons for types 0 and
 * 7, status text for sensor types, and a temperature for type 9. Taps, long presses and switch
 * changes go out through CallBackListener.onVideoCallBack with one of the command codes below and
 * the entry's area index, and grid taps go through CallbackCtrlDev.onCtrlDev. The per-entry
 * isShowCtrl flag is the shared state: the constructor clears it, updateData carries it over, and
 * icon taps on types 0 and 7 flip it and redraw.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.view.SlipButton;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.CallbackCtrlDev;
import com.tech.custom.EmGridView;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDeviceClassify;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 智能设备分类列表数据适配器类
 */
public class AdapterSmartDeviceClassify extends BaseAdapter {
	/**
	 * Command codes sent as the second argument of onVideoCallBack; this class itself sends
	 * CMD_ONLONGCLICK, ONCLICK_OPEN, ONCLICK_CLOSE and ONCLICK_ICON.
	 */
	public static final int CMD_ONCLICK = 0; //点击区域的回调---中心点击
	public static final int CMD_ONLONGCLICK = 1; //长点击回调
	public static final int ONCLICK_OPEN = 2; //点击设备开回调
	public static final int ONCLICK_CLOSE = 3; //点击设备关回调
	public static final int ONCLICK_UP = 4; //点击设备上回调
	public static final int ONCLICK_DOWN = 5; //点击设备下回调
	public static final int ONCLICK_ICON = 6; //点击设备区域的回调
	public static final int ONCLICK_THREE_LED= 7; //点击三键灯的回调


	/**
	 * Holds the caller's list by reference from the constructor, so removeAllData also empties the
	 * list the caller passed in.
	 */
	private List<StructDeviceClassify> m_listTypeDevice;// 适配器数据列表
	private Context m_context;// 上下文
	private LayoutInflater m_inflater;

	/**
	 * Type names indexed by device type; the last entry is shown for any type past the end of the
	 * array.
	 */
	private String[] strDeviceName;
	private CallBackListener m_listener;
	private int[] m_iconSelIds; //设备图标
	/**
	 * Online icons indexed by device type, read from the same array as m_iconSelIds; the last
	 * entry is the fallback for unknown types.
	 */
	private int[] m_iconOnStatusIds; //设备图标
	/**
	 * Offline icons, indexed the same way as the online icons with the same last-entry fallback.
	 */
	private int[] m_iconOffStatusIds; //设备图标

	/**
	 * Optional and set through setCallbackCtrlDev; while it is null, taps on the multi-action grid
	 * are ignored.
	 */
	private CallbackCtrlDev m_callbackCtrlDev = null;

	/**
	 *
	 * @param context 上下文
	 * @param listDevice 适配器数据列表
	 * @param listener 回调
	 */
	public AdapterSmartDeviceClassify(Context context,List<StructDeviceClassify> listDevice,
									  CallBackListener listener) {
		m_context = context;
		m_inflater = LayoutInflater.from(m_context);
		m_listTypeDevice = new ArrayList<StructDeviceClassify>();

		strDeviceName = m_context.getResources().getStringArray(R.array.SmartDeviceText);
		m_listTypeDevice = listDevice;

		// Every row starts collapsed; this writes to the caller's own entry objects.
		if(m_listTypeDevice != null){
			for(int i = 0; i< m_listTypeDevice.size(); i++) {
				m_listTypeDevice.get(i).setIsShowCtrl(false);
			}
		}

		m_listener = listener;

		// Each resource id is copied into a plain int array so the TypedArray can be recycled at
		// once; an entry that is not a resource reference becomes 0.
		TypedArray iconSel = m_context.getResources().obtainTypedArray(R.array.SmartDeviceIcon);
        m_iconSelIds = new int[iconSel.length()];
		for(int i = 0;i<iconSel.length();i++){
            m_iconSelIds[i] = iconSel.getResourceId(i, 0);
		}
		iconSel.recycle();



		TypedArray iconOn = m_context.getResources().obtainTypedArray(R.array.SmartDeviceIcon);
		m_iconOnStatusIds = new int[iconOn.length()];
		for(int i = 0;i<iconOn.length();i++){
			m_iconOnStatusIds[i] = iconOn.getResourceId(i, 0);
		}
		iconOn.recycle();

		TypedArray iconOff = m_context.getResources().obtainTypedArray(R.array.SmartDeviceIconOffStatus);
		m_iconOffStatusIds = new int[iconOff.length()];
		for(int i = 0;i<iconOff.length();i++){
			m_iconOffStatusIds[i] = iconOff.getResourceId(i, 0);
		}
		iconOff.recycle();
	}

	/**
	 * Rebuilds the list in the order of listDevice, which must not be null. Each new entry takes
	 * the isShowCtrl flag of an old entry with the same device number, so expanded rows stay
	 * expanded across refreshes. If several old entries match, the last one wins. Example: old
	 * [devNo 5 expanded], new [5, 8] gives 5 expanded, while 8 keeps whatever flag it came with.
	 */
	public void updateData(List<StructDeviceClassify> listDevice){
		List<StructDeviceClassify> listInfoTmp = new ArrayList<StructDeviceClassify>();
		for(int i=0; i<listDevice.size(); i++){
			for(int j=0; j<m_listTypeDevice.size(); j++){
				if(listDevice.get(i).getDeviceInfo().getDevNo() == m_listTypeDevice.get(j).getDeviceInfo().getDevNo()){
					listDevice.get(i).setIsShowCtrl(m_listTypeDevice.get(j).isShowCtrl());
				}
			}
			listInfoTmp.add(listDevice.get(i));
		}

		m_listTypeDevice = listInfoTmp;
		// The list is replaced, not merged, so the view must be told to re-query counts and rows.
		notifyDataSetChanged();
	}

	public void setCallbackCtrlDev(CallbackCtrlDev callbackCtrlDev){
		m_callbackCtrlDev = callbackCtrlDev;
	}

	/**
	 * Clears in place, so the same list object keeps being used afterward.
	 */
	public void removeAllData(){
		if(null != m_listTypeDevice){
			m_listTypeDevice.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return m_listTypeDevice.size();
	}

	@Override
	public Object getItem(int i) {
		// Any index at or past the end yields null instead of throwing.
		if(i < m_listTypeDevice.size()){
			return m_listTypeDevice.get(i);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Appends a localized status to sb for the sensor types handled by getView. It finds the first
	 * action whose name equals the label for the type. For type 10 it appends open for status 1
	 * and close for status 2. For the other types it appends normal for status 0 and alarm for
	 * status 1. Any other status, or no matching action, appends nothing.
	 */
	private void getSensorStatus(StringBuilder sb,StructDevice device,int deviceType){
		if(	device.getDevStatus() == null ||
				device.getDevStatus().getmActionList() == null ||
				device.getDevStatus().getmActionList().size() <= 0){
			return;
		}

		String strLabel = "";
		switch (deviceType){
			case 1:
				strLabel = "smokeStatus";
				break;
			case 2:
				strLabel = "watterStatus";
				break;
			case 3:
				strLabel = "gasStatus";
				break;
			case 13:
				strLabel = "coStatus";
				break;
			case 6:
				strLabel = "warmStatus";
				break;
			case 10:
				strLabel = "doorStatus";
				break;
			case 11:
				strLabel = "rayStatus";
				break;
			default:
				break;
		}

		// Both loops stop at the first action with a matching name, even when its status maps to
		// no text.
		int size = device.getDevStatus().getmActionList().size();


		//处理门禁
		if(deviceType == 10){
			String strDoorOpen = m_context.getString(R.string.dev_door_open);
			String strDoorClose = m_context.getString(R.string.dev_door_close);
			for(int idx = 0; idx < size;idx++){
				StructDeviceAction.DeviceAction action = device.getDevStatus().getmActionList().get(idx);
				if(action.getActionName() == null || !action.getActionName().equals(strLabel)){
					continue;
				}
				if(action.getIntStatus() == 1){
					sb.append(strDoorOpen);
				}else if(action.getIntStatus() == 2){
					sb.append(strDoorClose);
				}
				break;
			}
		}else {
			String strNormal = m_context.getString(R.string.dev_status_normal);
			String strAlarm = m_context.getString(R.string.dev_status_alarm);
			for(int idx = 0; idx < size;idx++){
				StructDeviceAction.DeviceAction action = device.getDevStatus().getmActionList().get(idx);
				if(action.getActionName() == null || !action.getActionName().equals(strLabel)){
					continue;
				}
				if(action.getIntStatus() == 0){
					sb.append(strNormal);
				}else if(action.getIntStatus() == 1){
					sb.append(strAlarm);
				}
				break;
			}
		}
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		View view = null;
		// A new row view is inflated on each call, so the controls added below always start from
		// an empty layout.
		if (m_listTypeDevice.get(i).isHeadName()) {
			view = m_inflater.inflate(R.layout.item_smart_device_head, null);
			TextView textName = (TextView) view.findViewById(R.id.tv_name);
			int typeDevice = m_listTypeDevice.get(i).getDeviceInfo().getType();
			// Example: with 20 names, type 25 shows the name at index 19.
			textName.setText(typeDevice < strDeviceName.length ? strDeviceName[typeDevice] : strDeviceName[strDeviceName.length - 1]);
		}else {
			view = m_inflater.inflate(R.layout.item_smart_device_sbutton, null);
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
			SlipButton sbtnCtrl = (SlipButton)view.findViewById(R.id.sbtn_ctrl);
			ImageView next = (ImageView) view.findViewById(R.id.iv_next);
			LinearLayout layoutIcon = (LinearLayout) view.findViewById(R.id.layout_icon);
			LinearLayout layoutCtrl = (LinearLayout) view.findViewById(R.id.layout_ctrl);
			LinearLayout layoutDevCtrl = (LinearLayout) view.findViewById(R.id.layout_dev_ctrl);
			LinearLayout layoutSbutton = (LinearLayout) view.findViewById(R.id.layout_sbutton);
			LinearLayout.LayoutParams fillParent =new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);


			StructDevice device = m_listTypeDevice.get(i).getDeviceInfo();
			int typeDevice = device.getType();//获取设备的设备类型
			name.setText(device.getName());
			// Only an online value of 1 gets the on icons and the status display; any other value
			// gets an offline icon and no status text.
			if(m_listTypeDevice.get(i).getDeviceInfo().getIsOnline() == 1) {
				if (typeDevice < m_iconOnStatusIds.length) {
					icon.setImageResource(m_iconOnStatusIds[typeDevice]);
					StringBuilder sb = new StringBuilder();

					switch (typeDevice) {
						case 0:
						case 7: {
							// The switch reflects status only when there is exactly one action:
							// status 1 checks it and any other value unchecks it.
							int size = 0;
							if (device.getDevStatus() != null && device.getDevStatus().getmActionList() != null) {
								size = device.getDevStatus().getmActionList().size();
							}
							if (size == 1) {
								StructDeviceAction.DeviceAction action = device.getDevStatus().getmActionList().get(0);
								if (action != null) {
									if (action.getIntStatus() == 1) {
										sbtnCtrl.setCheck(true);
									} else if (action.getIntStatus() == 2) {
										sbtnCtrl.setCheck(false);
									} else {
										sbtnCtrl.setCheck(false);
									}
								}
							}
						}
						break;
						case 1:
						case 2:
						case 3:
						case 13:
						case 6:
						case 10:
						case 11: {
							// The status text goes into layoutCtrl and the switch area is hidden,
							// so sensor rows show text instead of a toggle.
							getSensorStatus(sb, device, typeDevice);

							TextView text = new TextView(m_context);
							text.setText(sb.toString());
							text.setPadding(0, 0, 16, 0);
							text.setTextSize(16);
							text.setTextColor(Color.parseColor("#999999"));
							layoutCtrl.addView(text);
							layoutCtrl.setGravity(Gravity.RIGHT);

							layoutSbutton.setVisibility(View.GONE);
						}
						break;
						case 9: {
							String strTmp = "";
							if (device.getDevStatus() != null && device.getDevStatus().getmActionList() != null && device.getDevStatus().getmActionList().size() > 0) {
								for (int idx = 0; idx < device.getDevStatus().getmActionList().size(); idx++) {
									StructDeviceAction.DeviceAction action = device.getDevStatus().getmActionList().get(idx);
									if (action.getActionName() == null || !action.getActionName().equals("curTemptrue")) {
										continue;
									}
									// The status holds hundredths of a degree. Example: 2356
									// becomes "23" + "." + "56" = "23.56", and 2305 becomes
									// "23.05" because %02d pads the remainder.
									String strInt = String.valueOf((int) (action.getIntStatus() / 100));
									String strDecimals = String.format(Locale.US, "%02d", (int) (action.getIntStatus() % 100));
									strTmp = strInt + "." + strDecimals;
									break;
								}
							}

							TextView text = new TextView(m_context);
							// If no curTemptrue action is found, strTmp stays empty and the format
							// gets an empty value.
							text.setText(String.format(m_context.getString(R.string.dev_status_current_temp), strTmp));
							text.setPadding(0, 0, 16, 0);
							text.setTextSize(16);
							text.setTextColor(Color.parseColor("#999999"));
							layoutCtrl.addView(text);
							layoutCtrl.setGravity(Gravity.RIGHT);

							layoutSbutton.setVisibility(View.GONE);
						}
						break;
						default:
							break;
					}
				} else {
					//没有正常的图标使用默认的图标
					icon.setImageResource(m_iconOnStatusIds[m_iconOnStatusIds.length - 1]);
				}
			} else{
				//离线图标
				if (typeDevice < m_iconOffStatusIds.length) {
					icon.setImageResource(m_iconOffStatusIds[typeDevice]);
				} else {
					//没有正常的图标使用默认的图标
					icon.setImageResource(m_iconOffStatusIds[m_iconOffStatusIds.length - 1]);
				}
			}

			// This switch runs for online and offline rows alike and sets which controls are
			// visible.
			switch (typeDevice){
				case 0:
				case 7:
					// With no action list the switch is shown but no change listener is attached.
					if(device.getDevStatus() == null || device.getDevStatus().getmActionList() == null){
						sbtnCtrl.setVisibility(View.VISIBLE);
						next.setVisibility(View.GONE);
					}else{
						int size = device.getDevStatus().getmActionList().size();
						if(size == 1) {
							sbtnCtrl.setVisibility(View.VISIBLE);
							// The row position is stored in the tag so the listener looks up the
							// entry at toggle time rather than capturing it.
							sbtnCtrl.setTag(i);
							sbtnCtrl.SetOnChangedListener(new SlipButton.OnChangedListener() {
								@Override
								public void OnChanged(View v, boolean checkState) {
									int iCurIndex = (Integer) v.getTag();
									if (checkState) {
										if (m_listener != null) {
											m_listener.onVideoCallBack(m_listTypeDevice.get(iCurIndex).getAreaIndexNum(), ONCLICK_OPEN, "OPEN");
										}
									} else {
										if (m_listener != null) {
											m_listener.onVideoCallBack(m_listTypeDevice.get(iCurIndex).getAreaIndexNum(), ONCLICK_CLOSE, "CLOSE");
										}
									}
								}
							});
						}else if(size > 1){
							// With several actions the switch is hidden and a three-column grid is
							// built. Each action becomes a cell whose icon is on for status 1 and
							// off otherwise, with blank captions.
							next.setVisibility(View.VISIBLE);
							sbtnCtrl.setVisibility(View.INVISIBLE);

							final EmGridView gridView = new EmGridView(m_context);
							gridView.setNumColumns(3);
							gridView.setVerticalSpacing(10);
							gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去黄色
							gridView.setLayoutParams(fillParent);

							int[] iContentIcons = new int[size];
							for(int idx = 0; idx < size; idx ++){
								StructDeviceAction.DeviceAction action = device.getDevStatus().getmActionList().get(idx);
								if(action.getIntStatus() == 1){
									iContentIcons[idx] = R.drawable.device_colorlight_on;
								}else{
									iContentIcons[idx] = R.drawable.device_colorlight_off;
								}
							}
							String[] iDescription = new String[size];
							for(int idx = 0; idx < size; idx ++){
								iDescription[idx] = "";
							}

							AdapterIconText adapter = new AdapterIconText(m_context, iDescription, iContentIcons);
							gridView.setAdapter(adapter);
							gridView.setTag(i);
							gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
									int pos = (Integer)adapterView.getTag();
									if (m_callbackCtrlDev != null && pos >= 0 && pos < m_listTypeDevice.size()) {
										m_callbackCtrlDev.onCtrlDev(m_listTypeDevice.get(pos).getDeviceInfo().getDevNo(), i, 0, 7);
									}
								}
							});
							// The grid lives in layoutDevCtrl, which is only visible while the
							// row's isShowCtrl flag is set.
							layoutDevCtrl.setLayoutParams(fillParent);
							layoutDevCtrl.addView(gridView);
						}
					}
					break;
				// These types show the expand arrow with the switch hidden. Types 3 and 6 also get
				// the sensor text added above, and type 9 gets the temperature.
				case 3:
				case 6:
				case 8:
				case 9:
				case 12:
				case 19:
				case 21:
					next.setVisibility(View.VISIBLE);
					sbtnCtrl.setVisibility(View.INVISIBLE);
					break;
				default:
					// Any other type hides the whole switch area and the arrow.
					layoutSbutton.setVisibility(View.GONE);
					sbtnCtrl.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					break;
			}

			// The arrow image doubles as an expanded or collapsed indicator for layoutDevCtrl.
			if(m_listTypeDevice.get(i).isShowCtrl()){
				layoutDevCtrl.setVisibility(View.VISIBLE);
				next.setImageResource(R.drawable.all_down);
			}else{
				layoutDevCtrl.setVisibility(View.GONE);
				next.setImageResource(R.drawable.all_next);
			}
			// Row body, icon and switch area are each tagged with the position. listenerAction
			// acts only on the icon and switch-area ids. A long press on any of the three sends
			// CMD_ONLONGCLICK.
			LinearLayout layoutSmartDevice = (LinearLayout) view.findViewById(R.id.layout_smart_device);
			layoutSmartDevice.setTag(i);
			layoutSmartDevice.setOnClickListener(listenerAction);
			layoutSmartDevice.setOnLongClickListener(longClickListerner);

			layoutIcon.setTag(i);
			layoutIcon.setOnClickListener(listenerAction);
			layoutIcon.setOnLongClickListener(longClickListerner);

			layoutSbutton.setTag(i);
			layoutSbutton.setOnClickListener(listenerAction);
			layoutSbutton.setOnLongClickListener(longClickListerner);
			layoutSmartDevice.setTag(i);
			layoutSmartDevice.setOnLongClickListener(longClickListerner);

		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 长点击事件监听
	 */
	View.OnLongClickListener longClickListerner = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			int iCurIndex = (Integer)view.getTag();
			if(m_listener != null){
				m_listener.onVideoCallBack(m_listTypeDevice.get(iCurIndex).getAreaIndexNum(),CMD_ONLONGCLICK,null);
			}
			return true;
		}
	};

	/**
	 * 按钮点击事件监听
	 */
	View.OnClickListener listenerAction = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			int vId = v.getId();
			// The tag is the row position set in getView and indexes the current list.
			int iCurIndex = (Integer) v.getTag();

			int typeDevice = m_listTypeDevice.get(iCurIndex).getDeviceInfo().getType();
			if(vId == R.id.layout_icon || vId == R.id.layout_sbutton){
				if(typeDevice == 0 || typeDevice == 7) {
					boolean isShow = m_listTypeDevice.get(iCurIndex).isShowCtrl();
					m_listTypeDevice.get(iCurIndex).setIsShowCtrl(!isShow);
					notifyDataSetChanged();
				}else {
					if (m_listener != null) {
						m_listener.onVideoCallBack(m_listTypeDevice.get(iCurIndex).getAreaIndexNum(), ONCLICK_ICON, null);
					}
				}
			}
		}
	};
}
