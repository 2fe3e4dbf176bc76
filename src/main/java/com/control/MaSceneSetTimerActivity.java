/*
 * Edits the daily timer of one scene: on start it asks the device for the scene's timer, shows the
 * returned time, weekday set and enable switch, and on save sends the edited values back. The
 * hour, minute and weekday bits are shared between the loading reply, the picker dialog and the
 * save request. Both requests reply through m_handler, which tells them apart by the reply label
 * and closes the wait dialog. The picker edits a working copy of the weekday bits that becomes the
 * saved value only when OK is pressed. A successful save finishes the screen with RESULT_OK.
 */
package com.control;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.LoadingDialog;
import com.view.SlipButton;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.util.StringUtil;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;
import com.util.WheelUtil;

import java.util.Calendar;
import java.util.HashMap;

/**情景定时编辑
 */
public class MaSceneSetTimerActivity extends MaBaseActivity 
{
	private Context m_context;
	
	private int mActivityType;	//界面类型

	private int mSceneNum;		//情景号
	private String mSceneName;  //情景名称
	private int mSceneType;		//情景类型
	private int mSceneCtrlType; //情景控制类型
		
	/**
	 * Time of day shown and saved; it starts at 00:00 until the device reply or the picker changes
	 * it.
	 */
	private int mHour=0;
	private int mMin=0;
	
	private TextView mTextHour;
	private TextView mTextTimer;
	
	//情景定时参数：
	private SlipButton mEnableTimer;	//定时使能
	/**
	 * Typed value sent as the Time label: minutes since midnight after a type prefix, e.g. 9:05
	 * gives 9*60+5 = 545.
	 */
	private String mTimerHourMin;		//定时执行时间
	/**
	 * Weekday bits being edited in the open picker, bit 0 (0x01) for the first button up to bit 6
	 * (0x40) for the seventh; only the seven low bits are used.
	 */
	private int m_loopVal;
	/**
	 * Committed weekday bits, the value that is displayed and saved; m_loopVal is copied into it
	 * only by the picker's OK button.
	 */
	private int m_loopValOk;
	
	private Dialog m_winDialog;
	private WheelUtil m_wheelUtil;
	private View m_ivNum1;
	private View m_ivNum2;
	private View m_ivNum3;
	private View m_ivNum4;
	private View m_ivNum5;
	private View m_ivNum6;
	private View m_ivNum7;
	
	/** 发送和接受的数据*/
	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
	/**
	 * Label names loaded from a resource array and passed with the save request.
	 */
	private String[] 	mEditScenceTimerLabel;	//情景定时编辑标签
	
	private LoadingDialog m_dialogWait = null;
	@SuppressLint("HandlerLeak")
	private Handler m_handler = new Handler(new Handler.Callback() 
	{
        @Override
        public boolean handleMessage(Message msg) 
        {
            Log.d(TAG, "m_handler 0x"+Integer.toHexString(msg.what));        
        	// Once the screen is closing, late network replies are dropped so they do not touch
        	// views or start a second finish.
        	if( m_bIsActivityFinished == true )
        		return false;
            switch (msg.what) 
            {
	            case 41222:
	            	StructDocument structDocument = (StructDocument)msg.obj;
	            	// A reply without a label cannot be matched to a request and is ignored,
	            	// leaving the wait dialog open.
	            	if( structDocument.getLabel() == null )
	        			break;
	            	// Any labelled reply ends the wait, whichever request it answers.
	            	if( m_dialogWait != null )
	        			m_dialogWait.dismiss();
					if( structDocument.getLabel().equals("GetScenceTimer") )
					{
						processGetSceneTimer(structDocument);
					} 
					else if( structDocument.getLabel().equals("EditScenceTimer") ) 
					{
						HashMap<String, String> resultMap = XmlDevice.parseThird(structDocument.getDocument());
						// Success is judged only by an Err result of "00"; any other or missing
						// result shows the failure toast and keeps the screen open for another
						// try.
						if (XmlDevice.getLabelResult(resultMap.get("Err")) != null
								&& XmlDevice.getLabelResult(resultMap.get("Err")).equals("00")) 
						{
							UiUtil.showToastTips(R.string.all_ctrl_success);
							backToPreActivity();
						} 
						else 
						{
							//编辑失败
							UiUtil.showToastTips(R.string.all_ctrl_fail);
						}
					}
	            	break;
            }
            return false;
        }
    });	
	
