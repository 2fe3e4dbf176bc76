/*
 * Shows the UPnP and DHCP switches plus the IP, mask, gateway, two DNS and MAC values held in an
 * EavsNetworkPara, and lets the user edit them. onCreateView only builds the lookup maps and binds
 * views, and onActivityCreated then loads values from the parameter object. setEavsNetworkPara
 * must therefore precede onActivityCreated. Edits are staged in maps keyed by view id until
 * savePara writes them into the device and DNS objects and ORs change flags into the parameter
 * object.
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

import com.view.SlipButton;
import com.network.EavsNetworkPara;
import com.bratato.R;
import com.tech.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class MaNetLocalFragment extends Fragment{
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	/**
	 * Staged switch states, 0 or 1, keyed by switch id.
	 */
	public Map<Integer,Integer> m_mapNum;
	/**
	 * Staged address strings keyed by the row's layout id.
	 */
	public Map<Integer,String>	m_mapString;
	/**
	 * Layout id to index in m_arrayTextView.
	 */
	public Map<Integer,Integer> m_mapText;
	/**
	 * Layout id to the string resource used as the dialog title.
	 */
	public Map<Integer,Integer> m_mapName;
	
	TextView[] m_arrayTextView;
	SlipButton[] m_arraySbtn;
	
	/**
	 * Device settings read in onActivityCreated; savePara writes into this reference.
	 */
	EavsNetworkPara.TypeNetworkDevice m_TypeNetworkDevice;
	/**
	 * DNS settings read and written the same way as the device settings.
	 */
	EavsNetworkPara.TypeNetworkDns m_TypeNetworkDns;
	private EavsNetworkPara m_EavsNetworkPara;
	private String m_strFileName = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fregment_ma_net_local, container, false);  
		InitCmsSettingInfo(view);
		
		return view;
	}		
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");
		
		// Runs after onCreateView, so the maps and view arrays filled by InitCmsSettingInfo
		// already exist.
		m_TypeNetworkDevice = m_EavsNetworkPara.getEth0Config();
        m_TypeNetworkDns = m_EavsNetworkPara.getDns();
        
		m_mapNum.put(R.id.sbtn_upnp, m_TypeNetworkDevice.getUpnp());
		m_mapNum.put(R.id.sbtn_dhcp, m_TypeNetworkDevice.getDhcp()); 
		m_mapString.put(R.id.layout_ip, m_TypeNetworkDevice.getLocalIp());
		m_mapString.put(R.id.layout_mask, m_TypeNetworkDevice.getMask());
		m_mapString.put(R.id.layout_gateway, m_TypeNetworkDevice.getGateWay());
		m_mapString.put(R.id.layout_mainDns, m_TypeNetworkDns.getMainDnsIp());
		m_mapString.put(R.id.layout_subDns, m_TypeNetworkDns.getSubDnsIp());
		m_mapString.put(R.id.layout_mac, m_TypeNetworkDevice.getMac());
		
		// Only the value 1 checks a switch. The raw value is still staged and saved back unchanged
		// unless the user toggles it.
		if(m_TypeNetworkDevice.getUpnp()==1){
          m_arraySbtn[0].setCheck(true);
        }
		if(m_TypeNetworkDevice.getDhcp() ==1){
          m_arraySbtn[1].setCheck(true);
		}
		
		m_arrayTextView[m_mapText.get(R.id.layout_ip)].setText(m_TypeNetworkDevice.getLocalIp());
		m_arrayTextView[m_mapText.get(R.id.layout_mask)].setText(m_TypeNetworkDevice.getMask());
		m_arrayTextView[m_mapText.get(R.id.layout_gateway)].setText(m_TypeNetworkDevice.getGateWay());
		m_arrayTextView[m_mapText.get(R.id.layout_mainDns)].setText(m_TypeNetworkDns.getMainDnsIp());
		m_arrayTextView[m_mapText.get(R.id.layout_subDns)].setText(m_TypeNetworkDns.getSubDnsIp());
		m_arrayTextView[m_mapText.get(R.id.layout_mac)].setText(m_TypeNetworkDevice.getMac());
	}
	
	/**
	 * Creates new maps and binds views, but reads no parameters; loading is left to
	 * onActivityCreated.
	 */
	void InitCmsSettingInfo(View view){

		m_mapName = new HashMap<Integer, Integer>();
		m_mapNum = new HashMap<Integer, Integer>();
		m_mapString = new HashMap<Integer, String>();
		m_mapText = new HashMap<Integer, Integer>();
		
		m_mapName.put(R.id.layout_ip,R.string.setting_local_ip);
		m_mapName.put(R.id.layout_mask,R.string.setting_local_mask);
		m_mapName.put(R.id.layout_gateway,R.string.setting_local_gateway);
		m_mapName.put(R.id.layout_mainDns,R.string.setting_local_main_dns);
		m_mapName.put(R.id.layout_subDns,R.string.setting_local_sub_dns);
		m_mapName.put(R.id.layout_mac,R.string.setting_local_mac);

		
		m_arrayTextView = new TextView[6];
		m_arrayTextView[0] = (TextView)view.findViewById(R.id.tv_ip); 
		m_arrayTextView[1] = (TextView)view.findViewById(R.id.tv_mask);
		m_arrayTextView[2] = (TextView)view.findViewById(R.id.tv_gateway);
		m_arrayTextView[3] = (TextView)view.findViewById(R.id.tv_mainDns);
		m_arrayTextView[4] = (TextView)view.findViewById(R.id.tv_subDns);
		m_arrayTextView[5] = (TextView)view.findViewById(R.id.tv_mac);
		
		// Index order matches the TextView array, for example layout_gateway maps to 2 and so to
		// tv_gateway.
		m_mapText.put(R.id.layout_ip, 0);
		m_mapText.put(R.id.layout_mask, 1);
		m_mapText.put(R.id.layout_gateway, 2);
		m_mapText.put(R.id.layout_mainDns, 3);
		m_mapText.put(R.id.layout_subDns, 4);
		m_mapText.put(R.id.layout_mac, 5);

		// Slot 0 holds UPnP and slot 1 holds DHCP. The listener keys by view id, so one instance
		// serves both.
		m_arraySbtn = new SlipButton[2];
		m_arraySbtn[0] = (SlipButton) view.findViewById(R.id.sbtn_upnp);
		m_arraySbtn[1] = (SlipButton) view.findViewById(R.id.sbtn_dhcp);
		
		ViewUtil.setViewListener(view, R.id.layout_ip, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_mask, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_gateway, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_mainDns, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_subDns, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_mac, m_clickListener);
		
		m_arraySbtn[0].SetOnChangedListener(m_changedListener);
		m_arraySbtn[1].SetOnChangedListener(m_changedListener);

	}
	
	/**
	 * Stores 1 or 0 under sbtn_upnp or sbtn_dhcp, the keys that savePara reads.
	 */
	SlipButton.OnChangedListener m_changedListener = new SlipButton.OnChangedListener() {
	    @Override
	    public void OnChanged(View v, boolean CheckState) {
	    	m_mapNum.put(v.getId(), (CheckState ? 1 : 0));
	    }
	};

	
	/**
	 * Every bound row opens a string dialog, so all six values, including the MAC, are edited as
	 * free text.
	 */
	View.OnClickListener  m_clickListener = new View.OnClickListener(){  
        @Override  
        public void onClick(View v) {
        	int viewId = v.getId();
        	CreatDialog(viewId, true);
        }   
    }; 
	
    @SuppressWarnings("static-access")
	public void CreatDialog(int viewId,boolean TypeString){  
        final int type = viewId;  
        final boolean isString = TypeString;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
        LayoutInflater inflater = LayoutInflater.from(getActivity());  
        View view = inflater.inflate(R.layout.dialog_setting_input,null);  
        final EditText edit = (EditText)view.findViewById(R.id.edt_edit);  
        final TextView view1 = (TextView)view.findViewById(R.id.tv_name);
        view1.setText(getString(m_mapName.get(viewId)));
        if(isString){
        	edit.setText("" + m_mapString.get(viewId));
        }else{
        	view1.setInputType(InputType.TYPE_CLASS_NUMBER);
        	edit.setText("" + m_mapNum.get(viewId));
        }
        builder.setView(view);  
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            	// Empty input leaves the staged value as it was.
            	if(edit.getText().toString().length()>0){
            		if(!isString){
	            		try {
	            			// Text that is not an integer is caught, logged and discarded.
	            			int value = Integer.parseInt(edit.getText().toString());
	            			m_mapNum.put(type, value);  
	                    	m_arrayTextView[m_mapText.get(type)].setText("" + value);  
	            		} catch (NumberFormatException e) {
	            			Log.w(TAG, "invalid number input", e);
	            		}
            		}
            		else{
            			m_mapString.put(type, edit.getText().toString());
            			m_arrayTextView[m_mapText.get(type)].setText("" + edit.getText().toString());  
            		}
            	}
            }  
        });  
        // Cancel only closes the dialog without touching the staged values.
        builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            }  
        });  
        builder.create().show();
    }  
    

    
    
    @Override  
    public void onDestroyView() {  
        super.onDestroyView();  
    }    
   
    /**
     * Must be called before onActivityCreated, which reads the device and DNS objects from this
     * parameter object.
     */
    public void setEavsNetworkPara(EavsNetworkPara para) {
		m_EavsNetworkPara = para;
	}
    /**
     * Call only after onActivityCreated, since m_TypeNetworkDevice, m_TypeNetworkDns and the
     * switch keys are set there; a missing switch key would throw when unboxed.
     */
    public void savePara(){
    	m_TypeNetworkDevice.setUpnp(m_mapNum.get(R.id.sbtn_upnp));
    	m_TypeNetworkDevice.setDhcp(m_mapNum.get(R.id.sbtn_dhcp));
    	m_TypeNetworkDevice.setLocalIp(m_mapString.get(R.id.layout_ip));
    	m_TypeNetworkDevice.setMask(m_mapString.get(R.id.layout_mask));
    	m_TypeNetworkDevice.setGateWay(m_mapString.get(R.id.layout_gateway));
    	m_TypeNetworkDns.setMainDnsIp(m_mapString.get(R.id.layout_mainDns));
    	m_TypeNetworkDns.setSubDnsIp(m_mapString.get(R.id.layout_subDns));
    	m_TypeNetworkDevice.setMac(m_mapString.get(R.id.layout_mac));

    	int change = m_EavsNetworkPara.getChangeInfo();
	    // Sets the bits 0x10 and 0x02 while keeping the others, so 0x800 becomes 0x812.
	    change |= 0x00000012;
	    m_EavsNetworkPara.setChangeInfo(change);      
    }
}
