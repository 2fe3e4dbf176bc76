/*
 * Settings and help menu: its rows open the about, more-settings, password, image-gallery and
 * replay screens, and it shows the app's version name. Quit asks for confirmation, then stops the
 * push service. After 500 ms the handler exits network processing, clears notifications, turns off
 * auto login and finishes. The back key moves the task to the background instead of closing the
 * screen.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.MaApplication;
import com.seldeto.manage.NetProcess;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.util.ViewUtil;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;

public class MaHelpsActivity extends MaBaseActivity {

	/**
	 * 所有点击事件
	 */
	View.OnClickListener m_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_quit:
				dialog();
				break;

			case R.id.layout_version:
				Intent ii2 = new Intent(MaHelpsActivity.this, MaAboutActivity2.class);
				startActivity(ii2);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;

			case R.id.layout_more_settings:
				Intent iii = new Intent(MaHelpsActivity.this, MaMoreSettingsActivity.class);
				startActivity(iii);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;

			case R.id.layout_password:
				Intent i2 = new Intent(MaHelpsActivity.this, MaModifyCmsAccountActivity.class);
				startActivity(i2);
				// Unlike the other rows, the password screen slides in from the opposite side.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;

			case R.id.layout_image:
				Intent i3= new Intent(MaHelpsActivity.this, MaImageGridViewActivity.class);
				startActivity(i3);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
				
			case R.id.layout_video:
				Intent i4 = new Intent(MaHelpsActivity.this, MaReplayActivity.class);
				startActivity(i4);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_helps);
		ViewUtil.setViewListener(this, R.id.layout_quit, m_clickListener);
		ViewUtil.setViewListener(this, R.id.layout_image, m_clickListener);
		ViewUtil.setViewListener(this, R.id.layout_video, m_clickListener);
		ViewUtil.setViewListener(this, R.id.layout_more_settings, m_clickListener);
		ViewUtil.setViewListener(this, R.id.layout_password, m_clickListener);
		ViewUtil.setViewListener(this, R.id.layout_version, m_clickListener);
		// The password row is made visible only for CMS logins; otherwise it keeps its visibility
		// from the layout.
		if (MaSingleton.getSingleton().getLoginType() == MaAccount.TYPE_CMS) {
			findViewById(R.id.layout_password).setVisibility(View.VISIBLE);
		}
		
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		PackageManager manager = this.getPackageManager(); 
		PackageInfo info;
		try {
			// If the package lookup fails, the stack trace is printed and the version text is left
			// as it is.
			info = manager.getPackageInfo(MaApplication.getAppPackageName(), 0);
			tv_version.setText(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			NetProcess.exit(MaHelpsActivity.this);
			NotificationManager nm =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
			// Clears the saved auto-login setting before the screen closes.
			SharedPreferencesUtil.saveAutoLogin(false);
			finish();
			super.handleMessage(msg);
		};
	};

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.all_decided_to_quit));
		builder.setTitle(getString(R.string.all_prompt));
		builder.setPositiveButton(getString(R.string.all_decided), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PushUtil.destroyPushService(MaHelpsActivity.this);
				// The push service is stopped right away, and the rest of the logout follows 500
				// ms later on the handler.
				handler.sendEmptyMessageDelayed(0, 500);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(getString(R.string.all_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is caught, and it sends the whole task to the background
		// without finishing; held-key repeats and other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			moveTaskToBack(true);
			return false;
		} 
		return super.onKeyDown(keyCode, event);
	}
}
