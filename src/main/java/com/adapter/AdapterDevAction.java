/*
 * Builds the rows of a list of device actions, resolving each action to its device through
 * SmartDeviceManage by device number. Rows for types 0, 7 and 8 show a delay button with the
 * action's delay in seconds, and types 0 and 7 add an open/close control trimmed to the commanded
 * button. Other types show a plain icon-and-name row. When a listener is set, delay-button clicks
 * and long presses on any row reach it with the row position and a CMD_ constant. The row count is
 * cached in mSize and refreshed only by the constructor and notifyDataSetChanged.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructArea;
import com.tech.struct.StructDevAction;
import com.tech.struct.StructDevice;

import java.util.List;

public class AdapterDevAction extends BaseAdapter
{
	/**
	 * Action code passed to the listener when a row's delay button is clicked.
	 */
	public static final int                 CMD_ONCLICK_DELAY                 	= 0;
	/**
	 * Action code passed to the listener when a row is long-pressed.
	 */
	public static final int 				CMD_ONLONGCLICK						= 1;
	
	private LayoutInflater 				    m_inflater;
	private Context 					    m_Context;
	//图标状态 
	private int[]					        m_iconSelIds		         		= null;
	/**
	 * Icon ids indexed by device type; getView falls back to another index when a type is beyond
	 * its length.
	 */
	private int[]					        m_iconOnStatusIds		     		= null;
	
	/**
	 * Names indexed by device type, used only when no device matches the action's device number.
	 */
	private String[]					    strDeviceName						= null;
	/**
	 * Held by reference, so changes the caller makes to this list show up once
	 * notifyDataSetChanged recounts it.
	 */
	private List<StructDevAction>           mListAction                         = null;
	/**
	 * Cached size of mListAction, 0 when the list is null; getCount returns it.
	 */
	private int                             mSize;
	
	private CallBackListener 			    m_listener;

	public AdapterDevAction(Context context, List<StructDevAction> listAction, CallBackListener listener)
	{
		m_Context 			= context;
		m_inflater			= LayoutInflater.from(m_Context);
		
		this.m_listener = listener;
		
		mListAction = listAction;
		// A null list gives an empty adapter instead of failing on size().
		if(mListAction == null)
		{
		    mSize = 0;
		}
		else
		{
		    mSize = mListAction.size();
		}
		
		// Reads each entry's resource id, using 0 where an entry is not a resource, then recycles
		// the TypedArray, which must not be read afterwards.
		TypedArray typeArray = context.getResources().obtainTypedArray(R.array.DeviceIcon);
		//获取图像
		m_iconSelIds = new int[typeArray.length()];
		for (int i = 0; i < typeArray.length(); i++)
		{
			m_iconSelIds[i] = typeArray.getResourceId(i, 0);
		}
		typeArray.recycle();
		
		// Reads the same DeviceIcon array again into the on-status ids that getView uses for row
		// icons.
		TypedArray typeArray1 = context.getResources().obtainTypedArray(R.array.DeviceIcon);
		//获取图像
		m_iconOnStatusIds = new int[typeArray1.length()];
		for (int i = 0; i < typeArray1.length(); i++)
		{
			m_iconOnStatusIds[i] = typeArray1.getResourceId(i, 0);
		}
		typeArray1.recycle();

		// DeviceText must have at least as many entries as DeviceIcon, since getView indexes it
		// within DeviceIcon's bounds.
		strDeviceName = m_Context.getResources().getStringArray(R.array.DeviceText);
	}

	@Override
	public int getCount()
	{
		return mSize;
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
	
	/**
	 * Recounts the list before notifying, so getCount matches any additions or removals made to
	 * the shared list.
	 */
	@Override
	public void notifyDataSetChanged()
	{
        if(mListAction == null)
        {
            mSize = 0;
        }
        else
        {
            mSize = mListAction.size();
        }
	    
		super.notifyDataSetChanged();
	};
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    // Both branches below inflate a new row on every call and do not reuse convertView.
	    View view = null; 
        // The action supplies the delay, command and device number; the device record supplies the
        // name, area and type when it exists.
        final StructDevAction act = mListAction.get(position);
        StructDevice dev = SmartDeviceManage.getSingleton().getDeviceByNo(mListAction.get(position).getDevNo());
        
        // When no device is found, the else branch builds the row from the type stored on the
        // action instead.
        if(dev != null)
        {
            switch(dev.getType())
            {
                // Types 8, 0 and 7 share the action layout with a delay button; only 0 and 7 then
                // add open/close buttons.
                case 8:
                case 0:
                case 7:
                {
                    view = m_inflater.inflate(R.layout.item_smart_device_action, null);
                    
                            TextView tvName  = (TextView) view.findViewById(R.id.tv_name);
                            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                
                            LinearLayout layoutCtrl = (LinearLayout) view.findViewById(R.id.layout_ctrl);
                            
                            View lineUp = (View) view.findViewById(R.id.line_up);
                            
                            Button btnDelay = (Button) view.findViewById(R.id.btn_delay);
                            
                            // Shows the delay in seconds; a delay of 5 reads 5s.
                            btnDelay.setText(act.getDelayTime() + "s");
                            
                            // The position travels in the tag, so the click handler reports the
                            // row it was created for.
                            btnDelay.setTag(position);
                            btnDelay.setOnClickListener(new OnClickListener()
                            {
                                
                                @Override
                                public void onClick(View v)
                                {
                                    int pos = (Integer) v.getTag();
                                    
                                    if(m_listener != null)
                                    {
                                        m_listener.onVideoCallBack(pos, CMD_ONCLICK_DELAY, null);
                                    }
                                }
                            });
                
                            //首项隐藏上分隔线
                            if(position == 0)
                            {
                                lineUp.setVisibility(View.INVISIBLE);
                            }

                            // Prefixes the device name with its area's name, or with an empty
                            // string when the area number matches no area.
                            StructArea area = SmartDeviceManage.getSingleton().getAreaByNo(dev.getAreaNo());
                            String areaName  = "";
                            if(area != null)
                            {
                                areaName = area.getName(); 
                            }

                            tvName.setText(areaName + " " + dev.getName());
                            
                            // Types beyond the icon array fall back to the first icon here,
                            // whereas the no-device branch below falls back to the last.
                            if(dev.getType() < m_iconOnStatusIds.length)
                            {
                                ivIcon.setImageResource(m_iconOnStatusIds[dev.getType()]);;
                            }
                            else
                            {
                                ivIcon.setImageResource(m_iconOnStatusIds[0]);
                            }
                            
                            // Lets the inflated control fill the control area; its right gravity
                            // then pushes the buttons to the end.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            
                            //类型 0、7 带开/关按钮
                            switch(dev.getType())
                            {
                                case 0:
                                case 7:
                                {
                                    LinearLayout layout = null;
                        
                                    layout = (LinearLayout) m_inflater.inflate(R.layout.dev_action_open, null);
                    
                                    // Actions here offer only open and close, so the stop button
                                    // is hidden.
                                    layout.findViewById(R.id.btn_stop).setVisibility(View.GONE);
                                    layout.setGravity(Gravity.RIGHT);
                        
                                    layout.setLayoutParams(lp);
                                    layoutCtrl.addView(layout);
                        
                            
                                    Button btn1 = (Button)layout.findViewById(R.id.btn_open);
                                    Button btn2 = (Button)layout.findViewById(R.id.btn_close);
                                    // Command 1 keeps only the open button and command 2 only the
                                    // close button; any other command leaves both visible.
                                    if(act.getActCmd() == 1)
                                    {
                                        btn2.setVisibility(View.GONE);
                                    }
                                    else if(act.getActCmd() == 2)
                                    {
                                        btn1.setVisibility(View.GONE);
                                    }
                                }
                                default:
                                    break;
                    
                            }
                    break;
                }
                default:
                {
                    // Other types get a plain row with icon and device name but no delay button
                    // and no control.
                    view = m_inflater.inflate(R.layout.item_smart_device_list, null);
                    TextView tvName  = (TextView) view.findViewById(R.id.tv_name);
                    ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                    
                    if(dev.getType() < m_iconOnStatusIds.length)
                    {
                        ivIcon.setImageResource(m_iconOnStatusIds[dev.getType()]);;
                    }
                    else
                    {
                        ivIcon.setImageResource(m_iconOnStatusIds[0]);
                    }
                    
                    tvName.setText(dev.getName());
                    break;
                }
            }
        }
        else
        {
            // Uses the type stored on the action, and names the row from DeviceText instead of a
            // device name.
            int devType = mListAction.get(position).getDevType();
            //默认
            switch(devType)
            {
                case 8:
                case 0:
                case 7:
                {
                    // Same layout and delay button as the found-device branch, driven by the
                    // action's own type.
                    view = m_inflater.inflate(R.layout.item_smart_device_action, null);
                    
                    TextView tvName  = (TextView) view.findViewById(R.id.tv_name);
                    ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        
                    LinearLayout layoutCtrl = (LinearLayout) view.findViewById(R.id.layout_ctrl);
                    
                    View lineUp = (View) view.findViewById(R.id.line_up);
                    
                    Button btnDelay = (Button) view.findViewById(R.id.btn_delay);
                    
                    btnDelay.setText(act.getDelayTime() + "s");
                    
                    btnDelay.setTag(position);
                    btnDelay.setOnClickListener(new OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            int pos = (Integer) v.getTag();
                            
                            if(m_listener != null)
                            {
                                m_listener.onVideoCallBack(pos, CMD_ONCLICK_DELAY, null);
                            }
                        }
                    });
        
                    //首项隐藏上分隔线
                    if(position == 0)
                    {
                        lineUp.setVisibility(View.INVISIBLE);
                    }
                    
                    // Example: with 10 icons, type 3 uses icon and name 3, while type 12 uses icon
                    // and name 9, the last entries.
                    if(devType < m_iconOnStatusIds.length)
                    {
                        ivIcon.setImageResource(m_iconOnStatusIds[devType]);;
                        tvName.setText(strDeviceName[devType]);
                    }
                    else
                    {
                        ivIcon.setImageResource(m_iconOnStatusIds[m_iconOnStatusIds.length - 1]);
                        tvName.setText(strDeviceName[m_iconOnStatusIds.length - 1]);
                    }
                    
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    
                    //类型 0、7 带开/关按钮
                    switch(devType)
                    {
                        // Same open/close trimming as for a found device, driven by the action's
                        // command.
                        case 0:
                        case 7:
                        {
                            LinearLayout layout = null;
                
                            layout = (LinearLayout) m_inflater.inflate(R.layout.dev_action_open, null);
            
                            layout.findViewById(R.id.btn_stop).setVisibility(View.GONE);
                            layout.setGravity(Gravity.RIGHT);
                
                            layout.setLayoutParams(lp);
                            layoutCtrl.addView(layout);
                
                    
                            Button btn1 = (Button)layout.findViewById(R.id.btn_open);
                            Button btn2 = (Button)layout.findViewById(R.id.btn_close);
                            if(act.getActCmd() == 1)
                            {
                                btn2.setVisibility(View.GONE);
                            }
                            else if(act.getActCmd() == 2)
                            {
                                btn1.setVisibility(View.GONE);
                            }
                        }
                        default:
                            break;
            
                    }
                    
                    break;
                }
                default:
                {
                    // Other types again get the plain row, named from DeviceText by type with the
                    // same last-entry fallback.
                    view = m_inflater.inflate(R.layout.item_smart_device_list, null);
                    TextView tvName  = (TextView) view.findViewById(R.id.tv_name);
                    ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                    
    
                    if(devType < m_iconOnStatusIds.length)
                    {
                        ivIcon.setImageResource(m_iconOnStatusIds[devType]);;
                        tvName.setText(strDeviceName[devType]);
                    }
                    else
                    {
                        ivIcon.setImageResource(m_iconOnStatusIds[m_iconOnStatusIds.length - 1]);
                        tvName.setText(strDeviceName[m_iconOnStatusIds.length - 1]);
                    }
                    break;
                }
            }
        }
        // Tagging the row with its position lets the shared long-click handler report which row
        // was pressed.
        view.setTag(position);
        view.setOnLongClickListener(new OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                int pos = (Integer) v.getTag();
                
                if(m_listener != null)
                {
                    m_listener.onVideoCallBack(pos, CMD_ONLONGCLICK, null);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
		return view;
	}
	
	public void updateData()
	{
	    
	}

}
