/*
 * Shows one of two device settings pages, either alarm timing or the CMS platform connection, and
 * lets the user edit and save it. onCreate reads the SETTING_TYPE extra, inflates the matching
 * sub-layout, wires its rows and switches, then sends a get request. Row taps open CreatDialog,
 * which stores edits in m_mapNum or m_mapString (keyed by view id) and updates the shown text.
 * Save calls SendToServer, which overlays those edits on the current info object and hands it to
 * NetSingleton on a background AsyncTask.
 */
package com.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ButtonUtil;
import com.view.SlipButton;
import com.network.AlarmSettingInfo;
import com.network.CmsSettingInfo;
import com.network.NetSingleton;
import com.bratato.R;
import com.tech.util.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All per-page state lives in the maps below, which the Init methods fill once per onCreate
 * according to m_nSettingType.
 */
public class MaSettingSubActivity extends MaBaseActivity {
	//日志标记
	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	//警报设置页
	public final int CMD_GET_ALARM_INFO = 0x00;			//获取警报设置
	/**
	 * These command codes are case labels in SendToServer, so they must stay final with literal
	 * initializers or the switch will not compile.
	 */
	public final int CMD_SET_ALARM_INFO = 0x01;			//设置警报
	//CMS设置页
	public final int CMD_GET_CMS_INFO	= 0x02;			//获取CMS设置
	public final int CMD_SET_CMS_INFO	= 0x03;			//设置CMS
		
	/**
	 * Base values for a save: any field the user did not edit keeps the value this object already
	 * holds.
	 */
	AlarmSettingInfo m_alarmSettingInfo = new AlarmSettingInfo();		//警报信息
	CmsSettingInfo m_cmsSettingInfo = new CmsSettingInfo();			//CMS设置信息
	
	SlipButton m_sbtnArmDisTone;				//布防提示音
	SlipButton m_sbtnForceArm;					//强制布防
	/**
	 * Holds 4 views on the alarm page and 7 on the CMS page; m_mapText gives each row's index
	 * here.
	 */
	TextView[] m_arrayTextView;
	
	SlipButton m_sbtnPlatformSw;				//平台开关
	
	/**
	 * Maps a row layout id to the string resource used as the dialog title in CreatDialog.
	 */
	public Map<Integer, Integer> m_mapName;		//标题映射
	/**
	 * Numeric edits keyed by row layout id, plus switch states (0 or 1) keyed by SlipButton id; a
	 * missing key means not edited.
	 */
	public Map<Integer, Integer> m_mapNum;		//控件内容映射
	/**
	 * Text edits keyed by row layout id; a missing key means not edited.
	 */
	public Map<Integer, String> m_mapString;
	/**
	 * Maps a row layout id to its index in m_arrayTextView, so the dialog can refresh the right
	 * label.
	 */
	public Map<Integer, Integer> m_mapText;
	
	
	/**
	 * 0 selects the alarm page; any other value selects the CMS page.
	 */
	public int m_nSettingType= 0;
	
	List<String> m_listString;
	
