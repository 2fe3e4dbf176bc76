/*
 * Shows seven port numbers, four from the local Ethernet device configuration and three listen
 * ports from the center network configuration, and lets the user edit each one in a numeric
 * dialog. onCreateView builds maps keyed by each row's layout id (label resource, text view index,
 * current value) and wires the row clicks. onActivityCreated then reads both configurations from
 * the EavsNetworkPara object and fills in the values. Clicking a row opens CreatDialog, which
 * updates the map and the shown text, and savePara copies the map values back into the
 * configuration objects and sets change flags. setEavsNetworkPara must be called before
 * onActivityCreated, and savePara only after it.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.network.EavsNetworkPara;
import com.bratato.R;
import com.tech.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class MaNetPortFragment extends Fragment
{
	/**
	 * Log tag, e.g. "Smart_MaNetPortFragment"; getClass() returns the runtime class, so a subclass
	 * would log under its own name.
	 */
	private final String TAG = "Smart_" + getClass().getSimpleName();
	private EavsNetworkPara m_EavsNetworkPara; 
	private String m_strFileName = null;
	
	/**
	 * Both configuration objects are fetched in onActivityCreated and written in savePara; before
	 * that callback they are null.
	 */
	EavsNetworkPara.TypeNetworkDevice m_TypeNetworkDevice; 			//本机网络配置
	EavsNetworkPara.TypeCenterNetwork m_TypeCenterNetwork;			//中心网络配置  
	/**
	 * Seven value text views, reached through the indices stored in m_mapText.
	 */
	TextView m_arrayTextView[];
	/**
	 * All four maps use the row layout id as key: m_mapNum holds the edited port values, m_mapText
	 * the index into m_arrayTextView, m_mapString text values for the string branch of
	 * CreatDialog, and m_mapName the label string resource.
	 */
	public  Map<Integer, Integer> m_mapNum;
	public  Map<Integer, Integer> m_mapText;
	public  Map<Integer, String>  m_mapString;
	public  Map<Integer, Integer> m_mapName;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	Log.d(TAG, "onCreateView");
    	
    	View view = inflater.inflate(R.layout.fregment_ma_net_port, container, false);
    	InitPortSettingInfo(view);
    	return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	super.onActivityCreated(savedInstanceState);
    	Log.d(TAG, "onActivityCreated");
    	//获取参数
    	m_TypeNetworkDevice = m_EavsNetworkPara.getEth0Config();
        m_TypeCenterNetwork = m_EavsNetworkPara.getCenterNet();
        
        // Seeding the edit buffer with the stored ports means savePara writes back the unchanged
        // value for any row the user never edits.
        m_mapNum.put(R.id.layout_http, m_TypeNetworkDevice.getHttpPort());
        m_mapNum.put(R.id.layout_video, m_TypeNetworkDevice.getVideoPort());
        m_mapNum.put(R.id.layout_plat, m_TypeNetworkDevice.getPlatPort());
        m_mapNum.put(R.id.layout_phone, m_TypeNetworkDevice.getPhonePort());
        m_mapNum.put(R.id.layout_httpListen, m_TypeCenterNetwork.getHttpListenPt());
        m_mapNum.put(R.id.layout_videoListen, m_TypeCenterNetwork.getVideoListenPt());
        m_mapNum.put(R.id.layout_phoneListen, m_TypeCenterNetwork.getPhoneListenPt());
        
        // The "" + prefix turns the int into a String; passing the bare int to setText would pick
        // the resource-id overload instead.
        m_arrayTextView[m_mapText.get(R.id.layout_http)].setText(""+m_TypeNetworkDevice.getHttpPort());
        m_arrayTextView[m_mapText.get(R.id.layout_video)].setText(""+m_TypeNetworkDevice.getVideoPort());
        m_arrayTextView[m_mapText.get(R.id.layout_plat)].setText(""+m_TypeNetworkDevice.getPlatPort());
        m_arrayTextView[m_mapText.get(R.id.layout_phone)].setText(""+m_TypeNetworkDevice.getPhonePort());
        m_arrayTextView[m_mapText.get(R.id.layout_httpListen)].setText(""+m_TypeCenterNetwork.getHttpListenPt());
        m_arrayTextView[m_mapText.get(R.id.layout_videoListen)].setText(""+m_TypeCenterNetwork.getVideoListenPt());
        m_arrayTextView[m_mapText.get(R.id.layout_phoneListen)].setText(""+m_TypeCenterNetwork.getPhoneListenPt());
    }
    
    void InitPortSettingInfo(View view)
    {
    	// The maps are recreated every time the view is created, so edits that were not saved are
    	// dropped.
    	m_mapName = new HashMap<Integer, Integer>(); 
		m_mapNum = new HashMap<Integer, Integer>();
		m_mapString = new HashMap<Integer, String>();
		m_mapText = new HashMap<Integer, Integer>();
		
		m_mapName.put(R.id.layout_http, R.string.setting_port_http);
		m_mapName.put(R.id.layout_video, R.string.setting_port_video);
		m_mapName.put(R.id.layout_plat, R.string.setting_port_plat);
    	m_mapName.put(R.id.layout_phone, R.string.setting_port_phone);
    	m_mapName.put(R.id.layout_httpListen,  R.string.setting_port_http_listen);
		m_mapName.put(R.id.layout_videoListen, R.string.setting_port_video_listen);
		m_mapName.put(R.id.layout_phoneListen, R.string.setting_port_phone_listen);
		
		// Array slots 0 to 6 must match the indices registered in m_mapText below.
		m_arrayTextView = new TextView[7];
		m_arrayTextView[0] = (TextView)view.findViewById(R.id.tv_http);
		m_arrayTextView[1] = (TextView)view.findViewById(R.id.tv_video);
		m_arrayTextView[2] = (TextView)view.findViewById(R.id.tv_plat);
		m_arrayTextView[3] = (TextView)view.findViewById(R.id.tv_phone);
		m_arrayTextView[4] = (TextView)view.findViewById(R.id.tv_httpListen);
		m_arrayTextView[5] = (TextView)view.findViewById(R.id.tv_videoListen);
		m_arrayTextView[6] = (TextView)view.findViewById(R.id.tv_phoneListen);
		m_mapText.put(R.id.layout_http, 0);
		m_mapText.put(R.id.layout_video, 1);
		m_mapText.put(R.id.layout_plat, 2);
		m_mapText.put(R.id.layout_phone, 3);
		m_mapText.put(R.id.layout_httpListen, 4);
		m_mapText.put(R.id.layout_videoListen, 5);
		m_mapText.put(R.id.layout_phoneListen, 6);
		
		// The listener is attached to the row layouts, so onClick receives the layout id that keys
		// every map.
		ViewUtil.setViewListener(view, R.id.layout_http,    m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_video,     m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_plat,    m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_phone,    m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_httpListen,    m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_videoListen,    m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_phoneListen,    m_clickListener);
    }
    
    //控件点击事件
  	View.OnClickListener m_clickListener = new View.OnClickListener()
  	{
  		@Override
  		public void onClick(View v)
  		{
  			switch(v.getId())
  			{
	  			case R.id.layout_http:
	  			case R.id.layout_video:
	  			case R.id.layout_plat:
	  			case R.id.layout_phone:
	  			case R.id.layout_httpListen:
	  			case R.id.layout_videoListen:
	  			case R.id.layout_phoneListen:
	  				// All seven rows are numeric, so clicks never choose the string branch of the
	  				// dialog.
	  				CreatDialog(v.getId(), false);
	  				break;
  			}
  		}
  	};
  	
  	//创建网络设置输入对话框:
  	//id转换成内容个数序列,isString:是否字符串
  	public void CreatDialog(int id, boolean isString)
  	{
		// type is the row layout id; the dialog label comes from m_mapName and the initial text
		// from m_mapNum, or from m_mapString in string mode.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		final int type = id;
		
		View dialogDevice = mInflater.inflate(R.layout.dialog_setting_input, null);
		final EditText edit = (EditText) dialogDevice.findViewById(R.id.edt_edit);
		//设置当前名称内容
		TextView view = (TextView)dialogDevice.findViewById(R.id.tv_name);
		view.setText(getString(m_mapName.get(type)));
		
		if(isString)
			edit.setText(""+m_mapString.get(type));
		else
		{
			// Number input only, but digit strings too long for an int can still be typed; the
			// confirm handler rejects them.
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit.setText(""+m_mapNum.get(type));
		}
		
		builder.setView(dialogDevice);
		builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int arg1)
			{ 
				// Empty text leaves both the stored value and the display unchanged.
				if(edit.getText().toString().length() > 0)
				{
					if(isString)
					{
						m_mapString.put(type, edit.getText().toString());
						m_arrayTextView[m_mapText.get(type)].setText(""+edit.getText().toString());
					}
					else
					{
						int value;
						try
						{
							// Parsing fails for input beyond int range, e.g. "99999999999", and
							// the handler returns without changing anything.
							value = Integer.parseInt(edit.getText().toString());
						}
						catch (NumberFormatException e)
						{
							return;
						}
						// Only 0 to 65535 is accepted: "8080" is stored and shown, while "70000"
						// is dropped and the dialog still closes.
						if(value < 0 || value > 65535)
							return;
						
						m_mapNum.put(type, value);
						//更新显示内容
						m_arrayTextView[m_mapText.get(type)].setText(""+value);
					}
				}
			}
		});
		// Cancel needs no action, because the dialog closes by itself.
		builder.setNegativeButton(R.string.all_cancel,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int arg1)
					{
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
  	}
  

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
	}

	public void setEavsNetworkPara(EavsNetworkPara para) 
	{
		m_EavsNetworkPara = para;
	}
	
	//保存参数
	public void savePara()
	{
		// Unboxing needs every key to be present, which onActivityCreated ensures;
		// m_TypeNetworkDevice is still null if this runs before that callback.
		m_TypeNetworkDevice.setHttpPort(m_mapNum.get(R.id.layout_http));
        m_TypeNetworkDevice.setVideoPort(m_mapNum.get(R.id.layout_video));
        m_TypeNetworkDevice.setPlatPort(m_mapNum.get(R.id.layout_plat));
        m_TypeNetworkDevice.setPhonePort(m_mapNum.get(R.id.layout_phone));
        m_TypeCenterNetwork.setHttpListenPt(m_mapNum.get(R.id.layout_httpListen));
        m_TypeCenterNetwork.setVideoListenPt(m_mapNum.get(R.id.layout_videoListen));
        m_TypeCenterNetwork.setPhoneListenPt(m_mapNum.get(R.id.layout_phoneListen));
	
		// OR-ing with 3 sets the two lowest bits and keeps the others, e.g. 4 becomes 7.
		int changeInfo = m_EavsNetworkPara.getChangeInfo();
		changeInfo |= 3;
		m_EavsNetworkPara.setChangeInfo(changeInfo); 
	}
}
