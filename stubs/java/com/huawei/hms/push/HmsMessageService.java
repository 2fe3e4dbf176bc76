/* Stand-in for the Huawei HMS / AppGallery Connect SDK (not served by any registry): only the members the app calls. */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Dispatches the intents it is started with to the subclass callbacks, by EXTRA_TYPE:
 * TYPE_MESSAGE (EXTRA_DATA), TYPE_NEW_TOKEN (EXTRA_TOKEN), TYPE_SENT (EXTRA_MSG_ID),
 * TYPE_SEND_ERROR (EXTRA_MSG_ID, EXTRA_ERROR_CODE, EXTRA_ERROR_MSG).
 */
public class HmsMessageService extends Service
{
	public static final String EXTRA_TYPE = "message_type";
	public static final String EXTRA_DATA = "message_body";
	public static final String EXTRA_TOKEN = "device_token";
	public static final String EXTRA_MSG_ID = "message_id";
	public static final String EXTRA_ERROR_CODE = "error";
	public static final String EXTRA_ERROR_MSG = "error_message";

	public static final String TYPE_MESSAGE = "received_message";
	public static final String TYPE_NEW_TOKEN = "new_token";
	public static final String TYPE_SENT = "sent_message";
	public static final String TYPE_SEND_ERROR = "send_error";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String strType = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
		if (TYPE_MESSAGE.equals(strType))
		{
			onMessageReceived(new RemoteMessage(intent.getStringExtra(EXTRA_DATA)));
		}
		else if (TYPE_NEW_TOKEN.equals(strType))
		{
			onNewToken(intent.getStringExtra(EXTRA_TOKEN));
		}
		else if (TYPE_SENT.equals(strType))
		{
			onMessageSent(intent.getStringExtra(EXTRA_MSG_ID));
		}
		else if (TYPE_SEND_ERROR.equals(strType))
		{
			onSendError(intent.getStringExtra(EXTRA_MSG_ID),
					new SendException(intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_ERROR_MSG)));
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public void onMessageReceived(RemoteMessage message)
	{
	}

	public void onNewToken(String strToken)
	{
	}

	public void onMessageSent(String strMsgId)
	{
	}

	public void onSendError(String strMsgId, Exception exception)
	{
	}
}