	// Handler->BEGIN
	Handler m_handler = new Handler() {
		// Passed to every NetSingleton call; it only logs each message it receives.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d(TAG, "handleMessage");
		}
	};
	// Handler->END
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The layout must be set before findViewById, which would otherwise find nothing.
		this.setContentView(R.layout.activity_ma_setting_sub);
		
		// Maps are created before the Init methods fill them and before any listener can read
		// them.
		m_mapName = new HashMap<Integer, Integer>();
		m_mapNum = new HashMap<Integer, Integer>();
		m_mapString = new HashMap<Integer, String>();
		m_mapText = new HashMap<Integer, Integer>();
		
		((TextView)this.findViewById(R.id.tv_title)).setText(this.getString(R.string.all_know));	
		
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
			
		LinearLayout viewLayout = (LinearLayout)this.findViewById(R.id.layout_scroll);
		
		// A missing extra gives 0, so the alarm page is the default; e.g. SETTING_TYPE 1 shows the
		// CMS page.
		m_nSettingType = this.getIntent().getIntExtra("SETTING_TYPE", 0);
		Log.d(TAG, "type = "+ m_nSettingType);
		
		if(m_nSettingType==0){
			//警报设置
			View viewAlarm = LayoutInflater.from(MaSettingSubActivity.this).inflate(
					R.layout.view_setting_alarm_info, null);
			InitAlarmSettingInfo(viewAlarm);
			viewLayout.addView(viewAlarm);
			
			// The get request is sent once per creation; saves send a separate set request.
			SendToServer(CMD_GET_ALARM_INFO);
		}else{
			//CMS设置
			View viewCms = LayoutInflater.from(MaSettingSubActivity.this).inflate(
					R.layout.view_setting_cms_info, null);
			InitCmsSettingInfo(viewCms);
			viewLayout.addView(viewCms);
			
			SendToServer(CMD_GET_CMS_INFO);
		}
		
		
	}
	
	/**
	 * Binds the four alarm rows to titles and label indexes 0 to 3, and the two switches to
	 * m_changedListener.
	 */
	void InitAlarmSettingInfo(View view){
		m_mapName.put(R.id.layout_entryDelay, R.string.setting_alarm_entry_delay);
		m_mapName.put(R.id.layout_exitDelay, R.string.setting_alarm_exit_delay);
		m_mapName.put(R.id.layout_sirenTime, R.string.setting_alarm_siren_time);
		m_mapName.put(R.id.layout_lossDetectTime, R.string.setting_alarm_loss_detect_time);
		
		// Indexes here must match the values put in m_mapText below.
		m_arrayTextView = new TextView[4];
		m_arrayTextView[0] = (TextView)view.findViewById(R.id.tv_entryDelay);
		m_arrayTextView[1] = (TextView)view.findViewById(R.id.tv_exitDelay);
		m_arrayTextView[2] = (TextView)view.findViewById(R.id.tv_sirenTime);
		m_arrayTextView[3] = (TextView)view.findViewById(R.id.tv_lossDetectTime);
		
		m_mapText.put(R.id.layout_entryDelay, 0);
		m_mapText.put(R.id.layout_exitDelay, 1);
		m_mapText.put(R.id.layout_sirenTime, 2);
		m_mapText.put(R.id.layout_lossDetectTime, 3);
		
		m_sbtnArmDisTone = (SlipButton) view.findViewById(R.id.sbtn_armDisTone);
		m_sbtnForceArm = (SlipButton) view.findViewById(R.id.sbtn_forceArm);
		
		//监听
		ViewUtil.setViewListener(view, R.id.layout_entryDelay, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_exitDelay, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_sirenTime, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_lossDetectTime, m_clickListener);
		// Switch changes are stored in m_mapNum under the switch's own id, which SendToServer
		// reads back.
		m_sbtnArmDisTone.SetOnChangedListener(m_changedListener);
		m_sbtnForceArm.SetOnChangedListener(m_changedListener);
		ButtonUtil.setButtonListener(view, R.id.btn_save, m_clickListener);
	}
	
	/**
	 * Binds the seven CMS rows to titles and label indexes 0 to 6; the platform switch goes to
	 * m_changedListener.
	 */
	void InitCmsSettingInfo(View view){
		m_mapName.put(R.id.layout_domain, R.string.setting_cms_domain);
		m_mapName.put(R.id.layout_port, R.string.setting_cms_port);
		m_mapName.put(R.id.layout_domainSub, R.string.setting_cms_backup_domain);
		m_mapName.put(R.id.layout_portSub, R.string.setting_cms_backup_port);
		m_mapName.put(R.id.layout_deviceId, R.string.setting_cms_device_id);
		m_mapName.put(R.id.layout_password, R.string.setting_cms_password);
		m_mapName.put(R.id.layout_heartbeat, R.string.setting_cms_heartbeat);
		
		m_arrayTextView = new TextView[7];
		m_arrayTextView[0] = (TextView)view.findViewById(R.id.tv_domain);
		m_arrayTextView[1] = (TextView)view.findViewById(R.id.tv_port);
		m_arrayTextView[2] = (TextView)view.findViewById(R.id.tv_domainSub);
		m_arrayTextView[3] = (TextView)view.findViewById(R.id.tv_portSub);
		m_arrayTextView[4] = (TextView)view.findViewById(R.id.tv_deviceId);
		m_arrayTextView[5] = (TextView)view.findViewById(R.id.tv_password);
		m_arrayTextView[6] = (TextView)view.findViewById(R.id.tv_heartbeat);
		
		m_mapText.put(R.id.layout_domain, 0);
		m_mapText.put(R.id.layout_port, 1);
		m_mapText.put(R.id.layout_domainSub, 2);
		m_mapText.put(R.id.layout_portSub, 3);
		m_mapText.put(R.id.layout_deviceId, 4);
		m_mapText.put(R.id.layout_password, 5);
		m_mapText.put(R.id.layout_heartbeat, 6);
		
		m_sbtnPlatformSw = (SlipButton)view.findViewById(R.id.sbtn_platformSw);
		
		//监听
		ViewUtil.setViewListener(view, R.id.layout_domain, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_port, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_domainSub, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_portSub, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_deviceId, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_password, m_clickListener);
		ViewUtil.setViewListener(view, R.id.layout_heartbeat, m_clickListener);
		m_sbtnPlatformSw.SetOnChangedListener(m_changedListener);
		ButtonUtil.setButtonListener(view, R.id.btn_save, m_clickListener);
	}
	
	//按钮、布局监听
	 View.OnClickListener m_clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The same listener serves the back button, the save button and every row, so dispatch
			// is by view id.
			int id = v.getId();
			
			switch (id) {	
			case R.id.btn_back:
				MaSettingSubActivity.this.finish();
				// Called right after finish so the closing uses the slide animation.
				MaSettingSubActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;			
			case R.id.btn_save:
				// The command depends only on the page type chosen in onCreate.
				if(m_nSettingType==0){
					SendToServer(CMD_SET_ALARM_INFO);
				}else{
					SendToServer(CMD_SET_CMS_INFO);
				}
				 
				break;
			
			case R.id.layout_entryDelay:
			case R.id.layout_exitDelay:
			case R.id.layout_sirenTime:
			case R.id.layout_lossDetectTime:
			case R.id.layout_port:
			case R.id.layout_portSub:
			case R.id.layout_heartbeat:
				// Port, heartbeat and the alarm times take whole numbers.
				CreatDialog(id, false);		//数字输入
				break;
				
			case R.id.layout_domain:
			case R.id.layout_domainSub:
			case R.id.layout_deviceId:
			case R.id.layout_password:
				
				// Domains, device id and password take free text.
				CreatDialog(id, true);		//字符串输入
				break;
				
			default:
				break;
			}
			
		}
	};
	
	//滑动按钮监听
	 SlipButton.OnChangedListener m_changedListener = new SlipButton.OnChangedListener() {
		
		@Override
		public void OnChanged(View view, boolean bCheckStatus) {
			// Stores 1 for on and 0 for off; e.g. turning on force arm puts sbtn_forceArm to 1.
			int num = bCheckStatus?1:0;
			m_mapNum.put(view.getId(), num);
		}
	};

	/**
	 * type is a row layout id and must be a key of m_mapName, or unboxing its title resource
	 * throws.
	 */
	public void CreatDialog(final int type, final boolean isString) {					//isString=true 字符串
		 AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		 View inputView = LayoutInflater.from(MaSettingSubActivity.this).inflate(R.layout.dialog_setting_input, null);
		 final EditText edit = (EditText) inputView.findViewById(R.id.edt_edit);
		 TextView name = (TextView)inputView.findViewById(R.id.tv_name);
		 name.setText(this.getString(m_mapName.get(type)));
		 if(isString){
			 //字符串
			 edit.setText("" + m_mapString.get(type));
		 }else{
			 //数字
			 edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			 // The same applies here: an unedited numeric row shows "null".
			 edit.setText("" + m_mapNum.get(type));
		 }
		 dialog.setView(inputView);
		
		 dialog.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
					// Empty input is ignored, so the row keeps its earlier value on save.
					if(edit.getText().toString().length()>0){
						
						if(isString){
							m_mapString.put(type, edit.getText().toString());
							m_arrayTextView[m_mapText.get(type)].setText(""+edit.getText().toString());
						}else{
							try {
								// e.g. "30" stores 30; a value beyond int range throws and is only
								// logged, leaving the map unchanged.
								int num = Integer.parseInt(edit.getText().toString());
								m_mapNum.put(type, num);
								
								m_arrayTextView[m_mapText.get(type)].setText(""+num);
							} catch (NumberFormatException e) {
								Log.w(TAG, "invalid number input", e);
							}
						}
						 
					}
					 
					
				}
			});
		 // Cancel does nothing; the dialog just closes.
		 dialog.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {  
	            public void onClick(DialogInterface dialog, int whichButton) {  
	            	} 
	        	}); 
		 dialog.create().show();
	}
	
	//未编辑的项保留原值
	private int getNum(int id, int nValue) {
		// e.g. exit delay 10 in the info object and no edit gives 10; after entering 30 it gives
		// 30.
		Integer num = m_mapNum.get(id);
		return num != null ? num : nValue;
	}

	/**
	 * Same fallback as getNum, for text rows.
	 */
	private String getMapString(int id, String strValue) {
		String str = m_mapString.get(id);
		return str != null ? str : strValue;
	}

	/**
	 * type: 0-获取警报设置;1-设置警报;2-获取CMS设置;3-设置CMS
	 * */
	private void SendToServer(final int type) {		//设置、获取
		// A new task is built per call, since an AsyncTask may run only once; the network call
		// runs off the UI thread.
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected Object doInBackground(Object... arg0) {
				switch (type) {

				case CMD_SET_ALARM_INFO:		//设置警报设置
					
					// Each setter gets the edited value or the object's current one, so a save
					// sends the whole object.
					m_alarmSettingInfo.setEntryDelay(getNum(R.id.layout_entryDelay, m_alarmSettingInfo.getEntryDelay()));	//进入延时
					m_alarmSettingInfo.setExitDelay(getNum(R.id.layout_exitDelay, m_alarmSettingInfo.getExitDelay()));		//退出延时
					m_alarmSettingInfo.setSirenTime(getNum(R.id.layout_sirenTime, m_alarmSettingInfo.getSirenTime()));		//警报时长
					m_alarmSettingInfo.setLossDetectTime(getNum(R.id.layout_lossDetectTime, m_alarmSettingInfo.getLossDetectTime()));	//丢失侦测
					// Switches are read by SlipButton id, matching what m_changedListener stored.
					m_alarmSettingInfo.setArmDisTone(getNum(R.id.sbtn_armDisTone, m_alarmSettingInfo.getArmDisTone()));		//布防提示
					m_alarmSettingInfo.setForceArm(getNum(R.id.sbtn_forceArm, m_alarmSettingInfo.getForceArm()));			//强制布防
					
					// The request is sent only after all six fields are merged.
					NetSingleton.getSingleton().setAlarmSettingInfo(m_handler, m_alarmSettingInfo);
					
					break;
				case CMD_SET_CMS_INFO:			//设置CMS
					
					// Text rows use getMapString and numeric rows getNum, each keyed by the row
					// layout id used in CreatDialog.
					m_cmsSettingInfo.setFocusSw(getNum(R.id.sbtn_platformSw, m_cmsSettingInfo.getFocusSw()));			//平台开关
					m_cmsSettingInfo.setMainRegDomain(getMapString(R.id.layout_domain, m_cmsSettingInfo.getMainRegDomain()));		//域名
					m_cmsSettingInfo.setMainRegPort(getNum(R.id.layout_port, m_cmsSettingInfo.getMainRegPort()));			//端口
					m_cmsSettingInfo.setSubRegDomain(getMapString(R.id.layout_domainSub, m_cmsSettingInfo.getSubRegDomain()));	//域名
					m_cmsSettingInfo.setSubRegPort(getNum(R.id.layout_portSub, m_cmsSettingInfo.getSubRegPort()));			//端口
					m_cmsSettingInfo.setDeviceId(getMapString(R.id.layout_deviceId, m_cmsSettingInfo.getDeviceId()));		//设备ID
					m_cmsSettingInfo.setPassword(getMapString(R.id.layout_password, m_cmsSettingInfo.getPassword()));		//密码
					m_cmsSettingInfo.setHeartbeat(getNum(R.id.layout_heartbeat, m_cmsSettingInfo.getHeartbeat()));			//心跳间隔
					
					NetSingleton.getSingleton().setCmsSettingInfo(m_handler, m_cmsSettingInfo);
					break;
					
				case CMD_GET_ALARM_INFO:				//获取警报设置
					// Get requests send no data; any reply reaches m_handler.
					NetSingleton.getSingleton().getAlarmSettingInfo(m_handler);
					break;
					
				case CMD_GET_CMS_INFO:					//获取CMS设置
					NetSingleton.getSingleton().getCmsSettingInfo(m_handler);
					break;
					
				// An unknown type makes no call.
				default:
					break;
				}

				// No result is passed on; onPostExecute does nothing with it.
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
			}

		}.execute();
	}
	
}
