/*
 * Lets the signed-in user change their account password. onCreate requests the platform user info,
 * and the handler stores the record that comes back. Saving checks the typed old password against
 * that record, writes the new password into it and sends the whole record back. The reply to that
 * send starts a fresh fetch, and mIsSetting marks that this next record must be checked against
 * the confirmation field. On a match the user is offered a re-login, which logs out the network
 * layers, stops the background service and opens the login screen.
 */
package com.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.MaSingleton;
import com.bratato.R;
import com.server.NetworkService;
import com.tech.custom.CustomDialog;
import com.tech.struct.StructComUserBasicInfoEX1;
import com.tech.util.ViewUtil;
import com.util.UiUtil;

public class MaModifyCmsAccountActivity extends MaBaseActivity{
	
	private LoadingDialog m_dialogWait;
	private EditText mEditOldPwd;
	private EditText mEditNewPwd;
	private EditText mEditNewPwdAgain;
	private String mStrUserId;
	private StructComUserBasicInfoEX1 mStUserInfo;
	private boolean mIsSetting;
	/**
	 * Both network requests report back here. Once the activity is known to be alive, any message
	 * closes the wait dialog, and mIsSetting ties the save reply to the info reply that follows
	 * it.
	 */
	Handler mHandler = new Handler(){
		@Override  
		 public void handleMessage(Message msg) {  
			 super.handleMessage(msg);
			 // The back button sets this before finish(), so late replies leave the closed screen
			 // alone.
			 if (m_bIsActivityFinished) {  
		            return;  
		     }  
			 if (m_dialogWait.isShowing()) {
		            m_dialogWait.dismiss();
		     }
			 switch (msg.what) {
			case 4175:
				// user info received
				mStUserInfo = MaSingleton.getSingleton().getComUserInfo();
				// Only a fetch caused by a save is checked. The first fetch from onCreate arrives
				// with the flag false and just stores the record.
				if (mIsSetting) {
					// The server copy of the password is compared with the trimmed confirmation
					// field. For example, typed "abc" and returned "abc" brings up the re-login
					// prompt, while a mismatch shows nothing.
					if (isSettingSuccess(mStUserInfo.getPsw(), mEditNewPwdAgain.getText().toString().trim())) {
						showTips();
					}
					mIsSetting = false;
				}
				break;
			case 4359:
				// modification sent, reload the user info to check it
				if (mStrUserId != null) {
					NetManage.getSingleton().getPlatformUserInfo(mHandler, mStrUserId);
				}
				// Arms the check for the next info reply handled under the user-info case.
				mIsSetting = true;
				break;
			default:  
	        break;
			 }
		 }
	};
	
	
	View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				m_bIsActivityFinished = true;
				finish();
				break;
			case R.id.btn_save:
				saveParam();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_modify_cms_account);
		mEditOldPwd = (EditText)findViewById(R.id.old_pwd);
		mEditNewPwd = (EditText)findViewById(R.id.new_pwd);
		mEditNewPwdAgain = (EditText)findViewById(R.id.new_pwd_again);
		ViewUtil.setViewListener(this, R.id.btn_save, mClickListener);
		ViewUtil.setViewListener(this, R.id.btn_back, mClickListener);
		// Both fetches use this id. When it is null no fetch is made, mStUserInfo stays null and
		// every save fails verification.
		mStrUserId = MaSingleton.getSingleton().getAccount().getId();
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		if (mStrUserId != null) {
			NetManage.getSingleton().getPlatformUserInfo(mHandler, mStrUserId);
			m_dialogWait.show();
		}
	}
	
	private void saveParam() {
		// All three fields are trimmed first, so " pw " is checked and saved as "pw".
		String oldPassword = mEditOldPwd.getText().toString().trim();
		String newPassword = mEditNewPwd.getText().toString().trim();
		String confirmPassword = mEditNewPwdAgain.getText().toString().trim();
		if (verifyPassword(oldPassword, newPassword, confirmPassword)) {
			// The new password goes into the cached record before the record is sent, so later
			// reads of mStUserInfo see it.
			mStUserInfo.setPsw(newPassword);
			NetManage.getSingleton().modifyComUserBasicInfo(mHandler, mStUserInfo);
			m_dialogWait.show();
		}else {
			UiUtil.showToastTips(R.string.all_ctrl_fail);
		}
	}
	
	/**
	 * 验证密码
	 */
	private boolean verifyPassword(String oldPassword, String newPassword, String confirmPassword) {
		// Passes only when the record is loaded, the old password is non-empty and equals the
		// stored one, and the new password is non-empty and equals its confirmation. For example,
		// stored "a1" with entries "a1", "b2", "b2" passes, while "b2", "b3" fails.
		return mStUserInfo != null && !TextUtils.isEmpty(oldPassword) && oldPassword.equals(mStUserInfo.getPsw()) && !TextUtils.isEmpty(newPassword) && newPassword.equals(confirmPassword);
	}
	
	private boolean isSettingSuccess(String stringA, String srtingB) {
		// Null on either side counts as failure; otherwise this is plain case-sensitive equality.
		return stringA != null && srtingB != null && srtingB.equals(stringA);
	}
	
	/**
	 * The negative button only closes the dialog, and the user stays signed in with the new
	 * password.
	 */
	private void showTips() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.all_tips);
		builder.setMessage(getString(R.string.setting_login_again));
		builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				doLoginAgain();
			}
		});
		builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Starts the background logout, clears the notification with id 65296, sends the stop action
	 * to the service, then opens the login screen and closes this one.
	 */
	private void doLoginAgain() {
		processThread();
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(65296);
		Intent intent = new Intent("com.server.NetworkService.STOP");
		intent.setClass(this, NetworkService.class);
		startService(intent);
		intent = new Intent(this, MaLoginActivity.class);
		startActivity(intent);
		finish();
	}

	public void processThread() {
		// Runs off the main thread on the pool executor. The P2P side, when present, drops its
		// device and then uninitialises and closes; after that the main link logs out and closes.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				if (NetManage.getSingleton().isHadP2p()) {
					String strContact = NetManageAll.getSingleton().getDid();
					NetManageAll.getSingleton().delDevice(strContact);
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
