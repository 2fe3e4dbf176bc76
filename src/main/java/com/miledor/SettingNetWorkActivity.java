/*
 * Reads and edits the device's network parameters. onCreate sends a "GetNet" request under "Host"
 * and shows a loading animation. The reply is parsed into m_mapLabel, and one row is built for
 * each GetNetLabel entry present, named by the matching GetNetOption entry. Edits arrive through
 * the adapter callback or from MaEditParaActivity, and each is written to both the row and the
 * map. Save sends the whole map as "SetNet" and shows the result as a toast. changeState switches
 * between the spinner and the Save button.
 */
package com.miledor;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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

import com.MaApplication;
import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网络设置界面
 */
public class SettingNetWorkActivity extends MaBaseActivity{
	
	private static String					secondLabel = "Host";
	private static String					thirdLabelGet = "GetNet";
	private static String					thirdLabelSet = "SetNet";
	
	private ListView						m_lvSettingNetwork;
	private Button							m_btnSave;
	private AdapterSetting 					m_adapterSetting;
	private List<StructEditItemXml>			m_listStructEditItemXml;
	/**
	 * Becomes true once the first successful GetNet reply builds the rows; after that, replies no
	 * longer rebuild them and tapped rows can open the editor.
	 */
	private boolean							m_bIsEdit = false;
	
	private ImageView						m_ivLoadingView;
	private AnimationDrawable			 	m_animLoad;
	
