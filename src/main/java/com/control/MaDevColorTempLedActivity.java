/*
 * Drives a colour-temperature LED over the network. On creation it reads the device number from
 * the intent, requests the device's action list and status, and shows a wait dialog until a
 * response arrives. m_handler fills the command codes by action name. The warm-colour view and the
 * brightness slider both go through the throttled ctrlLedValue, which sends a temperature or
 * brightness request; the open and close buttons call ctrlSwitch directly. Every request reuses
 * the shared mEditMapLabel and listHmParam, so building one clears whatever the previous request
 * left there.
 */
package com.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;
import com.view.ColorWarmView;
import com.view.HSVColorPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;

public class MaDevColorTempLedActivity extends MaBaseActivity 
{
	private int mDevNo;
			
	int m_nType;
	int m_nStatus;
	int m_nIsEnable;
	int m_nReserved;
	
	/**
	 * These command codes stay 0 until the GetDevActList response sets them from the action names
	 * "on", "off", "moveToLevel" and "moveToColorTemp".
	 */
	private int mCmdOpen;
	private int mCmdClose;
	private int mCmdBright;
	private int mCmdTempColor;
	
	private int mCmdColorH;
	private int mCmdColorS;
	private int mCmdColorV;
		
	private String mStrCmdBright;
	private String mStrCmdColorH;
	private String mStrCmdColorS;
	private String mStrCmdColorV;
	
	private SeekBar mSbLight;

	private LoadingDialog m_dialogWait;
	
	String m_strSwitchId;
	float mHsv[] = new float[3];
	
	private int cctValue;
	private int mBrightPercent;
	
	private String[] mCtrlSendLabel;
	
	private String[] mGetDevActLabel;
	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
	private boolean mCanOperateNow = false;
	
