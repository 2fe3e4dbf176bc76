/*
 * Drives one LED device whose number and title arrive in the launching Intent: on start it asks
 * the device for its action list and status, then maps the returned action names onto command
 * codes. The on/off buttons, an HSV colour wheel and a brightness seek bar each turn into a
 * "CtrlDev" XML request carrying one of those codes, sent through the NetManage singleton with
 * m_handler as the reply target. Colour and brightness changes pass through ctrlLedValue, which
 * sends at most one request per 500 ms window plus the latest change held back during it. Every
 * reply returns to m_handler, which picks its branch by the document label. The request builders
 * share mEditMapLabel and listHmParam, clearing them before each fill.
 */
package com.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.view.HSVColorPickerDialog;
import com.view.HSVColorWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;

public class MaDevLedActivity extends MaBaseActivity {
	
	/**
	 * Tags passed to ctrlLedValue and stored in mCtrlNext to choose between the colour and
	 * brightness senders.
	 */
	private static int CTRL_COLOR = 0;
	private static int CTRL_BRIGHT = 1;
	
	private int mDevNo;
	/**
	 * Command codes stay 0 until the GetDevActList reply fills them in m_handler, so a control
	 * sent earlier carries 0 as its Ctrl value.
	 */
	private int mCmdOpen;
	private int mCmdClose;
	private int mCmdColorH;
	private int mCmdColorS;
	private int mCmdColorV;
	private int mCmdHSV;
	private int mCmdBright;
	
	
	private String mStrCmdBright;
	private String mStrCmdColorH;
	private String mStrCmdColorS;
	private String mStrCmdColorV;
	private String[] mGetDevActLabel;
	private String[] mCtrlSendLabel;
	private SeekBar mSbLight;
	/**
	 * Seek bar progress as sent, scaled to 0..255 by ctrlLedBright.
	 */
	private int mBrightPercent;
	
	private Timer mTimerSendCtrl;
	
	private LoadingDialog m_dialogWait;
	/**
	 * Hue, saturation and value from the colour wheel, replaced by reference on each callback;
	 * only hue and saturation are sent.
	 */
	float[] mHsv = new float[3];
	
	int m_nStatus;
    String m_strSwitchId;
    int m_nType;
    int m_nIsEnable;
    int m_nReserved;
	
	
	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
	private boolean mCanOperateNow = false;
	private List<HashMap<String, String>> listHmParam = new ArrayList<HashMap<String,String>>();
	