	/**
	 * Paired with m_arrayLabel by index: entry i names the row for label i, so it needs at least
	 * as many entries.
	 */
	private String[]						m_arrayOption;
	private String[]						m_arrayLabel;
	/**
	 * Parameter values keyed by XML label; null until the first GetNet reply, which the Save
	 * handler checks.
	 */
	private HashMap<String, String>			m_mapLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		
		((TextView)findViewById(R.id.tv_title)).setText(this.getString(R.string.setting_network));
		
		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);

		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();
		
		m_arrayOption = getResources().getStringArray(R.array.GetNetOption); 
		m_arrayLabel = getResources().getStringArray(R.array.GetNetLabel); 
		
		m_listStructEditItemXml = new ArrayList<StructEditItemXml>();
		m_lvSettingNetwork = (ListView)findViewById(R.id.lv_setting_system);
		
		m_adapterSetting = new AdapterSetting(this, m_listStructEditItemXml);
		m_lvSettingNetwork.setAdapter(m_adapterSetting);
		
		m_lvSettingNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Only rows of type 1 open the editor, and the row position is used as the request
				// code so onActivityResult can find the row again.
				if(m_bIsEdit&&m_listStructEditItemXml.get(position).getType()==1)
				{
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_listStructEditItemXml.get(position).getXmlOptionName());
					intent.putExtra("PARA", m_listStructEditItemXml.get(position).getXmlVal());
					intent.setClass(SettingNetWorkActivity.this, MaEditParaActivity.class);
					
					startActivityForResult(intent, position);
				} 
			} 
        }); 
		
		m_adapterSetting.setCallBackListener(new CallBackListener() {

			@Override
			public void onVideoCallBack(int cmd,int i,String strVal) {
				// cmd 0 carries a new value for row i; any other cmd only redraws.
				if(cmd == 0)
				{
					m_mapLabel.put(m_listStructEditItemXml.get(i).getXmlLabel(),strVal);
					m_listStructEditItemXml.get(i).setXmlVal(strVal);
				}
				m_adapterSetting.notifyDataSetChanged();
			}
		});
		
		m_btnSave = (Button)findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_mapLabel!=null)
				{
					// The map is sent with m_arrayLabel giving the order of the labels.
					NetManage.getSingleton().ReqSimpleSetOrderly(m_handler, secondLabel, thirdLabelSet, m_mapLabel, m_arrayLabel);
					changeState(1);
				}
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			}
		});
		
		NetManage.getSingleton().reqSimpleGetParam(m_handler, secondLabel, thirdLabelGet, R.array.GetNetLabel);
		// The spinner stays up until the handler gets a reply or a timeout and calls
		// changeState(0).
		changeState(1);
		m_bIsEdit = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG,"onActivityResult = "+requestCode);

		// requestCode is the row position passed to startActivityForResult.
		if(resultCode == RESULT_OK )
		{
			Bundle bunExtra = data.getExtras();
			String strPara = bunExtra.getString("PARA");
			
			Log.d(TAG,"strPara = "+strPara);
			
			m_listStructEditItemXml.get(requestCode).setXmlVal(strPara);
			m_mapLabel.put(m_listStructEditItemXml.get(requestCode).getXmlLabel(), strPara);
			m_adapterSetting.notifyDataSetChanged();
		}

	}

	private Handler m_handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {

			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
		
			if(!m_bIsActivityFinished)
			{
				switch (msg.what) 
				{
					case 41222:			//转发 			
							// Any forwarded reply hides the spinner and shows Save, even one with
							// no label.
							changeState(0);
							StructDocument document = (StructDocument)msg.obj;
							if(document==null||document.getLabel()==null)
								 break;
						if(document.getLabel().equals(thirdLabelGet))
						{	
							m_mapLabel = XmlDevice.parseThird(document.getDocument());
							
							String err = XmlDevice.getLabelResult(m_mapLabel.get("Err"));

							// Rows are built only when the Err entry yields "00".
							if(err!=null&&err.equals("00"))
							{
								if(!m_bIsEdit)
								{
									m_listStructEditItemXml.clear();
									// Err is dropped so the map that Save sends holds only
									// parameter values.
									m_mapLabel.remove("Err");
									StructEditItemXml info = new StructEditItemXml();
									// On device type 1 a tip row of type 17 goes first, so
									// parameter rows start at position 1.
									if(MaApplication.getMileDorDevType()==1)
									{
										info.setType(17);
										info.setXmlOptionName(getString(R.string.setting_param_tips));
										m_listStructEditItemXml.add(info);
									}
									
									for(int i=0;i<m_arrayLabel.length;i++)
									{
										// Labels that are missing or null in the reply get no row,
										// so later rows move up one position.
										if(m_mapLabel.containsKey(m_arrayLabel[i])&&m_mapLabel.get(m_arrayLabel[i])!=null)
										{
											StructEditItemXml structTmp = new StructEditItemXml();
											structTmp.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
											structTmp.setXmlOptionName(m_arrayOption[i]);
											structTmp.setXmlLabel(m_arrayLabel[i]);
											m_listStructEditItemXml.add(structTmp);
										}
									}
									m_adapterSetting.notifyDataSetChanged();
									m_bIsEdit = true;
									
									// With no rows built, Save is hidden again after
									// changeState(0) showed it.
									if(m_listStructEditItemXml.size()<1)
										m_btnSave.setVisibility(View.INVISIBLE);
								}
							}
						}
						else if(document.getLabel()!=null&&document.getLabel().equals(thirdLabelSet))
						{	
							boolean br = XmlDevice.parseSetIsSuccess(document.getDocument(), secondLabel, thirdLabelSet);
							if(br)
								UiUtil.showToastTips(R.string.all_ctrl_success);
							else
								UiUtil.showToastTips(R.string.all_ctrl_fail);
							
						}
						
					break;
						case 12287:			//网络超时
							changeState(0);
							UiUtil.showToastTips(R.string.all_network_timeout);
							break;
					default:
						Log.e(TAG,"CMD = "+msg.what);
					break;
				}
			}
			return false;
		}
	});

	/**
	 * State 0 stops the animation, hides it and shows Save; state 1 hides Save and starts the
	 * animation; any other value does nothing.
	 */
	private void changeState(int i)
	{
		switch (i) {
		case 0:
			m_animLoad.stop();
			m_ivLoadingView.setVisibility(View.INVISIBLE);
			m_btnSave.setVisibility(View.VISIBLE);
			break;
		case 1:

			m_btnSave.setVisibility(View.INVISIBLE);
			m_ivLoadingView.setVisibility(View.VISIBLE);
			m_animLoad.start();
			break;
		default:
			break;
		}
	}
}
