/*
 * Fills a list with device rows and type header rows taken from StructDeviceClassify items,
 * building each row's icon, status text and controls from the string values in the item's device
 * map. Rows are inflated again on every getView call, and each one gets fresh listeners. Taps and
 * long presses report the row position through AdapterCallBackListener. Cell taps in the grid of a
 * multi-channel switch or light go to CallbackCtrlDev with the device number instead. Each item's
 * show-control flag is the shared state: it is flipped by icon taps on type 0 or 7 rows and
 * carried over by updateData through matching DevNo.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.view.SlipButton;
import com.bratato.R;
import com.tech.custom.CallbackCtrlDev;
import com.tech.custom.EmGridView;
import com.tech.struct.StructDeviceClassify;
import com.tech.xml.XmlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterSmartDeviceClassifyEx extends BaseAdapter {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    /**
     * Holds both header items and device items, in display order; getCount, getItem and the click
     * listeners all index into it by row position.
     */
    private List<StructDeviceClassify> m_listTypeDevice = null;	// 许多设备分类的列表
	private Context m_context = null;
	private LayoutInflater m_inflater = null;
	private AdapterCallBackListener m_adapterCallBackListener = null;
	private int[] m_iconSelIds = null;		// 选中时的图标
    /**
     * Online icons, indexed directly by the numeric DevType; types at or beyond the array length
     * fall back to a generic alarm icon.
     */
    private int[] m_iconOnStatusIds = null;		// 在线时的状态图标
	/**
	 * Offline icons, indexed the same way as the online ones, with their own generic fallback.
	 */
	private int[] m_iconOffStatusIds = null;	// 离线时的状态图标
	/**
	 * Type names for header rows, indexed by the header's DevType.
	 */
	private String[] m_strDeviceName = null;

    /**
     * Receives taps on grid cells; while it is null those taps do nothing.
     */
    private CallbackCtrlDev m_callbackCtrlDev = null;

    /**
     * The given list is kept by reference rather than copied, so the flag reset below also changes
     * the caller's items.
     */
    public AdapterSmartDeviceClassifyEx(Context context, List<StructDeviceClassify> listTypeDevice, AdapterCallBackListener adapterCallBackListener) {
		super();
		
		m_context = context;
		m_inflater = LayoutInflater.from(m_context);
		m_listTypeDevice = new ArrayList<StructDeviceClassify>();
		
		// 设备名称
		m_strDeviceName = m_context.getResources().getStringArray(R.array.SmartDeviceText);
		
		// 设备
		m_listTypeDevice = listTypeDevice;
		// A null list is stored as is; otherwise every item starts collapsed.
		if (m_listTypeDevice != null)
		{
			// 当初始化数据时, 默认设置为不显示控制栏
			for (int j = 0; j < m_listTypeDevice.size(); j++)
				m_listTypeDevice.get(j).setIsShowCtrl(false);
		}

		m_adapterCallBackListener = adapterCallBackListener;
		
		// 设备选中时的图标id
		TypedArray taIconSel = context.getResources().obtainTypedArray(R.array.DeviceIcon);
		// getResourceId returns 0 for any entry that has no resource.
		m_iconSelIds = new int[taIconSel.length()];
		for (int l = 0; l < taIconSel.length(); l++){
			m_iconSelIds[l] = taIconSel.getResourceId(l, 0);
		}
		// The TypedArray goes back to the system pool here, so it must not be read after this
		// line.
		taIconSel.recycle();
		
		// 设备在线时的图标id
		TypedArray taIconOnStatus = context.getResources().obtainTypedArray(R.array.DeviceIcon);
		m_iconOnStatusIds = new int[taIconOnStatus.length()];
		for (int l = 0; l < taIconOnStatus.length(); l++){
			m_iconOnStatusIds[l] = taIconOnStatus.getResourceId(l, 0);
		}
		taIconOnStatus.recycle();
		
		// 设备离线时的图标id
		TypedArray taIconOffStatus = context.getResources().obtainTypedArray(R.array.SmartDeviceIconOffStatus);
		m_iconOffStatusIds = new int[taIconOffStatus.length()];
		for (int l = 0; l < taIconOffStatus.length(); l++){
			m_iconOffStatusIds[l] = taIconOffStatus.getResourceId(l, 0);
		}
		taIconOffStatus.recycle();
	}
	
	/**
	 * Builds a new list in the incoming order. For each incoming item, the show-control flag of
	 * any current item with the same DevNo is copied onto it; if several current items match, the
	 * last one wins. Incoming items with no match keep their own flag. For example, if DevNo 5 is
	 * expanded now and arrives collapsed, it stays expanded.
	 */
	public void updateData(List<StructDeviceClassify> listTypeDevice)
	{
		List<StructDeviceClassify> listDevType = new ArrayList<StructDeviceClassify>();
		int devNo = -1;
		// 当刷新数据时, 保留原有各设备的控制栏显示状态
		for (int i = 0; i < listTypeDevice.size(); i++)
		{
			devNo = XmlDevice.getS32Value((String)listTypeDevice.get(i).getDevMap().get("DevNo"));
			for (int j = 0; j < m_listTypeDevice.size(); j++)
			{
				if (devNo == XmlDevice.getS32Value((String)m_listTypeDevice.get(j).getDevMap().get("DevNo")))
				{
					listTypeDevice.get(i).setIsShowCtrl(m_listTypeDevice.get(j).isShowCtrl());
				}
			}
			
			// The adapter now owns a separate list, so later clears no longer touch the caller's
			// list.
			listDevType.add(listTypeDevice.get(i));
		}
		m_listTypeDevice = listDevType;
		
		notifyDataSetChanged();
	}

    public void setCallbackCtrlDev(CallbackCtrlDev callback)
    {
        m_callbackCtrlDev = callback;
    }

	/**
	 * Clears in place; before any updateData call this empties the list the constructor received
	 * from the caller.
	 */
	public void removeAllData()
	{
		if (m_listTypeDevice != null)
			m_listTypeDevice.clear();
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Header rows are counted as rows too.
		return m_listTypeDevice.size();
	}

	@Override
	public Object getItem(int pos) {
		// A position past the end yields null instead of throwing.
		return ((pos < m_listTypeDevice.size()) ? m_listTypeDevice.get(pos) : null);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	/**
	 * Appends a readable state for a sensor type, read from the status key of that type in the
	 * first entry of the "Sn" channel list. A value of 1 means open for the door type (10) and
	 * normal for the other types. Any other value means closed or alarm.
	 */
	private void getSensorStatus(StringBuilder sb, HashMap<String, Object> mapDev,
								 int devType) {
		String strStatus = "";
		switch (devType) {
		case 1:	// 烟感
			strStatus = "SmokeStatus";
			break;
			
		case 2:	// 水感
			strStatus = "WatterStatus";
			break;

		case 3:	// 气感
			strStatus = "GasStatus";
			break;
			
		case 6:	// 温感
			strStatus = "WarmStatus";
			break;
			
		case 10: // 门磁
			strStatus = "DoorStatus";
			break;
			
		case 11:	// 红外
			strStatus = "RayStatus";
			break;
			
		case 13: // CO
			strStatus = "CoStatus";
			break;
			
		default:
			break;
		}
		
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>)mapDev.get("Sn");
		int onOffStatus = 0;
		// Only the first channel is read, so "Sn" must hold at least one map.
		HashMap<String, Object> map = list.get(0);
		if (devType == 10) {
			String strOpen = m_context.getString(R.string.dev_door_open);
			String strClose = m_context.getString(R.string.dev_door_close);
			onOffStatus = XmlDevice.getS32Value((String)map.get(strStatus));
			if (onOffStatus == 1)	// 开门
				sb.append(strOpen);
			else
				sb.append(strClose);
			
		} else {
			String strNormal = m_context.getString(R.string.dev_status_normal);
			String strAlarm = m_context.getString(R.string.dev_status_alarm);
			onOffStatus = XmlDevice.getS32Value((String)map.get(strStatus));
			if (onOffStatus == 1)	// 正常
				sb.append(strNormal);
			else
				sb.append(strAlarm);
		}
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = null;
		
		// A header row shows only its type name and gets no listeners.
		if (m_listTypeDevice.get(pos).isHeadName())
		{	// 控制类型的头部
			view = m_inflater.inflate(R.layout.item_smart_device_head, null);
			TextView tvName = (TextView)view.findViewById(R.id.tv_name);
			int temp = XmlDevice.getS32Value((String)m_listTypeDevice.get(pos).getDevMap().get("DevType"));
			// With 10 names, DevType 3 shows name 3, while DevType 12 falls back to the last name,
			// name 9.
			tvName.setText((temp < m_strDeviceName.length)? m_strDeviceName[temp] : m_strDeviceName[m_strDeviceName.length - 1]);
		}
		else
		{	// 设备类型
			view = m_inflater.inflate(R.layout.item_smart_device_ex, null);
			
			final TextView tvName = (TextView)view.findViewById(R.id.tv_name);
			final ImageView ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
			final SlipButton sbtnCtrl = (SlipButton)view.findViewById(R.id.sbtn_ctrl);
			final ImageView ivNext = (ImageView)view.findViewById(R.id.iv_next);

			final LinearLayout layoutIcon = (LinearLayout) view.findViewById(R.id.layout_icon);
			final LinearLayout layoutCtrl = (LinearLayout)view.findViewById(R.id.layout_ctrl);
			final LinearLayout layoutDevCtrl = (LinearLayout)view.findViewById(R.id.layout_dev_ctrl);
			final LinearLayout layoutSbutton = (LinearLayout) view.findViewById(R.id.layout_sbutton);
			LinearLayout.LayoutParams layoutItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
			HashMap<String, Object> map = m_listTypeDevice.get(pos).getDevMap();
			int devType = XmlDevice.getS32Value((String)map.get("DevType"));
			if (map.containsKey("Name"))
				tvName.setText(XmlDevice.getStrResult((String)map.get("Name")));
			// Any Online value other than 1, including a missing one, takes the offline branch.
			int online = XmlDevice.getS32Value((String)map.get("Online"));
			if (online == 1)	// 在线
			{
				// A type beyond the icon array gets the generic icon and no status text or switch
				// state.
				if (devType < m_iconOnStatusIds.length) {
					ivIcon.setImageResource(m_iconOnStatusIds[devType]);
					
					StringBuilder sbView = new StringBuilder();
					switch (devType) {
					case 1:	// 烟感
					case 2:	// 水感
					case 3:	// 气感
					case 6:	// 温感
					case 10: // 门磁
					case 11:	// 红外
					case 13: // CO
					{
						// The sensor state is shown as grey right-aligned text, and the switch
						// area is hidden for these types.
						getSensorStatus(sbView, map, devType);
						
						TextView tv = new TextView(m_context);
						tv.setText(sbView.toString());
						tv.setPadding(0, 0, 16, 0);
						tv.setTextSize(16);
						tv.setTextColor(Color.parseColor("#999999"));
						layoutCtrl.addView(tv);
						layoutCtrl.setGravity(Gravity.RIGHT);
						layoutSbutton.setVisibility(View.GONE);
					}
						break;

					case 0:	// 开关
					case 7:	// 灯
					{
						List<HashMap<String, Object>> list = (List<HashMap<String, Object>>)map.get("Sn");
						// Only a single-channel device sets the switch here. OnOffStatus 1 checks
						// it, and every other value leaves it unchecked.
						if (list.size() == 1) {	// 如果只有一路
							int status = XmlDevice.getS32Value((String)list.get(0).get("OnOffStatus"));
							if (status == 1) {	// 开
								sbtnCtrl.setCheck(true);
							} else if (status == 2) {	// 关
								sbtnCtrl.setCheck(false);
							} else {
								sbtnCtrl.setCheck(false);
							}
						}
					}
					break;
					
					case 9: // 显示当前温度
					{
						// CurTemptrue is read as hundredths of a degree and printed with two
						// decimals. For example, 2307 gives "23.07", 1200 gives "12.00" and -505
						// gives "-5.05".
						int temp = XmlDevice.getS32Value((String)((List<HashMap<String, Object>>)map.get("Sn")).get(0).get("CurTemptrue"));
						int absTemp = Math.abs(temp);
						String strTemp = (temp < 0 ? "-" : "") + String.valueOf(absTemp / 100) + "." + (absTemp % 100 < 10 ? "0" : "") + String.valueOf(absTemp % 100);
						
						TextView tv = new TextView(m_context);
						tv.setText(String.format(m_context.getString(R.string.dev_status_current_temp), strTemp));
						tv.setPadding(0, 0, 16, 0);
						tv.setTextSize(16);
						tv.setTextColor(Color.parseColor("#999999"));
						layoutCtrl.addView(tv);
						layoutCtrl.setGravity(Gravity.RIGHT);
						layoutSbutton.setVisibility(View.GONE);
					}
					break;

					default:
						break;
					}
				} else {
					ivIcon.setImageResource(R.drawable.device_wlalarm_on);
				}
			}
			else	// 离线
			{
				if (devType < m_iconOffStatusIds.length) {
					ivIcon.setImageResource(m_iconOffStatusIds[devType]);
				} else {
					ivIcon.setImageResource(R.drawable.device_wlalarm_off);
				}
			}
			
			List<HashMap<String, Object>> list;
			// Picks the control widgets by type, whatever the online state. The default case is
			// written first but only catches types not listed below.
			switch (devType)
			{	// 根据设备类型确定控制形式
			default:
				layoutSbutton.setVisibility(View.GONE);
                sbtnCtrl.setVisibility(View.INVISIBLE);
			    ivNext.setVisibility(View.INVISIBLE);
				break;
			case 0:	// 开关
			case 7:	// 灯
				list = (List<HashMap<String, Object>>)map.get("Sn");
				// An empty channel list still shows the switch, but with no listener attached.
				if (list.size() > 0) {
					if (list.size() == 1) {
						sbtnCtrl.setVisibility(View.VISIBLE);
						// The position travels in the tag, and the listener reads it from the
						// view. Checking the switch sends CMD_ONCLICK_OPEN and unchecking it sends
						// CMD_ONCLICK_CLOSE.
						sbtnCtrl.setTag(pos);
						sbtnCtrl.SetOnChangedListener(new SlipButton.OnChangedListener() {
                            @Override
                            public void OnChanged(View v, boolean checkState) {
                                int pos = (Integer) v.getTag();
                                if (checkState) {
                                    if (m_adapterCallBackListener != null)
                                        m_adapterCallBackListener.onListenerCallBack(CMD_ONCLICK_OPEN,
                                                pos,
                                                0,
                                                null);
                                } else {
                                    if (m_adapterCallBackListener != null)
                                        m_adapterCallBackListener.onListenerCallBack(CMD_ONCLICK_CLOSE,
                                                pos,
                                                0,
                                                null);
                                }
                            }
                        });
					} else if (list.size() > 1) {
                        ivNext.setVisibility(View.VISIBLE);
                        sbtnCtrl.setVisibility(View.INVISIBLE);

						// With several channels, a three-column grid shows one on or off lamp icon
						// per channel with empty labels. It sits inside layoutDevCtrl, which is
						// visible only while the row is expanded.
						final EmGridView gridView = new EmGridView(m_context);
						gridView.setNumColumns(3);
						gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉点击时的黄色背景
						LinearLayout.LayoutParams layoutGrid = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						gridView.setLayoutParams(layoutGrid);
						gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
						gridView.setGravity(Gravity.CENTER);

						int[] iconColorLampArray = new int[list.size()];
						for (int j = 0; j < iconColorLampArray.length; j++) {
							int onOffStatus = XmlDevice.getS32Value((String)list.get(j).get("OnOffStatus"));
							if (onOffStatus == 1) {	// 开
								iconColorLampArray[j] = R.drawable.device_colorlight_on;
							} else {
								iconColorLampArray[j] = R.drawable.device_colorlight_off;
							}
						}

						String[] nameArray = new String[list.size()];
						for (int j = 0; j < nameArray.length; j++)
							nameArray[j] = "";
						gridView.setAdapter(new AdapterIconText(m_context,
								nameArray,
								iconColorLampArray));

						// The DevNo is stored in the grid's tag, so a cell tap reports the device
						// number, the channel index as position, and the fixed values 0 and 7.
						gridView.setTag(XmlDevice.getS32Value((String)map.get("DevNo")));
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
													int position, long id) {
								int devNo = (Integer) parent.getTag();
								if (m_callbackCtrlDev != null)
									m_callbackCtrlDev.onCtrlDev(devNo, position, 0, 7);
							}
						});
						layoutDevCtrl.setLayoutParams(layoutGrid);
						layoutDevCtrl.setGravity(Gravity.CENTER);
						layoutDevCtrl.addView(gridView);
                    }
				} else {
					sbtnCtrl.setVisibility(View.VISIBLE);
					ivNext.setVisibility(View.GONE);
				}
                break;

            // These types show the detail arrow in place of the switch.
            case 3:
			case 12:
			case 19:
            case 21:
				ivNext.setVisibility(android.view.View.VISIBLE);
                sbtnCtrl.setVisibility(View.INVISIBLE);
				break;
				
			case 6:	// 温感
			case 8:
			case 9:
				ivNext.setVisibility(android.view.View.VISIBLE);
                sbtnCtrl.setVisibility(View.INVISIBLE);
				break;
			}
			
			// The expanded flag decides both the visibility of the control area and whether the
			// arrow points down or forward.
			if (m_listTypeDevice.get(pos).isShowCtrl())
            {
                layoutDevCtrl.setVisibility(android.view.View.VISIBLE);
                ivNext.setImageResource(R.drawable.all_down);
            }
            else
            {
                layoutDevCtrl.setVisibility(android.view.View.GONE);
                ivNext.setImageResource(R.drawable.all_next);
            }
            
            // 加入监听
            LinearLayout layoutSmartDevice = (LinearLayout) view.findViewById(R.id.layout_smart_device);
            // All three areas carry the row position so the shared listeners can find the item.
            layoutSmartDevice.setTag(pos);
            layoutSmartDevice.setOnClickListener(listenerAction);
            layoutSmartDevice.setOnLongClickListener(longClickListerner);
            layoutIcon.setTag(pos);
            layoutIcon.setOnClickListener(listenerAction);
            layoutIcon.setOnLongClickListener(longClickListerner);
            layoutSbutton.setTag(pos);
            layoutSbutton.setOnClickListener(listenerAction);
            layoutSbutton.setOnLongClickListener(longClickListerner);
            // 加入长按监听
            layoutSmartDevice.setTag(pos);
            layoutSmartDevice.setOnLongClickListener(longClickListerner);
		}
		
		return view;
	}	
	
	/**
	 * These command codes are the first argument of onListenerCallBack. Of them, only
	 * CMD_ONLONGCLICK, CMD_ONCLICK_OPEN, CMD_ONCLICK_CLOSE and CMD_ONCLICK_ICON are sent from this
	 * class.
	 */
	public static final int CMD_ONCLICK = 0;
	public static final int CMD_ONLONGCLICK = 1;
	public static final int CMD_ONCLICK_OPEN = 2;
    public static final int CMD_ONCLICK_CLOSE = 3;
    public static final int CMD_ONCLICK_UP = 4;
	public static final int CMD_ONCLICK_DOWN = 5;
	public static final int CMD_ONCLICK_ICON = 6;
	public static final int CMD_ONCLICK_THREE_LED = 7;

	/**
	 * Reports a long press on any tagged area with its row position. Returning true consumes the
	 * press, so no click follows it.
	 */
	View.OnLongClickListener longClickListerner = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			int pos = (Integer)v.getTag();
			if (m_adapterCallBackListener != null)
				m_adapterCallBackListener.onListenerCallBack(CMD_ONLONGCLICK, pos, 0, null);
			return true;
		}
	};
	
	/**
	 * Only the icon and switch areas react here. A click on the row area passes through without
	 * any action, because its id matches neither check.
	 */
	View.OnClickListener listenerAction = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			int pos = (Integer)v.getTag();
			// The tag set in getView must still be a valid position, which holds as long as the
			// list has not shrunk since the row was drawn.
			int devType = XmlDevice.getS32Value((String)m_listTypeDevice.get(pos).getDevMap().get("DevType"));
			if (id == R.id.layout_icon || id == R.id.layout_sbutton) {
				if ((devType == 0) || (devType == 7)) {	// 如果是开关或灯
                    // 当点击这里时, 改变该条的状态
                    boolean status = m_listTypeDevice.get(pos).isShowCtrl();
                    m_listTypeDevice.get(pos).setIsShowCtrl(!status);
                    // The refresh redraws the rows, which shows or hides that row's control grid
                    // and swaps its arrow.
                    notifyDataSetChanged();
                } else {	// 其他设备
					if (m_adapterCallBackListener != null)
						m_adapterCallBackListener.onListenerCallBack(CMD_ONCLICK_ICON, pos, 0, null);
				}
			}
		}
	};

    @Override
    public void notifyDataSetChanged() {
        Log.d(TAG, "notifyDataSetChanged()");
        super.notifyDataSetChanged();
    }
}
