/*
 * Shows the app description followed by the version name, closes on the back button, and shows a
 * user dialog via PermissionUtil when the agreement text is tapped. A long press on the logo opens
 * a dialog with the push token and push number from AppUtil.
 */
package com.activity;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratato.R;
import com.tech.util.ViewUtil;
import com.util.AppUtil;
import com.util.PermissionUtil;

public class MaAboutActivity2 extends MaBaseActivity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_about2);

		ViewUtil.setViewListenerEx(this, R.id.btn_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView ic_logo = (ImageView) findViewById(R.id.iv_logo);
		TextView textView = (TextView) findViewById(R.id.tv_content);
		// With a description of "App" and version "2.0", the text becomes "App 2.0", because
		// getVersionName supplies the leading space.
		textView.setText(getString(R.string.app_description)+getVersionName());
		
		ic_logo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showPushInfoDialog();
				// Returning false leaves the long press unconsumed after the dialog is shown.
				return false;
			}
		});
		
		textView = (TextView) findViewById(R.id.tv_agreement);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PermissionUtil.showUserDialog(MaAboutActivity2.this);
			}
		});
	}

	private String getVersionName() {
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(), 0);
			// The leading space separates the version from the description; on a lookup failure
			// the empty string leaves the description alone.
			return  " "+pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	private void showPushInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("PushToken = " + AppUtil.getPushToken() + "\n" + "Pem = " + AppUtil.getPushNum());
		builder.setTitle(R.string.all_tips);
		// A null listener means the button only closes the dialog.
		builder.setPositiveButton(R.string.all_decided, null);
		builder.create().show();
	}
}
