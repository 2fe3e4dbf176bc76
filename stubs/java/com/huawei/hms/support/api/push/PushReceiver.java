/* Stand-in for the Huawei HMS / AppGallery Connect SDK (not served by any registry): only the members the app calls. */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Dispatches the push intents it receives to the subclass callbacks:
 * ACTION_PUSH_MSG (EXTRA_MSG_DATA byte[]), ACTION_TOKEN (EXTRA_TOKEN), ACTION_PUSH_STATE (EXTRA_PUSH_STATE),
 * ACTION_EVENT (EXTRA_EVENT = an Event name). The intent extras are passed on as the Bundle.
 */
public class PushReceiver extends BroadcastReceiver
{
	public enum Event
	{
		NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
	}

	public static final String ACTION_PUSH_MSG = "com.huawei.android.push.intent.RECEIVE";
	public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
	public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
	public static final String ACTION_EVENT = "com.huawei.android.push.intent.CLICK";

	public static final String EXTRA_MSG_DATA = "msg_data";
	public static final String EXTRA_TOKEN = "device_token";
	public static final String EXTRA_PUSH_STATE = "push_state";
	public static final String EXTRA_EVENT = "event_type";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String strAction = intent.getAction();
		Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		if (ACTION_PUSH_MSG.equals(strAction))
		{
			byte[] msg = intent.getByteArrayExtra(EXTRA_MSG_DATA);
			onPushMsg(context, msg == null ? new byte[0] : msg, bundle);
		}
		else if (ACTION_TOKEN.equals(strAction))
		{
			onToken(context, intent.getStringExtra(EXTRA_TOKEN), bundle);
		}
		else if (ACTION_PUSH_STATE.equals(strAction))
		{
			onPushState(context, intent.getBooleanExtra(EXTRA_PUSH_STATE, false));
		}
		else if (ACTION_EVENT.equals(strAction))
		{
			String strEvent = intent.getStringExtra(EXTRA_EVENT);
			onEvent(context, strEvent == null ? Event.NOTIFICATION_OPENED : Event.valueOf(strEvent), bundle);
		}
	}

	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle)
	{
		return false;
	}

	public void onToken(Context context, String strToken, Bundle extras)
	{
	}

	public void onPushState(Context context, boolean bIsPush)
	{
	}

	public void onEvent(Context context, Event event, Bundle extras)
	{
	}
}