	/**
	 * True while a 500 ms throttle window is open; read and written under the activity's monitor.
	 */
	private boolean mIsSetting = false;
	/**
	 * Tag of the last control requested inside an open window, or -1 when nothing is pending; a
	 * newer request overwrites an older one.
	 */
	private int mCtrlNext = -1;
	private final static int CONTROL_SPACING_DP = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_led);
		
		mSbLight = (SeekBar) findViewById(R.id.sb_light);
		// Progress is reset before the listener is attached, so this reset cannot start a
		// brightness request.
		mSbLight.setProgress(0);
		mSbLight.setOnSeekBarChangeListener(seekListener);
		
		LinearLayout llLayout = (LinearLayout) findViewById(R.id.ll_layout);
		
		try {
			HSVColorWheel myView = new HSVColorWheel(this);
			
			myView.setColor(0xFF4488CC);
			final HSVColorPickerDialog.OnColorSelectedListener colorListener = new HSVColorPickerDialog.OnColorSelectedListener() 
			{
				public void colorSelected(Integer color) 
				{
				}
				
				public void colorSelectedHSV(float[] hsv)
				{
					// Both the live and the final colour callbacks go through the throttle, so
					// dragging the wheel sends at most one request per window plus the last
					// position.
					mHsv = hsv;
					ctrlLedValue(CTRL_COLOR);
				}
				
				public void colorSelectedEndHSV(float[] hsv)
				{
					mHsv = hsv;
					ctrlLedValue(CTRL_COLOR);
				}
			};
				
			myView.setListener(colorListener);
				
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			float density = getResources().getDisplayMetrics().density;
			// Margin in pixels from a dp constant, e.g. 20 dp at density 2.0 gives 40 px below the
			// wheel.
			rp.bottomMargin = (int) (CONTROL_SPACING_DP * density);
			
			llLayout.addView(myView, rp);
		} catch (Exception e) {
			e.printStackTrace();
		}
        

        ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
        ButtonUtil.setButtonListenerEx(this, R.id.btn_open, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_close, m_listener);
		
		
		Intent intent = getIntent();
		mDevNo = intent.getIntExtra(
				"DEVICE_NUMBER", -1);
    	// A missing extra yields the default -1, and the activity closes before any request is
    	// built or the wait dialog is shown.
    	if(mDevNo == -1) {
    		MaDevLedActivity.this.finish();
    		return;
    	}
    	String devName = intent.getStringExtra(
    			"TITLE");
    	TextView tvTitle = (TextView) findViewById(R.id.tv_title);
    	tvTitle.setText(devName);
    	mGetDevActLabel = getResources().getStringArray(R.array.GetDevActionLabel);
    	mCtrlSendLabel = getResources().getStringArray(R.array.SmartDeviceCtrlLabel);
    	
    	// Both requests reuse mEditMapLabel; each clears it and sets only DevNo before sending.
    	getActions();
    	getStatus();
    	
    	m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		// The dialog stays up until m_handler receives its first labelled reply.
		m_dialogWait.show();
	}
	
	private void getActions() {
		if(mEditMapLabel != null) {
			mEditMapLabel.clear();
			// Values pair a type and range prefix with the value after "|", the same form used by
			// every request map here.
			mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetDevActList", mEditMapLabel, mGetDevActLabel);
		}
	}
	
	private void getStatus() {
		if(mEditMapLabel != null) {
			mEditMapLabel.clear();
			mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetDevStatus", mEditMapLabel, mGetDevActLabel);
		}
	}
	
	// Throttles control requests: sends at once, then holds the latest pending request until the 500 ms timer fires
	private synchronized void ctrlLedValue(int tag) {
		// First call in a window sends at once and arms a daemon timer; later calls only record
		// their tag in mCtrlNext, so several slider moves inside 500 ms collapse into one deferred
		// send.
		if(!mIsSetting) {
			if(mTimerSendCtrl != null) {
				// Cancelling the previous timer keeps only one pending TimerTask alive.
				mTimerSendCtrl.cancel();
			}
			mTimerSendCtrl = new Timer(true);
			mTimerSendCtrl.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (MaDevLedActivity.this) {
						// The window closes before the pending send, and that deferred send does
						// not open a new window, so the next change is again sent at once.
						mIsSetting = false;
						if(mCtrlNext != -1) {
							if(mCtrlNext == CTRL_COLOR) {
								ctrlLedHVA();
							} else if(mCtrlNext == CTRL_BRIGHT) {
								ctrlLedBright();
							}
							mCtrlNext = -1;
						}
					}
				}
			}, 500);
			mIsSetting = true;
			
			if(tag == CTRL_COLOR) {
				ctrlLedHVA();
			} else if(tag == CTRL_BRIGHT) {
				ctrlLedBright();
			}
			// The immediate send covers this tag, so any pending tag is dropped.
			mCtrlNext = -1;

		} else {
			mCtrlNext = tag;
		}
	}
	
	private void ctrlLedHVA() {
		listHmParam.clear();
		// Hue degrees 0..360 scale to 0..255, e.g. 180 gives 127.5, truncated to 127.
		int statusInt1 = (int)(mHsv[0] * 255.0f / 360.0f);
		// Saturation 0..1 scales to 0..255, e.g. 0.5 gives 127.5, truncated to 127.
		int statusInt2 = (int)(mHsv[1] * 255000.0f / 1000.0f);
		
		HashMap<String, String> hmParam = new HashMap<String, String>();
		hmParam.put("Fun", "STR,16|Hue");
		hmParam.put("StatusInt", "S32,0,255|" + statusInt1);
		listHmParam.add(hmParam);
		
		hmParam = new HashMap<String, String>();
		hmParam.put("Fun", "STR,16|Saturation");
		hmParam.put("StatusInt", "S32,0,255|" + statusInt2);
		listHmParam.add(hmParam);
		
		
		mEditMapLabel.clear();
		mEditMapLabel.put("Index", "S32,0,255|0");
    	mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
    	// The combined hue and saturation command code from the action list selects this control.
    	mEditMapLabel.put("Ctrl", "S32,0,2147483648|" + mCmdHSV);
		Document doc = XmlDevice.createThreeNodeWithPara("Home", 
				"CtrlDev", mEditMapLabel, mCtrlSendLabel);
		// Each map in listHmParam becomes a value node under CtrlDev, here one for Hue and one for
		// Saturation.
		XmlDevice.addXmlNodeWithList(doc, "CtrlDev", listHmParam, R.array.CtrlDevValueLabel);
		NetManage.getSingleton().sendDocXmlRequest(m_handler, doc);
	}
	
	private void ctrlLedBright() {
		listHmParam.clear();
		
		HashMap<String, String> hmParam = new HashMap<String, String>();
		hmParam.put("Fun", "STR,11|moveToLevel");
		// Integer scaling of the percent, e.g. 50 gives 12750 / 100 = 127 and 100 gives 255.
		hmParam.put("StatusInt", "S32,0,255|" + (mBrightPercent * 255) / 100);
		listHmParam.add(hmParam);
		
		mEditMapLabel.clear();
		mEditMapLabel.put("Index", "S32,0,255|0");
    	mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
    	mEditMapLabel.put("Ctrl", "S32,0,2147483648|" + mCmdBright);
		Document doc = XmlDevice.createThreeNodeWithPara("Home", 
				"CtrlDev", mEditMapLabel, mCtrlSendLabel);
		XmlDevice.addXmlNodeWithList(doc, "CtrlDev", listHmParam, R.array.CtrlDevValueLabel);
		NetManage.getSingleton().sendDocXmlRequest(m_handler, doc);
	}
	
	/**
	 * Synchronized like ctrlLedValue, since both write the shared maps and the throttle timer runs
	 * on another thread.
	 */
	private synchronized void ctrlSwitch(int cmd) {
		// The list is cleared and left empty, so on/off requests carry only the Ctrl code and no
		// value nodes.
		listHmParam.clear();
		mEditMapLabel.clear();
		mEditMapLabel.put("Index", "S32,0,255|0");
    	mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNo);
    	mEditMapLabel.put("Ctrl", "S32,0,2147483648|" + cmd);
		Document doc = XmlDevice.createThreeNodeWithPara("Home", 
				"CtrlDev", mEditMapLabel, mCtrlSendLabel);
		XmlDevice.addXmlNodeWithList(doc, "CtrlDev", listHmParam, R.array.CtrlDevValueLabel);
		NetManage.getSingleton().sendDocXmlRequest(m_handler, doc);
	}

	View.OnClickListener m_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch(id) {
                case R.id.btn_back:
                	finish();
                    // Slide animation runs as this activity closes.
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    break;
                case R.id.btn_open:
                	ctrlSwitch(mCmdOpen);
                    break;
                case R.id.btn_close:
                	ctrlSwitch(mCmdClose);
                    break;
            }
        }
    };
    
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        	// fromUser is ignored, so programmatic progress changes also send brightness.
        	mBrightPercent = progress;
        	ctrlLedValue(CTRL_BRIGHT);
        }
    };
    
    Handler m_handler = new Handler() {
    	
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
            msg.getData();
            
            switch (msg.what) {
            	// Replies with this message code carry a StructDocument in msg.obj; other codes
            	// are ignored.
            	case 41222: {
            		StructDocument document = (StructDocument) msg.obj;
            		// A reply without a label is dropped before the wait dialog is dismissed.
            		if(document.getLabel() == null)
            			break;
            		
            		if(m_dialogWait!=null && m_dialogWait.isShowing())
    					m_dialogWait.dismiss();
            		
            		if(document.getLabel().equals("GetDevActList")) {
                		StructDeviceAction deviceAction = XmlDevice.parseDeviceInfoList(document.getDocument(), "GetDevActList");
                		// Error code "00" marks success; a null result, missing code or any other
                		// code shows a refresh failure toast and leaves the command codes
                		// unchanged.
                		if(deviceAction==null || deviceAction.getmErrNo()==null || !deviceAction.getmErrNo().equals("00")) {
                			UiUtil.showToastTips(R.string.all_refresh_data_fail);
                			
                		} else {
                			List<StructDeviceAction.DeviceAction> actionList = deviceAction.getmActionList();
                			// Actions are matched by exact name; unmatched names are skipped, and
                			// a repeated name overwrites the earlier code.
                			for(int i=0; i<actionList.size(); i++) {
                				StructDeviceAction.DeviceAction action = actionList.get(i);
                				if(action.getActionName()!=null && action.getActionName().equals("on")) {
                					mCmdOpen = action.getmActionCmd();
                				} else if(action.getActionName()!=null && action.getActionName().equals("off")) {
                					mCmdClose = action.getmActionCmd();
                				} else if(action.getActionName()!=null && action.getActionName().equals("moveToLevel")) {
                					mCmdBright = action.getmActionCmd();
                					mStrCmdBright = action.getStrCmd();
                				} else if(action.getActionName()!=null && action.getActionName().equals("moveToHue")) {
                					mCmdColorH = action.getmActionCmd();
                					mStrCmdColorH = action.getStrCmd();
                				} else if(action.getActionName()!=null && action.getActionName().equals("moveToSaturation")) {
                					mCmdColorS = action.getmActionCmd();
                					mStrCmdColorS = action.getStrCmd();
                				} else if(action.getActionName()!=null && action.getActionName().equals("moveToHueAndSaturation")) {
                					mCmdHSV = action.getmActionCmd();
                				} 
                			}
                			mCanOperateNow = true;
                		}
                		
                		
                	} else if(document.getLabel().equals("GetDevStatus")) {
                		StructDeviceAction deviceAction = XmlDevice.parseDeviceInfoList(document.getDocument(), "GetDevStatus");
                		if(deviceAction==null || deviceAction.getmErrNo()==null || !deviceAction.getmErrNo().equals("00")) {
                			UiUtil.showToastTips(R.string.all_refresh_data_fail);
                			
                		} else {
                			// On success the status list is fetched but not applied to the seek
                			// bar or wheel.
                			deviceAction.getmActionList();
                			
                		}
                	} else if(document.getLabel().equals("CtrlDev")) {
                		// Control replies are parsed, but the result does not change any field
                		// here.
                		XmlDevice.parseThird(document.getDocument());
            		}
            		break;
            	}
            }
    	}
    };
}
