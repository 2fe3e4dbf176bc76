/*
 * Shows the status of one FSK device as a list of label and value rows. onCreate reads the device
 * position and code from the launching intent, puts the code in the title and binds an empty row
 * list to the adapter. It then sends the status request through NetManage with m_handler as the
 * reply target and starts the loading animation. The handler stops the animation on a timeout or
 * on a "GetWlsStatus" reply. When the reply's Err is "00", it rebuilds the rows from the Num, Bat,
 * Tamp and Status fields.
 */
package com.miledor;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.MaSimpleEditAdapter;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItem;
import com.tech.util.StringUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingFskSingleStatusActivity extends MaBaseActivity {
	
	private ImageView m_ivLoadingView = null;
	private AnimationDrawable m_animLoad = null;
	
	private ListView m_lvSetting = null;
	private MaSimpleEditAdapter m_simpleTextAdapter = null;
	
	private List<StructEditItem> m_list = null;
	/**
	 * Device index passed unchanged to the status request; it is 0 when the intent has no POSITION
	 * extra.
	 */
	private int m_position = 0;
	private String m_code = null;
	private String[] m_arrayLabel = null;
	private String[] m_arrayOption = null;
	private String[] m_arrayDevStatusType = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		m_position = intent.getIntExtra("POSITION", 0);
		m_code = intent.getStringExtra("CODE");
		
		setContentView(R.layout.activity_module_list_para);	
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(m_code);
		
		m_ivLoadingView = (ImageView) this.findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();
		
		Resources res = getResources();
		// Row labels used by fixed index in the handler: 0 count, 1 battery, 2 tamper, 3 status,
		// so the array needs at least four entries.
		m_arrayOption = res.getStringArray(R.array.GetFskDevStatus);
		// Status names indexed by the numeric Status value; entry 0 is also shown for values that
		// cannot be used.
		m_arrayDevStatusType = res.getStringArray(R.array.FskDevStatusType);
		
		m_list = new ArrayList<StructEditItem>();

		m_lvSetting = (ListView) findViewById(R.id.lv_setting_system);
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);						
		m_lvSetting.setAdapter(m_simpleTextAdapter);				
		
		// m_handler is a field initializer, so it already exists when the request is sent; the
		// reply arrives later through it.
		NetManage.getSingleton().reqFskSingleDevStatus(m_handler, m_position);
		changeState(1);
		
		//返回按键
		View btnBack = findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before finish so the handler drops any reply that arrives after the screen
				// is left.
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
	}
	
	/**
	 * 1 shows and starts the loading animation, 0 stops and hides it; any other value changes
	 * nothing.
	 */
	private void changeState(int loadingState) {
		switch (loadingState) {		
		case 1:
			m_ivLoadingView.setVisibility(View.VISIBLE);
			m_animLoad.start();
			break;
		
		case 0:
			m_animLoad.stop();
			m_ivLoadingView.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			// A late reply to a finished screen is dropped before it touches any view.
			if (m_bIsActivityFinished == true) {
				return false;
			}

			switch(msg.what){
				// network timeout
				case 12287:
					changeState(0);
					UiUtil.showToastTips(R.string.all_network_timeout);
					break;
				// single FSK device status reply
				case 41222:
					StructDocument stDocument = (StructDocument)msg.obj;
					Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
					// A message with this code but another document label is ignored and leaves
					// the animation running.
					if(stDocument.getLabel() != null && stDocument.getLabel().equals("GetWlsStatus")){
						changeState(0);							
						HashMap<String, String> map = XmlDevice.parseThird(stDocument.getDocument());
						// If Err is not "00", the list keeps its previous rows, but it is still
						// pushed to the adapter below.
						if(XmlDevice.getLabelResult(map.get("Err")) != null && XmlDevice.getLabelResult(map.get("Err")).equals("00")){
							// Rows are rebuilt on each successful reply so repeated replies don't
							// duplicate them; a row is added only when its field is present.
							m_list.clear();
							if(map.containsKey("Num")){
								String num = XmlDevice.getLabelResult(map.get("Num"));
								StructEditItem item = new StructEditItem(m_arrayOption[0], num, 1);
								m_list.add(item);
							}
							
							if(map.containsKey("Bat")){
								String bat = XmlDevice.getLabelResult(map.get("Bat"));
								String batStr = null;
								// A non-numeric value leaves batStr null, so the battery row shows
								// no value.
								if(StringUtil.isNumeric(bat)){
									// insert a decimal point before the last digit
									int batLen = bat.length();
									// Example: "36" becomes "3.6", "125" becomes "12.5", and a
									// single digit "7" becomes "0.7".
									if(batLen >= 2){
										int mulIndex = batLen - 1;	
										batStr = bat.substring(0, mulIndex) + "." + bat.substring(mulIndex);
									}else{
										batStr = "0." + bat;
									}
								}
								StructEditItem item = new StructEditItem(m_arrayOption[1], batStr, 1);
								m_list.add(item);
							}
							
							if(map.containsKey("Tamp")){
								String tamper = XmlDevice.getLabelResult(map.get("Tamp"));
								StructEditItem item = null;
								// Only the exact value "T" counts as tamper on; a missing or any
								// other value shows off.
								if(tamper != null && tamper.equals("T")){
									item = new StructEditItem(m_arrayOption[2], getString(R.string.setting_tamper_on), 1);
								}else{
									item = new StructEditItem(m_arrayOption[2], getString(R.string.setting_tamper_off), 1);
								}
								m_list.add(item);
							}
							
							if(map.containsKey("Status")){
								String status = XmlDevice.getLabelResult(map.get("Status"));
								int intStatus = 0;
								String strStatus = null;
								// An unparsable Status leaves intStatus at 0, so the first status
								// name is shown.
								try {
									intStatus = Integer.parseInt(status);
								} catch (Exception e) {
								}
								StructEditItem item = null;
								// Example: with five status names, "3" shows entry 3 and "9" falls
								// back to entry 0.
								if(intStatus < m_arrayDevStatusType.length){
									strStatus = m_arrayDevStatusType[intStatus];
								}else{
									strStatus = m_arrayDevStatusType[0];
								}
								item = new StructEditItem(m_arrayOption[3], strStatus, 1);
								m_list.add(item);
							}
						}
						m_simpleTextAdapter.updateData(m_list);
						m_simpleTextAdapter.notifyDataSetChanged();
					}
					break;
				default:
					// Any other message code is only logged.
					Log.e(TAG, "CMD = " + msg.what);
					break;
			}
			
			return false;
		}
	});
}