	View.OnClickListener m_listener = new View.OnClickListener() 
	{			
		@Override
		public void onClick(View v) 
		{
			Intent intent = new Intent();
			switch (v.getId()) 
			{
				case R.id.btn_save:
					saveEditTimer();

					break;
				case R.id.btn_back:
					m_bIsActivityFinished = true;
					finish();
					// Leaves without calling setResult, so the caller gets the default canceled
					// result, unlike a successful save.
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);

					break;
				case R.id.layout_edit_timer:
					showTimerDialog();
					break;
				case R.id.iv_num1:
					// Each weekday button flips its own bit: if set, ANDing with the seven-bit
					// mask that lacks it clears it, e.g. 0x05 becomes 0x04 after tapping the first
					// button; otherwise ORing sets it. The icon is swapped to match the new state.
					if ((m_loopVal & 0x01) == 0x01) 
					{
						((ImageView) m_ivNum1).setImageResource(R.drawable.num1);
						m_loopVal &= 0x7E;
					} 
					else 
					{
						((ImageView) m_ivNum1).setImageResource(R.drawable.num1_sel);
						m_loopVal |= 0x01;
					}
					break;
				case R.id.iv_num2:
					if ((m_loopVal & 0x02) == 0x02) 
					{
						((ImageView) m_ivNum2).setImageResource(R.drawable.num2);
						m_loopVal &= 0x7D;
					} 
					else 
					{
						((ImageView) m_ivNum2).setImageResource(R.drawable.num2_sel);
						m_loopVal |= 0x02;
					}
					break;
				case R.id.iv_num3:
					if ((m_loopVal & 0x04) == 0x04) 
					{
						((ImageView) m_ivNum3).setImageResource(R.drawable.num3);
						m_loopVal &= 0x7B;
					} 
					else 
					{
						((ImageView) m_ivNum3).setImageResource(R.drawable.num3_sel);
						m_loopVal |= 0x04;
					}
					break;
				case R.id.iv_num4:
					if ((m_loopVal & 0x08) == 0x08) 
					{
						((ImageView) m_ivNum4).setImageResource(R.drawable.num4);
						m_loopVal &= 0x77;
					} 
					else 
					{
						((ImageView) m_ivNum4).setImageResource(R.drawable.num4_sel);
						m_loopVal |= 0x08;
					}
					break;
				case R.id.iv_num5:
					if ((m_loopVal & 0x10) == 0x10) 
					{
						((ImageView) m_ivNum5).setImageResource(R.drawable.num5);
						m_loopVal &= 0x6F;
					} 
					else 
					{
						((ImageView) m_ivNum5).setImageResource(R.drawable.num5_sel);
						m_loopVal |= 0x10;
					}
					break;
				case R.id.iv_num6:
					if ((m_loopVal & 0x20) == 0x20) 
					{
						((ImageView) m_ivNum6).setImageResource(R.drawable.num6);
						m_loopVal &= 0x5F;
					} 
					else 
					{
						((ImageView) m_ivNum6).setImageResource(R.drawable.num6_sel);
						m_loopVal |= 0x20;
					}
					break;
				case R.id.iv_num7:
					if ((m_loopVal & 0x40) == 0x40) 
					{
						((ImageView) m_ivNum7).setImageResource(R.drawable.num7);
						m_loopVal &= 0x3F;
					} 
					else 
					{
						((ImageView) m_ivNum7).setImageResource(R.drawable.num7_sel);
						m_loopVal |= 0x40;
					}
					break;
				default:
					break;
			}
		}
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		m_context = this;
		// initView must run before initData, which writes to mTextHour, and before getSceneTimer,
		// which shows the wait dialog created there.
		setContentView(R.layout.activity_scene_timer);

