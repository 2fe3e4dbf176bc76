/*
 * Opens MaSplashActivity for any broadcast it receives, whatever the intent contains.
 */
package com.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.activity.MaSplashActivity;

public class NotificationBroadcastReceiver extends BroadcastReceiver 
{
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Intent messageIntent = new Intent(context, MaSplashActivity.class);
		// A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
		// one from it.
		messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(messageIntent);
	}
}