	private List<HashMap<String, String>> listHmParam = new ArrayList<HashMap<String, String>>();
	/**
	 * mIsSetting marks an open 50 ms window. mCtrlNext holds the one request type, 0 for
	 * temperature or 1 for brightness, to replay when the window closes, or -1 if there is none.
	 */
	private boolean mIsSetting = false;
	private int mCtrlNext = -1;
	private static final int CONTROL_SPACING_DP = 20;									
	/**
	 * The colour-temperature bounds are sent as-is in the ColorTemp request. CCT_MAX sits at the
	 * slider's left end and CCT_MIN at its right.
	 */
	private static final int CCT_MAX = 370;
	private static final int CCT_MID = 204;
	private static final int CCT_MIN = 153;
	private int cctRange = CCT_MAX - CCT_MIN;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_color_temp_led);
		
		mSbLight = (SeekBar)findViewById(R.id.sb_light);
		mSbLight.setProgress(0);
		mSbLight.setOnSeekBarChangeListener(seekListener);

		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll_layout);
		try{
			ColorWarmView m_colorWarm = new ColorWarmView(this);
			m_colorWarm.setColor(0xff4488cc);
			m_colorWarm.setListener(new HSVColorPickerDialog.OnColorSelectedListener()
			{
				
				@Override
				public void colorSelected(Integer color)
				{
					// map slider position 0..100 onto the colour temperature range, piecewise around CCT_MID
					if(color <= 50)
					{
					    // For example, color 25 gives 370 - 25*166/50 = 370 - 83 = 287.
					    cctValue = CCT_MAX - (color *(CCT_MAX-CCT_MID)/50);
					}
					else
					{
					    // For example, color 75 gives 204 - 25*51/50 = 204 - 25 = 179, after
					    // integer division.
					    cctValue = CCT_MID - ((color - 50) *(CCT_MID-CCT_MIN)/50);
					}
				    
					// Type 0 sends the temperature; the value comes from the field just set, not
					// from a parameter.
					ctrlLedValue(0);
				}

				@Override
				public void colorSelectedHSV(float[] hsv) {
					
				}

				@Override
				public void colorSelectedEndHSV(float[] hsv) {
					
				}
				
			});
			linearLayout.addView(m_colorWarm);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_open, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_close, m_listener);
		
		Intent intent = getIntent();
		// -1 serves both as the default and as the "no device" marker, so a missing extra closes
		// the screen before any request is made.
		mDevNo = intent.getIntExtra("DEVICE_NUMBER", -1);
		if(mDevNo == -1)
		{
			finish();
			return;
		}
		
		String tips = intent.getStringExtra("TITLE");
		TextView label = (TextView)findViewById(R.id.tv_title);
		label.setText(tips);
		
		mGetDevActLabel = getResources().getStringArray(R.array.GetDevActionLabel);
		mCtrlSendLabel = getResources().getStringArray(R.array.SmartDeviceCtrlLabel);
		
		// Both requests are sent back to back on the shared map. Each call clears the map and
		// refills it before passing it on.
		getActions();
		getStatus();
		
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		// The first labelled response of any kind dismisses this dialog in m_handler.
		m_dialogWait.show();
	}
	
	private void getActions()
	{
		if(mEditMapLabel != null)
		{
			mEditMapLabel.clear();
			mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetDevActList", mEditMapLabel, mGetDevActLabel);
		}
	}
	
	private void getStatus()
	{
		if(mEditMapLabel != null)
		{
			mEditMapLabel.clear();
			mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetDevStatus", mEditMapLabel, mGetDevActLabel);
		}
	}
	
	private synchronized void ctrlLedValue(int type)
	{
		// throttle: at most one request per 50 ms; the last one held back goes when they end
		if(!mIsSetting)
		{
			// This is a daemon timer thread, so a replayed request is built and sent off the UI
			// thread. It holds the activity lock, the same one ctrlLedValue and ctrlSwitch use.
			new Timer(true).schedule(new TimerTask() 
			{
				@Override
				public void run() 
				{
					synchronized (MaDevColorTempLedActivity.this)
					{
						mIsSetting = false;
						if(mCtrlNext != -1)
						{
							int next = mCtrlNext;
							mCtrlNext = -1;
							// Only the most recent type asked for during the window is replayed.
							// It reads cctValue or mBrightPercent as they stand now, so the latest
							// slider value goes out. Replaying opens a new 50 ms window.
							ctrlLedValue(next);
						}
					}
				}
			}, 50);
			mIsSetting = true;
			
			if(type == 0)
			{
				ctrlLedTemp();
			}
			else if(type == 1)
			{
				ctrlLedBright();
			}
		}
		else
		{
			// This overwrites any earlier pending type. A temperature change followed by a
			// brightness change within one window sends only the brightness.
			mCtrlNext = type;
		}
	}
	
	private void ctrlLedTemp()
	{
		listHmParam.clear();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Fun", "STR,15|ColorTemp");
		// Each entry's value follows the "|" after a type-and-range prefix.
		map.put("StatusInt", "S32,0,255|" + cctValue);
		listHmParam.add(map);
		
		mEditMapLabel.clear();
		mEditMapLabel.put("Index", "S32,0,255|" + 0);
		mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
		// The command code comes from the "moveToColorTemp" action in the action list.
		mEditMapLabel.put("Ctrl", "S32,0,2147483648|" + mCmdTempColor);
		Document doc = XmlDevice.createThreeNodeWithPara("Home", "CtrlDev", mEditMapLabel, mCtrlSendLabel);
		
		
		// The Fun/StatusInt list is attached as child values under the CtrlDev node.
		XmlDevice.addXmlNodeWithList(doc, "CtrlDev", listHmParam, R.array.CtrlDevValueLabel);
		NetManage.getSingleton().sendDocXmlRequest(m_handler, doc);
	}
	
	private void ctrlLedBright()
	{
		listHmParam.clear();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Fun", "STR,11|moveToLevel");
		// Progress is treated as a percentage and scaled to 0..255. For example, 50 gives
		// 50*255/100 = 127.
		map.put("StatusInt", "S32,0,255|" + mBrightPercent * 255 / 100);
		listHmParam.add(map);
		
		mEditMapLabel.clear();
		mEditMapLabel.put("Index", "S32,0,255|" + 0);
		mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
		mEditMapLabel.put("Ctrl", "S32,0,2147483648|" + mCmdBright);
		Document doc = XmlDevice.createThreeNodeWithPara("Home", "CtrlDev", mEditMapLabel, mCtrlSendLabel);
		
		
		XmlDevice.addXmlNodeWithList(doc, "CtrlDev", listHmParam, R.array.CtrlDevValueLabel);
		NetManage.getSingleton().sendDocXmlRequest(m_handler, doc);
	}
	
	/**
	 * Sends a bare control command with an empty value list. It is synchronized so it does not
	 * interleave with a throttled send on the shared maps.
	 */
	private synchronized void ctrlSwitch(int cmd)
	{
		listHmParam.clear();
		mEditMapLabel.clear();
		mEditMapLabel.put("Index", "S32,0,255|" + 0);
		mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
		mEditMapLabel.put("Ctrl", "S32,0,2147483648|" + cmd);
		Document doc = XmlDevice.createThreeNodeWithPara("Home", "CtrlDev", mEditMapLabel, mCtrlSendLabel);
		
		
		XmlDevice.addXmlNodeWithList(doc, "CtrlDev", listHmParam, R.array.CtrlDevValueLabel);
		NetManage.getSingleton().sendDocXmlRequest(m_handler, doc);
	}
	
	
	View.OnClickListener m_listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId())
			{
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_close:
				ctrlSwitch(mCmdClose);
				break;
			case R.id.btn_open:
				ctrlSwitch(mCmdOpen);
				break;
			default:
				break;
			}
		}
	};
	
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onStopTrackingTouch(SeekBar seekbar) 
		{
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekbar) 
		{

		}
		
		@Override
		public void onProgressChanged(SeekBar seekbar, int whichslider, boolean fromuser) 
		{
			// This fires on every progress change, including programmatic ones, and the throttle
			// in ctrlLedValue limits how many of these reach the network.
			mBrightPercent = whichslider;
			
			ctrlLedValue(1);
		}
	};
	
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			msg.getData();
			// 41222 is the message code the network layer uses for a parsed response document; any
			// other code is ignored.
			if(msg.what == 41222)
			{
				StructDeviceAction rspValue = null;
				StructDocument doc = (StructDocument)msg.obj;
				
				String label = doc.getLabel();
				// A response without a label returns here, before the wait dialog is dismissed.
				if(label == null)
				{
					return;
				}
				
				if(m_dialogWait != null && m_dialogWait.isShowing())
    			{
    				m_dialogWait.dismiss();
    			}
				
				if(doc.getLabel().equals("GetDevActList"))
				{
					rspValue = XmlDevice.parseDeviceInfoList(doc.getDocument(), "GetDevActList");
					// "00" in the error field means success. A null result or any other code shows
					// the refresh-failed toast instead.
					if(rspValue != null && rspValue.getmErrNo() != null && rspValue.getmErrNo().equals("00"))
					{
						List<StructDeviceAction.DeviceAction> cmdList = rspValue.getmActionList();
						StructDeviceAction.DeviceAction action;
						for(int i = 0; i < cmdList.size(); i++)
						{
							action = cmdList.get(i);
							if(action.getActionName() != null && action.getActionName().equals("on"))
							{
								mCmdOpen = action.getmActionCmd();
							}
							else if(action.getActionName() != null && action.getActionName().equals(("off")))
							{
								mCmdClose = action.getmActionCmd();
							}
							else if(action.getActionName() != null && action.getActionName().equals(("moveToLevel")))
							{
								mCmdBright = action.getmActionCmd();
								mStrCmdBright = action.getStrCmd();
							}
							else if(action.getActionName() != null && action.getActionName().equals(("moveToColorTemp")))
							{
								mCmdTempColor = action.getmActionCmd();
							}
								
						}
						// This flag is set only after the command codes have been filled.
						mCanOperateNow = true;
					}
					else
					{
						UiUtil.showToastTips(R.string.all_refresh_data_fail);
					}
				}
				else if(doc.getLabel().equals("GetDevStatus"))
				{
					rspValue = XmlDevice.parseDeviceInfoList(doc.getDocument(), "GetDevStatus");
					if(rspValue != null && rspValue.getmErrNo() != null && rspValue.getmErrNo().equals("00"))
					{
						// Status is fetched and parsed, but the resulting list is not applied to
						// the slider or colour view.
						rspValue.getmActionList();
					}	
					else
					{
						UiUtil.showToastTips(R.string.all_refresh_data_fail);
					}
				}
				else if(doc.getLabel().equals("CtrlDev"))
				{
					// The result of the control reply is parsed but not used for any UI update.
					XmlDevice.parseThird(doc.getDocument());
				}
			}
		}
	};
}
