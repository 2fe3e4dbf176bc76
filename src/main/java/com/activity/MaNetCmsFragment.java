/*
 * Loads the settings object returned by getFocusCenter into on-screen rows and lets the user edit
 * them, then writes them back when asked. setEavsNetworkPara must run before onCreateView, because
 * InitCmsSettingInfo reads the parameter object while the view is built. Current values are staged
 * in m_mapString and m_mapNum, keyed by row or switch id. Row clicks open CreatDialog, whose OK
 * button updates a map and the matching TextView, and the switch listener updates m_mapNum.
 * Nothing reaches the parameter object until savePara copies every staged value back and raises a
 * change flag.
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

public class MaNetCmsFragment extends Fragment{
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	/**
	 * Staged integer values (ports, heartbeat, switch state as 0 or 1), keyed by view id; read by
	 * numeric dialogs and by savePara.
	 */
	public Map<Integer,Integer> m_mapNum;
	/**
	 * Staged text values (domains, device id, password), keyed by the row's layout id.
	 */
	public Map<Integer,String>	m_mapString;
	/**
	 * Maps a row's layout id to its slot in m_arrayTextView, so a dialog knows which summary
	 * TextView to refresh.
	 */
	public Map<Integer,Integer> m_mapText;
	/**
	 * Maps a row's layout id to the string resource shown as the dialog's title.
	 */
	public Map<Integer,Integer> m_mapName;
	
	/**
	 * Summary TextViews in the order domain, port, backup domain, backup port, device id,
	 * password, heartbeat; the indices must match the values in m_mapText.
	 */
	TextView[] m_arrayTextView;
	SlipButton[] m_arraySbtn;
	
	/**
	 * Taken from the parameter object during view creation; savePara writes into this same
	 * reference.
	 */
	EavsNetworkPara.TypeFocusCenterPara m_TypeFocusCenterPara;
	private EavsNetworkPara m_EavsNetworkPara;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fregment_ma_net_cms, container, false);  
		InitCmsSettingInfo(view);
		
		return view;
	}		
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");
	}
	
	/**
	 * Recreates all maps on every call, so a rebuilt view starts again from the parameter object
	 * and unsaved dialog edits are dropped.
	 */
	void InitCmsSettingInfo(View view){

		m_mapName = new HashMap<Integer, Integer>();
		m_mapNum = new HashMap<Integer, Integer>();
		m_mapString = new HashMap<Integer, String>();
		m_mapText = new HashMap<Integer, Integer>();
		
		m_mapName.put(R.id.layout_domain,R.string.setting_cms_domain);
		m_mapName.put(R.id.layout_port,R.string.setting_cms_port);
		m_mapName.put(R.id.layout_domainSub,R.string.setting_cms_backup_domain);
		m_mapName.put(R.id.layout_portSub,R.string.setting_cms_backup_port);
		m_mapName.put(R.id.layout_deviceId,R.string.setting_cms_device_id);
		m_mapName.put(R.id.layout_password, R.string.setting_cms_password);
		m_mapName.put(R.id.layout_heartbeat,R.string.setting_cms_heartbeat);
		
		m_arrayTextView = new TextView[7];
		m_arrayTextView[0] = (TextView)view.findViewById(R.id.tv_domain); 
		m_arrayTextView[1] = (TextView)view.findViewById(R.id.tv_port);
		m_arrayTextView[2] = (TextView)view.findViewById(R.id.tv_domainSub);
		m_arrayTextView[3] = (TextView)view.findViewById(R.id.tv_portSub);
		m_arrayTextView[4] = (TextView)view.findViewById(R.id.tv_deviceId);
		m_arrayTextView[5] = (TextView)view.findViewById(R.id.tv_password);
		m_arrayTextView[6] = (TextView)view.findViewById(R.id.tv_heartbeat);
		
		// Example: a click on layout_port looks up index 1 and so refreshes tv_port after the
		// dialog.
		m_mapText.put(R.id.layout_domain, 0);
		m_mapText.put(R.id.layout_port, 1);
		m_mapText.put(R.id.layout_domainSub, 2);
		m_mapText.put(R.id.layout_portSub, 3);
		m_mapText.put(R.id.layout_deviceId, 4);
		m_mapText.put(R.id.layout_password, 5);
		m_mapText.put(R.id.layout_heartbeat, 6);

		
		ViewUtil.setViewListener(view, R.id.layout_domain, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_port, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_domainSub, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_portSub, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_deviceId, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_password, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_heartbeat, m_clickListener);

		m_arraySbtn = new SlipButton[2];
		m_arraySbtn[0] = (SlipButton) view.findViewById(R.id.sbtn_platformSw);
		m_arraySbtn[0].SetOnChangedListener(m_changedListener);

		// Seeds every key that savePara later reads; a key left out here would be unboxed from
		// null there and throw.
		m_TypeFocusCenterPara = m_EavsNetworkPara.getFocusCenter();
		m_mapNum.put(R.id.sbtn_platformSw, m_TypeFocusCenterPara.getFocusSw());
		m_mapString.put(R.id.layout_domain, m_TypeFocusCenterPara.getMainRegDomain());
		m_mapNum.put(R.id.layout_port, m_TypeFocusCenterPara.getMainRegPort());
		m_mapString.put(R.id.layout_domainSub, m_TypeFocusCenterPara.getSubRegDomain());
		m_mapNum.put(R.id.layout_portSub, m_TypeFocusCenterPara.getSubRegPort());
		m_mapString.put(R.id.layout_deviceId, m_TypeFocusCenterPara.getDeviceId());
		m_mapString.put(R.id.layout_password, m_TypeFocusCenterPara.getPassword());
		m_mapNum.put(R.id.layout_heartbeat, m_TypeFocusCenterPara.getHeartbeat());
		// The empty-string prefix turns the integer getters into text, so a port of 8080 shows as
		// "8080".
		m_arrayTextView[m_mapText.get(R.id.layout_domain)].setText("" + m_TypeFocusCenterPara.getMainRegDomain());
		m_arrayTextView[m_mapText.get(R.id.layout_port)].setText("" + m_TypeFocusCenterPara.getMainRegPort());
		m_arrayTextView[m_mapText.get(R.id.layout_domainSub)].setText("" + m_TypeFocusCenterPara.getSubRegDomain());
		m_arrayTextView[m_mapText.get(R.id.layout_portSub)].setText("" + m_TypeFocusCenterPara.getSubRegPort());
		m_arrayTextView[m_mapText.get(R.id.layout_deviceId)].setText("" + m_TypeFocusCenterPara.getDeviceId());
		m_arrayTextView[m_mapText.get(R.id.layout_password)].setText("" + m_TypeFocusCenterPara.getPassword());
		m_arrayTextView[m_mapText.get(R.id.layout_heartbeat)].setText("" + m_TypeFocusCenterPara.getHeartbeat());
		
        // Only the value 1 turns the switch on. m_mapNum still keeps the raw value, so it is saved
        // back unchanged unless the user toggles the switch.
        if(m_TypeFocusCenterPara.getFocusSw() == 1){
            m_arraySbtn[0].setCheck(true);
        }
	}
	
	/**
	 * Records the new state as 1 or 0 under the switch's own id, which is the key savePara reads.
	 */
	SlipButton.OnChangedListener m_changedListener = new SlipButton.OnChangedListener() {
	    @Override
	    public void OnChanged(View v, boolean CheckState) {
	    	m_mapNum.put(v.getId(), (CheckState ? 1 : 0));
	    }
	};

	
	/**
	 * Text rows open a string dialog and numeric rows open a digit dialog; any other id is
	 * ignored.
	 */
	View.OnClickListener  m_clickListener = new View.OnClickListener(){  
        @Override  
        public void onClick(View v) {
        	int viewId = v.getId();
        	switch(viewId){
        		case R.id.layout_domain:
        		case R.id.layout_domainSub:
        		case R.id.layout_deviceId:
        		case R.id.layout_password:
        			CreatDialog(viewId, true);
        			break;
        		case R.id.layout_port:
        		case R.id.layout_portSub:
        		case R.id.layout_heartbeat:
        		case R.id.layout_lossDetectTime:
        		case R.id.layout_entryDelay:
        		case R.id.layout_exitDelay:
        		case R.id.layout_sirenTime:
        		    CreatDialog(viewId, false);
					break;
        		default:
        			break;
        	}
        }   
    }; 
	
    @SuppressWarnings("static-access")
	public void CreatDialog(int viewId,boolean TypeString){  
        // Final copies let the anonymous OK listener capture the id and the mode.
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
        	edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        	edit.setText("" + m_mapNum.get(viewId));
        }
        builder.setView(view);  
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            	// Empty input is ignored, so the previous staged value and text stay as they were.
            	if(edit.getText().toString().length()>0){
            		if(!isString){
	            		try {
	            			// Input such as "99999999999" overflows int and throws
	            			// NumberFormatException. It is caught and logged, and the staged value
	            			// is left unchanged.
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
        // Cancel only closes the dialog; the maps and TextViews are untouched.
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
     * Must be called before the fragment's view is created.
     */
    public void setEavsNetworkPara(EavsNetworkPara para) {
    	m_EavsNetworkPara = para;
	}
    /**
     * Copies the staged maps into the settings object. Call it only after onCreateView, because
     * the maps and m_TypeFocusCenterPara are created there.
     */
    public void savePara(){
    	m_TypeFocusCenterPara.setFocusSw(m_mapNum.get(R.id.sbtn_platformSw));
    	m_TypeFocusCenterPara.setMainRegDomain(m_mapString.get(R.id.layout_domain));
    	m_TypeFocusCenterPara.setMainRegPort(m_mapNum.get(R.id.layout_port));
    	m_TypeFocusCenterPara.setSubRegDomain(m_mapString.get(R.id.layout_domainSub));
    	m_TypeFocusCenterPara.setSubRegPort(m_mapNum.get(R.id.layout_portSub));
    	m_TypeFocusCenterPara.setDeviceId(m_mapString.get(R.id.layout_deviceId));
    	m_TypeFocusCenterPara.setPassword(m_mapString.get(R.id.layout_password));
    	m_TypeFocusCenterPara.setHeartbeat(m_mapNum.get(R.id.layout_heartbeat));
    	    	
    	int change = m_EavsNetworkPara.getChangeInfo();
	    // OR keeps flags that other pages have already set; for example, 0x12 becomes 0x812.
	    change |= 0x800;
	    m_EavsNetworkPara.setChangeInfo(change);    
    }
}
