/*
 * Edits one wireless switch's settings and lets the user turn it on or off. The settings arrive
 * from the caller as a label-to-value map, and onCreate turns that map into list rows. Row edits
 * from the parameter editor and the hour-minute picker are written back to both the row and the
 * map. Save and toggle requests go through NetManage with m_handler as the reply target. A
 * successful SetSwitchInfo reply returns the map to the caller and closes the screen, while an
 * OpSwitch reply updates the status row. changeState swaps the save button and the loading spinner
 * around each request.
 */
package com.miledor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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
import com.util.WheelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsingleSwitchActivity extends MaBaseActivity{

	/**
	 * Second-level label shared by the save and on/off requests; the two third-level labels below
	 * also tell the handler which reply it is processing.
	 */
	private static String secondLabel = "Host";
	private static String thirdLabelSet = "SetSwitchInfo";
	private static String thirdLabelOp = "OpSwitch";
	
	private ListView m_lvSimpleSmartSetting;
	private AdapterSetting m_simpleTextAdapter;
	/**
	 * Holds one row per display label found in m_mapLabel, then the separator row, then the status
	 * row, which is always last; the handler relies on this when it updates m_list.size() - 1.
	 */
	private List<StructEditItemXml> m_list;
	private String m_tile;
	/**
	 * Sent as Pos in both requests and compared with the Pos of on/off replies; replaced by the
	 * parsed Num value when getMileDorDevType() is 1.
	 */
	private int m_position;

	private String[] m_arrayLabel;
	private String[] m_arrayOption;
	private String[] m_arraySendLabel;
	/**
	 * Label-to-value map edited in place by this screen and handed back to the caller as HM_DATA;
	 * each row writes its changes under its own XML label.
	 */
	private HashMap<String, String> m_mapLabel;
	private String m_codeFormat;

	private String[] m_arrayOpSendLabel;
	/**
	 * Fields for on/off requests; Pos is set once in onCreate and En is overwritten on every
	 * toggle.
	 */
	private HashMap<String, String> mHmOpSend;


	private Button m_btnSave;

	//load view
	private ImageView m_ivLoadingView;
	private AnimationDrawable m_animLoad; 
	/**
	 * Blocks a second save while one is pending; cleared on timeout or when the SetSwitchInfo
	 * reply arrives.
	 */
	private boolean m_bIsSaving;
	private boolean m_isOpen;
	private boolean m_isSetting=false;
	private int m_status;
	private int m_nameMaxLen;

	private Dialog m_winDialog;	
	private WheelUtil m_wheelUtil;

	private Handler m_handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what) );
			// backToActivity sets this flag before finishing, so replies that arrive later are
			// dropped.
			if (m_bIsActivityFinished) {
				return false;
			}
			switch (msg.what){
			case 12287: // network timeout
				changeState(0);
				m_bIsSaving = false;
				UiUtil.showToastTips(R.string.all_network_timeout);
				break;
			case 41222: // reply to a sent command
				changeState(0);
				StructDocument stDocument = (StructDocument)msg.obj;
				// A reply with no document or label is ignored, but the spinner has already been
				// stopped.
				if (stDocument == null || stDocument.getLabel() == null) {
					return false;
				}
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
				if (stDocument.getLabel().equals(thirdLabelSet)) {					
					m_bIsSaving = false;
					// On success the map goes back under the same POSITION and HM_DATA keys that
					// backToActivity uses; -1 is Activity.RESULT_OK.
					if(XmlDevice.parseSetSuccess(stDocument.getDocument(), thirdLabelSet)){
						UiUtil.showToastTips(R.string.all_ctrl_success);
						Intent intent = new Intent();
						intent.putExtra("POSITION", m_position);
						intent.putExtra("HM_DATA", m_mapLabel);
						setResult(-1, intent);
						SettingsingleSwitchActivity.this.finish();
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);  
					}
					else{						
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}else if(stDocument.getLabel().equals(thirdLabelOp)){
					HashMap<String,String> map = XmlDevice.parseThird(stDocument.getDocument());
					// Only an Err result of 00 counts as success, and the status changes only if
					// the reply's Pos matches this switch; the list is refreshed in every case.
					if(XmlDevice.getLabelResult(map.get("Err")) != null && XmlDevice.getLabelResult(map.get("Err")).equals("00")){
						if(XmlDevice.getLabelResult(map.get("Pos")) != null && XmlDevice.getLabelResult(map.get("Pos")).equals(String.valueOf(m_position))){
							if(map.get("Status") != null){
								m_list.get(m_list.size() - 1).setSwitchStatusXmlVal(map.get("Status"));
								m_mapLabel.put("Status", map.get("Status"));
							}
						}
					}else{
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
					m_simpleTextAdapter.notifyDataSetChanged();
				}
				break;
			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		m_tile = intent.getStringExtra("TITLE");
		m_position = intent.getIntExtra("POSITION", 0);
		// Without HM_DATA there is nothing to edit, so the screen closes at once.
		m_mapLabel = (HashMap<String, String>) intent.getSerializableExtra("HM_DATA");
		if (m_mapLabel == null) {
			finish();
			return;
		}
		
		if (MaApplication.getMileDorDevType() == 1) {
			try{				
				// Any exception here leaves m_position at the POSITION extra, which defaults to 0.
				m_position = Integer.parseInt(XmlDevice.getLabelResult(m_mapLabel.get("Num")));
			}
			catch(Exception e){				
			}
			
		}

		setContentView(R.layout.activity_module_list_para);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.wireless_switch));
		m_lvSimpleSmartSetting = (ListView)findViewById(R.id.lv_setting_system);
		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();
		// Options are matched to display labels by index; the two send-label arrays list the
		// fields for the on/off and save requests.
		m_arrayOpSendLabel = this.getResources().getStringArray(R.array.SingleSwitchOperateLabel);
		m_arraySendLabel = this.getResources().getStringArray(R.array.SingleSwitchInfoLabel);
		m_arrayLabel = this.getResources().getStringArray(R.array.DisplaySingleSwitchInfoLabel);	
		m_arrayOption = this.getResources().getStringArray(R.array.SingleSwitchInfoOption);

		m_list = new ArrayList<StructEditItemXml>();
		// A label that is absent or null gets no row, so row and array indexes can drift; e.g. if
		// the second label is missing, the third label lands at row 1.
		for (int i = 0; i < m_arrayLabel.length; i++) {
			if (m_mapLabel.containsKey(m_arrayLabel[i]) && m_mapLabel.get(m_arrayLabel[i]) != null) {
				StructEditItemXml structTemp = new StructEditItemXml();
				structTemp.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
				structTemp.setXmlOptionName(m_arrayOption[i]);
				structTemp.setXmlLabel(m_arrayLabel[i]);
				m_list.add(structTemp);
			}
		}

		// separator row
		StructEditItemXml structTemp = new StructEditItemXml();
		structTemp.setType(4);
		m_list.add(structTemp);

		// switch status row
		StructEditItemXml structOnOff = new StructEditItemXml();
		structOnOff.setType(12);
		structOnOff.setSwitchStatusXmlVal(m_mapLabel.get("Status"));
		structOnOff.setXmlOptionName(this.getString(R.string.smart_switch_status));
		m_list.add(structOnOff);
		
		m_lvSimpleSmartSetting = (ListView)findViewById(R.id.lv_setting_system);
		m_simpleTextAdapter = new AdapterSetting(this, m_list);
		m_lvSimpleSmartSetting.setAdapter(m_simpleTextAdapter);

		m_lvSimpleSmartSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The row index doubles as the request code, so onActivityResult knows which row
				// to update; rows 1 and 2 open the time picker instead.
				if(position == 0 && m_list.get(position).getType() == 1) {
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_list.get(position).getXmlOptionName());
					intent.putExtra("PARA", m_list.get(position).getXmlVal());
					intent.setClass(SettingsingleSwitchActivity.this, MaEditParaActivity.class);
					startActivityForResult(intent, position);
				}else if(position == 2 || position == 1){
					showUserDialog(m_list.get(position).getXmlOptionName(),position);		
				}
			}
		});
		
		mHmOpSend = new HashMap<String, String>();
		// Uses the same S32,0,255 format as the Pos that the save request adds.
		mHmOpSend.put("Pos", "S32,0,255|" + m_position);
		m_simpleTextAdapter.setCallBackListener(new CallBackListener() {
			
			@Override
			public void onVideoCallBack(int position, int num, String status) {
				mHmOpSend.put("En", "BOL|" + status);
				NetManage.getSingleton().ReqSimpleSet(m_handler, secondLabel, thirdLabelOp, mHmOpSend, m_arrayOpSendLabel);
				m_isSetting=true;
				m_isOpen = status.equals("T") ? true : false;
				changeState(1);
			}
		});
		
		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.VISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if (!m_bIsSaving && m_mapLabel != null) {
					// Pos is put into the map only for this request and removed right after, so it
					// isn't kept in the map returned as HM_DATA.
					m_mapLabel.put("Pos", "S32,0,255|" + m_position);
					NetManage.getSingleton().ReqSimpleSet(m_handler, secondLabel, thirdLabelSet, m_mapLabel, m_arraySendLabel);
					m_mapLabel.remove("Pos");
					changeState(1);
					m_bIsSaving = true;
				}
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View view) {
				backToActivity();
			}
		});
		m_bIsSaving = false;
		m_isSetting = false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is the row index from startActivityForResult; the new value goes into that
		// row and into the map under the row's label.
		if (resultCode == RESULT_OK) {
			String strPara = data.getExtras().getString("PARA");
			Log.d(TAG, "strPara = " + strPara);
			m_list.get((int)requestCode).setXmlVal(strPara);
			m_mapLabel.put(m_list.get((int)requestCode).getXmlLabel(), strPara);
			m_simpleTextAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * State 0 shows the save button and hides the spinner, state 1 does the reverse while a
	 * request is pending, and any other value does nothing.
	 */
	private void changeState(int nState) {
		switch (nState) {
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
	
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Only the first back-key event reaches backToActivity, not auto-repeats.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			backToActivity();
		}
		return false;
	}
	
	/**
	 * Returns RESULT_OK with the current map even without a save, so local edits still reach the
	 * caller.
	 */
	private void backToActivity() {
		m_bIsActivityFinished = true;
		Intent intent = new Intent();
		intent.putExtra("POSITION", m_position);
		intent.putExtra("HM_DATA", m_mapLabel);
		setResult(-1, intent);
		SettingsingleSwitchActivity.this.finish();
		SettingsingleSwitchActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);	
	}
	
	/**
	 * type is the index of the row to update; the picker always starts at 00:00, not at the row's
	 * current value.
	 */
	private void showUserDialog(String title,final int type){
		View viewSelect = getLayoutInflater().inflate(R.layout.dialog_hour_minute, null);
		TextView tvDialogTitle = (TextView)viewSelect.findViewById(R.id.tv_channel);
		tvDialogTitle.setText(title);
		m_wheelUtil = new WheelUtil(viewSelect);
		m_wheelUtil.setCurrentHour(0);
		m_wheelUtil.setCurrentMinute(0);
		m_wheelUtil.initHourMinute();
		
		Button btnSelOK = (Button)viewSelect.findViewById(R.id.btn_ok);
		btnSelOK.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				m_winDialog.dismiss();
				int h = m_wheelUtil.gethours();
				int m = m_wheelUtil.getmins();
				// E.g. hour 7 and minute 5 give HMA,5|07:05.
				String time = String.format("HMA,5|%02d:%02d",h,m);
				m_list.get(type).setXmlVal(time);
				m_mapLabel.put(m_list.get(type).getXmlLabel(), time);
				m_simpleTextAdapter.notifyDataSetChanged();
			}
		});
		Button btnSelNo = (Button)viewSelect.findViewById(R.id.btn_no);
		btnSelNo.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				m_winDialog.dismiss();
			}
		});
		m_winDialog = new Dialog(this, R.style.myDialogTheme);
		m_winDialog.setContentView(viewSelect);
		m_winDialog.show();
	}
	
	protected void onStop() {
		super.onStop();
		// Dismisses a picker that is still showing when the screen stops.
		if (m_winDialog != null && m_winDialog.isShowing()) {
			m_winDialog.dismiss();
		}
	}
}
