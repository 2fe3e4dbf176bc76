/*
 * Drives the screen for one gas device: logging in, querying its status, sending control commands
 * and showing pushed status. onCreate reads the IP extra. With a valid IP and checkHandle true, it
 * starts LoginTask, whose result arrives in m_handler, sets the login flag and triggers a status
 * query; otherwise it only queries status. Each network reply comes back through m_handler, which
 * hides the loading spinner through changeState and updates the status texts. Leaving through the
 * back button or the back key tears the connection down in processThread, but only when a valid IP
 * was set.
 */
package com.pribedex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructNetInfo;
import com.tech.util.StringUtil;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.HashMap;

public class MaSmartGasActivity extends Activity {

	private final String TAG = "Smart_" + getClass().getSimpleName();
	/**
	 * Set true only when the login-result message arrives; every button action checks it, so
	 * before login each tap shows the not-logged-in toast.
	 */
	private boolean m_bIsLoginSuccess;
	/**
	 * Static, so the value is shared by all instances and outlives this one; null marks that no
	 * valid IP was supplied, and both exit paths then skip processThread.
	 */
	private static String m_deviceIp;
	private static String m_deviceMac;
	private String[] mCtrlOptionArray;
	private String[] mGasStatusArray;
	/**
	 * One request-parameter map reused for every control request and cleared first, so only the
	 * Option entry is ever sent.
	 */
	private HashMap<String, String> mOperateLabel;
	private ImageView m_ivLoadingView;
    private AnimationDrawable m_animLoad;
    TextView mCurrentStatusTips;
    TextView m_tvGasStatus;
    
    public MaSmartGasActivity() {
    	m_bIsLoginSuccess = false;
	}
    
