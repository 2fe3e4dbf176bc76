/*
 * Lock control page that asks for a numeric password before sending an open or close command for
 * one device. onCreate reads the device number, seeds mStatus from the cached device in
 * SmartDeviceManage, requests the action list and status, and shows a wait dialog. Each button
 * opens the password dialog, and confirming it calls sendCtrl, which builds a CtrlDev request only
 * once mCanOperateNow is set. m_handler takes the lock_open and lock_close codes from the
 * action-list reply. It redraws the door button from the status reply and writes that status back
 * to the cached device. A CtrlDev reply redraws the button and shows a toast through
 * processCtrlOperation.
 */
package com.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.HashMap;
import java.util.List;

/**
 * door lock control page, opens and closes the lock after a password is entered
 * 
 */
@SuppressLint("HandlerLeak")
public class MaDevDoorActivity extends MaBaseActivity {

	/**
	 * Mirrors what the door button shows, and btn_door uses it to choose close when open and open
	 * when closed.
	 */
	private boolean m_bIsOpen = false;
	
	private int mDevNo;
	private int mCmdOpen, mCmdClose;
	private StructDevice mStDev;
	private boolean mCanOperateNow;
	private LoadingDialog m_dialogWait;
	/**
	 * Compared against CTRL_ON (1, open) and CTRL_OFF (2, closed) in showDoorStatus. Any other
	 * value leaves the button as it was.
	 */
	private int mStatus;
	private EditText edt_content;
	/**
	 * Kept across dialogs so the next dialog is prefilled with the last password entered.
	 */
	private String m_strPwd = "";
	/**
	 * These two constants serve both as the requested action type and as the lock status values
	 * reported by the device.
	 */
	private static final int CTRL_ON = 1;
	private static final int CTRL_OFF = 2;
	private Button m_btnDoor;
	int mCtrlType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_door);

		TextView tv = (TextView)findViewById(R.id.tv_title);
		tv.setText(getString(R.string.dev_door));
		edt_content = (EditText)findViewById(R.id.edt_content);
		// The field stays hidden, but its window token is used to close the keyboard when the
		// dialog's buttons are pressed.
		edt_content.setVisibility(View.GONE);
		
		ButtonUtil.setButtonListener(this, R.id.btn_open, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_close, listener);
		m_btnDoor = ButtonUtil.setButtonListener(this, R.id.btn_door, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_back, listener);

		Intent intent = getIntent();
		mDevNo = intent.getIntExtra("DEVICE_NUMBER", -1);
		if(mDevNo == -1){
			finish();
			return ;
		}
		// mStatus is seeded from the cached device here, but the button is only redrawn when a
		// GetDevStatus reply arrives.
		mStDev = SmartDeviceManage.getSingleton().getDeviceByNo(mDevNo);
		if(mStDev != null && mStDev.getDevStatus() != null && mStDev.getDevStatus().getmActionList() != null && mStDev.getDevStatus().getmActionList().size() > 0)
		{
			for(int i = 0; i < mStDev.getDevStatus().getmActionList().size(); i++)
			{
				StructDeviceAction.DeviceAction action = mStDev.getDevStatus().getmActionList().get(i);
				if(action.getActionName() != null && action.getActionName().equals("lock_status"))
				{
					// The break keeps the first lock_status entry found.
					mStatus = action.getIntStatus();
					break;
				}
			}
		}
		NetManage.getSingleton().getDevActList(m_handler, mDevNo);
		NetManage.getSingleton().getDevStatus(m_handler, mDevNo);
		mCanOperateNow = false;		
		
		m_dialogWait = new LoadingDialog(MaDevDoorActivity.this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		// The dialog stays up until a GetDevActList reply arrives, and it is dismissed whether
		// that reply succeeds or fails.
		m_dialogWait.show();
	}

	View.OnClickListener listener = new View.OnClickListener() { 

		@Override
		public void onClick(View v) {
			int vId = v.getId();
			if(vId == R.id.btn_back){
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}else if(vId == R.id.btn_open){
				mCtrlType = CTRL_ON;
				dialogEditDevice(mCtrlType);
			}
			else if(vId == R.id.btn_close)
			{
				mCtrlType = CTRL_OFF;
				dialogEditDevice(mCtrlType);
			}
			else if(vId == R.id.btn_door){
				// Picks the opposite of the state currently shown on the button.
				if(m_bIsOpen)
				{
					mCtrlType = CTRL_OFF;
					dialogEditDevice(mCtrlType);
				}
				else
				{
					mCtrlType = CTRL_ON;
					dialogEditDevice(mCtrlType);
				}
			}
		}};

		/*
		 * 控制（打开、关闭）
		 */
		private void sendCtrl( int ctrlType, String password) {
			// Without the action list there are no command codes, so a failure toast is shown and
			// nothing is sent.
			if(mCanOperateNow){
				HashMap<String, String> hmParams = new HashMap<String, String>();
				// Each value follows a typed prefix and the '|' separator. Index is always sent as
				// 0.
				hmParams.put("Index", "S32,0,2147483648|" + 0);
				hmParams.put("DevNo", "S32,0,2147483648|" + mDevNo);
				if (ctrlType == CTRL_ON)
				{
					hmParams.put("Ctrl", "S32,0,2147483648|" + mCmdOpen);
				}
				else
				{
					hmParams.put("Ctrl", "S32,0,2147483648|" + mCmdClose);
				}
				String Pwd = password; 
				// The password's prefix carries its length, e.g. "1234" becomes "STR,4|1234".
				hmParams.put("Pwd", "STR," + Pwd.length() + "|" + Pwd);
				// The key array sets the order in which the parameters are put into the request.
				NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "CtrlDev", hmParams, new String[]{"Index", "DevNo", "Ctrl", "Pwd"});
			}else{
				UiUtil.showToastTips(R.string.all_ctrl_fail);
			}
		}

		/**
		 * ctrlType is captured as final, so the confirm callback sends the type chosen when the
		 * dialog was opened, even if mCtrlType changes later.
		 */
		private void dialogEditDevice(final int ctrlType) {
			
			final MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);

			LayoutInflater inflater = LayoutInflater.from(this);
			final View alertView = inflater.inflate(R.layout.dialog_area, null);
			builder.setTitle(R.string.input_pwd);
			final EditText editPwd = (EditText) alertView.findViewById(R.id.edt_areaName);
			// Restricts the keyboard to numeric input.
			editPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
			editPwd.setText(m_strPwd);
			TextView tv = (TextView)alertView.findViewById(R.id.tv_name);
			tv.setText(getString(R.string.create_psw));
			builder.setView(alertView);
			
			//设置窗口的按钮监听
			builder.setPositiveButton(R.string.all_decided,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(edt_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							dialog.cancel();
							// The trimmed text is saved before sending so the next dialog is
							// prefilled with it. An empty password is still sent.
							m_strPwd = editPwd.getText().toString();
							if(m_strPwd != null){
								m_strPwd = m_strPwd.trim();
								sendCtrl(ctrlType, m_strPwd);
							}
						}
					});
			builder.setNegativeButton(R.string.all_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(edt_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});
			builder.create().show();
		}

	Handler m_handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 41222:
				StructDocument stDocument = (StructDocument)msg.obj;
				if(stDocument.getLabel() == null)
					return;

				if(stDocument.getLabel().equals("GetDevActList"))
				{
					// Dismissed on any action-list reply so the wait dialog never outlives the
					// first answer.
					if(m_dialogWait != null)
						m_dialogWait.dismiss();
					StructDeviceAction stDeviceAction = XmlDevice.parseDeviceInfoList(stDocument.getDocument(),"GetDevActList");
					// Only error number "00" enables control. Any other result keeps
					// mCanOperateNow false and shows a refresh failure toast.
					if(stDeviceAction != null && stDeviceAction.getmErrNo() != null && stDeviceAction.getmErrNo().equals("00"))
					{							
						List<StructDeviceAction.DeviceAction> actlist = stDeviceAction.getmActionList();
						for (int i = 0; i < actlist.size(); i++) {
							StructDeviceAction.DeviceAction action = actlist.get(i);
							if(action.getActionName() != null && action.getActionName().equals("lock_open"))
								mCmdOpen = action.getmActionCmd();
							if(action.getActionName() != null && action.getActionName().equals("lock_close"))
								mCmdClose = action.getmActionCmd();
						}
						mCanOperateNow = true; 
					}else
						UiUtil.showToastTips(R.string.all_refresh_data_fail);
				} else if (stDocument.getLabel().equals("GetDevStatus")) {
					StructDeviceAction stDeviceAction = XmlDevice.parseDeviceInfoList(stDocument.getDocument(), "GetDevStatus");
					if(stDeviceAction != null && stDeviceAction.getmErrNo() != null && stDeviceAction.getmErrNo().equals("00"))
					{							
						List<StructDeviceAction.DeviceAction> actlist = stDeviceAction.getmActionList();
						for (int i = 0; i < actlist.size(); i++) {
							StructDeviceAction.DeviceAction action = actlist.get(i);
							// Every lock_status entry redraws the button, so the last one in the
							// list decides what is shown.
							if(action.getActionName() != null && action.getActionName().equals("lock_status"))
							{
								mStatus = action.getIntStatus();
								showDoorStatus(mStatus);
							}
						}
						// Writes the fresh status back to the shared cached device, so a later
						// onCreate seeds mStatus from it.
						if(mStDev != null)
							mStDev.setDevStatus(stDeviceAction);
					}else
						UiUtil.showToastTips(R.string.all_refresh_data_fail);
				} else if (stDocument.getLabel().equals("CtrlDev")) {
					HashMap<String, String> hmCtrl = XmlDevice.parseThird(stDocument.getDocument());
					processCtrlOperation(hmCtrl);
				}
				break;
			default:
				break;
			}
		};
	};	

	private void showDoorStatus(int nStatus){
		if (nStatus == CTRL_ON) {
			m_btnDoor.setBackgroundResource(R.drawable.dev_door_open);
			m_bIsOpen = true;
		} else if(nStatus == CTRL_OFF){
			m_btnDoor.setBackgroundResource(R.drawable.dev_door_close);
			m_bIsOpen = false;
		}
	}

	private void processCtrlOperation(HashMap<String, String> hmLogInfo) {
		// Nothing is shown when Err is "00" but any of DevNo, Index or Ctrl is missing. A number
		// that fails to parse or a reply for another device shows failure. A negative index shows
		// success without redrawing the button.
		String strErrno = XmlDevice.getLabelResult(hmLogInfo.get("Err"));
		if(strErrno != null && strErrno.equals("00")){ 
			if(hmLogInfo.containsKey("DevNo") && hmLogInfo.containsKey("Index") && hmLogInfo.containsKey("Ctrl")){
				int index, nDevNo, nCtrlResult;
				try{
					nDevNo = Integer.parseInt(XmlDevice.getLabelResult(hmLogInfo.get("DevNo")));
					index = Integer.parseInt(XmlDevice.getLabelResult(hmLogInfo.get("Index")));
					nCtrlResult = Integer.parseInt(XmlDevice.getLabelResult(hmLogInfo.get("Ctrl")));
				}catch (NumberFormatException e) {
					UiUtil.showToastTips(R.string.all_ctrl_fail);
					return;
				}
				if(nDevNo == mDevNo ){
					if (index >= 0) {
						// Close is checked before open, so if both codes are equal (e.g. both
						// still 0) the door is drawn closed. An unknown code is also drawn closed.
						if(nCtrlResult == mCmdClose){
							m_btnDoor.setBackgroundResource(R.drawable.dev_door_close);
							m_bIsOpen = false;
						}else if(nCtrlResult == mCmdOpen){
							m_btnDoor.setBackgroundResource(R.drawable.dev_door_open);
							m_bIsOpen = true;
						}else{
							m_btnDoor.setBackgroundResource(R.drawable.dev_door_close);
							m_bIsOpen = false;
						}
					}
					UiUtil.showToastTips(R.string.all_ctrl_success);
				}else{
					UiUtil.showToastTips(R.string.all_ctrl_fail);
				}
			}
		}else{
			UiUtil.showToastTips(R.string.all_ctrl_fail);
		}
	}
}
