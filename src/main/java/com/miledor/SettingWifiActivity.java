/*
 * Reads the host's Wi-Fi access-point settings, lets the user edit them in a list, and writes them
 * back, with an offer to reboot afterwards. onCreate sends a GetWifiAp request. The handler turns
 * the reply into m_mapLabel and m_list and then sets m_bIsEdit. Item clicks open a picker or a
 * text editor with the list position as request code, and onActivityResult writes each result into
 * both m_list and m_mapLabel. Save sends the whole m_mapLabel as SetWifiAp. onResume builds the
 * SSID and encode-type arrays from the phone's own Wi-Fi scan for the SSID picker.
 */
package com.miledor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CustomDialog;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingWifiActivity extends MaBaseActivity
{
	/**
	 * Second-level label of every command here; the three following labels name the get, set and
	 * reset commands and match reply labels in the handler.
	 */
	private static String secondLabel = "Host";
	private static String thirdLabelSet = "SetWifiAp";
	private static String thirdLabelGet = "GetWifiAp";
	private static String thirdLabelReboot = "Reset";
	
	private ListView m_lvSettingWifi = null;
	private AdapterSetting m_adapterSetting;
	
	private String[] m_arrayOption;
	private String[] m_arrayLabel;
	private List<StructEditItemXml> m_list;
	private Button m_btnSave = null;

	/**
	 * Set only after the first good GetWifiAp reply has filled m_list; until then clicks do
	 * nothing and later replies do not rebuild the list.
	 */
	private boolean m_bIsEdit = false;
	private WifiManager m_WifiManager;
	private List<ScanResult> m_localList;
	/**
	 * Filled in onResume from scan results and left null when no scan result was ever seen; null
	 * makes the SSID row fall back to free text editing.
	 */
	private String[] m_ssidArray;
	/**
	 * Same indices as m_ssidArray: 0 open, 1 WEP, 2 WPA, as set in onResume.
	 */
	private int[] m_wifiResultsEncodeTypes;
	private String[] m_wifiEncodeTypeArray;
	private LoadingDialog m_dialogWait = null;
	
	/**
	 * Null means the password row was cleared or never edited; Save then asks for confirmation
	 * before sending.
	 */
	private String m_strPassword;
	
	/**
	 * 用来记录从读取命令得到的返回内容
	 */
	private HashMap<String,String> m_mapLabel;
	/**
	 * 读取数据中，加载进度条动画
	 */
	private ImageView m_ivLoadingView; 
	private AnimationDrawable m_animLoad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		
		TextView tv = (TextView)findViewById(R.id.tv_title);
		tv.setText(getString(R.string.setting_network_wifi));
		
		m_ivLoadingView = (ImageView)this.findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable)m_ivLoadingView.getBackground();
		
		m_arrayOption = getResources().getStringArray(R.array.GetWifiSettingOption);
		m_arrayLabel = getResources().getStringArray(R.array.GetWifiSettingLabel);
		m_wifiEncodeTypeArray = getResources().getStringArray(R.array.WifiEncodeType);
		m_list = new ArrayList<StructEditItemXml>();
		m_lvSettingWifi = (ListView)findViewById(R.id.lv_setting_system);
		
		m_adapterSetting = new AdapterSetting(this,m_list);
		m_adapterSetting.setSelectors(m_wifiEncodeTypeArray);
		m_lvSettingWifi.setAdapter(m_adapterSetting);
		m_lvSettingWifi.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				if(m_bIsEdit)
				{
					//显示修改列表的小窗口
					if((position == 0 || position == 1) && m_ssidArray != null )//没有扫描结果时，改为直接编辑
					{
						Intent intent = new Intent();
						intent.putExtra("TITLE", m_list.get(position).getXmlOptionName());
						// SSID picker starts on the first scanned network; the encode-type picker
						// starts on the row's current selection.
						if(position==0 && m_ssidArray.length > 0)
						{
							intent.putExtra("STRING_LIST", m_ssidArray);
							intent.putExtra("SEL_ITEM_POS", 0);
						}else if(position == 1){
							intent.putExtra("STRING_LIST", m_wifiEncodeTypeArray);
							intent.putExtra("SEL_ITEM_POS", m_list.get(position).getSelPosition());
						}
						intent.setClass(SettingWifiActivity.this, SettingSimpleListActivity.class);
						startActivityForResult(intent, position);
					}else
					{
						Intent intent = new Intent();
						intent.putExtra("TITLE", m_list.get(position).getXmlOptionName());
						intent.putExtra("PARA", m_list.get(position).getXmlVal());
						intent.setClass(SettingWifiActivity.this, MaEditParaActivity.class);
						startActivityForResult(intent, position);
					}
				}
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				// Marks the activity as gone so the handler drops replies that arrive after it
				// closes.
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		m_btnSave = (Button)findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(m_mapLabel != null)
				{
					boolean bSuccess = false;
					// A null password shows the confirmation dialog instead, which sends the same
					// request itself if accepted, so the loading state is set only on the direct
					// path.
					if(m_strPassword == null)
						showCodeDialog(1);
					else{
						NetManage.getSingleton().ReqSimpleSet(m_handler, secondLabel, thirdLabelSet, m_mapLabel, m_arrayLabel);
						bSuccess = true;
					}
					
					if(bSuccess)
						changeState(1);
				}
			}
		});
		// The loading animation runs until the handler's reply or timeout calls changeState(0).
		NetManage.getSingleton().reqSimpleGetParam(m_handler, secondLabel, thirdLabelGet, R.array.GetWifiSettingLabel);
		changeState(1);
		
		m_bIsEdit = false;
		m_WifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		m_dialogWait = new LoadingDialog(this);
	}

   /**
    * 处理返回结果
    */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.d(TAG, "onActivityResult = " + requestCode);
		
		if(resultCode == RESULT_OK)
		{
			Bundle b = data.getExtras();
			String strPara = b.getString("PARA");
			if(requestCode != 2)//密码不写入日志
				Log.d(TAG, "strPara = " + strPara);
			
			// Pickers return "text|index" and the editor returns the edited value, so the part
			// after the bar holds either the picked index or the value.
			String[] arrayPara = strPara.split("\\|");
			int iSelIndex = -1;
			
			// Password row: a value with no bar clears m_strPassword; with one bar its second part
			// becomes the password and the whole string is stored.
			if(requestCode == 2)//修改密码
			{
				if(arrayPara.length == 1)
				{
					m_strPassword = null;
				}else if(arrayPara.length == 2)
				{
					m_strPassword = arrayPara[1];
					m_list.get(requestCode).setXmlVal(strPara);
					m_mapLabel.put(m_list.get(requestCode).getXmlLabel(), strPara);
				}
			}else{
				if(arrayPara.length == 2)
				{
					try{
						iSelIndex = Integer.parseInt(arrayPara[1]);
					}catch(Exception e)
					{
						iSelIndex = -1;
					}
				}
				// onActivityResult runs before onResume, so the index still refers to the array
				// the picker showed. Example: index 3 with SSID "Home" stores "STR,4|Home", the
				// length followed by the text.
				if(requestCode == 0 && m_ssidArray != null && iSelIndex != -1 && iSelIndex < m_ssidArray.length)
				{
					m_list.get(requestCode).setXmlVal("STR," + m_ssidArray[iSelIndex].length() + "|" + m_ssidArray[iSelIndex]);
					m_mapLabel.put(m_list.get(requestCode).getXmlLabel(), "STR," + m_ssidArray[iSelIndex].length() + "|" + m_ssidArray[iSelIndex]);
					String encodetype = null;
					// Picking a network also rewrites row 1 with that network's encode type, so
					// the two rows stay consistent; unknown codes fall back to open.
					if(m_wifiResultsEncodeTypes[iSelIndex] == 0)
					{
						encodetype = "TYP,OPEN|0";
					}else if(m_wifiResultsEncodeTypes[iSelIndex] == 1)
					{
						encodetype = "TYP,WEP|1";
					}else if(m_wifiResultsEncodeTypes[iSelIndex] == 2)
					{
						encodetype = "TYP,WAP|2";
					}else{
						encodetype = "TYP,OPEN|0";
					}
					m_list.get(1).setXmlVal(encodetype);
					m_mapLabel.put(m_list.get(1).getXmlLabel(), encodetype);
				}else if(requestCode == 1 && iSelIndex != -1 && iSelIndex < m_wifiEncodeTypeArray.length){
					String encodetype = null;
					if(iSelIndex == 0)
					{
						encodetype = "TYP,OPEN|0";
					}else if(iSelIndex == 1)
					{
						encodetype = "TYP,WEP|1";
					}else if(iSelIndex == 2)
					{
						encodetype = "TYP,WAP|2";
					}else{
						encodetype = "TYP,OPEN|0";
					}
					m_list.get(requestCode).setXmlVal(encodetype);
					m_mapLabel.put(m_list.get(requestCode).getXmlLabel(), encodetype);
				}else if(requestCode > 2 || (requestCode == 0 && m_ssidArray == null)){
					m_list.get(requestCode).setXmlVal(strPara);
					m_mapLabel.put(m_list.get(requestCode).getXmlLabel(), strPara);
				}
			}
			m_adapterSetting.notifyDataSetChanged();
		}
	}

    /**
     * State 0 stops the loading animation and shows Save; state 1 hides Save and starts the
     * animation. Other values do nothing.
     */
    private void changeState(int iState) 
	 { 	     
	     switch(iState)
	     {
	     case 0://显示保存按钮
	    	 m_animLoad.stop();
	    	 m_ivLoadingView.setVisibility(View.INVISIBLE);
	    	 m_btnSave.setVisibility(View.VISIBLE);
	    	 break;
	     case 1://显示Loding的动画    
	    	 m_btnSave.setVisibility(View.INVISIBLE);
	    	 m_ivLoadingView.setVisibility(View.VISIBLE);
	    	 m_animLoad.start();
	    	 break;
	     }
	 } 
	
	/**
	 * 类处理函数
	 */
	private Handler m_handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG,"m_handler 0x" + Integer.toHexString(msg.what));
			
			if(m_bIsActivityFinished)//如果Activity已经退出，直接跳过
				return false;
		
			switch(msg.what)
			{
			// Each reply is told apart by its third-level label; any reply, even a failed one,
			// ends the loading state first.
			case 41222://命令返回，参数在obj，值为StructDocument类型
				{
					changeState(0);
					StructDocument doc = (StructDocument)msg.obj;
					if(doc.getLabel()!=null && doc.getLabel().equals(thirdLabelGet))
					{
						m_mapLabel = XmlDevice.parseThird(doc.getDocument());
						String strErr = XmlDevice.getLabelResult(m_mapLabel.get("Err"));
						// Only "00" counts as success; any other or missing result leaves the list
						// as it was and keeps Save hidden.
						if(strErr==null || !strErr.equals("00"))//有异常，不再更新界面
						{
							m_btnSave.setVisibility(View.INVISIBLE);
							return false;
						}
						if(!m_bIsEdit)//防止多次刷新
						{
							m_list.clear();
							// A row is added only for labels present with a value in the reply, so
							// row positions match m_arrayLabel only when every label came back.
							for(int i=0; i<m_arrayLabel.length; i++)
							{
								if(m_mapLabel.containsKey(m_arrayLabel[i]) && m_mapLabel.get(m_arrayLabel[i]) != null)
								{
									StructEditItemXml item = new StructEditItemXml();
									item.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
									item.setXmlOptionName(m_arrayOption[i]);
									item.setXmlLabel(m_arrayLabel[i]);
									// Only the Secure row gets the encode-type names, so the
									// adapter can show it as a selection.
									if(m_arrayLabel[i].equals("Secure"))
									{
										item.setSelectorNames(m_wifiEncodeTypeArray);
									}
									m_list.add(item);
								}
							}
							m_adapterSetting.notifyDataSetChanged();
							m_bIsEdit = true;
						}
					}else if(doc.getLabel()!=null && doc.getLabel().equals(thirdLabelSet))
					{
						if(XmlDevice.parseSetIsSuccess(doc.getDocument(),secondLabel, thirdLabelSet))
						{
							// After a successful set, the reboot dialog lets the user apply the
							// new settings at once.
							showCodeDialog(2);
							UiUtil.showToastTips(R.string.all_ctrl_success);
						}
						else
							UiUtil.showToastTips(R.string.all_ctrl_fail);
					}else if(doc.getLabel()!=null && doc.getLabel().equals(thirdLabelReboot))
					{
						// The wait dialog shown by the reboot confirmation is closed here when the
						// reset reply arrives.
						if(m_dialogWait != null && m_dialogWait.isShowing())
							m_dialogWait.dismiss();
						
						if(XmlDevice.parseSetIsSuccess(doc.getDocument(),secondLabel, thirdLabelReboot))
							UiUtil.showToastTips(R.string.setting_reboot_success);
						else
							UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}
				break;
			// Timeout restores the Save button and closes any reboot wait dialog so the screen is
			// usable again.
			case 12287://网络超时
				changeState(0);
				if(m_dialogWait != null && m_dialogWait.isShowing())
					m_dialogWait.dismiss();
				UiUtil.showToastTips(R.string.all_network_timeout);
				break;
			}
			return false;
		}
	});
	
    @Override
	protected void onResume()
	{
		super.onResume();
		Log.d(TAG,"onResume()");
		
		// Rebuilt on every resume, including after returning from a picker; an empty scan keeps
		// the previous arrays.
		m_localList = m_WifiManager.getScanResults();
		int iWifiCount = m_localList == null ? 0 : m_localList.size();
		if(iWifiCount > 0)
		{
			m_ssidArray = new String[iWifiCount];
			m_wifiResultsEncodeTypes = new int[iWifiCount];
			for(int i=0; i<iWifiCount; i++)
			{
				ScanResult scRes = m_localList.get(i);
				m_ssidArray[i] = scRes.SSID;
				// WEP is tested before WPA, so capabilities naming both count as WEP.
				if(scRes.capabilities!=null && (scRes.capabilities.contains("wep") || scRes.capabilities.contains("WEP")))
				{
					m_wifiResultsEncodeTypes[i] = 1;//"WEP";
				}else if(scRes.capabilities != null && (scRes.capabilities.contains("wpa") || scRes.capabilities.contains("WPA"))){
					m_wifiResultsEncodeTypes[i] = 2;//"WAP";
				}else{
					m_wifiResultsEncodeTypes[i] = 0;//"OPEN";
				}
			}
		}
	}
	
	/**
	 * Type 1 confirms saving with no password and sends the set request on OK; type 2 offers a
	 * reboot, sends it and shows the wait dialog until the handler closes it.
	 */
	public void showCodeDialog(int iType)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.all_tips);
		if(iType == 1)//密码为空提示
		{
			builder.setMessage(getString(R.string.setting_wifi_password_empty));
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which){
					dialog.cancel();
					NetManage.getSingleton().ReqSimpleSet(m_handler, secondLabel, thirdLabelSet, m_mapLabel, m_arrayLabel);
					changeState(1);
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
				}
			});
		}else if(iType == 2)//设置后是否进行重启吗?
		{
			builder.setMessage(getString(R.string.setting_wifi_reboot_now));
			builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
					NetManage.getSingleton().reqReboot(m_handler);
					m_dialogWait.setText(getString(R.string.all_please_wait));
					m_dialogWait.show();
				}
			});
			builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
				}
			});
		}
		builder.create().show();
	}

	@Override
	protected void onStop() {
		// Closes the wait dialog before the activity stops so it is not left attached to a hidden
		// window.
		if(m_dialogWait != null)
			m_dialogWait.dismiss();
		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.d(TAG,"onPause()");
		super.onPause();
	}
}
