package com.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.bratato.R;

public class PermissionUtil
{
	/**
	 * Shows the user agreement and privacy policy.
	 */
	public static void showUserDialog(Activity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.user_agreement_title);
		builder.setMessage(R.string.user_agreement_content);
		builder.setPositiveButton(R.string.all_decided, null);
		builder.create().show();
	}
}