	View.OnClickListener m_clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View item) {
			switch (item.getId()) {
				case R.id.btn_back:
					if (m_deviceIp != null) {
				    	processThread();
					}
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;
					
				case R.id.btn_init:
					if (m_bIsLoginSuccess) {
						// Splitting on the pipe gives ["TYP,0", "0"], two parts, so the length
						// check passes; the init, on and off buttons differ only in the last
						// digit, 0, 1 or 2.
						String strPara = "TYP,0|0";
						Log.d(TAG, "strPara = " + strPara);
		    			String[] parameter = strPara.split("\\|");
		    			if (parameter.length == 2) {
							if (mOperateLabel != null) {
								mOperateLabel.clear();
								mOperateLabel.put("Option", strPara);
								NetManage.getSingleton().ReqSimpleSet(m_handler, "Gas", "GasCtrl", mOperateLabel,
						    			new String[] {"Option"});
							}
							// Shows the spinner until a command reply or a timeout message reaches
							// m_handler and calls changeState(0).
							changeState(1);
						}
					} else {
						UiUtil.showToastTips(R.string.all_not_login_success);
					}
					break;
					
				case R.id.btn_on:
					if (m_bIsLoginSuccess) {
						String strPara = "TYP,0|1";
						Log.d(TAG, "strPara = " + strPara);
		    			String[] parameter = strPara.split("\\|");
		    			if (parameter.length == 2) {
							if (mOperateLabel != null) {
								mOperateLabel.clear();
								mOperateLabel.put("Option", strPara);
								NetManage.getSingleton().ReqSimpleSet(m_handler, "Gas", "GasCtrl", mOperateLabel,
						    			new String[] {"Option"});
							}
							changeState(1);
						}
					} else {
						UiUtil.showToastTips(R.string.all_not_login_success);
					}
					break;
					
				case R.id.btn_off:
					if (m_bIsLoginSuccess) {
						String strPara = "TYP,0|2";
						Log.d(TAG, "strPara = " + strPara);
		    			String[] parameter = strPara.split("\\|");
		    			if (parameter.length == 2) {
							if (mOperateLabel != null) {
								mOperateLabel.clear();
								mOperateLabel.put("Option", strPara);
								NetManage.getSingleton().ReqSimpleSet(m_handler, "Gas", "GasCtrl", mOperateLabel,
						    			new String[] {"Option"});
							}
							changeState(1);
						}
					} else {
						UiUtil.showToastTips(R.string.all_not_login_success);
					}
					break;
					
				case R.id.view_circle:
					if (m_bIsLoginSuccess) {
						// Tapping the circle re-queries the status; the reply is handled under the
						// ChkGasSta label.
						NetManage.getSingleton().reqSimpleGetParam(m_handler, "Gas", "ChkGasSta", 
								R.array.GasCheckStatusLabel);
						changeState(1);
					} else {
						UiUtil.showToastTips(R.string.all_not_login_success);
					}
					break;
				
				default:
					break;
			}
		}
	};
	
	/**
	 * Receives every login, command, push and timeout message. Returning false lets
	 * Handler.handleMessage run as well, and this plain Handler does not override it.
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
				// 登录结果
				case 36873:
					// After login the screen immediately asks for the current status, so it fills
					// in without a tap.
					m_bIsLoginSuccess = true;
					NetManage.getSingleton().reqSimpleGetParam(m_handler, "Gas", "ChkGasSta", 
							R.array.GasCheckStatusLabel);
					changeState(0);
					break;
					
				// 命令应答
				case 41222:
					changeState(0);
					StructDocument doc = (StructDocument)msg.obj;
					// One message code carries every reply, so the document label decides whether
					// it is a status query, a control result or a pushed status.
					if (doc.getLabel().equals("ChkGasSta")) {
						HashMap<String, String> param = XmlDevice.parseThird(doc.getDocument());
						String strResult = XmlDevice.getLabelResult(param.get("Err"));
						if (strResult.equals("00")) {
							String status = null;
							if (param.containsKey("Status")) {
								String strValue = param.get("Status");
								// A value such as "TYP,0|2" splits into ["TYP,0", "2"], the first
								// part has two comma fields, and index 2 selects
								// mGasStatusArray[2]. If the number fails to parse, index stays 0
								// and the first entry is used. For any other shape, or an index at
								// or beyond the array length, the raw string is shown.
								String[] array = strValue.split("\\|");
					    		if (array.length > 1) {
					    			String[] status_split = array[0].split(",");
					    			if (status_split.length == 2) {
					    				int index = 0;
							    		try {
							    			index = Integer.parseInt(array[1]);
										} catch (Exception e) { }
							    		if (index < mGasStatusArray.length) {
							    			strValue = mGasStatusArray[index];
							    		}
					    			}
					    		}
					    		status = strValue;
							}
							String temp = null;
							if (param.containsKey("Temp")) {
								temp = XmlDevice.getLabelResult(param.get("Temp"));
							}
							
							if (status != null) {
								mCurrentStatusTips.setText(status);
							}
							// If Status or Temp is absent, string concatenation renders it as the
							// text null.
							m_tvGasStatus.setText(getString(R.string.gas_device_state) + status + " " + 
									getString(R.string.gas_device_temp) + temp);
				    	}
					} else if (doc.getLabel().equals("GasCtrl")) {
						HashMap<String, String> param = XmlDevice.parseThird(doc.getDocument());
						String strResult = XmlDevice.getLabelResult(param.get("Err"));
						// A result code of "00" counts as success; any other code shows the
						// failure toast.
						if (strResult.equals("00")) {
							UiUtil.showToastTips(R.string.all_ctrl_success);
				    	} else {
				    		UiUtil.showToastTips(R.string.all_ctrl_fail);
				    	}
					} else if (doc.getLabel().equals("PushGasSta")) {
						// The device pushes this without a request; it is parsed like ChkGasSta,
						// and the acknowledgement at the end is sent only when a Status entry is
						// present.
						HashMap<String, String> param = XmlDevice.parseThird(doc.getDocument());
						if (param.containsKey("Status")) {
							String strValue = param.get("Status");
							String[] array = strValue.split("\\|");
				    		if (array.length > 1) {
				    			String[] status_split = array[0].split(",");
				    			if (status_split.length == 2) {
				    				int index = 0;
						    		try {
						    			index = Integer.parseInt(array[1]);
									} catch (Exception e) { }
						    		if (index < mGasStatusArray.length) {
						    			strValue = mGasStatusArray[index];
						    		}
				    			}
				    		}
				    		String status = strValue;
							
				    		String temp = null;
							if (param.containsKey("Temp")) {
								temp = XmlDevice.getLabelResult(param.get("Temp"));
							}
							
							if (status != null) {
								mCurrentStatusTips.setText(status);
							}
							m_tvGasStatus.setText(getString(R.string.gas_device_state) + status + " " + 
									getString(R.string.gas_device_temp) + temp);
							
				    		NetManage.getSingleton().responseStatus(m_handler, "Gas", "PushGasSta");
					    }
					}
					break;
					
				// 网络超时
				case 12287:
					// A timeout hides the spinner so it does not keep spinning after a lost
					// request.
					changeState(0);
					Toast.makeText(MaSmartGasActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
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
		Log.d(TAG, "onCreate");
    	setContentView(R.layout.activity_dev_gas);
    	
    	// The views are looked up before any request is sent, because replies call changeState,
    	// which needs m_animLoad and m_ivLoadingView.
    	m_ivLoadingView = (ImageView)findViewById(R.id.loading_icon);
    	m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
    	// The background must be set before it can be read back and cast to AnimationDrawable.
    	m_animLoad = (AnimationDrawable)m_ivLoadingView.getBackground();
    	mCurrentStatusTips = (TextView)findViewById(R.id.tv_current_status);
    	m_tvGasStatus = (TextView)findViewById(R.id.tv_gas_status);
    	ViewUtil.setViewListener(this, R.id.btn_back, m_clickListener);
    	ViewUtil.setViewListener(this, R.id.view_circle, m_clickListener);
    	ButtonUtil.setButtonListener(this, R.id.btn_on, m_clickListener);
    	ButtonUtil.setButtonListener(this, R.id.btn_off, m_clickListener);
    	ButtonUtil.setButtonListener(this, R.id.btn_init, m_clickListener);
    	mCtrlOptionArray = getResources().getStringArray(R.array.WifiGasCtrlOption);
    	mGasStatusArray = getResources().getStringArray(R.array.WifiGasStatusOption);
    	mOperateLabel = new HashMap<String, String>();
    	
    	Intent intent = getIntent();
    	m_deviceIp = intent.getStringExtra("IP");
    	m_deviceMac = intent.getStringExtra("MAC");
    	// A missing or malformed IP is cleared to null, so the exit paths skip teardown; only a
    	// status query is sent, and returning early skips login.
    	if (m_deviceIp == null || !StringUtil.isIp(m_deviceIp)) {
    		m_deviceIp = null;
    		NetManage.getSingleton().reqSimpleGetParam(m_handler, "Gas", "ChkGasSta", 
					R.array.GasCheckStatusLabel);
    		changeState(1);
    		return;
    	}
    	Log.d(TAG, "m_deviceIp:" + m_deviceIp);
    	// When checkHandle is false, no login is attempted, so the login flag stays false.
    	if (NetManage.getSingleton().checkHandle()) {
    		LoginTask();
		} else {
			NetManage.getSingleton().reqSimpleGetParam(m_handler, "Gas", "ChkGasSta", 
					R.array.GasCheckStatusLabel);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键: 断开连接并关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (m_deviceIp != null) {
				processThread();
			}
			finish();
			return false;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult = " + requestCode);
		switch (resultCode) {
			case Activity.RESULT_OK:
				String strPara = (String)data.getExtras().getString("PARA");
				Log.d(TAG, "strPara = " + strPara);
    			String[] parameter = strPara.split("\\|");
    			if (parameter.length == 2) {
					if (mOperateLabel != null) {
						mOperateLabel.clear();
						mOperateLabel.put("Option", strPara);
						NetManage.getSingleton().ReqSimpleSet(m_handler, "Gas", "GasCtrl", mOperateLabel,
				    			new String[] {"Option"});
					}
					changeState(1);
				}
				break;
		}
	}
	
	/**
	 * 0 stops the animation and hides the icon, 1 shows the icon and starts it, and any other
	 * value is ignored.
	 */
	private void changeState(int state) {
		switch (state) {
			case 0:
				m_animLoad.stop();
				m_ivLoadingView.setVisibility(View.INVISIBLE);
				break;
			
			case 1:
				m_ivLoadingView.setVisibility(View.VISIBLE);
				m_animLoad.start();
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * The spinner starts on the UI thread, while the background thread stores the connection
	 * settings on the NetManage singleton and logs in; the result comes back to m_handler as the
	 * login-result message.
	 */
	private void LoginTask() {
		changeState(1);
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();	
			}
	
			@Override
			protected Object doInBackground(Object... params) {
				StructNetInfo netInfo = new StructNetInfo();
				netInfo.setDomain(m_deviceIp);
				netInfo.setPort(8000);
				netInfo.setId("admin");
				netInfo.setPsw("");
				netInfo.setType(0L);
				netInfo.setDid("SVR-0000001");
				NetManage.getSingleton().setNetInfo(netInfo);
				NetManage.getSingleton().login(m_handler);
				return null;
			}
		}.execute();
	}
	
    /**
     * Called just before finish, so teardown goes on after the screen closes. THREAD_POOL_EXECUTOR
     * keeps it from queuing behind other AsyncTasks on the default serial executor. P2P cleanup
     * runs only when isHadP2p is true; logout and finalClose always run, in that order.
     */
    public void processThread(){
    	new AsyncTask<Object,Object,Object>(){
    		@Override
    		protected Object doInBackground(Object... params) {
    			if(NetManage.getSingleton().isHadP2p()){
    				NetManageAll.getSingleton().delDevice(NetManageAll.getSingleton().getDid());
    				NetManageAll.getSingleton().unInit();
    				NetManageAll.getSingleton().finalClose();
    			}    			
    			NetManage.getSingleton().unLogin();    			
    		    NetManage.getSingleton().finalClose();
    			return null;
    		}
    		
    	}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
