/*
 * Shows the security host's arm state and sends arm, stay-arm and disarm commands. The state is
 * held in m_s32DevStatus as one of the STUTAS codes, and showStatus renders it as a text line and
 * a large icon. onResume loads the state from NetManage, or from the cached CMS device info for
 * CMS logins. After that, m_handler updates it from several message kinds, received through
 * registration with both NetManage and NetManageAll. Button taps only send the command; the screen
 * changes when a status message comes back.
 */
package com.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.ButtonUtil;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.EavsAlarmStatus;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.struct.StructDeviceHostStatus;
import com.tech.util.ViewUtil;

import java.util.HashMap;

public class MaAlarmControlActivity extends MaBaseActivity
{
	/**
	 * The local STUTAS codes differ from the device's 0/1/2 numbering, so every incoming value is
	 * mapped before display, e.g. device value 0 becomes STUTAS_DISARM (1).
	 */
	private static int STUTAS_DISARM=1;
	private static int STUTAS_STAY_ARM=2;
	private static int STUTAS_ARM=0;
	private static int STUTAS_CLEAR_ALARM=3;
	private HashMap<String,String> mEditMapLabel=new HashMap<String,String>();
	
	private TextView mTvStatus;
	private ImageView mIvCurrentStatus;
	private Context m_context;
	/**
	 * Current state as a STUTAS code, or -1 when the CMS value is unknown; showStatus leaves the
	 * views unchanged for any value other than arm, disarm or stay.
	 */
	private int m_s32DevStatus;
	private String mStrDid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_context=this;
		setContentView(R.layout.activity_ma_alarm_control);
		mTvStatus=(TextView)findViewById(R.id.tv_status);
		mIvCurrentStatus=(ImageView)findViewById(R.id.iv_status);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_leaveDefense, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_stayDefense, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_cancelDefense, m_listener);
		ButtonUtil.setButtonListenerEx(this, R.id.btn_back, mClicklistener);
		ViewUtil.setViewListener(this, R.id.layout_alarmLog, mClicklistener);
		// Registered with both managers so that status pushes from either one reach m_handler.
		NetManage.getSingleton().registerHandler(m_handler);
		NetManageAll.getSingleton().registerHandler(m_handler);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		NetManageAll.getSingleton().registerHandler(m_handler);
		if(MaSingleton.getSingleton().getLoginType()!=MaAccount.TYPE_CMS)
		{
			// The returned value is stored as is, and m_handler is passed as the target for later
			// replies.
			m_s32DevStatus=NetManage.getSingleton().getAlarmStatus(m_handler);
		}
		else
		{
			int s32Status=MaSingleton.getSingleton().getCmsDevOnlineInfo().getDevStatus();	// 0 disarm, 1 stay, 2 arm (as 4099 reads it)
			// Example: a cached value of 1 maps to STUTAS_STAY_ARM (2), and anything outside 0..2
			// gives -1.
			m_s32DevStatus=s32Status==0?STUTAS_DISARM:s32Status==1?STUTAS_STAY_ARM:s32Status==2?STUTAS_ARM:-1;
		}
		showStatus();
	}
	
	View.OnClickListener m_listener=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			int id=v.getId();
			// model is the command code that is sent: 0 arm, 1 stay, 2 disarm; an unrecognised
			// view id keeps the arm default.
			int model=0;
			int status=STUTAS_ARM;
			if(id==R.id.btn_leaveDefense)
			{
				status=STUTAS_ARM;
				model=0;
			}
			else if(id==R.id.btn_stayDefense)
			{
				status=STUTAS_STAY_ARM;
				model=1;
			}
			else if(id==R.id.btn_cancelDefense)
			{
				status=STUTAS_DISARM;
				model=2;
			}
			// The fade gives tap feedback, since the status text only changes once a reply
			// arrives.
			v.startAnimation(AnimationUtils.loadAnimation(MaAlarmControlActivity.this, R.anim.fade_into));
			NetManage.getSingleton().setAlarmStatus(m_handler,model);
		}
	};
	View.OnClickListener mClicklistener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			int id=v.getId();
			if(id==R.id.btn_back)
			{
				MaAlarmControlActivity.this.finish();	
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		}
	};
	private Handler m_handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));

			switch(msg.what)
			{
			case 11:
				// Only pushes for the logged-in account change the display, and a user status
				// outside 0..2 is ignored.
				StructDeviceHostStatus statusHost=(StructDeviceHostStatus)msg.obj;
				if(!MaSingleton.getSingleton().getAccount().getId().equals(statusHost.getUserId()))
				{
					break;
				}
				if(statusHost.getUserStatus()==0)
				{
					showStatus(STUTAS_DISARM);
				}
				else if(statusHost.getUserStatus()==1)
				{
					showStatus(STUTAS_STAY_ARM);
				}
				else if(statusHost.getUserStatus()==2)
				{
					showStatus(STUTAS_ARM);
				}
				break;
			case 4099:
			{
				// Read before the login check; the display changes only for CMS logins.
				int status=MaSingleton.getSingleton().getCmsDevOnlineInfo().getDevStatus();
				if(MaSingleton.getSingleton().getLoginType()==MaAccount.TYPE_CMS)
				{
					if(status==0)
					{
						showStatus(STUTAS_DISARM);
					}
					else if(status==1)
					{
						showStatus(STUTAS_STAY_ARM);
					}
					else if(status==2)
					{
						showStatus(STUTAS_ARM);
					}
				}
			}
				break;
			case 38928:
			{
				// the low two bits of arg1 carry the arm state
				if(msg.arg1 < 0)
				{
					MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(-1);
				}
				else if ((msg.arg1 & 0x03) == 0x02)
				{
					showStatus(STUTAS_STAY_ARM);
					MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(1);
				}
				else if ((msg.arg1 & 0x03) == 0x03)
				{
					showStatus(STUTAS_ARM);
					MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(2);
				}
				else if((msg.arg1 & 0x03) == 0x01)
				{
					showStatus(STUTAS_DISARM);
					MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(0);
				}
				else
				{
					// Low bits 0x00 change only the text, leaving m_s32DevStatus and the icon as
					// they were.
					mTvStatus.setText(getString(R.string.index_status)+ getString(R.string.all_clear_arm));
				}
			}
				break;
			case 36880:
			{
				EavsAlarmStatus status=(EavsAlarmStatus)msg.obj;
				// Only these two codes are matched; every other alarm status string is shown as
				// armed.
				if(status.getAlarmStatus().equals("1401"))
				{
					showStatus(STUTAS_DISARM);
				}
				else if(status.getAlarmStatus().equals("3441"))
				{
					showStatus(STUTAS_STAY_ARM);
				}
				else
				{
					showStatus(STUTAS_ARM);
				}
			}
			break;
			default:
				// Unhandled message codes are only logged.
				Log.e(TAG, "CMD = "+ msg.what);
				break;
			}
			return false;
		}
	});
	/**
	 * Stores the code so that the plain overload and later refreshes render the same state.
	 */
	private void showStatus(int status)
	{
		m_s32DevStatus=status;
		showStatus();
	}
	/**
	 * The text is the status prefix followed by the state name, shown together with the matching
	 * big icon.
	 */
	private void showStatus()
	{
		if(m_s32DevStatus==STUTAS_ARM)
		{
			mTvStatus.setText(this.getString(R.string.index_status)+this.getString(R.string.all_system_arm));
			mIvCurrentStatus.setImageResource(R.drawable.control_arm_big);
		}
		else if(m_s32DevStatus==STUTAS_DISARM)
		{
			mTvStatus.setText(this.getString(R.string.index_status)+this.getString(R.string.all_system_disarm));
			mIvCurrentStatus.setImageResource(R.drawable.control_disarm_big);
		}
		else if(m_s32DevStatus==STUTAS_STAY_ARM)
		{
			mTvStatus.setText(this.getString(R.string.index_status)+this.getString(R.string.all_system_stay));
			mIvCurrentStatus.setImageResource(R.drawable.control_stay_big);
		}
	}
}