		m_loopValOk = 0;
		Intent intent = getIntent();
		mActivityType = intent.getIntExtra("ACTIVITY_TYPE", 0);
		mSceneNum = intent.getIntExtra("SCENE_NUM", 0);
		mSceneName = intent.getStringExtra("SCENE_NAME");
		mSceneType = intent.getIntExtra("SCENE_TYPE", 0);
		mSceneCtrlType = intent.getIntExtra("SCENE_CONTROL_TYPE", 0);

		initView();
		initData();
		getSceneTimer();
	}
	
	private void initView()
	{
		ViewUtil.setViewListener(this, R.id.btn_save, m_listener);
		ViewUtil.setViewListener(this, R.id.btn_back, m_listener);
		ViewUtil.setViewListener(this, R.id.layout_edit_timer, m_listener);	

		mTextHour = (TextView) findViewById(R.id.tv_hour);
		mTextTimer = (TextView) findViewById(R.id.tv_timer);
		mEnableTimer = (SlipButton) findViewById(R.id.sbtn_enable);	
		
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
	}
	
	private void initData() 
	{
		m_loopValOk = 0;
		mEditScenceTimerLabel = this.getResources().getStringArray(R.array.EditScenceTimerLabel);
		// Builds the default Time value for 00:00, so a save before any reply or edit sends 0
		// minutes.
		mTimerHourMin = String.format("S32,0,2147483647|%s", mHour*60+mMin);
		mTextHour.setText(String.format("%02d:%02d", mHour, mMin));	
	}
	
	private void getSceneTimer()
	{
		if( mEditMapLabel != null )
		{
			mEditMapLabel.clear();
			// The scene number is sent with its typed prefix and is the only label in the request.
			mEditMapLabel.put("ScenceNo", "S32,0,255|"+mSceneNum);
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetScenceTimer", mEditMapLabel, new String[] { "ScenceNo" });
			m_dialogWait.show();
		}
	}	
	
	private void processGetSceneTimer(StructDocument structDocument)
	{
		HashMap<String, String> resultMap = XmlDevice.parseThird(structDocument.getDocument());
		// Any reply not marked "00" leaves the defaults on screen.
		if (XmlDevice.getLabelResult(resultMap.get("Err")) == null
				|| !XmlDevice.getLabelResult(resultMap.get("Err")).equals("00"))
			return;
		if( !resultMap.containsKey("ScenceNo") || resultMap.get("ScenceNo") == null )
			return;
		
		// A reply for another scene is ignored, so only the scene this screen was opened for can
		// fill the fields.
		if( XmlDevice.getStringIntValue(resultMap.get("ScenceNo")) != mSceneNum )
			return;
		
		if( resultMap.containsKey("Time") && (resultMap.get("Time") != null) )
		{
			String vTime = XmlDevice.getStrResult(resultMap.get("Time"));
			int iTime = 0;
			try {
				// A Time that is not an integer ends processing here, so WorkDay and EnTimer in
				// the same reply are not applied either.
				iTime = Integer.parseInt(vTime);//每天执行的定时
			} catch( Exception e) {
				return;
			}
			// Splits minutes since midnight into hour and minute, e.g. 545 gives hour 9 and minute
			// 545-540 = 5.
			mHour = iTime/60;
			mMin = iTime - mHour * 60;		
			// Keeps the received Time value as it came, so saving without opening the picker sends
			// it back unchanged.
			mTimerHourMin = resultMap.get("Time");
			mTextHour.setText(String.format("%02d:%02d", mHour, mMin));
		}
		if( resultMap.containsKey("WorkDay") && (resultMap.get("WorkDay") != null) ) 
		{
			m_loopValOk = StringUtil.putXmlToInteger(resultMap.get("WorkDay"));
			// The device's weekday set becomes both the committed and the working value, so the
			// picker opens showing it.
			m_loopVal = m_loopValOk;
			mTextTimer.setText(StringUtil.getWeekDaysString(m_loopValOk));
		}

		if( resultMap.containsKey("EnTimer") && (resultMap.get("EnTimer") != null) )
		{
			String val = XmlDevice.getStrResult(resultMap.get("EnTimer"));
			// Only "T" turns the switch on; any other value, including null, turns it off.
			if (val != null && val.equals("T") ) 
			{
				mEnableTimer.setCheck(true);
			} 
			else 
			{
				mEnableTimer.setCheck(false);
			}
		}
	}	

	private void saveEditTimer()
	{
		if( mEditMapLabel != null )
		{
			mEditMapLabel.clear();
			
			mEditMapLabel.put("ScenceNo", "S32,0,255|"+mSceneNum);
			if( mEnableTimer.isSelect() )
				mEditMapLabel.put("EnTimer", "BOL|T");
			else
				mEditMapLabel.put("EnTimer", "BOL|F");
			
			mEditMapLabel.put("Time", mTimerHourMin);
			// The committed weekday bits are written as seven bits; picker changes not confirmed
			// with OK are not included.
			mEditMapLabel.put("WorkDay", StringUtil.putXmlBitData(m_loopValOk, 7));
			
			String mode = "S32,0,1|0";//默认填0
			// WorkMode is 1 when at least one weekday is chosen and 0 when none is.
			if( m_loopValOk > 0 )
				mode = "S32,0,1|1";
			mEditMapLabel.put("WorkMode", mode);
			
			Calendar curDT = Calendar.getInstance();
			// Stamps the phone's current local time, seconds always 0; Date.getMonth is
			// zero-based, hence the +1, so the month field runs 01 to 12.
			String currentDT = String.format("DTA,19|%04d.%02d.%02d.%02d.%02d.%02d",
					curDT.get(Calendar.YEAR), curDT.getTime().getMonth() + 01,
					curDT.get(Calendar.DATE), curDT.get(Calendar.HOUR_OF_DAY),
					curDT.getTime().getMinutes(), 00);	
			mEditMapLabel.put("DateTime", currentDT);
			
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "EditScenceTimer", mEditMapLabel, mEditScenceTimerLabel);
			m_dialogWait.show();
		}
	}
	
	/**
	 * Builds a new dialog view on each call, so the seven m_ivNum fields always point at the
	 * buttons of the latest dialog.
	 */
	private void showTimerDialog()
	{
		LayoutInflater factory = getLayoutInflater();
		View view = factory.inflate(R.layout.dialog_select_timer, null);
		m_ivNum1 = ViewUtil.setViewListener(view, R.id.iv_num1, m_listener);
		m_ivNum2 = ViewUtil.setViewListener(view, R.id.iv_num2, m_listener);
		m_ivNum3 = ViewUtil.setViewListener(view, R.id.iv_num3, m_listener);
		m_ivNum4 = ViewUtil.setViewListener(view, R.id.iv_num4, m_listener);
		m_ivNum5 = ViewUtil.setViewListener(view, R.id.iv_num5, m_listener);
		m_ivNum6 = ViewUtil.setViewListener(view, R.id.iv_num6, m_listener);
		m_ivNum7 = ViewUtil.setViewListener(view, R.id.iv_num7, m_listener);
		
		// 丢弃上次取消时未确认的选择
		m_loopVal = m_loopValOk;
		// Paints the buttons from the committed bits before the user can tap any of them.
		initWeekdayLoop(m_loopValOk);
		
		// The wheels start at the current hour and minute, so opening and confirming without
		// moving them keeps the time.
		m_wheelUtil = new WheelUtil(view);
		m_wheelUtil.setCurrentHour(mHour);
		m_wheelUtil.setCurrentMinute(mMin);
		m_wheelUtil.initHourMinute();
		m_wheelUtil.setMode(1);
		m_wheelUtil.setVisibleItems(3);
		m_wheelUtil.setTimeLabel(getString(R.string.all_hour), getString(R.string.all_miniture), getString(R.string.all_second));
		
		Button okBtn = (Button) view.findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// m_winDialog is read when the button is clicked, by which point it holds this
				// dialog.
				m_winDialog.dismiss();
				mHour = m_wheelUtil.gethours();
				mMin = m_wheelUtil.getmins();
				// Rebuilds Time from the wheels, which also replaces any raw value taken from the
				// device reply.
				mTimerHourMin = String.format("S32,0,2147483647|%s", mHour*60+mMin);
				
				// Only here do the picked weekdays become the value that is displayed and saved.
				m_loopValOk =	m_loopVal;
				
				mTextHour.setText(String.format("%02d:%02d", mHour, mMin));
				mTextTimer.setText(StringUtil.getWeekDaysString(m_loopValOk));
			}
		});
		
		Button noBtn = (Button) view.findViewById(R.id.btn_no);
		noBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Closes without touching mHour, mMin or m_loopValOk; the next opening resets the
				// working bits from them.
				m_winDialog.dismiss();
			}
		});		
		
		m_winDialog = new Dialog(this, R.style.myDialogTheme);
		m_winDialog.setContentView(view);
		m_winDialog.show();
	}
	
	/**
	 * Sets each of the seven buttons to its selected or plain icon from one bit of loopVal, bit 0
	 * for the first button through bit 6 for the seventh.
	 */
	private void initWeekdayLoop(int loopVal) 
	{
		if ((loopVal & 0x01) == 0x01) 
		{
			((ImageView) m_ivNum1).setImageResource(R.drawable.num1_sel);
		} 
		else 
		{
			((ImageView) m_ivNum1).setImageResource(R.drawable.num1);
		}
		if ((loopVal & 0x02) == 0x02) 
		{
			((ImageView) m_ivNum2).setImageResource(R.drawable.num2_sel);
		} 
		else 
		{
			((ImageView) m_ivNum2).setImageResource(R.drawable.num2);
		}
		if ((loopVal & 0x04) == 0x04) 
		{
			((ImageView) m_ivNum3).setImageResource(R.drawable.num3_sel);
		} 
		else 
		{
			((ImageView) m_ivNum3).setImageResource(R.drawable.num3);
		}
		if ((loopVal & 0x08) == 0x08) 
		{
			((ImageView) m_ivNum4).setImageResource(R.drawable.num4_sel);
		} 
		else 
		{
			((ImageView) m_ivNum4).setImageResource(R.drawable.num4);
		}
		if ((loopVal & 0x10) == 0x10) 
		{
			((ImageView) m_ivNum5).setImageResource(R.drawable.num5_sel);
		} 
		else 
		{
			((ImageView) m_ivNum5).setImageResource(R.drawable.num5);
		}
		if ((loopVal & 0x20) == 0x20) 
		{
			((ImageView) m_ivNum6).setImageResource(R.drawable.num6_sel);
		} 
		else 
		{
			((ImageView) m_ivNum6).setImageResource(R.drawable.num6);
		}
		if ((loopVal & 0x40) == 0x40) 
		{
			((ImageView) m_ivNum7).setImageResource(R.drawable.num7_sel);
		} 
		else 
		{
			((ImageView) m_ivNum7).setImageResource(R.drawable.num7);
		}
	}	

	private void backToPreActivity()
	{
		// Set before finish so replies still queued for m_handler are ignored.
		m_bIsActivityFinished = true;
		
		// Tells the caller the timer was saved.
		setResult(RESULT_OK, new Intent());
		finish();
	}	
}
